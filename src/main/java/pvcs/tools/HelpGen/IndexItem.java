/*
 * Holds one index entry for IndexGraph: name, parent, label, optional sort key, file, anchor and
 * an INDEX_LEVEL type. The six-argument constructor takes the fields directly and infers the type
 * from which of name, parent and label are given; the five-argument constructor makes a HEADER
 * entry whose anchor and label come from a short HTML fragment. IndexGraph matches parent to name
 * to build edges, orders siblings with compareTo and prints entries with toHTML. main runs
 * compareTo on fixed pairs.
 */
package pvcs.tools.HelpGen;

import pvcs.util.HTMLTag;
import pvcs.util.HTMLTagSyntaxException;

class IndexItem implements Sortable
{
	private String m_name	 = null;
	private String m_parent	 = null;

	private String m_label	 = null;
	/**
	 * Optional sort key that takes the label's place in compareTo.
	 */
	private String m_sort	 = null;

	private String m_file	 = null;
	private String m_anchor  = null;
	
	private String m_headerNum = null;

	/**
	 * INDEX_LEVEL value; organize looks for TOP and dfsPrintHTML uses depth, not this field, to
	 * format output.
	 */
	private int m_type;
	private int m_order;	

	/**
	 * Carriage returns and line feeds become spaces so each value stays on one output line; null
	 * arguments leave the field null.
	 */
	public IndexItem(String name, String parent, String label, String sort, String anchor, String file)
	{
		if( name != null )
			m_name = name.replace('\r', ' ').replace('\n', ' ');

		if( parent != null )
			m_parent = parent.replace('\r', ' ').replace('\n', ' ');			

		if( label != null )
			m_label = label.replace('\r', ' ').replace('\n', ' ');					

		if( sort != null )
			m_sort = sort.replace('\r', ' ').replace('\n', ' ');							

		if( anchor != null ) 
			m_anchor = anchor.replace('\r', ' ').replace('\n', ' ');							

		if( file != null )
			m_file = file.replace('\r', ' ').replace('\n', ' ');									


//   type depends on which of name, parent and label are given
		if( name != null && parent != null && label != null )
			m_type = INDEX_LEVEL.FOLDER; 

		else if( name != null && label != null )
			m_type = INDEX_LEVEL.TOP;

		else if( parent != null && label != null )
			m_type = INDEX_LEVEL.CONTENT;
	}

	/**
	 * Builds a HEADER entry; m_label comes from html, and with html null both label and anchor
	 * stay null.
	 */
	public IndexItem(String label, String html,
						String parent, int order, String file)
	{
		m_order = order;

		m_name	 = null;
		m_parent	 = null;

		m_label	 = null;
		m_sort	 = null;

		m_file	 = null;
		m_anchor  = null;
	
		m_headerNum = null;

		if( html != null )
		{
			int begin = -1, end = 0;

			String htmlstr = html;
			
			try
			{
				// With html <a name="x"></a>Title, the first tag is <a name="x">, giving anchor
				// "x", the second tag </a> is dropped, and the label becomes "Title".
				if( (begin = htmlstr.indexOf( "<" )) != -1 )
				{
					end = htmlstr.indexOf( ">", begin ) + 1;

					HTMLTag tag = new HTMLTag( htmlstr.substring( begin, end ) );

					if( tag.type().equals( "a" ) )
					{
						String value =  tag.paramValue( "name" );

						m_anchor = value;
					}

					// substring(end) drops everything up to the end of the tag, including any text
					// before the next tag.
					htmlstr = htmlstr.substring( end );

					if( (begin = htmlstr.indexOf( "<" )) != -1 )
					{
						end = htmlstr.indexOf( ">", begin ) + 1;

						//  parsed only to check the tag syntax
						new HTMLTag( htmlstr.substring( begin, end ) );
						htmlstr = htmlstr.substring( end );
					}
				}

				// The label is whatever follows the tags removed above, or the whole html when it
				// has no "<".
				m_label = htmlstr.replace('\r', ' ').replace('\n', ' ');
			} 
			catch( HTMLTagSyntaxException htse )
			{
				// On a tag syntax error m_label is not assigned here, though an anchor found
				// earlier is kept.
				ErrorWriter.println( htse.toString(), ErrorWriter.FATAL );
			}
		}

		if( file != null )
			m_file = file.replace('\r', ' ').replace('\n', ' ');									

		if( parent != null )
			m_parent = parent.replace('\r', ' ').replace('\n', ' ');							

		m_type = INDEX_LEVEL.HEADER;
	}

	public int getType()
	{
		return m_type;
	}

	public String getParent()
	{
		return m_parent;
	}

