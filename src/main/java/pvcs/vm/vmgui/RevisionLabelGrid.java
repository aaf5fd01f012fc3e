package pvcs.vm.vmgui;

import java.util.StringTokenizer;

import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.GridSortable;
import pvcs.util.FastString;
import pvcs.util.IndiusArray;
import pvcs.util.Sort;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmVersionedItem;

public class RevisionLabelGrid implements Grid, GridRowObject, GridSortable, Sort.Compare
{
  protected static final int LABEL_COLUMN = 0;
  protected static final int REVISION_COLUMN = 1;
  /**
   * -1 means no row is selected.
   */
  protected int m_selectedRow = -1;
  protected int m_rowCount = 0;
  protected String c_labelName = I18n.getStr(this, "VERSION_LABEL_COLUMN", "Version Label");
  protected String c_revisionName = I18n.getStr(this, "REVISION_COLUMN", "Revision");
  protected String c_lockedBy = I18n.getStr(this, "LOCKED_BY_COLUMN", "Locked By");
  protected GridNotifier m_notifier;
  protected int m_sortColumn = LABEL_COLUMN;
  protected boolean m_isSortAscending = true;
  protected RevisionLabelGridView m_gridView;
  protected IndiusArray m_labelArray;
  protected VmVersionedItem m_versionedItem = null;
  protected VmRevisionItem m_revisionItem = null;

  public RevisionLabelGrid(RevisionLabelGridView gridView)
  {
    m_gridView = gridView;
    m_notifier = new GridNotifier(this); 
  }

  public void setVersionedItem(VmVersionedItem versionedItem)
  {
    m_versionedItem = versionedItem;
    m_selectedRow = -1;
    // The old label array is kept but hidden by setting the row count to 0.
    if (m_versionedItem == null)
    { m_rowCount = 0;
      return;
    }

    m_labelArray = new IndiusArray();

    // add the element to the revision grid
    createLabelRecords(m_versionedItem);

    m_rowCount = m_labelArray.size();

    // sort the new records
    sort(false);
  }

  public void setRevisionItem(VmRevisionItem revItem)
  {
    m_revisionItem = revItem;
    m_versionedItem = null;
    m_selectedRow = -1;
    if (m_revisionItem == null)
    { m_rowCount = 0;
      return;
    }

    m_labelArray = new IndiusArray();

    // add the element to the revision grid
    createLabelRecords(m_revisionItem);

    m_rowCount = m_labelArray.size();

    // sort the new records
    sort(false);
  }

  /**
   * Always reloads labels, notifies listeners, and returns false, so callers never treat the
   * current selection as still valid.
   */
  public boolean isInSync()
	{
		if (m_versionedItem != null)
			setVersionedItem(m_versionedItem);
		else if (m_revisionItem != null)
			setRevisionItem(m_revisionItem);

		// notify that infomration is new.
  	m_notifier.notifyTotallyChanged();

		return false;
	}

  public int getRows()
  { return m_rowCount;
  }

  public int getColumns()
  { return 2;
  }

  /**
   * Returns the unformatted value object for given row, column
   */
  public Object getValue(int row, int column)
  { Object result;
    // if row == -1, return the column titles for all columns
    switch (column)
    { case LABEL_COLUMN:
      { result = (row == -1 ? c_labelName : getObject(row));
        break;
      }
      case REVISION_COLUMN:
      { result = (row == -1 ? c_revisionName : (((VmGuiVersionLabel)getObject(row)) == null) ? null : ((VmGuiVersionLabel)getObject(row)).getRevision());
        break;
      }
      default:
      { result = null;
      }
    }
    return result;
  }

  /**
   * Set the object value at the indicated row and column
   */
  public void setValue(int row, int column, Object value)
  {
  }

  /**
   * Add a GridListener to this grid for notification
   */
  public void addGridListener(GridListener listener)
  { m_notifier.addListener(listener);
  }

  /**
   * Remove a GridListener from this grid
   */
  public void removeGridListener(GridListener listener)
  { m_notifier.removeListener(listener);
  }

  /**
   * Return the underlying object content at a row
   */
  public Object getObject(int row)
  {
    // A descending sort reads the ascending-sorted array from the end. Example: with 5 rows, row 0
    // maps to element 4. Negative rows other than the header are not checked.
    if (m_rowCount > 0 && row < m_rowCount)
    { return m_labelArray.elementAt(m_isSortAscending ? row : m_rowCount - row - 1);
    }
    return null;
  }

  /**
   * Selection support, called so grid can track row selected
   */
  public void selectRow(int row)
  { m_selectedRow = row;
  }

