package pvcs.tools.HelpGen;

import java.io.Writer;

/**
 * Each HelpToc is made up of individuals nodes
 * from other html files.  The toc file will get
 * linked together based on it's parent label
 * which, if set right, will be the same tag
 * in one of the html files, surrounded by
 * quotes.  If not set right, the label will
 * just start at the top.
 *
 *<DT>&lt;HTAG <i>HTAG params</i> PARENT=&quot;<i>parent</i>&quot;
 *<BR>
 *&lt;HTAG <i>HTAG params</i> LABEL=&quot;<i>label</i>&quot; SUB=&quot;<i>sub</i>&quot;
 *<i>toc tags</i>&gt;...&lt;/HTAG&gt;</DL>
 *
 *  For funtion descriptions see the header of each funciton,
 *
 * @see		DiGraph
 * @see		TocItem
 * @see		TocGraph
 */
public class HelpToc
{
	/**
	 * Mode flags passed to printTOC to choose HTML output or plain list output.
	 */
	public static final int HTML	= 1;
	public static final int LIST	= 2;

	private TocGraph m_toc = new TocGraph();

	  /** Adds a node to the Help TOC.  Parameters
	   *  should be passed an empty string if they
	   *  are not part of the info gleaned about the
	   *  node. */
	public void put(String name, String parent, String label
				, String sub, String anchor
				, String file)
	{
		put(new TocItem(name, parent, label, sub, anchor, file));
	}

	/**
	 * Ignores its arguments entirely, so header-style entries never reach the TOC graph.
	 */
	public void put(String label, String html
				, String parent, int order
				, String file)
	{
	}

	public void put(TocItem item)
	{
		m_toc.insert(item);
	}

	public void outputHTML(Writer putto)
	{
		// organize runs again on every output call, so calling outputHTML and then outputList
		// links the same graph twice.
		Vertex vtx = m_toc.organize();

		if( vtx != null )
			m_toc.printTOC(vtx, putto, HTML);
		else
			ErrorWriter.println("No top TOC entry to start printing from"
					, ErrorWriter.ERROR);
	}

	public void outputList(Writer putto)
	{
		Vertex vtx = m_toc.organize();

		if( vtx != null )
			m_toc.printTOC(vtx, putto, LIST);
		else
			ErrorWriter.println("No top TOC entry to start printing from"
					, ErrorWriter.ERROR);
	}

	public void debugPrint()
	{
		System.out.println(m_toc.toString());
	}

}
