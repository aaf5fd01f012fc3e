package pvcs.servlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import pvcs.exception.PvcsRuntimeException;
import pvcs.http.CmdRequest;

// This class loads the pvcsinet resource bundle and caches the helper
// information found there for each target.
public class PvcsHelperFactory {
    /**
     * Bundle base name; keys look like "<target>.helper", "<target>.jsp.display" and so on with
     * the suffixes below.
     */
    private static final String RESOURCE_FILE = "pvcsinet";
    private static final String HELPER_SUFFIX = ".helper";
    private static final String JSP_DISPLAY_SUFFIX = ".jsp.display";
    private static final String JSP_PROCESS_SUFFIX = ".jsp.process";
    private static final String JSP_HELP_SUFFIX = ".jsp.help";
    private static final String COMMAND_SUFFIX = ".command";
    private static final String JSP_ERROR_SUFFIX = ".jsp.error";
    private static final String FRAME_TARGET = "frame";
    
    public static final String DISPLAY_JSP_URL ="pvcs.servlet.displayJspURL";
    public static final String PROCESS_JSP_URL ="pvcs.servlet.processJspURL";
    public static final String HELP_URL = "pvcs.servlet.helpURL";
    public static final String ERROR_JSP_URL = "pvcs.servlet.errorJspURL";
    
    /**
     * One factory for the whole JVM; its bundle locale comes from the first request that builds
     * it.
     */
    private static PvcsHelperFactory c_factory = null;
    private Hashtable m_helpers = new Hashtable();
    private ResourceBundle m_resource;

    /**
     * Constructor which loads a <code>ResourceBundle</code> object containing
     * the contents of the resource file, <code>pvcsinet.properties</code>. 
     * This object is then used to look up the helper information for each
     * target.
     *
     * @param request   The <code>HttpServletRequest</code> object which 
     *                  contains from which this object can get the 
     *                  <code>Locale</code> to load the property file.
     * 
     * @throw MissingResourceException   If the resource bundle could not be
     *                                   loaded.
     */
    public PvcsHelperFactory(HttpServletRequest request) {
        PvcsHttpSession session = (PvcsHttpSession)
            request.getSession().getValue(PvcsHttpSession.class.getName());
        
        PvcsServletContext context = session.getPvcsServletContext();
        
        m_resource = ResourceBundle.getBundle(RESOURCE_FILE, 
                                                  context.getLocale());
        // Published only once the bundle has loaded, so a request that fails here leaves the
        // next one to build the factory again.
        c_factory = this;
    }

    public static PvcsHelperFactory getFactory(HttpServletRequest request) {
        // Unsynchronized fast path; createFactory checks again under the class lock.
        if (c_factory != null)
            return c_factory;
        else
            return createFactory(request);
    }
    
    public PvcsJspHelper getJspHelper(HttpServletRequest request) 
                         throws IOException {
        String target = request.getParameter("jsp");
        // With no "jsp" parameter the "frame" target is used.
        if (target == null)
            target = FRAME_TARGET;
        return getJspHelper(request, target);
    }

    /**
     * Get the PvcsJspHelper.  The constructor for this factory expects a 
     * reference to a HttpServletRequest object.  This object is used to get a
     * reference to the <code>PvcsServletContext</code> object which holds 
     * the servlet's Locale object.  This Locale will be specified in the 
     * name of the resource bundle which will be acquired to get the contents 
     * of the resource file, called <code>pvcsinet.properties</code>.
     *
     * @param request   The <code>HttpServletRequest</code> object that
     *                  caused the creation of this object....see above.
     * @param cmdName   The name of the command being executed which is used
     *                  to key into the resource bundle to retrieve the name
     *                  of the <code>PvcsJspHelper</code> class to instantiate.
     * 
     * @throw IOException Thrown when there is an IO error in loading the 
     *        resource file.
     */
    public PvcsJspHelper getJspHelper(HttpServletRequest request, String cmdName)
                         throws IOException {

        // Helpers found in the table are reused, so one PvcsJspHelper instance serves every
        // request for the target.
        HelperWrapper hw = (HelperWrapper) m_helpers.get(cmdName);
        if (hw == null) {
            PvcsServletContext context =
                    PvcsServletContext.getPvcsServletContext(request);
            boolean debug = context.getDebug();
            hw = loadFromResourceFile(cmdName, debug);
        }

        String disp;
        // An entry cached by loadCommandOnlyFromResourceFile has no display URL, so it is dropped
        // and reloaded in full; a second null means the properties file lacks a usable
        // jsp.display.
        if ((disp = hw.getDisplayJspURL()) == null) {
            System.out.println(
                "PvcsHelperFactory.getJspHelper DisplayURL is NULL for target: "+
                cmdName+"!  Reload from file!");
            
            // Now load it from the properties file...
            hw = (HelperWrapper) m_helpers.remove(cmdName);
            hw = null;
            PvcsServletContext context =
                    PvcsServletContext.getPvcsServletContext(request);
            boolean debug = context.getDebug();
            hw = loadFromResourceFile(cmdName, debug);
            if (hw.getDisplayJspURL() == null) {
                throw new PvcsRuntimeException(
                    "pvcsinet.properties file contains invalid jsp.display for target: " +
                    cmdName);
            }
        }

        // Optional URLs are set as request attributes only when configured, so the page sees a
        // missing attribute rather than null.
        request.setAttribute(DISPLAY_JSP_URL, hw.getDisplayJspURL());

        if (hw.getProcessJspURL() != null) {
            request.setAttribute(PROCESS_JSP_URL, hw.getProcessJspURL());
        }
        if (hw.getHelpURL() != null) {
            request.setAttribute(HELP_URL, hw.getHelpURL());
        }
        if (hw.getErrorJspURL() != null) {
            request.setAttribute(ERROR_JSP_URL, hw.getErrorJspURL());
        }

        return hw.getJspHelper();
    }

