package pvcs.tools.HelpGen;

/**
 * Objects implementing this interface can be sorted.
 */
public interface Sortable
{
	    /**
	     * Callers compare results by sign only; String.compareTo may return any magnitude, not
	     * just ±1.
	     */
	    public final static int LESS_THAN	= -1;
	    public final static int EQUAL_TO	= 0;
	    public final static int GREATER_THAN	= 1;	   
	   
	    /** return integer indicating if this comes before,
	     *  after or at the same priority as
	     *  obj. */
	    public abstract int compareTo(Object obj);
}
