package pvcs.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.DragItems;
import pvcs.indius.common.IndiusDragSource;
import pvcs.indius.common.IndiusDropTarget;
import pvcs.indius.common.StringPainter;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.TreeModel;
import pvcs.indius.tree.TreeView;
import pvcs.util.IntVector;

/**
 * Implement custom appearance and behavior for a tree view in the application.
 *
 * @see pvcs.indius.tree.TreeView
 */
public class PvcsTreeView extends TreeView
                          implements PvcsItemView, PvcsViewListenable, FocusListener,
                                     IndiusDragSource, IndiusDropTarget {

  /**
   * A vector of view listeners, using the PvcsViewEvent class.
   * @see pvcs.gui.PvcsViewEvent
   */
  protected PvcsViewListenerMulticast m_listeners;

  /**
   * The tree model for this tree view.
   * @see #getWrapperModel
   * @see pvcs.gui.PvcsTreeModel
   * @see pvcs.indius.tree.TreeModel
   */
  protected PvcsTreeModel m_wrapperModel;

  /**
   * A flag indicating whether this tree view is using its custom model
   * or a general custom model.
   *
   * @see pvcs.gui.PvcsTreeModel
   * @see pvcs.indius.tree.TreeModel
   */
  protected boolean m_isWrapperModel;

  /**
   * The first child view containing this view.
   * @see #getChildView
   */
  protected PvcsChildView m_childView;

  /**
   * Indicate if a right click (mouse) event happened last time.
   */
  protected boolean m_rightMouseClickedLast;

  /**
   * Indicate if a pop-up menu needs to be displayed during a right click
   * action.
   */
  protected boolean m_popupEnabled = true;

  /**
   * This variable is an application window containing the tree view.
   */
  protected Window m_window = null;

  /**
   * This variable is the current dragItems object.
   */
  protected PvcsDragItems m_dragItems = null;


  /**
   * PvcsTreeView constructor.
   *
   * @param wrapperModel  Wrapper model to be associated with the view.
   * @see pvcs.gui.PvcsTreeModel
   */
  public PvcsTreeView( PvcsTreeModel wrapperModel ) {
    // The base view is built before the wrapper fields are set, so anything the base constructor
    // calls sees them unset.
    super( wrapperModel );

    m_wrapperModel = wrapperModel;
    m_isWrapperModel = true;

    // init() selects the first item, so the model must already be attached.
    init();
  }

  /**
   * PvcsTreeView constructor.
   *
   * @param model  General tree model to be associated with the view.
   * @see pvcs.indius.tree.TreeModel
   */
  public PvcsTreeView( TreeModel model ) {
    super( model );

    // m_wrapperModel stays null here; every use of it is guarded by m_isWrapperModel.
    m_isWrapperModel = false;

    init();
  }


  /**
   * Get the wrapper tree model that is associated with the view.
   *
   * @return    Wrapper tree model that is associated with the view.
   */
  public PvcsTreeModel getWrapperModel() {
    return m_wrapperModel;
  }


  /**
   * Get the first child view containing the tree view.
   *
   * @return    Child view containing the tree view.
   * @see #setChildView
   */
  public PvcsChildView getChildView() {
    return m_childView;
  }

  /**
   * Set the first child view containing the tree view.
   *
   * @param childView   Child view containing the tree view.
   * @see #getChildView
   */
  public void setChildView( PvcsChildView childView ) {
    m_childView = childView;
  }

  /** Refresh the item specified by the given index.  If the item index is
   * selected, generate an onSelect event.
   * @param itemIndex  An index of the item to refresh.
   */
  public void refreshItem( int itemIndex ) {
    if ( itemIndex < 0 ) {
      return;
    }

    // Refreshing the model can change the rows after itemIndex, so the selection is saved first.
    if ( m_isWrapperModel ) {
       // Save current selection.
      int selected = getSelectedIndex();

      // Refresh
      m_wrapperModel.refresh( itemIndex );
      m_outline.expandAll();
      // A refreshed item above the selection can shift the selected row, so the selection moves to
      // the refreshed item instead of pointing at a different row.
      if ( itemIndex < selected ) {
        m_selectionModel.clearSelection();
        select( itemIndex );
      }
      redraw();

      // Refreshing the selected item itself produces no selection change, so listeners are told
      // directly.
      if ( itemIndex == selected ) {
        onSelect( selected );
      }
    }

    else {
      // A general custom model is used; nothing to refresh in the model.

      int selected = getSelectedIndex();
      if ( itemIndex < selected ) {
        m_selectionModel.clearSelection();
        select( itemIndex );
      }
      redraw();

      if ( itemIndex == selected ) {
        onSelect( selected );
      }
    }
  }

  /** Re-select the current selections.  Force a selection changed event if
   * the current selection is the same as the previous selection.
   */
  public void reselectItem() {
    // Save the selected index, clear the selection to force an event
    // to be passed, and then reselect the original index.
    int selected = m_selectionModel.getSelectionIndex();
    // Clearing first makes select() see a change even when the same index is reselected, which
    // forces the selection event.
    m_selectionModel.clearSelection();
    select( selected );
  }

  /** Expand the item specified by the given index.
    * @param itemIndex  An index of the item to expand.
    */
  public void expandItem( int itemIndex ) {
    if ( itemIndex < 0 ) {
      return;
    }

    // Expand the item only if it is collpased.
    if ( m_outline.isCollapsed( itemIndex ) ) {
      expandOrCollapse( itemIndex );
    }
  }

  /**
   * This method checks if the selected item is collapsed, and expands
   * the item.
   */
  public void expandSelectedItem() {
    int [] selected = m_selectionModel.getSelectionIndexes();
    for ( int i=0; i<selected.length; i++ ) {
      int index = selected[i];
      if ( m_outline.isCollapsed( index ) ) {
        expandOrCollapse( index );
      }
    }
  }

  /**
   * Turn on/off popup menu display.  When a user clicks the right mouse
   * button, a popup menu is posted.  This method turns the menu on/off
   * when the mouse button is clicked.
   *
   * @param status       true to turn on the popup menu
   *                     false to turn off the popup menu
   * @see #processMouseEvent
   */
  public void setPopupEnabled( boolean status ) {
    m_popupEnabled = status;
  }


  /**
   * Called before the selection of an outline index changes.  All view
   * listeners are notified about this change.
   *
   * @see #onSelect
   */
  protected void onSelectionChanging() {
    // Execute the selection changing method.
    m_listeners.selectionChanging( new PvcsViewEvent( this ) );
  }


  /**
   * Called when the selection of an outline item index changes.  All view
   * listeners are notified about this change with a PvcsViewEvent.
   * <p>
   * If a wrapper model is used and the selected node has no children,
   * the node is updated in the outline so that it is not shown as
   * expandable.
   *
   * @param selectedItem    The selected item.
   */
  protected void onSelect( int selectedItem ) {

    // The finally block guarantees each hourglass request is released, keeping the cursor
    // reference count balanced even when a listener throws.
    try {
      // Change cursor to an Hour Grass.
      PvcsUtility.setMouseCursorToHourglass();

      // Execute the selection changed method.
      m_listeners.selectionChange( new PvcsViewEvent( this ) );

      // If the selected item has no more children, assume that you cannot
      // expand it.
      if ( m_isWrapperModel && m_wrapperModel.getNode( selectedItem ).hasChildren() == false ) {
        // The model index is converted to an outline index before the node is marked as not
        // expandable.
        m_outline.expand( ((ListOutline)m_outline).indexOf( selectedItem ), false );

        // Redraw.
        redraw();
      }
    }

    finally {
      // Change cursor back to an arrow.
      PvcsUtility.setMouseCursorToArrow();
    }
  }


  /**
   * Receive focus gained event when the view gains the input focus.
   * An event will be handled by all view listeners.
   *
   * @param fe  The focus event of the tree view.
   * @see #focusLost
   */
  public void focusGained( FocusEvent fe ) {

    // Make this view the active component of the frame.
    FrameFocus.setActiveComponent( this );

    // Inform the previous focus owner that it does not have focus.
    PvcsFocus.notifyPreviousFocusOwner();

    // Change the foreground and background colors when the tree view gains
    // the input focus.
    focusChanged( true );

    // Notify the listeners unless a selection is in progress.
    if ( m_selecting == false ) {
      // During a selection the focus notification is suppressed so listeners are not called twice
      // for one click.
      m_listeners.focusGained( new PvcsViewEvent( this ) );
    }
  }


  /**
   * Receive focus lost event when the tree view lost the input focus.
   * If the tree view's window is still active and the focus moved to
   * another component, the tree view is redrawn without the highlight
   * colors.
   * <p>
   * View listeners are not notified about this event.
   *
   * @param fe   The focus event of the tree view.
   * @see #focusGained
   */
  public void focusLost( FocusEvent fe ) {
    // Find the window that contains this component, if it was not done
    // before.
    if ( m_window == null ) {
      // The containing window is looked up once and cached on the first focus loss.
      m_window = ComponentEx.getContainingWindow( this );
    }

    // If focus is going to another component in the same window, then
    // draw the component without the highlight colors.
    if ( PvcsFocus.getActiveWindow() == m_window &&
         m_window.getFocusOwner() != this ) {
      // If focus went to another window, the highlight stays so the selection remains visible when
      // the user returns.
      focusChanged( false );
    }
  }


  /**
   * Get the number of selected items in the tree view.  The return value
   * is either 0 or 1.
   *
   * @return Number of selected items in the tree view.
   * @see pvcs.gui.PvcsItemView
   */
  public int getSelectedCount() {
    if ( getSelectedIndex() < 0 ) {
      return 0;
    }
    else {
      return 1;
    }
  }


  /**
   * Get a vector of all the selected items in the tree view.
   *
   * @return The selected items in the list view.
   * @see pvcs.gui.PvcsItemView
   */
  public Vector getSelectedItems() {
    Vector selectedItems;

    selectedItems = new Vector();

    if ( m_isWrapperModel ) {
      // Get the selection indices from the list view control.
      IntVector selectedIndexes = getSelectedIndexes();
      // A missing or empty selection yields null, not an empty vector, with a wrapper model.
      if ( selectedIndexes == null ) {
        return null;
      }

      int numSelectedItems = selectedIndexes.size();
      if ( numSelectedItems == 0 ) {
        return null;
      }

      // Process each selected outline index.
      for ( int i=0; i<numSelectedItems; i++ ) {
        // Get the current index.
        int listindex = selectedIndexes.elementAt( i );

        // Get the data object to make sure that it is valid.
        if ( listindex >= 0 ) {
          // Negative indexes are skipped, so the result can hold fewer items than were selected.
          selectedItems.addElement( m_wrapperModel.getNode( listindex ) );
        }
      }

      return selectedItems;
    }
    else {
      return super.getSelectedItems();
    }
  }


  /**
   * Refresh the selected item from its underlying source.
   * The method calls a general refreshItem() method to implement.
   *
   * @see pvcs.gui.PvcsItemView
   * @see #refreshItem
   */
  public void refreshSelectedItems() {
    // Get the selected index to refresh.
    int itemIndex = getSelectedIndex();
    if ( itemIndex < 0 ) {
      return;
    }

    // Refresh the item from its underlying source.
    refreshItem( itemIndex );
  }


  /**
   * This method is used to refresh a parent of the selected item.  The
   * method calls a general refreshItem() method for the current selection.
   *
   * @see pvcs.gui.PvcsItemView
   * @see #refreshItem
   */
  public void refreshParent() {
    // Get the selected index to refresh.
    int itemindex = getSelectedIndex();
    if ( itemindex < 0 || m_isWrapperModel == false ) {
      return;
    }

    // Refresh the parent of the item.
    refreshItem( m_wrapperModel.getParentIndex( itemindex ) );
  }


  /**
   * Rename the selected item.  The tree view does not support renaming.
   *
   * @see pvcs.gui.PvcsItemView
   */
  public void renameSelectedItem() {
  }


  /**
   * Select the first item in the tree view.
   *
   * @see pvcs.gui.PvcsItemView
   */
  public void selectFirstItem() {
    // Selecting index 0 on an empty tree is left to the base view to handle.
    select( 0 );
  }


  /**
   * Select all the items in the active item view of the child view.
   * The method forwards the request to the active item view and gives
   * it the focus.
   *
   * @see pvcs.gui.PvcsItemView
   */
  public void selectAll() {
    // Check if the tree view is a part of a child view.
    if ( m_childView == null ) {
      return;
    }

    PvcsItemView itemView = m_childView.getActiveItemView();

    if ( itemView != null ) {
      // Select all.
      itemView.selectAll();

      // Update its focus.
      FocusChanger.requestFocus( (Component) itemView );
    }
  }


  /**
   * Invert the selection in the active item view of the child view.
   * The method forwards the request to the active item view and gives
   * it the focus.
   *
   * @see pvcs.gui.PvcsItemView
   */
  public void invertSelection() {
    // Check if the tree view is a part of a child view.
    if ( m_childView == null ) {
      return;
    }

    PvcsItemView itemView = m_childView.getActiveItemView();

    if ( itemView != null ) {
      // Invert selection.
      itemView.invertSelection();

      // Update its focus.
      FocusChanger.requestFocus( (Component) itemView );
    }
  }


  /**
   * Add a listener of the view using the PvcsViewListener interface.
   * All view listeners will be notified about view events, such as focus,
   * selection changing and selection change.
   *
   * @param viewListener    A view listener using the PvcsViewListener
   *                        interface.
   * @see pvcs.gui.PvcsViewListener
   * @see #removeViewListener
   */
  public void addViewListener( PvcsViewListener viewListener ) {
    m_listeners.addViewListener( viewListener );
  }


  /**
   * Remove a listener of the view using the PvcsViewListener interface.
   *
   * @param viewListener      A view listener using the PvcsViewListener
   *                          interface.
   * @return True if this listener had been previously added.
   * @see pvcs.gui.PvcsViewListener
   * @see #addViewListener
   */
  public boolean removeViewListener( PvcsViewListener viewListener ) {
    return m_listeners.removeViewListener( viewListener );
  }


  /**
   * The tree view can always receive the keyboard focus.
   *
   * @return Always true.
   */
  public boolean isFocusTraversable() {
    return true;
  }


  /**
   * Handle focus events by passing them to the base class.
   *
   * @param fe  The focus event.
   */
  protected void processFocusEvent( FocusEvent fe ) {
    super.processFocusEvent( fe );
  }


  /**
   * Handle mouse event from a tree view, and override the needed action.
   * If the event is a mouse press on an unselected item, then
   * onSelectionChanging() is called.  If the event is a right button
   * release over an item, a pop-up menu is posted.  Presses outside the
   * component are ignored.
   *
   * @param    mouseEvent The mouse event pass by the event queue.
   * @see #onSelectionChanging
   */
  protected void processMouseEvent( MouseEvent mouseEvent ) {
    // Errors other than ThreadDeath are reported instead of propagating, so a failure in mouse
    // handling does not end event dispatch; ThreadDeath is rethrown so thread stopping still
    // works.
    try {
      boolean processed = false;

      if ( m_popupEnabled ) {
        switch ( mouseEvent.getID() ) {

          case MouseEvent.MOUSE_PRESSED: {
            // Ignore presses outside the component.
            Dimension d = mouseEvent.getComponent().getSize();
            // Presses outside the component return early and skip the base class handling
            // entirely.
            if ( mouseEvent.getX() < 0  ||
                 mouseEvent.getY() < 0  ||
                 mouseEvent.getX() > d.width ||
                 mouseEvent.getY() > d.height ) {
              return;
            }

            // Get the current outline index based on mouse.
            int outlineIndex = ( mouseEvent.getY() + m_yScroll ) / m_lineHeight;

            // If this is a single click on an item.
            if ( mouseEvent.getClickCount() == 1 &&
                 outlineIndex >=0 &&
                 outlineIndex < m_outline.size() ) {

              // If the item is already selected and the right (meta)
              // button is down, keep the current selection.
              if ( m_selectionModel.isIndexSelected( outlineIndex ) &&
                   (mouseEvent.getModifiers()&MouseEvent.META_MASK) != 0 ) {
                // A right press on an already selected item is marked processed so the base class
                // keeps the current selection for the popup.
                processed = true;
              }

              // If the current item is not selected before mouse down event,
              // the highlight colors may need to be repainted.
              else if ( m_selectionModel.isIndexSelected( outlineIndex ) == false ) {
                // Only a press to the right of the expand/collapse box
                // changes the selection.
                Rectangle itembounds = getHotSpotBounds( outlineIndex );
                // Presses on or left of the expand/collapse hot spot only toggle the node and must
                // not announce a selection change.
                if ( mouseEvent.getX() > itembounds.x + itembounds.width) {
                  // Change focus.  Used by the PvcsChildView class.
                  FrameFocus.setActiveComponent( this );

                  // Notify that the selection is about to change.
                  onSelectionChanging();
                }
              }
            }
          }
          break;  // case MouseEvent.MOUSE_PRESSED

          case MouseEvent.MOUSE_RELEASED: {
            // Popup menus are posted on release of the right (meta) button, not on press.
            if ( (mouseEvent.getModifiers()&MouseEvent.META_MASK) != 0 ) {
              // Get the current index based on mouse.
              int outlineIndex = ( mouseEvent.getY() + m_yScroll ) / m_lineHeight;

              // Ignore double clicks that are really two consecutive
              // right clicks.  Do not popup on empty space.
              if ( (!m_rightMouseClickedLast ||
                   mouseEvent.getClickCount() == 1) &&
                   outlineIndex >=0 &&
                   outlineIndex < m_outline.size() ) {
                // Pass to the parent the popup menu wanted by the user.
                PvcsPopupMenu.sendPopupEvent( mouseEvent, this );

                // Drop pending mouse events.
                Mouse.flushEvents();
              }

              // Recording the right click lets a following release with click count 2 be
              // recognized as a second right click instead of a double click.
              m_rightMouseClickedLast = true;
            }

            // Not a right click.
            else {
              m_rightMouseClickedLast = false;
            }
          }
          break;
        }
      }


      // Invoke method to handle mouse.
      super.processMouseEvent( mouseEvent, processed );
    }
    catch ( ThreadDeath td ) {
      throw td;
    }
    catch ( Error e ) {
      // If an error escapes from below, block it.
      MsgProcessor.getMsgProcessor().show( e, MsgProcessor.ERROR );
    }
  }


  ////////// start IndiusDragSource interface ///////////////

  public Component getComponent() {
    return this;
  }


  /**
   * Define the data to transfer when the user starts a drag and drop
   * operation.
   * The tree view uses the current selection if there is only one item
   * that is currently selected within it.
   * With a wrapper model the data object is a tree node, and the name and
   * image are taken from the node for use during the drag operation.
   * Otherwise the item, string and image are taken from the outline.
   *
   * @param xCoord Horizontal location of the mouse at which the drag was
   *               started. (Relative to the top left corner of the control)
   * @param yCoord Vertical coordinate of the mouse at which the drag was
   *               started. (Relative to the top left corner of the control)
   * @return   The PvcsDragItems reference, or null if nothing is dragged.
   * @see pvcs.gui.PvcsTreeNode
   * @see pvcs.gui.PvcsDragItems
   */
  public DragItems beginDrag( int xCoord, int yCoord ) {
    // Allow the drag and drop when there is only one selected item.
    if ( m_selectionModel.getSelectionCount() == 1 ) {
      // Make sure the mouse pointer is over an item.
      int ocSelect = ( yCoord + m_yScroll ) / m_lineHeight;
      // The row under the pointer is only checked to be inside the outline; the dragged item is
      // always the current selection.
      if ( ocSelect >=0 && ocSelect < m_outline.size() ) {
        if ( m_isWrapperModel ) {
          // Since a tree node is a data object, it requires to go to the
          // data model and get its tree node.
          int selectionIndex = ((ListOutline)m_outline).elementAt( m_selectionModel.getSelectionIndex() );
          PvcsTreeNode itemNode = m_wrapperModel.getNode( selectionIndex );

          m_dragItems = new PvcsDragItems( itemNode, itemNode.getName(),
              itemNode.getImage(false) );

          return m_dragItems;
        }
        else {
          // Take the item, name and image of the selected outline item.
          m_dragItems = new PvcsDragItems(
                 m_outline.getItem( m_selectionModel.getSelectionIndex() ),
                 m_outline.getItemString( m_selectionModel.getSelectionIndex() ),
                 m_outline.getImage( m_selectionModel.getSelectionIndex(), false ) );

          return m_dragItems;
        }
      }
    }

    // Clearing the field means no stale drag data remains when nothing is dragged.
    m_dragItems = null;
    return null;
  }


  /**
   * Notification that the data previously added with beginDrag() has been
   * dropped at the target.  The tree view does nothing.
   *
   * @param doCutOperation True for a move operation.
   */
  public void notifyDrop( boolean doCutOperation ) {
  }


  /**
   * Notification that the drag operation is complete.
   */
  public void notifyDropComplete() {

    // Release resources.
    m_dragItems = null;
  }

  /////////////// end of IndiusDragSource interface ///////////////


  /////////////// start of IndiusDropTarget ///////////////

  /**
   * Indicate whether or not the data over which the drag is currently
   * positioned can be dropped.  The view scrolls when the drag is near
   * its top or bottom edge.
   *
   * @param dc                   The data that is currently being dragged.
   * @param isControlKey         --> ignored
   * @param xCoord               --> ignored
   * @param yCoord               Vertical position of the drag.
   * @return 0, so no drop is accepted.
   * @see #drop
   */
  public int isDropOK( DragItems dc, boolean isControlKey, int xCoord, int yCoord ) {
    // If dragging near the bottom, scroll down; if near the top and the
    // view is scrolled downward, scroll up.
    Dimension size = getSize();

    // Height of the zone near the edges that triggers scrolling.
    int lastVisiblePixel = m_lineHeight + m_lineHeight;

    if ( yCoord + lastVisiblePixel > size.height ) {
      Rectangle rect = vScrollableRect();
      // The largest scroll offset, so scrolling down stops at the last line.
      int lastPixel = modelHeight() - rect.height;

      if ( m_yScroll < lastPixel ) {
        vScrollBy( m_lineHeight );
        updateScrollBars();
      }
    }
    else if ( yCoord < lastVisiblePixel && m_yScroll > 0 ) {
      vScrollBy( -m_lineHeight );
      updateScrollBars();
    }

    // Don't allow any drops to happen.
    return 0;
  }


  /**
   * Indicates to the target that the data was dropped.  The tree view
   * does nothing with the data.
   *
   * @param dc   The data that was dropped.
   * @return Always true.
   */
  public boolean drop( DragItems dc, int xCoord, int yCoord, boolean isControlKey ) {
    return true;
  }


  /***************** end of IndiusDropTarget Methods ****************/


  /**
   * Handle real focus changes here when the treeview gains or loses keyboard
   * input focus.
   *
   * @param isFocused  true if the tree view gained the input focus.
   * @see pvcs.gui.PvcsTreePainter#setHasFocus
   */
  protected void focusChanged( boolean isFocused ) {
    // Tell the painter whether the tree view has focus.
    ((PvcsTreePainter)getOutlinePainter()).setHasFocus( isFocused );

    // Unless a selection is in progress.
    if ( m_selecting == false ) {
      // Repaint the selected items.
      int[] selectionIndexes = m_selectionModel.getSelectionIndexes();
      // Only the selected rows are repainted, because only they change color with focus.
      if ( selectionIndexes != null ) {
        for ( int i=0; i<selectionIndexes.length; i++ ) {
          redraw( getBounds( selectionIndexes[i] ) );
        }
      }
    }
  }


  /**
   * Initialize the tree view.
   */
  protected void init() {

    // Listen to the focus events of this view.
    addFocusListener( this );

    // Create the view listener multicast.
    m_listeners = new PvcsViewListenerMulticast();

    // Create a null child view by default.
    m_childView = null;

    // No right click has happened yet.
    m_rightMouseClickedLast = false;

    // Create the custom painter.
    PvcsTreePainter painter = new PvcsTreePainter();

    // Specify the painter.
    setOutlinePainter( painter );
    // The painter must be installed before it is configured, since getOutlinePainter() is cast to
    // PvcsTreePainter in focusChanged().
    painter.setConnectorLineColor( Color.darkGray );
    StringPainter stringPainter = painter.getStringPainter();
    stringPainter.setFont ( PvcsSettings.getFont() );
    stringPainter.setColor( SystemColor.windowText );
    stringPainter.setBackgroundColor( SystemColor.window );

    // Set the proper background.
    setBackgroundColor( SystemColor.window );

    // Select the first item in the tree view.
    selectFirstItem();
  }


  /**
   * Override from the base method to set hourglass cursor during
   * an expansion of a node.
   *
   * Expand or collapse a parent node in the outline view.
   *
   * @param nodeIndex    An index of the node to expand or collapse.
   */
  protected void expandOrCollapse( int nodeIndex ) {

    // Get the tree view's parent and set the cursor to an hourglass.
    Container parent = this.getComponent().getParent();
    // The cursor is reset after the superclass returns; if it throws, the parent keeps the wait
    // cursor.
    PvcsUtility.setComponentCursor( parent, Cursor.WAIT_CURSOR );

    // Do the expand or collapse using the superclass.
    super.expandOrCollapse( nodeIndex );

    // Set the parent cursor back to default.
    PvcsUtility.setComponentCursor( parent, Cursor.DEFAULT_CURSOR );
  }
}
