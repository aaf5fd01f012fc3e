/*
 * Represents one project folder in the tree and picks its icons from the folder's config, version
 * and access flags. It fetches subfolders from the server with a ListChildren command.
 * threadLoadChildren runs that command on a background thread and gets the result back in
 * threadComplete, while runLoadChildrenSynchronously runs it on the caller's thread. Both paths
 * turn each returned item into a child FolderNode, strip a trailing "..." from this node's name
 * and reset the view's cursor.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import pvcs.applet.Command;
import pvcs.applet.ListChildren;
import pvcs.applet.uibase.AppletImages;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenItemResponse;
import pvcs.indius.tree.DefaultTreeNode;
import pvcs.util.IndiusArray;

public class FolderNode extends BaseTreeNode
{
    protected boolean m_hasConfig;
    protected boolean m_is65;
    protected boolean m_is53Folder;
    /**
     * Starts false, but the constructor always overwrites it through setCanAccess.
     */
    protected boolean m_canAccess = false;
    /**
     * The model sets this after a server access check and skips the check while it is true.
     */
    protected boolean m_hasAccessBeenChecked = false;

    public FolderNode(BaseTreeApplet tree,
		      BaseView view,
		      String name,
		      String path,
		      int image,
		      boolean hasConfig,
		      boolean is65,
		      boolean is53Folder,
		      boolean canAccess)
    {
	super(tree, view, name, path, image, "/");
	m_hasConfig = hasConfig;
	m_is65 = is65;
	m_is53Folder = is53Folder;
	// Must come after the three flags above are set, because it reads m_hasConfig and m_is65 to
	// pick the icons.
	setCanAccess(canAccess);
    }

    public boolean is53Folder()
    {
	return m_is53Folder;
    }

    public boolean hasConfig()
    {
	return m_hasConfig;
    }

    public boolean hasAccessBeenChecked()
    {
	return m_hasAccessBeenChecked;
    }

    public void setHasAccessBeenChecked(boolean hasAccessBeenChecked)
    {
	m_hasAccessBeenChecked = hasAccessBeenChecked;
    }

    public boolean canAccess()
    {
	return m_canAccess;
    }

    /**
     * Changing access also recomputes both icons, and the model reloads the node afterwards so the
     * new icons get drawn.
     */
    public void setCanAccess(boolean canAccess)
    {
	m_canAccess = canAccess;

	// 5.3 folders use the same pair of icons whatever their access. Other folders pass 0 for the
	// unselected icon and 1 for the selected one.
	if (m_is53Folder)
	{
	    // 5.3 folder images
	    m_unselectedImage = AppletImages.getImage("folder53.gif");
	    m_selectedImage = AppletImages.getImage("folder53_s.gif");
	}
	// Default folder images
	else
	{
	    m_unselectedImage = AppletImages.getProjectImage(0,
							     m_hasConfig,
							     m_is65,
							     m_canAccess);
	    m_selectedImage = AppletImages.getProjectImage(1,
							   m_hasConfig,
							   m_is65,
							   m_canAccess);
	}
    }

    /**
     * Returns at once. The wait cursor set here is cleared in threadComplete when the command
     * finishes, or in the catch below if the URL cannot be built.
     */
    public void threadLoadChildren(final String arcPath)
    {
	String projectPath = m_treeApplet.getProjectPathFromEntityPath(arcPath);
	String fullUrl = m_treeApplet.getBaseUrl() + projectPath;
	Thread thread = null;
	URL url = null;
	try {
	    url = new URL(fullUrl);

	    final Command command =
		new ListChildren(new ListChildrenCmdRequest(projectPath, 1,
							    false),
				 url);
	    command.setApplet(m_treeApplet);

	    // The handler runs the command and reports back to this node's threadComplete.
	    NotifierHandler handler = new NotifierHandler(command);
	    handler.addNotifierThreadListener(this);
	    thread = new Thread(handler);
	    // A failure to name the thread is ignored, so loading still goes ahead.
	    try {
		thread.setName("ListChildren");
	    } catch (Exception e) {}
	    m_isLoadingChildren = true;
	    m_baseView.setWaitCursor();

	    // Let the view prepare before the loading thread starts
	    final Thread innerThread = thread;
	    final BaseView baseView = m_baseView;
	    // Running preLoadChildren first lets the view prepare for this node before the loading
	    // thread starts.
	    Thread wrapperThread = new Thread(new Runnable() {
			public void run()
			{
			    baseView.preLoadChildren(FolderNode.this);
			    innerThread.start();
			}
		    });

	    wrapperThread.start();
	} catch (MalformedURLException mue) {
	    // No thread was started here, so the cursor must be reset in this block.
	    m_baseView.setDefaultCursor();
	    System.out.println("Bad URL: " + mue);
	    mue.printStackTrace();
	}
    }

    public void threadComplete(NotifierThreadEvent e)
    {
	try {
	    Vector list = ((ListChildren)e.getCommand()).getChildList();
	    IndiusArray children = new IndiusArray();
	    for (int i = 0; i < list.size(); i++)
	    {
		ListChildrenItemResponse item =
		    (ListChildrenItemResponse)list.elementAt(i);
		// Each child gets a null path and image index 1. Its access flag is the inverse of the
		// server's access-denied flag.
		FolderNode node = new FolderNode(m_treeApplet, m_baseView,
						 item.getDisplayName(),
						 null, 1,
						 item.getHasConfig(),
						 item.getIs65Project(),
						 item.getIs53Folder(),
						 !item.getAccessDenied());

		node.m_hasChildren = item.hasChildren();
		children.addElement(node);
		// Children that the server reports as having none of their own are marked loaded at once.
		if (!node.m_hasChildren)
		{
		    node.m_childrenLoaded = true;
		}
	    }

	    // Strips a trailing "..." marker, so "Docs..." becomes "Docs".
	    if (m_name.endsWith("..."))
	    {
		m_name = m_name.substring(0, m_name.length() - 3);
	    }

	    Debug.println("FolderNode: thread done", 4);
	    // An empty listing leaves any existing children in place.
	    if (list.size() > 0)
	    {
		m_children = children;
	    }
	    m_hasChildren = true;
	    m_childrenLoaded = false;
	    m_isLoadingChildren = false;
	    m_threadLoaded = true;
	    // The model is reloaded before listeners are notified, so the listeners see the new
	    // children.
	    m_baseView.getBaseTreeModel().reload(this);
	    notifyLoadChildrenListeners();
	}
	finally
	{
	    // Restores the cursor even if a cast or the reload throws.
	    m_baseView.setDefaultCursor();
	}
    }

    /**
     * Loads the same way as threadComplete, but on the calling thread. It neither reloads the
     * model nor notifies listeners.
     */
    public void runLoadChildrenSynchronously(String arcPath)
    {
	String projectPath = m_treeApplet.getProjectPathFromEntityPath(arcPath);
	String fullUrl = m_treeApplet.getBaseUrl() + projectPath;
	URL url = null;
	try {
	    url = new URL(fullUrl);

	    final ListChildren command =
		new ListChildren(new ListChildrenCmdRequest(projectPath, 1,
							    false),
				 url);
	    command.setApplet(m_treeApplet);

	    command.run();

	    try {
		Vector list = command.getChildList();
		// A null listing returns early, and the finally block still resets the cursor.
		if (list == null)
		{
		    return;
		}
		IndiusArray children = new IndiusArray();
		for (int i = 0; i < list.size(); i++)
		{
		    ListChildrenItemResponse item =
			(ListChildrenItemResponse)list.elementAt(i);
		    FolderNode node = new FolderNode(m_treeApplet, m_baseView,
						     item.getDisplayName(),
						     null, 1,
						     item.getHasConfig(),
						     item.getIs65Project(),
						     item.getIs53Folder(),
						     !item.getAccessDenied());

		    node.m_hasChildren = item.hasChildren();
		    children.addElement(node);
		    if (!node.m_hasChildren)
		    {
			node.m_childrenLoaded = true;
		    }
		}
		if (m_name.endsWith("..."))
		{
		    m_name = m_name.substring(0, m_name.length() - 3);
		}
		if (list.size() > 0)
		{
		    m_children = children;
		}
		m_hasChildren = true;
		m_childrenLoaded = false;
		m_isLoadingChildren = false;
		m_threadLoaded = true;
	    }
	    finally
	    {
		m_baseView.setDefaultCursor();
	    }
	} catch (MalformedURLException mue) {
	    m_baseView.setDefaultCursor();
	    System.out.println("Bad URL: " + mue);
	    mue.printStackTrace();
	}
    }
}
