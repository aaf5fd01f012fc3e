/*
 * Runs a list-workspaces command and collects the results passed to its own Result callback. The
 * ListWorkspacesCmdResponse is stored and its handle becomes m_cmdHandle, while each
 * ListWorkspaceItemResponse is appended to m_items in arrival order. Sending the request is left
 * to Command; callers read getCmdResponse and getChildList afterwards.
 */
package pvcs.applet;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.http.CmdResponse;
import pvcs.http.ListWorkspaceItemResponse;
import pvcs.http.ListWorkspacesCmdRequest;
import pvcs.http.ListWorkspacesCmdResponse;

/**
 *
 * ListWorkspaces command.
 */

public class ListWorkspaces extends Command
	implements CmdResultListener
{
	private ListWorkspacesCmdResponse m_response;
	private Vector m_items;

	public ListWorkspaces(ListWorkspacesCmdRequest req, URL u)
	{
		super(req, u);
		m_items=new Vector();
		this.addCmdResultListener(this);
		m_request=req;
	}

	/**
	 *  Returns the command response received from the servlet,
	 *  or null if none has been received yet.
	 */
	public ListWorkspacesCmdResponse getCmdResponse()
	{
		return m_response;
	}

	/**
	 * @return the workspace item responses received so far
	 */
	public Vector getChildList()
	{
			return m_items;
	}

    public String toString()
    {
        final String name = this.getClass().getName();
        String s = "rsp.class: " + (name == null ? "?" : name) + "\n";
        // Reading the handle requires that a ListWorkspacesCmdResponse has already been received.
        final String handle = m_response.getHandle().toString();
        s += "rsp.handl: " + (handle == null ? "?" : handle) + "\n";

        final String fn = m_response.getFullName();
        s += "rsp.fullName: " + (fn == null ? "?" : fn) + "\n";

        s += "rsp.hasChildren: " + m_response.hasChildren() + "\n";
        s += "rsp.isDefault: " + m_response.isDefault() + "\n";

        Enumeration e = m_items.elements();
        while(e.hasMoreElements())
        {
        	ListWorkspaceItemResponse item = (ListWorkspaceItemResponse)e.nextElement();
            s += "item.workspaceName: " + item.getWorkspaceName() + "\n"
            	+ "item.isPublic: " + item.isPublic() + "\n"
            	+ "item.isDefault:    " + item.isDefault() + "\n";
        }
        return s;
    }

    public void Result(CmdResultEvent event)
    {
        final CmdResponse response = event.getResponse();

        // Responses of any other type are ignored.
        if (response instanceof ListWorkspacesCmdResponse)
        {
            m_response = (ListWorkspacesCmdResponse)response;
            m_cmdHandle = m_response.getHandle();
        }
        else if (response instanceof ListWorkspaceItemResponse)
        {
            m_items.addElement(response);
        }
     }
}
