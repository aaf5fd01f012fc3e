package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a filter by entity type
 * <P>
 * when used to remove all entities of other types from a list of entities.
 * <P>
 *
 */
public class EntityTypeFilterPredicate implements PvcsEntityUnaryPredicate {
    protected Vector m_filterTypeIds;

    public EntityTypeFilterPredicate() {
    	m_filterTypeIds = new Vector();
    }

    public EntityTypeFilterPredicate(PvcsTypeId typeId) {
    	this();
	addType(typeId);
    }

    public EntityTypeFilterPredicate(Vector types) {
    	// The caller's vector is held as it is, so later changes to it change this filter, and
    	// addType adds to it.
    	m_filterTypeIds = types;
    }

    public void addType(PvcsTypeId type) {
    	m_filterTypeIds.addElement(type);
    }

    public int getNumberTypes() {
    	return m_filterTypeIds.size();
    }

    public PvcsTypeId firstType() {
    	// Throws ArrayIndexOutOfBoundsException when no type has been added.
    	return (PvcsTypeId) m_filterTypeIds.elementAt(0);
    }

    public Enumeration getTypes() {
    	return m_filterTypeIds.elements();
    }

    /**
     * @param l (a PvcsEntity)
     */
    public boolean execute(PvcsEntity l) {
	// Matches by the type id of the entity's type, found with equals in the vector.
	return m_filterTypeIds.contains(l.getType().getTypeId());
    }

    /**
     * @param l (a PvcsEntity)
     * @see #execute(PvcsEntity)
     */
    public boolean execute(Object l) {
	return execute((PvcsEntity) l);
    }
}
