package au.com.obbetix.exception;

/**
 * A failure the application cannot recover from, such as a data source that does not answer.
 */
public class UnexpectedException extends InfomediaException
{
    @Override
    public int getLexiconId()
    {
        // Kept different from ValidationException's -1 so the two kinds of failure can be told
        // apart; ExceptionTest checks this.
        return -2;
    }

    @Override
    public String getDefaultLexiconMessage()
    {
        return "An unexpected error has occurred";
    }

    public UnexpectedException(Throwable cause)
    {
        super(cause);
    }

    public UnexpectedException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
