package pvcs.suite;

/**
 * <b>PvcsAttribute </b> represents datatype of individual attributes stored in 
 * <code>Pvcs</code> <code>PvcsEntity</code>s.
 *
 */
public interface PvcsAttribute {
	/** constant indicating no attribute value */
    public static Object NO_VALUE = new Object();
/**
 * Return the value of this PvcsAttribute.
 * 
 * @return <code>Object</code> attribute value
 */
Object getValue();
/**
 * Compute the value of this PvcsAttribute.
 * 
 * @param attributeType PvcsTypeId
 * @return <code>Object</code> value
 */
Object computeValue(PvcsTypeId attributeType);
/**
 * Set the value of this PvcsAttribute.
 * 
 * @param value <code>Object</code> the value to assign to this attribute
 */
void setValue(Object value);
/**
 * Set the value of this persistent PvcsAttribute.
 * 
 * @param value <code>Object</code> value
 */
void setPersistentValue(Object value);
/**
 * Return the value of this persistent PvcsAttribute.
 * 
 * @return <code>Object</code> value
 */
Object getPersistentValue();
/**
 * Transform this attribute to a String that can be reconstituted
 * upon the import process.
 * 
 * @return <code>String</code> value
 */
String toExportString();
/**
 * Reconstitute this attribute from a String exported earlier.
 * 
 * @param source <code>String</code> value
 */
Object fromExportString(String source);
}
