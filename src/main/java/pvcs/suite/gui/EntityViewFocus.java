package pvcs.suite.gui;

import java.awt.Component;

import pvcs.gui.FrameFocus;

/**
 * Utility for determining what PvcsEntityView has the focus.
 */
public class EntityViewFocus
{
	
/*
 * Constructs a new EntityViewFocus.
 */
public EntityViewFocus()
{
}

/**
 * Returns the PvcsEntityView that has the focus. If no focus, returns null.
 */
static public PvcsEntityView getActivePvcsEntityView()
{
	// Returns the focused component itself when it is an entity view; otherwise the nearest
	// enclosing entity view, or null.
	Component focusedComp = FrameFocus.getActiveComponent();

	if (focusedComp != null)
	{
		if (focusedComp instanceof PvcsEntityView)
			return (PvcsEntityView)focusedComp;


        // If the PVCSEntityView is nested, traverse parents up to find
        // a PVCSEntityView. Otherwise, it is not the focused comp.
		for (Component parent = focusedComp.getParent(); parent != null; parent = parent.getParent())
		{
			if (parent instanceof PvcsEntityView)
				return (PvcsEntityView)parent;
		}
	}

	return null;
}

}
