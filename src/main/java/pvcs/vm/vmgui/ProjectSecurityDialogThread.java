package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;

/**
 * Opens the access database of the selected project database, shows the security dialog on the
 * category of the options, and closes the access database again.
 */
class ProjectSecurityDialogThread extends BaseThreadClass
{
    private ProjectSecurityCmdOptions m_options;

    public ProjectSecurityDialogThread(VmGuiMenuCmds menuCmds, ProjectSecurityCmdOptions options)
    {
        super(menuCmds);
        m_options = options;
    }

    public void onNewThread()
    {
        // Kept outside the try so the finally block can tell whether the access database was
        // opened.
        ConfigureSecurityCmdOptions securityOptions = null;
        PvcsSelectionSet current = PvcsMenuCmds.getSelectedEntities();
        try
        {
            ConfigureSecurity security;
            try
            {
                security = VmCmdSet.getCmdSet().configureSecurityOpen(
                    new ConfigureSecurityOpenCmdOptions(!m_options.getReadOnlyState()), current);
            }
            catch (IllegalArgumentException e)
            {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
                return;
            }
            securityOptions = new ConfigureSecurityCmdOptions(security);
            m_options.setProjectName(((PvcsEntity)current.getFirst()).getName());

            VmDlgCmdSet.getCmdSet().projectSecurityDlg(m_options, securityOptions, current);

            // The menus and views pick up privileges the dialog may have changed.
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
                if (securityOptions != null)
                {
                    VmCmdSet.getCmdSet().configureSecurityClose(securityOptions);
                }
            }
            catch (PvcsException ex)
            {
                MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            }
        }
    }
}
