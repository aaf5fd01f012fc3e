/*
 * Collects glossary terms with their definitions in a set kept sorted by term and writes them out
 * as one HTML page. put adds an item, warning on and dropping a term already present. outputPage
 * walks the set in order, opening a new lettered section whenever the upper-cased first letter of
 * the term changes, between a fixed page header with an A to Z link bar and a footer. The private
 * string builders each produce one piece of that page.
 */
package pvcs.tools.HelpGen;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.OrderedSetIterator;

import java.io.IOException;
import java.io.Writer;

public class HelpGlossary
{
	private static final String ENDL = System.getProperty ("line.separator");

	/**
	 * The set is ordered by term, and the false flag refuses duplicates so add reports a collision,
	 * which put treats as a duplicate.
	 */
	private OrderedSet m_list = new OrderedSet (new LessGlossary (), false);

	/**
	 * The first definition read for a term is kept; comparison is case-sensitive, so Term and term
	 * are stored as separate entries.
	 */
	public void put (String a_term, String a_def)
	{
		if (m_list.add (new GlossaryItem (a_term, a_def)) != null)
			ErrorWriter.println ("Duplicate Term \"" + a_term +"\" ignored", ErrorWriter.WARNING);
	}

	/**
	 * Prints term=definition pairs to standard output in sorted order.
	 */
	public void debugPrint ()
	{
		OrderedSetIterator it = m_list.begin ();

		while (! it.atEnd ())
		{
			GlossaryItem gi = (GlossaryItem)it.get ();
			System.out.println (gi.term () +"=" + gi.def ());
			it.advance ();
		}
	}

	/**
	 * Writes the header, each item in order, a closing back-to-top link and the footer, then
	 * flushes; the closing link is written even when the set is empty, and an IOException is
	 * printed to standard error rather than passed on.
	 */
	public void outputPage (Writer out)
	{
		// Starting with "." lets the first item open a section without a section end before it.
		String curletter		= ".";
		String newletter  	= "";

		try
		{
			// Print page start
			out.write (pageStart ());

			OrderedSetIterator it = m_list.begin ();

			while (! it.atEnd ())
			{
				GlossaryItem gi = (GlossaryItem)it.get ();

				// Print Section Breaks and Start
				newletter = gi.term ().toUpperCase ().substring (0, 1);
				// Terms Apple, Avocado and Bean give section A with two items and then section B,
				// the change of letter first closing A with a back-to-top link; each term needs at
				// least one character, since substring(0, 1) throws on an empty one.
				if (! newletter.equals (curletter))
				{
					// Print out section break
					if (! curletter.equals ("."))
					{
						out.write (sectionEnd ());
					}

					// Print new section start
					out.write (sectionStart (newletter));
				}

				// Save new letter
				curletter = newletter;

				// Print glossary item info
				out.write (defStart (gi.term (), gi.def ()));

				it.advance ();
			}

			// Print last section end
			out.write (sectionEnd ());

			// Print page end
			out.write (pageEnd ());

			out.flush ();
		}

		catch (IOException e)
		{
			System.err.print (e);
		}
	}

