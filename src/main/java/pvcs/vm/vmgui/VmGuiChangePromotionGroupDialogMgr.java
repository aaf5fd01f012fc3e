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
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

/**
 * The Change Promotion Group manager class is in charge of directing the
 * Change Promotion Group dialog, running the move to promotion group command
 * on the selections, and trapping reportable errors associated with the
 * Change Promotion Group action.
 */
public class VmGuiChangePromotionGroupDialogMgr extends PvcsDialogMgr
{
    /**
     * The Change Promotion Group dialog class/form.
     */
    protected VmGuiChangePromotionGroupDialog m_dialog;

    /**
     * The Change Promotion Group options.
     */
    protected MoveToPromoGroupCmdOptions m_options;

    /**
     * The Change Promotion Group selections from the selections window.
     */
    protected PvcsSelectionSet m_selectionSet;


    /**
     * Constructor with given options and selections.
     *
     * @param options MoveToPromoGroupCmdOptions object
     * @param selectionSet UI selection set object
     */
    public VmGuiChangePromotionGroupDialogMgr(MoveToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
    {
        super(new VmGuiChangePromotionGroupDialog(options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    /**
     * Constructor with given owner window of the dialog, options and
     * selections.
     *
     * @param dialogOwner owner window from which the dialog will adopt.
     * @param options MoveToPromoGroupCmdOptions object
     * @param selectionSet UI selection set object
     */
     public VmGuiChangePromotionGroupDialogMgr(Frame dialogOwner, MoveToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
    {
        super(new VmGuiChangePromotionGroupDialog(dialogOwner, options, selectionSet));
        m_options = options;
        m_selectionSet = selectionSet;
    }

    /**
     * Applies the dialog options to the selections when OK is clicked.
     * The method sets the mouse cursor to hourglass, registers a
     * PvcsResultsHandler as a listener on the ThreadListenerAdapter and runs
     * the move to promotion group command. Any exceptions raised are passed
     * to the results handler. When done, the cursor is restored and the
     * listener is removed.
     *
     * @see pvcs.suite.gui.PvcsResultsHandler
     * @return true if the command is successful, otherwise false.
     */
    public boolean saveResults()
    {
        boolean status = true;

        // An empty selection counts as success and runs no command.
        if (m_selectionSet.isEmpty())
            return status;

        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        ResultsOfActionCmdOptions  buildtRAOOpt = new ResultsOfActionCmdOptions(I18n.getStr(this, "CHANGE_PROMOGROUP_ACTION", "Changing Promotion Group..."));
        PvcsResultsHandler   buildtRAOHdlr = new PvcsResultsHandler(buildtRAOOpt);

        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            // The listener is registered before the command runs so that no results are missed;
            // the finally block removes it on every path.
            cmdSet.getThreadListenerAdapter().addCmdResultListener(buildtRAOHdlr);
            buildtRAOHdlr.showDialog();
            // The base entity name depends on the recursion flag that the dialog has just written
            // into m_options.
            buildtRAOOpt.setBaseEntityName(VmGuiSelectionHelper.getBaseEntityName(m_selectionSet, m_options.getRecursive()));
            cmdSet.moveToPromoGroup(m_options, m_selectionSet);
        }
        catch (VmPromotionGroupAlreadyExistsException e1)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e1);
        }
        catch (VmRevisionIsAlreadyLockedException e2)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e2);
        }
        catch (VmEmptyArchiveException e2)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e2);
        }
        catch (VmNoSuchPromotionGroupInArchiveException e3)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e3);
        }
        catch (VmNoSuchRevisionException e4)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e4);
        }
        catch (VmNoSuchVersionLabelInArchiveException e5)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e5);
        }
        catch (PvcsFileSystemAccessDeniedException e6)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e6);
        }
        catch (PvcsUserCancelledRuntimeException e7)
        {
        }
        catch (PvcsException e8)
        {
            status = false;
            buildtRAOHdlr.handleOtherException(e8);
        }
        catch (Exception e9)
        {
            status = false;

            // Only exceptions that are not PvcsException reach this clause, so the check is always
            // true and every unexpected exception is logged.
            if ( !(e9 instanceof PvcsException) )
                MsgProcessor.getMsgProcessor().log(e9, MsgProcessor.ERROR);

            buildtRAOHdlr.handleOtherException(e9);
        }
        finally
        {
            // Runs after both success and failure so that the results dialog finishes, the
            // listener is detached and the cursor is restored.
            buildtRAOHdlr.endProcessing();
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(buildtRAOHdlr);
            PvcsUtility.setMouseCursorToArrow();
        }

        return status;
    }
}
