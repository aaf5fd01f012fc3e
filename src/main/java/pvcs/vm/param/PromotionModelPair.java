package pvcs.vm.param;

import java.io.Serializable;

/**
 * This class represents an individual element for a promotion model.
 * @see PromotionModel
 */
public class PromotionModelPair implements Serializable
    {
    /**
     * From promotion group.
     */
    private String m_fromPromoGroup = "";
    /**
     * To promotion group.
     */
    private String m_toPromoGroup = "";
    /**
     * A PromotionModelPair item consists of a 'from' promotion group and a
     * 'to' promotion group.
     * @param fromPromoGroup the first half of the promotion model item.
     * @param toPromoGroup the second half of the promotion model item.
     */
    public PromotionModelPair(String fromPromoGroup, String toPromoGroup)
        {
        m_fromPromoGroup = fromPromoGroup;
        m_toPromoGroup = toPromoGroup;
        }
    /**
     * Gets the 'from' promotion group.
     */
    public String getFromPromoGroup()
        {
        return m_fromPromoGroup;
        }
    /**
     * Gets the 'to' promotion group.
     */
    public String getToPromoGroup()
        {
        return m_toPromoGroup;
        }
    /**
     * Compares both promotion groups, ignoring surrounding whitespace.
     */
    public boolean equals(Object obj)
        {
        if (obj == null)
            {
            return false;
            }
        
        if (!(obj instanceof PromotionModelPair))
            {
            // can only compare PromotionModelPairs.
            return false;
            }
            
        PromotionModelPair pmp = (PromotionModelPair)obj;
                
        // Whitespace around names is ignored, but case is not; null group names throw
        // NullPointerException.
        if (!m_fromPromoGroup.trim().equals(pmp.m_fromPromoGroup.trim()))
            {
            return false;
            }
            
        if (!m_toPromoGroup.trim().equals(pmp.m_toPromoGroup.trim()))
            {
            return false;
            }
        
        return true;
        }
    /**
     * For debugging purposes.
     */
    public String toString()
        {
        // Trailing newline lets a list of pairs print one per line.
        return getFromPromoGroup() + " --> " + getToPromoGroup() + '\n';
        }
    }
