package pvcs.applet;

import java.util.EventObject;

import pvcs.http.CmdResponse;

/** This class is a generic event wrapper for
 * a {@link CmdResponse}.
 */
public class CmdResponseEvent extends EventObject
{
    protected CmdResponse m_response;

    /**
     * The source becomes the EventObject source; the response is stored as given and may be null.
     */
    public CmdResponseEvent(Object source,
                            CmdResponse response)
    {
        super(source);
        this.m_response = response;
    }

    public CmdResponse getResponse()
    {
        return this.m_response;
    }

}
