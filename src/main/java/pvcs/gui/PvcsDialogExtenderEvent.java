package pvcs.gui;

import java.util.EventObject;

/**
 * Event object for dialogextender-related events fired by PvcsDialog.
 */
public class PvcsDialogExtenderEvent extends EventObject
{
    /**
     * Null until a button name is set.
     */
    private String m_symbolicButtonName = null;
    /**
     * Never assigned here, so it is always null.
     */
    private String m_tabName;
    
    /**
     * Constructor
     */
    public PvcsDialogExtenderEvent(PvcsDialog source)
    {
        super(source);
    }

    /**
     * Returns the dialog that fires the event.
     */
    public PvcsDialog getDialog()
    {
        // Safe to cast because the constructor only accepts a PvcsDialog source.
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
