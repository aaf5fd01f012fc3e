package pvcs.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsSystem;
import pvcs.util.PvcsConfigReader;

/**
 * This class supports the association between a stable topicId and HTML topics.
 * It holds HTML locations for topicIds from a resource bundle.
 * The resource bundle is loaded only when first needed.
 */
public class PvcsHelpmap
{
    protected static ResourceBundle c_guiHelpmap = null; // resources from message resource bundle
    /**
     * Set before loading is attempted, so a failed load is not retried and getString() keeps
     * returning null.
     */
    protected static boolean c_settingsResourcesLoaded = false; // false if we have not tried

    /**
     * Loads the help map resources once. Does not refresh if already attempted.
     */
    public static synchronized void loadResources()
    {
        if (c_settingsResourcesLoaded)
        {
            return;
        }
        c_settingsResourcesLoaded = true;
        // get name of properties from our config file
        String helpmapFilename = (String) PvcsSystem.getSystem().getValue(
                "pvcs.gui.helpmap", "pvcs/suite/gui/pvcs-helpmap.properties");

        try
        {
            InputStream iStream = PvcsConfigReader.getStream(helpmapFilename);
            // A missing stream is turned into an IOException so it takes the same logging path as
            // a read failure.
            if (iStream == null)
            {
                throw new IOException(helpmapFilename);
            }
            c_guiHelpmap = new PropertyResourceBundle(iStream);
        }
        catch (IOException ioe)
        {
            // we will pass even though the help map is not found
            // but this will generate a message.
            MsgProcessor.getMsgProcessor().log(
                    I18n.getStr(
                    (helpmapClass == null ? (helpmapClass = classForName("pvcs.gui.PvcsHelpmap")) : helpmapClass).getName(),
                    "NO_HELP_MAP_RESOURCE",
                    "No \"{0}\" (Help unavailable)",
                    helpmapFilename),
                    MsgProcessor.INFORMATION);
        }
    }
    
    /**
     * Looks up the value for the given topicid in a prevously loaded resource bundle.
     * @param a_topicId a Stable topicId. For instance: a string like "pvcs.gui.cvs.SendReport"
     * 
     */
    public static String getString (String a_topicId)
    {
        if (!c_settingsResourcesLoaded)
        {
            // load resources
            loadResources();
        }
        if (c_guiHelpmap == null)
        {
            return null;
        }
        
        String resourceValue;
        
        try
        {
            resourceValue = c_guiHelpmap.getString (a_topicId);
        }
        catch (MissingResourceException mre)
        {
            // We turn a missing resource into a missing help topic
            resourceValue = null;
        }
        
        return resourceValue;
    }
    
    // cached class object of this class
    static Class helpmapClass;
    
    // loads a class by name, reporting a missing class as an error
    static Class classForName(String clsname)
    {
        try
        {
            return Class.forName(clsname);
        }
        catch(ClassNotFoundException cnfe)
        {
            // Rethrown as an Error, since the class looked up by name is expected to exist.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
