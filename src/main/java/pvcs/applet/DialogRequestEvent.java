/*
 * Command-response event type that lets listeners tell a dialog request apart from other
 * responses.
 */
package pvcs.applet;

import pvcs.http.CmdResponse;

public class DialogRequestEvent extends CmdResponseEvent
{

    public DialogRequestEvent(Object source, CmdResponse r)
    {
        super (source, r);
    }

}
