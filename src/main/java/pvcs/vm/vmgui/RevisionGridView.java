package pvcs.vm.vmgui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsPopupMenu;
import pvcs.gui.PvcsViewDataListener;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridDimensions;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridSortable;
import pvcs.indius.grid.GridValuePainter;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityColumnHelper;
import pvcs.suite.gui.PvcsEntityGrid;
import pvcs.suite.gui.PvcsEntityGridView;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.TreeLock;
import pvcs.vm.VmTypeManager;

public class RevisionGridView extends PvcsEntityGridView implements GridResizeable, PvcsViewDataListener
{ protected static final int SPACING = 4;
  protected boolean m_changingRevisionView = false;
  protected RevisionGrid m_revisionGrid = null;
  protected PvcsEntity m_item;
  protected GridRowPainter m_painter = null;
	protected String m_defaultRev = null;
	protected int m_branchesCount = 0;
	protected PvcsEntity m_selectedEntity;
	protected boolean m_isF1GlobalHelpActive = false;

  /**
   * Construct a RevisionGridView
   */
  public RevisionGridView()
  { m_item = null;
		m_selectedEntity = null;

    // Columns 0-3 get a fixed 110-pixel width; column 4 stretches to fill the remaining space.
    GridDimensions dim = getDimensions();
    dim.setWidth(0, 110);
    dim.setWidth(1, 110);
    dim.setWidth(2, 110);
    dim.setWidth(3, 110);
    dim.setElasticColumn(4);

    Font f = getAppearance().getFont();
    FontMetrics metrics = getFontMetrics(f);
    // Label height fits one line of the current font plus SPACING pixels of padding.
    setColumnLabelsHeight(SPACING + metrics.getAscent() + metrics.getDescent());

    m_revisionGrid = new RevisionGrid();
    setGrid(m_revisionGrid);

    this.setChildRowIndent(20);

    // Initialize sort order to descending
    m_revisionGrid.setSortAscending(false);
  }

	/**
	 * Default is false.  This should be enabled only if the main view is enabled.
	 *
	 * @param enabled	if true then the user has the ability to open the help dialog from the revision tab
	 */
	public void setF1GlobalHelpActive(boolean enabled)
	{
		m_isF1GlobalHelpActive = enabled;
	}

  public PvcsEntity getItem()
  { return m_item;
  }

  public boolean isChanging()
  { return m_changingRevisionView;
  }

