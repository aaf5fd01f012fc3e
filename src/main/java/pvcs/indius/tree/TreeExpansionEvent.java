package pvcs.indius.tree;

import java.util.EventObject;

import pvcs.util.StringArray;

/**
 * An event describing the expansion or collapse of a tree path.
 *
 */
public class TreeExpansionEvent extends EventObject 
{
    /**
     * Path of the node that was expanded or collapsed.
     */
    protected StringArray path;

    public TreeExpansionEvent(Object source, StringArray path) {
	super(source);
	this.path = path;
    }

    public StringArray getPath() {
	return path;
    }
}
