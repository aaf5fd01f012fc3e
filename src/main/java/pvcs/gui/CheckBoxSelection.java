package pvcs.gui;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Used to keep track of selection and item states in a CheckBoxList
 */
public class CheckBoxSelection
	implements	CheckBoxSelectionModel
{
	/**
	 * Holds the state per object: 0 off, 1 on, 2 mixed.
	 */
	class SelectionInfo
	{
		int				m_state;
	}

	Hashtable		m_selectionTable;
	/**
	 * Counts entries whose state is not 0, so mixed items are counted too.
	 */
	int				m_selectionCount;

	public CheckBoxSelection()
	{
		m_selectionTable = new Hashtable();
		m_selectionCount = 0;
	}

	/**
	 * Implements Selection
	 */
	public int getState(Object object)
	{
		SelectionInfo info = (SelectionInfo)m_selectionTable.get(object);
		return info != null ? info.m_state : 0;
	}

	/**
	 * Implements Selection
	 */
	public void setState(Object object, int state)
	{
		int previousState = 0;
		SelectionInfo info = (SelectionInfo)m_selectionTable.get(object);
		if (info == null)
		{
			// we don't create entries for off values
			if (state == 0)
				return;
			info = new SelectionInfo();
			m_selectionTable.put(object, info);
		}
		else
		{
			previousState = info.m_state;
		}

		// An entry set back to 0 stays in the table with state 0.
		info.m_state = state;

		if (state != previousState)
		{
			if (previousState == 0)
				m_selectionCount++;

			if (state == 0)
				m_selectionCount--;
		}
	}

	/**
	 * Implements Selection
	 */
	public int toggleState(Object object)
	{
		// Mixed toggles to on, on toggles to off.
		int state = getState(object) == 1 ? 0 : 1;
		setState(object, state);
		return state;
	}

	/**
	 * Implements Selection
	 */
	public boolean isSelectionEmpty()
	{
		return m_selectionCount == 0;
	}

	/**
	 * Implements Selection
	 */
	public void clearSelection()
	{
		m_selectionTable.clear();
		m_selectionCount = 0;
	}

	/**
	 * Implements Selection
	 */
	public void setSelection(Object[] objects)
	{
		for (int ii = 0; ii < objects.length; ii++)
			setState(objects[ii], 1);
	}

	/**
	 * Implements Selection
	 */
	public Object[] getSelection()
	{
		// Sized by the non-zero count, filled only with state 1, then trimmed to the items
		// actually filled.
		Object[] objects = new Object[m_selectionCount];

		if (m_selectionCount > 0)
		{
			int dest = 0;
			for (Enumeration en = m_selectionTable.keys(); en.hasMoreElements(); /*no increment*/)
			{
				Object object = en.nextElement();
				if (getState(object) == 1)
					objects[dest++] = object;
			}
			if (dest < objects.length)
			{
				Object[] trimmed = new Object[dest];
				System.arraycopy(objects, 0, trimmed, 0, dest);
				objects = trimmed;
			}
		}

		return objects;
	}
}
