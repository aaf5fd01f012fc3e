package pvcs.vm;

import java.util.Hashtable;

import pvcs.exception.PvcsLoadException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;

/**
 * This predicate compares entities based on the lock count.
 */
public final class VersionedItemTypePredicate implements PvcsEntityBinaryPredicate 
{
    /**
     * Sort direction: false for descending order.
     */
    protected boolean m_ascending;

    /**
     * Table of all lock states
     */
    protected Hashtable m_keys = new Hashtable();

    /**
     * Constructor
     *
     * @param ascending  true for ascending order
     */
    public VersionedItemTypePredicate(boolean ascending) 
    {
        m_ascending = ascending;
    }

    /**
     * Both objects must be PvcsEntity instances, otherwise a ClassCastException is thrown.
     */
    public boolean execute(Object o1, Object o2)
    {
        return execute((PvcsEntity) o1, (PvcsEntity) o2);
    }

    /**
     * Evaluate entity1, entity2.
     *
     * @param entity1  first entity
     * @param entity2  second entity
     * @return         true if entity1 sorts before entity2
     */
    public boolean execute(PvcsEntity entity1, PvcsEntity entity2) 
    {
        // Lock states are cached per entity for this predicate's lifetime, so lock changes after
        // the first lookup are not seen. Reuse across sorts risks stale ordering.
        boolean result = false;
        // lock state: 1 locked, 0 unlocked, -1 could not be loaded
        int lockState1;
        int lockState2;
        
        Integer key1 = (Integer)m_keys.get(entity1);
        Integer key2 = (Integer)m_keys.get(entity2);
        
        if (key1 != null) 
        {
            lockState1 = key1.intValue();
        }
        else 
        {
            try 
            {
                lockState1 = (VmTypeManager.getVmVersionedItem(entity1)).getLockCount() > 0 ? 1 : 0;
            }
            catch (PvcsLoadException e) 
            {
                lockState1 = -1;
            }
    
            key1 = new Integer(lockState1);
            m_keys.put(entity1, key1);
        }
        
        if (key2 != null) 
        {
            lockState2 = key2.intValue();
        }
        else 
        {
            try 
            {
                lockState2 = (VmTypeManager.getVmVersionedItem(entity2)).getLockCount() > 0 ? 1 : 0;
            }
            catch (PvcsLoadException e) 
            {
                lockState2 = -1;
            }
            key2 = new Integer(lockState2);
            m_keys.put(entity2, key2);
        }
        
        // Ties are ordered by name collation regardless of the sort direction.
        if ((lockState1 == lockState2)) 
        {
            //Compare by name if both have the same lock state
            result = (entity1.getNameCollationKey()).compareTo(entity2.getNameCollationKey()) < 0;
        }
        else
        {
            if(m_ascending) 
            {
                // Ascending here puts higher states first: locked (1), then unlocked (0), then
                // unloadable (-1).
                result = key1.intValue() > key2.intValue();
            }
            else 
            {
                result = key2.intValue() > key1.intValue();
            }
        }

        return result;
    }

}
