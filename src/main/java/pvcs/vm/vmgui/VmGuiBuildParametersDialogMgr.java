package pvcs.vm.vmgui;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

/**
	* This class manages the <code>VmGuiBuildParameterDlg</code> build parameters page.
	*/
public class VmGuiBuildParametersDialogMgr extends PvcsDialogMgr {

	/**
		 * Constructor.
		 *
		 */
	public VmGuiBuildParametersDialogMgr(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		super(new VmGuiBuildParameterDlg(listener, title, options));
	}

	/**
		 * Creates an instance of this class.
		 *
		 * @return VmGuiBuildParametersDialogMgr
		 */
	public static VmGuiBuildParametersDialogMgr create(PvcsDialogListener listener, String title, VmMerantBuildCmdOptions options) {
		return new VmGuiBuildParametersDialogMgr(listener, title, options);
	}
}
