/*
 * Manages a versioned-item dialog whose options are refreshed from their entity before the dialog
 * is built or given new options. Saving runs the nested work-path manager first and stops if that
 * fails. Otherwise it overwrites the entity's work item description with the archive description
 * from the options. A description failure is shown as an error but does not fail the save.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.exception.PvcsException;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.i18n.MsgProcessor;
import pvcs.vm.VersionedItemCmdOptions;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.SetDescriptionCmdOptions;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;

public class VmGuiVersionedItemDialogMgr extends PvcsDialogMgr
{
	/**
	 * Same options object handed to the dialog; setOptions replaces it and saveResults reads it.
	 */
	protected VersionedItemCmdOptions m_options;

	public VmGuiVersionedItemDialogMgr( PvcsDialogListener l, String cmd, VersionedItemCmdOptions options )
	{
		super( new VmGuiVersionedItemDialog(l, cmd, options) );
		m_options = options;
	}
	public VmGuiVersionedItemDialogMgr( Frame f, PvcsDialogListener l, String cmd, VersionedItemCmdOptions options )
	{
		super( new VmGuiVersionedItemDialog(f, l, cmd, options) );
		m_options = options;
	}

	public static VmGuiVersionedItemDialogMgr create( Frame f, PvcsDialogListener l, String cmd, VersionedItemCmdOptions options )
	{
		initOptions( options );
		return( new VmGuiVersionedItemDialogMgr(f, l, cmd, options) );
	}

	public static VmGuiVersionedItemDialogMgr create( PvcsDialogListener l, String cmd, VersionedItemCmdOptions options )
	{
		initOptions( options );
		return( new VmGuiVersionedItemDialogMgr(l, cmd, options) );
	}

	public void setOptions( VersionedItemCmdOptions options )
	{
		// Stored before the dialog is updated so later saves use the new options.
		m_options = options;
		initOptions( options );
		((VmGuiVersionedItemDialog)getDialog()).setOptions( options );
	}

	public boolean saveResults()
	{
		VmGuiVersionedItemDialog vmDialog = (VmGuiVersionedItemDialog)getDialog();
		// A false result here returns before any description is written.
		if ( !vmDialog.getWorkPathDialogMgr().saveResults() )
			return( false );

		try
		{	
			SetWorkItemDescriptionCmdOptions sdOptions = new SetWorkItemDescriptionCmdOptions( m_options.getArchiveDescription(),
      	                                                                             SetDescriptionCmdOptions.OVERWRITE,
            	                                                                       false );
			VmVersionedItem vmItem = VmTypeManager.getVmVersionedItem(m_options.getEntity());
			vmItem.setWorkItemDescription(sdOptions);
		}
		catch(PvcsException ex)
		{
			// Reported only; the method still returns true below.
			MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
		}
		return( true );
	}

	public static void initOptions( VersionedItemCmdOptions options )
	{
		// Each factory and setOptions route through here, so a null options argument fails with
		// NullPointerException.
		options.initFromEntity();
	}
}
