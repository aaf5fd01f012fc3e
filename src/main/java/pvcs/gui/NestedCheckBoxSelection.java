package pvcs.gui;

import java.util.Enumeration;

/**
 * A CheckBoxSelection that determines conglomerate state of child objects.
 * This class determines the state of an object by checking the states of
 * its children before falling back on its TreeItem states. The state can be
 * changed by applying a TreeItem state down the hierarchy.
 * States: 0 = clear, 1 = checked, 2 = mixed.
 */
public class NestedCheckBoxSelection extends CheckBoxSelection
{
	protected int m_mixedTransition = 1;

	/**
	 * Set the transition state the nested check box should resolve to in the
	 * case of a object with mixed state objects.
	 * @param	mixedTransition  1 (checked) or 0 (clear).
	 */
	public void setMixedTransition(int mixedTransition)
	{
		m_mixedTransition = mixedTransition;
	}

	/**
	 * Returns the state of objects that contain check box state information.
	 * Items with children return the combined state of their children,
	 * other items return their own state.
	 * @param	object	The object to query for check box state
	 * @return	The check box state of the given object.
	 * @see		TreeItem
	 */
	public int getState(Object object)
	{
		int mixedState = 0;
		TreeItem item = (TreeItem)object;
		// Items with no children are treated as leaves and use their own stored state.
		if (item.isLeaf() == true || item.getChildCount() == 0)
		{	// Return objects own state
			mixedState = super.getState(object);
		}
		else
		{	// Return a mixed state of items children.
			// A non-leaf whose enumeration is empty reports 0 (clear).
			int state = mixedState;
			Enumeration children = item.getChildren();
			if (children.hasMoreElements())
				state = getState((TreeItem)children.nextElement());
			// Stops early once the result is mixed (2), since no later child can change it.
			while (children.hasMoreElements() && state != 2)
			{
				switch (getState((TreeItem)children.nextElement()))
				{
					case 0:
						if (state != 0)
							state = 2;
						break;

					case 1:
						if (state != 1)
							state = 2;
						break;

					case 2:
						state = 2;
						break;
				}
			}
			mixedState = state;
		}
		return mixedState;
	}

	/**
	 * Sets the check box state of objects that contain check box state
	 * information.  Items with children pass the state on to each child,
	 * other items set their own state.
	 * @param	object	The object to set check box state
	 * @param	state	the state to set the object to.
	 * @see		TreeItem
	 */
	public void setState(Object object, int state)
	{
		TreeItem item = (TreeItem)object;
		if (item.isLeaf() == true || item.getChildCount() == 0)
		{	// Set objects own state
			super.setState(object, state);
		}
		else
		{	// Otherwise set state of children
			Enumeration children = item.getChildren();
			// Children are set recursively, so only leaves store state. A parent's state is always
			// derived from its children.
			while (children.hasMoreElements())
				setState((TreeItem)children.nextElement(), state);
		}
	}

	/**
	 * Attempts to change the check box state of the object.
	 * @param	object	The object to change check box state for.
	 * @return	The new state of the object.
	 */
	public int toggleState(Object object)
	{
		int newState;
		switch (getState(object))
		{
			case 0:
				newState = 1;
				break;

			case 1:
				newState = 0;
				break;

			// A mixed item resolves to m_mixedTransition. setMixedTransition does not check that
			// it is 0 or 1.
			default:
				newState = m_mixedTransition;
		}
		setState(object, newState);
		return newState;
	}
}
