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

//
// Promotion Groups grid for promotion group records either for the
// revision or versioned item specified.  The default column sort order
// for the revision promotion groups grid view is ascending.
//
public class RevisionPromoGroupGrid implements Grid, GridRowObject, GridSortable, Sort.Compare
{
    // Each column has an integer identifier
    // and the column order is specific to the class.
    //
    protected static final int PROMO_COLUMN = 0;
    protected static final int REVISION_COLUMN = 1;

    // Grid row currently selected and number of rows in grid.
    //
    protected int m_selectedRow = -1;
    /**
     * This count, not the array size, bounds getObject; a null item sets it to 0 and leaves the
     * old array in place.
     */
    protected int m_rowCount = 0;

    // Column headers.
    //
    protected String m_promoGroupName;
    protected String m_revisionName;
    protected String m_lockedBy;

    // The grid listeners are notified when columns or rows change.
    //
    protected GridNotifier m_notifier;

    // Fields for sorting the grid.
    //
    protected int m_sortColumn = PROMO_COLUMN;
    protected boolean m_isSortAscending = true;

    // The grid view for this grid
    //
    protected RevisionPromoGroupGridView m_gridView;

    // An array of the promotion group records for the specified
    // versioned item or revision item.
    //
    protected IndiusArray m_promoGroupArray;

    // The versioned item or revision item whose promotion groups
    // are being displayed.
    //
    protected VmVersionedItem m_versionedItem = null;
    protected VmRevisionItem m_revisionItem = null;

    //
    // Constructor
    //
    public RevisionPromoGroupGrid(RevisionPromoGroupGridView gridView)
    {
        super();

        // Initialise the column headers.
        //
        m_promoGroupName = I18n.getStr(this, "PROMOTION_GROUP_COLUMN", "Promotion Group");
        m_revisionName = I18n.getStr(this, "REVISION_COLUMN", "Revision");
        m_lockedBy = I18n.getStr(this, "LOCKED_BY_COLUMN", "Locked By");

        // Create the grid listeners notifier.
        m_gridView = gridView;
        m_notifier = new GridNotifier(this);
    }

    //
    // Set the versioned item for which promotion groups are being displayed.
    //
    public void setVersionedItem(VmVersionedItem item)
    {
        // Assign the versioned item and clear the selected item flag.
        m_versionedItem = item;
        // Any previous selection is dropped because row indices refer to the old record list.
        m_selectedRow = -1;

        // If a null item was specified to display promotion groups for,
        // then nothing can be displayed.
        //
        if (m_versionedItem == null)
        {
            m_rowCount = 0;
            return;
        }

        // Otherwise create the promotion group records for the specified item.
        //
        m_promoGroupArray = new IndiusArray();
        createPromoGroupRecords(item);
        // Sorting below runs after the count is set, so listeners notified by sort see the new row
        // count.
        m_rowCount = m_promoGroupArray.size();

        // Sort the new list of promotion group records.
        //
        sort(false);
    }

    //
    // Set the revision item for which promotion groups are being displayed.
    //
    public void setRevisionItem(VmRevisionItem item)
    {
        // Assign the revision item and clear the selected item flag.
        m_revisionItem = item;
        m_versionedItem = null;
        m_selectedRow = -1;

        // If a null item was specified to display promotion groups for,
        // then nothing can be displayed.
        //
        if (m_revisionItem == null)
        {
            m_rowCount = 0;
            return;
        }

        // Otherwise create the promotion group records for the specified item.
        //
        m_promoGroupArray = new IndiusArray();
        createPromoGroupRecords(item);
        m_rowCount = m_promoGroupArray.size();

        // Sort the new list of promotion group records.
        //
        sort(false);
    }

    //
    // Reloads the records from the current item and notifies the
    // listeners; always reports the grid as not in sync.
    //
    public boolean isInSync()
    {
        // The versioned item takes precedence over the revision item.
        //
        if (m_versionedItem != null)
            setVersionedItem(m_versionedItem);
        else if (m_revisionItem != null)
            setRevisionItem(m_revisionItem);

        // Notify listeners that the entire grid has potentially changed.
        m_notifier.notifyTotallyChanged();
        // Because this always returns false, a view calling it never takes the branch that
        // refreshes its selection; it relies on the change notification sent just above.
        return false;
    }

