package pvcs.vm.vmgui;

import java.awt.FontMetrics;
import java.awt.event.KeyEvent;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsPopupMenu;
import pvcs.indius.grid.GridDimensions;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridSortable;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityGridView;
import pvcs.util.TreeLock;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmVersionedItem;

//
// The grid view for the revision promotion groups grid.
//
public class RevisionPromoGroupGridView extends PvcsEntityGridView implements GridResizeable
{
    // Used for leaving a couple of pixels gap above and below a line to
    // make the entity look more balanced.
    //
    protected static final int SPACING = 4;

    // This flag is set while the view is in the process of changing,
    // either switching items or sorting.
    //
    protected boolean m_changingRevisionView = false;

    // If the grid view is being used to display promotion groups
    // for a versioned item, a reference is kept to the item.
    //
    protected VmVersionedItem m_versionedItem = null;

    // Indicates whether or not the F1 global help is active
    // (i.e. the particular window is in an active state).
    //
    protected boolean m_isF1GlobalHelpActive = false;

    //
    // Constructor
    //
    public RevisionPromoGroupGridView()
    {
        super();

        // Set the default width of the first column and the height of the
        // column labels row.
        //
        GridDimensions gridDim = getDimensions();
        // The first column starts 140 pixels wide; column 1 is elastic and takes up whatever width
        // remains.
        gridDim.setWidth(0, 140);
        gridDim.setElasticColumn(1);
        FontMetrics fontMetrics = getFontMetrics(getAppearance().getFont());
        // Header height is one line of text plus SPACING; for example, an ascent of 12 and a
        // descent of 3 give 12+3+4 = 19 pixels.
        setColumnLabelsHeight(fontMetrics.getAscent()+fontMetrics.getDescent()+SPACING);

        // Create the underlying promotion groups grid and assign it to the grid view.
        //
        setGrid(new RevisionPromoGroupGrid(this));
    }

    //
    // Set or clear the flag indicating whether or not the global F1
    // help is active.
    //
    public void setF1GlobalHelpActive(boolean active)
    {
        m_isF1GlobalHelpActive = active;
    }

    //
    // Returns true if the view is in the process of changing.
    //
    public boolean isChanging()
    {
        return m_changingRevisionView;
    }

    //
    // Accessors
    //
    public VmVersionedItem getVersionedItem()
    {
        return m_versionedItem;
    }

    //
    // Display the promotion groups in the specified versioned item.
    //
    public void setVersionedItem(VmVersionedItem item)
    {
        // Both the flag and the grid change happen under the tree lock, so isChanging() only reads
        // true while this block runs.
        synchronized (TreeLock.getTreeLock())
        {
            // Indicate changing in progress.
            m_changingRevisionView = true;
        
            // Assign item and set it in the promotion groups grid.
            m_versionedItem = item;
            ((RevisionPromoGroupGrid)getGrid()).setVersionedItem(item);

            // Clear changing in progress.
            m_changingRevisionView = false;
        }
    }

    //
    // Display the promotion groups in the specified revision item.
    //
    public void setRevisionItem(VmRevisionItem item)
    {
        synchronized (TreeLock.getTreeLock())
        {
            // Indicate changing in progress.
            m_changingRevisionView = true;
        
            // Set the item in the promotion groups grid.
            ((RevisionPromoGroupGrid)getGrid()).setRevisionItem(item);

            // Clear changing in progress.
            m_changingRevisionView = false;
        }
    }

    //
    // Left double click.
    //
    public void onLeftDoubleClick(int action_flags)
    {
        // Only pass the left double click on while the F1 global help
        // is active.
        //
        if (m_isF1GlobalHelpActive) super.onLeftDoubleClick(action_flags);
    }

    //
    // Sort the grid based on the specified column (unconditionally).
    //
    protected void sortColumn(int column)
    {
        // Check if specified column is the current sort column and
        // then whether or not it is in ascending/descending order.
        //
        GridSortable gridSortable = (GridSortable) m_grid;
        // Clicking the current sort column again flips the order. A newly chosen revision column
        // starts descending; every other column starts ascending.
        if (gridSortable.getSortColumn() == column)
        {
            // Sort previously (and currently) sorted column, toggle sort order.
            gridSortable.setSortAscending(!gridSortable.isSortAscending());
        }
        else
        {
            // Sort new column (use ascending order for all columns but last).
            gridSortable.setSortColumn(column, column != RevisionPromoGroupGrid.REVISION_COLUMN);
        }
    }

