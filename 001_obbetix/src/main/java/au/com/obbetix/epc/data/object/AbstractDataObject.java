/*
 * Gives data objects a Serializable, Cloneable base and a reflection-driven text dump of their
 * state. toReflectionString() starts at depth 0, and the protected overload walks every public
 * no-argument getter and prints each property. It recurses with depth + 1 into nested
 * AbstractDataObject values, including those found inside maps and iterables. One shared buffer of
 * tabs supplies the indentation for every level.
 */
package au.com.obbetix.epc.data.object;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class AbstractDataObject implements Serializable, Cloneable
{
    private static final long serialVersionUID = 4706755808941468208L;
    
    /**
     * Holds 25 tabs, and indentation is cut from it by substring, so indenting only works up to
     * depth 24. A nested call at depth 25 throws StringIndexOutOfBoundsException, which the
     * caller's per-getter catch turns into text.
     */
    private final static StringBuffer INDENT_BUFFER =
            new StringBuffer("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

    public String toReflectionString()
    {
        return toReflectionString(0);
    }

    /**
     * Lists the values of all public no-argument getters, descending into nested data objects,
     * maps and iterables.
     */
    protected String toReflectionString(int depth)
    {
        StringBuffer buffer = new StringBuffer();
        // Properties sit one tab deeper than the closing bracket: at depth 0 each property line
        // gets one tab and the final ']' gets none.
        String indent = INDENT_BUFFER.substring(0, depth + 1);
        try
        {
            String className = getClass().getName();
            buffer.append(className).append("=[\n");
            // getMethods includes inherited public methods and returns them in no guaranteed
            // order, so the line order of the dump can vary.
            Method[] methods = getClass().getMethods();
            Object[] args = new Object[0];
            for (int i = 0; i < methods.length; i++)
            {
                // getClass is skipped because its value is not a property; getters that take
                // arguments are skipped because they cannot be invoked with the empty args array.
                if ((methods[i].getName().startsWith("get") || methods[i].getName().startsWith("is"))
                        && !methods[i].getName().equals("getClass")
                        && methods[i].getParameterTypes().length == 0)
                {
                    buffer.append(indent);
                    // Strips the accessor prefix, so isExcluded prints as Excluded and
                    // getDiagnostic prints as Diagnostic.
                    int prefixLength = methods[i].getName().startsWith("is") ? 2 : 3;
                    buffer.append(methods[i].getName().substring(prefixLength));
                    buffer.append(" = ");
                    try
                    {
                        Object methodResult = methods[i].invoke(this, args);
                        // A null result fails every instanceof test, reaches the last branch and
                        // prints as null.
                        if (methodResult instanceof AbstractDataObject)
                        {
                            buffer.append(((AbstractDataObject) methodResult).toReflectionString(depth + 1));
                        }
                        else if (methodResult instanceof Map)
                        {
                            // Map entries start on a fixed two-tab line whatever the depth, and
                            // iterable values inside an entry add the current indent on top of
                            // that.
                            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) methodResult).entrySet())
                            {
                                buffer.append("\n\t\t");
                                buffer.append(entry.getKey());
                                buffer.append("=");
                                if (entry.getValue() instanceof AbstractDataObject)
                                {
                                    buffer.append(((AbstractDataObject) entry.getValue())
                                            .toReflectionString(depth + 1));
                                }
                                else if (entry.getValue() instanceof Iterable)
                                {
                                    for (Object o : (Iterable<Object>) entry.getValue())
                                    {
                                        buffer.append("\n\t\t");
                                        buffer.append(indent);
                                        if (o instanceof AbstractDataObject)
                                        {
                                            buffer.append(
                                                    ((AbstractDataObject) o).toReflectionString(depth + 1));
                                        }
                                        else
                                        {
                                            buffer.append(o);
                                        }
                                    }
                                }
                                else
                                {
                                    buffer.append(entry.getValue());
                                }
                            }
                        }
                        else if (methodResult instanceof Iterable)
                        {
                            for (Object o : (Iterable<Object>) methodResult)
                            {
                                buffer.append("\n\t");
                                buffer.append(indent);
                                if (o instanceof AbstractDataObject)
                                {
                                    buffer.append(
                                            ((AbstractDataObject) o).toReflectionString(depth + 1));
                                }
                                else
                                {
                                    buffer.append(o);
                                }
                            }
                        }
                        else
                        {
                            buffer.append(methodResult);
                        }
                    }
                    catch (Exception e)
                    {
                        // A throwing getter does not stop the dump. invoke wraps the getter's
                        // exception in InvocationTargetException, so that wrapper's name and
                        // message are what get recorded.
                        buffer.append(e.getClass().getName()).append(": ").append(e.getMessage());
                    }
                    buffer.append('\n');
                }
            }
            buffer.append(INDENT_BUFFER.substring(0, depth));
            buffer.append(']');
            return buffer.toString();
        }
        catch (SecurityException e)
        {
            // Access refused by a security manager yields an empty string and discards everything
            // built so far.
            return "";
        }
    }

}
