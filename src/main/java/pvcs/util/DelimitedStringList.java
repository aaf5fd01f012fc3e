/*
 * Holds a list of strings either as one delimited string or as a Vector and builds the other form
 * on first request, caching it in the matching field. Joining puts the delimiter plus a space
 * between elements unless the space is suppressed. Splitting uses only the first delimiter
 * character, trims each token and drops empty ones. Equality compares the Vector forms element by
 * element after trimming.
 */
package pvcs.util;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DelimitedStringList implements Serializable
{
	/**
	 * Cached string form; null until set by the string constructor or built by toString.
	 */
	protected String m_string = null;
	/**
	 * Cached Vector form; null until set by a list constructor or built by toStringVector.
	 */
	protected Vector m_stringList = null;
	protected String m_delimiter = null;
	protected boolean m_suppressSpace = false;
    
	public DelimitedStringList(String delimitedList, String delimiter)
	{
		m_string = delimitedList;
		m_delimiter = delimiter;
        
		if (m_string == null)
			m_string = "";
            
		if (m_delimiter == null)
			m_delimiter = ",";
	}
    
	/**
	 * A null list becomes a one-element list holding the empty string, whose string form is empty.
	 */
	public DelimitedStringList(Vector list, String delimiter)
	{
		m_stringList = list;
		m_delimiter = delimiter;
        
		if (m_stringList == null)
		{
			m_stringList = new Vector();
			m_stringList.addElement("");
		}
        
		if (m_delimiter == null)
			m_delimiter = ",";
	}
    
	public DelimitedStringList(StringArray list, String delimiter)
	{
		m_delimiter = delimiter;
        
		if (m_delimiter == null)
			m_delimiter = ",";
            
		int count = list.size();
		if (count == 0)
		{
			m_stringList = new Vector(1);
			m_stringList.addElement("");
		}
		else
		{
			m_stringList = new Vector(count);
			
			for (int i = 0; i < count; i++)
				m_stringList.addElement(list.getString(i));
		}
	}

	public void suppressSpace(boolean flag)
	{
		// Affects only conversions done later; a string form already cached keeps its spacing.
		m_suppressSpace = flag;
	}
    
	public String toString()
	{
		if (m_string == null)
			m_string = convertToString();
            
		return m_string;
	}
    
	public Vector toStringVector()
	{
		if (m_stringList == null)
			m_stringList = convertToStringVector();
            
		return m_stringList;
	}
    
	public StringArray toStringArray()
	{
		// Called to fill m_string when the list was built from a Vector or StringArray, because
		// the array is always split from the string form.
		toString();
		return convertToStringArray();
	}
    
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
            
		if ( ! (obj instanceof DelimitedStringList) )
			return false;
            
		DelimitedStringList otherList = (DelimitedStringList) obj;
		toStringVector();
		otherList.toStringVector();

		if (m_stringList.size() != otherList.m_stringList.size())
			return false;
            
		for (int i = 0; i < m_stringList.size(); i++)
		{
			String s1 = (String) m_stringList.elementAt(i);
			String s2 = (String) otherList.m_stringList.elementAt(i);
			if (!s1.trim().equals(s2.trim()))
				return false;
		}
        
		return true;        
	}
    
	protected String convertToString()
	{
		StringBuffer buf = new StringBuffer();
		boolean doSpace = false;
        
		// With list ["a","b"] and delimiter "," this gives "a, b"; a delimiter such as ", " that
		// already ends in a space gets no extra one.
		if (!m_suppressSpace && !m_delimiter.endsWith(" "))
			doSpace = true;
            
		if (m_stringList != null && m_stringList.size() > 0)
		{
			buf.append(m_stringList.elementAt(0));
            
			for (int i = 1; i < m_stringList.size(); i++)
			{
				buf.append(m_delimiter);
				if (doSpace)
					buf.append(" ");
				buf.append(m_stringList.elementAt(i));
			}
		}
        
		return buf.toString();
	}
    
	protected Vector convertToStringVector()
	{
		Vector list = new Vector();
		if (m_string != null && m_string.length() > 0)
		{
			// Only the first delimiter character separates tokens, so "a, b,,c" with "," yields
			// ["a","b","c"].
			StringTokenizer st = new StringTokenizer(m_string, m_delimiter.substring(0, 1), false);
			while (st.hasMoreTokens())
				list.addElement(st.nextToken().trim());
		}
        
		return list;
    }
    
	protected StringArray convertToStringArray()
	{
		StringArray list = new StringArray();
		if (m_string != null && m_string.length() > 0)
		{
			StringTokenizer st = new StringTokenizer(m_string, m_delimiter.substring(0, 1), false);
			for (int i = 0; st.hasMoreTokens(); i++)
				list.setString(i, st.nextToken().trim());
		}

		return list;
	}
    
}