    //
    // Grid interface methods. Returns the promotion group records for
    // the current item.
    //
    public int getRows() { return m_rowCount; }
    /**
     * Only two columns are shown; m_lockedBy is loaded but never returned as a header.
     */
    public int getColumns() { return 2; }

    //
    // Returns the heading when the row parameter (first one) is -1
    // otherwise returns the promotion group record of the specified row.
    //
    public Object getValue(int row, int column)
    {
        // Get either the object or its revision for the specified row.
        switch (column)
        {
            case PROMO_COLUMN:
                // If row is -1, then return the header value
                // otherwise return the object.
                //
                if (row == -1)
                {
                    return m_promoGroupName;
                }
                else
                {
                    // Row -1 is the header row. Any other index outside 0..m_rowCount-1 returns
                    // null from getObject, but a negative index other than -1 is not caught by its
                    // bounds check.
                    Object item = getObject(row);
                    return item;
                }

            case REVISION_COLUMN:
                // If row is -1, then return the header value
                // otherwise return the object data for the specified column.
                //
                if (row == -1)
                {
                    return m_revisionName;
                }
                else
                {
                    // If there is no item in the row, then just return null.
                    //
                    VmGuiChildWrapper item = (VmGuiPromotionGroup) getObject(row);
                    if (item == null)
                        return null;
                    return item.getRevision();
                }
        }

        // Unknown column.
        return null;
    }

    //
    // This version of the method is not supported.
    //
    public void setValue(int row, int column, Object value) {}

    //
    // Grid listeners are notified of any changes in the grid.
    //
    public void addGridListener(GridListener listener)
    {
        m_notifier.addListener(listener);
    }
    public void removeGridListener(GridListener listener)
    {
        m_notifier.removeListener(listener);
    }

    //
    // Returns the object of the specified index row.
    //
    public Object getObject(int row)
    {
        // If in a row, index using the entire row.  Bounds check first.
        if ((m_rowCount > 0) && (row < m_rowCount)) 
            return m_promoGroupArray.elementAt(m_isSortAscending ? row : (m_rowCount - row - 1));
        else
            return null;
    }

    //
    // Sets and returns the selected row in the grid.
    //
    public void selectRow(int row)
    {
        m_selectedRow = row;
    }
    public int getPreviouslySelectedRow()
    {
        return m_selectedRow;
    }

