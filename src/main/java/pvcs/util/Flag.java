package pvcs.util;

import java.io.Serializable;

/**
 * <CODE>Flag</CODE> provides a way to define option flags with a handle, set
 * flag, and clear flag string. A <CODE>Flag</CODE> object can be entered into a
 * <CODE>Flags</CODE> object, and then enumerated to display all the flags
 * applied to an object, or read, modified, and written back. Flags are uniquely
 * identified by ID. The ID value (and hashCode) returned by the
 * <CODE>Flag</CODE> object is used as the bit number in a <CODE>Flags</CODE>
 * object.
 * 
 * @see pvcs.util.Flags
 * @see java.util.BitSet
 */

public class Flag implements Serializable {

    /** handle to set flag */
    private String m_trueString;

    /** handle to clear flag */
    private String m_falseString;

    /** ID of the flag used for bit position in a BitSet */
    private int m_id;

    /**
     * Constructor.
     * 
     * @param id
     *            ID of the flag used as bit in a <CODE>Flags</CODE> object
     * @param trueString
     *            handle to set flag
     * @param falseString
     *            handle to clear flag
     */
    public Flag(int id, String trueString, String falseString) {
        m_trueString = trueString;
        m_falseString = falseString;
        m_id = id;
    }

    /**
     * Constructor.
     * 
     * @param id
     *            ID of the flag used as bit in a <CODE>Flags</CODE> object
     * @param trueString
     *            handle to set flag
     * @param falseString
     *            handle to clear flag
     */
    public Flag(Integer id, String trueString, String falseString) {
        // Unboxes the id, so a null Integer throws NullPointerException before either handle is
        // stored.
        m_id = id.intValue();
        m_trueString = trueString;
        m_falseString = falseString;
    }

    /**
     * hashCode of a <CODE>Flag</CODE> is just the ID field
     * 
     * @return ID
     */
    public int hashCode() {
        // Equal ids give equal hash codes, which fits flags being identified by id alone.
        return m_id;
    }

    /**
     * Get a <CODE>Flag</CODE> object's ID value.
     */
    public int getId() {
        return m_id;
    }

    /**
     * Get the handle to set a flag.
     */
    public String getTrueString() {
        return m_trueString;
    }

    /**
     * Only the set handle is shown, whatever the flag's state; Flags.toString picks the handle
     * from the bit instead.
     */
    public String toString() {
        return m_trueString;
    }

    /**
     * Get the handle to clear a flag.
     */
    public String getFalseString() {
        return m_falseString;
    }

    /**
     * Flags are compared by ID.
     */
    public boolean equals(Flag f) {
        // This overloads rather than overrides Object.equals, so collections calling
        // equals(Object) still compare by identity; a null argument throws.
        return m_id == f.m_id;
    }
}
