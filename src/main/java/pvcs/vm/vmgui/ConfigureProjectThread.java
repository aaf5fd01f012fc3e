package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.MsgDialog;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmConfigurationAlreadyLockedException;

/**
 * This control calls ConfigureProjectOpen() and the ConfigureProjectDlg() and then ConfigureProjectClose().
 *
 */
class ConfigureProjectThread extends BaseThreadClass
{
  /** Call superclass constructor*/
  public ConfigureProjectThread(VmGuiMenuCmds menuCmds)
  {
    super(menuCmds);
  }

  /** First, Open the configuration file.  Then bring up the configure project dialog.
   * Finally, close the configuration file.
   */
  public void onNewThread()
  {
    // Kept outside the try so the finally block can tell whether the configuration was opened; it
    // stays null when opening fails or the user declines read-only mode.
    ConfigureProjectSaveCloseCmdOptions opts = null;

    try
    {
      ConfigureProjectOpenCmdOptions openOpts = new ConfigureProjectOpenCmdOptions(true);
      PvcsSelectionSet current                = PvcsMenuCmds.getSelectedEntities();

      ConfigureProject configure              = null;
      try
      {
        configure = VmCmdSet.getCmdSet().configureProjectOpen(openOpts, current);
      }
      catch (VmConfigurationAlreadyLockedException e)
      {
        // Offer to open the locked configuration read only
        int result = MsgDialog.showMessage(I18n.getStr(this,
                                                       "CONFIGURE_PROJECT_READ_ONLY_TITLE",
                                                       "Configuration File Warning"),
                                           I18n.getStr(this,
                                                       "CONFIGURE_PROJECT_READ_ONLY_MESSAGE",
                                                        "This configuration file is currently locked by another user.\n"
                                                      + "Do you want to view the information in read only mode?"),
                                           MsgDialog.YES_NO);

        // Any answer other than Yes ends the command without opening the file, and since opts is
        // still null nothing is closed.
        if (result != MsgDialog.BTN_YES)
        {
          return;
        }
        // The retry asks for read access only, so a second lock conflict is not expected here; any
        // other failure falls through to the outer catch.
        openOpts.setForWriting(false);
        configure = VmCmdSet.getCmdSet().configureProjectOpen(openOpts, current);
      }

      opts = new ConfigureProjectSaveCloseCmdOptions(configure);
      VmDlgCmdSet.getCmdSet().configureProjectDlg(opts, current);

      // Forcing a selection change and refreshing the items makes menus and views pick up settings
      // the dialog may have changed.
      PvcsApp.getApp().getMenuBar().forceSelectionChange();
      PvcsMenuCmds.refreshSelectedItems();
    }
    catch (PvcsException e)
    {
      MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
    }
    finally
    {
      try
      {
        // Close runs after the dialog even when it throws, releasing the configuration that was
        // opened; it is skipped when opening never succeeded.
        if (opts != null)
        {
          VmCmdSet.getCmdSet().configureProjectClose(opts);
        }
      }
      catch (PvcsException ex)
      {
        MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
      }
    }
  }
}