    /**
     * Get the Command Service object.
     */
    public CommandService getCommandServiceHelper(
                              HttpServletRequest request, CmdRequest cmdRequest)
                          throws IOException {
        CommandService commandService = null;
        HelperWrapper hw = (HelperWrapper) m_helpers.get(cmdRequest.getCommandName());
        if (hw == null) {
            PvcsServletContext context =
                    PvcsServletContext.getPvcsServletContext(request);
            boolean debug = context.getDebug();
            hw = loadCommandOnlyFromResourceFile(cmdRequest.getCommandName(),debug);
        }
        
        try {
            Class commandClass;
            // A null class name from a target with no ".command" key makes forName fail; a class
            // that cannot be instantiated is swallowed here and the method returns null.
            commandClass = Class.forName(hw.getCommandClassName());
            if (commandClass != null) {
                Object obj = commandClass.newInstance();
                commandService = (CommandService) obj;
            } else {
                throw new PvcsRuntimeException(
                    "pvcsinet.properties contains invalid Command " +
                    "Service class: " + hw.getCommandClassName() + 
                    " for target: " + cmdRequest.getCommandName());
            }
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        } catch (ClassNotFoundException cnfe) {
            throw new PvcsRuntimeException(cnfe.toString());
        }
        return commandService;
    }

    // Creates the factory object.  This is only done the first time if the
    // c_Factory is null
    private synchronized static PvcsHelperFactory createFactory(
                                    HttpServletRequest request)  {

        // Checked again under the lock so two racing first requests build only one factory.
        if (c_factory != null)
            return c_factory;
        // The constructor stores itself in c_factory.
        return new PvcsHelperFactory(request);
    }

    // Loads the information from the resource file for the specified command.  
    // Stores the information as a HelperWrapper object in a hash table and 
    // returns that object to the caller.
    private synchronized HelperWrapper loadFromResourceFile(String cmdName,boolean debug)
                                       throws IOException {

        HelperWrapper hw = new HelperWrapper();
        PvcsJspHelper jspHelper = null;
        String helperClassName = null;
        String dispURL = null;
        String procURL = null;
        String helpURL = null;
        String commandClassName = null;
        String errorURL = null;
        try {
            // ".helper" and ".jsp.display" are required and a missing one is fatal; the other keys
            // below are optional and stay null.
            helperClassName = m_resource.getString(cmdName + HELPER_SUFFIX);
            dispURL = m_resource.getString(cmdName + JSP_DISPLAY_SUFFIX);
            if ((helperClassName == null) || (helperClassName.length() == 0)) {
                throw new PvcsRuntimeException(
                              "pvcsinet.properties file not correct for target: " +
                              cmdName);
            }
        } catch (MissingResourceException mre) {
            throw new PvcsRuntimeException(
                "pvcsinet.properties file missing resource for target: " +
                cmdName);
        }
        
        try {
            procURL = m_resource.getString(cmdName + JSP_PROCESS_SUFFIX);
        } catch (MissingResourceException mre) {
        }
        try {
            commandClassName = m_resource.getString(cmdName + COMMAND_SUFFIX);
        } catch (MissingResourceException mre) {
        }
        try {
            helpURL = m_resource.getString(cmdName + JSP_HELP_SUFFIX);
        } catch (MissingResourceException mre) {
        }
        try {
            errorURL = m_resource.getString(cmdName + JSP_ERROR_SUFFIX);
        } catch (MissingResourceException mre) {
        }
        
        try {
            Class helperClass;
            helperClass = Class.forName(helperClassName);
            if (helperClass != null) {
                Object obj = helperClass.newInstance();
                jspHelper = (PvcsJspHelper) obj;
                hw.setJspHelper(jspHelper);
                hw.setDisplayJspURL(dispURL);
                hw.setProcessJspURL(procURL);
                hw.setHelpURL(helpURL);
                hw.setCommandClassName(commandClassName);
                hw.setErrorJspURL(errorURL);
                
                if (debug) {
                    System.out.println(Thread.currentThread().getName() +
                                       "PvcsHelperFactory.loadFromResourceFile target=" +
                                       cmdName + " helperWrapper: " +
                                       hw.toString());
                }
                // The wrapper is cached only after the helper is built; on an access or
                // instantiation failure an empty wrapper is returned and not cached.
                m_helpers.put(cmdName, (Object) hw);
            } else {
                throw new PvcsRuntimeException(
                                  "pvcsinet.properties contains invalid JSP " +
                                  "Helper class: " + helperClassName +
                                  " for target: " + cmdName);
            }
        } catch (IllegalAccessException iae) {
        } catch (InstantiationException ie) {
        } catch (ClassNotFoundException cnfe) {
            throw new PvcsRuntimeException(cnfe.toString());
        }
        return hw;
    }

