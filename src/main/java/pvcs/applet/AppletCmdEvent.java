package pvcs.applet;

import java.util.EventObject;

import pvcs.http.AppletCmdHandle;

/**
 * The event broadcasted by a <code>Command</code> when its state transitions occurs.
 */
public class AppletCmdEvent extends EventObject {

	protected String m_cmdName;

	protected AppletCmdHandle m_cmdHandle;
	
    /**
     * Constructor
     *
     * @param command  the Command which triggered this event
     */
    public AppletCmdEvent(Command command, String cmdName, AppletCmdHandle handle) {
        super(command);
        m_cmdName = cmdName;
        m_cmdHandle = handle;
    }

    public Command getCommand() {
        return (Command)getSource();
    }
    
    public String getCmdName() {
    	return m_cmdName;
    }

    public AppletCmdHandle getCmdHandle() {
    	return m_cmdHandle;
    }
}