	public void setParent( String parent )
	{
		m_parent = parent;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}	
	
	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String label)
	{
		m_label = label;
	}
	
	public String getAnchor()
	{
		return m_anchor;
	}

	public String getFile()
	{
		return m_file;
	}

	public String getSort()
	{
		return m_sort;
	}


	
	/**
	 * With file "a.htm", anchor "x" and label "Title" this gives <a href="a.htm#x">Title</a>; with
	 * a null anchor the #x part is left out.
	 */
	public String toHTML()
	{
		StringBuffer buffer = new StringBuffer( "" );
		buffer.append("<a href=\"");
		buffer.append(m_file);


		if( m_anchor != null )
		{
			buffer.append("#");
			buffer.append(m_anchor);
		}

		buffer.append("\">");
		buffer.append(m_label);
		buffer.append("</a>");

   		return buffer.toString();
	}

	/**
	 * Space-separated name, parent, label and file, with #anchor appended when set.
	 */
	public String debugPrint()
	{
		StringBuffer buffer = new StringBuffer( "" );
		buffer
		.append("Index: ")
		.append(m_name)
		.append(" ")
		.append(m_parent)
		.append(" ")
		.append(m_label)
		.append(" ")
		.append(m_file);


		if( m_anchor != null )
		{
			buffer.append("#");
			buffer.append(m_anchor);
		}

		return buffer.toString();
	}
	
	/**
	 * Case-insensitive; each side uses its sort key when it has one: sort key "b" against a plain
	 * label "Apple" compares "b" with "apple" and is positive.
	 */
	public int compareTo(Object cpyob)
	{
		int returnval = LESS_THAN;


		IndexItem cpyitem = ( IndexItem )cpyob;


		String label  = "";		

		// Every branch below overwrites the LESS_THAN start value.
		if( m_sort == null && cpyitem.m_sort == null )
		{		
			label    =  m_label.toLowerCase();
			String cpyLabel =  cpyitem.m_label.toLowerCase();
			
			returnval = ( label.compareTo( cpyLabel ) );
			
			
		}
		else if( cpyitem.m_sort == null )
			returnval = ( m_sort.toLowerCase().compareTo( cpyitem.m_label.toLowerCase() ));			


		else 	if( m_sort == null )
			returnval = ( m_label.toLowerCase().compareTo( cpyitem.m_sort.toLowerCase() ));			

		//  neither m_sort nor cpyitem.m_sort is null: 
		else
		{
			//  set up variables for easier reading
			String labelLower    =  m_label.toLowerCase();
			// Only when both have sort keys do labels break a tie between equal sort keys.
			String cpyLabelLower =  cpyitem.m_label.toLowerCase();

			String subLower      =  m_sort.toLowerCase();
			String cpySubLower   =  cpyitem.m_sort.toLowerCase();			
			
			//  compare sublabels 
			returnval = ( subLower.compareTo( cpySubLower ));
			
			//  if the sublabels are different, return the comparison
			//  of the sublabels 
			//  otherwise compare labels 
			
			if(returnval == EQUAL_TO)
				returnval = ( labelLower.compareTo( cpyLabelLower ));
				
		}
		
		
		
		return returnval;		
	}

	/**
	 * All items have empty labels and names do not take part in compareTo, so sort keys decide:
	 * "1" with "1" and "z" with "z" give 0, "1" with "" is positive, "" with "1" is negative, "1"
	 * with "2" is negative.
	 */
	public static void main( String args[] )
	{
		IndexItem item4 = new IndexItem( "Abcdefg", "Top", "",  "1",  "", "" );
		IndexItem item1 = new IndexItem( "Abc", "Top", "",  "1",  "", "" );

		compareTest( item4, item1 );
		
		item4 = new IndexItem( "Abcdefg", "Top", "",  "1",  "", "" );
		item1 = new IndexItem( "Abcdefg", "Top", "",  "",  "", "" );

		compareTest( item4, item1 );		
	
		item4 = new IndexItem( "Abcdefg", "Top", "",  "",  "", "" );
		item1 = new IndexItem( "Abcdefg", "Top", "",  "1",  "", "" );
		
		compareTest( item4, item1 );
		
		
		item4 = new IndexItem( "Abcdefg", "Top", "",  "1",  "", "" );
		item1 = new IndexItem( "Abc", "Top", "",  "2",  "", "" );
		
		compareTest( item4, item1 );		
		
		
		item4 = new IndexItem( "Abcdefg", "Top", "",  "z",  "", "" );
		item1 = new IndexItem( "Abcdefg", "Top", "",  "z",  "", "" );		
		
		
		compareTest( item4, item1 );							
	}
	
	
	/**
	 * Prints which of greater, less or equal item1 is against item2, judged by compareTo against
	 * EQUAL_TO.
	 */
	public static void compareTest( IndexItem item1, IndexItem item2 )
	{

		if( item1.compareTo( item2 ) > EQUAL_TO )
			System.out.println( item1.debugPrint() + " is greater than " + item2.debugPrint());

		else if( item1.compareTo( item2 ) < EQUAL_TO )
			System.out.println( item1.debugPrint() + " is less than " + item2.debugPrint());

		else
			System.out.println( item1.debugPrint() + " is equal to " + item2.debugPrint());
	}
}
