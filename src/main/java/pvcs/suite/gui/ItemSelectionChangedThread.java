package pvcs.suite.gui;

import pvcs.gui.PvcsPopupMenu;

/**
 * Selection change that checks for a new project, without forcing a refresh, before updating the
 * menu state.
 */
class ItemSelectionChangedThread
    extends SelectionChangeThread
{
public ItemSelectionChangedThread(PvcsMenuBar menuBar)
{
    super(menuBar);
}

protected void runImplementation()
{
    try
    {
        PvcsApp.getApp().checkForNewProject(false);
        m_menuBar.m_menuMgr.changeState(m_menuBar.m_selectedItems);
    }
    finally
    {
        // Set in finally so threads waiting on c_readyToShow, such as the delete-key handler, are
        // never left blocked.
        PvcsPopupMenu.c_readyToShow = true;
    }
}

}
