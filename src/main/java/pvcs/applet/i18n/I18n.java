package pvcs.applet.i18n;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;

public class I18n {

    /**
     * Translation is on only when the default locale's language is not English; English runs
     * return the caller's default strings.
     */
    public static boolean c_enabled = !Locale.getDefault().getLanguage().equals("en"); // i18nomit
    private static String c_newlineToken = "<NEWLINE_TOKEN>";   // Special token which is used to represent newline chars in a property file. 
    protected static boolean m_displayErrors = false;
    protected static ResourceList m_rblist = new ResourceList();
    private static String m_resourceName = null;
    // Cached reference to this class, resolved lazily
    static Class i18nClass;

    public I18n()
    {
    }

    static public void setEnable(boolean enable)
    {
        c_enabled = enable;
    }

    static public void setDisplayErrors(boolean display)
    {
        m_displayErrors = display;
    }

    static public boolean getDisplayErrors()
    {
        return m_displayErrors;
    }

    static public String getStr(Object o, String resource, String key)
    {
        return getStr(o, resource, key, (Object[]) null);
    }
    static public String getStr(Class c, String resource, String key)
    {
        return getStr(c.getName(), resource, key, (Object[]) null);
    }
    static public String getStr(String resource, String key, String defaultStr)
    {
        return getStr(resource, key, defaultStr, (Object[]) null);
    }
    static public String getStr(Object o, String resource, String key, String arg)
    {
        return getStr(o, resource, key, new Object[]{arg});
    }
    static public String getStr(Class c, String resource, String key, String arg)
    {
        return getStr(c.getName(), resource, key, arg);
    }
    static public String getStr(String resource, String key, String defaultStr, String arg)
    {
        return getStr(resource, key, defaultStr, new Object[]{arg});
    }
    static public String getStr(Object o, String resource, String key, Object[] args)
    {
        return (o != null ? getStr(o.getClass().getName(), resource, key, args) :
                getStr("", resource, key, args));
    }
    static public String getStr(Class c, String resource, String key, Object[] args)
    {
        return getStr(c.getName(), resource, key, args);
    }

