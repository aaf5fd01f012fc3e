package pvcs.indius.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.PvcsTimer;
import pvcs.indius.common.PvcsTimerEvent;
import pvcs.indius.common.PvcsTimerListener;
import pvcs.indius.common.ScrollView;
import pvcs.indius.common.StringPainter;
import pvcs.util.DebugCounters;
import pvcs.util.IntVector;
import pvcs.util.StringArray;
import pvcs.util.TreeLock;

public class TreeView extends ScrollView implements PvcsTimerListener, TreeExpansionListener {

	protected int              m_lineHeight;
	protected boolean          m_isListOutline;
	protected Outline		   m_outline;
	protected OutlinePainter   m_painter;
	protected Color            m_backgroundColor = SystemColor.window;
	protected StringBuffer     m_searchString;
	protected long             m_lastEventTime;

	protected boolean m_altPressed = false;
	protected boolean m_keyDown = false;

	/**
	 * Set when a selection notification is deferred until the
	 * selection timer fires.
	 */
	protected boolean m_selectPending = false;
	protected boolean m_delaySelection = false;	// default off
	protected long m_notifyTime = 0;
	protected Object m_model;				// IndentedList or TreeModel
	protected boolean m_selecting = false;		// is a selection being done?
	protected int m_lastSelectedIndex = -1;
    protected boolean m_eatClick = false;
    protected TreeExpansionListener[] m_expansionListeners;
	protected TreeSelectionModel m_selectionModel;

	
	
	/**
	 * TreeView class
	 */
	public TreeView(final IndentedList lm) {

		m_model = lm;
		m_outline = new ListOutline(lm);
		m_isListOutline = true;
		addTreeExpansionListener(this);
		initView();
		m_selectionModel = new MultiTreeSelectionModel(1,
																		m_outline);
		

	}

	public TreeView(final TreeModel tm) {

		m_model = tm;
		m_outline = new TreeOutline(tm);
		m_isListOutline = false;
		addTreeExpansionListener(this);
		initView();
		m_selectionModel = new MultiTreeSelectionModel(1,
																		m_outline);

	}

	/**
	 * Set model.
	 */
	public void setModel(final IndentedList lm) {

		// The selection is captured before the model and outline are replaced, since getItem reads
		// from the current outline.
		Vector oldSelections = getSelectedItems();
		TreeSelection oldAnchor = m_selectionModel.getLeadSelection();
		int oldLead = (oldAnchor == null)?(-1):(oldAnchor.getIndex());
		Object oldLeadItem = getItem(oldLead);

		m_model = lm;
		m_outline = new ListOutline(lm);
		m_selectionModel.setOutline(m_outline);
		m_isListOutline = true;

		m_selectionModel.clearSelection();		/* clear selection */
		if (oldSelections != null) {
			if (oldLead >= 0) {
				// The old lead is found again by item, not by row, because row numbers differ in
				// the new outline.
				int index = m_outline.indexOfItem(oldLeadItem);
				if (index != -1) {
					m_selectionModel.setSelection(new TreeSelection(index,
									m_outline.getIndentLevel(index),
									getTreePath(index)));
					onSelect(getSelectedIndex()); /* notify new select */
				}
				else {
			 		onSelect(-1); 			/* notify of previous selection removal */
				}
			}
		}

		/*-- Redraw View and its scroller. --*/
		if (isShowing()) {
			redraw();
			updateScrollBars();
		}

	}

	public void setOutline(TreeOutline to) {
		
		m_outline = to;
		m_selectionModel.setOutline(m_outline);
		
	}

	public void setModel(final TreeModel tm) {
		
		IntVector oldSelections = getSelectedIndexes();
		TreeSelection oldAnchor = m_selectionModel.getAnchorSelection();
		TreeSelection oldLead = m_selectionModel.getLeadSelection();
		int oldAnchorIndex = (oldAnchor == null)?(-1):(oldAnchor.getIndex());
		int oldLeadIndex = (oldLead == null)?(-1):(oldLead.getIndex());

		m_model = tm;
		m_outline = new TreeOutline(tm);
		m_selectionModel.setOutline(m_outline);
		m_isListOutline = false;

		m_selectionModel.clearSelection();
		if (oldSelections != null) {
			int numSelections = oldSelections.size();
			if (numSelections > 0) {
				IntVector newSelections = new IntVector();
				if (oldAnchorIndex >= 0) {
					// add the anchor selection
					m_selectionModel.addSelection(new TreeSelection(oldAnchorIndex,
													m_outline.getIndentLevel(oldAnchorIndex),
													getTreePath(oldAnchorIndex)));
				}
				// set the selection
				for (int j=0; j<numSelections; j++) {
					int row = oldSelections.elementAt(j);
					if (row >= 0) {
						// The anchor and lead are skipped here because they are added on their own
						// before and after this loop.
						if (row != oldAnchorIndex && row != oldLeadIndex) {
							m_selectionModel.setSelection(new TreeSelection(row,
											m_outline.getIndentLevel(row),
											getTreePath(row)));
						}
					}
				}
				if (oldLeadIndex >= 0 && oldLeadIndex != oldAnchorIndex) {
					// add the lead selection
					m_selectionModel.addSelection(new TreeSelection(oldLeadIndex,
													m_outline.getIndentLevel(oldLeadIndex),
													getTreePath(oldLeadIndex)));
					// set the lead to be the old lead selection
					m_selectionModel.setSelection(oldLead);
				}
				// The lead and anchor are re-added around the other rows on purpose: the anchor
				// first, then the plain rows, then the lead, and setSelection(oldLead) last so the
				// old lead ends up as the lead again.
				onSelect(getSelectedIndex()); /* notify new select */
			}
			else {
				onSelect(-1); 			/* notify empty selection */
			}
		}
		
		/*-- Redraw View and its scroller. --*/
		if (isShowing()) {
			redraw();
			updateScrollBars();
		}

	}

	public void setSelectionModel(TreeSelectionModel model) {

		if (model == null) {
			model = EmptySelectionModel.sharedInstance();
		}

		m_selectionModel = model;

	}

	/** method to get IndentedList.
	 */
	public IndentedList getListModel() {

		IndentedList retVal = null;

		if (m_isListOutline) {
			retVal = (IndentedList) m_model;
		}

		return retVal;

	}

	/** method to get TreeModel.
	 */
	public TreeModel getTreeModel() {

		TreeModel retVal = null;

		if (!m_isListOutline) {
			retVal = (TreeModel) m_model;
		}

		return retVal;

	}

