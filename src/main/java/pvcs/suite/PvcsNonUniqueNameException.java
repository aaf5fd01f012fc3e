/*
 * Checked exception for a name clash among sibling entries. Both the message and the stored type
 * name resolve the child's PvcsTypeId through the entity's type manager, and fall back to the id's
 * toString when no PvcsType comes back.
 */
package pvcs.suite;

import pvcs.i18n.I18n;

/**
 * Thrown when trying to update an entity to a name that is non-unique to its sibling entries
 * in the parent.
 */
public class PvcsNonUniqueNameException extends pvcs.exception.PvcsException {

static Class cachedClass;

protected String m_nonUniqueChildName = null;
protected String m_nonUniqueChildTypeName = null;


public PvcsNonUniqueNameException(String nonUniqueChildName, pvcs.suite.PvcsTypeId childType, pvcs.suite.PvcsEntity entity) {
	super(getMessage(nonUniqueChildName, childType, entity));
	m_nonUniqueChildName = nonUniqueChildName;
	// The lookup repeats the one in getMessage so that getNonUniqueTypeName returns the same name
	// the message showed; a null entity throws NullPointerException inside getMessage, before any
	// field is set.
	PvcsType type = entity.getType().getTypeMgr().getType(childType);
	m_nonUniqueChildTypeName = (type == null) ? childType.toString() : type.getName();
}
public String getNonUniqueName() {
	return m_nonUniqueChildName;
}
public String getNonUniqueTypeName() {
	return m_nonUniqueChildTypeName;
}

static Class classForName(String className) {
	try{
		return Class.forName(className);
	}catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}


protected static final String getMessage(String nonUniqueChildName, PvcsTypeId childType, PvcsEntity entity) {
	PvcsType type = entity.getType().getTypeMgr().getType(childType);

	// The array order fixes the placeholders: for entity type Folder named "docs" and child
	// "a.txt" of type File, the default text reads A File named "a.txt" already exists in Folder
	// named "docs".
	Object[] args = { entity.getType().getName(),
													entity.getName(),
													nonUniqueChildName,
													(type == null) ? childType.toString() : type.getName() };
	return I18n.getStr( (cachedClass == null ?  (cachedClass = classForName("pvcs.suite.PvcsNonUniqueNameException")) : cachedClass).getName(), "MSG_NON_UNIQUE_NAME", "A {3} named \"{2}\" already exists in {0} named \"{1}\".\nPlease enter a unique name for the {3}." ,args);
}
}
