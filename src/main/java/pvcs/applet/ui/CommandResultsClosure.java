/*
 * Shares the m_firstResize flag with CommandResults: the first event that finds it set copies the
 * parent's size and clears it, so later events change nothing.
 */
package pvcs.applet.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Resize the CommandResults window to fit its parent on the first resize.
class CommandResultsClosure
	extends ComponentAdapter
{
	private final CommandResults commandResults;

	CommandResultsClosure(CommandResults view)
	{
		commandResults = view;
	}

	public void componentResized( ComponentEvent e )
	{
		if ( commandResults.m_firstResize )
		{
			Container parent = commandResults.getParent();
			Dimension parentSize = parent.getSize();

			commandResults.setSize( parentSize );
			commandResults.m_firstResize = false;
		}
	}
}
