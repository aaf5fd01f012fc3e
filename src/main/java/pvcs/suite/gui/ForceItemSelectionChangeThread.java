/*
 * Runs a project check, then refreshes menu state for the menu bar's current selection.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsPopupMenu;

class ForceItemSelectionChangeThread
    extends SelectionChangeThread
{
public ForceItemSelectionChangeThread(PvcsMenuBar menuBar)
{
    super(menuBar);
}

protected void runImplementation()
{
    try
    {
        PvcsApp.getApp().checkForNewProject(true);
        m_menuBar.m_menuMgr.changeState(m_menuBar.m_selectedItems);
    }
    finally
    {
        // Set in finally so code polling this flag stops waiting even if the update throws.
        PvcsPopupMenu.c_readyToShow = true;
    }
}

}
