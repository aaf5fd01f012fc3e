/*
 * A growable list of primitive ints that keeps a logical count separate from the backing array's
 * length. The array is allocated lazily and may stay null until ensureCapacity runs. The adding
 * paths call ensureCapacity before writing, either directly or through addElement. Removal only
 * shifts values down and lowers the count, and memory is given back only by trimToSize. The class
 * acts as both the swap and the compare callback for Sort.quicksort, so sort reorders the backing
 * array in place.
 */
package pvcs.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class IntVector implements Sort.Swap, Sort.Compare, Cloneable, Serializable
{

     /**
      * Backing store, null until first allocation and again after trimToSize empties it; only the
      * first m_elementCount slots hold live values.
      */
     private int m_elementData[];
     private int m_elementCount;
     /**
      * Growth step used by ensureCapacity; zero means capacity doubles instead.
      */
     private int m_capacityIncrement;


    /**
     * No array is allocated here; the first add creates it through ensureCapacity.
     */
    public IntVector()
    {
    }

    public IntVector(int capacity)
    {
		// A zero or negative capacity leaves the array null rather than failing.
		if(capacity > 0)
			m_elementData = new int[capacity];
    }

    public IntVector(int capacity, int capacityIncrement)
    {
        m_capacityIncrement  = capacityIncrement;
		if(capacity > 0)
			m_elementData = new int[capacity];
        }

	public Object clone()
	{
		IntVector v = null;
		// The copy keeps the source's capacity and increment, but only the live elements are
		// copied, so slots past the count start as zero in the clone.
		if (m_elementData == null) {
			v = new IntVector(0, m_capacityIncrement);
		} else {
			v = new IntVector(m_elementData.length, m_capacityIncrement);
			if(m_elementCount > 0)
				System.arraycopy(m_elementData, 0, v.m_elementData, 0, m_elementCount);
			v.m_elementCount = m_elementCount;
		}
		return v;
	}

     public final boolean isEmpty()
     {
          return m_elementCount == 0;
     }

     public final int size() {

       return m_elementCount;
     }

     /**
      * Shrinking only lowers the count. Growing zero-fills the new slots, which matters because
      * slots past the count may still hold values from earlier removals.
      */
     public final void setSize(int newSize) {

       if(m_elementCount > newSize) {
         m_elementCount = newSize;

       } else {
         ensureCapacity(newSize);

         while( m_elementCount < newSize)
           m_elementData[m_elementCount++] = 0;
       }
     }

     public final int capacity() {

       if (m_elementData == null) return 0;
       return m_elementData.length;
     }

     public final void ensureCapacity(int minCapacity)
	 {
          // A request of zero returns early, so an empty vector gets no array from this path.
          if (minCapacity == 0)
            return;

          // The first allocation takes the larger of the request and the increment; for example, a
          // request of 3 with increment 10 gives 10 slots.
          if (m_elementData == null)
			  m_elementData = new int[minCapacity > m_capacityIncrement? minCapacity: m_capacityIncrement];
          else if (minCapacity > m_elementData.length) {
               int currentCapacity = m_elementData.length;

               // Doubling starts from at least 1 so a zero-length array can still grow; for
               // example, length 4 needing 9 grows 4 to 8 to 16.
               if (m_capacityIncrement == 0)
               {
                    if (currentCapacity < 1) currentCapacity = 1;
                    while(currentCapacity < minCapacity)
                           currentCapacity *= 2;
               } else
               {
                    // Growth in fixed steps: length 10 with increment 10, needing 25, ends at 30.
                    while(currentCapacity < minCapacity)
                         currentCapacity += m_capacityIncrement;
               }

               int old[] = m_elementData;
               m_elementData = new int[currentCapacity];
               // Only live elements are carried over; the rest of the new array is zero.
               System.arraycopy(old, 0, m_elementData, 0, m_elementCount);
          }
     }

     public final void trimToSize()
     {
          // An empty vector drops its array entirely, so capacity() then reports 0.
          if (m_elementCount == 0)
               m_elementData = null;
          else
               if (m_elementCount < m_elementData.length) {
                    int[] oldData = m_elementData;
                    m_elementData = new int[m_elementCount];
                    System.arraycopy(oldData, 0, m_elementData, 0, m_elementCount);
               }
     }

     public final int elementAt(int index)
     {
          // Only the upper bound is checked here; a negative index reaches the array access, which
          // throws the same exception type.
          if (index >= m_elementCount)
               throw new ArrayIndexOutOfBoundsException(index);
          return m_elementData[index];
     }


     /**
      * Lenient read: any index outside 0 to size-1 yields 0 instead of throwing.
      */
     public final int getValue(int index) {

          if (index >= 0 && index < m_elementCount)
               return m_elementData[index];
          else
               return 0;
     }


     public final int firstElement()
     {
          if (m_elementCount == 0)
               throw new NoSuchElementException();
          return m_elementData[0];
     }

     public final int lastElement()
     {
          if (m_elementCount == 0)
               throw new NoSuchElementException();
          return m_elementData[m_elementCount - 1];
     }


     public final boolean contains(int value)
     {
          for (int i = 0; i < m_elementCount; i++)
               if (m_elementData[i] == value)
                    return true;
          return false;
     }


     public final int indexOf(int value)
	 {
          return indexOf(value, 0);
     }


     public final int indexOf(int value, int index)
     {
          for (int i = index; i < m_elementCount; i++)
               if (m_elementData[i] == value)
                    return i;
          return -1;
     }


     public final int lastIndexOf(int value)
     {
          return lastIndexOf(value, m_elementCount);
     }


     /**
      * The search starts at index-1, so index itself is excluded; the one-argument form passes the
      * count so the whole vector is covered.
      */
     public final int lastIndexOf(int value, int index)
     {
          for (int i = index - 1; i >= 0; i--)
               if (m_elementData[i] == value)
                    return i;
          return -1;
     }

     public final void addElement(int value)
     {
          // ensureCapacity makes room for one more value and may replace the array before the
          // write.
          int newCount = m_elementCount + 1;
          ensureCapacity(newCount);
          m_elementData[m_elementCount] = value;
          m_elementCount = newCount;
     }

     public final void setElementAt(int value, int index)
     {
          if (index >= m_elementCount)
               throw new ArrayIndexOutOfBoundsException(index);
          m_elementData[index] = value;
     }

     public final void setValue(int position, int value) {

         // Pads with zeros until position is a valid index; setting position 5 on a 2-element
         // vector gives size 6 with slots 2 to 4 zero.
         while(size() <= position)
              addElement(0);

          setElementAt(value, position);
     }


     public final void insertElementAt(int value, int index)
     {
          if (index < 0 || index > m_elementCount)
               throw new ArrayIndexOutOfBoundsException(index);

          int newCount = m_elementCount + 1;
          ensureCapacity(newCount);
          // The tail shifts right by one to open a gap; appending at the end needs no shift.
          if (index < m_elementCount)
			  System.arraycopy(m_elementData, index, m_elementData, index + 1, m_elementCount - index);
          m_elementData[index] = value;
          m_elementCount = newCount;
     }

     /**
      * The tail moves right by the other vector's size before its live values fill the gap.
      * Inserting 2 values at index 1 into [a,b,c] moves b and c to slots 3 and 4, giving size 5.
      */
     public final void insertVectorAt(IntVector elements, int index)	{
		 if(elements == null || elements.size() == 0)
                 return;

          if (index < 0 || index > m_elementCount)
               throw new ArrayIndexOutOfBoundsException(index);

          int newCount = m_elementCount + elements.size();
          ensureCapacity(newCount);
          if (index < m_elementCount)
			  System.arraycopy(m_elementData, index, m_elementData, index + elements.size(), m_elementCount - index);
          System.arraycopy(elements.m_elementData, 0, m_elementData, index, elements.size());
          m_elementCount = newCount;
     }

     /**
      * The caller's array must hold at least size() values; nothing is copied when the vector is
      * empty.
      */
     public final void copyInto(int[] anArray)
     {
          if(m_elementData == null || m_elementCount == 0)
			  return;
          System.arraycopy(m_elementData, 0, anArray, 0, m_elementCount);
     }

     public final void removeAllElements()
     {
          // Only the count is reset; the array and its old contents stay for reuse.
          m_elementCount = 0;
     }


     public final boolean removeElement(int value)
     {
          int index = indexOf(value);
          if (index < 0)
			  return false;
          else {
               removeElementAt(index);
               return true;
          }
     }


     public final void removeElementAt(int index)
     {
          if (index < 0 || index >= m_elementCount)
               throw new ArrayIndexOutOfBoundsException(index);
          // j counts the values after index, and they shift left by one over the removed slot.
          int j = m_elementCount - index - 1;
          if (j > 0)
               System.arraycopy(m_elementData, index + 1, m_elementData, index, j);
          m_elementCount--;
     }

	/**
	 * Removes the inclusive range start to end, and both must be valid indices. With size 6,
	 * removing 1 to 3 gives how_many 3 and j 2, so values 4 and 5 move to slots 1 and 2 and the
	 * size becomes 3.
	 */
	public final void removeElements(int start, int end) {

          if (start < 0 || start >= m_elementCount)
               throw new ArrayIndexOutOfBoundsException(start);
          else
               if (end < 0 || end >= m_elementCount)
                    throw new ArrayIndexOutOfBoundsException(end);

          int how_many = end - start + 1;
          int j = m_elementCount - end - 1;
          if (j > 0)
               System.arraycopy(m_elementData, end + 1, m_elementData, start, j);
          m_elementCount -= how_many;
     }

     /**
      * Returns Object's identity-based string, not the contents.
      */
     public String toString()
     {
          return super.toString();
     }

     public int sumOf() {

          int total = 0;
          int size = size();

          for(int i=0; i<size; i++)
               total += getValue(i);

          return total;
     }

     /**
      * This vector is passed to quicksort as both swapper and comparator, along with asc, over the
      * first size() elements.
      */
     public void sort(boolean asc) {
          Sort.quicksort(size(), asc, this, this);
     }

     public void doSwap(int a, int b) {
          int temp = m_elementData[a];
          m_elementData[a] = m_elementData[b];
          m_elementData[b] = temp;
     }

     /**
      * Compares the values at two indices and returns -1, 0 or 1. Subtracting instead could
      * overflow when the values are far apart with opposite signs.
      */
     public int doCompare(int r, int s) {

          int result = 0;
          int rval = m_elementData[r];
          int sval = m_elementData[s];

          if( rval < sval )        result = -1;
          else if( rval > sval )   result = 1;
          else                 	   result = 0;

          return result;
     }
}
