/*
 * Base for tree applets: init reads the applet parameters and, under a lock shared by every
 * instance, builds the subclass's BaseView sized to the parent container. The other methods act on
 * that view, so they need init to have run first: getSelections joins the selected paths,
 * reloadNode re-selects and reloads a path, and checkAccessCurrentNode re-checks access for a
 * single selected folder before opening its content page.
 */
package pvcs.applet.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import pvcs.applet.PvcsApplet;
import pvcs.applet.util.Debug;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.MultiTreeSelectionModel;

public abstract class BaseTreeApplet extends PvcsApplet {
  
    protected final static String PARAM_TARGETFRAME = "TargetFrame";
    protected final static String PARAM_BGCOLOR = "BgColor";
    protected final static String PARAM_INITIALPATH = "InitialPath";
    protected final static String PARAM_SHOWDOCUMENT = "ShowDocument";
    
    protected String       m_delim;
    
    protected String       m_targetFrame;
    protected Color        m_bgcolor;
    protected String       m_initialPath;
    protected boolean      m_showDocument = true;
    
    protected BaseView     m_baseView = null;
    
    /**
     * Static lock, so the init bodies of all instances of this class run one at a time.
     */
    public static Object TreeAppletInitSynchObject = new Object ();  
    
    public BaseTreeApplet(String delim) {
	m_delim = delim;
    }
    
    /**
     * init
     */
    public void init()
    {
	synchronized(TreeAppletInitSynchObject) {
	    
	    // always call super.init()
	    super.init();
	    
	    //
	    // Process parameters
	    //
	    m_showDocument = getParameter (PARAM_SHOWDOCUMENT, "true").equalsIgnoreCase ("true");
	    m_targetFrame = getParameter (PARAM_TARGETFRAME, "");
	    // BgColor is read as hexadecimal, so the default "ffffff" gives 16777215, which is white.
	    m_bgcolor = new Color (Integer.valueOf (getParameter (PARAM_BGCOLOR, "ffffff"), 16).intValue());
	    m_initialPath = getParameter (PARAM_INITIALPATH, "");
	    
	    // A path equal to the delimiter alone means the root, and it is passed on to
	    // createBaseView as null.
	    if (m_initialPath != null && m_initialPath.equals (m_delim)) {
		m_initialPath = null;
	    }
    
	    Component parent = super.getParent();
	    // The parent's size is taken before the layout is replaced and is applied to the view
	    // after it is added.
	    Dimension size = new Dimension (parent.getSize());
   
	    //
	    // Finish UI set up
	    //
	    setLayout (new BorderLayout ());
	    
	    m_baseView = createBaseView (m_initialPath);
	    
	    add ("Center", m_baseView);
	    m_baseView.setSize (size);
	    m_baseView.setTargetFrame (m_targetFrame);
	}
    }
    
    /**
     * Clients should implement this method:
     */
    
    protected abstract BaseView createBaseView (String initialPath);
    
    public boolean canShowDocument ()
    {
	return m_showDocument;
    }
    
    public String getTargetFrame ()
    {
	return m_targetFrame;
    }
    
    public String getInitialPath ()
    {
	return m_initialPath;
    }
    
    public void cleanUp() {
	
    }

    public String getSelections() {
	String[] paths = m_baseView. getSelectedPaths();

	// Selected paths such as "/a" and "/b" give "/a,/b"; with nothing selected the result is an
	// empty string.
	String text = "";
	if (paths != null) {
	    for (int i = 0; i < paths.length; i++) {
		text += paths [i];
		if (i < paths.length-1)
		    text += ",";
	    }
	}
	Debug.println ("getSelections () = " + text);
	return text;
    }
    
