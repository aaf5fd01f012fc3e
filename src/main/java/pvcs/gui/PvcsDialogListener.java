package pvcs.gui;

import java.util.EventListener;

/**
 * Listener interface for all events in a dialog.
 */
public interface PvcsDialogListener extends EventListener
{
    /**
     * Occurs after the dialog layout has been performed
     */
    public abstract void initDialog(PvcsDialogEvent e);

    /**
     * Occurs after a tab page is selected.
     */
    public abstract void enterTab(PvcsDialogEvent e);

    /**
     * Occurs after the user clicks a button
     */
    public abstract void onFormButton(PvcsDialogEvent e);

    /**
     * Occurs instead of the default processing for OK when the dialog is
     * closed.
     */
    public abstract boolean onOK(PvcsDialogEvent e);

    /**
     * Occurs after onOK completes successfully.
     */
    public abstract void postProcessing(PvcsDialogEvent e);

}
