package pvcs.util;

/**
 * Utility class that reads parameter/value pairs from
 * a string array of application arguments.
 */

public class ParseArgs {

    /**
     * Returns the value for the named parameter or
     * null if no parameter exists.
     * @param paramName The parameter name without the "=" (i.e. id)
     * @param argArray The args array (String[])
     * @return The parameter or null if not found.
     */
    public static String getParameter(String paramName,
                                      String[] argArray) {
        String pName = paramName + "=";
        for (int x = 0; x < argArray.length; x++) {
            String a = argArray[x];
            if (a.length() >= pName.length() &&
                    pName.equalsIgnoreCase(a.substring(0, pName.length()))) {

                String value = a.substring(pName.length());
                if (value.startsWith("\""))
                {
                    value = value.substring(1);
                    if (value.endsWith("\""))
                    {
                        value = value.substring(0, value.length() - 1);
                    }
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Determines if a parameter exists in an argument string array.
     * A parameter is of the form -&lt;paramName&gt; with no "=".
     * Also not case-sensitive.
     * @param paramName The parameter to search for (-&lt;paramName&gt;).
     * @param argArray The application arguments.
     * @return true if found, false if not.
     */
    public static boolean isParameter(String paramName,
                                      String[] argArray) {
        String pName = "-" + paramName;
        for (int x = 0; x < argArray.length; x++) {
            String a = argArray[x];
            if (a.length() >= pName.length() &&
	        pName.equalsIgnoreCase(a)) {
                return true;
            }
        }
        return false;
    }

}
