/*
 * Shows the children of one entity as grid rows. Contents and column metadata come from a helper
 * stored as an attribute of the entity's type. setEntity picks the helper and clears the
 * per-column sorter cache. A nested grid leaves the contents to be built on the first getRows
 * call; otherwise setEntity clears the contents, notifies listeners and creates
 * CreateSingleGridThread, whose createGrids calls buildGrid while holding the grid's monitor.
 * buildGrid fetches the contents, applies the filter and sorts them. The contents are always
 * ordered by the column predicate, and getObject mirrors row indices to give descending order. A
 * ThreadDeath during a build or re-sort is caught, listeners are told, and it is rethrown.
 */
package pvcs.suite.gui;

import java.util.Vector;

import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewDataListener;
import pvcs.gui.SingletonThread;
import pvcs.i18n.I18n;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.GridSortable;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.util.CachedThread;
import pvcs.util.IslvIni;
import pvcs.util.TreeLock;

//
// Grid over the contents of a single entity.  It works in two modes:
// 
// When nested, setEntity() does not build anything; the contents are
// built lazily by the grid service method (getRows()).
// 
// When not nested, setEntity() resets the grid and starts a background
// thread that builds the contents; grid listeners and view data listeners
// are notified as the data changes.
// 
public class PvcsEntityGrid implements Grid, GridRowObject, GridSortable {
   /**
    * Read once when the class loads, from key pvcs.extraTreeLock in the "Cache" section, default
    * false. When true, the build also holds TreeLock's tree lock inside the grid monitor; when
    * false, it takes the grid monitor a second time, which is reentrant and adds nothing.
    */
   private final static boolean c_extraTreeLock;
   
   static {
      c_extraTreeLock = (new IslvIni()).readBooleanParam("Cache", "pvcs.extraTreeLock", false);
   }

   protected PvcsEntity m_item = null;
   protected PvcsEntityUnaryPredicate m_filter;
   protected PvcsEntityHelper m_helper = null;
   protected PvcsEntityColumnHelper m_columnHelper = null;
   protected PvcsEntityContents m_contents = null;
   /**
    * One cached sort predicate per column index, filled in lazily by sort(). It only grows, so it
    * may be longer than the current column count.
    */
   protected PvcsEntityBinaryPredicate[] m_sorters = null;
   protected GridNotifier m_notifier;
   /**
    * -1 means no row is recorded. buildGrid resets it because row indices from the old contents no
    * longer apply.
    */
   protected int m_selectedRow;

   /**
    * Fixed at construction and returned by getColumns, whatever the column helper reports.
    */
   private int m_columns;
   private boolean m_isNested;
   private boolean m_isSortAscending;
   private int m_sortColumn;

   protected Vector m_viewDataListeners;

   public PvcsEntityGrid(int columnCount, boolean isNested) {

      m_sortColumn = 0;
      m_item = null;
      m_notifier = new GridNotifier(this);
      m_isSortAscending = true;
      m_selectedRow = -1;
      m_isNested = isNested;
      m_columns = columnCount;
   }

   public PvcsEntity getEntity() {

      return m_item;
   }

   public void setEntity(PvcsEntity item, PvcsEntityUnaryPredicate filter) {

      m_item   = item;
      m_filter = filter;

      if (m_item == null) {
         m_helper = null;
         m_columnHelper = null;
      }
      else {
         m_helper = (PvcsEntityHelper)m_item.getType().getAttribute(
            PvcsEntityHelper.CONTENTS_GRID_HELPER);
         m_columnHelper = m_helper.getContentsColumnHelper(m_item);

         // The sorter cache is reallocated when the entity has more columns than it holds, and
         // otherwise only cleared.
         if ((m_sorters == null) || (m_sorters.length < m_columnHelper.getColumnCount())) {
            m_sorters = new PvcsEntityBinaryPredicate[m_columnHelper.getColumnCount()];
         }
         else {
            for (int i = 0; i < m_sorters.length; i++) {
               m_sorters[i] = null;
            }
         }
      }

      // A nested grid only drops its contents, so the next getRows call rebuilds them; no
      // notification is sent and no thread is created.
      if (m_isNested && (m_item != null)) {
         m_contents = null;
      }
      else {
         m_contents = null;
         // Listeners are told before the build, so they first see zero rows: getRows returns 0
         // while a non-nested grid has no contents.
         m_notifier.notifyTotallyChanged();

         if (m_item != null) {
            createGridThread();
         }
      }
   }

