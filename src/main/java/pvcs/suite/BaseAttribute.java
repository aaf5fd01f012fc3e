package pvcs.suite;

/**
 * A default base web attribute class.
 * @see PvcsAttribute
 */
public class BaseAttribute implements PvcsAttribute {
    /**
     * The value.
     */
    protected Object m_value;

    /**
     * A default constructor.
     */
    public BaseAttribute() {
        m_value = null;
    }

    /**
     * A constructor.
     * @param value the initial value
     */
    public BaseAttribute(Object value) {
        m_value = value;
    }

    /**
     * @see Object#equals(Object)
     * @see PvcsAttribute
     */
    public boolean equals(Object object) {
        // A non-attribute argument is compared with the raw value, so an attribute holding "x"
        // equals "x". A null value equals only null.
        if ( (object == null) || !(object instanceof PvcsAttribute)) {
            if (getValue() == null) {
                return (object == null);
            } else {
                return (getValue().equals(object));
            }
        } else {
            PvcsAttribute attr = (PvcsAttribute) object;

            // Two attributes are compared by their values, not by their classes.
            if (getValue() == null) {
                return (attr.getValue() == null);
            }
            return (getValue().equals(attr.getValue()));
        }
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        // With a null value there is no value hash to use, so the identity hash is returned.
        if (getValue() == null) {
            // no better value is possible
            return super.hashCode();
        } else {
            return getValue().hashCode();
        }
    }

    /**
     * A getter for the value member.
     * @return The value of the value member.
     */
    public Object getValue() {
        return m_value;
    }

    /**
     * A getter for the value member. Supports
     * Lazy-Evaluation. The default is just getValue();
     * @return The value of the value member.
     */
    public Object computeValue(PvcsTypeId id) {
         // The id is ignored here. Subclasses may use it to compute the value on demand.
         return getValue();
    }

    /**
     * Setter for the value member.
     * @param value a value to set the member value to.
     */
    public void setValue(Object value) {
        m_value = value;
    }

    /**
     * Store the foundation attribute data in a
     * format used for persistency. This method
     * is used for transmitting the attribute date
     * remotely.
     * @param data - the exported attribute data
     * @see #getPersistentValue
     */
    public void setPersistentValue(Object data) {

        setValue(data);

    }

    /**
     * Store the foundation attribute representation into a
     * format used for persistency. This method
     * is used for transmitting the attribute date
     * remotely.
     * @return the attribute data as an object
     * @see #setPersistentValue
     */
    public Object getPersistentValue() {

        return getValue();

    }
    /**
     * Is an internal method to get an export string
     * representation of the Attr value. The regular implementation
     * uses toString() on the value object. If you cannot restore the 
     * attribute object from the string then do not overide this method 
     * and do not implement fromExportString.
     * @return the value data as a string or null
     * @see #fromExportString
     */
    public String toExportString() {
       
        Object value = getValue();
        
        if(value != null) {
            // A null value exports as null, not as the string "null".
            return value.toString();
        }
        
        return null;
    }
    
    /**
     * Is an internal method to get the Attr value
     * from its string export representation. The principles
     * and the restrictions are the same as for the export.
     * @param exportString an export string to restore the value from
     * @return the imported Attr value
     * @see #toExportString
     */
    public Object fromExportString(String exportString){
        
        // The string comes back unchanged. Subclasses whose values are not strings override both
        // methods together.
        return exportString;
    
    }
    
}