    public void reloadNode(final String path) {
	try {
	    final BaseView myBaseView = m_baseView;
	    LoadChildrenListener lcl = null;
	    
	    // One-shot listener: after the node's children load it selects the requested path, then
	    // removes itself so it runs only once.
	    lcl = new LoadChildrenListener() {
		public void loadComplete(final BaseTreeNode node) {

		    myBaseView.selectNode (path);
		    
		    node.removeLoadChildrenListener(this);
		}
	    };
	    
	    try {
		// Try to select the desired path.
		m_baseView.selectNode (path);
	    } catch (Exception e) {
		String parentPath;
		// Otherwise select its parent.
		int lastSlash = path.lastIndexOf('/');
		// If the path cannot be selected, its parent is used instead: "/a/b" falls back to "/a",
		// while "/a" (slash at 0) falls back to "/".
		if (lastSlash != -1 && lastSlash != 0)
		    parentPath = path.substring (0, lastSlash);
		else
		    parentPath = "/";
		m_baseView.selectNode (parentPath);
	    }
	    
	    BaseTreeModel model = m_baseView.getBaseTreeModel();
	    BaseTreeNode node = m_baseView.getSelectedItem();
	    int index = model.getNodeIndex (node);
	    
	    ListOutline lo = (ListOutline)m_baseView.m_treeView.getOutline();
	    
	    int row = lo.indexOf (index);
	    
	    boolean isExpanded = m_baseView.m_treeView.isExpanded (row);
	    
	    // The first segment of the full path is dropped to compare with the requested path:
	    // "/srv/a/b" becomes "/a/b", and "/srv" becomes "/".
	    String selected = node.getFullPath().substring(1);
	    int selEndsAt = selected.indexOf("/");
	    if (selEndsAt == -1) {
            selected = "/";
	    } else {
            selected = selected.substring(selEndsAt);
	    }
	    
	    // A mismatch means the fallback parent was selected, so the listener is registered before
	    // the reload to select the real path once it exists.
	    if(!selected.equals(path)) {
		// WE Are DIFFERENT
		if (isExpanded) {
		    // Collapse the current node.
		    m_baseView.m_treeView.expandOrCollapse (row);
		}
		
		node.addLoadChildrenListener (lcl);
		model.reload (node);
	    } else {
		// WE ARE THE SAME.
		if (isExpanded) {
		    m_baseView.m_treeView.expandOrCollapse (row);
		}
		model.reload (node);
	    }
	} catch (Exception e) {
	    // Every failure during the reload is only printed, and the caller is not told of it.
	    e.printStackTrace(System.out);
	}
    }

    public void checkAccessCurrentNode () {
	// don't do anything if multiple items are selected
	MultiTreeSelectionModel selectionModel = (MultiTreeSelectionModel) m_baseView.m_treeView.getTreeSelectionModel();
	if (selectionModel.getSelectionCount() != 1) {
	    return;
	}
	
	int index0 = m_baseView.m_treeView.getSelectedIndex();
	if (index0 > -1) {
        
	    ProjectTreeModel model = (ProjectTreeModel) m_baseView.getBaseTreeModel();
	    FolderNode node = (FolderNode) model.getNode (index0);
	    String path0 = node.getFullPath();
	    String projectName = path0;
	    // The same first-segment stripping as in reloadNode: "/srv/proj" becomes "/proj", and a
	    // lone segment becomes "/".
	    int match = path0.indexOf ('/', 1);
	    if (match > -1) {
            projectName = path0.substring (match);
	    }else
            projectName = "/";
        
	    boolean ok = true;
	    if (node.hasConfig() && !(node instanceof RootNode)) {
		 // this will use the current cache value
		boolean oldVal = node.canAccess ();
         
		 // this will refresh the cached value
		model.checkProjectAccessSynchronously (projectName, index0);
         
		// True when access is unchanged by the refresh, in either direction; a change in access
		// suppresses showDocument.
		ok = (oldVal && node.canAccess()) || (!oldVal && !node.canAccess());
	    }
	    
	    if (ok) {
            showDocument( projectName + "?jsp=content", m_targetFrame );
	    }
	}
    }
}
