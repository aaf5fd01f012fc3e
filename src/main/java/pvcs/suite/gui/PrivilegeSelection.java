/*
 * Tracks check-box state for a tree of Privilege items in one Hashtable that maps each touched
 * privilege to its stored state and an owner count. Leaves store their own state. Plain groups
 * derive theirs from their children, giving MIXED when the children differ. A custom privilege
 * acts as an owner: checking it checks its whole subtree and adds one to every descendant's owner
 * count, and unchecking it releases that ownership and clears descendants no other owner holds.
 * getState can write back to the table. getSelection reduces the stored leaves to the fewest items
 * that cover them.
 */
package pvcs.suite.gui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.gui.CheckBoxSelectionModel;

public class PrivilegeSelection implements CheckBoxSelectionModel
{
// check box states
private static final int
	UNCHECKED = 0,
	CHECKED = 1,
	MIXED = 2;

/**
* selection info
*/
class SelectionInfo
{
	/**
	* selection state
	*/
	int 
		m_state,
		m_owner;

	// constructors
	SelectionInfo()
	{
		// A new entry starts unchecked and unowned; the owner count counts checked custom
		// ancestors, including the node itself.
		m_state = UNCHECKED;
		m_owner = 0;
	}
}

/**
* reference info
*/
class ReferenceInfo
{
	/**
	* reference state
	*/
	int m_count;

