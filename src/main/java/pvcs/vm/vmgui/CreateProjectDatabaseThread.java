package pvcs.vm.vmgui;

import pvcs.suite.CmdOptionsRoot;
import pvcs.vm.VmCmdOptionsRoot;

/**
 * This class is a subclass of BaseThreadClass that calls the createRoot command.  The
 * Create Root Form is normally brought up be the user to collect information for
 * the create project command.
 */

class CreateProjectDatabaseThread extends BaseThreadClass
{
  public CreateProjectDatabaseThread(VmGuiMenuCmds menuCommand)
  {
    super(menuCommand);
  }

  public void onNewThread()
  {
    // The new root is named after the default domain name; the user may change it in the create
    // root form.
    String defaultDomainName     = m_menuCmds.getDefaultDomainName();
    CmdOptionsRoot rootCmdOption = new CmdOptionsRoot();
    rootCmdOption.setRootName(defaultDomainName);

    VmCmdOptionsRoot vmCmdOptions = new VmCmdOptionsRoot();
    // The VM-specific options are attached as an extension so createRoot can read both general and
    // VM settings from one object.
    rootCmdOption.addExtendedOption(vmCmdOptions);

    VmGuiCmdSet.getCmdSet().createRoot(rootCmdOption);
  }
}
