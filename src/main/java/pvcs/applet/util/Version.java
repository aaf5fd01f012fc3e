package pvcs.applet.util;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.util.DelimitedStringList;

/** A utility class for performing version comparisons.
 */
public class Version {
    private Vector m_internal = null;
    private String m_internalStr = null;

    /**
     * Parts are stored as Integers here; compare reads each part through its string form.
     */
    public Version(int mjr, int min, int rel, int rpt) {
        m_internal = new Vector();
        m_internal.addElement(new Integer(mjr));
        m_internal.addElement(new Integer(min));
        m_internal.addElement(new Integer(rel));
        m_internal.addElement(new Integer(rpt));

        m_internalStr = new StringBuffer()
                .append(((Integer)m_internal.elementAt(0)).toString()).append('.')
                .append(((Integer)m_internal.elementAt(1)).toString()).append('.')
                .append(((Integer)m_internal.elementAt(2)).toString()).append('.')
                .append(((Integer)m_internal.elementAt(3)).toString())
                .toString();
    }

    public Version(String version) {
        // Parts are kept as strings and parsed only during compare, so a non-numeric part throws
        // NumberFormatException there.
        m_internal = (new DelimitedStringList(version, ".")).toStringVector();
        m_internalStr = version;
    }

    public String getVersion() {
        return m_internalStr;
    }

    /**
     * Compares the current Version with the one passed in, and returns
     * an integer indicating their order.
     *
     * @return < 0 if other is > than the current Version
     *         = 0 if other is = to the current Version
     *         > 0 if other is < than the current Version.
     *         Note that differing lengths overrides this rule.  If the current Version
     *         and the passed-in Versions match, but the current Version is S T I L L
     *         longer, the shorter of the two automatically rules.  In this case > 0.
     */
    public int compare(String tgtVersion) throws NumberFormatException {
        Vector tgtVector = (new DelimitedStringList(tgtVersion, ".")).toStringVector();

        if ( m_internal == null || tgtVector == null )
            throw new NumberFormatException("null");

        if ( m_internalStr == null || tgtVersion == null )
            throw new NumberFormatException("null");

        // Reference equality only; equal but distinct strings go through the part-by-part
        // comparison.
        if ( tgtVersion == m_internalStr )
            return 0;

        Enumeration eInternal = m_internal.elements();
        Enumeration eTgtVector = tgtVector.elements();

        while ( eInternal.hasMoreElements() && eTgtVector.hasMoreElements() ) {
            // allow for catching exception here as opposed
            // to forcing Vector contents to be Integer objects
            Integer intInternal = new Integer(eInternal.nextElement().toString());
            Integer intTgtVector = new Integer((String) eTgtVector.nextElement());

            // check for > or <
            if ( intInternal.intValue() - intTgtVector.intValue() != 0 ) {
                // Returns the raw difference; "1.5" against "1.2" gives 3. Extreme values can
                // overflow and flip the sign.
                return intInternal.intValue() - intTgtVector.intValue();
            }
        }

        // all compared parts matched, so the longer version is the greater one
        return m_internal.size() - tgtVector.size();
    }

    public String toString() {
        return m_internalStr + " " + m_internal;
    }
}
