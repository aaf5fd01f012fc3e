package pvcs.suite;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

/**
 * Component version of the suite API (entities, roots and the suite command set).
 */
public class SuiteVersion extends PvcsVersion
{
    private static final String SUITE_API_NAME = "Suite API";
    private static String SUITE_API_VERSION = VMVersion.Version;

    /**
     * Registers this version with the version list.
     */
    public SuiteVersion()
    {
        super();
        VersionList.addVersion(this);
    }

    public String getComponentName()
    {
        return SUITE_API_NAME;
    }

    public String getComponentVersion()
    {
        return SUITE_API_VERSION;
    }
}
