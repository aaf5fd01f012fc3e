package pvcs.gui;

import java.awt.Container;

import pvcs.exception.PvcsRepeatActionRuntimeException;
import pvcs.i18n.MsgProcessor;

/**
 * Provide helper methods for working with a dialog in place of a PvcsDialog object.
 */
public class PvcsDialogMgr implements PvcsDetailEditor
{
    /**
     * Reference to the dialog
     */
    protected PvcsDialog m_dialog;
        
    /**
     * Constructor to create an unset dialog manager.
     */
    public PvcsDialogMgr()
    {
    }
    /**
     * Constructor.
     */
    public PvcsDialogMgr(PvcsDialog dlg)
    {
        setDialog(dlg);
    }

    /**
     * Returns the dialog from which the results are obtained.
     */
    public PvcsDialog getDialog()
    {
        return m_dialog;
    }
    /**
     * Sets the dialog for which the results are obtained.
     */
    public void setDialog(PvcsDialog dlg)
    {
        m_dialog = dlg;
    }
    /**
     * Opens the dialog as a modal window. Reopens it as long as saving the
     * results asks for the action to be repeated.
     */
    public boolean showDialog()
    {
        boolean result;
        
        // Loops until the dialog is cancelled or saveResults finishes without asking for a repeat.
        while (true)
        {
            int modalResult = getDialog().doModal();
            // Any non-zero modal result counts as cancel.
            if (modalResult != PvcsDialog.OK)
            {
                result = false;
                onCancel();
                break;
            }
            
            try
            {                    
                result = saveResults();
                break;
            }
            catch(PvcsRepeatActionRuntimeException ex)
            {
                // The message is shown and the dialog is opened again with its state as left.
                MsgProcessor.getMsgProcessor().show(ex.getCaughtException().getMessage(), MsgProcessor.ERROR);
            }
        }
        
        return result;
    }
    /**
     * Implemented by inheriting classes. Override to specify additional work to
     * be done when the cancel button is pressed. By default, it does nothing.
     */
    public void onCancel()
    {
    }
    /**
     * Implemented by inheriting classes. Override to specify additional work to
     * be done when the OK button is pressed. By default, it does nothing.
     * Returns true by default.
     * <P>
     * The specific purpose of this method is to grab information from the
     * dialog and cache it expressly for the purpose of having post-processing
     * perform PVCS operations.
     */
    public boolean saveResults()
    {
        return true;
    }
    /**
     * Returns the Container object of this dialog.
     */
    public Container getContainer()
    {
        return m_dialog.getContainer();
    }
    /**
     * Given a PvcsDetailEditor object being displayed in a dialog, this
     * method returns the display name for the window.
     */
    public String getContainerDisplayName()
    {
        return m_dialog.getContainerDisplayName();
    }
    /**
     * Sets whether this dialog is editable.
     */
    public void setEditable(boolean editable)
    {
        m_dialog.setEditable(editable);
    }
    /**
     * Returns whether the form is editable.
     */
    public boolean isEditable()
    {
        return m_dialog.isEditable();
    }
    /**
     * Set flag to indicate whether the form has changed. This method is
     * designed to set whether controls have changed. It should only be set to
     * TRUE when this happens. Setting it to FALSE generally has no value
     * because the call would need to be in a post-processing method. The caller
     * would not know when to call it.
     */
    public void setChanged(boolean isChanged)
    {
        m_dialog.setChanged(isChanged);
    }
    /**
     * Returns whether the form has changed.
     */
    public boolean isChanged()
    {
        return m_dialog.isChanged();
    }
    /**
     * Resets the state of the dialog.
     */
    public void initState()
    {
        m_dialog.initState();
    }
    
    /**
     * This method validates all the fields, and returns whether all the data is
     * valid.
     */
    public boolean onOK()
    {
        boolean result = m_dialog.onOK();
        if (result)
        {
            // saveResults runs only after the dialog accepted the data; its result decides the
            // outcome.
            result = saveResults();
        }
    
        return result;
    }
    /**
     * Returns the selection with focus from this dialog, or null if the
     * dialog is not a PvcsDetailEditor.
     */
    public Object getSelectionWithFocus()
    {
        Object selection = null;
        // Returns null when the dialog is not a PvcsDetailEditor.
        if (m_dialog instanceof PvcsDetailEditor)
        {
            selection = ((PvcsDetailEditor)m_dialog).getSelectionWithFocus();
        }
        return selection;
    }        
    
}
