package pvcs.vm.servlet;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsEntity;

/**
  * Suitable for use as a contents container for a treemodel
  */

public class PromotionGroupsContents extends BaseContents {

    public PromotionGroupsContents(PvcsEntity parent) {
        super(parent);
    }

    /**
     * Sets the initializing flag before building the iterator; the iterator sorts by the current
     * m_orderBy.
     */
    protected void initIterator() throws PvcsSecurityException {
        m_initializing = true;
        m_iterator = new PromotionGroupsIterator(m_entity, m_orderBy);
    }
}
