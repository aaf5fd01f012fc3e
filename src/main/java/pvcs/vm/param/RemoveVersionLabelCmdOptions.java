package pvcs.vm.param;

import java.util.Vector;

/**
 * Defines the options for removing a version label.
 */
public class RemoveVersionLabelCmdOptions extends VmCmdOptions
        implements Cloneable
{
    /**
     * Construct a new RemoveVersionLabelCmdOptions object.
     */
    public RemoveVersionLabelCmdOptions()
    {
        // The default has an empty label and recursion turned on.
        this("", true);
    }

    /**
     * Construct a new RemoveVersionLabelCmdOptions object with the specified information.
     *
     * @param versionLabel the name of the version label
     * @param recursive      whether to remove version labels recursively
     */
    public RemoveVersionLabelCmdOptions(String versionLabel, boolean recursive)
    {
        m_versionLabel = versionLabel;
        m_recursive = recursive;
    }

    /**
     * Copy constructor.
     */
    public RemoveVersionLabelCmdOptions(RemoveVersionLabelCmdOptions o)
    {
        // The copy shares the same completed-archive Vector rather than copying it, so the clone
        // and the original track one common set of finished archives.
        super(o);

        m_versionLabel = o.m_versionLabel;
        m_recursive = o.m_recursive;
        m_completedCollection = o.m_completedCollection;
    }

    /**
     * Get the name of the version label you want to remove.
     *
     * @return the version label name
     */
    public String getVersionLabel()
    {
        return m_versionLabel;
    }

    /**
     * Set the name of the version label you want to remove.
     *
     * @param label the version label name
     */
    public void setVersionLabel(String label)
    {
        m_versionLabel = label;
    }


    /**
     * Get whether the version labels in the archive tree are affected.
     *
     * @return whether version labels are removed in the archive tree recursively
     */
    public boolean getRecursive()
    {
        return m_recursive;
    }

    /**
     * Set whether version labels are removed in the archive tree recursively.
     *
     * @param recursive whether to remove version labels recursively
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
                .append("RemoveVersionLabelCmdOptions(\nversionLabel = ")
                .append(m_versionLabel)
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
        RemoveVersionLabelCmdOptions o = new RemoveVersionLabelCmdOptions(this);

        return (Object)o;
    }


    private String m_versionLabel;
    private boolean m_recursive;
    private Vector m_completedCollection;
}
