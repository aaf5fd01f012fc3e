package pvcs.suite;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Hashtable;

/**
 * This class represents the predicate used for naturally
 * sorting by work path.
 *
 * <P>
 * when used to sort selectables by their natural workpath
 * sort order.
 * </P>
 */
public final class EntityWorkPathPredicate implements PvcsEntityBinaryPredicate {
    protected boolean m_ascending;
    /**
     * Caches the collation key of each entity for the life of this predicate, so a sort builds
     * each work path key once and not once per comparison.
     */
    protected Hashtable m_keys;
    protected Collator m_collator;

    /**
     *
     * @param ascending descending or ascending sorted content
     */
    public EntityWorkPathPredicate(boolean ascending) {
	m_keys = new Hashtable();
	m_ascending = ascending;
	// The collator is taken once, so keys built later in the same sort stay comparable.
	m_collator = BaseEntity.getGlobalCollator();
    }


    public boolean execute(Object one, Object two) {
	return execute((PvcsEntity) one, (PvcsEntity) two);
    }

    /**
     * @param one (a PvcsEntity)
     * @param two (a PvcsEntity)
     */
    public boolean execute(PvcsEntity one, PvcsEntity two) {
	// See if we can use the keys
	CollationKey key_one = (CollationKey) m_keys.get(one);
	CollationKey key_two = (CollationKey) m_keys.get(two);

	if (key_one == null) {
	    // Assumes the work path attribute computes to a String; other values throw
	    // ClassCastException.
	    String n_one = (String) one.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
     	    key_one = m_collator.getCollationKey(n_one);
	    m_keys.put(one, key_one);
	}

	if (key_two == null) {
	    String n_two = (String) two.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
     	    key_two = m_collator.getCollationKey(n_two);
	    m_keys.put(two, key_two);
	}

	int val = key_one.compareTo(key_two);

	// Equal work paths are ordered by name in ascending order, even when m_ascending is false.
	if (val == 0) {
	   return (one.getNameCollationKey().compareTo(two.getNameCollationKey()) < 0);
	}

	if (m_ascending) {
	   return (val < 0);
	} else {
	   // Descending order returns val > 0, not !(val < 0), so equal keys are never reported as
	   // less and the ordering stays strict.
	   return (val > 0);
	}
    }


}
