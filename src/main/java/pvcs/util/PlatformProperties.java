/*
 * Properties whose lookups prefer a platform-specific key over the plain one. The suffix is
 * os.name with spaces turned into dots, so with an os.name of "A B" a lookup of "editor" first
 * tries "editor_A.B" and then falls back to "editor". isSpecificKey reports whether the suffixed
 * key exists.
 */
package pvcs.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PlatformProperties
    extends Properties
{
    private String m_platform;

    public PlatformProperties()
    {
        super();
        m_platform = System.getProperty("os.name").replace(' ', '.');
    }

    public PlatformProperties(Properties defaults)
    {
        super(defaults);
        m_platform = System.getProperty("os.name").replace(' ', '.');
    }

    public String getProperty(String key)
    {
        String value = super.getProperty(key + "_" + m_platform);
        if (value == null)
        {
            value = super.getProperty(key);
        }
        return value;
    }

    /**
     * def is applied only in the fallback lookup, so a platform key always wins, and def is
     * returned only when neither key is found.
     */
    public String getProperty(String key, String def)
    {
        String value = super.getProperty(key + "_" + m_platform);
        if (value == null)
        {
            value = super.getProperty(key, def);
        }
        return value;
    }

    public boolean isSpecificKey(String key)
    {
        return super.getProperty(key + "_" + m_platform) != null;
    }

    public static void main(String[] args)
    {
        PlatformProperties p = new PlatformProperties();
        System.out.println("Testing " + System.getProperty("os.name"));
        try
        {
            // args[0] names the properties file and args[1] the key to report; a load failure
            // exits with status 1.
            p.load(new FileInputStream(args[0]));
        }
        catch (IOException e)
        {
            System.out.println("Couldn't load properties");
            System.exit(1);
        }
        String theProperty = p.getProperty(args[1]);
        System.out.println("Key " + args[1] + ": " + theProperty);
        System.out.println("Key " + args[1] + " " + (p.isSpecificKey(args[1]) ?
                                                     "is" : "is not") +
                           " OS specific");
    }


}
