/*
 * Tree node base that tracks how its children are loaded and builds its server path from its
 * ancestors. getChildren either returns the cached list while starting a background load through
 * the subclass's threadLoadChildren, or, once m_threadLoaded is set, settles m_hasChildren and
 * m_childrenLoaded from that list. getChildrenSynchronously loads inline instead.
 * CopyMoveFolderNode fills m_children and sets m_threadLoaded when a load ends, and
 * setChildrenLoaded(false) undoes that so the next getChildren loads again. getFullPath joins each
 * ancestor's path with this node's delimiter, and getDisplayPath drops the root segment from the
 * result.
 */
package pvcs.applet.ui;

import java.awt.Color;
import java.util.Vector;

import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.indius.tree.DefaultTreeNode;
import pvcs.util.IndiusArray;

abstract public class BaseTreeNode
	extends DefaultTreeNode
	implements NotifierThreadListener
{
	///////////////////
	// Member Data   //
	///////////////////

	protected static final Color c_maskColor = Color.magenta;
	protected BaseTreeApplet m_treeApplet;
	protected BaseView       m_baseView;
	protected String         m_url;
	/**
	 * Starts as the node name and serves as this node's segment in getFullPath; setPath lets the
	 * root use a different segment.
	 */
	protected String         m_path  = null;
	protected String         m_delim = null;
	protected IndiusArray    m_children;
	/**
	 * While true, getChildren returns the cached list without starting another load.
	 */
	protected boolean        m_isLoadingChildren = false;
	/**
	 * Set once a load has filled m_children; getChildren then stops loading and reports the cached
	 * list as final.
	 */
	protected boolean        m_threadLoaded      = false;
	protected int			  m_indent;

	protected Vector		loadChildrenListeners = new Vector();

/**
 * BaseTreeNode constructor
 */
public BaseTreeNode(
	BaseTreeApplet treeApplet,
	BaseView baseView,
	String name,
	String url,
	int indent,
	String delim	)
{
	m_treeApplet = treeApplet;
	m_baseView = baseView;
	m_name = name;
	m_path = name;
	m_url = url;
	m_indent = indent;
	m_delim = delim;
}
public String getPath()
{
	return m_path;
}
public void setPath( String path )
{
	m_path = path;
}
public String getUrl()
{
	return m_url;
}
public int getIndent()
{
	return m_indent;
}
public boolean isThreadLoaded()
{
	return m_threadLoaded;
}
synchronized public void setThreadLoaded( boolean threadLoaded )
{
	m_threadLoaded = threadLoaded;
}
public void addLoadChildrenListener( LoadChildrenListener listener )
{
	loadChildrenListeners.addElement( listener );
}
public void removeLoadChildrenListener( LoadChildrenListener listener )
{
	loadChildrenListeners.removeElement( listener );
}
protected void notifyLoadChildrenListeners( )
{
	for( int i = 0; i < loadChildrenListeners.size(); i++ )
	{
		LoadChildrenListener listener = ( LoadChildrenListener )( loadChildrenListeners.elementAt( i ));
		// Each listener receives this node, in registration order.
		listener.loadComplete( this );
	}
}

synchronized public void getChildrenSynchronously()
{
    String entityPath = getFullPath();

    if ( !m_threadLoaded )
    {
		// The trailing "..." marks the label as loading; the subclass loader strips it when the
		// reply is processed.
		m_name = m_name + "...";
	    runLoadChildrenSynchronously(entityPath);
    }
}
synchronized public IndiusArray getChildren()
{
    String entityPath = getFullPath();

    // not yet loaded by the thread
    if ( !m_threadLoaded )
    {
        // check if in process of loading children
        if ( !m_isLoadingChildren )
        {
    		m_name = m_name + "...";
            // Captured before threadLoadChildren runs, so the caller gets the list as it stood,
            // which is null on a node's first load; the finished load replaces m_children later.
            IndiusArray results = m_children;

			// execute actual loadChildren in Thread
            threadLoadChildren(entityPath);

            // return the current children for now; the thread reloads this item when done
			return results;
        }
	    return m_children;
    }
    else // threaded and finished loading
    {
		// A null or empty list means the node has no children, and it is marked loaded with
		// nothing to show.
		m_hasChildren   = (m_children != null) && (m_children.size() > 0);
		m_childrenLoaded = true;
	    return m_children;
    }
}

public boolean areChildrenLoaded()
{
	// A node without children counts as loaded, so nothing is fetched for it.
	if ( !m_hasChildren )
		return true;
	return m_childrenLoaded;
}
public String getDisplayPath()
{
	String path = getFullPath();
	// first delim strips off the root node
	int pos = path.indexOf('/', 1);
	if ( pos >= 0 )
		path = path.substring( pos );
	else
		path = "/";
	return path;
}
public String getFullPath()
{
	// With delimiter "/" and paths "db", "proj", "sub" from root down, the walk from "sub" gives
	// "proj/sub", then "db/proj/sub", and the final prefix makes "/db/proj/sub". A parent whose
	// path is null contributes only a delimiter.
	String entityPath = getPath();
	BaseTreeNode node = (BaseTreeNode)getParent();
	while ( node != null )
	{
		String path = node.getPath();
		if ( path != null )
			entityPath = path + m_delim + entityPath;
		else
			entityPath = m_delim + entityPath;
		node = (BaseTreeNode)node.getParent();
	}
	if ( entityPath != null )
		entityPath = m_delim + entityPath;
	return entityPath;
}
abstract public void threadLoadChildren( String entityPath );
abstract public void threadComplete( NotifierThreadEvent event );
abstract public void runLoadChildrenSynchronously(String entityPath);
/**
 * Sets the childrenLoaded.
 * @param childrenLoaded The childrenLoaded to set
 */
public void setChildrenLoaded(boolean childrenLoaded)
{
	super.setChildrenLoaded(childrenLoaded);
	// When the flag ends up false, the cached children are discarded and the load state reset, so
	// the next getChildren starts a fresh load and the node still reports children.
	if ( !m_childrenLoaded )
	{
		m_children = null;
		m_hasChildren = true;
		m_threadLoaded = false;
	}
}

}
