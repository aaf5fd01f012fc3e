package pvcs.vm.param;

import java.io.Serializable;

/**
 * This class represents an individual promotion group revision pair.
 *
 * @see PromotionGroupRevisionPairList
 */
public class PromotionGroupRevisionPair implements Serializable
    {
    /**
     * Promotion group of this pair.
     */
    private String m_promoGroup;
    /**
     * Revision of this pair.
     */
    private String m_revision;
    /**
     * A PromotionGroupRevisionPair item consists of a promotion group and a
     * revision.
     * @param promoGroup the first half of the promotion group revision pair item
     * @param revision the second half of the promotion group revision pair item
     */
    public PromotionGroupRevisionPair(String promoGroup, String revision)
        {
        m_promoGroup = promoGroup;
        m_revision = revision;
        }
    /**
     * Gets the promotion group.
     */
    public String getPromotionGroup()
        {
        return m_promoGroup;
        }
    /**
     * Gets the revision.
     */
    public String getRevision()
        {
        return m_revision;
        }    
    /**
     * A String is compared with the promotion group only; another pair is
     * compared by promotion group and revision.  Comparisons are case-sensitive.
     */
    public boolean equals(Object obj)
        {
        if (obj instanceof String)
            {
            // A String argument matches on promotion group alone, so a pair can be found in a list
            // by group name; equals is not symmetric with String.equals.
            return m_promoGroup.equals((String)obj);
            }
        else if (obj instanceof PromotionGroupRevisionPair)
            {
            PromotionGroupRevisionPair pvrp = 
                (PromotionGroupRevisionPair)obj;

            // Both fields are dereferenced, so a pair built with a null group or revision throws
            // NullPointerException here.
            return (
                m_promoGroup.equals(pvrp.m_promoGroup) &&
                m_revision.equals(pvrp.m_revision));
            }
        else
            {
            // Falls back to identity comparison for any other type, including null.
            return super.equals(obj);
            }
        }
    /**
     * For debugging purposes.
     */
    public String toString()
        {
        // Each entry ends with a newline so a list of pairs prints one per line.
        return 
            "Promotion Group:  " + m_promoGroup + " / " + 
            "Revision:  " + m_revision + '\n';
        }    
    }
