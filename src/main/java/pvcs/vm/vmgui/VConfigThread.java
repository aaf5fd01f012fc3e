package pvcs.vm.vmgui;

import pvcs.exception.PvcsException;
import pvcs.gui.MsgDialog;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VConfigCmdOptions;
import pvcs.vm.param.VConfigInfo;

/**
 * Makes the selected project database secure: after the user agrees, its configuration file and
 * access database are written into the VCONFIG information, so that they are used whatever the
 * user's own settings say.
 */
class VConfigThread extends BaseThreadClass
{
    public VConfigThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        PvcsEntity entity = (PvcsEntity)PvcsMenuCmds.getSelectedEntities().getFirst();
        if (entity == null)
        {
            return;
        }
        VmProject root = VmTypeManager.getVmProject(entity);

        VConfigInfo info;
        try
        {
            // The login sources and server configuration already in VCONFIG are kept.
            info = VmCmdSet.getCmdSet().getVConfigInfo();
            info.setConfigurationFile(root.getConfigPath());
            info.setAccessDatabase(root.hasAccessDb() ? root.getAccessDbPath() : "");
        }
        catch (PvcsException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return;
        }

        int answer = MsgDialog.showMessage(
            I18n.getStr(this, "VCONFIG_TITLE", "Make Secure"),
            I18n.getStr(this, "VCONFIG_CONFIRM",
                "The configuration file \"{0}\" of this project database will be used for every project database.\nDo you want to continue?",
                info.getConfigurationFile()),
            MsgDialog.YES_NO);
        if (answer != MsgDialog.BTN_YES)
        {
            return;
        }

        VmDlgCmdSet.getCmdSet().vconfigDlg(new VConfigCmdOptions(info));
    }
}
