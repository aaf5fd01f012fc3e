package pvcs.vm.param;

import java.util.Vector;

/**
 * Defines the options for removing revisions from a promotion group.
 */
public class RemoveFromPromoGroupCmdOptions extends VmCmdOptions
        implements Cloneable
{
    /**
     * Construct a new RemoveFromPromoGroupCmdOptions object.
     */
    public RemoveFromPromoGroupCmdOptions()
    {
        // The default has an empty group name and recursion turned on.
        this("", true);
    }

    /**
     * Construct a new RemoveFromPromoGroupCmdOptions object with the specified information.
     *
     * @param promotionGroup the name of the promotion group
     * @param recursive      whether to remove promotions recursively
     */
    public RemoveFromPromoGroupCmdOptions(String promotionGroup, boolean recursive)
    {
        m_promotionGroup = promotionGroup;
        m_recursive = recursive;
    }

    /**
     * Copy constructor.
     */
    public RemoveFromPromoGroupCmdOptions(RemoveFromPromoGroupCmdOptions o)
    {
        // The copy shares the same completed-archive Vector rather than copying it, so a clone
        // made mid-command records into and sees the original's completed set.
        super(o);

        m_promotionGroup = o.m_promotionGroup;
        m_recursive = o.m_recursive;
        m_completedCollection = o.m_completedCollection;
    }

    /**
     * Get the name of the promotion group you want to remove.
     *
     * @return the promotion group name
     */
    public String getPromotionGroup()
    {
        return m_promotionGroup;
    }

    /**
     * Set the name of the promotion group you want to remove.
     *
     * @param group the promotion group name
     */
    public void setPromotionGroup(String group)
    {
        m_promotionGroup = group;
    }


    /**
     * Get whether the promotion groups in the archive tree are affected.
     *
     * @return whether promotions are removed in the archive tree recursively
     */
    public boolean getRecursive()
    {
        return m_recursive;
    }

    /**
     * Set whether promotions are removed in the archive tree recursively.
     *
     * @param recursive whether to remove promotions recursively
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
        // Each call starts a fresh, empty record, which discards any archives recorded by an
        // earlier command run through this object or its clones.
        m_completedCollection = new Vector(10);
    }

    /**
     * Lookup uses Vector.contains, so it compares with equals and takes linear time in the number
     * of archives recorded.
     */
    public boolean hasOccurred(VmsArchive arc)
    {
        return m_completedCollection.contains(arc);
    }

    /**
     * Nothing stops duplicates here, so callers should check hasOccurred first if they want each
     * archive recorded once.
     */
    public void setOccurred(VmsArchive arc)
    {
        m_completedCollection.addElement(arc);
    }

    /**
     * Get the string representation of this promotion.
     *
     * @return the string reperesentation
     */
    public String toString()
    {
        // The completed collection is not shown, so two objects that differ only in progress print
        // the same.
        return new StringBuffer()
                .append("RemoveFromPromoGroupCmdOptions(\npromotionGroup = ")
                .append(m_promotionGroup)
                .append(",\n")
                .append("recursive = ")
                .append(m_recursive)
                .append(")")
                .toString();
    }


    /**
     * Get the clone of this promotion.
     *
     * @return the clone
     */
    public synchronized Object clone()
    {
        // Cloning goes through the copy constructor, so the clone shares the completed collection
        // with this object.
        RemoveFromPromoGroupCmdOptions o = new RemoveFromPromoGroupCmdOptions(this);

        return (Object)o;
    }


    private String m_promotionGroup;
    private boolean m_recursive;
    private Vector m_completedCollection;
}
