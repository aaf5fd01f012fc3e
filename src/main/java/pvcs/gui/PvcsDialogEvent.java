package pvcs.gui;

import java.util.EventObject;

/**
 * Event object for dialog-related events fired by PvcsDialog.
 */
public class PvcsDialogEvent extends EventObject
{
    /**
     * Null until setSymbolicButtonName is called, so events not caused by a button carry no name.
     */
    private String m_symbolicButtonName = null;
    
    /**
     * Constructor
     */
    public PvcsDialogEvent(PvcsDialog source)
    {
        super(source);
    }

    /**
     * Returns the dialog that fires the event.
     */
    public PvcsDialog getDialog()
    {
        // The cast holds because the only constructor takes a PvcsDialog as the source.
        return (PvcsDialog)getSource();
    }
    /**
     * Returns the symbolic button name.
     */
    public String getSymbolicButtonName()
    {
        return m_symbolicButtonName;
    }
    /**
     * Sets the symbolic button name specifying which button was pressed to cause
     * this event to fire.
     */
    public void setSymbolicButtonName(String buttonName)
    {
        m_symbolicButtonName = buttonName;
    }
    
}
