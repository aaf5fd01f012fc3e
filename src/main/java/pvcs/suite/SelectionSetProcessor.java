package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.system.PvcsConnection;

/*
	note: set of static methods.
*/

public class SelectionSetProcessor
{
	/**
	 * Returns each distinct connection of the selected PvcsEntity items once, in first-seen order;
	 * other selection types are skipped.
	 */
	public static Vector getConnectionList(PvcsSelectionSet selectionSet)
	{
		Vector list = new Vector();

		// get unique connection list
		Object s;
		Enumeration e = selectionSet.getSelections();
		while (e.hasMoreElements())
		{
			s = e.nextElement();
			if (s instanceof PvcsEntity)
			{
				PvcsConnection c =
					((PvcsEntity) s).getType().getTypeMgr().getConnection();
				// contains uses equals, so duplicates are judged by the connection's equals, and
				// the check is linear per item.
				if (list.contains(c) == false)
					list.addElement(c);
			}
				// else unknown - ignore it
		}

		return list;
	}
}
