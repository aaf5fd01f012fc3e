package pvcs.util;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

class FlagsEnumerator implements Enumeration {
    private BitSet m_flags ;
    private Vector m_id2Flag ;
    private int m_nextId ;
    private boolean m_setElementsOnly ;
    /**
     * 
     * @param flags the bit values of the flags
     * @param id2Flags the flags indexed by ID
     * @param justSetElements true to enumerate only the flags that are set
     */
    public FlagsEnumerator(BitSet flags,Vector id2Flags,boolean justSetElements) {
        m_flags = flags ;
        m_id2Flag = id2Flags ;
        m_setElementsOnly = justSetElements ;
        m_nextId = 0 ;
    } 
    /**
     * @return true if there are more elements
     */
    public boolean hasMoreElements() {
        // Skips clear bits when only set flags are wanted; m_nextId stays on the match so
        // nextElement returns it.
        while (m_nextId < m_id2Flag.size()) {
            if ((! m_setElementsOnly) || m_flags.get(m_nextId))
                return true ;
            m_nextId++ ;
        }
        return false ;
    }
    /**
     * Return the next element (MUST call hasMoreElements first !!!
     * @return the next element
     */
    public Object nextElement() {
        // Does not skip by itself; without hasMoreElements first it can return a clear flag or
        // throw past the end.
        return (Flag) m_id2Flag.elementAt(m_nextId++) ;
    }
}