	// constructors
	ReferenceInfo()
	{
		m_count = 0;
	}
}	

// variables
Hashtable m_selectionTable;
  
// instantiate the privilege selection
public PrivilegeSelection()
{
	// Entries are only ever added or overwritten, never removed, except by clearSelection.
	m_selectionTable = new Hashtable();
}
         
// check box state
public int getState(Object item)
{
  Privilege privilege = (Privilege)item;
	int	ownerCheckedState = UNCHECKED,
		state = UNCHECKED;
	boolean checkNodes = false;
	if (privilege.isLeaf())
	{
		// Leaves report exactly what was stored, with no look at children.
		ownerCheckedState = state = getStateInfo(privilege);
	}
	else
	if (privilege.isCustom())
	{
		// A custom node's children are examined only while it is stored as checked or mixed; an
		// unchecked custom node stays unchecked whatever its descendants hold.
		ownerCheckedState = state = getStateInfo(privilege);
		if (ownerCheckedState != UNCHECKED)
			checkNodes = true;
	}
	else
		checkNodes = true;
	if (checkNodes && privilege.getChildCount() > 0)
	{
		Enumeration subNodes =  privilege.getChildren();
		// The first child seeds the result and later children are compared with it; e.g. CHECKED
		// then UNCHECKED gives MIXED, and the loop stops as soon as MIXED appears.
		if (subNodes.hasMoreElements())
			state = getState((Privilege)subNodes.nextElement());
		while (subNodes.hasMoreElements() && state != MIXED)
		{
			int nextState = getState((Privilege)subNodes.nextElement());
			switch (nextState)
			{
			case MIXED:
				state = MIXED;
				break;
			case CHECKED:
				if (state != CHECKED)
					state = MIXED;
				break;
			case UNCHECKED:
				if (state != UNCHECKED)
					state = MIXED;
				break;
			}
		} 
	}
	if (privilege.isCustom())
	{
		// A custom node cannot be mixed: partial descendants turn it unchecked, the new state is
		// stored, and if it was checked its ownership is released, so unchecking one leaf under a
		// checked custom node unchecks that node.
		if (state == MIXED)
			state = UNCHECKED;
		if (state != ownerCheckedState)
			setStateInfo(privilege, state);
		if (state == UNCHECKED && ownerCheckedState != UNCHECKED)
			removeOwner(privilege);
	}
  return state;
}
  
// set check box state
public void setState(Object item, int state)
{
	Privilege privilege = (Privilege)item;
	if (privilege.isLeaf())
	{
		// Leaves take the state directly; owner counts are not consulted.
		setStateInfo(privilege, state);
	}
	else
	if (privilege.isCustom())
	{
		int ownerCheckedState = getStateInfo(privilege);
		// Ownership is released before the subtree is cleared so that setStateByOwner sees the
		// lowered counts and clears children held only by this node.
		if (state == UNCHECKED && ownerCheckedState != UNCHECKED)
			removeOwner(privilege);
		setStateByOwner(privilege, state);
		// Ownership is added only on an unchecked-to-checked change, so checking an already
		// checked custom node twice does not count twice.
		if (state == CHECKED && ownerCheckedState == UNCHECKED)
			addOwner(privilege);
	}
	else
	if (privilege.getChildCount() > 0)
	{
		// A plain group has no state of its own and passes the new state to each child.
		Enumeration subNodes =  privilege.getChildren();
		while (subNodes.hasMoreElements())
			setState((Privilege)subNodes.nextElement(), state);
	}
}

// toggle check box state
public int toggleState(Object item)
{
  Privilege privilege = (Privilege)item;
	int ownerCheckedState,
		state = ownerCheckedState = getState(privilege);
	if (state == CHECKED)
		state = UNCHECKED;
	else
		state = CHECKED;
	if (privilege.isLeaf())
	{
		setState(privilege, state);
	}
	else
	if (privilege.isCustom())
	{
		// Repeats setState's custom branch but compares against the derived state from getState
		// rather than the stored one.
		if (state == UNCHECKED && ownerCheckedState != UNCHECKED)
			removeOwner(privilege);
		setStateByOwner(privilege, state);
		if (state == CHECKED && ownerCheckedState == UNCHECKED)
			addOwner(privilege);
	}
	else
		setState(privilege, state);
	return state;
}

// is selection empty
public boolean isSelectionEmpty()
{
  // Because unchecked entries stay in the table, this is true only when nothing has been touched
  // since construction or clearSelection.
  return m_selectionTable.size() == 0;
}
  
// clear selection
public void clearSelection()
{
	m_selectionTable.clear();
}
  
// set selection
public void setSelection(Object selection[])
{
  // Each item is checked through setState, so custom items gain ownership and groups check their
  // children; items not listed keep their current state.
  for (int i = 0; i < selection.length; i++)
  	setState(selection[i], CHECKED);
}

// get selection
public Object[] getSelection()
{
  Vector selectedItems = new Vector(m_selectionTable.size());
	Hashtable leaves = null;
	Object selection[];
	Enumeration keys = m_selectionTable.keys();
	while (keys.hasMoreElements())
	{
		Privilege privilege = (Privilege)keys.nextElement();
		// First pass: checked custom privileges are reported as whole items.
		if (privilege.isCustom() && getState(privilege) == CHECKED)
			selectedItems.addElement(privilege);
	}
	keys =  m_selectionTable.keys();
  while (keys.hasMoreElements())
	{
		Privilege privilege = (Privilege)keys.nextElement();
		if (privilege.isLeaf())
		{
			int state = getStateInfo(privilege);
			// Owned leaves are skipped because a checked custom privilege already reports them;
			// each remaining checked leaf is counted against its parent.
			if (state == CHECKED && !hasOwner(privilege))
			{
				selectedItems.addElement(privilege);
				Privilege parent = (Privilege)privilege.getParent();
				if (parent != null)
				{
					if (leaves == null)
						leaves = new Hashtable();
					ReferenceInfo refInfo = (ReferenceInfo)leaves.get(parent);
					if (refInfo == null)
					{
						refInfo = new ReferenceInfo();
						leaves.put(parent, refInfo);
					}
					refInfo.m_count++;
				}
			}
		}
  }
	if (leaves != null)
	{
		keys = leaves.keys();
  	while (keys.hasMoreElements())
		{
			Privilege privilege = (Privilege)keys.nextElement();
			ReferenceInfo refInfo = (ReferenceInfo)leaves.get(privilege);
			// A parent whose every child was counted replaces them; e.g. three children, all
			// checked and unowned, yield the parent alone. This merging goes up only one level.
			if (refInfo.m_count == privilege.getChildCount())
			{
				selectedItems.addElement(privilege);
				Enumeration nodes = privilege.getChildren();
				while (nodes.hasMoreElements())
					selectedItems.removeElement(nodes.nextElement());
			}
		}	
	}
  selection = new Object[selectedItems.size()];
  selectedItems.copyInto(selection);
  return selection;
}

// get base selection
public Object[] getBaseSelection()
{
  // Unlike getSelection, every checked leaf is returned, owned or not, with no merging.
  Vector selectedItems = new Vector(m_selectionTable.size());
	Enumeration keys =  m_selectionTable.keys();
  while (keys.hasMoreElements())
	{
		Privilege privilege = (Privilege)keys.nextElement();
		if (privilege.isLeaf())
		{
			int state = getStateInfo(privilege);
			if (state == CHECKED)
				selectedItems.addElement(privilege);
		}
  }
  Object selection[] = new Object[selectedItems.size()];
  selectedItems.copyInto(selection);
  return selection;
}
	
// set check box state by owner
protected void setStateByOwner(Privilege privilege, int state)
{
	// Sets the state at every depth; when checking, the whole subtree follows, but when
	// unchecking, a child that still has an owner keeps its state and its subtree is skipped.
	setStateInfo(privilege, state);
	if (privilege.getChildCount() > 0)
	{
		Enumeration subNodes =  privilege.getChildren();
		while (subNodes.hasMoreElements())
		{
			Privilege subNode = (Privilege)subNodes.nextElement();
			if (state == CHECKED || !hasOwner(subNode))
				setStateByOwner(subNode, state);
		}
	}
}
  
// add owner
protected void addOwner(Privilege privilege)
{
	SelectionInfo selectionInfo = (SelectionInfo)m_selectionTable.get(privilege);
	if (selectionInfo == null)
	{
		selectionInfo = new SelectionInfo();
		m_selectionTable.put(privilege, selectionInfo);
	}
	// Every descendant gains one, so a leaf under two checked custom nodes has a count of 2 and
	// stays owned until both are released.
	selectionInfo.m_owner++;
	if (privilege.getChildCount() > 0)
	{
		Enumeration subNodes =  privilege.getChildren();
		while (subNodes.hasMoreElements())
			addOwner((Privilege)subNodes.nextElement());
	}
}

// remove owner
protected void removeOwner(Privilege privilege)
{
	SelectionInfo selectionInfo = (SelectionInfo)m_selectionTable.get(privilege);
	// Only existing entries are lowered and there is no floor at zero; hasOwner treats any count
	// of zero or less as unowned.
	if (selectionInfo != null)
		selectionInfo.m_owner--;
	if (privilege.getChildCount() > 0)
	{
		Enumeration subNodes =  privilege.getChildren();
		while (subNodes.hasMoreElements())
			removeOwner((Privilege)subNodes.nextElement());
	}
}
 
// has owner
protected boolean hasOwner(Privilege privilege)
{
	boolean result = false;
	SelectionInfo selectionInfo = (SelectionInfo)m_selectionTable.get(privilege);
	if (selectionInfo != null)
		result = selectionInfo.m_owner > 0;
	return result;
}
  
// get selection state
protected int getStateInfo(Privilege privilege)
{
	// A privilege with no entry reads as UNCHECKED.
	int state = UNCHECKED;
	SelectionInfo selectionInfo = (SelectionInfo)m_selectionTable.get(privilege);
	if (selectionInfo != null)
		state = selectionInfo.m_state;
	return state;
}
  
// set selection state
protected void setStateInfo(Privilege privilege, int state)
{
	// Creates the entry on first write, which is how the table grows.
	SelectionInfo selectionInfo = (SelectionInfo)m_selectionTable.get(privilege);
	if (selectionInfo == null)
	{
		selectionInfo = new SelectionInfo();
		m_selectionTable.put(privilege, selectionInfo);
	}
	selectionInfo.m_state = state;
}

}
