/*
 * A view whose selected and parent entities are workspace wrappers.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsItemView;

public interface PvcsWorkspaceView
	extends PvcsItemView
{
	public PvcsWorkspaceWrapper getSelectedEntity();
	public PvcsWorkspaceWrapper getParentEntity();
}
