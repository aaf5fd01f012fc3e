package pvcs.util;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Defines Flags for an object - The actual flags bitset is saved to
 * disk.  The flag definations are static.
 * <BR>
 * Usage:
 * <pre>
 * <code>
 *   private static final Flag FILTER_FILES =
 *            new Flag(16,"File Filtered","No File Filter");
 *   private static Flags attributeFlags ;
 *   static {
 *      attributeFlags = new Flags();
 *      attributeFlags.addFlag(FILTER_FILES) ;
 *   } ;
 *  
 *   attributeFlags.elements() ;
 * <code>
 * </pre>
 * 
 */
public class Flags implements Cloneable,Serializable {
    
    private BitSet m_flags ;
    private Vector m_id2Flag ;
    
    /**
     * Limit of the int form: getFlags and setFlags(int) carry bits 0 to 31 only, and isSet()
     * checks only these.
     */
    private final static int MAXID = 32 ;

    /**
     * Creates a Flags object with room for MAXID flags.
     */
    public Flags() {
        m_flags = new BitSet(MAXID) ;
        m_id2Flag = new Vector(MAXID);
    } ;
    
    public synchronized void clearFlags() {
        // BitSet.size() is the allocated capacity, at least MAXID, so this can touch bits above
        // the defined flags.
        for (int i = 0 ; i<m_flags.size() ; i++)
            m_flags.clear(i);
    } ;
    
    public synchronized void setFlags() {
        // Sets every bit up to the allocated capacity, not just the defined flags, so ids with no
        // Flag read as set too.
        for (int i = 0 ; i<m_flags.size() ; i++)
            m_flags.set(i);
    } ;
    
    public synchronized Object clone() {
        try {
            Flags newclone = (Flags) super.clone() ;
            // The bitset and the vector are copied so that changing the clone's bits or list
            // leaves this object unchanged.
            newclone.m_flags = (BitSet) m_flags.clone() ;
            newclone.m_id2Flag = (Vector) m_id2Flag.clone() ;
            return newclone ;
        } catch (CloneNotSupportedException e) {
            // this should never happen
            throw new InternalError() ;
        }
    }
    
    /**
     * Sets a flag to true (any flag with the same ID number is true
     * by convention) 
     * @param flag
     */
    public synchronized void setFlag(Flag flag) {
        // An id of 32 or more is stored here but is dropped by getFlags; a negative id throws.
        m_flags.set(flag.getId());
    } ;
    /**
     * Sets a flag to false (any flag with the same ID number is false
     * by convention) 
     * @param flag
     */
    public synchronized void clearFlag(Flag flag) {
        m_flags.clear(flag.getId());
    } ;
    
    /**
     * Counts the registered flags, not the set bits.
     */
    public int size() { return m_id2Flag.size() ; } 
    
    public boolean isEmpty() { return m_id2Flag.isEmpty() ; }
    
    /**
     * This should only be used to add new flags
     * @param flag  Add this flag to our id2flag vector
     */
    protected synchronized void addFlag(Flag flag) {
        // insertElementAt needs id no larger than the current size and shifts later entries up, so
        // flags must be added in increasing id order with no gaps, e.g. 0, 1, 2; otherwise the
        // index no longer matches the id or it throws.
        m_id2Flag.insertElementAt(flag,flag.getId()); 
    }
    
    /**
     * Return true is the flag is set
     * @param flag
     * @return true if the bit for the flag's ID is set
     */
    public synchronized boolean isSet(Flag flag) {
        return m_flags.get(flag.getId());
    } ;
    /**
     * Return true if any flag is set
     * @return true if any flag if set 
     */
    public synchronized boolean isSet() {
        int i ;
        boolean result = false ;
        // Only bits below MAXID count; a bit set at 32 or above is ignored here.
        for (i = 0 ; i < MAXID ; i++) {
            if (m_flags.get(i) == true) {
                result=true ;
                break;
            }
        }
        return result ;
    } ;
    
    /**
     * Returns an enumeration of flags (W/ true and false values)
     * Example:
     * <code>
     *      Flags myFlagSet = ... ;
     *      Enumeration e = myFlagSet.elements() ;
     *      while(e.hasMoreElements() )
     *        System.out.println((Flag)e.nextElement()) ;
     * @return  All flags in this bitmap with the isSet flag
     */
    public synchronized Enumeration elements() {
        // The enumerator shares this object's bitset and vector rather than a copy, so later
        // changes show through mid-enumeration.
        return new FlagsEnumerator(m_flags,m_id2Flag,false);
    } ;
    
    /**
     * Returns a enum of flags for the FlagSet that have been set
     * @return the flags whose bits are set
     */
    public synchronized Enumeration setElements() {
        return new FlagsEnumerator(m_flags,m_id2Flag,true);
    } ;
    
    /**
     * This is for loading the Flags as written to disk (good for
     * database store of the Flags attributes).  Only sets bits, never
     * clears them.
     * @param newFlags
     */
    public synchronized void setFlags(int newFlags) {
        int counter = 0 ;
        while (counter < MAXID) {
            // Bit n of the int becomes flag id n, e.g. 0x5 sets ids 0 and 2; bits already set stay
            // set.
            if ((newFlags & 0x1) != 0)
                m_flags.set(counter);
            counter++ ;
            // Unsigned shift, so a negative value does not smear its sign bit into higher ids.
            newFlags = newFlags >>>1 ;
        }
    } ;
    /**
     * This is for saving the Flags to disk (good for
     * database store of the Flags attributes).
     */
    public synchronized int getFlags() {
        int result = 0 ;
        int counter = 0 ;
        int mask = 0x1 ;
        while (counter < MAXID) {
            if (m_flags.get(counter)  == true)
               result |= mask ;
            counter++ ;
            mask = mask << 1 ;
        }
        return result ;
    } ;
    /**
     * Compare two flags sets to see if the are identical in bit values and identical
     * in assosiated flag values
     * @param o  Object to compare
     * @return    true if equal            
     */
    public boolean equals(Object o) {
        if (o == null) // make sure it isn't null
            return false ;
        if (! o.getClass().equals(getClass()))  //ensure class types match
            return false ;
        Flags ref = (Flags) o ;
        // Same reference or both null skips the bit comparison.
        if (ref.m_flags != m_flags) {
            if ((ref.m_flags == null) || (m_flags ==null))
                return false ;
            if (! ref.m_flags.equals(m_flags)) // check bit on & off
                return false ;
        }
        if (! VectorUtils.vectorEquals(ref.m_id2Flag,m_id2Flag)) // check for set/clr flags
            return false ;
        return true ;
    }
     /**
      * Return a String of the attributes of this file
      * @return one indented line per flag with a non-empty handle
      */
     public String toString() {
         StringBuffer result = new StringBuffer() ;
         Enumeration e = elements() ;
         while (e.hasMoreElements()) {
           Flag f = (Flag) e.nextElement() ;
           if (isSet(f)) {
               // An empty handle prints nothing for that state, so a flag can be shown only when
               // set or only when clear.
               if (f.getTrueString().length() > 0) {
                   result.append("   ") ;
                   result.append(f.getTrueString() + '\n') ; 
               }
           } else  if (f.getFalseString().length() > 0) {
               result.append("   ") ;
               result.append(f.getFalseString() + '\n') ; 
           }
         }
         return result.toString() ;
     }
 }
