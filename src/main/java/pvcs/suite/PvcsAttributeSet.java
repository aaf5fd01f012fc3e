/*
 * Named, mutable collection of attribute types keyed by their PvcsTypeId, which can take in the
 * contents of another set.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;

public class PvcsAttributeSet {
	protected String m_name;
	protected Hashtable m_attributeTypes;
public PvcsAttributeSet(String name) {
	super();
	m_name = name;
	m_attributeTypes = new Hashtable();
}
public String getName() {
	return m_name;
}
public void setName(String name) {
	m_name = name;
}
public Enumeration getAttributeTypes() {
	return m_attributeTypes.elements();
}
/**
 * A second type with an equal id replaces the first, and Hashtable rejects null keys or values.
 */
public void addAttributeType(PvcsTypeId attributeTypeId, PvcsAttributeType attributeType) {
	m_attributeTypes.put(attributeTypeId, attributeType);
}
/**
 * Each merged type is re-keyed by its own getId(), so entries from attributeSet overwrite entries
 * here that have the same id.
 */
public void addAttributeSet(PvcsAttributeSet attributeSet) {
	Enumeration attributeTypes =  attributeSet.getAttributeTypes();
	while (attributeTypes.hasMoreElements()) {
		PvcsAttributeType attributeType = (PvcsAttributeType)attributeTypes.nextElement();
		addAttributeType(attributeType.getId(), attributeType);
	}
}
}
