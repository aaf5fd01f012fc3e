package pvcs.suite;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Super class for array implementations.
 */
public class BaseEntityArray implements PvcsEntityArray
{
	/** Object used for sub-arrays */
	protected PvcsEntity[] m_contents = null;
	/**
	 * The view covers m_contents[m_offset] to m_contents[m_offset + m_size - 1]. Subarrays share
	 * the same backing array.
	 */
	protected int m_offset = 0;
	protected int m_size = 0;
	
	protected long m_lastCached = -1;
	protected static final long serialVersionUID = 1;

	/**
	 * Construct a new Entity array with no entries.
	 */
	public BaseEntityArray(long lastCached)
	{
		m_lastCached = lastCached;
	}

	/**
	 * Construct a new Entity array holding the specified entities.
	 */
	public BaseEntityArray(PvcsEntity[] contents, long lastCached)
	{
		m_contents = contents;
		m_lastCached = lastCached;
		// The caller's array is kept by reference, not copied.
		m_size = contents.length;
	}

	/**
	 * Construct a new array from the specified Vector.
	 */
	public BaseEntityArray(Vector vector, long lastCached)
	{
		m_size = vector.size();
		m_lastCached = lastCached;
		m_contents = new PvcsEntity[m_size];
		vector.copyInto(m_contents);
	}

	/**
	 * Construct a new array from the specified array.
	 */
	public BaseEntityArray(PvcsEntity[] contents, int offset, int size, long lastCached)
	{
		m_contents = contents;
		m_offset = offset;
		m_size = size;
		m_lastCached = lastCached;
	}

	//-------------------------------------------------------

	/**
	 * Return the entity in this PvcsEntityArray at the specified index.
	 */
	public PvcsEntity entityAt(int index)
	{
		return elementAt(index);
	}

	/**
	 * Return a subset of this entity array.
	 */
	public PvcsEntityArray getSubArray(int startIndex, int endIndex)
	{
		if (startIndex < 0) throw new ArrayIndexOutOfBoundsException(startIndex);
		// endIndex is exclusive and may equal m_size. startIndex == endIndex gives an empty view.
		if (endIndex > m_size) throw new ArrayIndexOutOfBoundsException(endIndex);
		if (startIndex > endIndex) throw new ArrayIndexOutOfBoundsException(endIndex - startIndex);
		waitFor(endIndex);
		// The full range returns this array itself. Otherwise a new view over the same backing
		// array is built, with the offset added to the current one.
		return (startIndex == 0 && endIndex == m_size) ? this :
			new BaseEntityArray(m_contents, m_offset + startIndex, endIndex - startIndex, m_lastCached);
	}

	/**
	 * Return the current size of the array.
	 */
	public int getCurrentSize()
	{
		return size();
	}

	/**
	 * Return the time when this array was cached.
	 */
	public long lastCached()
	{
		return m_lastCached;
	}

	/**
	 * Copies the contents of the Entity array into an array object.
	 */
	public void copyInto(PvcsEntity[] array)
	{
		waitForAll();
		System.arraycopy(m_contents, m_offset, array, 0, m_size);
	}

	/**
	 * Returns the number of components in this list.
	 */
	public int size()
	{
		return m_size;
	}

	/**
	 * Tests if this array has no components.
	 */
	public boolean isEmpty()
	{
		return m_size == 0;
	}

	/**
	 * Returns an enumeration of the components of this array.
	 */
	public Enumeration elements()
	{
		return new PvcsEntityArrayEnumerator(this);
	}

	/**
	 * Tests if the specified value is a component in this array.
	 */
	public boolean contains(PvcsEntity entity)
	{
		return indexOf(entity, 0) >= 0;
	}
	
	/**
	 * Search forward for the first occurrence of the entity.
	 */
	public int indexOf(PvcsEntity entity)
	{
		return indexOf(entity, 0);
	}

	/**
	 * Search forward for the first occurrence of the entity,
	 * starting at the specified index.
	 */
	public int indexOf(PvcsEntity entity, int fromIndex)
	{
		int limit = m_offset + m_size;
		// fromIndex is relative to the view, and returned indexes are relative too. The entity
		// argument must not be null.
		for (int i = fromIndex + m_offset; i < limit; i++)
		{
			waitFor(i);
			if (entity.equals(m_contents[i]))
				return i - m_offset;
		}
		return -1;
	}

	/**
	 * Search for the last occurrence of the specified entity.
	 */
	public int lastIndexOf(PvcsEntity entity)
	{
		if (m_size == 0) return -1;
		return lastIndexOf(entity, m_size - 1);
	}

	/**
	 * Search backward for the last occurrence of the entity,
	 * starting at the specified index.
	 */
	public int lastIndexOf(PvcsEntity entity, int fromIndex)
	{
		int limit = m_offset + fromIndex;
		// A single wait covers every element at or before limit, because the loop only moves
		// backward from it.
		waitFor(limit);
		for (int i = limit; i >= m_offset; i--)
		{
			if (entity.equals(m_contents[i]))
				return i - m_offset;
		}
		return -1;
	}

	/**
	 * Returns the component at the specified index.
	 */
	public PvcsEntity elementAt(int index)
	{
		index += m_offset;
		// The bounds are checked against the whole backing array, not m_size, so an index past
		// this view's end can return an element outside the view.
		if (index >= 0 && index < m_contents.length) {
			waitFor(index);
			return m_contents[index];
		}
		throw new ArrayIndexOutOfBoundsException(index - m_offset);
	}

	/**
	 * Returns the first element.
	 */
	public PvcsEntity firstElement()
	{
		if (m_size == 0) throw new NoSuchElementException();
		waitFor(m_offset);
		return m_contents[m_offset];
	}

	/**
	 * Returns the last element.
	 */
	public PvcsEntity lastElement()
	{
		if (m_size == 0) throw new NoSuchElementException();
		waitForAll();
		int index = m_offset + m_size - 1;
		return m_contents[index];
	}

	/**
	 * Return a range from this array.
	 */
	public PvcsEntityArray range(PvcsEntityRange range)
	{
		int offset = range.offset();
		int size = range.size();
		// A negative range size means "to the end". For example, offset 2 and size -1 on 5
		// elements gives indexes 2 to 4.
		if (size < 0) size = m_size;
		int end = offset + size;
		// An empty array returns itself for offset 0 and null for any other offset.
		if (m_size == 0) return (offset == 0) ? this : null;
		// An offset past the end gives an empty subarray instead of an exception, and an end past
		// the size is clipped to m_size.
		if (offset > m_size) { offset = end = 0; } // return an empty list, don't throw exception
		else if (end > m_size) { end = m_size; }
		return getSubArray(offset, end);
	}

	/////////////////////////////////////////////////////////////
	
	/**
	 * Wait until the element at the specified index is available.
	 * Does nothing here; subclasses that fill in lazily override it.
	 */
	protected void waitFor(int index)
	{
	}

	protected final void waitForAll()
	{
		if (m_size == 0) return;
		// Waits for the last element of the view, on the assumption that waiting for an index
		// makes every earlier one available too.
		waitFor(m_offset + m_size - 1);
	}
}
