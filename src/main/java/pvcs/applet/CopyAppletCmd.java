/*
 * Forwards result messages from a copy command to one forwarding listener. Before forwarding, it
 * sets display option 1 on a result response whose type is neither 8 nor 7 and whose item name
 * equals the localized preparing text. The forwarding listener is a single slot that is set and
 * cleared under the object lock, while Message reads it without taking the lock.
 */
package pvcs.applet;

import java.net.URL;

import pvcs.applet.i18n.I18n;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.ResultCmdResponse;

public class CopyAppletCmd extends SimpleCommand implements ResultMessageListener
{
    public final String PREPROCESSINGTEXT = I18n.getStr(this, "COPY_APPLET_CMD_PREPARE_TO_COPY", "Preparing to copy...");
    private ResultMessageListener m_revectorListener;

    public CopyAppletCmd(AppletParameterCmdRequest req, URL servletURL)
    {
        super(req, servletURL);
    }

    public void Message(ResultMessageEvent e)
    {
        if (e.getResponse() instanceof ResultCmdResponse) {
            ResultCmdResponse r = (ResultCmdResponse) e.getResponse();
            if (r.getResultType() != 8 &&
                    r.getResultType() != 7 &&
                        r.getItemName().equals(PREPROCESSINGTEXT)) {
                r.setDisplayOptions(1);
            }
        }
        if (m_revectorListener != null) {
            m_revectorListener.Message(e);
        }
    }

    public synchronized void addResultMessageRevectorListener(ResultMessageListener listener)
    {
        // Replaces any earlier listener, because only one forwarding target is kept.
        m_revectorListener = listener;
    }

    public synchronized void removeResultMessageRevectorListener()
    {
        m_revectorListener = null;
    }

}
