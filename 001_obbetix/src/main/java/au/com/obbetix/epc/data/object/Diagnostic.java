/*
 * Holds a String.format template with its parameters and renders them on demand. Date and Calendar
 * values are written through one shared date pattern, and every other parameter through toString.
 */
package au.com.obbetix.epc.data.object;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.FastDateFormat;

public class Diagnostic extends AbstractDataObject
{
    private static final long         serialVersionUID     = -2975970206761985934L;
    String                            template;
    List<Object>                      parameters           = new ArrayList<Object>();
    public static final Format DATE_FORMAT_EEEDDMMMYYYY =
            FastDateFormat.getInstance("EEE, dd MMM yyyy");

    /**
     * Parameters are stored in the order given, which is the order in which the template's
     * placeholders consume them.
     */
    public Diagnostic(String template, Object... parameters)
    {
        this.template = template;
        for (Object parameter : parameters)
        {
            this.parameters.add(parameter);
        }
    }

    public String getFormattedString()
    {
        List<String> formatterParameters = new ArrayList<String>();
        for (Object parameter : parameters)
        {
            if (parameter instanceof Date)
            {
                formatterParameters.add(DATE_FORMAT_EEEDDMMMYYYY.format(parameter));
            }
            else if (parameter instanceof Calendar)
            {
                formatterParameters.add(DATE_FORMAT_EEEDDMMMYYYY.format(((Calendar) parameter).getTime()));
            }
            else
            {
                formatterParameters.add(parameter.toString());
            }
        }
        // Every argument is already a String, so the template should use %s placeholders; a
        // numeric conversion such as %d throws IllegalFormatConversionException. A null parameter
        // throws NullPointerException at the toString call above.
        return String.format(template, formatterParameters.toArray());
    }

}