   protected SingletonThread createGridThread() {

      Vector v = new Vector();
      v.addElement(m_item);
      // The single-element vector is what createGrids reads element 0 from and what
      // getStatusBarText lists.
      return new CreateSingleGridThread(this, v, this);
   }

   public boolean isInSync() {

      // Null contents count as in sync. Stale contents make a non-nested grid redraw fully and
      // fire dataComplete, and false is returned in either mode.
      if ((m_contents != null) && (!m_contents.isInSync())) {
         if (!m_isNested) {
            m_notifier.notifyTotallyChanged();
            dataComplete();
         }

         return false;
      }

      return true;
   }

   // On ThreadDeath, listeners are notified (when not nested) and the
   // exception is rethrown.
   //
   protected void buildGrid(PvcsEntity item) {

      // The entity passed in replaces m_item, so the grid shows whatever the builder was handed.
      m_item = item;
      m_selectedRow = -1;

      if (m_item == null) {
         m_contents = null;
         return;
      }

      // A null helper, left by setEntity(null, ...), means there are no contents to build.
      if (m_helper == null) {
         m_contents = null;
         return;
      }

      m_contents = m_helper.getContents(m_item);
      
      if (m_filter != null) {
         m_contents.setFilter(m_filter);
      }

      // The ThreadDeath is held in td0 so that the finally block can notify listeners before
      // rethrowing it. Other throwables pass through without notification.
      ThreadDeath td0 = null;
      try {
         // true makes sort fire dataComplete once, for a non-nested grid, after this first
         // ordering.
         sort(true);
      }
      catch (ThreadDeath td) {
         td0 = td;
      }
      finally {
         if (td0 != null) {
            if (!m_isNested) {
               m_notifier.notifyTotallyChanged();
               dataComplete();
            }

            throw(td0);
         }
      }
   }

   public boolean isNested() {
      return m_isNested;
   }

   public void setNested(boolean f) {
      m_isNested = f;
   }


   //------------------------------------------------------------------
   // View data listeners
   //------------------------------------------------------------------
   public void addViewDataListener(PvcsViewDataListener l) {

      if (m_viewDataListeners == null) {
         m_viewDataListeners = new Vector();
      }

      m_viewDataListeners.addElement(l);
   }

   public boolean removeViewDataListener(PvcsViewDataListener l) {

      boolean result = false;

      if (m_viewDataListeners != null) {
         result = m_viewDataListeners.removeElement(l);
      }

      return result;
   }

   public void dataComplete() {

      if (m_viewDataListeners != null) {
         for (int i = 0; i < m_viewDataListeners.size(); i++) {
            ((PvcsViewDataListener)m_viewDataListeners.elementAt(i)).dataLoadComplete();
         }
      }
   }


   //------------------------------------------------------------------
   // Grid
   //------------------------------------------------------------------
   public int getRows() {
      // A nested grid builds on demand here, and if the entity is null it tries again on every
      // call. A non-nested grid reports 0 until the background build has set the contents.
      if (m_contents == null) {
         if (m_isNested) {
            buildGrid(m_item);
            if (m_contents == null) {
               return( 0 );
            }
         } else {
            return 0;
         }
      }

      return( m_contents.getChildCount());
   }

   public int getColumns() {
      return m_columns;
   }

