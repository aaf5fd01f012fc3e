/*
 * Runs a list-children command and collects the ListChildrenItemResponse results passed to its own
 * Result callback. With one request, execution is left to Command's loop and items gather in one
 * vector. With an array, all requests are sent, and each completion event moves the current item
 * vector into m_allItems and starts a new one. Result also records the command response and adopts
 * its handle as m_cmdHandle.
 */
package pvcs.applet;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.applet.util.Debug;
import pvcs.http.CmdRequest;
import pvcs.http.CmdResponse;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenCmdResponse;
import pvcs.http.ListChildrenItemResponse;

/**
 * ListChildren command.
 */

public class ListChildren extends Command
	implements CmdResultListener, CmdCompleteListener
{
	private ListChildrenCmdResponse m_response;
	private Vector m_items=new Vector();
	private Vector m_allItems;
	private CmdRequest[] m_requests;

	public ListChildren(ListChildrenCmdRequest req, URL u)
	{
		super(req, u);
		this.addCmdResultListener(this);
		m_request=req;
	}

	public ListChildren(CmdRequest[] req, URL u)
	{
		// req must hold at least one element; req[0] serves as the primary request, and the whole
		// array is sent by mainCommandLoop.
		super(req[0], u);
		this.addCmdResultListener(this);
		this.addCmdCompleteListener(this);
		m_request=req[0];
		m_requests = req;
		m_allItems=new Vector();
	}

	protected void mainCommandLoop()
		  throws IOException
	{
		if(m_requests==null)
		{
			super.mainCommandLoop();
		}
		else
		{
			Debug.println("ListChildren.mainCommandLoop (): running");
			sendRequest(m_request, m_requests);
			beginCommand(new AppletCmdEvent(this, m_request.getCommandName(), m_cmdHandle));

			receiveAllResponses(m_requests);

			endCommand(new AppletCmdEvent(this, m_request.getCommandName(), m_cmdHandle));
		}
  	}

  	/**
  	 * Single-request mode returns the item responses themselves; array mode returns a vector of
  	 * per-request item vectors.
  	 */
  	public Vector getChildList()
  	{
  		if(m_requests==null)
  			return m_items;
  		else
  			return m_allItems;
  	}

    public String toString()
    {
        final String name = this.getClass().getName();
        String s = "rsp.class: " + (name == null ? "?" : name);
        // Reading the handle requires that a ListChildrenCmdResponse has already been received.
        final String handle = m_response.getHandle().toString();
        s += "rsp.handl: " + (handle == null ? "?" : handle);
        final String epath = m_response.getEntityPath();
        s += "rsp.epath: " + (epath == null ? "?" : epath);
        final String wpath = m_response.getWorkfilePath();
        s += "rsp.wpath: " + (wpath == null ? "?" : wpath);
        Enumeration e = m_items.elements();
        while(e.hasMoreElements())
        {
        	ListChildrenItemResponse item=(ListChildrenItemResponse)e.nextElement();
            s += "item.display: " + item.getDisplayName() + "\n"
            	+ "item.entityp: " + item.getEntityPath() + "\n"
            	+ "item.type:    " + item.getType() + "\n";
        }
        return s;
    }

    public void Complete(CmdCompleteEvent event) {
		// The vector itself is stored, then m_items is replaced, so later results go into a fresh
		// vector instead of the stored one.
		m_allItems.addElement(m_items);
		m_items=new Vector();
	}

    public void Result(CmdResultEvent event) {
        final CmdResponse response = event.getResponse();

        if (response instanceof ListChildrenCmdResponse)
        {
            m_response = (ListChildrenCmdResponse)response;
            m_cmdHandle = m_response.getHandle();
        }
        else if (response instanceof ListChildrenItemResponse)
        {
            m_items.addElement(response);
        }
     }
}
