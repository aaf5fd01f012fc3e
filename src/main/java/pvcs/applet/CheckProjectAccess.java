/*
 * Asks the server whether access to a project is allowed and keeps the answer: the constructor
 * registers the instance as its own listener, so Result stores the access response and its handle
 * for isAccessDenied.
 */
package pvcs.applet;

import java.net.URL;

import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.http.CheckProjectAccessCmdResponse;
import pvcs.http.CmdResponse;

public class CheckProjectAccess extends Command implements CmdResultListener
{
    private CheckProjectAccessCmdResponse m_response;
    private int m_treeModelIndex;

    public CheckProjectAccess(final CheckProjectAccessCmdRequest request,
                              final URL appletCodeBase,
                              int treeModelIndex)
    {
        super(request, appletCodeBase);
        this.m_request = request;
        m_treeModelIndex = treeModelIndex;
        addCmdResultListener(this);
    }

    public boolean isAccessDenied()
    {
        // m_response stays null until Result receives a CheckProjectAccessCmdResponse, so calling
        // this earlier throws NullPointerException.
        return m_response.getAccessDenied();
    }

    public int getTreeModelIndex()
    {
        return m_treeModelIndex;
    }

    public void Result(final CmdResultEvent event)
    {
        final CmdResponse response = event.getResponse();

        if (response instanceof CheckProjectAccessCmdResponse)
        {
            m_response = (CheckProjectAccessCmdResponse) response;
            m_cmdHandle = m_response.getHandle();
        }

    }

}