   public Object getValue(int row, int col) {

      // Row -1 is the header row and yields the column name. Data rows yield the row's object
      // whatever col is.
      if (m_item == null) {
         return "";
      }
      else if (row == -1) {
         if (m_columnHelper == null) {
            return "";
         }
         else {
            return m_columnHelper.getColumnName(col);
         }
      }
      else {
         return getObject(row);
      }
   }

   public void setValue(int row, int col, Object value) {
   }

   public void addGridListener(GridListener l) {
      m_notifier.addListener(l);
   }

   public void removeGridListener(GridListener l) {
      m_notifier.removeListener(l);
   }


   //------------------------------------------------------------------
   // GridRowObject
   //------------------------------------------------------------------
   public Object getObject(int rowIndex) {

      Object object = null;

      if (m_contents == null) {
         return null;
      }

      // The contents are held in predicate order only, so descending order comes from mirroring
      // the index. With 10 rows descending, row 0 maps to child 9 and row 9 to child 0. A column
      // whose sort is flagged reversed inverts this, so its ascending view shows mirrored indices.
      boolean isSortAscending = m_isSortAscending;
      if (m_columnHelper.isColumnSortReversed(m_sortColumn)) {
         isSortAscending = !isSortAscending;
      }
      if (!isSortAscending) {
         rowIndex = getRows() - rowIndex - 1;
      }
      object = m_contents.getChildAt(rowIndex);

      return object;
   }


   //------------------------------------------------------------------
   // Selection
   //------------------------------------------------------------------
   public void selectRow(int row) {
      m_selectedRow = row;
   }

   public int getPreviouslySelectedRow() {
      return m_selectedRow;
   }


   //------------------------------------------------------------------
   // Sorting
   //------------------------------------------------------------------
   public int getSortColumn() {
      return m_sortColumn;
   }

   public void setSortColumn(int column) {

      int oldSortColumn;
      boolean oldAsc;
      ThreadDeath td = null;
   
      // Only the column is compared, so a direction change must go through setSortAscending or the
      // two-argument form.
      if (column == m_sortColumn) {
         return;
      }

      // The old values are saved so that a ThreadDeath during the sort puts the grid back on its
      // previous ordering.
      oldSortColumn = m_sortColumn;
      oldAsc = m_isSortAscending;

      try {
         PvcsUtility.setMouseCursorToHourglass();

         m_sortColumn = column;
         sort(false);
      }
      catch (ThreadDeath t) {
         td = t;

         // If we are in the midst of throwing a ThreadDeath
         // exception, reset the sort column and asc.
         //
         m_sortColumn = oldSortColumn;
         m_isSortAscending = oldAsc;

         if (!m_isNested) {
            m_notifier.notifyTotallyChanged();
            dataComplete();
         }

         throw td;
      }
      finally {
         PvcsUtility.setMouseCursorToArrow();
      }
   }

   public void setSortColumn(int column, boolean asc) {

      int oldSortColumn;
      boolean oldAsc;
      ThreadDeath td = null;
   
      if ((column == m_sortColumn) && (asc == m_isSortAscending)) {
         return;
      }

      oldSortColumn = m_sortColumn;
      oldAsc = m_isSortAscending;

      try {
         PvcsUtility.setMouseCursorToHourglass();

         m_sortColumn = column;
         m_isSortAscending = asc;
         sort(false);
      }
      catch (ThreadDeath t) {
         td = t;

         // If the sort column and asc still hold the "new" values,
         // reset them.  If these no longer hold these values something
         // weird happened, and we cannot guess how to recover.  So
         // leave things as they are.   In any case some sort of
         // ThreadDeath exception was thrown.
         //
         if ((m_sortColumn == column) && (m_isSortAscending == asc)) {
            m_sortColumn = oldSortColumn;
            m_isSortAscending = oldAsc;
         }

         if (!m_isNested) {
            m_notifier.notifyTotallyChanged();
            dataComplete();
         }

         throw td;
      }
      finally {
         PvcsUtility.setMouseCursorToArrow();
      }
   }

   public boolean isSortAscending() {

      return m_isSortAscending;
   }

