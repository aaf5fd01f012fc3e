/*
 * Builds an alphabetical HTML index page from IndexItem vertices. insert adds unlinked vertices,
 * remove drops those matching a NoIndexItem, and organize links each vertex under the vertex whose
 * name equals its parent, keeping every vertex's children sorted through LessIndex. printIndex
 * then walks depth first from the top vertex that organize returned, writing one letter section
 * per first letter of the folder-level labels and nesting deeper entries in DL lists. The
 * recursion shares m_writer, m_depth and m_lastletter, so dfsPrintHTML is only called through
 * printIndex.
 */
package pvcs.tools.HelpGen;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Objects;

/** Each IndexItem is made up of individuals nodes
 *  from other html files.  The index file will get
 *  linked together based on it's parent label
 *  which, if set right, will be the same tag
 *  in one of the html files, surrounded by
 *  quotes.  If not set right, the label will
 *  just start at the top.
 *  For funtion descriptions see the header of each funciton,
 *
 * @see		DiGraph
 * @see		Sortable
 * @see		IndexItem
 */
class IndexGraph extends DiGraph
{
	/**
	 * Depth of the list level last opened or closed; each dfsPrintHTML call compares its own depth
	 * with it to decide whether to write <DL> or </DL>. It starts at 1 and printIndex does not
	 * reset it.
	 */
	private int m_depth = 1;
	/**
	 * Set by printIndex so the recursive dfsPrintHTML can write without passing the writer down.
	 */
	private Writer m_writer;

	/**
	 * Start state for m_lastletter, meaning no letter section has been written yet, so the first
	 * section gets no closing link before it.
	 */
	private static final String START_LETTER = ".";
	private static final String ENDL = System.getProperty("line.separator");

	/**
	 * First letter of the previous folder-level label; a change opens a new letter section.
	 */
	private String m_lastletter = START_LETTER;

	  /** creates an empty index graph.  */
	public IndexGraph() 
	{
		super();
	}

	  /** inserts an HTML tag node into the graph.  */
	public void insert(IndexItem data)
	{
		// The new vertex has no edges until organize links it.
		insertVertex (new Vertex(data));
	}

	  /** deletes every vertex with the label, anchor and file of data.  */
	public void remove(NoIndexItem data)
	{
		// Objects.equals lets null fields match, so an entry with no anchor is removed by a
		// NoIndexItem whose anchor is also null.
		Enumeration enuma = vertices();

		while(enuma.hasMoreElements())
		{
			Vertex vtx = (Vertex)enuma.nextElement();
			IndexItem item = (IndexItem)vtx.data();

			if( Objects.equals(item.getLabel(), data.label()) && Objects.equals(item.getAnchor(), data.anchor())
			&& Objects.equals(item.getFile(), data.file()) )
				deleteVertex(vtx);
		}
	}

	  /** arranges the IndexItems into hierarchical form
	   *  below the top entry and returns the top vertex.
	   */
	public Vertex organize()
	{
		// First pass: the first TOP item in vertex order becomes the top vertex; any later TOP
		// items are not chosen.
		Vertex top = null;
		boolean hastop = false;

		Enumeration enuma = vertices();

		while(enuma.hasMoreElements())
		{
			Vertex vtx = (Vertex)enuma.nextElement();
			IndexItem item = (IndexItem)vtx.data();
			findParent(item.getParent());

			if( item.getType() == INDEX_LEVEL.TOP )
			{
				top = vtx;
				hastop = true;

				break;
			}
		}

		if( hastop == false )
		{
			// Without a top vertex there is nothing to attach orphans to, so no edges are made and
			// callers get null.
			ErrorWriter.println("No top index node found"
					, ErrorWriter.ERROR);

			return null;
		}

		// Second pass: an item whose parent is "Commands" gets an edge from the vertex named
		// "Commands".
		enuma = vertices();

		while(enuma.hasMoreElements())
		{
			Vertex vtx = (Vertex)enuma.nextElement();
			IndexItem item = (IndexItem)vtx.data();
			Vertex vertex = findParent(item.getParent());

			if( vertex != null )
				insertEdge(vertex, vtx);
			else if( vertex == null && item.getType() != INDEX_LEVEL.TOP )
			{
				ErrorWriter.println("No parent called \""+item.getParent()
							+ "\" in file " + item.getFile()
							+ ".  Placing under top entry"
							, ErrorWriter.ERROR);

				item.setParent(((IndexItem)top.data()).getName());
				insertEdge(top, vtx);
			}
		}

		return top;
	}

	  /** Insert a sorted index directed arc between vt1 and vt2,
	   *  directed arc vt1 -- vt2. */
	public void insertEdge(Vertex vt1, Vertex vt2)
	{
		//  TEST IF VERTICES EXIST 
		if (find(vt1) != null && find(vt2) != null)
		{
			//  INSERT ONLY IF THERE IS NO SUCH DIRECTED ARC ALREADY EXISTING
			if (!adjacent(vt1, vt2))
			{
				// Sorted insertion keeps each vertex's children in IndexItem.compareTo order, so
				// the depth-first print lists siblings alphabetically; the adjacency check above
				// stops duplicate edges.
				vt1.insertSortedEdge(vt2, new LessIndex());
			}
		}
	}

