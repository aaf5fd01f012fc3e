package pvcs.suite;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

/**
 * <b>PvcsApiVersion </b> is a class that holds onto a specific API version
 *
 */
public class PvcsApiVersion extends PvcsVersion {
	/**
	 * Component name reported to the version list; the version string comes from VMVersion.
	 */
	private static final String PVCS_API_NAME="API"; //$NON-NLS-1$
	private static String PVCS_API_VERSION = VMVersion.Version;
	
/**
 * Registers this version with the version list.
 */
public PvcsApiVersion() {
	super();
	// Construction has the side effect of registering this instance, so each new instance adds
	// another entry to the list.
	VersionList.addVersion(this);
}
/**
 * Component Name
 * 
 * @return <code>String</code>
 */
public String getComponentName() {
	return PVCS_API_NAME;
}
/**
 * ComponentVersion
 * 
 * @return <code>String</code>
 */
public String getComponentVersion() {
	return PVCS_API_VERSION;
}
}
