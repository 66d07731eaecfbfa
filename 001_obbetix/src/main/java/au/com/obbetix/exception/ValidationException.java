/*
 * Reports an invalid field value, with lexicon ID -1 and a default message whose [x] and [y]
 * placeholders take the invalid value and the field name.
 */
package au.com.obbetix.exception;

public class ValidationException extends InfomediaException
{
    @Override
    public int getLexiconId()
    {
        return -1;
    }
    
    @Override
    public String getDefaultLexiconMessage()
    {
        return "[x] is not a valid value for [y]";
    }
    
    public ValidationException(Throwable cause, String fieldName, String invalidFieldValue)
    {
        // The value is passed before the field name, so getLexiconArgs returns them in [x], [y]
        // order.
        super(cause, invalidFieldValue, fieldName);
    }

    public ValidationException(String message, String fieldName, String invalidFieldValue)
    {
        super(message, invalidFieldValue, fieldName);
    }

    public ValidationException(String message, Throwable cause, String fieldName,
            String invalidFieldValue)
    {
        super(message, cause, invalidFieldValue, fieldName);
    }

}