	  /** find parent vertex */
	public Vertex findParent(String name)
	{
		// Matching is exact and case-sensitive; a null name never matches, and with duplicate
		// names the first vertex in vertex order wins.
		Enumeration enuma = vertices();

		while(enuma.hasMoreElements())
		{
			Vertex vertex = (Vertex)enuma.nextElement();
			String vname = ((IndexItem)vertex.data()).getName();

			if( vname != null && name != null
			&& name.compareTo(vname) == 0 )
				return vertex;
		}

		return null;
	}

	public String toString()
	{
		String outstr = new String();

		Enumeration enuma = vertices();

		while(enuma.hasMoreElements())
		{
			Vertex vtx = (Vertex)enuma.nextElement();

			// One vertex per line, in vertex order.
			outstr += vtx.toString() + ENDL;
		}

		return outstr;
	}


	  /** prints index in this graph using depth first search,  */
	public void printIndex(Vertex vt, Writer putto)
	{
		m_writer = putto;

		// Clearing the visited flags lets a repeated print write every reachable vertex again,
		// while within one walk a vertex reached by two edges is written once.
		Enumeration enuma = vertices();

		//  ALL VERTICES ARE UNVISITED 
		while(enuma.hasMoreElements())
			((Vertex)enuma.nextElement()).visited(false);

		try
		{
			m_writer.write(pageStart());

			// The top vertex itself prints nothing because dfsPrintHTML writes entries only when
			// the depth is above INDEX_LEVEL.TOP.
			dfsPrintHTML(vt, INDEX_LEVEL.TOP);

			m_writer.write(pageEnd());
			m_writer.flush();
		}
		catch( IOException ioe )
		{
			ErrorWriter.println(ioe.toString(), ErrorWriter.FATAL);
		}
	}

        //  recursive variant of depth first search of entries 
	private void dfsPrintHTML(Vertex vt, int depth)
	{
		try
		{
			// Entering a new depth opens a list: the first of two leaf children at depth 3 writes
			// <DL> and sets m_depth to 3, the second finds m_depth already 3 and writes nothing.
			if( depth != m_depth )
			{
				m_writer.write("<DL>" + ENDL);
				m_depth = depth;
			}

			// Only folder-level entries drive letter sections; the letter is the first character
			// of the uppercased label.
			if( depth == INDEX_LEVEL.FOLDER )
			{	String label = null;

				IndexItem item = (IndexItem)vt.data();
				label = item.getLabel().toUpperCase();
 
				// An empty label gives an empty letter, which still opens a section if it differs
				// from the previous letter.
				if( label.length() <= 0 )
				{
					ErrorWriter.println("Index Label has zero length in file "
						+ item.getFile() + ".", ErrorWriter.ERROR);

					label = "";
				}
				else
					label = label.substring(0, 1);

				// With labels "Add", "Apply", "Build", the A section opens once, then "Build"
				// writes sectionEnd for A and opens B; the very first section skips sectionEnd.
				if( label.equals(m_lastletter) == false )
				{
					if( m_lastletter.equals( START_LETTER ) == false  )
						m_writer.write( sectionEnd() );
					
					m_writer.write( sectionStart(label) ); 
				}

				m_lastletter = label;
			}
 
			// Here m_depth equals depth: folder-level entries print their bare label, deeper
			// entries a <DD> line with the link from toHTML.
			if( m_depth > INDEX_LEVEL.TOP )
			{
				if( m_depth > INDEX_LEVEL.FOLDER )
				{
					m_writer.write("<DD>");
					m_writer.write(((IndexItem)vt.data()).toHTML() + ENDL);			
				}
				else
					m_writer.write(((IndexItem)vt.data()).getLabel() + ENDL);
			}

			// Marked before the children are walked, so a cycle back to this vertex is not
			// followed.
			vt.visited(true);

			//  PROCEED TO THE NEXT LEVEL 
			for(Edge adjvt = vt.edge(); adjvt != null; adjvt = adjvt.next())
			{
				//  GET ADJACENT 
				Vertex v2 = adjvt.vertex();
				//  IF ADJACENT IS UNVISITED, VISIT IT 
				if( !v2.visited() )
					dfsPrintHTML(v2, depth+1);
			}

			// A child changed m_depth to a deeper level, so the list opened for the children is
			// closed here and m_depth returns to this depth, giving one <DL>...</DL> pair per
			// group of siblings.
			if( depth != m_depth && m_depth > INDEX_LEVEL.TOP )
			{
				m_writer.write("</DL>" + ENDL);
				m_depth = depth;
			}
		}
		catch( IOException ioe )
		{
			// A write failure is reported as FATAL and the rest of this vertex, including its
			// children, is skipped.
			ErrorWriter.println(ioe.toString(), ErrorWriter.FATAL);
		}
	}

