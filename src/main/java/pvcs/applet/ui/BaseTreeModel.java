package pvcs.applet.ui;

import pvcs.applet.util.Debug;
import pvcs.indius.tree.DynamicTreeModel;
import pvcs.util.StringArray;

public class BaseTreeModel extends DynamicTreeModel {
  
    protected BaseTreeApplet m_treeApplet;
    protected BaseView       m_baseView;
    protected String         m_delim;

    public BaseTreeModel(BaseTreeApplet applet, BaseView baseView, BaseTreeNode root, String delim) {
	super (root);
	m_treeApplet = applet;
	m_baseView = baseView;
	m_delim = delim;
    }

    /**
     * Should be overwritten.
     * @return how deep we actually got.
     */
    public int expandToShow(String path) {
	return expandToShow(path, m_delim);
    }

    /**
     * <br>Open a path to a selected item.
     * <p>Be sure to synchronously load everything at any point in the tree.</p>
     * @return The index that this tree eventually got to.
     */
    public int expandToShow(String path, String delim)
    {
	StringArray strArray = new StringArray();
	strArray.decode (path, delim);
	int size = strArray.size();
	// An empty path stays at the root, index 0.
	if (size == 0) {
	    // no path to follow
	    return 0;
	}
	
	int index = 0; // start with the root node, this is the first thing in the model
	String name = strArray.getString(size-1);
	
	// A trailing delimiter gives an empty last element, which is dropped here.
	if (name.length() == 0) {
	    // drop a trailing empty element
	    strArray.removeElementAt (size-1);
	}
	// start building name
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < strArray.size(); i++) {
	    // for each name in the path (index+1 to avoid comparing to root node)
	    int j;
	    name = strArray.getString (i);
	    j = index + 1;
	    // Searches forward from the current index only, so each name must be found after its
	    // parent in the flat item list.
	    while (j < m_items.size() && !name.equals (getName(j))) {
		// find the nodes name in the current model
		j++;
	    }
	    // On a missing name returns the deepest index reached, not an error.
	    if (j == m_items.size()) {
		// ran out we can't go any further
		return index;
	    }
	    index = j;
	    
	    // add to the node name
	    sb.append (delim);
	    sb.append (name);
	    
	    BaseTreeNode currentNode = (BaseTreeNode) m_items.getValue (index);
	    checkAccess (currentNode, sb.toString(), index);
	    if (loadChildrenRequired (index)) {
		// must expand on the current node
		loadChildrenSynchronously  (index);
		// The last element is not reloaded, leaving that redisplay to the caller.
		if (i+1 < strArray.size()) {
		    reload (currentNode);
		}
	    }
	}
	
	return index;
    }

    /**
     * Not implemented!
     */
    protected void checkAccess (BaseTreeNode node, String path, int nodeIndex) {
	// to be implemented by subclass
    }

    public void loadChildrenSynchronously (int index)
    {
	((BaseTreeNode) m_items.getValue(index)).getChildrenSynchronously();
    }
  
    public String getName(int index) 
    {
	return ((BaseTreeNode) m_items.getValue (index)).getName();
    }
  
    public void reload (BaseTreeNode node) {
	int index = getNodeIndex(node);
	
	if (Debug.getMode() > 1) {
	    Debug.println ("model contains: ");
	    for (int i = 0; i < m_items.size(); i++) {
		Debug.print (((BaseTreeNode) m_items.elementAt(i)).getName()+" ", 3);
	    }
	    Debug.println ("");
	}
	m_baseView.reload (index);
    }
  
    protected void expanding (int index) {
	// to be implemented by subclass
    }
  
    protected int removeChildren (int index) {
	
	int removedCount = super.removeChildren (index);
    
	
	Debug.println ("BaseTreeModel.removeChildren ("+index+") = "+removedCount);

	return removedCount;
    }
  
}
