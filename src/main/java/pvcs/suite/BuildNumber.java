package pvcs.suite;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

public
class
	BuildNumber
	extends
		PvcsVersion
{
public
	BuildNumber()
	{
		// Each instance registers itself with the version list when constructed.
		VersionList.addVersion(this );
	}
	/*
	 * The name of the component (parent classes may override)
	 * e.g. "My Cool App", "My Cool Library", etc.
	 */
	public
	String
		getComponentName()
	{
		return
			VM_API_NAME
		;
	}
	/*
	 * The component's version (parent classes may override)
	 * e.g. "1.1 (Build 145)", "3.2 (Build 43)", etc.
	 * See the VM_API_VERSION below.
	 */
	public
	String
		getComponentVersion()
	{
		return
			VM_API_VERSION
		;
	}
	/*
	 * The (hidden) build number
	 */
	public static
	String
		getVMBuildNumber()
	{
		// Computed once and cached; the unsynchronized check may let two threads both compute it,
		// which only repeats the same result.
		if (vmBuildNumber == null)
		{
			// The text between "(Build " and the last ")" is the build number, e.g. "1.2 (Build
			// 818)" gives "818"; the 7 skips the seven characters of "(Build ".
			int pos = VM_API_VERSION.indexOf( "(Build " );
			pos += 7;
			int end = VM_API_VERSION.lastIndexOf( ")" );
			vmBuildNumber = VM_API_VERSION.substring( pos, end );
		}
		return
			vmBuildNumber
		;
	}
	/*
	 * Returns the format used by the applet and servlet
	 * e.g. "1.0.X", "3.2.Y", etc.
	 * Note: Always use this method to get the AppletServletId number--
	 * DO NOT reference the VMVersion constant
	 */
	public static
	String
		getAppletServletIdString()
	{
		if (vmAppletServletId == null)
		{
			// Appends the build number to the applet/servlet version, e.g. "1.0" and "818" give
			// "1.0.818".
			vmAppletServletId =	VMVersion.AppletServletVersion + "." + getVMBuildNumber();
		}
		return
			vmAppletServletId
		;
	}
	/*
	 * Returns the format used by Internet Explrorer to read the applet version
	 * e.g. "1,0,X", "3,2,Y", etc.
	 */
	public static
	String
		getIeAppletServletIdString()
	{
		String appletServletId = getAppletServletIdString();
		// The same id with dots turned into commas, e.g. "1.0.818" becomes "1,0,818".
		return
			appletServletId.replace( '.', ',' )
		;
	}
public static String VM_API_NAME    = "Suite Build Number";
public static String VM_API_VERSION = VMVersion.Version + " (Build 818)";
private static String vmBuildNumber = null;
private static String vmAppletServletId = null;
}
