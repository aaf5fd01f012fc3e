package pvcs.applet;

import pvcs.http.CmdResponse;

/**
 * An event which wraps a CmdResponse carrying a result message.
 */
public class ResultMessageEvent extends CmdResponseEvent
{
    
    /**
     * This adds no behaviour; the subtype lets listeners tell result messages apart from other
     * response events.
     */
    public ResultMessageEvent(Object source, CmdResponse resp)
    {
        super(source, resp);
    }
    
}
