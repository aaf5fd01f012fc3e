package pvcs.suite;

import java.util.Hashtable;

/**
 * <b>PvcsAttributeHelper </b> is the interface for entities that
 * hold attributes.
 *
 */
public interface PvcsAttributeHelper extends PvcsEntity{
/**
 * Gets the attribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>Object</code> attribute
 */
Object getAttribute(PvcsTypeId attributeType);
/**
 * Gets the foundation attribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>Object</code> attribute
 */
Object getFoundationAttribute(PvcsTypeId attributeType);
/**
 * Set the attribute.
 * 
 * @param attributeType PvcsTypeId
 * @param value <code>Object</code> value
 */
void setAttribute(PvcsTypeId attributeType, Object value) throws PvcsLockedByOtherException;
/**
 * Set the foundation attribute.
 * 
 * @param attributeType PvcsTypeId
 * @param value <code>Object</code> value
 */
void setFoundationAttribute(PvcsTypeId attributeType, Object value) throws PvcsLockedByOtherException;
/**
 * Compute the attribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>Object</code> attribute
 */
Object computeAttribute(PvcsTypeId attributeType);
/**
 * Compute the foundation attribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>Object</code> attribute
 */
Object computeFoundationAttribute(PvcsTypeId attributeType);
/**
 * Is this deleted?
 * 
 * @return boolean
 */
boolean isDeleted();
/**
 * Return the workspace of an attribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>PvcsWorkspace</code> workspace
 */
PvcsWorkspace getAttributeWorkspace(PvcsTypeId attributeType);
/**
 * merge <code>PvcsAttribute</code>s of <code>compareObject<code> into
 * this.
 * 
 * @param compareObject PvcsEntity
 */
void mergeAttributes(PvcsEntity compareObject);
/**
 * method to query last attributes modified timestamp
 */
long lastModifiedAttributes();
/**
 * method to query unforced last attributes modified timestamp
 */
long lastModifiedAttributesUnforced();
/**
 * method to query the last attributes cached timestamp
 */
long lastCachedAttributes();
/**
 * method that returns a boolean indicating if the attributes is in sync with
 * the cache of the foundation
 */
boolean inSyncAttributes();
/**
 * method that returns a boolean indicating if the attributes is in sync with
 * the cache of the foundation but does not load if it is not sync.
 */
boolean inSyncAttributesUnforced();
/**
 * method that invalidates the <code>PvcsAttributeHelper</code>s loaded attributes
 */
void invalidateAttributes();
/**
 * method that loads the <code>PvcsAttributeHelper</code>s attributes
 */
void loadAttributes();
/**
 * Returns Hashtable of changed PvcsAttributes in this object
 *
 */
Hashtable getChangedAttributes();
/**
 * method that refreshes the PvcsAttributeHelper's attributes
 */
void refreshAttributes();
/**
 * method that supports the creation of a new foundation Id
 *
 */
PvcsId newId() throws PvcsIdCreationException;
/**
 * method that supports the generation of a new foundation Id without throwing an exception
 *
 */
PvcsId genId();
}
