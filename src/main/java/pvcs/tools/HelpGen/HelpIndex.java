package pvcs.tools.HelpGen;

import java.io.Writer;
import java.util.Vector;

/**
 * Each HelpIndex is made up of individuals nodes
 * from other html files.  The index file will get
 * linked together based on it's parent label
 * which, if set right, will be the same tag
 * in one of the html files, surrounded by
 * quotes.  If not set right, the label will
 * just start at the top.
 *
 * @see		DiGraph
 * @see		IndexItem
 * @see		IndexGraph
 */
public class HelpIndex
{
	private IndexGraph m_index = new IndexGraph();
	/**
	 * Entries passed to noindex are collected here; outputHTML takes them out of the index.
	 */
	private Vector m_noindex = new Vector();

	  /** Adds a node to the Help Index.  Parameters
	   *  should be passed null if they
	   *  are not part of the info gleaned about the
	   *  node. */
	public void put(String name, String parent, String label
				, String sub, String anchor
				, String file)
	{
		put(new IndexItem(name, parent, label, sub, anchor, file));
	}

	/**
	 * Builds a HEADER entry by parsing a leading anchor tag out of html; no name is set, so
	 * nothing can use it as a parent.
	 */
	public void put(String label, String html
				, String parent, int order
				, String file)
	{
		put(new IndexItem(label, html, parent, order, file));
	}

	public void put(IndexItem item)
	{
		m_index.insert(item);
	}

	public void noindex(String label, String anchor, String file)
	{
		m_noindex.addElement(new NoIndexItem(label, anchor, file));
	}

	/** print a reference of the node contents of the
	 *  HelpIndex into standard output.  */
	public void debugPrint()
	{
		System.out.println(m_index.toString());
	}


	/**
	 * When no TOP entry exists, nothing is written to putto and only an error is logged.
	 */
	public void outputHTML(Writer putto)
	{
		for (int i = 0; i < m_noindex.size(); i++)
			m_index.remove((NoIndexItem)m_noindex.elementAt(i));

		Vertex vtx = m_index.organize();

		if( vtx != null )
			m_index.printIndex(vtx, putto);
		else
			ErrorWriter.println("No top index entry to start printing from"
					, ErrorWriter.ERROR);
	}

}
