package pvcs.suite;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;

/**
 * Component version of the Java runtime the product runs in.
 */
public class JDKVersion extends PvcsVersion
{
    private static final String JDK_NAME = "Java";

    /**
     * Registers this version with the version list.
     */
    public JDKVersion()
    {
        super();
        VersionList.addVersion(this);
    }

    public String getComponentName()
    {
        return JDK_NAME;
    }

    public String getComponentVersion()
    {
        return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
    }
}
