package pvcs.applet.ui;

import java.io.IOException;

import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;
import pvcs.applet.util.BrowserAccess;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.html.URLUTF8Codec;
import pvcs.util.NativeEnvironment;
import pvcs.workitem.CopyWorkItem;

/**
 * Applet that calls the URLUTF8Codec class to encode a string to utf-8.
 */
public class UTF8EncodeApplet extends PvcsApplet
{
   
    private static UTF8EncodeApplet c_testApplet = null;
	// Compression level and diagnostics options.
    private static final String PARAM_COMPRESSION_LEVEL = "CompressionLevel";
    private static final String PARAM_COMPRESSION_DIAGNOSTICS = "CompressionDiagnostics";
    
    private static final String PARAM_LOGINPAGE = "LoginPage";

    private static final String HOME = "HOME";
   
    /**
     * Constructor
     * Store the instance somewhere so others can get it!
     */
    public UTF8EncodeApplet()
    {
        super();
        Debug.println("UTF8EncodeApplet started");
        c_testApplet = this;
    }

    /**
     * init (public inherited from Applet)
     * 
     * @see Applet#init
     */
    public void init()
    {
        super.init();
        
		// Set the compression level through an applet parameter.
        String compressionLevel = getParameter(PARAM_COMPRESSION_LEVEL);
        // A parameter that is not a number is reported and ignored, leaving the default level.
        if (compressionLevel != null)
        {
            try
            {
                CopyWorkItem.setCompressionLevel(Integer.parseInt(compressionLevel));
                System.out.println("Compression Level set to: " + compressionLevel); 
            }
            catch (NumberFormatException e)
            {
                System.err.println(I18n.getStr(this,"INVALID_COMPRESSION_LEVEL", "Compression level must be in range of -1..9, where -1 is default compression, 0 is no compression and 9 in maximum compression."));
            }
        }            
        
        String compressionDiagnostics = getParameter(PARAM_COMPRESSION_DIAGNOSTICS);
        if (compressionDiagnostics != null)
        {                
            // Any value other than "true" (case ignored) turns diagnostics off.
            boolean showDiagnostics = Boolean.valueOf(compressionDiagnostics).booleanValue();
            CopyWorkItem.setShowCompressionDiagnostics(showDiagnostics);
            
            System.out.println("Compression Diagnostics set to: " + String.valueOf(showDiagnostics));
        }
    }

    public void start()
    {
       super.start();

        // On the login page, tell the page that the applet has loaded.
        String p = getParameter(PARAM_LOGINPAGE);
        if (p == null)
        {
            return;            
        }
        
        // The page is told the applet has loaded only when LoginPage is "true".
        if (Boolean.valueOf(p).booleanValue() == true)
            {
                BrowserAccess.executeJavaScript(this, "setAppletLoaded()");
            }
        }

    /**
     * cleanUp
     *
     * Applet termination hook; nothing to release here.
     */
    public void cleanUp()
    {
    }

    /**
     * setUserAgent
     * 
     * Sets the user agent string so that we can determine things like the browser type.
     */
    public void setUserAgent(String ua)
    {
        JVMEnvironment.setIsIEBrowser(ua);
    }

    public String encode(String toEncode)
    {
        return URLUTF8Codec.encode(toEncode);
    }

    /**
     * getAppletInfo (public inherited from Applet)
     * 
     * This is the Applet API method used to return some short information about the Applet.
     * 
     * @return A short applet description string.
     */
    public String getAppletInfo()
    {
        return I18n.getStr(this,"UTF8_ENCODE_APPLET", "Contoso SourceVault web client UTF8 Encode Applet");
    }

    /**
     * getClientHomeFromEnvironment
     * 
     * An instance method that calls the static method - just so we can use it as a java.awt.Container
     * instance method or a static.
     */
    public String getClientHomeFromEnvironment()
    {

        return getClientHomeFromEnvironmentStatic();
    }

    /**
     * getClientHomeFromEnvironmentStatic
     * 
     * Get the property value for home directory.
     * <p>
     * Unless running within an applet on UNIX, use the "HOME" Environment Property. If that gives
     * no value, use the general "user.home" System Property.
     * 
     * @return the Client Home String, converted if needed.
     */
    public static String getClientHomeFromEnvironmentStatic()
    {
        String clientHome = null;

        // In an applet on UNIX the HOME variable is not read; only user.home is used.
        if (!WhichOS.isApplet() || !WhichOS.isUnix())
        {
            clientHome = getClientEnvironment(HOME);
        }

        if (clientHome == null)
        {
            clientHome = getUserHome();
        }

        // Since we may create a known sub-directory to this dir, remove the 
        // .netscape suffix from it so that we don't get ..../.netscape/.netscape
        if (clientHome != null)
        {
            String netscape = ".netscape";

            if (clientHome.endsWith(netscape))
            {
                // One extra character is removed so the path separator before ".netscape" goes
                // too, e.g. "/home/u/.netscape" becomes "/home/u".
                clientHome = clientHome.substring(0, clientHome.length() - (netscape.length() + 1));
            }
        }

        return clientHome;
    }

    /**
     * getClientEnvironment
     * 
     * Get the environment property values, given the name. Used from an applet.
     * 
     * @param name the name of the environment property to get the value of.
     * @return The environment property value or null.
     */
    private static String getClientEnvironment(String name)
    {
        try
        {
            String rawName = name + "=";

            String rawItem = null;

            String[] env = getEnvironmentVariables();

            // The first "NAME=" entry wins; a null array is thrown here and caught below, giving
            // null.
            for (int i = 0; i < env.length; i++)
            {
                if (env[i].startsWith(rawName))
                {
                    rawItem = env[i].substring(rawName.length());

                    break;
                }
            }

            return rawItem;
        }
        catch (Exception e)
        {
            System.out.println("getClientEnvironment() Failed " + e.toString());
            e.printStackTrace();

            return null;
        }
    }

    /**
     * getUserHome
     * 
     * Get the system property value for the user's home directory.
     * 
     * @return the user's home directory.
     */
    private static String getUserHome()
    {
        JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();

        return env.getSystemProperty("user.home");
    }

    /**
     * getEnvironmentVariables
     * 
     * Get all environment variables from the system in the form of "name=value".
     * 
     * @return String[] of environment property "name=value" strings.
     */
    private static String[] getEnvironmentVariables()
    {
        JVMEnvironment env = JVMEnvironmentAccessor.getDefaultEnv();

        JVMSecureContext getVars = new JVMSecureContext()
        {
            public Object doSecureSection()
            {
                return NativeEnvironment.getVariables();
            }
        };

        try
        {
            // The native environment is read inside the secure section; an IOException returns
            // null.
            return (String[]) env.secureSection(getVars);
        }
        catch (IOException e)
        {
            e.printStackTrace();

            return null;
        }
    }
}
