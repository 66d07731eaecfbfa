/*
 * Checks that the validation and unexpected exceptions keep their message and cause, and report
 * their own lexicon id, default message and lexicon arguments.
 */
package au.com.obbetix.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExceptionTest
{
    @Test
    public void validationExceptionCarriesValueThenFieldName()
    {
        IllegalStateException cause = new IllegalStateException();
        // The constructor takes the field name before the value, but the lexicon arguments come
        // back value first, matching the "[x] ... [y]" order.
        ValidationException e = new ValidationException("bad year", cause, "modelYear", "19x5");

        assertEquals("bad year", e.getMessage());
        assertSame(cause, e.getCause());
        assertEquals(-1, e.getLexiconId());
        assertEquals("[x] is not a valid value for [y]", e.getDefaultLexiconMessage());
        assertArrayEquals(new String[] {"19x5", "modelYear"}, e.getLexiconArgs());
        // The cause-only and message-only constructors keep the same value-then-field order.
        assertArrayEquals(new String[] {"v", "f"}, new ValidationException(cause, "f", "v").getLexiconArgs());
        assertArrayEquals(new String[] {"v", "f"}, new ValidationException("m", "f", "v").getLexiconArgs());
    }

    @Test
    public void unexpectedExceptionHasItsOwnLexiconEntryAndNoArgs()
    {
        IllegalStateException cause = new IllegalStateException("down");
        UnexpectedException e = new UnexpectedException("Solr failed", cause);

        assertEquals("Solr failed", e.getMessage());
        assertSame(cause, e.getCause());
        assertSame(cause, new UnexpectedException(cause).getCause());
        // Only checks that the two ids differ; with the shown code they are -1 and -2.
        assertNotEquals(new ValidationException("m", "f", "v").getLexiconId(), e.getLexiconId());
        assertEquals("An unexpected error has occurred", e.getDefaultLexiconMessage());
        // With no arguments passed, the lexicon args are an empty array rather than null.
        assertArrayEquals(new String[0], e.getLexiconArgs());
    }

    @Test
    public void lexiconArgsCannotBeChangedThroughTheirCopy()
    {
        ValidationException e = new ValidationException("m", "field", "value");
        // Writing into the returned array leaves the stored arguments unchanged, so each call
        // hands out a fresh copy.
        e.getLexiconArgs()[0] = "changed";
        assertEquals("value", e.getLexiconArgs()[0]);
    }
}
