package pvcs.suite.gui;

import pvcs.cmd.PvcsCmdResultListener;

/*****************************************************************************/
/**
 * Interface for a UI that displays the results passed on by a
 * PvcsResultsHandler.  It lets the UI know when the processing
 * has ended.
 */
public interface PvcsResultsListener
    extends PvcsCmdResultListener
{
    /**
     * Called so the UI can display its own form of the results.
     */
    void showDialog();
    /**
     * Called once the command has finished or stopped.
     */
    void endProcessing();
}
