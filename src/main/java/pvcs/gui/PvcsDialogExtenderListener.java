package pvcs.gui;

import java.util.EventListener;

/**
 * Listener interface for all events in a dialog.
 */
public interface PvcsDialogExtenderListener extends EventListener
{
    /**
     * Occurs after a tab page is selected.
     */
    public abstract void tabSelected(PvcsDialogExtenderEvent e);
    /**
     * Occurs after the user clicks a button
     */
    public abstract void onFormButton(PvcsDialogExtenderEvent e);
    /**
     * Validates specific fields on the form. Do any work performed
     * by onOK here.
     */
    public abstract boolean onOK(PvcsDialogExtenderEvent e);
    
    /**
     * Occurs after onOK completes successfully for all controls and classes.
     */
    public abstract void postProcessing(PvcsDialogExtenderEvent e);

}