  /**
   * Returns the previously selected row so that it can be
   * repainted.
   */
  public int getPreviouslySelectedRow()
  { return m_selectedRow;
  }

  //
  // Sort support
  //

  /**
   * This column is sorted, used to draw sort indicator
   */
  public int getSortColumn()
  { return m_sortColumn;
  }

  /**
   * Set the column to be sorted
   */
  public void setSortColumn(int column)
  { if (column == m_sortColumn)
    { return;
    }
    try
    { PvcsUtility.setMouseCursorToHourglass();
      m_sortColumn = column;
      sort(false);
    }
    finally
    { PvcsUtility.setMouseCursorToArrow();
    }
  }

  /**
   * Set the column to be sorted, ascending indicates the direction
   */
  public void setSortColumn(int column, boolean ascending)
  { if (column == m_sortColumn && ascending == m_isSortAscending)
    { return;
    }
    try
    { PvcsUtility.setMouseCursorToHourglass();
      m_sortColumn = column;
      m_isSortAscending = ascending;
      sort(false);
    }
    finally
    { PvcsUtility.setMouseCursorToArrow();
    }
  }

  /**
   * Return true if sort is in ascending order
   */
  public boolean isSortAscending()
  { return m_isSortAscending;
  }

  /**
   * Reverse the sort order if needed, reversing does not sort, but redraws
   * @param ascending If true, sort in ascending order
   */
  public void setSortAscending(boolean ascending)
  { if (ascending == m_isSortAscending)
    { return;
    }
    try
    { PvcsUtility.setMouseCursorToHourglass();
      m_isSortAscending = ascending;
      // A direction change alone only flips how getObject indexes the array, so no resort is
      // needed.
      sort(true);
    }
    finally
    { PvcsUtility.setMouseCursorToArrow();
    }
  }

  public void sort(boolean reverseOnly)
  { try
    { PvcsUtility.setMouseCursorToHourglass();
      if (!reverseOnly && m_labelArray != null)
      { Sort.quicksort(m_labelArray.size(), true, this,
                        new Sort.VectorSwap(m_labelArray));
      }
      m_notifier.notifyTotallyChanged();
    }
    finally
    { PvcsUtility.setMouseCursorToArrow();
    }
  }

  /**
   * For comparsing one row to another, uses current sort
   */
  public int doCompare(int item0, int item1)
  { VmGuiVersionLabel label0 = (VmGuiVersionLabel)m_labelArray.elementAt(item0);
    VmGuiVersionLabel label1 = (VmGuiVersionLabel)m_labelArray.elementAt(item1);
    int rc = 0;
    switch (m_sortColumn)
    { case LABEL_COLUMN:
      { rc = FastString.compareToIgnoreCase(label0.getName(), label1.getName());
        break;
      }
      case REVISION_COLUMN:
      { // version string compare
        // Revisions compare number by number, so 1.10 sorts after 1.9; "*" counts as larger than
        // any number.
        StringTokenizer ti0 = new StringTokenizer(label0.getRevision(), ".");
        StringTokenizer ti1 = new StringTokenizer(label1.getRevision(), ".");
        while (ti0.hasMoreElements())
        { int n0;
          int n1;
          String s0 = (String)ti0.nextElement();
          if (s0.equals("*"))
          { n0 = Integer.MAX_VALUE;
          }
          else
          { n0 = Integer.parseInt(s0);
          }
          if (ti1.hasMoreElements())
          { String s1 = (String)ti1.nextElement();
            if (s1.equals("*"))
            { n1 = Integer.MAX_VALUE;
            }
            else
            { n1 = Integer.parseInt(s1);
            }
            if (n0 == n1)
            { continue;
            }
            else if (n0 > n1)
            { return 1;
            }
            else
            { return -1;
            }
          }
          else
          { return -1;
          }
        }
        // label1 has parts left after label0 ran out, so label0 is the shorter revision.
        if (ti1.hasMoreElements())
        { return 1;
        }
        else
        { return 0;
        }
      }
    }
    if (rc > 0) return 1;
    else if (rc < 0) return -1;
    return 0;
  }

  /**
   * Create all the label records and store them for display in the grid.
   */
  protected void createLabelRecords(VmVersionedItem versionedItem)
  { IndiusArray labels = VmGuiVersionLabel.getVersionLabels(versionedItem);
    m_labelArray.append(labels);
  }

  /**
   * Create all the label records and store them for display in the grid.
   */
  protected void createLabelRecords(VmRevisionItem revItem)
  { IndiusArray labels = VmGuiVersionLabel.getVersionLabels(revItem);
    m_labelArray.append(labels);
  }

}
