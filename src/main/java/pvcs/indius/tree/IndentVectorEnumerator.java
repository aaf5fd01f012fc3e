/*
 * Walks an IndentVector's items in row order by reading its element array directly; indent levels
 * are not returned.
 */
package pvcs.indius.tree;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class IndentVectorEnumerator implements Enumeration
{
	IndentVector m_vector;
	int m_count;

	IndentVectorEnumerator (IndentVector pIndentVector)
	{
		m_vector = pIndentVector;
		m_count = 0;
	}

	public boolean hasMoreElements()
	{
		return m_count < m_vector.m_elementCount;
	}

	public Object nextElement()
	{
		// Holding the vector's lock keeps the bounds check and the read together against other
		// code that locks the same vector.
		synchronized (m_vector)
		{
			if (m_count < m_vector.m_elementCount)
			{
				return m_vector.m_elementData[m_count++];
			}
		}
		throw new NoSuchElementException("IndentVectorEnumerator");
	}
}