    static public String getStr(String resource, String key, String defaultStr, Object[] args)
    {
        String str = "";
        ResourceBundle rb = null;

        if (c_enabled) {
            try {
                // Without a class scope the result is an error message
                if (resource.length() == 0) {
                    str = "Error: I18n.getStr() called without a class scope";
                } else {
                    String pres = m_resourceName;
                    Debug.println("I18n.resourceName="+pres);
                    // Lookups always go to the most recently registered bundle name; the resource
                    // argument only guards against the empty case.
                    if (pres != null) {
                        rb = getPackageRB( pres );
                    }
                    if (rb != null) {
                        str = convertToNewlines(rb.getString(key), true);
                        Debug.println("Pulled string from file: " + str);
                    } else {
                        str = defaultStr;
                        Debug.println("Using default string: " + str);
                    }
                }

            } catch (MissingResourceException mre) {
                if (m_displayErrors && !"MISSING_KEY_ERROR".equals(key)) {
                    // create a temporary reference to Class only when exceptions are thrown
                    Class c = i18nClass == null ? (i18nClass = classForName("pvcs.applet.i18n.I18n")) : i18nClass;
                    Debug.println(getStr(c.getName(), "MISSING_KEY_ERROR",
                            "Missing Key \"{0}\" (Using default)", mre.getKey()));
                }
                str = defaultStr;
            }
        } else {
            str = defaultStr;
        }

        if (args == null) {
            return str;
        }

        // MessageFormat treats single quotes and braces in str as syntax, so literal apostrophes
        // in translations must be doubled.
        MessageFormat mf = new MessageFormat(str);
        try {
            return mf.format(args);
        } // The only thing that can happen below, is that an element of the
        // Obj array [] is NULL.  In this case set it explicitly to an empty
        // string so that it doesn't bomb like a lower level routine does. 
        catch (NullPointerException x) {
            // Null elements are replaced in the caller's array, so the caller sees empty strings
            // afterwards.
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    args[i] = "";
                }
            }
            return mf.format(args);
        }
    }

    /**
     * We need to convert the property file string values to newlines OR convert them back to our special
     * token, since embedding newlines ("\n") in our string values causes escape problems.
     *
     *
     * @param line  The string value that we are processing.
     * @param ret2sys If the flag is set, our special return token will be converted to the system line separator
     *                otherwise newline chars ("\n") will be converted to our special return token.
     * @return The converted string.
     */
    static public String convertToNewlines(String line, boolean ret2sys) {

        if (ret2sys) {
            // Line separator comes from S.CR, so S must be initialized after a default environment
            // is set.
            return (convertBetweenNewlines(line, c_newlineToken, S.CR)); // i18nomit
        } else {
            return (convertBetweenNewlines(line, "\n", c_newlineToken)); // i18nomit
        }

    }

    /**
     * Replaces every occurrence, rescanning from the start each pass, e.g. "a\nb\n" to
     * "a<NEWLINE_TOKEN>b<NEWLINE_TOKEN>"; a 'to' containing 'from' would never end.
     */
    private static String convertBetweenNewlines(String value, String from, String to) {

        String comb;
        int idx;
        idx = value.indexOf(from);
        while(idx >= 0) {

            //
            // Got one to handle
            //

            /*
             * If it 's a the begining of string, we do not include the
             * substring.
             */
            if (idx == 0) {
                comb = to;
            } else {
                comb = value.substring(0, idx) + to;
            }

            /*
             * Tack on the remaining string value to it so we can process the remainer
             * for more return tokens.
             */
            if (idx + from.length() < value.length()) {
                value = comb + value.substring(idx + from.length());
            } else {
                value = comb;
            }

            idx = value.indexOf(from);

        } // end while()

        return (value);

    }

    private static ResourceBundle getPackageRB(String resourceName)
    {
        ResourceBundle propertyfile;
        int objIndex;
        // the bundles are only loaded once (and are stored in m_rblist).
        // check to see if this property file has already been loaded
        objIndex = m_rblist.indexOf(resourceName);
        if (objIndex == -1) {
            // The file has not been loaded yet.
            propertyfile = LoadRB(resourceName);
            // A null bundle is cached too, so a failed load is never retried.
            m_rblist.addStrWithObj(resourceName, propertyfile);
            if (null == propertyfile) {
                Class c = i18nClass == null ? (i18nClass = classForName("pvcs.applet.i18n.I18n")) : i18nClass;
                Debug.println(getStr(c.getName(), "I18N_LOADED_STR_FILE_LOAD_FAILED", "Failed to load property file: {0}", resourceName));
            }
        } else {
            propertyfile = (ResourceBundle) m_rblist.getObj(objIndex);
        }
        return (propertyfile);
    }

    static public void AddResourceBundle(String aname, ResourceBundle rb)
    {
        String file;
        ResourceBundle propertyfile;
        int objIndex;

        // the bundles are only registered once (and are stored in m_rblist).
        file = m_resourceName = aname;

        // check to see if this property file has already been loaded
        objIndex = m_rblist.indexOf(file);
        // A name already present keeps its first bundle; the new rb is ignored.
        if (objIndex == -1) {
            // The file has not been loaded yet.
            propertyfile = rb;
            m_rblist.addStrWithObj(file, propertyfile);
            if (null == propertyfile) {
                Class c = i18nClass == null ? (i18nClass = classForName("pvcs.applet.i18n.I18n")) : i18nClass; // i18nomit
                Debug.println(getStr(c.getName(), "I18N_LOADED_STR_FILE_LOAD_FAILED", "Failed to load property file: {0}", file));
            }
        }
        return;
    }

    private static ResourceBundle LoadRB(final String a_propFile)
    {
        ResourceBundle propertyfile = null;
        // Load the bundle inside the environment's secure section.
        JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();

        JVMSecureContext context = new JVMSecureContext() {
            public Object doSecureSection() throws IOException {
                try {
                    return ResourceBundle.getBundle(a_propFile);
                } catch (MissingResourceException e) // if the property file does not exist then just use the defaults in the calling class.
                {
                    return (null);
                }
            }
        };

        try {
            // A null default environment throws here; a missing bundle returns null rather than
            // failing.
            propertyfile = (ResourceBundle)env.secureSection(context);
        } catch (IOException e) {
              e.printStackTrace();
              return (null);
        }

        return (propertyfile);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
