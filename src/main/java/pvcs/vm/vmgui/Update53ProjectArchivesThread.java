/*
 * Runs updateProjectArchives53 on the project of the first selected entity while an hourglass
 * cursor is shown, then refreshes the selected items. An empty selection returns early, and
 * exceptions are reported through the message processor.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsUtility;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.ArrayBean;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

class Update53ProjectArchivesThread
    extends
        BaseThreadClass
{
    public Update53ProjectArchivesThread(
        VmGuiMenuCmds                      navigationCmds)
    {
        super(navigationCmds);
    }

    public void onNewThread()
    {
        ArrayBean                           selection;

        PvcsMenuCmds.getEntityView();
        selection = PvcsMenuCmds.getSelectedEntities();
        try
        {
            VmProject                       vmProject;
            PvcsEntity                      entity;

            entity    = (PvcsEntity) selection.getFirst();
            if (entity == null)
            {
                // Returning here still runs the finally block, which resets the cursor even though
                // it was never changed.
                return;
            }

            PvcsUtility.setMouseCursorToHourglass();

            vmProject = VmTypeManager.getVmProject(entity);
            VmCmdSet.getCmdSet().updateProjectArchives53(vmProject);

            PvcsMenuCmds.refreshSelectedItems();
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
        }
        finally
        {
            // Being in finally, this restores the arrow after success, after an early return and
            // after a reported exception alike.
            PvcsUtility.setMouseCursorToArrow();
        }
    }
}
