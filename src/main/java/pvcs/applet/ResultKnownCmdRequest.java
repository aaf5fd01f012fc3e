package pvcs.applet;

import pvcs.http.CmdRequest;

/**
 * A request that carries an already known result message event.
 */
public class ResultKnownCmdRequest extends CmdRequest
{
    /**
     * The command name differs from the class name; it is what the request reports as its command
     * name.
     */
    public final static String CMDNAME = "FAILEDCMDREQUEST";
    
    private ResultMessageEvent m_event;
    
    public ResultKnownCmdRequest(ResultMessageEvent event)
    {
        m_event = event;
    }
    
    public String getCommandName()
    {
        return CMDNAME;
    }
    
    public ResultMessageEvent getEvent()
    {
        return m_event;
    }
      
}
