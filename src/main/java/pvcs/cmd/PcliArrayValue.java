/*
 * Stores a PCLI array value. A name that parses as an integer, or a null name as index 0,
 * addresses a slot of a growable Vector; any other name keys a Hashtable. Both stores are created
 * on first write, and get returns an empty string for a missing entry.
 */
package pvcs.cmd;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PcliArrayValue {
    /**
	 * The array, dynamically expandable.
	 */
	public Vector m_list = null;
	
	/**
	 * The associative array, typically null.
	 */
	public Hashtable m_table = null;
	
	public PcliArrayValue()
	{
	}
	
	/**
	 * @return the number of elements in this array.
	 */
	public int size()
	{
		// Counts every list slot, including null holes, plus every table entry.
		int siz = 0;
		
		if (m_list != null) siz = m_list.size();
		
		if (m_table != null) siz += m_table.size();

		return siz;
	}
	
	public Enumeration getAlphaKeys()
	{
		if (m_table != null)
			return m_table.keys();
		else
			return new EmptyEnumerator();
	}
	
	public synchronized String[] getSortedArray() {
        String[] sorted = new String[size()];
		int offset = 0;
		
		if (m_list != null) {
			m_list.copyInto(sorted);
			
			// Holes in the list come back as empty strings.
			offset = m_list.size(); // Mark where alpha indexes start.
			
			for(int i=0; i < offset; i++)
			{
				if (sorted[i] == null)
					sorted[i] = "";
			}
		}
		
		// Table values follow the list slots in the Hashtable's enumeration order, so the alpha
		// part is not sorted.
		Enumeration enuk = getAlphaKeys();
		Object o = null;
		Object key = null;
		
		while(enuk.hasMoreElements())
		{
			key = 	enuk.nextElement();
			o = m_table.get(key);
			if (o != null)
				sorted[offset++] = o.toString();
		}
		
		// We should really sort the alpha array before returning it!
		
        return sorted;
    }

	public synchronized Object get(String i_name)
	{
		int index = 0;
		Object retval = null;
		
		try
		{
			// A name like "abc" makes parseInt throw, and the catch looks it up in the table
			// instead. For example, get("3") on a two-slot list fails the size test and returns
			// "".
			index = (i_name == null ? 0 : Integer.parseInt(i_name));

			if (m_list == null)
				return "";

			if (m_list.size() >= index + 1)
				retval = m_list.elementAt(index);		
		}
		
		catch(NumberFormatException nfe)
		{
			if (m_table == null)
				return "";

			retval = m_table.get(i_name);
 		}
		
		if (retval == null)
			retval = "";
			
		return retval;
	}

	public synchronized Object put(String i_name, Object i_value)
	{
		int index = 0;
		Object retval = null;
		
		try
		{
			index = (i_name == null ? 0 : Integer.parseInt(i_name));
			// Grows the list so the slot exists. put("5", x) on an empty value makes six slots,
			// leaves slots 0 to 4 null, and returns the old slot value or null.
			ensureSize(index + 1);
			

			if (m_list.size() >= index + 1)
				retval = m_list.elementAt(index);

			m_list.setElementAt(i_value, index);
		}
		catch(NumberFormatException nfe)
		{
			if (m_table == null)
				m_table = new Hashtable();
			retval = m_table.put(i_name, i_value);
		}
		
		return retval;
	}

	public synchronized Object remove(String i_name)
	{
		int index = 0;
		Object retval = null;
		
		try
		{
			index = (i_name == null ? 0 : Integer.parseInt(i_name));

			if (m_list == null)
				return null;

			if (m_list.size() >= index + 1)
				retval = m_list.elementAt(index);		

			// Removal nulls the slot and never shrinks the list, so later indexes keep their
			// positions and size() still counts the hole.
			m_list.setElementAt(null, index);		
		}
		
		catch(NumberFormatException nfe)
		{
			if (m_table == null)
				return null;

			retval = m_table.remove(i_name);
 		}
		
			
		return retval;
	}

	public synchronized void clear()
	{
		m_list = null;
		m_table = null;	
	}

	public synchronized void setArray(String i_name, Object[] i_value)
	{
		int index = 0;
		
		try
		{
			// A non-numeric name starts copying at slot 0. For example, setArray("2", {a, b})
			// grows the list to four slots and fills slots 2 and 3.
			index = (i_name == null ? 0 : Integer.parseInt(i_name));
		}
		catch(NumberFormatException nfe)
		{
			// Just start at zero and don't count token...
		}
						
		int len = i_value.length;
		ensureSize(len + index);
		
		int pos = index;

		for(int i=0; i < i_value.length; i++)
			m_list.setElementAt(i_value[i], pos++);
	}

	public synchronized void ensureSize(int i_minSize)
	{
		if (m_list == null) {
			m_list = new Vector();
		}
		
		// setSize pads new slots with null, so holes read back as "" through get.
		if (m_list.size() < i_minSize)
			m_list.setSize(i_minSize);
	}

	
	
}