	// Page Start
	private String pageStart ()
	{
		// The toolbar links to anchors GlossA to GlossZ, which sectionStart creates only for
		// letters that have terms; the stylesheet and image paths are relative to where the page
		// is placed.
		return new String (
		"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">" + ENDL +
		"<HTML>" + ENDL +
		"<HEAD>" + ENDL +
		"<TITLE>Glossary</TITLE>" + ENDL +
		"<LINK REL=STYLESHEET HREF=\"./Content/stylesht.css\" TYPE=\"text/css\">" + ENDL +
		"</HEAD>" + ENDL + ENDL +
		"<BODY BGCOLOR=\"#ffffee\">" + ENDL + ENDL +
		"<H1>" + ENDL +
		"<A NAME=\"GlossTop\">Glossary</A>" + ENDL +
		"</H1>" + ENDL + ENDL +
		"<HR>" + ENDL + ENDL +
		"<!-- Glossary Toolbar -->" + ENDL +
		"<A HREF=\"#GlossA\"><img src=\"images/btn_a.gif\" alt=\"A\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossB\"><img src=\"images/btn_b.gif\" alt=\"B\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossC\"><img src=\"images/btn_c.gif\" alt=\"C\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossD\"><img src=\"images/btn_d.gif\" alt=\"D\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossE\"><img src=\"images/btn_e.gif\" alt=\"E\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossF\"><img src=\"images/btn_f.gif\" alt=\"F\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossG\"><img src=\"images/btn_g.gif\" alt=\"G\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossH\"><img src=\"images/btn_h.gif\" alt=\"H\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossI\"><img src=\"images/btn_i.gif\" alt=\"I\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossJ\"><img src=\"images/btn_j.gif\" alt=\"J\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossK\"><img src=\"images/btn_k.gif\" alt=\"K\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossL\"><img src=\"images/btn_l.gif\" alt=\"L\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossM\"><img src=\"images/btn_m.gif\" alt=\"M\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossN\"><img src=\"images/btn_n.gif\" alt=\"N\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossO\"><img src=\"images/btn_o.gif\" alt=\"O\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossP\"><img src=\"images/btn_p.gif\" alt=\"P\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossQ\"><img src=\"images/btn_q.gif\" alt=\"Q\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossR\"><img src=\"images/btn_r.gif\" alt=\"R\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossS\"><img src=\"images/btn_s.gif\" alt=\"S\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossT\"><img src=\"images/btn_t.gif\" alt=\"T\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossU\"><img src=\"images/btn_u.gif\" alt=\"U\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossV\"><img src=\"images/btn_v.gif\" alt=\"V\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossW\"><img src=\"images/btn_w.gif\" alt=\"W\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossX\"><img src=\"images/btn_x.gif\" alt=\"X\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossY\"><img src=\"images/btn_y.gif\" alt=\"Y\" border=0 width=16 height=20></A>" +
		"<A HREF=\"#GlossZ\"><img src=\"images/btn_z.gif\" alt=\"Z\" border=0 width=16 height=20></A>" +
		ENDL +
		"<HR>" + ENDL);
	}

	// Page End
	private String pageEnd ()
	{
		return new StringBuffer ()
			.append ("</BODY>\n</HTML>")
			.append (ENDL)
			.toString ();
	}

	// Section Start
	private String sectionStart (String letter)
	{
		// The anchor is Gloss plus the letter, GlossB for letter B, matching the toolbar links.
		return new StringBuffer ()
			.append ("<!-- Letter ")
			.append (letter)
			.append (" -->")
			.append (ENDL)
			.append ("<H1><A NAME=\"Gloss")
			.append (letter)
			.append ("\"> ")
			.append (letter)
			.append (" </A></H1>")
			.append (ENDL)
			.toString ();
	}

	// Section End
	private String sectionEnd ()
	{
		return new StringBuffer ()
			.append ("<A HREF=\"#GlossTop\"><img src=\"images/topbtn.gif\" alt=\"Top\" border=0 width=81 height=20></A> <HR>")
			.append (ENDL)
			.toString ();
	}

	// Definition
	private String defStart (String a_term, String a_def)
	{
		// The raw term is both the anchor name and the bold label, and the definition is inserted
		// as it stands, so any markup in it renders as HTML.
		return new StringBuffer ()
			.append ("<DL>")
			.append (ENDL)
			.append ("<DT><A NAME=\"")
			.append (a_term)
			.append ("\"><B>")
			.append (a_term)
			.append ("</B></A>")
			.append (ENDL)
			.append ("<DD>")
			.append (a_def)
			.append ("</DL>")
			.append (ENDL)
			.append ("<P>")
			.append (ENDL)
			.toString ();
	}

	/**
	 * Holds one term and its definition; LessGlossary orders these by term.
	 */
	class GlossaryItem
	{
		private String m_term;
		private String m_def;

		public GlossaryItem (String a_term, String a_def)
		{
			// Throws NullPointerException when either argument is null, since a String can't be
			// built from null.
			m_term	= new String (a_term);
			m_def		= new String (a_def);
		}

		public String term () { return m_term; }
		public String def ()  { return m_def; }
	}

	public class LessGlossary implements BinaryPredicate
	{
		public boolean execute (Object a_k1, Object a_k2)
		{
			// True only when the first term sorts strictly before the second by String.compareTo,
			// which compares character codes, so any uppercase initial sorts before every
			// lowercase one; the set treats two items as equal when neither is less.
			return ((GlossaryItem)a_k1).term ().compareTo (((GlossaryItem)a_k2).term ()) < 0 ? true : false;
		}
	}

}

// [EOF]