	public TreeSelectionModel getTreeSelectionModel() {
		
		return m_selectionModel;
		
	}

	/**
	 * This method is overriden in subclasses.
	 */
	protected void onSelectionChanging() {

	}

	public void setDelaySelection(final boolean ds) {

		m_delaySelection = ds;
		if (m_delaySelection)
			PvcsTimer.ref().addTimerListener(this);

	}

	/**
	 * Set background color.
	 */
	public void setBackgroundColor(final Color bg) {

		m_backgroundColor = bg;

	}

	/**
	 * Set outline painter.
	 */
	public void setOutlinePainter(final OutlinePainter op) {

		m_painter = op;

	}

	/**
	 * Accessor for outline painter.
	 */
	public OutlinePainter getOutlinePainter() {

		return m_painter;

	}

	/**
	 * @return the number of items in the list.
	 */
	public int getItemCount() {

		return m_outline.size();

	}

	/**
	 * This method should be overridden in subclasses
	 * to notify of what item is selected.
	 */
	protected void onSelect(final int index) {

		/*-- Override me --*/

	}

	/**
	 * Accessor for lastSelectIndex.
	 * Returns -1 if nothing is selected;
	 */
	public int getSelectedIndex() {

		return getSelectedIndex(m_lastSelectedIndex);

	}

	/**
	 * For a list outline a display row is mapped through the outline to the model index; a tree
	 * outline uses the row as is. A row at or past the end gives -1.
	 */
	protected int getSelectedIndex(final int index) {

		if (index == -1)
			return -1;
		if (!m_isListOutline) {
			return index;
		} else if (index < m_outline.size())
			return (((ListOutline)m_outline).elementAt(index));
		else
			return -1;

	}

	/**
	 * @return Vector of selected indexes.
	 */
	public IntVector getSelectedIndexes() {
		
		int nums[] = m_selectionModel.getSelectionIndexes();
		IntVector idx = new IntVector();
		for (int row=0; row<nums.length; row++) {
			int index;
			if (m_isListOutline) {
				index = ((ListOutline)m_outline).elementAt(nums[row]);
			}
			else {
				index = nums[row];
			}
			idx.addElement(index);
		}
		return idx;
		
	}

	/**
	 * @return Selected item
	 */
	public Object getSelectedItem() {

		return getItem(m_lastSelectedIndex);

	}

