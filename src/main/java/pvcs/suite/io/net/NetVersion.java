package pvcs.suite.io.net;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

/**
* Component Version Display for the Net component.
*
*
*/
public class NetVersion extends PvcsVersion {

/**
* Constructor for the NetVersion object
*/
public NetVersion() {
   // The superclass is set up before this object is handed to the shared version list, so the list
   // never sees a half-built instance.
   super();
   // add this component information to the Version List of all components
   VersionList.addVersion(this);
}


/**
* Gets the version name of the component.
*
* @return The component version name.
*/
public String getComponentName() {
   return VM_API_NAME;
}


/**
* Gets the version label of the component.
*
* @return The component version label.
*/
public String getComponentVersion() {
   return VM_API_VERSION;
}


// name of component & version to report
private static final String VM_API_NAME = "ChangeMan Version Manager Net";
/**
 * Read once when the class loads, so every instance reports the same label.
 */
private static String VM_API_VERSION = VMVersion.Version;

}