    //
    // Set the sort column for the view.
    //
    public void setSortColumn(int column)
    {
        synchronized (TreeLock.getTreeLock())
        {
            // Indicate changing in progress.
            m_changingRevisionView = true;
        
            // Sort the promotion groups grid by the specified column.
            if (getGrid() != null) sortColumn(column);
    
            // Clear changing in progress.
            m_changingRevisionView = false;
        }
    }

    //
    // Resync the view with the underlying grid.  Normally this is
    // used when the underlying grid has been modified and needs
    // realigning with the view.
    //
    public void resync()
    {
        synchronized (TreeLock.getTreeLock())
        {
            // Tell the promotion groups grid to resync.
            if (((RevisionPromoGroupGrid)getGrid()).isInSync())
            {
                // Refresh the items selected in the view.
                refreshSelectedItems();
            }
        }
    }

    //
    // Automatically select the revision promotion group by matching name.
    //
    public void selectByName(String name)
    {
        // Initialise row to -1.
        int row = -1;

        // Lock on tree lock to protect reading of grid values.
        synchronized(TreeLock.getTreeLock())
        {
            // Find the row that contains the name of the promotion group specified.
            RevisionPromoGroupGrid grid = (RevisionPromoGroupGrid)getGrid();
            // Each row holds a VmGuiPromotionGroup, which is matched by its name.
            for (int i=0; i<grid.getRows(); i++)
            {
                // Get row item and check if this is the one we're looking for.
                VmGuiPromotionGroup promoGroup = (VmGuiPromotionGroup) grid.getObject(i);
                if (promoGroup.getName().equals(name))
                {
                    row = i;
                    break;
                }
            }
        }

        // If a row was found correctly that matched the promotion group name then select it.
        if (row >= 0)
            select(row);
    }
    
    //
    // GridResizeable Interface
    //

    //
    // Disallow resizing of all rows.
    //
    public boolean canResizeRow(int row)
    {
        return false;
    }

    //
    // Allow resizing on all columns.
    //
    public boolean canResizeColumn(int column)
    {
        return true;
    }

    //
    // Key pressed
    //
    public void keyPressed(KeyEvent keyEvent)
    {
        // Pass the keystroke on, then handle Delete and F1 while the
        // F1 global help is active.
        //
        super.keyPressed(keyEvent);
        int keyCode = keyEvent.getKeyCode();
        // Delete and F1 are only acted on while global F1 help is active; otherwise the key is
        // handled by the superclass alone.
        if ((m_isF1GlobalHelpActive) &&
            (keyCode == KeyEvent.VK_DELETE))
        {
            // Get delete menu item and if it exists, then wait until application
            // is prepared to show popup menus (i.e. not in the middle of showing
            // a popup menu because of a mouse right-click) and then delete selected
            // items from view.
            //
            PvcsMenuItem menuItem = PvcsApp.getApp().getMenuBar().getDeleteMenuItem();
            // The wait loop polls every 10 ms for as long as c_readyToShow stays false, with no
            // limit. An interrupt is swallowed and the loop keeps polling.
            if (menuItem != null)
            {
                // Wait while a popup menu is being shown.
                //
                while (!PvcsPopupMenu.c_readyToShow)
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException e) {}
                }

                // If delete menu item is enabled, then perform action.
                if (menuItem.isEnabled())
                {
                    // Perform local command for delete menu item.
                    PvcsMenuItemLeaf menuItemLeaf = (PvcsMenuItemLeaf) menuItem;
                    // The menu item is assumed to be a PvcsMenuItemLeaf; any other kind throws
                    // ClassCastException here.
                    menuItemLeaf.perform(keyEvent.getModifiers());
                }
            }
        }
        else if ((m_isF1GlobalHelpActive) &&
                 (keyCode == KeyEvent.VK_F1))
        {
            // Display the help topics dialog.
            GuiDlgCmdSet.getCmdSet().helpTopicsDlg(new PvcsCmdOptions());
        }
    }
}
