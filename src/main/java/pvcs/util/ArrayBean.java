package pvcs.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * ArrayBean provides a collection of items (effectively String arrays)
 */
public class ArrayBean implements Serializable
{
	private Vector m_selections;

	public ArrayBean(  )
	{
		m_selections = new Vector(  );
	}

	public ArrayBean( int initSize )
	{
		m_selections = new Vector( initSize );
	}

	public void setSize( int size )
	{
		m_selections.setSize( size );
	}

	public int getSize(  )
	{
		return m_selections.size(  );
	}

	public boolean isEmpty(  )
	{
		return m_selections.size(  ) == 0;
	}

	/**
	 * This method removes all of the entries from the vector
	 * 
	 */
	public void removeAllElements(  )
	{
		m_selections.removeAllElements(  );
	}

	/**
	 * This method allows strings to be passed in as an array
	 * 
	 * @param selection The array of strings to be put into the vector
	 */
	public void setSelection( Object[] selection )
	{
		m_selections.removeAllElements(  );
		// A null array throws NullPointerException, after the existing entries have already been
		// removed.
		for (int i = 0; i < selection.length; i++)
		{
			m_selections.addElement( selection[ i ] );
		}
	}

	/**
	 * This method returns an array of strings as objects
	 * 
	 * @return array of strings in objects form
	 */
	public Object[] getSelection(  )
	{
		// Copied element by element, so callers can change the returned array without affecting
		// this bean.
		Object[] strArray = new Object[ m_selections.size(  ) ];
		for (int i = 0; i < m_selections.size(  ); i++)
		{
			strArray[ i ] = m_selections.elementAt( i );
		}

		return strArray;
	}

	/**
	 * This method replaces an item in the array with a string
	 * @param index Index of the item to be set
	 * @param value String to go into the vector
	 * @exception ArrayIndexOutOfBoundsException
	 */
	public void setSelection( int index, Object value ) throws ArrayIndexOutOfBoundsException
	{
		// Replaces only an existing slot; index must be in 0..getSize()-1, or Vector throws
		// ArrayIndexOutOfBoundsException.
		m_selections.setElementAt
		    ( value, index );
	}

	/**
	 * This method allows someone to retrieve a string in the array by index.
	 * The retrieved value is placed in an Object (since we're using a Vector)
	 */
	public Object getSelection( int index ) throws ArrayIndexOutOfBoundsException
	{
		return m_selections.elementAt
		    ( index );
	}

	/**
	 * This method allows someone to append a string
	 * @param selection String to append
	 */
	public void appendSelection( Object selection )
	{
		m_selections.addElement( selection );
	}

	/**
	 * The method returns an enumeration of the selected elements.
 	 */
	public Enumeration getSelections(  )
	{
		return m_selections.elements(  );
	}

	/**
	 * The method returns an emptying enumeration. Once an object has been
	 * enumerated, it is removed from the list.
 	 */
	public Enumeration getEmptyingEnumeration(  )
	{
		// Works on the live vector, so enumerating it removes entries from this bean.
		return new EmptyingEnumeration( m_selections );
	}

	/**
	 * Return the first element, or null if there is none.
	 */
	public Object getFirst(  )
	{
		// Vector throws NoSuchElementException when empty; that case is turned into null, which
		// can't be told apart from a stored null.
		try
		{
			return m_selections.firstElement(  );
		}
		catch (NoSuchElementException e)
		{
			return null;
		}
	}

	/**
	 * @return a string representation of the selections
 	 */
	public String toString(  )
	{
		return m_selections.toString(  );
	}
}
