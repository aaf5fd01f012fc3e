package pvcs.vm.param;

import java.util.Vector;

/**
 * Defines the options for renaming a version label.
 */
public class RenameVersionLabelCmdOptions extends VmCmdOptions
        implements Cloneable
{
    /**
     * Construct a new RenameVersionLabelCmdOptions object.
     */
    public RenameVersionLabelCmdOptions()
    {
        // The default has empty old and new labels and recursion turned on.
        this("", "", true);
    }

    /**
     * Construct a new RenameVersionLabelCmdOptions object with the specified information.
     *
     * @param oldLabel the current name of the version label
     * @param newLabel the new name of the version label
     * @param recursive      whether to rename version labels recursively
     */
    public RenameVersionLabelCmdOptions(String oldLabel, String newLabel, boolean recursive)
    {
        m_oldLabel = oldLabel;
        m_newLabel = newLabel;
        m_recursive = recursive;
    }

    /**
     * Copy constructor.
     */
    public RenameVersionLabelCmdOptions(RenameVersionLabelCmdOptions o)
    {
        // The copy shares the same completed-archive Vector rather than copying it, so the clone
        // and the original track one common set of finished archives.
        super(o);

        m_oldLabel = o.m_oldLabel;
        m_newLabel = o.m_newLabel;
        m_recursive = o.m_recursive;
        m_completedCollection = o.m_completedCollection;
    }

    /**
     * Get the name of the old version label you want to rename.
     *
     * @return the old version label name
     */
    public String getOldLabel()
    {
        return m_oldLabel;
    }

    /**
     * Set the name of the old version label you want to rename.
     *
     * @param label the old version label name
     */
    public void setOldLabel(String label)
    {
        m_oldLabel = label;
    }

    /**
     * Get the new name of the version label you want to rename.
     *
     * @return the new version label name
     */
    public String getNewLabel()
    {
        return m_newLabel;
    }

    /**
     * Set the new name of the version label you want to rename.
     *
     * @param label the new version label name
     */
    public void setNewLabel(String label)
    {
        m_newLabel = label;
    }
    
    /**
     * Get whether the version labels in the archive tree are affected.
     *
     * @return whether version labels are renamed in the archive tree recursively
     */
    public boolean getRecursive()
    {
        return m_recursive;
    }

    /**
     * Set whether version labels are renamed in the archive tree recursively.
     *
     * @param recursive whether to rename version labels recursively
     */
    public void setRecursive(boolean recursive)
    {
        m_recursive = recursive;
    }

    /**
     * Call this before the first hasOccurred or setOccurred call, because until then the completed
     * collection is null and both would throw NullPointerException.
     */
    public void beginCommand()
    {
        m_completedCollection = new Vector(10);
    }

    /**
     * Lookup uses Vector.contains, so it compares with equals and takes linear time.
     */
    public boolean hasOccurred(VmsArchive arc)
    {
        return m_completedCollection.contains(arc);
    }

    /**
     * Nothing stops duplicates here, so callers should check hasOccurred first.
     */
    public void setOccurred(VmsArchive arc)
    {
        m_completedCollection.addElement(arc);
    }

    /**
     * Get the string representation of this version label.
     *
     * @return the string reperesentation
     */
    public String toString()
    {
        return new StringBuffer()
                .append("RenameVersionLabelCmdOptions(\noldLabel = ")
                .append(m_oldLabel)
                .append(",\n")
                .append("newLabel = ")
                .append(m_newLabel)
                .append(",\n")
                .append("recursive = ")
                .append(m_recursive)
                .append(")")
                .toString();
    }


    /**
     * Get the clone of this version label.
     *
     * @return the clone
     */
    public synchronized Object clone()
    {
        // Cloning goes through the copy constructor, so the clone shares the completed collection
        // with this object.
        RenameVersionLabelCmdOptions o = new RenameVersionLabelCmdOptions(this);

        return (Object)o;
    }


    private String m_oldLabel;
    private String m_newLabel;
    private boolean m_recursive;
    private Vector m_completedCollection;
}
