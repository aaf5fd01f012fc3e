package pvcs.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class is a utility class not to be used for client code.
 * It handles the loading of resources that need to be deployed
 * within the PVCS jar files.
 */
public class PvcsConfigReader
{
    static Class configReaderClass;

    public static ResourceBundle getResourceBundle(String name)
        throws MissingResourceException
    {
        ResourceBundle resource = ResourceBundle.getBundle(name);
        return resource;
    }

    /**
     * This method loads the properties contained in the argument file
     * properties file.  The properties map is returned.  If it doesn't
     * exist or in an error occurs, null is returned.
     */
    public static Properties getProperties(String filename)
    {
        InputStream file = null;
        Properties properties = null;

        if ((file = getStream(filename)) != null)
        {
            try
            {
                properties = new Properties();
                properties.load(file);
            }
            catch(IOException e)
            {
                properties = null;
            }
        }
        return properties;
    }

    /**
     * This method returns an InputStream that can be used to
     * read a properties file.  The resource is first looked up
     * through the class loader; a local file is only used if no
     * such resource is found.  Null is returned if neither exists.
     */
    public static InputStream getStream(String filename)
    {
        if (configReaderClass == null)
        {
            configReaderClass =
                loadClassOrThrow("pvcs.util.PvcsConfigReader");
        }

        InputStream is = null;

        ClassLoader loader = configReaderClass.getClassLoader();
        if (loader == null)
        {
            is = ClassLoader.getSystemResourceAsStream(filename);
        }
        else
        {
            is = loader.getResourceAsStream(filename);
        }

        if (is != null)
        {
            return is;
        }

        FileInputStream fi = null;
        try
        {
            fi = new FileInputStream(filename);
        }
        catch (FileNotFoundException e) {} // ignore it for now

        return fi;
    }

    static Class loadClassOrThrow(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
