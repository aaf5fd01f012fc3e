package pvcs.tools.HelpGen;

/** institutes type constants used with the
 *  Table of Contents.
 */
public interface TOC_LEVEL
{
	  /* TOC Types */
	public final static int TOP 	= 1;
	/**
	 * These numbers mirror INDEX_LEVEL for TOC items.
	 */
	public final static int FOLDER 	= 2;
	public final static int CONTENT = 3;
	public final static int HEADER	= 4;


}
