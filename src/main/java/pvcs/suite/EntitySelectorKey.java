package pvcs.suite;

import java.io.Serializable;

/**
 * This class is used to clarify for the server what information is desired
 * in order to perform the server side implementation of an EntitySelector.
 *
 */
public class EntitySelectorKey implements Serializable {

    protected PvcsTypeId m_typeId;
    protected PvcsId m_id;

    public EntitySelectorKey(PvcsId id) {
	// With no type id given, the key selects the locator of the id.
	this(id, PvcsTypeManager.LOCATOR);
    }

    public EntitySelectorKey(PvcsId id, Object typeId) {
	// The type id must be a PvcsTypeId, or the cast throws ClassCastException.
	this(id, (PvcsTypeId) typeId);
    }

    public EntitySelectorKey(PvcsId id, PvcsTypeId typeId) {
	m_id = id;
	m_typeId = typeId;
    }

    public PvcsId getId() {
	return m_id;
    }

    public PvcsTypeId getTypeId() {
	return m_typeId;
    }

}
