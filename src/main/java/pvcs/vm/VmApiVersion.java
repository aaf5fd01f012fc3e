/*
 * Registers the Version Manager API in the shared version list when constructed. It reports a
 * fixed component name and the version string taken from VMVersion.
 */
package pvcs.vm;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

/**
 * Version information about ChangeMan Version Manager API
 */
public class VmApiVersion extends PvcsVersion
{
    private static final String VM_API_NAME = "ChangeMan Version Manager API";
    private static String VM_API_VERSION = VMVersion.Version;

    /**
     * Initialization
     */
    public VmApiVersion()
    {
        VersionList.addVersion(this);
    }

    public String getComponentName() 
    {
        return VM_API_NAME;
    }
    
    public String getComponentVersion() 
    {
        return VM_API_VERSION;
    }
}
