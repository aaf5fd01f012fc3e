package pvcs.indius.tree;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A growable list that keeps an element and an int indent level at each index in two parallel
 * arrays. Both arrays always have the same length, and every change moves them together.
 */
public class IndentVector implements Cloneable, Serializable
{
	// Data storage

	/**
	 * The tree item associated with each row.
	 */
	protected Object m_elementData[];

	/**
	 * The indent levels associated with each row.
	 */
	protected int m_indentData[];

	protected int m_elementCount;

	protected int m_capacityIncrement;

	/**
	 * Constructs an empty vector so that its internal data array
	 * has size <code>10</code> and its standard capacity increment is
	 * zero.
	 */
	public IndentVector()
	{
		this(10);
	}

	/**
	 * Constructs an empty vector with the specified initial capacity and
	 * with zero capacity increment.
	 *
	 * @param   pInitialCapacity     the initial capacity of the vector.
	 */
	public IndentVector (int pInitialCapacity)
	{
		this(pInitialCapacity, 0);
	}

	/**
	 * Constructs an empty vector with the specified initial capacity and
	 * capacity increment.
	 *
	 * @param   pInitialCapacity     the initial capacity of the vector.
	 * @param   pCapacityIncrement   the amount by which the capacity is
	 *                              increased when the vector overflows.
	 */
	public IndentVector (int pInitialCapacity, int pCapacityIncrement)
	{
		super();
		m_capacityIncrement = pCapacityIncrement;
		// Both arrays are created with the same capacity, which growth and trimming keep equal.
		m_elementData = new Object[pInitialCapacity];
		m_indentData = new int[pInitialCapacity];
	}

	/**
	 * Returns a clone of this vector. The new vector will be completely
	 * independent from the original, so that subsequent modifications of
	 * one will not affect the other.
	 *
	 * @return  a copy of this vector.
	 */
	public Object clone()
	{
		// The clone's capacity equals the current size, so the first add to it grows the arrays.
		// Elements are shared, not copied.
		IndentVector v = new IndentVector(m_elementCount, m_capacityIncrement);
		if (m_elementCount > 0)
		{
			System.arraycopy(m_elementData, 0, v.m_elementData, 0, m_elementCount);
			System.arraycopy(m_indentData, 0, v.m_indentData, 0, m_elementCount);
		}
		v.m_elementCount = m_elementCount;
		return v;
	}

	/**
	 * Returns an enumeration of the components of this vector.
	 * The returned <tt>Enumeration</tt> object will generate all items in
	 * this vector. The first item generated is the item at index <tt>0</tt>,
	 * then the item at index <tt>1</tt>, and so on.
	 *
	 * @return  an enumeration of the components of this vector.
	 * @see     java.util.Enumeration
	 */
	public final Enumeration elements()
	{
		return new IndentVectorEnumerator(this);
	}

	/**
	 * Tests if this vector has no components.
	 *
	 * @return  <code>true</code> if and only if this vector has
	 *          no components; that is, its size is zero;
	 *          <code>false</code> otherwise.
	 */
	public final boolean isEmpty()
	{
		return m_elementCount == 0;
	}

	/**
	 * Returns the number of components in this vector.
	 *
	 * @return  the number of components in this vector.
	 */
	public final int size()
	{
		return m_elementCount;
	}

	/**
	 * Sets the size of this vector. If the new size is greater than the
	 * current size, new <code>null</code> items are added to the end of
	 * the vector. If the new size is less than the current size, all
	 * components at index <code>newSize</code> and greater are discarded.
	 *
	 * @param   pSize   the new size of this vector.
	 */
	public final void setSize (int pSize)
	{
		// Growth runs whenever the size exceeds the count; capacity is raised only if needed.
		if (pSize > m_elementCount)
		{
			ensureCapacity(pSize);
			for (int i = m_elementCount;i < pSize; i++)
			{
				// Each new row gets a null element and indent 0.
				m_elementData[i] = null;
				m_indentData[m_elementCount++] = 0;
			}
		}
		else
		{
			// Shrinking clears the discarded elements so they can be collected; the indents past
			// the size are left as they are.
			for (int i = pSize;i < m_elementCount; i++)
			{
				m_elementData[i] = null;
			}
		}
		m_elementCount = pSize;
	}

