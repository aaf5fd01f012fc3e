/*
 * A serializable recent-filter record: a name, an operation-type byte and SearchCmdOptions. It is
 * converted to and from a four-string vector: the tag "Filter_1", the name, the operation type in
 * decimal, and the options' strings joined with commas through DelimitedStringList.
 */
package pvcs.suite;

import java.io.Serializable;
import java.util.Vector;

import pvcs.util.DelimitedStringList;

public class FilterMRUInfo implements Serializable {
    static final long serialVersionUID = -352637878118013412L;
    protected String m_name;
    protected byte m_operationType;
    protected SearchCmdOptions m_options;

    public FilterMRUInfo(String name, byte operationType, SearchCmdOptions options) {
        m_name = name;
        m_operationType = operationType;
        m_options = options;
    }

    /**
     * The options reference is shared, not duplicated, so later changes to it are seen through
     * both instances.
     */
    public void copy(FilterMRUInfo filterMRUInfo) {
        m_name = filterMRUInfo.m_name;
        m_operationType = filterMRUInfo.m_operationType;
        m_options = filterMRUInfo.m_options;
    }

    public String getName() {
        return m_name;
    }

    public byte getOperationType() {
        return m_operationType;
    }

    public SearchCmdOptions getOptions() {
        return m_options;
    }

    /**
     * Returns null when the vector does not have exactly 4 elements or the first is not
     * "Filter_1". Byte.parseByte throws NumberFormatException for text that is not a number in
     * -128..127.
     */
    public static FilterMRUInfo fromStringVector(Vector vector) {
        String entry;
        if (vector.size() != 4)
            return null;
        entry = (String) vector.elementAt(0);
        if (!entry.equals("Filter_1"))
            return null;
        entry = (String) vector.elementAt(1);
        byte operationType = Byte.parseByte((String) vector.elementAt(2));
        DelimitedStringList delimitedStringList = new DelimitedStringList((String) vector.elementAt(3), ",");
        Vector optionStrings = delimitedStringList.toStringVector();
        SearchCmdOptions options = SearchCmdOptions.fromStringVector(optionStrings);
        return new FilterMRUInfo(entry, operationType, options);
    }

    /**
     * Elements are added in the order fromStringVector reads them back: tag, name, operation type,
     * then the options list.
     */
    public Vector toStringVector() {
        Vector vector = new Vector(4);
        vector.addElement("Filter_1");
        vector.addElement(m_name);
        vector.addElement(String.valueOf(m_operationType));
        Vector optionStrings = null;
        if (m_options != null)
            optionStrings = m_options.toStringVector();
        DelimitedStringList delimitedStringList = new DelimitedStringList(optionStrings, ",");
        vector.addElement(delimitedStringList.toString());
        return vector;
    }
}
