/*
 * Keeps one process-wide registry that maps dialog classes to the extender classes that add to
 * them, and lets callers enumerate the extenders for a given dialog. The registry is filled once,
 * in the constructor, from a key=value config file whose location comes from the system settings.
 * The manager also registers itself with PvcsSystem as an interface and forwards interface lookups
 * to the connection handed to it in init, so those lookups need init to have run first.
 */
package pvcs.gui;

import com.objectspace.jgl.HashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.util.PvcsConfigReader;

/**
 * Singleton class that finds and runs PvcsDialogExtenders
 *
 */
public class PvcsDialogExtenderManager implements PvcsSystemInterface
{
    /**
     * Shared instance; the constructor sets it, so a plain new call also becomes the instance that
     * getDialogExtenderManager returns.
     */
    protected static PvcsDialogExtenderManager c_dialogExtenderManager = null;
    protected PvcsConnection m_connection = null;
    protected HashMap        m_extenderRegistry;
    
    /**
     *  Creates the manager, registers it with the system and loads the registry.
     */
    public PvcsDialogExtenderManager()
    {
        PvcsSystem sys = PvcsSystem.getSystem();
        sys.addInterface(this);
        // The true flag lets one dialog class hold several extender classes, which getExtenders
        // later enumerates together.
        m_extenderRegistry = new HashMap(true);
        loadRegistry();
        // Set only after loading ends, so a getDialogExtenderManager call made during loading
        // builds a second manager.
        c_dialogExtenderManager = this;
    }
    
    /**
     *  Get an instance of PvcsDialogExtenderManager
     */
    public static PvcsDialogExtenderManager getDialogExtenderManager()
    {
        // Unsynchronized fast path; the synchronized creator checks again so racing first callers
        // build only one manager.
        if (c_dialogExtenderManager != null)
            return c_dialogExtenderManager;
        else
            return createDialogExtenderManager();
    }
    
    static private synchronized PvcsDialogExtenderManager createDialogExtenderManager()
    {
        if (c_dialogExtenderManager != null)
            return c_dialogExtenderManager;
        
        return new PvcsDialogExtenderManager();
    }
    
    /**
     *  Get an interface from the connection
     */
    public PvcsInterface getInterface(Class c)
    {
        // m_connection stays null until init is called, so this and hasInterface need init first.
        return m_connection.getInterface(c);
    }
    
    /**
     *  See if an interface exists.
     */
    public boolean hasInterface(Class clazz)
    {
        return m_connection.hasInterface(clazz);
    }
    
    /* (non-Javadoc)
     * @see pvcs.system.PvcsInterface#getInterfaceClass()
     */
    public Class getInterfaceClass()
    {
        return getClass();
    }
    
    /** 
    * Initializes the interface to the represented subsystem.
    */
   public void init(PvcsConnection conn)
    {
        m_connection = conn;
    }
   
   /**
    * Register a PvcsDialogExtender with the manager
    */
   public void register(Class dialogClass, Class extenderClass) 
   {
       m_extenderRegistry.add(dialogClass, extenderClass);
   }
   
   /**
   * Get the PvcsDialogExtenders for a PvcsDialog
   */
   public Enumeration getExtenders(PvcsDialog dialog) 
   {    
      // The lookup uses the dialog's exact runtime class, so extenders registered for a superclass
      // are not returned.
      return m_extenderRegistry.values(dialog.getClass());
   }
   
   /**
    * Builds the registry from a property file
    */
   public void loadRegistry() {
       
       final String c_propName = "pvcs.gui.dialogextender";
        final String c_propDefault = "pvcs/suite/gui/suite-dialogs.properties";

        PvcsSystem sys = PvcsSystem.getSystem();
        String extFilename = (String)sys.getValue(c_propName, c_propDefault);
        
        Vector extendings = new Vector();
        try
        {
            BufferedReader configFile = 
                new BufferedReader(new InputStreamReader(PvcsConfigReader.getStream(extFilename)));

            for (String line; (line = configFile.readLine()) != null;)
            {
               line = line.trim();

               // Keep non-empty lines that aren't comments (#) and contain an assignment
               if (line.length() > 0 && line.charAt(0) != '#' && line.indexOf("=") != -1)
               {
                  extendings.addElement(line);
               }
            }
            // Lines already read are still registered even if a read error skips this close and
            // jumps to the catch.
            configFile.close();
        }
        catch (IOException io)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, 
                 "NO_EXTENDER_FILE_FOUND_ERROR", 
                 "Dialog Extender File not found: \"{0}\"", extFilename), MsgProcessor.ERROR);
                 
         }
         
         String extenderName, dialogName;
         for (int i = 0; i < extendings.size(); ++i)
         {
            String assignment = (String)extendings.elementAt(i);
            
            // For "pvcs.gui.FooDialog.ext=pvcs.x.Bar", the key loses its last dotted part, giving
            // dialog "pvcs.gui.FooDialog" and extender "pvcs.x.Bar"; spaces around the = are not
            // trimmed.
            int pos = assignment.indexOf("=");
            dialogName = assignment.substring(0, pos);
            int dpos = dialogName.lastIndexOf(".");
            dialogName = dialogName.substring(0, dpos);
            extenderName = assignment.substring(pos + 1);
            try
            {
               Class c = Class.forName(dialogName);
               Class e = Class.forName(extenderName);
               register(c, e);
            }
            catch(ClassNotFoundException cnfe)
            {
               // A missing class only skips its own line; the remaining assignments are still
               // registered.
               MsgProcessor.getMsgProcessor().show(I18n.getStr(this, 
                  "NO_EXTENDER_FOUND_ERROR", "Dialog Extender not found: \"{0}\"", extenderName), MsgProcessor.ERROR);
            }
         }  
    }
}
