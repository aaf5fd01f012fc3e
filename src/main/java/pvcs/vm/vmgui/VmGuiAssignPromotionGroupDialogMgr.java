/*
 * Runs the assignment of a promotion group to the selected entities once its dialog is saved,
 * showing progress and errors in a results window. The constructors hand a new dialog, built from
 * the same options and selection set, to the base manager and keep both for saveResults.
 * saveResults registers a results handler as a listener, shows it, and then runs the command
 * through the shared VmCmdSet. It returns true on success, on an empty selection, or when the user
 * cancels; it returns false when an exception is passed to the handler.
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
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;

public class VmGuiAssignPromotionGroupDialogMgr extends PvcsDialogMgr
{
	protected VmGuiAssignPromotionGroupDialog m_dialog;
	protected AssignToPromoGroupCmdOptions	m_options;
	protected PvcsSelectionSet				m_selectionSet;

	public VmGuiAssignPromotionGroupDialogMgr(AssignToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
	{
		super( new VmGuiAssignPromotionGroupDialog(options, selectionSet) );
		m_options = options;
		m_selectionSet = selectionSet;
	}
	public VmGuiAssignPromotionGroupDialogMgr(Frame parent,
							   AssignToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
	{
		super( new VmGuiAssignPromotionGroupDialog(parent, options, selectionSet) );
		m_options = options;
		m_selectionSet = selectionSet;
	}


   /**
	*  Override of parent method that will save the values to the
	*	persistent store
	*/
	public boolean saveResults()
	{
		// An empty selection returns before the hourglass, the listener or the results window are
		// set up, so the finally block has nothing to undo.
		if (m_selectionSet.isEmpty()) return true;  // 'Save' was successful (did nothing in fact!)

		VmCmdSet cmdSet = VmCmdSet.getCmdSet();
		ResultsOfActionCmdOptions cmdOptions = new ResultsOfActionCmdOptions(I18n.getStr(this, "ASSIGN_PROMOGROUP_ACTION", "Assigning Promotion Group..."));
		PvcsResultsHandler	cl = new PvcsResultsHandler( cmdOptions );
		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			// The listener must be registered before the command runs so its results reach the
			// handler; the finally block removes it on every path, success or failure.
			cmdSet.getThreadListenerAdapter().addCmdResultListener( cl );
			cl.showDialog();

			// Assign the Base entity name
			cmdOptions.setBaseEntityName(VmGuiSelectionHelper.getBaseEntityName(m_selectionSet,
				m_options.getRecursive())); 				
			// The base entity name is set before the run, using the recursive flag, so the results
			// window can label the output.
			cmdSet.assignToPromoGroup( m_options ,  m_selectionSet );

			return true;

		}
		catch ( VmPromotionGroupAlreadyExistsException e )
		{
			cl.handleOtherException( e );
			return false;
		}
		catch ( VmRevisionIsAlreadyLockedException e )
		{
			cl.handleOtherException( e );
			return false;
		}
		catch ( VmEmptyArchiveException e )
		{
			cl.handleOtherException( e );
			return false;
		}
		catch ( VmNoSuchPromotionGroupInArchiveException e )
		{
			cl.handleOtherException(e);
			return false;
		}
		catch ( VmNoSuchRevisionException e )
		{
			cl.handleOtherException(e);
			return false;
		}
		catch ( VmNoSuchVersionLabelInArchiveException e )
		{
			cl.handleOtherException(e);
			return false;
		}
		catch ( PvcsFileSystemAccessDeniedException e )
		{
			cl.handleOtherException(e);
			return false;
		}
		catch ( PvcsUserCancelledRuntimeException e )
		{
			// A cancel by the user counts as a successful save, so nothing is reported.
			return true;
		}
		catch ( PvcsException e )
		{
			cl.handleOtherException(e);
			return false;
		}
		catch ( Exception e )
		{
			if( !( e instanceof PvcsException) )
			{
				// Exceptions outside the Pvcs types are logged as errors before the handler
				// reports them.
				MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
			}

			cl.handleOtherException( e );
			return false;
		}
		finally
		{
			cl.endProcessing();
			cmdSet.getThreadListenerAdapter().removeCmdResultListener( cl );
			PvcsUtility.setMouseCursorToArrow();
		}
	}
}
