package pvcs.exception;

import java.lang.reflect.Array;

import pvcs.i18n.I18n;

/**
 * An exception when the method dispatcher cannot locate an applicable method.
 */
public class PvcsNoApplicableMethodException extends PvcsRuntimeException
{
    /**
     * Constructs a PvcsNoApplicableMethodException
     *
     * @param strMethod the method being invoked
     * @param objArgument the argument to the method
     * @param clsArgType the argument type
     */
    public PvcsNoApplicableMethodException(String strMethod, Object objArgument, Class clsArgType)
    {
        // The method name, the formatted argument and the type are joined into one {0}, e.g.
        // run"x": class java.lang.String.
        super(I18n.getStr(pvcsNoApplicableMethodExceptionClass == null
                                    ? (pvcsNoApplicableMethodExceptionClass = classForName("pvcs.exception.PvcsNoApplicableMethodException"))
                                    : pvcsNoApplicableMethodExceptionClass
                                , "MSG_NO_APPLICABLE_METHOD"
                                , "No applicable method {0}"
                                ,  strMethod + printString(objArgument) + ": " + clsArgType));
    }

    /**
     * Formats a value for the message: arrays element by element, strings in quotes
     */
    protected static final String printString(Object o)
    {
        // Arrays are expanded element by element and recursively, so nested arrays print nested
        // braces, e.g. int[]{1,2} gives "{ 1 2 }".
        if (o != null && o.getClass().isArray())
        {
            StringBuffer buf = new StringBuffer("{");

            for (int i = 0; i < Array.getLength(o); ++i)
                buf.append(" ").append(printString(Array.get(o, i)));

            return buf.append(" }").toString();
        }
        else if (o instanceof String)
        {
            // Strings are quoted so that empty or space-padded values stay visible.
            return new StringBuffer().append("\"").append(o).append("\"").toString();
        }
        else
        {
            return String.valueOf(o);
        }
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsNoApplicableMethodExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        // A failed lookup becomes an error rather than a checked exception.
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
