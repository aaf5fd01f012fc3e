package pvcs.gui;

import java.util.Vector;

/*-----------------------------------------------------------------------------
	Just like a regular MenuSet, except the enableSet() always returns true.
	So the set will always be enabled and not disabled.
-----------------------------------------------------------------------------*/
public class MenuSetEnable extends MenuSet
{
	/**
	 * Ignores the selection entirely.
	 */
	public boolean enableSet( Vector v )
	{
		return( true );
	}
}
