package pvcs.tools.HelpGen;

/** institutes type constants used with the
 *  indexes.
 */
public interface INDEX_LEVEL
{
	  /* Index Types */
	public final static int TOP 	= 1;
	/**
	 * Assigned by IndexItem from which of name, parent and label are non-null; the same number
	 * also serves as a tree depth in IndexGraph.
	 */
	public final static int FOLDER 	= 2;
	public final static int CONTENT = 3;
	public final static int HEADER	= 4;
}