	/**
	 * returns the item at the given index.
	 */
	public Object getItem(final int index) {

		Object obj = null;
		if (index >= 0) {
			try {
				obj = m_outline.getItem(index);
			} catch (ArrayIndexOutOfBoundsException e) {
				DebugCounters.incrDebugCounter("IndiusOutOfBound");
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * @return Vector of selected items
	 * or null if nothing is selected.
	 */
	public Vector getSelectedItems() {

		int[] iArray = m_selectionModel.getSelectionIndexes();
		int length = iArray.length;
		if (length > 0) {
	
			//- create vector of items
			Vector vector = new Vector();
			for (int j=0; j<length; j++)
				vector.addElement(getItem(iArray[j]));
			return vector;

		} else {
			return null;
		}

	}

	public void select(final int row) {
		select(row, true);
	}

	public void select(final int lastSelectedIndex, final boolean allowDelay) {

		// A new selection cancels any delayed notification still pending from earlier key
		// movement.
		m_selectPending = false;
		m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_SINGLE_SELECT);
		int size = m_outline.size();
		// for positive checks
		if (lastSelectedIndex >= 0 && lastSelectedIndex < size) {
			TreeSelection ts = new TreeSelection(lastSelectedIndex,
					 							m_outline.getIndentLevel(lastSelectedIndex),
					 							getTreePath(lastSelectedIndex));
			if (m_selectionModel.isSelectable(ts)) {
				boolean lSIAlreadySelected = false;
				// get current selections
				int arr[] = m_selectionModel.getSelectionIndexes();
				int len = m_selectionModel.getSelectionCount();
				boolean multipleSelections = len > 1;
				for (int j=0; j<len; j++) {
					int row = arr[j];
					// Rows outside 0..size-1 are skipped and never removed, so the loop does not
					// touch rows that no longer exist.
					if (row != lastSelectedIndex) {
						if (row < 0 || row >= size) {
							continue;
						}
						m_selectionModel.removeSelectionIndex(row);
						redrawRow(row);
					} else {
						lSIAlreadySelected = true;
					}
				}
				// A row that is already the only selection is not re-added or re-notified; with
				// several selections, reselecting it still notifies because the others were
				// removed.
				if (!lSIAlreadySelected || multipleSelections) {
					// updates the lead and anchor selection as well
					m_selectionModel.addSelection(ts);
					m_lastSelectedIndex = lastSelectedIndex;
					redrawRow(lastSelectedIndex);
					// Only keyboard-driven selection is delayed: the notification is held until
					// the timer fires after the keys stop, while onSelectionChanging reports the
					// change right away.
					if(m_keyDown && m_delaySelection && allowDelay) {
						m_selectPending = true;
						// The notification is due one timer interval from now; timerEvent sends it
						// only after that time has passed and no key is held.
						m_notifyTime = System.currentTimeMillis() +PvcsTimer.TIMER_INTERVAL_IN_MILLISECONDS;
						onSelectionChanging();
					} else {
						onSelect(getSelectedIndex());
					}
				}
				// store the last index
    			m_lastSelectedIndex = lastSelectedIndex;
				keepRowVisible(lastSelectedIndex);
			}
		}

	}

	public void multiSelect(final int row) {

		shiftSelect(row);

	}

	public void onLeftDoubleClick() {
	}

	/**
	 * Resync myself with my list model
	 */
	public void resync() {

		boolean locked = false;
		Vector allOpenPaths = null;
		Vector selectedPaths = null;
		synchronized (TreeLock.getTreeLock()) {
			try {

				// Key-down and delayed selection are turned off so that the select calls made
				// while restoring notify at once instead of waiting for the timer.
				m_keyDown = false;
				m_delaySelection = false;

				for (int j = 0; j < m_outline.size(); j++) {
					if (!m_outline.isInSync(j)) {

						// The open paths and selected paths are captured by name before any
						// collapse, because collapsing shifts row indexes and the old indexes
						// would no longer match the same items.
						if (allOpenPaths == null) {
							allOpenPaths = getAllOpenTreePaths();
							selectedPaths = new Vector();
							IntVector selectedRows = getSelectedIndexes();
							for (int k=0; k<selectedRows.size(); k++) {
								selectedPaths.addElement(
										getTreePath(selectedRows.elementAt(k)));
							}
						}

						// check if j is collapsed
						if (!m_outline.isCollapsed(j)) {
							if (!locked) {
								lockBuffer(true);
								locked = true;
							}
							// collapse it first
							m_outline.collapse(j);
							// and expand it again, skipping past the re-expanded rows
							j += m_outline.expand(j, false);
						}
					}
				}

			} finally {
				// must close or clear the kids
				// then expand to show to preserve selections
				if (locked) {
					// Restoring runs in finally so that an exception during the resync pass still
					// re-expands the saved paths and releases the buffer lock.
					try {
						if (allOpenPaths != null) {
							m_selectionModel.clearSelection();
							for (Enumeration e=allOpenPaths.elements(); e.hasMoreElements(); ) {
								// Every saved open path is expanded before any selection is made,
								// so the rows found for the selected paths are final and are not
								// shifted by a later expansion.
								expandToShow(((TreePath)e.nextElement()).getPath());
							}
							requestFocus();
							boolean firstSelect = true;
							for (Enumeration e=selectedPaths.elements(); e.hasMoreElements(); ) {
								int row = expandToShow(((TreePath)e.nextElement()).getPath());
								if (firstSelect) {
									select(row);
									firstSelect = false;
								}
								else {
									multiSelect(row);
								}
							}
						}
						redraw();
					} finally {
						// lockBuffer(false) sits in an inner finally so the buffer is always
						// unlocked once it was locked, even if selection restore or redraw throws.
						lockBuffer(false);
						updateScrollBars();
						locked = false;
						requestFocus();
					}
				}
			}
		}

	}

	/**
	 * Select a proposed node in the tree without
	 * searching for it.
	 */
	public void selectChildNode(final String proposedNode) {

		resync(); 					/* set up current tree */
		
		synchronized (TreeLock.getTreeLock()) {
			// turn off delays and key to force notifications
			m_keyDown = false;
			m_delaySelection = false;

			// get parent vector
			StringArray treePath = getPathForRow(m_lastSelectedIndex);
			// add the proposed node
			treePath.insertElementAt(proposedNode, 0);
			try {
				lockBuffer(true);
				int row = expandToShow(treePath);
				select(row, false);
			} finally {
				try {
					redraw();
				} finally {
					lockBuffer(false);
					updateScrollBars();
				}
			}
		}

	}

	/**
	 * Implementation of PvcsTimerListener
	 */
	public void timerEvent(final PvcsTimerEvent ev) {

		// check to see if we have a selection pending
		if(m_selectPending && !m_keyDown) {
			// check to see if it is time to notify
			final long c = System.currentTimeMillis();
			if(c > m_notifyTime) {
				m_selectPending = false;
				onSelect(getSelectedIndex());
			}
		}

	}

	/**
	 * Public method for determining whether the specified
	 * row is expanded.
	 *
	 * @param row    index of value to check.
	 * @return false if the item is not expanded.
	 */
	public boolean isExpanded(final int row) {

		return !(m_outline.isCollapsed(row));

	}

	/**
	 * Returns the selected node's ancestry vector.
	 */
	public StringArray getSelectedNodeAncestry() {

		return getPathForRow(m_lastSelectedIndex);

	}

	/**
	 * Returns an array of selected node's ancestry vectors.
	 */
	public Vector getSelectedNodesAncestry() {

		int rows[] = m_selectionModel.getSelectionIndexes();
		if (rows.length == 0) return null;

		Vector nodesAncestry = new Vector();
		for (int j=0; j<rows.length; j++) {
			nodesAncestry.addElement(getPathForRow(rows[j]));
		}

		return nodesAncestry;

	}

	/**
	 * Public method to get the path, leaf first, of the
	 * specified row.
	 */
	public StringArray getPathForRow(final int row) {

		StringArray treePath = new StringArray();
        int rowNumber = row;
        if (rowNumber<0 || rowNumber >= m_outline.size()) return treePath;

		// The path is built leaf first: the row's own string comes first and each parent follows,
		// so the root string is last.
		while (rowNumber >= 0) {
			treePath.addElement(m_outline.getItemString(rowNumber));
			// Row 0 is taken as the root and ends the walk, whatever getParent would return for
			// it.
			if (rowNumber==0) break;
			rowNumber = m_outline.getParent(rowNumber);
		}

		return treePath;

	}

	/**
	 * Public method to get the tree path of the
	 * specified row.
	 */
	public TreePath getTreePath(final int rowNum) {

		TreePath treePath = new TreePath();
        int row = rowNum;

        if (row<0 || row >= m_outline.size() || m_outline.size() == 0) return treePath;

		while (row >= 0) {
			//- get item string for row
			treePath.insert(m_outline.getItemString(row));
			if (row<=0) break;
			row = m_outline.getParent(row);
		}

		return treePath;

	}

	/**
	 * Public method to find a vector of all the nodes that
	 * are currently expanded
	 */
	public Vector getAllOpenTreePaths() {

		Vector allPaths = new Vector();

		// The outline is walked in row order. A row whose next row is indented deeper is taken as
		// open and appended to the current path; a drop in indent closes the path and pops back up
		// to the shared ancestor.
		int prevIndentLevel=-1;
		TreePath lastOpenPath = new TreePath();
		for (int row=0; row<m_outline.size(); row++) {
			// see if we have changed indent levels
			int indentLevel = m_outline.getIndentLevel(row);
			if (indentLevel != prevIndentLevel) {

				if (indentLevel < prevIndentLevel && lastOpenPath.size()>0) {
					allPaths.addElement(lastOpenPath);

					StringArray newPathToItem = (StringArray) lastOpenPath.getPath().clone();
					// subtract levels from previous Path so we can get
					// where we are headed
					int diff = (prevIndentLevel-indentLevel)+1;
					while (diff-- > 0) {
						newPathToItem.removeElementAt(0);
					}
					lastOpenPath = new TreePath(newPathToItem);
					// The level is set one above the current row so the append that follows sees a
					// change and adds this row to the trimmed path.
					prevIndentLevel = indentLevel-1;
				}

				// see if the next item is on the same level
				boolean isOpen = true;
				if (row+1<m_outline.size()) {
					int nextIndentLevel = m_outline.getIndentLevel(row+1);
					if (nextIndentLevel == indentLevel) {
						isOpen = false;
					}
				}

				if (isOpen) {
					lastOpenPath.append(m_outline.getItemString(row));
					prevIndentLevel = indentLevel;
				}

			}
		}

		// The path still open at the end is always added, even if it is empty, so the result is
		// never an empty Vector.
		allPaths.addElement(lastOpenPath);

		return allPaths;

	}

	/**
	 * The path is leaf first, so it is read from the last element (the root) back to the leaf.
	 * Each name is searched for forward from the row after the previous match, not limited to its
	 * children.
	 */
	public int getRowForPath(final StringArray pathToRow) {

		int size = pathToRow.size();
		if (size == 0) return -1;

		int currentRow = -1;

		// iterate in reverse
		for(int j=pathToRow.size()-1; j>=0; j--) {
			String nodeName = pathToRow.getString(j);
			// find nodeName leaf
			int nextPossibleRow = currentRow+1;
			// If the previous match was the last row, the search stops and returns that match,
			// even if names remain unmatched.
			if (nextPossibleRow == m_outline.size()) {
				break;
			}
			for (;;) {
				if (!nodeName.equals(m_outline.getItemString(nextPossibleRow))) {
					// check next row
					nextPossibleRow++;
					if (nextPossibleRow == m_outline.size()) {
						return -1;
					}
				}
				else {
					currentRow = nextPossibleRow;
					break;
				}
			}
		}

		return currentRow;

	}

	public int expandToShow(final StringArray pathToRow) {

		int size = pathToRow.size();
		// An empty path gives row 0, not -1.
		if (size == 0) return 0;

		int currentRow = -1;
		int currentLevel = 0;

		// iterate in order
		for(int j=size-1; j>=0; j--) {
			String nodeName = pathToRow.getString(j);
			// find nodeName leaf taking into account indent levels
			int nextPossibleRow = currentRow+1;
			if (nextPossibleRow == m_outline.size()) {
				break;
			}
			for (;;) {
				// Unlike getRowForPath, a match also needs the indent level to equal the depth
				// reached so far, so a name at the wrong depth is skipped.
				if (!nodeName.equals(m_outline.getItemString(nextPossibleRow)) ||
						currentLevel!=m_outline.getIndentLevel(nextPossibleRow)) {
					// check next row
					nextPossibleRow++;
					if (nextPossibleRow == m_outline.size()) {
						// If a name cannot be found, the deepest row matched so far is returned,
						// or -1 if none was.
						return currentRow;
					}
				}
				else {
					currentRow = nextPossibleRow;
					break;
				}
			}
			currentLevel++;
			// check if to expand
			if (j!=0) {
				// expand this row if necessary
				if (m_outline.isCollapsed(currentRow)) {
					// Expanding inserts rows below currentRow, so selected rows after it must
					// shift down by rowsAdded or they would point at the wrong items.
					int rowsAdded = m_outline.expand(currentRow, false);
					moveSelections(currentRow, rowsAdded);
				}
			}
		}

		return currentRow;

	}

	public Rectangle getBounds(final int row) {

		return new Rectangle(-m_xScroll,
										-m_yScroll + row * m_lineHeight,
										modelWidth(),
										m_lineHeight);

	}

	public Rectangle getHotSpotBounds(final int row) {

		m_painter.setBounds(getBounds(row));
		m_painter.setOutline(m_outline, row);
		return m_painter.getHotSpotBounds();

	}

	protected Rectangle getImageBounds(final int row) {

		m_painter.setBounds(this.getBounds(row));
		m_painter.setOutline(m_outline, row);
		return m_painter.getImageBounds();

	}

	protected void expandOrCollapse(final int row) {

		if (m_outline.isCollapsed(row)) {
			int itemsAdded = m_outline.expand(row, false);
			moveSelections(row, itemsAdded);
			if (isShowing()) {
				redraw();
				updateScrollBars();
			}
			notifyTreeExpanded(getPathForRow(row));
		} else {
			int itemsRemoved = m_outline.collapse(row);
			moveSelections(row, -itemsRemoved);
			if (isShowing()) {
				updateScrollBars();
				redraw();
			}
			notifyTreeCollapsed(getPathForRow(row));
		}

	}

	/**
	 * Moves selections based on expansion / collapse.
	 */
	protected void moveSelections(final int row, final int shiftBy) {
		
		moveSelections(row, shiftBy, 0, 0);
		
	}
	
	/**
	 * Moves paths according to shiftBy value.
	 * If a native selection occurs within the shift range, the new selection is set.
	 */
	protected void moveSelections(final int row, final int shiftBy, final int selectionStart, final int selectionEnd) {

		if (m_selectionModel.getSelectionCount() == 0) return;
		// With no shift and no native range no index can change, so the selection is left
		// untouched.
		if (shiftBy == 0 && selectionStart == 0 && selectionEnd == 0) return;
		
		// store old stuff
		int oldSelectionMode = m_selectionModel.getSelectionMode();
		int oldRows[] = m_selectionModel.getSelectionIndexes();
		Vector oldTreeSelections = m_selectionModel.getSelections();
		
		// clear
		m_selectionModel.clearSelection();
		
		// set a new selection mode that allows all selections
		m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_MULTIPLE_SELECT);
		
		int firstRow = -1;
		int oldRow;
		// Each old row is mapped by position: rows at or above the changed row keep their index,
		// rows inside the native range are matched by name, and rows below are shifted by shiftBy.
		check: for (int j=0; j<oldRows.length; j++) {
			oldRow = oldRows[j];
			if (oldRow <= row) {
				// not affected
				m_selectionModel.addSelection(new TreeSelection(oldRow, 
						m_outline.getIndentLevel(oldRow), getTreePath(oldRow)));
			}
			else if (oldRow <= row + selectionStart) {
				// in selection range
				// match item
				TreePath nativePath = ((TreeSelection)oldTreeSelections.elementAt(j)).getPath();
				for (int k=row+1; k <= row + selectionEnd; k++) {
					String itemString = m_outline.getItemString(k);
					if (nativePath.getLastPathComponent().equals(itemString)) {
						// add to selections
						m_selectionModel.addSelection(new TreeSelection(k, 
								m_outline.getIndentLevel(k), getTreePath(k)));
						onSelect(getSelectedIndex(k));
						continue check;
					}
				}
			}
			else {
				// affected
				int newRow = oldRow + shiftBy;
				if (newRow <= row) {
					// nothing was selected
					// update first selected item
					firstRow = row;
				}
				else {
					m_selectionModel.addSelection(new TreeSelection(newRow, 
							m_outline.getIndentLevel(newRow), getTreePath(newRow)));
				}
			}
		}
		// If every selection fell away, one row is always reselected, the collapsed row when known
		// and otherwise row 0, so a non-empty view never ends with nothing selected.
		if (m_selectionModel.getSelectionCount() == 0) {
			// don't renotify because the select will cause notification
			// to occur
			if (m_outline.size() > 0) {
				if (firstRow >= 0) {
					select(firstRow);
				}
				else {
					select(0);
				}
			}
			else {
				onSelect(-1); 		// nothing to select
			}
		}
		
		// The lead is re-read after remapping because the old m_lastSelectedIndex may now point at
		// a different item.
		m_lastSelectedIndex = m_selectionModel.getLeadSelectionIndex();
		
		// reset old stuff
		m_selectionModel.setSelectionMode(oldSelectionMode);
		
	}
	
	protected int modelWidth() {

        final Dimension size = getSize();
        return Math.max(m_painter.getModelWidth(), size.width);

	}

	protected int modelHeight() {

		return m_outline.size() * m_lineHeight;

	}

	protected void draw(final Graphics g) {

		synchronized (TreeLock.getTreeLock()) {

			final Dimension size = getSize();

			g.setColor(m_backgroundColor);
	        g.fillRect(0,0,size.width,size.height);

			if (m_outline == null || m_outline.size() == 0) return;

			Rectangle clip = g.getClipBounds();
            if (clip == null) {
                clip = getBounds();
                g.setClip(clip);
            }

			///- get all painters
			int minY = Math.max(0, (clip.y + m_yScroll) / m_lineHeight);
            int maxY = Math.min(m_outline.size() - 1, (clip.y + clip.height + m_yScroll) / m_lineHeight);

            for (int j = minY; j <= maxY; j++) {

				///- set painter bounds with extended clipping
				m_painter.setBounds(getBounds(j));
				m_painter.setOutline(m_outline, j);
				m_painter.setSelected(m_selectionModel.isIndexSelected(j));
				m_painter.paint(g);
			}

		}

	}

	/**
	 * Overridden to implement mouse selection.
	 */
	public void mousePressed(final MouseEvent event) {

		// Rows are found by pixel: row = (y + yScroll) / lineHeight. Example: y 20 with yScroll 32
		// and lineHeight 16 gives row 3.
		int row = (event.getY() + m_yScroll) / m_lineHeight;
		if (row >= 0 && row < m_outline.size()) {

			if (event.getClickCount()==1) {
				// check if they are on hotspot
				Rectangle bounds = getHotSpotBounds(row);
				if (bounds.contains(event.getX(), event.getY())) {
					requestFocus();
					expandOrCollapse(row);
				} else if(event.getX() > bounds.x + bounds.width){
					try{
						requestFocus();
						// m_eatClick is set when the event comes from processMouseEvent(e, true);
						// such a press is swallowed once and the flag is always cleared in
						// finally.
						if(!m_eatClick) {
							m_selecting = true;
			                if (event.isControlDown()) {
			                    ctrlSelect(row);
			                } else if (event.isShiftDown()) {
			                    shiftSelect(row);
			                } else {
			                    select(row, false);
							}
						}
					} finally {
						m_selecting = false;
						m_eatClick=false;
					}
				}
			} else if (event.getClickCount()==2 &&
					(((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) ||
					(event.getModifiers() == 0))) {
				requestFocus();
				onLeftDoubleClick();
				// asynchronous thread to process double clicks.
				Thread thread = new Thread(new DoubleClickHandler(row));
				thread.setName("DoubleClickHandler");
				thread.start();
			} else {
				requestFocus();
			}
		} else {
			requestFocus();
		}

	}

    public void mouseMoved(final MouseEvent e) {

        // reset the window's cursor unless it shows the wait cursor
        Component cp = getParent();
        // The window (a frame or a dialog) is found by walking up the parents.
        while(cp != null && !(cp instanceof Window)) {
            cp = cp.getParent();
        }

        Window f = (Window)cp;
        // A wait cursor shown on the window is left as it is; otherwise both the window and the view
        // get the default cursor.
        if(f.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
            f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

	protected void processMouseEvent(final MouseEvent e) {
		processMouseEvent(e, false);
	}

	protected void processMouseEvent(final MouseEvent e, final boolean event) {
		
		m_eatClick=event;
		switch(e.getID()) {
		
			case MouseEvent.MOUSE_MOVED :
				mouseMoved(e);
				break;
			case MouseEvent.MOUSE_ENTERED :
				if (e.getModifiers() == 0) {
					mouseMoved(e);
				}
				break;
		}
		super.processMouseEvent(e);
	
	}

	/**
	 * Implements Keypressed for arrow keys.
	 */
	public void keyPressed(final KeyEvent e) {

		final int key = e.getKeyCode();

		int size = m_outline.size();

		if (key == KeyEvent.VK_TAB) {
			/*-- Don't care --*/
			return;
		}

		switch (key) {
			case KeyEvent.VK_BACK_SPACE :

               	// go to this item's parent

               	if (m_lastSelectedIndex > 0) {
               		int parent = m_outline.getParent(m_lastSelectedIndex);
               		if (parent != -1) {
					   m_keyDown = true;
                       select(parent);
               		}
	            }
				break;

			case KeyEvent.VK_SHIFT:
				m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_LEVEL_SELECT);
				break;
			case KeyEvent.VK_CONTROL:
				m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_LEVEL_SELECT);
				break;

			case KeyEvent.VK_PAGE_UP :

				if (m_outline.size() > 0) {
                 if (m_lastSelectedIndex > 0) {

               		int height = getSize().height;
					// adjust for horizontal scrollbar
				   	if (m_horizontalScrollBar != null) {
						// Each value of 16 is taken off for the horizontal scrollbar before the
						// page size in rows is worked out.
						height -= 16;
				   	}

	               	// Page size in rows is the visible height divided by the line height. Example:
	               	// 200 px high with a scrollbar leaves 184 px, which is 11 rows at 16 px.
	               	int rows = height / m_lineHeight;
	               	if (m_lastSelectedIndex > rows ) {
					   m_keyDown = true;
					   select(m_lastSelectedIndex-rows);
	               	} else {
					   m_keyDown = true;
					   select(0);
	               	}

               	} else {
					   m_keyDown = true;
                       select(0);
                    }
					updateScrollBars();
                   }
				break;

			case KeyEvent.VK_PAGE_DOWN :
				if (m_outline.size() > 0) {

	               if (m_lastSelectedIndex < m_outline.size()-1) {

						int height = getSize().height;
                        int realSize = m_outline.size();

						// adjust for horizontal scrollbar
					    if (m_horizontalScrollBar != null) {
							height -= 16;
				       	}

                     int rows = height / m_lineHeight;
                     if (realSize - m_lastSelectedIndex > rows) {
					 	m_keyDown = true;
						select(m_lastSelectedIndex+rows);
                     } else {
					 	m_keyDown = true;
                        select(realSize-1);
                     }
	               } else {
					 m_keyDown = true;
                     select(m_outline.size()-1);
                     }
					updateScrollBars();
              	}
				break;
			case KeyEvent.VK_END :
				scrollTo(0, 0);
				scrollTo(1, Integer.MAX_VALUE);

				if (!e.isControlDown()) {
					if (m_outline.size() > 0) {
						m_keyDown = true;
						select(m_outline.size()-1);
                	}
					updateScrollBars();

				} 
				break;

			case KeyEvent.VK_HOME :
				scrollTo(0, 0);
				scrollTo(1, 0);
				if (!e.isControlDown()) {
					if (m_outline.size() > 0) {
						m_keyDown = true;
						select(0);
					}
					updateScrollBars();

				} 
				break;

			case KeyEvent.VK_LEFT :
				// check to see if it is already closed
				if (!m_outline.isCollapsed(m_lastSelectedIndex)) {
					expandOrCollapse(m_lastSelectedIndex);
				} else if (m_lastSelectedIndex > 0) {
					int parent = m_outline.getParent(m_lastSelectedIndex);
					if (parent != -1) {
						 m_keyDown = true;
                         select(parent);
	                  }
				}
			break;

			case KeyEvent.VK_UP:
				int nextRow = previousRow(m_lastSelectedIndex);
               	if (nextRow >= 0) {
					if (e.isShiftDown()) {
						m_keyDown = true;
						shiftSelect(nextRow);
					} else if (e.isControlDown()) {
						m_keyDown = true;
						ctrlSelect(nextRow);
					} else {
						m_keyDown = true;
						select(nextRow);
					}
				}

			break;

			case KeyEvent.VK_RIGHT :

				// check to see if it is already open
				if (m_outline.isCollapsed(m_lastSelectedIndex)) {
					expandOrCollapse(m_lastSelectedIndex);
				} else if (m_lastSelectedIndex < m_outline.size()-1) {
					 m_keyDown = true;
					 select(m_lastSelectedIndex+1);
				}
			break;

			case KeyEvent.VK_DOWN:
				nextRow = nextRow(m_lastSelectedIndex);
               	if (nextRow < size) {
			    	if (e.isShiftDown()) {
					    m_keyDown = true;
					    shiftSelect(nextRow);
			    	} else if (e.isControlDown()) {
                    	m_keyDown = true;
                    	ctrlSelect(nextRow);
	               } else {
					    m_keyDown = true;
                        select(nextRow);
                   }
				}

			break;

			case KeyEvent.VK_CLOSE_BRACKET:
				m_painter.setBounds(getBounds(m_lastSelectedIndex));
				m_painter.setOutline(m_outline, m_lastSelectedIndex);
				final Rectangle ib = m_painter.getItemBounds();
				StringPainter sp = m_painter.getStringPainter();
				Object o = m_outline.getItem(m_lastSelectedIndex);
				Dimension cs = getSize();
				if (o != null) {
					sp.setBounds(ib.x, ib.y, ib.width, ib.height);
					sp.setString(o.toString());
					Rectangle r = sp.getStringBounds();
					// A right-button release is faked just past the end of the item text, clamped
					// to the view width, so ']' acts like a right click on the selected item.
					processMouseEvent(new MouseEvent(this,
									MouseEvent.MOUSE_RELEASED,
									e.getWhen(),
									InputEvent.BUTTON3_MASK,
									Math.min( ib.x + r.width , cs.width),
									ib.y + (r.height / 2),
									1,
									true));
				}
				break;
			case KeyEvent.VK_MULTIPLY:
				if (m_lastSelectedIndex == -1)
		   			break;
				else if (!m_outline.isCollapsed(m_lastSelectedIndex)) {
		  			int itemsRemoved = m_outline.collapse(m_lastSelectedIndex);
					moveSelections(m_lastSelectedIndex, -itemsRemoved);
				} else {
			    	// expand(row, true) is used here instead of false, the only place that passes
			    	// true.
			    	int itemsAdded = m_outline.expand(m_lastSelectedIndex, true);
					moveSelections(m_lastSelectedIndex, itemsAdded);
				}
				redraw();
				updateScrollBars();
				break;
			case KeyEvent.VK_ADD :
				if (m_outline.isCollapsed(m_lastSelectedIndex)) {
					expandOrCollapse(m_lastSelectedIndex);
				}
				break;
			case KeyEvent.VK_SUBTRACT :
				if (!m_outline.isCollapsed(m_lastSelectedIndex)) {
					expandOrCollapse(m_lastSelectedIndex);
				}
				break;
			case KeyEvent.VK_F4 :
				if (e.isAltDown()) {
					/*-- Force close of window --*/
					ComponentEx.closeContainingWindow(this);
				}
			break;
			default: {

			if (e.isControlDown()) {
				break;
			}

			if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
				break;
			}

			final long now = System.currentTimeMillis();
			boolean sameSearch = false;

			char[] keys = new char[1];
			keys[0] = e.getKeyChar();
			String eventString = new String(keys);

			// we need to make the item search case
			// insensitive
			if (key >= KeyEvent.VK_A && key <= KeyEvent.VK_Z) {
				eventString = eventString.toLowerCase();
			}

			// Keys typed within 1000 ms add to the current search string; a longer gap starts a
			// new search.
			if (now - m_lastEventTime > 1000 ) {

				m_searchString.setLength(0);
			} else {

				sameSearch = true;
			}

			m_searchString.append(eventString);
			m_lastEventTime = now;

			// The search runs from the current row to the end first and then wraps to rows above
			// the current one.
			if(!findRow(m_searchString.toString(), false,sameSearch)) {

				findRow(m_searchString.toString(), true,sameSearch);
			}
		}
		}
		// This records whether the last key pressed was Alt alone.
		m_altPressed = (key == KeyEvent.VK_ALT);
	}

	public void keyReleased(final KeyEvent e) {
		final int key = e.getKeyCode();
		switch (key) {
			case KeyEvent.VK_BACK_SPACE :
			case KeyEvent.VK_PAGE_UP :
			case KeyEvent.VK_PAGE_DOWN :
			case KeyEvent.VK_END :
			case KeyEvent.VK_HOME :
			case KeyEvent.VK_LEFT :
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT :
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_MULTIPLY:
			case KeyEvent.VK_ADD :
			case KeyEvent.VK_SUBTRACT :
				// When a navigation key is released without the delay enabled, any pending
				// notification is sent now; with the delay on, timerEvent sends it.
				m_keyDown = false;
				if(!m_delaySelection && m_selectPending) {
					m_selectPending = false;
					onSelect(getSelectedIndex());
				}
				break;
			case KeyEvent.VK_SHIFT :
			case KeyEvent.VK_CONTROL : 
				// Releasing Shift or Control returns to TREE_SINGLE_SELECT; pressing them sets TREE_LEVEL_SELECT.
				m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_SINGLE_SELECT);
				break;
		}		

	}

