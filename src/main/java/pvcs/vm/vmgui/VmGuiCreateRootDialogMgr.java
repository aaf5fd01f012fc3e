/*
 * Wraps a VmGuiCreateRootDialog built from the given listener, parent name and options, and hands
 * it to PvcsDialogMgr. The two static create methods differ only in whether a parent frame is
 * passed explicitly. The manager keeps its own reference to the options, and setOptions keeps that
 * reference and the dialog's options in step. getContainer exposes the dialog's view named
 * GENERAL_LABEL.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;

import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.suite.CmdOptionsRoot;

public class VmGuiCreateRootDialogMgr extends PvcsDialogMgr
{

	CmdOptionsRoot m_options;
		
	public VmGuiCreateRootDialogMgr(PvcsDialogListener l, String parentName, CmdOptionsRoot options)
	{
		super(new VmGuiCreateRootDialog(l, parentName, options));
		m_options = options;
	}

	public VmGuiCreateRootDialogMgr(Frame parent, PvcsDialogListener l, String parentName, CmdOptionsRoot options)
	{
		super(new VmGuiCreateRootDialog(parent, l, parentName, options));
		m_options = options;
	}

	public static VmGuiCreateRootDialogMgr create(Frame parent, PvcsDialogListener listener, String parentName,
											CmdOptionsRoot options)
	{		
		return new VmGuiCreateRootDialogMgr(parent, listener, parentName, options);
	}

	public static VmGuiCreateRootDialogMgr create(PvcsDialogListener listener, String parentName,
											CmdOptionsRoot options)
	{
		return new VmGuiCreateRootDialogMgr(listener, parentName, options);
	}
	
	/**
	 * Updates the manager's reference and also pushes the options into the dialog, so the two
	 * never diverge.
	 */
	public void setOptions(CmdOptionsRoot options)
	{
		m_options = options;
		((VmGuiCreateRootDialog) (getDialog())).setOptions(options);
	}
	
	public Container getContainer()
	{
		return m_dialog.getViewByName(VmGuiCreateRootDialog.GENERAL_LABEL);
	}
	
	/**
	 * Always returns true without touching m_options.
	 */
	public boolean saveResults()
	{	
		// nothing to do 
		return true;
	}
				
}