	/**
	 * Returns the current capacity of this vector.
	 *
	 * @return  the current capacity of this vector.
	 */
	public final int capacity()
	{
		return m_elementData.length;
	}

	/**
	 * Increases the capacity of this vector, if necessary, to ensure that
	 * it can hold at least the number of components specified by the
	 * minimum capacity argument.
	 *
	 * @param   pMinCapacity integer specifying the minimum size of the vector.
	 */
	public final void ensureCapacity (int pMinCapacity)
	{
		if (pMinCapacity > m_elementData.length)
		{
			int oldCapacity = m_elementData.length;
			// With no increment the capacity doubles, for example 10 to 20; with increment 5 it
			// goes from 10 to 15. The requested size wins if it is larger.
			int newCapacity = (m_capacityIncrement > 0) ?
				(oldCapacity + m_capacityIncrement) : (oldCapacity * 2);
			if (newCapacity < pMinCapacity)
			{
				newCapacity = pMinCapacity;
			}
			Object newData[] = new Object[newCapacity];
			// Only the first m_elementCount entries are copied; slots past the count are dropped.
			System.arraycopy(m_elementData, 0, newData, 0, m_elementCount);
			m_elementData = newData;
			int newIdata[] = new int[newCapacity];
			System.arraycopy(m_indentData, 0, newIdata, 0, m_elementCount);
			m_indentData = newIdata;
		}
	}

	/**
	 * Trims the capacity of this vector to be the vector's current
	 * size. If the capacity of this vector is larger than its current
	 * size, then the capacity is changed to equal the size by
	 * replacing the data array.
	 */
	public final void trimToSize()
	{
		if (m_elementCount < m_elementData.length)
		{
			Object newData[] = new Object[m_elementCount];
			System.arraycopy(m_elementData, 0, newData, 0, m_elementCount);
			m_elementData = newData;
			int newIdata[] = new int[m_elementCount];
			System.arraycopy(m_indentData, 0, newIdata, 0, m_elementCount);
			m_indentData = newIdata;
		}
	}

	/**
	 * Returns the component at the specified index.
	 *
	 * @param     pIndex   the index of the component.
	 * @return    the component at the specified index.
	 * @exception ArrayIndexOutOfBoundsException  if the <code>index</code>
	 *            is negative or not less than the current size of this
	 *            <code>Vector</code> object.
	 */
	public final Object elementAt (int pIndex)
	{
		// Only the upper bound is checked here. A negative index fails with the array's own bounds
		// exception.
		if (pIndex >= m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}

		return m_elementData[pIndex];
	}

	/**
	 * Returns the indent level at the specified index.
	 *
	 * @param     pIndex   the index of the component.
	 * @return    the indent level at the specified index.
	 * @exception ArrayIndexOutOfBoundsException  if the <code>index</code>
	 *            is negative or not less than the current size of this
	 *            <code>Vector</code> object.
	 */
	public final int indentAt (int pIndex)
	{
		if (pIndex >= m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}

		return m_indentData[pIndex];
	}

	/**
	 * Returns the first component of this vector.
	 *
	 * @return     the first component of this vector.
	 * @exception NoSuchElementException  if this vector has no components.
	 */
	public final Object firstElement()
	{
		if (m_elementCount == 0)
		{
			throw new NoSuchElementException();
		}
		return m_elementData[0];
	}

