package pvcs.suite;

/**
 * This class is used to identify elements in a collection solely by name
 * and type. This is used by when looking up objects in their parent collection.
 * To be able to determine whether or not the object fed in exists in the parent
 * collection, the name and type need to match. When only any match is wanted,
 * this class keeps track of whether an item was found, after which no other
 * (PvcsEntity) items match, hence it has a state.
 *
 */
public class EntityNameAndTypeFilterPredicate implements PvcsEntityUnaryPredicate {
    protected PvcsType m_type;
    protected String m_name;
    /**
     * When m_any is set, only the first match is accepted and every later entity is rejected.
     */
    protected boolean m_any;
    protected boolean m_found = false;

    public EntityNameAndTypeFilterPredicate(String name, PvcsType type, boolean any) {
	m_type = type;
	m_name = name;
	m_any = any;
    }

    /**
     * Executes the filter on the passed in entity with respect to the
     * context of the filter
     *
     * @param entity
     *      the entity to be filtered.
     */
    public boolean execute(PvcsEntity entity) {
    	// Once a match has been found in any mode, nothing else matches, so the same instance
    	// cannot be reused for a second search unless it is rebuilt.
    	if (m_found) {
	    return false;
	}
	// The type must be equal first; a name that matches under another type is rejected.
	if (m_type.equals(entity.getType())) {
	    if (entity.hasSameName(m_name)) {
		if (m_any) {
		    m_found = true;
		}
		return true;
	    }
	}
	return false;
    }


    /**
     *
     * @param l (a PvcsEntity)
     */
    public boolean execute(Object l) {
	return execute((PvcsEntity) l);
    }
}