    // Loads the command class name from the resource file for the specified
    // command.  Stores the information as a HelperWrapper object in a hash
    // table and returns that object to the caller.
    private synchronized HelperWrapper loadCommandOnlyFromResourceFile(String cmdName,boolean debug)
                                       throws IOException {

        // Caches a wrapper with only the command class, so a later getJspHelper for the same name
        // sees no display URL and reloads.
        HelperWrapper hw = new HelperWrapper();
        String commandClassName = null;
        try {
            commandClassName = m_resource.getString(cmdName + COMMAND_SUFFIX);
        } catch (MissingResourceException mre) {
            System.out.println(mre);
            throw new PvcsRuntimeException(
                "pvcsinet.properties file missing resource for target: " +
                cmdName);
        }
        hw.setCommandClassName(commandClassName);

        if (debug) {
            System.out.println(Thread.currentThread().getName() +
                "PvcsHelperFactory.loadFromResourceFile target=" +
                cmdName + " helperWrapper: " + hw.toString());
        }
        m_helpers.put(cmdName, (Object) hw);

        return hw;
    }

    /**
     * Per-target settings read from pvcsinet.properties; the optional fields are null when their
     * key is absent.
     */
    protected class HelperWrapper {
            
        protected PvcsJspHelper m_jspHelper = null;
        protected String m_displayJspURL = null;
        protected String m_processJspURL = null;
        protected String m_helpURL = null;
        protected String m_commandClassName = null;
        protected String m_errorJspURL = null;

        public HelperWrapper() { }
    
        public PvcsJspHelper getJspHelper() {
            return m_jspHelper;
        }
        public void setJspHelper(PvcsJspHelper jspHelper) {
                m_jspHelper = jspHelper;
        }
        public String getDisplayJspURL() {
            return m_displayJspURL;
        }
        public void setDisplayJspURL(String displayJspURL) {
            m_displayJspURL = displayJspURL;
        }
        public String getProcessJspURL() {
            return m_processJspURL;
        }
        public void setProcessJspURL(String processJspURL) {
            m_processJspURL = processJspURL;
        }
        public String getHelpURL() {
            return m_helpURL;
        }
        public void setHelpURL(String helpURL) {
            m_helpURL = helpURL;
        }
        public String getCommandClassName() {
            return m_commandClassName;
        }
        public void setCommandClassName(String commandClassName) {
            m_commandClassName = commandClassName;
        }
        public String getErrorJspURL() {
            return m_errorJspURL;
        }
        public void setErrorJspURL(String errorJspURL) {
            m_errorJspURL = errorJspURL;
        }
        public String toString() {
            StringBuffer buff = new StringBuffer();
            if (m_jspHelper != null)
                buff.append(Thread.currentThread().getName() +
                            " HelperWrapper.PvcsJspHelper:   " + 
                            m_jspHelper.toString() + "\n");
            buff.append(Thread.currentThread().getName() +
                        " HelperWrapper.displayURL:      " + 
                        m_displayJspURL + "\n");
            buff.append(Thread.currentThread().getName() +
                        " HelperWrapper.processURL:      " + 
                        m_processJspURL + "\n");
            buff.append(Thread.currentThread().getName() +
                        " HelperWrapper.helpURL:         " + m_helpURL +
                        "\n");
            buff.append(Thread.currentThread().getName() +
                        " HelperWrapper.commandClassName:" + 
                        m_commandClassName + "\n");
            buff.append(Thread.currentThread().getName() +
                        " HelperWrapper.errorJspURL:      " + 
                        m_errorJspURL + "\n");
            return buff.toString();
        }
    }
}
