package pvcs.applet;

import java.util.EventListener;

/**
 * Listener told when results are closed.
 */
public interface ResultsCloseListener extends EventListener
{
    /**
     * Called when the results are closed.
     */
    public void resultsClose();
    
}
