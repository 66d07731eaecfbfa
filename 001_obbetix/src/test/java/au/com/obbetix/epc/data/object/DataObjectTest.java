/*
 * Checks three pieces of the data-object layer: the reflection-based text dump, Diagnostic's
 * message formatting, and the list that counts applicable and non-applicable items. The nested
 * Part bean below exists to feed these checks. Its getters cover a plain value, a nested object, a
 * list, a map and a getter that throws.
 */
package au.com.obbetix.epc.data.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataObjectTest
{
    /**
     * The reflection dump walks these getters; getBroken always throws so the dump's handling of a
     * failing getter can be checked.
     */
    public static class Part extends DataObjectWithApplicability
    {
        private String number;
        private Part child;

        Part(String number, Part child)
        {
            this.number = number;
            this.child = child;
        }

        public String getNumber()
        {
            return number;
        }

        public Part getChild()
        {
            return child;
        }

        public List<String> getNotes()
        {
            return Arrays.asList("first", "second");
        }

        public Map<String, Part> getParts()
        {
            return child == null ? null : Collections.singletonMap("key", child);
        }

        public String getBroken()
        {
            throw new IllegalStateException("no value");
        }
    }

    /**
     * Builds a childless part with its applicability flag set, for the list test.
     */
    private static Part part(String number, boolean applicable)
    {
        Part part = new Part(number, null);
        part.setApplicable(applicable);
        return part;
    }

    @Test
    public void reflectionStringListsGettersAndNestedObjects()
    {
        // The outer part holds a childless child, so the child's properties print one tab deeper
        // than the parent's.
        String text = new Part("A-1", new Part("B-2", null)).toReflectionString();

        assertTrue(text, text.startsWith(Part.class.getName() + "=[\n"));
        assertTrue(text, text.endsWith("]"));
        assertTrue(text, text.contains("\tNumber = A-1\n"));
        // Applicable, Excluded and Diagnostic come from the base class, so inherited getters are
        // listed with their defaults.
        assertTrue(text, text.contains("\tApplicable = true\n"));
        assertTrue(text, text.contains("\tExcluded = false\n"));
        assertTrue(text, text.contains("\tDiagnostic = null\n"));
        // A list prints its elements each on its own line, indented two tabs under the property
        // name.
        assertTrue(text, text.contains("\tNotes = \n\t\tfirst\n\t\tsecond\n"));
        assertTrue(text, text.contains("\tChild = " + Part.class.getName() + "=[\n\t\tNumber = B-2\n"));
        assertTrue(text, text.contains("\tParts = \n\t\tkey=" + Part.class.getName()));
        // The throwing getter shows up as the wrapped reflection exception's text instead of
        // aborting the whole dump.
        assertTrue(text, text.contains("\tBroken = java.lang.reflect.InvocationTargetException"));
        // getClass is not dumped, even though it is a getter every object has.
        assertFalse(text, text.contains("Class ="));
    }

    @Test
    public void diagnosticFormatsDatesAndOtherParameters()
    {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the date is exactly midnight of the day set below.
        calendar.clear();
        calendar.set(2015, Calendar.JANUARY, 5);

        // A Date and a Calendar for the same day give the same formatted text, while the integer
        // goes through plain %s.
        assertEquals("Mon, 05 Jan 2015 / Mon, 05 Jan 2015 / 42",
                new Diagnostic("%s / %s / %s", calendar.getTime(), calendar, 42).getFormattedString());
        // With no parameters the format text comes back unchanged.
        assertEquals("none", new Diagnostic("none").getFormattedString());
    }

    @Test
    public void applicabilityListCountsAndSkipsNulls()
    {
        // Of four entries the null one is skipped: one applicable ("1") and two non-applicable
        // ("2", "3").
        DataObjectWithApplicabilityList<Part> list = new DataObjectWithApplicabilityList<Part>(
                Arrays.asList(part("1", true), null, part("2", false), part("3", false)));

        assertEquals(1, list.getApplicableCount());
        assertEquals(2, list.getNonApplicableCount());
        assertTrue(list.containsApplicable());
        // Removing index 0 drops the only applicable part, and the counts then follow the list's
        // current contents.
        list.remove(0);
        assertFalse(list.containsApplicable());
        assertEquals(0, list.getApplicableCount());
    }
}
