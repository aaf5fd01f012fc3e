package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
	* This class manages the <code>VmGuiBuildParameterDlg</code> build parameters page.
	*/
public class VmGuiBuildParametersDialogMgr extends PvcsDialogMgr {
	// Variables
	//============================================================
	protected VmMerantBuildCmdOptions m_options;
	//============================================================

	/**
		 * Constructor.
		 *
		 */
	public VmGuiBuildParametersDialogMgr(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		// The dialog gets the same options object that is kept here, so both share one instance
		// until setOptions replaces the reference here.
		super(new VmGuiBuildParameterDlg(listener, title, options));
		this.m_options = options;
	}


	/**
		 * Constructor.
		 *
		 * @param parent
		 */
	public VmGuiBuildParametersDialogMgr(Frame parent, PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		super(new VmGuiBuildParameterDlg(parent, listener, title, options));
		this.m_options = options;

	}


	/**
		 * Creates an instance of this class.
		 *
		 * @return VmGuiBuildParametersDialogMgr
		 */
	public static VmGuiBuildParametersDialogMgr create(Frame frame, PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		return new VmGuiBuildParametersDialogMgr(frame, listener, title, options);
	}

	/**
		 * Creates an instance of this class.
		 *
		 * @return VmGuiBuildParametersDialogMgr
		 */
	public static VmGuiBuildParametersDialogMgr create(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		return new VmGuiBuildParametersDialogMgr(listener, title, options);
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
