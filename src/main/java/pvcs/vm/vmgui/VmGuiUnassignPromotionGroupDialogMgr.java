/*
 * Runs the command that removes the selected entities from a promotion group, and shows its
 * progress in a results dialog. The manager keeps the options and selection set given to its
 * constructor, which are also used to build the dialog. saveResults hands them to
 * VmCmdSet.removeFromPromoGroup. The results handler is registered as a command-result listener
 * before the command runs, and it is always detached again afterwards. Any failure is shown
 * through that handler, and the save is reported as failed.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

public class VmGuiUnassignPromotionGroupDialogMgr extends PvcsDialogMgr
{
   protected VmGuiUnassignPromotionGroupDialog m_dialog;
   protected RemoveFromPromoGroupCmdOptions m_options;
   /**
    * Entities the command acts on; an empty set makes saveResults a no-op that reports success.
    */
   protected PvcsSelectionSet m_selectionSet;

   /**
    * Builds the dialog with no explicit parent frame; the second constructor passes one through.
    */
   public VmGuiUnassignPromotionGroupDialogMgr(RemoveFromPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
   {
      super(new VmGuiUnassignPromotionGroupDialog(options, selectionSet));
      m_options = options;
      m_selectionSet = selectionSet;
   }

   public VmGuiUnassignPromotionGroupDialogMgr(Frame parent, RemoveFromPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
   {
      super(new VmGuiUnassignPromotionGroupDialog(parent, options, selectionSet));
      m_options = options;
      m_selectionSet = selectionSet;
   }

   /**
    * Returns true on success, on user cancellation and on an empty selection, and false on any
    * other exception.
    */
   public boolean saveResults()
   {
      if (m_selectionSet.isEmpty())
         return true;

      VmCmdSet cmdSet = VmCmdSet.getCmdSet();
      ResultsOfActionCmdOptions options = new ResultsOfActionCmdOptions(
         I18n.getStr(this, "UNASSIGN_PROMOGROUP_ACTION", "Removing Promotion Group..."));
      PvcsResultsHandler resultsHandler = new PvcsResultsHandler(options);

      // Setup the hourglass and results dialog
      try
      {
         PvcsUtility.setMouseCursorToHourglass();
         // The handler must be listening before the command starts so that it receives the
         // command's results.
         cmdSet.getThreadListenerAdapter().addCmdResultListener(resultsHandler);
         resultsHandler.showDialog();

         // The base entity name depends on the selection and on whether the operation is
         // recursive, so it is computed here just before the command runs.
         options.setBaseEntityName(VmGuiSelectionHelper.getBaseEntityName(m_selectionSet, m_options.getRecursive()));
         cmdSet.removeFromPromoGroup(m_options, m_selectionSet);
      }
      catch (VmPromotionGroupAlreadyExistsException ex)
      {
         // Each specific VM or file-system exception, like the general PvcsException below, is
         // given to the handler for display and makes the save fail.
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (VmRevisionIsAlreadyLockedException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (VmEmptyArchiveException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (VmNoSuchPromotionGroupInArchiveException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (VmNoSuchRevisionException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (VmNoSuchVersionLabelInArchiveException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (PvcsFileSystemAccessDeniedException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (PvcsUserCancelledRuntimeException ignore)
      {
         // Cancelled by the user; no error message is displayed.
      }
      catch (PvcsException ex)
      {
         resultsHandler.handleOtherException(ex);
         return false;
      }
      catch (Exception ex)
      {
         // If not a PVCS exception, log it
         if (! (ex instanceof PvcsException))
            MsgProcessor.getMsgProcessor().log(ex, MsgProcessor.ERROR);

         resultsHandler.handleOtherException(ex);
         return false;
      }
      finally
      {
         // Cleanup runs on every path, including returns from the catch blocks: processing ends,
         // the listener is removed and the cursor is restored.
         resultsHandler.endProcessing();
         cmdSet.getThreadListenerAdapter().removeCmdResultListener(resultsHandler);
         PvcsUtility.setMouseCursorToArrow();
      }

      // Reached on success and also after a user cancellation, because that catch block does not
      // return.
      return true;
   }
}
