/*
 * Picks an element of a fixed array, using the selector argument as an Integer index. An object
 * built from a single value accepts only index 0.
 */
package pvcs.net;

import java.io.Serializable;

public class IntegerSelector implements RemoteSelector, Serializable
{
	protected Object[] m_objArray;

	public IntegerSelector(Object objArray[])
	{
		m_objArray = objArray;
	}

	public IntegerSelector(Object obj)
	{
		m_objArray = new Object[1];
		m_objArray[0] = obj;
	}

	public Object getRemoteSelection(Object obj)
	{
		int num = ((Integer)obj).intValue();
		return m_objArray[num];
	}
}