	protected void shiftSelect(final int row) {

		m_selectPending = false;
		m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_LEVEL_SELECT);
		TreeSelection oldAnchorSelection = m_selectionModel.getAnchorSelection();
		int anchor = (oldAnchorSelection == null)?(-1):(oldAnchorSelection.getIndex());
		
		// Shift-selecting the anchor itself changes nothing.
		if (anchor == row) return;
		
		TreeSelection ts = new TreeSelection(row,
						m_outline.getIndentLevel(row),
						getTreePath(row));

		if (!m_selectionModel.isSelectable(ts)) return;

		m_lastSelectedIndex = row;

    	/*-- Unselect all --*/
		if (!m_selectionModel.isSelectionEmpty()) {
			int indices[] = m_selectionModel.getSelectionIndexes();
			if (indices != null) {
				int len = m_selectionModel.getSelectionCount();
				// unselect all
				m_selectionModel.clearSelection();
				// redraw state of items
				for (int j=0; j<len; j++) {
					redrawRow(indices[j]);
				}
			}
		}
		
		// select from anchor to row
		if (anchor >= 0) { 
			// mark the anchor
			m_selectionModel.setSelection(new TreeSelection(anchor,
							m_outline.getIndentLevel(anchor),
							getTreePath(anchor)));
			redrawRow(anchor);
		}
		int i;
		int j;
		if (row < anchor) {
			i = row;
			j = anchor;
		} else {
			i = anchor;
			j = row;
		}
			
