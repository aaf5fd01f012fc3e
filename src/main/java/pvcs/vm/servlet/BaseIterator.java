package pvcs.vm.servlet;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;

import pvcs.suite.PvcsEntity;

/**
 * Abstract iterator class over the contents of an entity, held
 * in an array that can be sorted.
 *
 *
 **/
public abstract class BaseIterator implements Enumeration
{
	protected PvcsEntity m_entity = null;
	protected BinaryPredicate m_orderBy = null;
	protected Array m_array = null;
	/**
	 * -1 means before the first element. get() moves forward before reading, so the first call
	 * returns element 0.
	 */
	protected int m_index = -1;

	public BaseIterator( PvcsEntity entity )
	{
		m_entity = entity;
	}

	public BaseIterator( PvcsEntity entity, BinaryPredicate orderBy )
	{
		m_entity = entity;
		m_orderBy = orderBy;
	}

	abstract protected void getElements( PvcsEntity entity );

	public void advance()
	{
		m_index++;
	}

	public void advance( int num )
	{
		m_index += num;
		// Clamps the index to the last element. It does not go past the end.
		if ( m_index > m_array.size() - 1 )
		{
			m_index = m_array.size() - 1;
		}
	}

	public boolean atBegin()
	{
		return ( m_index == 0 );
	}

	public boolean atEnd()
	{
		// With an empty array this is true when m_index is -1, so get() returns null at once.
		return ( m_index == m_array.size() - 1 );
	}

	public Object elementAt( int index )
	{
		return m_array.at( index );
	}

	public Object get()
	{
		Object obj = null;

		// get stops once the index reaches size-1, which is after the last element has been
		// returned.
		if ( !atEnd() )
		{
			m_index++;
			obj = m_array.at( m_index );
		}

		return obj;
	}

	public boolean hasMoreElements()
	{
	    // This matches get(): elements after m_index remain, and after reset() that is all of
	    // them.
	    return ( m_index < m_array.size() - 1 );
	}

	public int index()
	{
		return m_index;
	}
	
	/**
	 * Returns null instead of throwing NoSuchElementException once exhausted.
	 */
	public Object nextElement()
	{
		return get();
	}

	public void reset()
	{
		// Back to the initial -1, so the next get() returns element 0.
		m_index = -1;
	}

	public void retreat()
	{
		if ( !atBegin() )
		{
			m_index--;
		}
	}

	public void retreat( int num )
	{
		m_index -= num;
		if ( m_index < 0 )
		{
			m_index = 0;
		}
	}

	public int size()
	{
		return m_array.size();
	}

	public void sort( BinaryPredicate orderBy )
	{
		// The position is reset before sorting because the old index would point at a different
		// element after reordering.
		reset();
		Sorting.sort( m_array, orderBy );
	}
}
