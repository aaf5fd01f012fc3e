package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
	* This class manages the <code>VmGuiSubmissionDialog</code> dialog box.
	*/
public class VmGuiSubmissionDialogMgr extends PvcsDialogMgr {
	// Variables
	//============================================================
	protected VmMerantBuildCmdOptions m_options;
	//============================================================

	/**
		 * Constructor.
		 *
		 */
	public VmGuiSubmissionDialogMgr(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		// The dialog gets the same options object that is kept here, so both share one instance
		// until setOptions replaces the reference here.
		super(new VmGuiSubmissionDlg(listener, title, options));
		this.m_options = options;
	}


	/**
		 * Constructor.
		 *
		 * @param parent
		 */
	public VmGuiSubmissionDialogMgr(Frame parent, PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		super(new VmGuiSubmissionDlg(parent, listener, title, options));
		this.m_options = options;

	}


	/**
		 * Creates an instance of this class.
		 *
		 * @return VmGuiSubmissionDialogMgr
		 */
	public static VmGuiSubmissionDialogMgr create(Frame frame, PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		return new VmGuiSubmissionDialogMgr(frame, listener, title, options);
	}

	/**
		 * Creates an instance of this class.
		 *
		 * @return VmGuiSubmissionDialogMgr
		 */
	public static VmGuiSubmissionDialogMgr create(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		return new VmGuiSubmissionDialogMgr(listener, title, options);
	}

	/**
		 * Sets the build command options.
		 *
		 * @param options the build command options
		 */
	public void setOptions(VmMerantBuildCmdOptions options) {
		// Only this manager's reference changes; the dialog built in the constructor keeps the
		// options it was given.
		this.m_options = options;
	}
}
