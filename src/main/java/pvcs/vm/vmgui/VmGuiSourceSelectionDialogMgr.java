/*
 * Wraps a VmGuiSourceSelectionDlg in a PvcsDialogMgr: each constructor builds the dialog with the
 * same arguments and hands it to the superclass, and the static create methods simply call those
 * constructors.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.vm.VmMerantBuildCmdOptions;

public class VmGuiSourceSelectionDialogMgr extends PvcsDialogMgr
  {

	// The options for the dialog manager.
	protected VmMerantBuildCmdOptions m_options;
	protected PvcsSelectionSet m_selectionSet;

	public VmGuiSourceSelectionDialogMgr(PvcsDialogListener listener, String sourceDir, VmMerantBuildCmdOptions options, PvcsSelectionSet selectionSet)
	  {
		// Without a frame argument, the dialog parents itself to the active frame and keeps the
		// selection set for its browse dialog.
		super(new VmGuiSourceSelectionDlg(listener, sourceDir, options, selectionSet));
		m_options = options;
	  }

	public VmGuiSourceSelectionDialogMgr(Frame frame, PvcsDialogListener listener, String sourceDir, VmMerantBuildCmdOptions options)
	  {
		super(new VmGuiSourceSelectionDlg(frame, listener, sourceDir, options));
		m_options = options;
	  }


	public static VmGuiSourceSelectionDialogMgr create(Frame parentFrame, PvcsDialogListener listener, String sourceDir, VmMerantBuildCmdOptions options)
	  {
		return new VmGuiSourceSelectionDialogMgr(parentFrame, listener, sourceDir, options);
	  }

	public static VmGuiSourceSelectionDialogMgr create(PvcsDialogListener listener, String sourceDir, VmMerantBuildCmdOptions options, PvcsSelectionSet selectionSet)
	  {
		return new VmGuiSourceSelectionDialogMgr(listener, sourceDir, options, selectionSet);
	  }


	/**
	 * Replaces only the manager's reference; the dialog built in the constructor keeps the options
	 * object it was given.
	 */
	public void setOptions(VmMerantBuildCmdOptions options)
	  {
		m_options = options;
	  }

  }
