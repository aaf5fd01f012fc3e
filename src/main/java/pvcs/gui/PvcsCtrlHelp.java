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
 * This class loads and provides access to the context-sensitive help
 * associated with a GuiItem.
 */
public class PvcsCtrlHelp
{
    protected static ResourceBundle c_guiCtrlHelp = null;
    protected static boolean c_settingsResourcesLoaded = false;

    /**
     * Loads the user gui resource file. It checks the environment to find out
     * where the resource file is located; if that fails, the default resource
     * file will be used.
     */
    public static synchronized void loadResources()
    {
        /*
         * Only load the resources the first time. This is a recursive-safe way
         * to ensure that one time loading. Since we need to display messages if
         * the help resources can't be loaded, loading the resources can't be
         * in a static initializer.
         */
        if (c_settingsResourcesLoaded == true)
        {
            return;
        }

        // The flag is set before loading so a re-entrant call (through the message display below)
        // returns at once instead of loading again.
        c_settingsResourcesLoaded = true;

        /*
         * Config setting for the name/location of the file
         */
        String propName = "pvcs.gui.ctrlhelp";

        /*
         * Default location for the file in the jar when shipped
         */
        String propDefault = "pvcs/suite/gui/pvcs-ctrlhelp.properties";

        /*
         * Get the location from the config
         */
        PvcsSystem sys = PvcsSystem.getSystem();
        String fileName = (String)sys.getValue(propName, propDefault);

        try
        {
            // A file name with no dot makes lastIndexOf return -1 and substring throw; only
            // MissingResourceException is caught here.
            String resName = fileName.substring(0, fileName.lastIndexOf('.'));
            // Bundle names use dots, so "a/b/c.properties" becomes "a.b.c".
            resName = resName.replace('/', '.');
            c_guiCtrlHelp = PvcsConfigReader.getResourceBundle(resName);
        }

        /*
         * If we couldn't find it in the jar, then try to find it as a
         * standalone props file.
         */
        catch (MissingResourceException mre)
        {
            try
            {
                InputStream inStrm = PvcsConfigReader.getStream(fileName);
                if (inStrm == null)
                {
                    throw new IOException(fileName);
                }

                c_guiCtrlHelp = new PropertyResourceBundle(inStrm);
            }
            catch (java.io.IOException io)
            {
                // On failure the bundle stays null and the flag stays set, so every later
                // getString returns null without retrying the load.
                MsgProcessor.getMsgProcessor().log(I18n.getStr(PvcsCtrlHelp.class, "NO_CTRL_HELP_RESOURCE", "Context-sensitive help is not available for this item. To access online help, select Help | Help Topics and then Index."),  MsgProcessor.INFORMATION);
            }
        }

        return;
    }

    /**
     * Returns the control help string from the resource file. The method will
     * use the default resource if one can't be loaded from the environment.
     * 
     * @param key
     *            The key to look up the help for.
     */
    static public String getString(String key)
    {
        if (c_settingsResourcesLoaded == false)
        {
            loadResources();
        }

        // Null means neither the bundle nor the standalone file could be read.
        if (c_guiCtrlHelp == null)
        {
            return null;
        }

        String value = null;
        try
        {
            value = c_guiCtrlHelp.getString(key);
        }
        catch (MissingResourceException mre)
        {
            // A key missing from the bundle is reported as null, not as an exception.
            value = null;
        }

        return value;
    }
}