   /**
    * The column, and so the predicate, stays the same. sort(false) re-applies it and notifies
    * listeners, and getObject's index mirroring does the actual reversal. No state is restored if
    * the sort is interrupted.
    */
   public void setSortAscending(boolean asc) {

      if (asc == m_isSortAscending) {
         return;
      }

      try {
         PvcsUtility.setMouseCursorToHourglass();

         m_isSortAscending = asc;
         sort(false);
      }
      finally {
         PvcsUtility.setMouseCursorToArrow();
      }
   }

   /**
    * This synchronizes on the same monitor createGrids holds, so re-sorting and building never
    * overlap. gridBuilt is true only from buildGrid, so a user re-sort never fires dataComplete.
    * m_sortColumn must be below m_sorters.length.
    */
   synchronized public void sort(boolean gridBuilt) {

      if ( (m_contents != null) && (m_columnHelper != null) )
      {
         PvcsEntityBinaryPredicate sorter = m_sorters[m_sortColumn];

         if (sorter == null) {
            // The predicate is asked for once per column and kept until setEntity clears the
            // cache.
            sorter = m_columnHelper.getColumnSort(m_sortColumn);
            m_sorters[m_sortColumn] = sorter;
         }

         if (m_contents != null) {
            m_contents.setOrderBy(sorter);
         }

         if (!m_isNested) {
            m_notifier.notifyTotallyChanged();
            if (gridBuilt) { dataComplete(); }
         }
      }
   }

   //------------------------------------------------------------------
   // Row range management
   //------------------------------------------------------------------
   public void ensureRowRange(int start, int end) {

      if (m_contents != null) {
         m_contents.ensureRange(start, end);
      }
   }

   public void ensureFullRowRange() {

      if (m_contents != null) {
         // This covers every row, from 0 to the child count.
         m_contents.ensureRange(0, getRows());
      }
   }


   /**
    * Runs buildGrid for the first entity of its vector, using the threading of CreateGridsThread.
    */
   static class CreateSingleGridThread extends CreateGridsThread {
      public CreateSingleGridThread(PvcsEntityGrid grid, Vector entities, PvcsEntityGrid controller) {
         super(entities, controller);
      }

      protected void createGrids(Vector entities, Grid controller) {

         // The outer lock is the grid monitor that sort() also uses. The inner lock is the tree
         // lock or the grid again, as c_extraTreeLock decides.
         synchronized (controller) {

            synchronized ( c_extraTreeLock ? TreeLock.getTreeLock() : controller ) {
               try {
                  // This method is expensive in time, so we set the cursor
                  // to an hour glass.
                  //
                  PvcsUtility.setMouseCursorToHourglass();
      
                  CachedThread.checkThread();
      
                  ((PvcsEntityGrid)controller)
                     .buildGrid((entities == null) ? null : (PvcsEntity)entities.elementAt(0));
      
                  // Once the build finishes, the main view's selection status is refreshed,
                  // passing null.
                  PvcsApp.getApp().getMainView().updateSelectionStatus(null);
               }
               finally {
                  // The cursor is forced back in finally, so a ThreadDeath from buildGrid still
                  // restores it.
                  PvcsUtility.forceMouseCursorToArrow();
               }
            }
         }
      }

      protected String getStatusBarText(Vector entities) {

         // The text is the localized prefix, then the entity names joined by ", ", then " ...".
         // For example, entities A and B under the default prefix give "Updating A, B ...".
         StringBuffer sb = new StringBuffer();

         sb.append(I18n.getStr(this, "UPDATING_PREFIX", "Updating "));
         int count = entities.size();
         for (int i = 0; i < count; i++) {
            if (i > 0) {
               sb.append(", ");
            }
   
            sb.append(((PvcsEntity)entities.elementAt(i)).getName());
   
         }
   
         sb.append(" ");
         sb.append(".");
         sb.append(".");
         sb.append(".");
   
         return sb.toString();
      }
   }
}
