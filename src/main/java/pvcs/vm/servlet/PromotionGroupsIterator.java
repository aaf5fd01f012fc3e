/*
 * Lists a versioned item's promotion groups for iteration. getElements casts the result of
 * VmVersionedItem.getPromotionGroups to a JGL Array and stores it in m_array; entities that are
 * not versioned items leave m_array untouched here.
 */
package pvcs.vm.servlet;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

import pvcs.exception.PvcsSecurityException;
import pvcs.suite.PvcsEntity;
import pvcs.vm.VmVersionedItem;

public class PromotionGroupsIterator extends BaseIterator {

    public PromotionGroupsIterator(PvcsEntity parent) {
        super(parent);
        getElements(parent);
    }

    public PromotionGroupsIterator(PvcsEntity parent, BinaryPredicate orderBy) throws PvcsSecurityException {
        super(parent);
        this.m_orderBy = orderBy;
        try{
            getElements(parent);
        }
        catch(PvcsSecurityException e){
            throw e;
        }
        // Only this constructor sorts, using the predicate it was given; the one-argument
        // constructor keeps the order from getPromotionGroups.
        sort(m_orderBy);
    }

    protected void getElements(PvcsEntity entity) throws PvcsSecurityException {
        try{
	    if (entity instanceof VmVersionedItem) {
              VmVersionedItem vi = (VmVersionedItem)entity;
	      m_array = (Array)vi.getPromotionGroups();
	    }
        }
        catch(PvcsSecurityException e){
          throw e;
        }
        catch (Exception e) {
        }
    }

}
