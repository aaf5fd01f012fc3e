package pvcs.indius.tree;

/**
 * Ties together an index value, level value, and a path.
 *
 */
public class TreeSelection
{
    protected int m_index;
    protected int m_level;
    protected TreePath m_path;

    /**
     * Constructor. No checks are performed.
     */
    public TreeSelection(int index, int level, TreePath path) {
	m_index = index;
	m_level = level;
	m_path = path;
    }

    /**
     * Constructor. No checks are performed.
     */
    public TreeSelection(int index, int level) 
    {
	this(index, level, null);
    }
    
    /**
     * Returns the index value
     */
    public int getIndex() { return m_index; }

    /**
     * Returns the level value
     */
    public int getLevel() { return m_level; }

    /**
     * Returns the path value
     */
    public TreePath getPath() { return m_path; }

    /**
     * Returns true if the two objects are equal
     */
    public boolean equals(Object obj) 
    {
	// Null or an object of another type is never equal.
	if (!(obj instanceof TreeSelection)) {
	    return false;
	}
	TreeSelection treeSel = (TreeSelection)obj;
	return (treeSel.getIndex() == m_index && 
		treeSel.getLevel() == m_level && 
		(treeSel.getPath() == null ? m_path == null
		 : treeSel.getPath().equals(m_path)));
    }

    /**
     * Returns a string representation of this object
     */
    public String toString () 
    {
	// Debug form showing index, level and path.
	return ("TreeSelection[idx:" + m_index + ",lev:" + m_level + 
		",path:" + m_path + "]");
    }
}
