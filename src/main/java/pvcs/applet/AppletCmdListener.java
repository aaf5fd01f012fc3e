package pvcs.applet;

import java.util.EventListener;

/**
 * A listener to monitor the state of a command running on the server
 */
public interface AppletCmdListener extends EventListener{
    /**
     * Invoked when the command starts executing
     * @param e  the event describing the command
     */
    public void beginCommand(AppletCmdEvent e);
    
    /**
     * Invoked when the command is fully executed
     */
    public void endCommand(AppletCmdEvent e);
}
