package au.com.obbetix.exception;

/**
 * This is the super class of the application's exceptions offering support for lexicon IDs and
 * parameters. This exception is abstract to force sub-classes (specific problems) to define the
 * lexicon ID and default lexicon message of their problems.
 */
public abstract class InfomediaException extends RuntimeException
{
    /**
     * Stays null unless a lexiconArgs constructor is used; getLexiconArgs hides this by returning
     * an empty array.
     */
    private String[] lexiconArgs = null;

    public InfomediaException(Throwable cause)
    {
        super(cause);
    }

    public InfomediaException(String message)
    {
        super(message);
    }

    public InfomediaException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * These varargs constructors share overload shapes with the two-argument ones; a call with one
     * String after the message resolves to the non-varargs form, so lexiconArgs stays null.
     */
    public InfomediaException(Throwable cause, String... lexiconArgs)
    {
        super(cause);
        this.lexiconArgs = lexiconArgs;
    }

    public InfomediaException(String message, String... lexiconArgs)
    {
        super(message);
        this.lexiconArgs = lexiconArgs;
    }

    public InfomediaException(String message, Throwable cause, String... lexiconArgs)
    {
        super(message, cause);
        this.lexiconArgs = lexiconArgs;
    }

    /**
     * The lexicon ID of this particular kind of exception problem.
     * 
     * @return The Lexicon ID for the normalised message
     */
    public abstract int getLexiconId();
    
    /**
     * Returns the lexicon message that should (in priority order):
     * <ol>
     * <li>Be displayed in a lexicon-sensitive, end-user formatted message
     * <li>Be used as the default text in the lexicon
     * </ol>
     * The returned message should, where appropriate:
     * <ul>
     * <li>Be human readable
     * <li>Be able to be resolved in the Lexicon without locale variance
     * <li>Provide a <bold>brief</bold> indication of context
     * <li>Contain placeholders for injected data from the <code>lexiconArgs</code> array
     * </ul>
     */
    public abstract String getDefaultLexiconMessage();

    public String[] getLexiconArgs()
    {
        // A copy is returned so callers cannot change the stored arguments.
        return lexiconArgs != null ? lexiconArgs.clone() : new String[0];
    }
}
