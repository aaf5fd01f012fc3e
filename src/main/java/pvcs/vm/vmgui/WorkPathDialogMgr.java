package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.WorkspaceConfigProperties;

/**
 * This class manages the interface between a {@link WorkPathDialog} and the
 * command sets that store its results.
 *
 */
public class WorkPathDialogMgr extends PvcsDialogMgr {
	/**
	 * Store the options passed in for us to work with.
	 */
	protected WorkPathCmdOptions m_options;

	/**
	 * Constructor that takes the parent listener, the title and the options
	 * object.
	 */
	public WorkPathDialogMgr(PvcsDialogListener dialogListener, String title, WorkPathCmdOptions options) {
		// The dialog reads the options in its constructor, so initFromEntity must already have
		// run; the create methods guarantee this.
		super(new WorkPathDialog(dialogListener, title, options));
		m_options = options;
	}

	/**
	 * Constructor that also takes a frame.
	 */
	public WorkPathDialogMgr(Frame frame, PvcsDialogListener dialogListener, String title, WorkPathCmdOptions options) {
		super(new WorkPathDialog(frame, dialogListener, title, options));
		m_options = options;
	}

	/**
	 * Creates a new dialog.
	 */
	public static WorkPathDialogMgr create(Frame frame, PvcsDialogListener dialogListener, String title,
			WorkPathCmdOptions options) {
		// ***** VERY IMPORTANT TO DO THIS HERE - CAN NOT FORGET *****
		options.initFromEntity();
		return new WorkPathDialogMgr(frame, dialogListener, title, options);
	}

	/**
	 * Creates a new dialog.
	 */
	public static WorkPathDialogMgr create(PvcsDialogListener dialogListener, String title,
			WorkPathCmdOptions options) {
		// ***** VERY IMPORTANT TO DO THIS HERE - CAN NOT FORGET *****
		options.initFromEntity();
		return new WorkPathDialogMgr(dialogListener, title, options);
	}

	/**
	 * Sets the options object.
	 */
	public void setOptions(WorkPathCmdOptions options) {
		// Re-initializes from the entity before passing the options to the dialog, matching what
		// create does.
		m_options = options;
		// ***** VERY IMPORTANT TO DO THIS HERE - CAN NOT FORGET *****
		m_options.initFromEntity();
		((WorkPathDialog) getDialog()).setOptions(options);
	}

	/**
	 * Saves the work path properties and the workspace configuration
	 * properties.
	 *
	 * @return true if everything worked.
	 */
	@Override
	public boolean saveResults() {
		try {
			PvcsUtility.setMouseCursorToHourglass();
			// The work path properties are saved first, so if the workspace config save then
			// fails, the work path change is already stored.
			SuiteCmdSet.getCmdSet().setProperties(m_options);
			WorkspaceConfigProperties wsConfigProperties = (WorkspaceConfigProperties) m_options
					.getExtendedOption(WorkspaceConfigProperties.class);
			// A null value means there are no workspace config properties, as in the dialog, so
			// only the work path is saved.
			if (wsConfigProperties != null) {
				VmCmdSet.getCmdSet().setWorkspaceConfigProperties(wsConfigProperties);
			}
			return true;
		} catch (PvcsLockedByOtherException pe) {
			MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
		} catch (PvcsIoException ioe) {
			MsgProcessor.getMsgProcessor().show(ioe, MsgProcessor.ERROR);
		} catch (IOException ie) {
			MsgProcessor.getMsgProcessor().show(ie, MsgProcessor.ERROR);
		} finally {
			// The cursor is reset on every path, including a failure that is not caught here.
			PvcsUtility.setMouseCursorToArrow();
		}

		// Reached only after a caught failure has been shown, so the caller keeps the dialog open.
		return false;
	}
}