	/**
	 * Comparator passed to insertSortedEdge to order a vertex's children.
	 */
	public class LessIndex implements BinaryCompare
	{
		  /** returns true if i1 sorts before
		   *  i2. */
		public boolean compare(Object i1, Object i2)
		{
			// True only when compareTo is negative, so equal items are not placed before each
			// other.
			return (((IndexItem)i1).compareTo((IndexItem)i2)<0);
		}
	}


	/**
	 * The toolbar links to #IndexA through #IndexZ, whose targets are written by sectionStart only
	 * for letters that have entries.
	 */
	private String pageStart() 
	{
		return new String(
			"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">" + ENDL +
			"<HTML>" + ENDL +
			"<HEAD>" + ENDL +
			"<TITLE>Index</TITLE>" + ENDL +
			"<LINK REL=STYLESHEET HREF=\"./Content/stylesht.css\" TYPE=\"text/css\">" + ENDL + 
			"</HEAD>" + ENDL + ENDL +
			"<BODY BGCOLOR=\"#ffffee\">" + ENDL + ENDL +
			"<H1>" + ENDL +
			"<A NAME=\"IndexTop\">Index</A>" + ENDL +
			"</H1>" + ENDL +
			""	 + ENDL +
			"<HR>" + ENDL +
			""	 + ENDL +
			"<!-- Index Toolbar -->" + ENDL +
			"<A HREF=\"#IndexA\"><img src=\"images/btn_a.gif\" alt=\"A\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexB\"><img src=\"images/btn_b.gif\" alt=\"B\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexC\"><img src=\"images/btn_c.gif\" alt=\"C\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexD\"><img src=\"images/btn_d.gif\" alt=\"D\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexE\"><img src=\"images/btn_e.gif\" alt=\"E\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexF\"><img src=\"images/btn_f.gif\" alt=\"F\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexG\"><img src=\"images/btn_g.gif\" alt=\"G\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexH\"><img src=\"images/btn_h.gif\" alt=\"H\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexI\"><img src=\"images/btn_i.gif\" alt=\"I\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexJ\"><img src=\"images/btn_j.gif\" alt=\"J\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexK\"><img src=\"images/btn_k.gif\" alt=\"K\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexL\"><img src=\"images/btn_l.gif\" alt=\"L\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexM\"><img src=\"images/btn_m.gif\" alt=\"M\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexN\"><img src=\"images/btn_n.gif\" alt=\"N\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexO\"><img src=\"images/btn_o.gif\" alt=\"O\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexP\"><img src=\"images/btn_p.gif\" alt=\"P\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexQ\"><img src=\"images/btn_q.gif\" alt=\"Q\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexR\"><img src=\"images/btn_r.gif\" alt=\"R\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexS\"><img src=\"images/btn_s.gif\" alt=\"S\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexT\"><img src=\"images/btn_t.gif\" alt=\"T\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexU\"><img src=\"images/btn_u.gif\" alt=\"U\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexV\"><img src=\"images/btn_v.gif\" alt=\"V\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexW\"><img src=\"images/btn_w.gif\" alt=\"W\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexX\"><img src=\"images/btn_x.gif\" alt=\"X\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexY\"><img src=\"images/btn_y.gif\" alt=\"Y\" border=0 width=16 height=20></A>" +
			"<A HREF=\"#IndexZ\"><img src=\"images/btn_z.gif\" alt=\"Z\" border=0 width=16 height=20></A>" +
			""	 + ENDL +
			"<HR>" + ENDL
			);
	}


	/**
	 * The last letter section gets no sectionEnd; the back-to-top link here closes it instead.
	 */
	private String pageEnd() 
	{
		return new StringBuffer(
			"<A HREF=\"#IndexTop\"><img src=\"images/topbtn.gif\" alt=\"Top\" border=0 width=81 height=20></A> <HR>"	
		)
		.append( ENDL )
		.append( "</BODY>\n</HTML>" )
		.append( ENDL )
		.toString();
	}
                
	/**
	 * For letter "B" this writes <!-- Letter B --> and <H1><A NAME="IndexB"> B </A></H1>, the
	 * target of the toolbar's B link.
	 */
	private String sectionStart(String letter) 
	{
		String begin =
		new StringBuffer()
		.append("<!-- Letter ")
		.append( letter )
		.append(" -->")
		.append( ENDL )
		.append( "<H1><A NAME=\"Index" )
		.append( letter )           		
		.append( "\"> " )		
		.append( letter )
		.append( " </A></H1>" )
		.append( ENDL )
		.toString();
		
		return begin;
	}


	private String sectionEnd()
	{
		// Back-to-top link written before each new letter section.
		return new StringBuffer( "<p><A HREF=\"#IndexTop\"><img src=\"images/topbtn.gif\" alt=\"Top\" border=0 width=81 height=20></A> <HR>" )
		.append( ENDL )
		.toString();			
	}
}