  /**
   * Sets the entity whose revisions are shown and selects the given
   * default revision.
   */
  public void setEntity(PvcsEntity item, String defaultSelection)
  { synchronized (TreeLock.getTreeLock())
    { try
      { // mark the view as changing
        // While set, onSelectChange leaves m_selectedEntity untouched, so selections made by the
        // code itself are not recorded as the user's.
        m_changingRevisionView = true;
				m_selectedEntity = null;
  	  	m_item = item;
				m_defaultRev = defaultSelection;

				// A null item clears the view; the finally still resets the changing flag.
				if (m_item == null)
				{
					setGrid(m_revisionGrid);
					m_revisionGrid.setEntity(null, null);	// Pass NULL to break any links
					return;
				}

    		PvcsEntityHelper helper = (PvcsEntityHelper)m_item.getType().getAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER);
    		PvcsEntityColumnHelper columnHelper = helper.getContentsColumnHelper(m_item);
    		if (columnHelper == null)
      		System.out.println("column helper missing:" + m_item);

    		// If no column helper is found, the message is printed and this line then throws
    		// NullPointerException.
    		m_painter = columnHelper.getRowPainter(this);

	 			// Check to see if branches exist if they do use a RevisionBranchGrid instead
    		Vector branchVector = new Vector();
    		// The item itself is placed first in the vector, ahead of its branches, before the
    		// branch grid is built.
    		if (getBranches(m_item.getPvcsContainer(), branchVector) > 0)
    		{ branchVector.insertElementAt(m_item, 0);
      		// use a branch grid instead
      		setGrid(new RevisionBranchGrid(this, branchVector, m_revisionGrid.getSortColumn(), m_revisionGrid.isSortAscending(), defaultSelection, this));

					// The branch grid reports load completion, so the plain revision grid stops
					// notifying this view.
					m_revisionGrid.removeViewDataListener(this);
    		}
    		else
    		{ // if currently using a branch grid then reset to revision grid
					Grid g = getGrid();
					if (g instanceof RevisionBranchGrid) // only used to replace branch grid
					{
						// Carries the branch grid's sort column and direction over, so switching
						// back keeps the user's sort.
						m_revisionGrid.setSortColumn(((RevisionBranchGrid)g).getSortColumn(), ((RevisionBranchGrid)g).isSortAscending());
						setGrid(m_revisionGrid);

						((RevisionBranchGrid)g).removeViewDataListener(this);
					}

    			// just reset the entity
					m_revisionGrid.addViewDataListener(this);
    			m_revisionGrid.setEntity(m_item, null);
    		}

				// Select the default revision.
				selectByName(defaultSelection);
      }
      finally
      { m_changingRevisionView = false;
      } 
    }        
  }

  protected void resyncEntity()
  {
  	// Nothing is shown, so there is nothing to resync.
  	if (m_item == null)
  	  return;

    synchronized (TreeLock.getTreeLock())
    { try
      { // mark the view as changing
        m_changingRevisionView = true;
				m_defaultRev = null;

				// Determine how many branches currently exist.  If the number of branches
				// has increased or decreased we will need a new grid.

				// Save the old number of branches
    		int oldBranchesCount = m_branchesCount;

				// Gather all current branches
    		Vector branchVector = new Vector();
				int newBranchesCount = getBranches(m_item.getPvcsContainer(), branchVector);

    		Grid g = getGrid();	// get the current grid

				boolean newHasBranches = (branchVector.size() > 0);	// Do we have branches now?

				// If the branches could not be loaded we get -1 and the grid is
				// rebuilt below.
    		if (newBranchesCount != -1 && ((newHasBranches && g instanceof RevisionBranchGrid && oldBranchesCount == branchVector.size()) ||
    				(!newHasBranches && g instanceof PvcsEntityGrid)) )
				{	// Change in state not detected.  Resync the current grid.
					boolean inSync = false;
					if(g instanceof PvcsEntityGrid)
						inSync = ((PvcsEntityGrid)g).isInSync();
					else
					{
						inSync = ((RevisionBranchGrid)g).isInSync();
					}

					// Selected row indexes are only valid when the grid reports itself in sync.
					if (inSync) // if on sync selectedRows will be valid
						refreshSelectedItems();

   				return;
				}

				// For all cases below we will be notified when the grids are refreshed.

    		PvcsEntityHelper helper = (PvcsEntityHelper)m_item.getType().getAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER);
    		PvcsEntityColumnHelper columnHelper = helper.getContentsColumnHelper(m_item);
    		if (columnHelper == null)
      		System.out.println("column helper missing:" + m_item);

    		m_painter = columnHelper.getRowPainter(this);

	 			// Check to see if branches exist if they do use a RevisionBranchGrid instead
    		if (newHasBranches)
				{
    			branchVector.insertElementAt(m_item, 0);

					m_defaultRev = RevisionTabView.getDefaultRevision(VmTypeManager.getVmVersionedItem(m_item));

      		setGrid(new RevisionBranchGrid(this, branchVector, m_revisionGrid.getSortColumn(), m_revisionGrid.isSortAscending(),
						(m_selectedEntity != null ? m_selectedEntity.getName() : m_defaultRev), this));

					m_revisionGrid.removeViewDataListener(this);
    		}
    		else
				{	// No branches.  If we were using a RevisionBranchGrid prior to this then
					// reset to the main RevisionGrid.
					if (g instanceof RevisionBranchGrid) // only used to replace branch grid
					{
						m_revisionGrid.setSortColumn(((RevisionBranchGrid)g).getSortColumn(), ((RevisionBranchGrid)g).isSortAscending());
						setGrid(m_revisionGrid);
					}

					// just reset the entity
					m_revisionGrid.addViewDataListener(this);
    			m_revisionGrid.setEntity(m_item, null);
				}
      }
      finally
      { m_changingRevisionView = false;
      } 
    }    
  }

	/**
	 * Override to only handle when F1 global help is enabled.
	 *
	 * @param index		index of row double clicked.
	 */
	public void onLeftDoubleClick(int index)
	{
		if (m_isF1GlobalHelpActive)
			super.onLeftDoubleClick(index);
	}

  protected void sortColumn(int column)
  { GridSortable cGrid = (GridSortable)m_grid;
    if (cGrid.getSortColumn() == column)
    { // switch order if it is the same column
      cGrid.setSortAscending(!cGrid.isSortAscending());
    }
    else
    { // columns 0 and 2 start descending, all others ascending
			// The second argument is the ascending flag, so clicking column 0 or 2 first sorts
			// descending.
			cGrid.setSortColumn(column, (!(column == 0 || column == 2)) );
    }
  }

  /**
   * Sorts the current grid by the given column.
   */
  public void setSortColumn(int column)
  { synchronized (TreeLock.getTreeLock())
    { m_changingRevisionView = true;
      if (getGrid() != null)
      { sortColumn(column);
      }
      m_changingRevisionView = false;
    }
  }

	/**
	 * Called by RevisionGrid when data load complete.  If no selection exists at
	 * time of call, select the default revision if one exists.
	 */
	public void dataLoadComplete()
	{
		// A branch grid's rows may all change on load, so the whole view is repainted instead of
		// patched.
		if (getGrid() instanceof RevisionBranchGrid)
		{
			// Force a full refresh of the branch grid.
			totallyChanged();
		}

   	// Only picks a selection when none exists. The previous user selection wins over the default
   	// revision, which is computed lazily.
   	if (m_item != null && getSelectedSize() <= 0)
   	{
			if (!selectByEntity(m_selectedEntity))
			{
				if (m_defaultRev == null)
					m_defaultRev = RevisionTabView.getDefaultRevision(VmTypeManager.getVmVersionedItem(m_item));
				selectByName(m_defaultRev);
			}
   	}
	}

  /**
   * A watered down version of rows changed in the grid.
   * @param delta A positive number is number of rows added, negative is number removed
   * @param offset The first row after insertion, first row that was removed
   */
  public void rowCountChanged(int delta, int offset)
  { 
    // Example: with delta 2 and offset 5, selected row 7 becomes 9, while rows 5 and below stay
    // put.
    m_keyDown = false;
    // deltas are inserted or removed after offset
    boolean selectionChanged = false;
    if (delta > 0)
    { // increment all items in list > offset
      for (int i=m_selectedRows.size()-1; i>=0; i--)
      {
        int row = m_selectedRows.elementAt(i);
        if (row > offset)
        { m_selectedRows.setElementAt(new Integer(row + delta), i);
        }
      } 
    }
    if (delta < 0)
    { delta = Math.abs(delta);
      int startRow = offset;
      // Example: delta -3 at offset 4 removes rows 4-6; selected row 5 is dropped and row 9
      // becomes 6.
      int maxRow = offset + delta - 1;
      // go backwards
      // drop removed rows, decrement all items in list > removed range
      for (int i=m_selectedRows.size()-1; i>=0; i--)
      {
        int row = m_selectedRows.elementAt(i);
        if (startRow <= row && row <= maxRow)
        { m_selectedRows.removeElementAt(i);
          // keep track of when selection changes
          // row count changes but there was no
          // selection in rows we removed
          selectionChanged = true;
        }
        else if (row > maxRow)
        { m_selectedRows.setElementAt(new Integer(row - delta), i);
        }
      }      
    }
 
    // A hidden view only needs its cached dimensions cleared; repainting waits until it is shown
    // again.
    if (!isShowing())
    { m_dimensions.invalidateCache();
      return;
    }

    m_dimensions.invalidateCache();
    redraw();
    updateScrollBars();

    if (selectionChanged)
    { onSelectChange();
    }
  }

  public void resync()
  { synchronized (TreeLock.getTreeLock())
    { resyncEntity();
    }
  }

	/*****************************
	 * RETRIEVAL AND SELECTION
	 */

  /**
   * Select a row by name (clear any other selections)
   * This is used to set initial selection from revisions tab
   */
  public void selectByName(String name)
  { if (name == null || name.length() == 0)
    { return;
    }
   	int row = -1;
    synchronized (TreeLock.getTreeLock())
    { Grid grid = getGrid();
      // Assumes every grid used here also implements GridRowObject.
      GridRowObject gObj = (GridRowObject)grid;
      for (int i=0; i<grid.getRows(); i++)
      { Object o = gObj.getObject(i);
        if (o instanceof PvcsEntity)
        { if (name.equals(((PvcsEntity)o).getName()))
					{ row = i;
						break;
					}
        }
      }
		}

  	// A name that matches no row leaves the current selection unchanged.
  	if (row >= 0)
		{ select(row);
  	}
  }

	/**
	 * Selects the entity in the current view if it exists.
	 *
	 * @param entity	Entity to select
	 * @return				true if entity was selected in the view,
	 *								otherwise false.
	 */
	public boolean selectByEntity(PvcsEntity entity)
	{
		if (entity == null)
			return false;

   	int row = -1;
    synchronized (TreeLock.getTreeLock())
    { Grid grid = getGrid();
      GridRowObject gObj = (GridRowObject)grid;
      for (int i=0; i<grid.getRows(); i++)
      { Object o = gObj.getObject(i);
        if (entity.equals(o))
					{ row = i;
						break;
					}
      }
		}

  	if (row >= 0)
		{ select(row);
			return true;
  	}

		return false;
	}

	/**
	 * Overrides super to set the selected entity when a change occurs
	 */
  public void onSelectChange()
  {
		// Selections made by the code while the view is changing are not taken as the user's
		// choice.
		if (!m_changingRevisionView)
			m_selectedEntity = getSelectedEntity();

    super.onSelectChange();
  }

  /**
   * Override this method to allow certain row numbers to be
   * resized.
   */
  public boolean canResizeRow(int row)
  {
    return false;
  }

  /**
   * Override this method to allow certain column numbers to be
   * resized.
   */
  public boolean canResizeColumn(int row)
  { return true;
  }

  /**
   * Returns a painter that can handle the painting for this column
   */
  protected GridValuePainter getValuePainter(int row, int column, Object object)
  { GridValuePainter painter = null;
    if (row != -1 && column != -1 && object instanceof PvcsEntity)
    { if (m_isCompositeGrid)
      { m_painter.setIndent(m_childRowIndent);
      }
      else
      {	m_painter.setIndent(0);
      }
      painter = m_painter;
      m_painter.setValue(getGrid(), row, column, object);
    }
    else
    { painter = super.getValuePainter(row, column, object); 
    }
    return painter;
  }  

  /**
   * Delete key runs the delete menu item, F1 opens global help when enabled
   */
  public void keyPressed(KeyEvent evt)
  { super.keyPressed(evt);

		int keyCode = evt.getKeyCode();
    switch (keyCode)
    {
      case KeyEvent.VK_DELETE:
				PvcsMenuItem delete = PvcsApp.getApp().getMenuBar().getDeleteMenuItem();
        if(delete != null)
				{
        	// Busy-waits on the calling thread, in 10 ms steps, until popup menus report they are
        	// ready, so the delete item's enabled state is current.
        	while (!PvcsPopupMenu.c_readyToShow)
        	{
        	  try
        	  {
        	    Thread.currentThread().sleep(10);
        	  }
        	  catch (InterruptedException ie)
        	  { /* do nothing */
        	  }
        	}

					// We need to make sure the delete is enabled.
        	if (delete.isEnabled())
        	{ ((PvcsMenuItemLeaf)delete).perform(evt.getModifiers());
        	}
				}
        break;

			case KeyEvent.VK_F1:
			{	// Override the default vm help.
				if (m_isF1GlobalHelpActive)
					GuiDlgCmdSet.getCmdSet().helpTopicsDlg(new PvcsCmdOptions());
			}
    }
  }

	/**
	 * Recursively populate PvcsEntityVector with all of the container's branches
	 */
  protected int getBranches(PvcsContainer container, Vector branchVector)
  {
    try
    {
      // load the children
      container.getChildren();
  
      // traverse all the children of the parent root
  	  Enumeration children = container.elements();
  	  while (children.hasMoreElements())
  	  {
  			PvcsEntity entity = (PvcsEntity)children.nextElement();
  
        // Check for branches
  			if (entity.isA(VmTypeManager.BRANCHITEM_TYPEID))
  				branchVector.addElement(entity);
  
  			if (entity.isContainer())
  			{ PvcsContainer cont = entity.getPvcsContainer();
  			  // only traverse enumerated containers
          if (cont.hasChildren() && cont.size() > 0)
          {  getBranches(cont, branchVector);
          }
  			}
  		}
	  } 
	  catch (PvcsSecurityException pse)
	  { return -1;
	  }
	  catch (PvcsLoadException ple)
		{ return -1;
	  }
		finally
		{	// save the number of branches
			// Runs in finally, so the count is recorded even when the search fails partway.
			m_branchesCount = branchVector.size();
		}

		return branchVector.size();
  }
}