    //
    // Sort column accessors and sort method.
    //
    public int getSortColumn()
    {
        return m_sortColumn;
    }
    public void setSortColumn(int column)
    {
        // If the column specified to sort is the current sort column,
        // simply return.
        //
        if (column == m_sortColumn) return;

        // Otherwise set the sort column and sort according to the column.
        //
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            m_sortColumn = column;
            // Changing only the column keeps the current direction and re-sorts fully.
            sort(false);
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }
    public void setSortColumn(int column, boolean isSortAscending)
    {
        // Do nothing if the column is the current sort column and both
        // specified column and ascending/descending order are the same.
        //
        if ((column == m_sortColumn) && (isSortAscending == m_isSortAscending)) return;

        // Sort the records according to the column.
        //
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            m_sortColumn = column;
            m_isSortAscending = isSortAscending;
            sort(false);
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    //
    // Sort accessors.
    //
    public boolean isSortAscending()
    {
        return m_isSortAscending;
    }
    public void setSortAscending(boolean ascending)
    {
        // Don't do anything if this is the current sort order.
        //
        if (ascending == m_isSortAscending) return;

        // Set the new sort order and sort the grid.
        //
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            m_isSortAscending = ascending;
            // Only the direction changed, so the stored ascending order stays valid and getObject
            // mirrors the indices; no re-sort is needed.
            sort(true);
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    //
    // Sort the promotion group records in the grid.
    //
    public void sort(boolean reverseOnly)
    {
        // Do the sorting with the hourglass cursor set.
        //
        try
        {
            PvcsUtility.setMouseCursorToHourglass();

            // If reverse sort is not specified, quicksort the
            // promotion group record array.
            //
            if (!reverseOnly && (m_promoGroupArray != null))
            {
                // The sort always runs ascending; direction is applied later through getObject's
                // index mirroring.
                Sort.quicksort(
                    m_promoGroupArray.size(), true, this,
                    new Sort.VectorSwap(m_promoGroupArray));
            }

            // Notify the listeners of the change.
            //
            m_notifier.notifyTotallyChanged();
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }
    
    //
    // These methods are provided by the Compare interface and are
    // used by the quicksort algorithm to specify how two items are
    // compared (in this case in this manner depending on the column
    // and if it is in ascending or descending order).
    //
    public int doCompare(int left, int right)
    {
        // Get the promotion groups for the left and right items to be compared.
        //
        VmGuiPromotionGroup leftItem, rightItem;
        leftItem = (VmGuiPromotionGroup) m_promoGroupArray.elementAt(left);
        rightItem = (VmGuiPromotionGroup) m_promoGroupArray.elementAt(right);

        // Initialise comparator.
        int comparator = 0;

        // Depending on sort column, compare items.
        switch (m_sortColumn)
        {
            case PROMO_COLUMN:
                // Promotion group names compare case-insensitively.
                comparator = FastString.compareToIgnoreCase(leftItem.getName(), rightItem.getName());
                break;

            case REVISION_COLUMN:
                // Parse the revisions into tokens so that we can properly compare "1.5.*" against "1.5.0.1"
                // where the "*" would always be greater than any value in that position.
                // This allows revisions such as "1.5.0.1" and "1.5.0.10" to be compared numerically and
                // not alphanumerically.
                StringTokenizer parser1 = new StringTokenizer(leftItem.getRevision(), ".");
                StringTokenizer parser2 = new StringTokenizer(rightItem.getRevision(), ".");
                while (parser1.hasMoreElements())
                {
                    int entry1 = 0, entry2 = 0;
                    String tempString;

                    // Get the next integer or '*' token from this revision item.
                    tempString = (String)parser1.nextElement();
                    if (tempString.equals("*"))
                        entry1 = 2147483647;
                    else
                        entry1 = Integer.parseInt(tempString);

                    // Get the next integer or '*' token from this revision item.
                    if (parser2.hasMoreElements() == false)
                    {
                        // If the right revision runs out of tokens first,
                        // the left one sorts before it.
                        comparator = -1;
                        break;
                    }
                    else
                    {
                        tempString = (String)parser2.nextElement();
                        if (tempString.equals("*"))
                            entry2 = 2147483647;
                        else
                            entry2 = Integer.parseInt(tempString);
                    }

                    // If these two revision tokens for the items are the same,
                    // we'd like to continue looping through the tokens looking for
                    // some that are not the same in order to make the comparison.
                    if (entry1 == entry2)
                    {
                        continue;
                    }
                    else
                    {
                        if (entry1 > entry2)
                        {
                            comparator = 1;
                            break;
                        }
                        else
                        {
                            comparator = -1;
                            break;
                        }
                    }
                }

                // If all tokens matched but the right revision has tokens
                // left over, the left one sorts after it.
                if ((comparator == 0) && parser2.hasMoreElements())
                    comparator = 1;
                break;
        }

        // Return a normalised comparator to return to Sort.quicksort.
        if (comparator > 0)
            return 1;
        else if (comparator < 0)
            return -1;
        else
            return 0;
    }

    //
    // Create all promotion group records for the versioned item
    // and add them the the promotion group list array.
    //
    protected void createPromoGroupRecords(VmVersionedItem item)
    {
        // Get and add all the promotion groups to the array.
        //
        IndiusArray array = VmGuiPromotionGroup.getPromotionGroups(item);
        // These records are appended, so callers must start from a new empty array to avoid
        // duplicates. Both setters do this.
        m_promoGroupArray.append(array);
    }

    //
    // Create all promotion group records for the revision item
    // and add them the the promotion group list array.
    //
    protected void createPromoGroupRecords(VmRevisionItem item)
    {
        // Get and add all the promotion groups to the array.
        //
        IndiusArray array = VmGuiPromotionGroup.getPromotionGroups(item);
        m_promoGroupArray.append(array);
    }
}
