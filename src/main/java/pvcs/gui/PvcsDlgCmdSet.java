package pvcs.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdSet;

/**
 * Special command set that includes a listener list for PvcsDialogListener.
 */
public abstract class PvcsDlgCmdSet extends PvcsCmdSet implements PvcsDialogListener
{
    private Vector m_dialogListeners = new Vector();

    public PvcsDlgCmdSet(String oneUpNumber)
    {
        // The one-up number is passed through to the base command set.
        super(true, oneUpNumber);
    }

    /**
     * Adds a PvcsDialogListener. The listener will be notified of events
     * firing through this notifier when dialogs are opened.
     * @param dlg   Item to add in the vector of PvcsDialogListener objects.
     */
    public synchronized void addDialogListener(PvcsDialogListener dlg)
    {
        m_dialogListeners.addElement(dlg);
    }

    /**
     * Removes a PvcsDialogListener.
     * @param dlg   Item to be removed from the vector of PvcsDialogListener
     * objects.
     */
    public synchronized void removeDialogListener(PvcsDialogListener dlg)
    {
        m_dialogListeners.removeElement(dlg);
    }

    /** Occurs after the dialog layout has been performed */
    public void initDialog(PvcsDialogEvent e)
    {
        // The size is read on each pass, so a listener added or removed during the loop changes
        // which listeners are called.
        for (int i= 0; i < m_dialogListeners.size(); i++)
        {
            ((PvcsDialogListener)m_dialogListeners.elementAt(i)).initDialog(e);
        }
    }
    
    /** Occurs after a tab page is selected. */
    public void enterTab(PvcsDialogEvent e)
    {
        for (int i= 0; i < m_dialogListeners.size(); i++)
        {
            ((PvcsDialogListener)m_dialogListeners.elementAt(i)).enterTab(e);
        }
    }
    
    /** Occurs after the user clicks a button */
    public void onFormButton(PvcsDialogEvent e)
    {
        for (int i= 0; i < m_dialogListeners.size(); i++)
        {
            ((PvcsDialogListener)m_dialogListeners.elementAt(i)).onFormButton(e);
        }
    }

    /** Validates specific fields on the form. Do any work performed by onOK here. */
    public boolean onOK(PvcsDialogEvent e)
    {
        boolean rc= true;
        
        for (int i= 0; i < m_dialogListeners.size(); i++)
        {
            // The first listener returning false stops the loop; with no listeners the result is
            // true.
            rc= ((PvcsDialogListener)m_dialogListeners.elementAt(i)).onOK(e);
            if (!rc)
                break;
        }
        
        return rc;
    }

    /** Occurs after onOK completes successfully for all controls and classes. */
    public void postProcessing(PvcsDialogEvent e)
    {
        for (int i= 0; i < m_dialogListeners.size(); i++)
        {
            ((PvcsDialogListener)m_dialogListeners.elementAt(i)).postProcessing(e);
        }
    }
    
    /*
     * Fires the postProcessing event.
     */
    public void postProcessing(PvcsDialog source)
    {
        // Wraps the dialog in a fresh event so callers need not build one.
        postProcessing(new PvcsDialogEvent(source));
    }

}
