package pvcs.applet;

import java.util.EventListener;

/**
 * Listener told when results are cancelled.
 */
public interface ResultsCancelListener extends EventListener
{
    /**
     * Called when the results are cancelled.
     */
    public void resultsCancel();
    
}