		// mark everything in between
		for (int n=i+1; n<j; n++) {
			ts = new TreeSelection(n,
						m_outline.getIndentLevel(n),
						getTreePath(n));
			if (m_selectionModel.isSelectable(ts)) {
				m_selectionModel.addSelection(ts);
				redrawRow(n);
			}
		}
			
		// The target row is added last so it becomes the lead, while the anchor stays in place for
		// the next shift-select.
		if (row >= 0 && row != anchor) {
			// add the lead
			m_selectionModel.addSelection(new TreeSelection(row,
							m_outline.getIndentLevel(row),
							getTreePath(row)));
			redrawRow(row);
		}

		keepRowVisible(m_lastSelectedIndex);
		if (m_keyDown && m_delaySelection) {
			m_selectPending = true;
			m_notifyTime = System.currentTimeMillis()
					+PvcsTimer.TIMER_INTERVAL_IN_MILLISECONDS;
			onSelectionChanging();
		} else {
			onSelect(getSelectedIndex());
		}

	}

	protected void ctrlSelect(final int row) {

		m_selectPending = false;
		m_selectionModel.setSelectionMode(TreeSelectionModel.TREE_LEVEL_SELECT);
		TreeSelection ts = new TreeSelection(row,
						m_outline.getIndentLevel(row),
						getTreePath(row));

		if (!m_selectionModel.isSelectable(ts)) return;

		boolean selected = m_selectionModel.isSelected(ts);

		if (selected) {

			// if we have more than 1 selected, remove ourselves
			if (m_selectionModel.getSelectionCount() > 1) {
				m_selectionModel.removeSelection(ts);
				redrawRow(row);
			}
		} else {
			m_selectionModel.addSelection(ts);
			redrawRow(row);
		}
		m_lastSelectedIndex = row;
		keepRowVisible(row);
		if (m_keyDown && m_delaySelection) {
			m_selectPending = true;
			m_notifyTime = System.currentTimeMillis()
					+PvcsTimer.TIMER_INTERVAL_IN_MILLISECONDS;
			onSelectionChanging();
		} else {
			onSelect(getSelectedIndex());
		}

	}

	public void redrawRow(final int row) {

		redraw(getBounds(row));

	}

	/**
	 * Rows the model will not select are skipped. The result is the row count when none is left
	 * below, which the caller treats as no move.
	 */
	protected int nextRow(int row) {

		int numItems = m_outline.size();
		row++;
		TreeSelection t;

		while (row<numItems) {
			t = new TreeSelection(row,
								m_outline.getIndentLevel(row),
								getTreePath(row));
			if (!m_selectionModel.isSelectable(t)) {
				row++;
			}
			else {
				break;
			}
		}

		return row;

	}

	/**
	 * The result is -1 when no selectable row is left above.
	 */
	protected int previousRow(int row) {

		row--;
		TreeSelection t;

		while (row>-1) {
			t = new TreeSelection(row,
								m_outline.getIndentLevel(row),
								getTreePath(row));
			if (!m_selectionModel.isSelectable(t)) {
				row--;
			}
			else {
				break;
			}
		}

		return row;

	}

	protected void initView() {

		if (m_selectionModel!=null) m_selectionModel.clearSelection();

		m_topMargin = 0;
		m_leftMargin = 0;
		// Row height is fixed at 16 px and the vertical scroll steps by one row.
		m_lineHeight = 16;

		//- create OutlinePainter
		m_painter = new TreeOutlinePainter();
		m_painter.getStringPainter().setJustification(1);

		// update search
		m_searchString = new StringBuffer();
		m_lastEventTime = 0;
		m_keyDown = false;

		enableMouseEvents(true);
		enableKeyEvents(true);

		// set the vertical scroll to constrain to line height
		setVerticalScrollIncrement(m_lineHeight);

		setHorizontalScrollIncrement(10);

	}

	/**
	 * Public method to find item that begins with specified String.
	 * @param partialName is the String to search model for.
	 *
	 * @return true if the String was found.
	 */
	public boolean findRow(final String partialName, final boolean clearRepetitions, final boolean clearOnNoMatch) {

		boolean itemWasFound = false;
		// When the search continues and the current item already matches the longer prefix, the
		// selection stays where it is.
		if(clearOnNoMatch && m_lastSelectedIndex >= 0 && m_outline.getItemString(m_lastSelectedIndex).toLowerCase().startsWith(partialName)) {
		    return true;
		}
		int start, end;
		if (clearRepetitions) {
			start = 0;
			// The wrap-around pass covers only rows before the current one, so the two passes do
			// not overlap; with no selection it searches nothing.
			end = (m_lastSelectedIndex<0) ? 0 : m_lastSelectedIndex;
		} else {
			int startpos = 0;
			// The forward search starts at the current row itself, not the next one, and starts at
			// 0 when the last row is selected.
			if (m_lastSelectedIndex >= 0 && m_lastSelectedIndex < m_outline.size()-1) {
				startpos = m_lastSelectedIndex;
			}
			start=startpos;
			end=m_outline.size();
		}

		for(int j = start; j<end; j++) {

			String item = m_outline.getItemString(j);
			if(item.toLowerCase().startsWith(partialName)) {

				select(j, false);
				itemWasFound = true;
				break;
			}
		}

		return itemWasFound;

	}

	/**
	 * Public method to find item that equals the specified String.
	 * @param fullName is the String to search model for.
	 *
	 * @return true if the String was found.
	 */
	public boolean findRowExactMatch(final String fullName, final boolean clearRepetitions) {

		boolean itemWasFound = false;
		int start, end;
		if (clearRepetitions) {
			start = 0;
			end = (m_lastSelectedIndex<0) ? 0 : m_lastSelectedIndex;
		} else {
			int startpos = 0;
			if (m_lastSelectedIndex >= 0 && m_lastSelectedIndex < m_outline.size()-1) {
				startpos = m_lastSelectedIndex;
			}
			start=startpos;
			end=m_outline.size();
		}

		for(int j = start; j<end; j++) {

			String item = m_outline.getItemString(j);
			if(item.equals(fullName)) {

				select(j, false);
				itemWasFound = true;
				break;
			}
		}

		return itemWasFound;

	}

	protected void keepRowVisible(final int row) {
		Rectangle bounds = getInteriorBounds();
		/*-- Set value for y --*/
		Rectangle aRegion = getBounds(row);
		aRegion.x = bounds.x;
		aRegion.width = bounds.width;
		keepVisible(aRegion);
	}

  public boolean isRowSelected(final int row) {

		return m_selectionModel.isIndexSelected(row);

	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Adds the specified tree expansion listener to receive
	 * tree expansion events from this tree.
	 */
	public void addTreeExpansionListener(final TreeExpansionListener listener) {

		synchronized (TreeLock.getTreeLock()) {

			if(listener == null) {
				return;
			}

			// The array is copied on every add and remove, so a notify loop already running keeps
			// walking the old array.
			TreeExpansionListener[] newListeners;
			if(m_expansionListeners == null) {
				newListeners = new TreeExpansionListener[1];
				newListeners[0] = listener;
			} else {
				int length = m_expansionListeners.length;
				newListeners = new TreeExpansionListener[length + 1];
				System.arraycopy(m_expansionListeners, 0,
						newListeners, 0, length);
				newListeners[length] = listener;
			}
			m_expansionListeners = newListeners;
		}
	}

	/**
	 * Removes the specified tree expansion listener so it no longer
	 * receives tree expansion events from this tree.
	 */
	public void removeTreeExpansionListener(
			final TreeExpansionListener listener) {

		synchronized (TreeLock.getTreeLock()) {

			if(m_expansionListeners == null || listener == null) {
				return;
			}

			TreeExpansionListener[] newListeners;
			int index = 0;
			int length = m_expansionListeners.length;

			// Listeners are matched by reference, and only the first match is removed.
			while(index < length && m_expansionListeners[index] != listener) {
				index++;
			}

			if(index == length) {
				/*-- Not found, just return  --*/
				return;
			}

			newListeners = new TreeExpansionListener[length - 1];

			// Copy the listeners before and after 'index'
			System.arraycopy(m_expansionListeners, 0,
					newListeners, 0, index);
			System.arraycopy(m_expansionListeners, index + 1,
					newListeners, index, length - index - 1);

			m_expansionListeners = newListeners;
		}
	}

	/**
	 * Notifies all tree expansion listeners that the specified tree
	 * has expanded at the specified path.
	 */
	protected void notifyTreeExpanded(final StringArray path) {

		TreeExpansionEvent evt = new TreeExpansionEvent(this, path);
		// This loop is not guarded against a null array; the constructors always register the view
		// itself, so the array is set.
		for (int j=0; j<m_expansionListeners.length; j++) {
			m_expansionListeners[j].treeExpanded(evt);
		}
	}

	/**
	 * Notifies all tree expansion listeners that the specified tree
	 * has collapsed at the specified path.
	 */
	protected void notifyTreeCollapsed(final StringArray path) {

		TreeExpansionEvent evt = new TreeExpansionEvent(this, path);
		for (int j=0; j<m_expansionListeners.length; j++) {
			m_expansionListeners[j].treeCollapsed(evt);
		}
	}

	public void treeExpanded(final TreeExpansionEvent event) {
	}
	public void treeCollapsed(final TreeExpansionEvent event) {
	}

	///////////////////////////////////////////////////////////////////////////////
	protected static class EmptySelectionModel extends MultiTreeSelectionModel {
		/**
		 * One shared instance stands in for a null selection model; its path setters do nothing.
		 */
		protected static final EmptySelectionModel m_sharedInstance
				= new EmptySelectionModel();
		public static EmptySelectionModel sharedInstance() {
			return m_sharedInstance;
		}

		private EmptySelectionModel() { }

		public void setSelectionPaths(StringArray[] pathArray) {}
		public void addSelectionPaths(StringArray[] pathArray) {}
		public void removeSelectionPaths(StringArray[] pathArray) {}
	}

	/**
	 * Class to handle double click message processing
	 * on a separate thread.
	 */
	protected class DoubleClickHandler implements Runnable {

		/**
		 * Row that was double-clicked.
		 */
		private int m_row;

		/**
		 * Basic constructor.
		 */
		DoubleClickHandler(final int row) {
			m_row = row;
		}

		/**
		 * Main processing code
		 */
		public void run() {
			expandOrCollapse(m_row);
		}

	}

}
