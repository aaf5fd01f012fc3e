package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.exception.PvcsException;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.i18n.MsgProcessor;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionCmdOptions;

/**
 * The PvcsDialogMgr for the Revision Details dialog.
 */
public class RevisionDetailsDialogMgr extends PvcsDialogMgr
{
	protected RevisionDetailsDialog m_dialog;
    	protected RevisionCmdOptions m_options;
    
	/**
	 * Creates a new RevisionDetailsDialogMgr as a child of the current active Frame.
	 *
	 * @param listener the listener that listens for OK/Cancel events.
	 * @param name the name of this dialog's RevisionDetailsDialog subcomponent.
	 * @param options the options to use to initialize the dialog.
	 * @see pvcs.gui.PvcsFocus
	 */	
    	public RevisionDetailsDialogMgr( PvcsDialogListener listener, String name, RevisionCmdOptions options )
	{
		// The same options object is shared with the dialog, so the description written by the
		// dialog's onOK is the one saveResults reads.
		super( new RevisionDetailsDialog( listener, name, options ) );
		m_options = options;
	}

	/**
	 * Creates a new RevisionDetailsDialogMgr.
	 *
	 * @param owner the Frame from which this dialog is to be parented.
	 * @param listener the listener that listens for OK/Cancel events.
	 * @param name the name of this dialog's RevisionDetailsDialog subcomponent.
	 * @param options the options to use to initialize the dialog.
	 */	
    	public RevisionDetailsDialogMgr( Frame owner, PvcsDialogListener listener, String name, RevisionCmdOptions options )
	{
		super( new RevisionDetailsDialog( owner, listener, name, options ) );
		m_options = options;
	}
    
    /**
     * Keeps the manager and the dialog pointing at the same options.
     */
    public void setOptions(RevisionCmdOptions options)
    {
        m_options = options;

        RevisionDetailsDialog dlg = (RevisionDetailsDialog)getDialog();
        dlg.setOptions(options);
    }

	/**
	 * Handle saving the revision item.
	 */
	public boolean saveResults()
	{
		// Writes the description with OVERWRITE. A PvcsException is shown to the user, and true is
		// returned even when the write fails.
		try
		{
			// Write the edited change description back to the revision item.
			m_options.getRevisionItem().setChangeDescription(
			  new SetChangeDescriptionCmdOptions(
				null ,
				m_options.getChangeDescription(),
				SetDescriptionCmdOptions.OVERWRITE,
				false )
							);
		}
		catch(PvcsException pe)
		{
			MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
		}
        	return true;
    }
}
