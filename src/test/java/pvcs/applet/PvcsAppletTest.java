package pvcs.applet;

import static org.junit.Assert.assertEquals;

import pvcs.applet.util.Version;
import pvcs.servlet.ServletBuildNumber;

import org.junit.Test;

/**
 * The applets' version, which the build fills in, against the ServletVersion that the servlet
 * gives them, compared as PvcsApplet.checkAppletServletVersions compares them.
 */
public class PvcsAppletTest
{
    @Test
    public void appletVersionIsTheServletsVersion()
    {
        assertEquals(0, new Version(PvcsApplet.APPLET_VERSION).compare(ServletBuildNumber.getAppletServletIdString()));
    }
}
