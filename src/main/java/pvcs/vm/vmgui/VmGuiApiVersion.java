/*
 * Reports this component's name and version: each construction registers the instance with
 * VersionList, and the version string is copied once from VMVersion.Version when the class loads.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.util.VMVersion;

public class VmGuiApiVersion extends PvcsVersion
  {
  private static final String VMGUI_API_NAME = "ChangeMan Version Manager Desktop Client";
  private static String VMGUI_API_VERSION;

  static
    {
    VMGUI_API_VERSION = VMVersion.Version;
    }


  public VmGuiApiVersion()
    {
    VersionList.addVersion (this);
    }

  public String getComponentName()
    {
    return VMGUI_API_NAME;
    }

  public String getComponentVersion()
    {
    return VMGUI_API_VERSION;
    }
  }