	/**
	 * Returns the last component of the vector.
	 *
	 * @return  the last component of the vector, i.e., the component at index
	 *          <code>size()&nbsp;-&nbsp;1</code>.
	 * @exception NoSuchElementException  if this vector is empty.
	 */
	public final Object lastElement()
	{
		if (m_elementCount == 0)
		{
			throw new NoSuchElementException();
		}
		return m_elementData[m_elementCount - 1];
	}

	/**
	 * Tests if the specified object is a component in this vector.
	 *
	 * @param   pElement   an object.
	 * @return  <code>true</code> if and only if the specified object is the same
	 *          as a component in this vector, as determined by the
	 *          <tt>equals</tt> method; <code>false</code> otherwise.
	 */
	public final boolean contains (Object pElement)
	{
		return indexOf(pElement, 0) >= 0;
	}

	/**
	 * Searches for the first occurence of the given argument, testing
	 * for equality using the <tt>equals</tt> method.
	 *
	 * @param   pElement   an object.
	 * @return  the index of the first occurrence of the argument in this
	 *          vector; returns <code>-1</code> if the object is not found.
	 * @see     Object#equals(java.lang.Object)
	 */
	public final int indexOf (Object pElement)
	{
		return indexOf(pElement, 0);
	}

	/**
	 * Searches for the first occurence of the given argument, beginning
	 * the search at <code>index</code>, and testing for equality using
	 * the <tt>equals</tt> method.
	 *
	 * @param   pElement   an object.
	 * @param   pIndex     the non-negative index to start searching from.
	 * @return  the index of the first occurrence of the argument in this
	 *          vector at position <code>index</code> or later in the vector;
	 *          returns <code>-1</code> if the object is not found.
	 * @see     Object#equals(java.lang.Object)
	 */
	public final int indexOf (Object pElement, int pIndex)
	{
		for (int i = pIndex;i < m_elementCount; i++)
		{
			// The argument's equals is called, so a null argument throws instead of matching a
			// null slot.
			if (pElement.equals(m_elementData[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the last occurrence of the specified object in
	 * this vector.
	 *
	 * @param   pElement   the desired component.
	 * @return  the index of the last occurrence of the specified object in
	 *          this vector; <code>-1</code> if the object is not
	 *          found.
	 */
	public final int lastIndexOf (Object pElement)
	{
		// On an empty vector this starts at -1, so the loop does not run and -1 is returned.
		return lastIndexOf(pElement, m_elementCount - 1);
	}

	/**
	 * Returns the index of the last occurrence of the specified object in
	 * this vector, searching backwards from <code>index</code>, or returns
	 * -1 if the item is not found.
	 *
	 * @param   pElement   the desired component.
	 * @param   pIndex     the index to start searching from.
	 * @return  the index of the last occurrence of the specified object in
	 *          this vector at position less than or equal to
	 *          <code>index</code> in the vector; <code>-1</code> if the object is not
	 *          found.
	 */
	public final int lastIndexOf (Object pElement, int pIndex)
	{
		for (int i = pIndex;i >= 0; i--)
		{
			if (pElement.equals(m_elementData[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Appends the specified component to the end of this vector,
	 * increasing its size by one. The capacity of this vector is
	 * increased if its size becomes greater than its capacity.
	 *
	 * @param   pElement   the component to be added.
	 * @param   pIndent    the indent level of the component.
	 */
	public final void addElement (Object pElement, int pIndent)
	{
		int newCount = m_elementCount + 1;
		// Capacity grows only when the array is full.
		if (newCount > m_elementData.length)
		{
			ensureCapacity(newCount);
		}
		m_elementData[m_elementCount] = pElement;
		m_indentData[m_elementCount] = pIndent;
		m_elementCount = newCount;
	}

	/**
	 * Sets the component at the specified <code>index</code> of this
	 * vector to be the specified object. The previous component at that
	 * position is discarded.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code>
	 * and less than the current size of the vector.
	 *
	 * @param     pObject   what the component is to be set to.
	 * @param     pIndent
	 * @param     pIndex   the specified index.
	 */
	public final void setElementAt (Object pObject, int pIndent, int pIndex)
	{
		if (pIndex >= m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
		m_elementData[pIndex] = pObject;
		m_indentData[pIndex] = pIndent;
	}

	/**
	 * Inserts the specified object as a component in this vector at the
	 * specified <code>index</code>. Each component in this vector with
	 * an index greater or equal to the specified <code>index</code> is
	 * shifted upward to have an index one greater than the value it had
	 * previously.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code>
	 * and less than or equal to the current size of the vector.
	 *
	 * @param     pObject   the component to insert.
	 * @param     pIndent
	 * @param     pIndex   where to insert the new component.
	 * @exception ArrayIndexOutOfBoundsException  if the index was invalid.
	 */
	public final void insertElementAt (Object pObject, int pIndent, int pIndex)
	{

		int newCount = m_elementCount + 1;
		// The check allows an index one past the end, so an index of size + 1 gets past it and
		// then fails in arraycopy with a negative length.
		if (pIndex > newCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
		if (newCount > m_elementData.length)
		{
			ensureCapacity(newCount);
		}
		// Rows at and after the index shift up by one, in both arrays, before the new row is
		// written.
		System.arraycopy(m_elementData, pIndex, m_elementData, pIndex + 1, m_elementCount - pIndex);
		m_elementData[pIndex] = pObject;
		System.arraycopy(m_indentData, pIndex, m_indentData, pIndex + 1, m_elementCount - pIndex);
		m_indentData[pIndex] = pIndent;
		m_elementCount = newCount;
	}

	/**
	 * Inserts the specified vector of elements into this at the specified index.
	 * Each element in this vector with an index greater or equal to the
	 * specified <code>index</code> is shifted upward by the size of the
	 * inserted vector.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code>
	 * and less than or equal to the current size of the vector.
	 *
	 * @param     pVector   the IndentVector to insert.
	 * @param     pIndex   where to insert the the IndentVector
	 * @exception ArrayIndexOutOfBoundsException  if the index was invalid.
	 */
	public final void insertVectorAt (IndentVector pVector, int pIndex)
	{
		if (pVector == null || pVector.size() == 0)
		{
			return;
		}
		// The insert point may equal the size, which appends.
		if (pIndex < 0 || pIndex > m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
		int newCount = m_elementCount + pVector.size();
		if (newCount > m_elementData.length)
		{
			ensureCapacity(newCount);
		}
		// Shifting is needed only when inserting before existing rows.
		if (pIndex < m_elementCount)
		{
			System.arraycopy(m_elementData, pIndex,
				m_elementData, pIndex + pVector.size(), m_elementCount - pIndex);
			System.arraycopy(m_indentData, pIndex,
				m_indentData, pIndex + pVector.size(), m_elementCount - pIndex);
		}
		// Only the other vector's live rows are copied, not its spare capacity.
		System.arraycopy(pVector.m_elementData, 0, m_elementData, pIndex, pVector.size());
		System.arraycopy(pVector.m_indentData, 0, m_indentData, pIndex, pVector.size());
		m_elementCount = newCount;
	}

	/**
	 * Copies the components of this vector into the specified array.
	 * The array must be big enough to hold all the objects in this vector.
	 *
	 * @param   pAnArray   the array into which the components get copied.
	 */
	public final void copyInto (Object pAnArray[])
	{
		// The target array must hold at least size() elements or arraycopy throws.
		if (m_elementCount == 0)
		{
			return;
		}
		System.arraycopy(m_elementData, 0, pAnArray, 0, m_elementCount);
	}

	/**
	 * Removes all components from this vector and sets its size to zero.
	 *
	 */
	public final void removeAllElements()
	{
		// Indent values are left in place; only element references are cleared.
		for (int i = 0; i < m_elementCount; i++)
			m_elementData[i] = null;
		m_elementCount = 0;
	}

	/**
	 * Removes the first (lowest-indexed) occurrence of the argument
	 * from this vector. If the object is found in this vector, each
	 * component in the vector with an index greater or equal to the
	 * object's index is shifted downward to have an index one smaller
	 * than the value it had previously.
	 *
	 * @param   pElement   the component to be removed.
	 * @return  <code>true</code> if the argument was a component of this
	 *          vector; <code>false</code> otherwise.
	 */
	public final boolean removeElement (Object pElement)
	{
		int i = indexOf(pElement);
		if (i >= 0)
		{
			removeElementAt(i);
			return true;
		}
		return false;
	}

	/**
	 * Deletes the component at the specified index. Each component in
	 * this vector with an index greater or equal to the specified
	 * <code>index</code> is shifted downward to have an index one
	 * smaller than the value it had previously.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code>
	 * and less than the current size of the vector.
	 *
	 * @param     pIndex   the index of the object to remove.
	 * @exception  ArrayIndexOutOfBoundsException  if index is out of range
	 *             (<code>index &lt; 0 || index &gt;= size()</code>).
	 */
	public final void removeElementAt (int pIndex)
	{
		if (pIndex >= 0 && pIndex < m_elementCount)
		{
			int j = m_elementCount - 1 - pIndex;
			if (j > 0)
			{
				System.arraycopy(m_elementData, pIndex + 1, m_elementData, pIndex, j);
				System.arraycopy(m_indentData, pIndex + 1, m_indentData, pIndex, j);
			}
			m_elementCount--;
			// Clearing the vacated last slot drops its reference to the removed element.
			m_elementData[m_elementCount] = null;
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
	}

	/**
	 * Removes the components in the specified range from this vector.
	 * Each component in this vector with an index greater than
	 * the <code>End</code> parameter is shifted downward to have an index
	 * "End - start + 1" smaller than the value it had before this method
	 * was called.
	 * <p>
	 * The start index must be a value greater than or equal to
	 * <code>zero</code>, less than or equal to the <code>end</code>
	 * index, and less than the current size of the vector.
	 * The end index must be a value greater than or equal to <code>zero</code>
	 * and less than the current size of the vector.
	 *
	 * @param     pIndex   the index to start removing components from.
	 * @param     pEndIndex   the index to stop removing components at.
	 * @exception  ArrayIndexOutOfBoundsException  if index is out of range.
	 */
	public final void removeElements (int pIndex, int pEndIndex)
	{
		if (pIndex < 0 || pIndex >= m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pIndex);
		}
		if (pEndIndex < 0 || pEndIndex >= m_elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(pEndIndex);
		}

		// Both ends are inclusive: removing 2 to 4 drops three rows.
		int count = pEndIndex - pIndex + 1;

		// j counts the rows after the range that must slide down.
		int j = m_elementCount - 1 - pEndIndex;
		if (j > 0)
		{
			System.arraycopy(m_elementData, pEndIndex + 1, m_elementData, pIndex, j);
			System.arraycopy(m_indentData, pEndIndex + 1, m_indentData, pIndex, j);
		}
		// Unlike removeElementAt, the vacated tail slots keep their old element references.
		m_elementCount -= count;
	}

	public String toString()
	{
		int height = size();
		int less1 = height - 1;

		StringBuffer buffer = new StringBuffer();
		// The printed size is one less than size(); the rows listed are numbered from 0.
		buffer.append("IndentVector: size = " + less1);

		for (int j = 0;j <= less1; j++)
		{
			// A null element makes this throw.
			String label = m_elementData[j].toString();
			int indentLevel = m_indentData[j];
			buffer.append("\nrow#");
			buffer.append(j);
			buffer.append(" = ");
			buffer.append(label);
			buffer.append(", ");
			buffer.append(indentLevel);
		}
		buffer.append("\n");
		return buffer.toString();
	}
}
