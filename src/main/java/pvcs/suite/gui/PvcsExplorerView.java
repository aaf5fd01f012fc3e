/*
 * Builds a three-pane explorer: a project tree, a folder/file view beside it, and, in advanced
 * mode, a third pane under the folder view that shows a per-entity detail view. The constructor
 * registers this object with the application's view-listener multicast and wires both item views
 * to it, so selection events from either view come back through selectionChanging and
 * selectionChange. toggleLayout rebuilds the whole grid on each mode switch and saves splitter
 * positions across switches. A tree selection refills the folder view and header labels; a folder
 * selection creates, reuses or clears the advanced view. Tab handling cycles focus among the
 * panes.
 */
package pvcs.suite.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.util.Vector;

import pvcs.gui.FocusChanger;
import pvcs.gui.FrameFocus;
import pvcs.gui.PvcsChildView;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsKeyListener14;
import pvcs.gui.PvcsSettings;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListenable;
import pvcs.gui.PvcsViewListener;
import pvcs.gui.PvcsViewListenerMulticast;
import pvcs.i18n.I18n;
import pvcs.indius.common.DragDrop;
import pvcs.indius.common.ILabel;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IPanel;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.common.Widget;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.WorkPathAttribute;
import pvcs.util.JreVersion;
import pvcs.util.TreeLock;
import pvcs.util.WhichOS;

/**
 * This is the explorer view for the PVCS Suite. It contains a projects tree
 * control with a file/folds view on the right side. Optionally a third window
 * below the file/folder viewis available which displays revision info.
 */

public class PvcsExplorerView extends ILayoutContainer implements PvcsViewListener, PvcsKeyListener14
{
   /**
    * Gap between layout cells, and also part of the header row height computed in toggleLayout.
    */
   protected static final int SPACING = 4;
   protected PvcsEntityTreeModel m_treeModel;
   protected EntityTreeView m_treeView;
   protected PvcsFolderView m_folderView;
   /**
    * Component currently shown in the advanced pane, or null when that pane holds the blank
    * placeholder or the view is in simple mode.
    */
   protected Component m_advancedView;
   protected EntityRootNode m_rootNode;
   protected ILayout m_layout;
   /**
    * True while the third pane is laid out; the constructor and toggleLayout keep it in step with
    * the layout actually built.
    */
   protected boolean m_advanced;
   /**
    * Saved tree width and folder view height; the splitter getters return these while in simple
    * mode and read live cell sizes in advanced mode.
    */
   protected int m_splitterX, m_splitterY; // splitter locations in simple/advanced mode.

   protected ILabel m_treeLabel, m_folderLabel, m_folderInfoLabel;
   protected IBorderContainer m_folderHeader;
   /**
    * True only during the constructor's toggleLayout call, when m_layout is still null and
    * splitter positions cannot be read from it.
    */
   protected boolean m_init;

   static class IBorderContainer extends Widget
   {
      private final PvcsExplorerView explorerView;

      public IBorderContainer( PvcsExplorerView pvcsExplorerView )
      {
         explorerView = pvcsExplorerView;
      }

      public void paint( Graphics g )
      {
         // Skips painting while bounds are being set.
         if( duringSetBounds()) return;

         // Fills only the clip area with the background, then lets the layout draw its cell
         // borders before the child labels are painted over them.
         Color c = getBackground();
         if( c != null )
         {
            g.setColor( c );
            Rectangle r = g.getClipBounds();
            g.fillRect( r.x, r.y, r.width, r.height );
         }
         ( (ILayout)getLayout() ).paintComponentBorders( g );
         if( getComponentCount() > 0 ) paintChildren( g );
      }
   }

   /**
    * Passed to the folder view with each tree selection; a non-null filter also switches the
    * folder label to its filtered wording.
    */
   protected PvcsEntityUnaryPredicate m_filter = null;
   /**
    * Cached detail component created once by a view helper and re-initialised for later
    * selections, unlike m_advancedView, which is cleared whenever the pane is blanked.
    */
   protected Component m_advancedRevisionView; // the object wants to reuse the view when selection
                                               // changes.

   public PvcsExplorerView()
   {
      setBackground( SystemColor.control );

      // The same multicast is given to each item view, so events from the tree, folder and
      // advanced views all reach selectionChanging and selectionChange.
      PvcsViewListenerMulticast listener = PvcsApp.getApp().getViewListenerMulticast();
      listener.addViewListener( this );

      m_treeModel = new PvcsEntityTreeModel( PvcsEntityHelper.PROJECT_TREE_HELPER );
      m_treeModel.setMultiSelectionAllowed( true );
      m_rootNode = (EntityRootNode)m_treeModel.getRoot();

      m_treeView = new EntityTreeView( m_treeModel );
      m_treeView.addViewListener( listener );
      m_treeView.addKeyListener( this );
      m_treeView.setDelaySelection( true );
      m_treeView.setEnableDeleteKey( true );
      m_treeView.setF1GlobalHelpActive( true );

      m_folderView = new PvcsFolderView();
      m_folderView.setParentView( m_treeView );
      m_folderView.addViewListener( listener );
      m_folderView.addKeyListener( this );
      m_folderView.setDelaySelection( true );
      // Linking parent and child views in both directions lets the folder view follow the tree's
      // selection.
      m_treeView.setChildView( m_folderView );

      // setup drag & drop
      new DragDrop( m_treeView, m_treeView, null );
      new DragDrop( m_folderView, m_treeView, null );

      m_advancedView = null;

      m_splitterX = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.SPLITTER_VERTICAL );
      m_splitterY = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry( SuiteGuiSettingsCmdOptions.SPLITTER_HORIZONTAL );
      // Stored inverted on purpose: toggleLayout returns early when the mode is unchanged, so with
      // SHOWREVISIONS true m_advanced starts false and toggleLayout(true) passes that guard and
      // builds the layout.
      m_advanced = !PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.SHOWREVISIONS );

      // Suppresses the splitter read in toggleLayout, which would otherwise use the null m_layout.
      m_init = true;
      toggleLayout( !m_advanced );
      m_init = false;
   }

   public void toggleLayout( boolean advanced )
   {
      // Nothing to rebuild when the requested mode equals the current one.
      if( advanced && m_advanced || !advanced && !m_advanced ) return;

      // Leaving advanced mode: keep the user's dragged splitter positions so the next switch back
      // to advanced restores them.
      if( !advanced && !m_init )
      {
         m_splitterX = getVerticalSplitterLoc();
         m_splitterY = getHorizontalSplitterLoc();
      }

      m_advanced = advanced;

      // The layout is rebuilt from scratch each time, so every child is dropped and re-added
      // below.
      removeAll();

      m_layout = new ILayout( this );
      m_layout.setFrameWidth( 2 );
      m_layout.setSpacing( SPACING );
      // The first column takes the saved vertical splitter position as the tree's width.
      m_layout.setColumnWidth( 0, m_splitterX, 0 );
      m_layout.setColumnWidth( 1, 100, 2 );

      FontMetrics metrics = getFontMetrics( PvcsSettings.getFont() );
      // Header row height is one line of text plus spacing on both sides; for example an ascent of
      // 12 and descent of 3 gives 15 + 8 = 23.
      int width = metrics.getAscent() + metrics.getDescent();
      width += 2 * SPACING;

      // add folders view
      m_treeLabel = new ILabel( I18n.getStr( this, "ALL_PROJECTS", "All Projects" ), 1 );
      m_treeLabel.setFont( PvcsSettings.getFont() );
      m_treeLabel.setBackgroundColor( SystemColor.control );
      m_layout.add( 0, 0, width, 0, m_treeLabel, IndiusBorder.loweredThin() );
      m_layout.add( 1, 0, 100, 2, m_treeView, IndiusBorder.loweredThin() );

      m_folderHeader = new IBorderContainer( this );
      m_folderHeader.setBackground( SystemColor.control );
      {
         // The header is a nested layout holding the folder label and the work path label side by
         // side, split 35 to 65.
         ILayout layout = new ILayout( m_folderHeader );
         layout.setFrameWidth( 0 );
         layout.setSpacing( SPACING );
         layout.setColumnWidth( 0, 35, 1 );
         layout.setColumnWidth( 1, 65, 1 );

         m_folderLabel = new ILabel( "", 1 );
         m_folderLabel.setFont( PvcsSettings.getFont() );
         m_folderLabel.setBackgroundColor( SystemColor.control );
         layout.add( 0, 0, width, 0, m_folderLabel, IndiusBorder.loweredThin() );

         m_folderInfoLabel = new ILabel( "", 1 );
         m_folderInfoLabel.setFont( PvcsSettings.getFont() );
         m_folderInfoLabel.setBackgroundColor( SystemColor.control );
         layout.add( 0, 1, width, 0, m_folderInfoLabel, IndiusBorder.loweredThin() );
      }
      m_layout.add( 0, 1, width, 0, m_folderHeader, null );

      // add file(folder) view
      boolean wasFocused = false;
      // Simple mode: the folder view takes the whole right-hand cell and any advanced view is
      // released, remembering whether it held focus so focus can move to the folder view.
      if( !m_advanced )
      {
         wasFocused = discardAdvancedView();
         m_layout.add( 1, 1, 100, 2, m_folderView, IndiusBorder.loweredThin() );
      }
      else
      {
         // Advanced mode: the folder view gets the saved horizontal splitter height and a blank
         // panel fills the third cell until a folder selection supplies a detail view.
         m_layout.add( 1, 1, m_splitterY, 0, m_folderView, IndiusBorder.loweredThin() );

         Component component = new IPanel();
         component.setBackground( SystemColor.control );
         m_layout.add( 2, 1, 100, 2, component, IndiusBorder.loweredThin() );
      }

      enableLayoutAdjustment( true );

      validate();

      // Runs after validate so the folder view has its new size before it scrolls the selected row
      // into view.
      m_folderView.setShowAdvancedSelection( m_advanced );
      int idx;
      if( ( idx = m_folderView.getSelectedRow() ) > -1 )
      {
         m_folderView.keepVisible( m_folderView.getBounds( idx, -1 ) );
         // Re-fires the folder selection so selectionChange fills the advanced pane for the row
         // that was already selected.
         m_folderView.onSelectChange(); // need to update advanced view
      }

      // The header labels were recreated empty above, so they are refilled from the current tree
      // selection.
      updateFolderStatus( m_treeView.getSelectedEntities() );
      repaint();

      if( wasFocused )
         FocusChanger.requestFocus( m_folderView );
   }

   public void addProjectTree( PvcsEntity tree, boolean refresh )
   {
      // Removing first keeps a tree that is added again from appearing twice under the root.
      m_rootNode.removeChild( tree );
      boolean addChild = true;
      if( !m_rootNode.isChildOf( tree ))
         addChild = m_rootNode.addChild( tree );

      // Refresh and tree expansion run only when the tree was actually added.
      if( refresh && addChild )
      {
         PvcsMenuCmds.refreshSelectedItems();
         m_treeView.expandItem( 0 );
         FocusChanger.requestFocus( m_treeView );
      }
   }

   public void removeProjectTree( PvcsEntity tree, boolean refresh )
   {
      m_rootNode.removeChild( tree );
      if( refresh ) PvcsMenuCmds.refreshSelectedItems();
   }

   public Vector getProjectDomains() { return m_rootNode.getChildren(); }

   public EntityTreeView getTreeView() { return m_treeView; }

   public PvcsFolderView getFolderView() { return m_folderView; }

   public PvcsEntityUnaryPredicate getFilter() { return m_filter; }

   public void setFilter( PvcsEntityUnaryPredicate filter )
   {
      m_filter = filter;
   }

   /**
    * Returns null for a selection index below 1, which includes index 0, and for a selected item
    * that is not a PvcsEntity, which is caught as a ClassCastException.
    */
   public PvcsEntity getActiveEntity()
   {
      // returns only project domain
      if( m_treeView.getSelectedIndex() < 1 )
         return null;
      try
      {
         return (PvcsEntity)m_treeView.getSelectedItem();
      }
      catch( ClassCastException e )
      {
         return null;
      }
   }

   public void setTreeLabelText( String s )
   {
      m_treeLabel.setText( s );
      m_treeLabel.repaint();
   }

   public String getFolderLabelText() { return m_folderLabel.getText(); }

   /**
    * The repaint is done while holding the shared tree lock; the folder info label below does the
    * same.
    */
   public void setFolderLabelText( String s )
   {
      m_folderLabel.setText( s );
      synchronized( TreeLock.getTreeLock() )
      {
         m_folderLabel.repaint();
      }
   }

   public void setFolderInfoLabelText( String s )
   {
      m_folderInfoLabel.setText( s );
      synchronized( TreeLock.getTreeLock() )
      {
         m_folderInfoLabel.repaint();
      }
   }

   /**
    * Called before a selection moves, so work tied to the old selection can be stopped before the
    * new one is processed.
    */
   public void selectionChanging( PvcsViewEvent event )
   {
      PvcsItemView source = event.getItemView();
      if( source == m_treeView )
      {
         // A new tree selection will replace the folder contents, so the background grid creation,
         // sorting and selection threads are stopped first.
         CreateGridsThread.stopThread();
         SortGridThread.stopThread();
         SelectionChangeThread.stopThread();
      }
      else if( source == m_folderView )
      {
         // Still the row being left; its type's view helper is told to stop the advanced view it
         // feeds.
         Object item = m_folderView.getSingleSelection();

         if( !m_advanced || item == null )
            return;

         if( item instanceof PvcsEntity )
         {
            PvcsEntityViewHelper helper = (PvcsEntityViewHelper)( (PvcsEntity)item ).getType().getAttribute( PvcsEntityViewHelper.ENTITY_VIEW_HELPER );
            if( helper != null )
               helper.stopAdvancedView();
         }
      }
   }

   /**
    * Handles a completed selection: a tree change refills the folder view, and a folder change
    * updates the advanced pane.
    */
   public void selectionChange( PvcsViewEvent event )
   {
      PvcsItemView source = event.getItemView();
      if( source == m_treeView )
      {
         synchronized( TreeLock.getTreeLock() )
         {
            // The try/finally restores the arrow cursor even if loading the folder contents
            // throws.
            try
            {
               PvcsUtility.setMouseCursorToHourglass();
               Vector nodes = m_treeView.getSelectedEntities();
               // reset failed login state
               clearFailedLogin( nodes );

               updateFolderStatus( nodes );
               updateSelectionStatus( "" );
               m_folderView.setEntity( nodes, m_filter );

               // Any detail view belonged to the old folder contents, so it is swapped for a blank
               // panel; focus moves to the folder view if the detail view had it.
               if( m_advancedView != null )
               {
                  boolean wasFocused = discardAdvancedView();
                  Component component = new IPanel();
                  component.setBackground( SystemColor.control );
                  m_layout.replace( 2, 1, component );
                  repaint();
                  if( wasFocused )
                     FocusChanger.requestFocus( m_folderView );
               }
            }
            finally
            {
               PvcsUtility.setMouseCursorToArrow();
            }
         }
      }
      else if( source == m_folderView && !m_folderView.isChanging() )
      {
         updateSelectionStatus( null );

         Object item = m_folderView.getSingleSelection();

         // Returns in simple mode, or when nothing is selected and the pane is already blank,
         // since there is nothing to show or clear.
         if( !m_advanced || item == null && m_advancedView == null )
            return;

         try
         {
            PvcsUtility.setMouseCursorToHourglass();

            Component component = null;

            if( item != null )
            {
               if( item instanceof PvcsEntity )
               {
                  PvcsEntity entity = (PvcsEntity)item;
                  PvcsEntityViewHelper helper = (PvcsEntityViewHelper)entity.getType().getAttribute( PvcsEntityViewHelper.ENTITY_VIEW_HELPER );

                  // The first helper seen creates the cached detail view; after that the same
                  // component is re-initialised with the new entity instead of being rebuilt.
                  if( helper == null )
                     component = null;
                  else if( m_advancedRevisionView == null )
                  {
                     component = helper.createAdvancedView( entity );
                     m_advancedRevisionView = component;
                  }
                  else
                  {
                     component = m_advancedRevisionView;
                     helper.initAdvancedView( entity, component );
                  }
                  // Listeners and parent wiring are added only when the component is not already
                  // the one shown, so reselecting within one shown view adds no duplicate
                  // listeners.
                  if( component != null && m_advancedView != component )
                  {
                     if( component instanceof PvcsViewListenable )
                        ( (PvcsViewListenable)component ).addViewListener( PvcsApp.getApp().getViewListenerMulticast() );
                     component.addKeyListener( this );
                     if( component instanceof PvcsChildView )
                        ( (PvcsChildView)component ).setParentView( m_folderView );
                     if( component instanceof PvcsItemView )
                        ( (PvcsItemView)component ).selectFirstItem();
                  }
               }
            }

            // No detail view for this selection: replace any shown one with a blank panel, moving
            // focus to the folder view if the old view had it.
            if( component == null )
            {
               if( m_advancedView != null )
               {
                  boolean wasFocused = discardAdvancedView();
                  component = new IPanel();
                  component.setBackground( SystemColor.control );
                  m_layout.replace( 2, 1, component );
                  repaint();
                  if( wasFocused )
                     FocusChanger.requestFocus( m_folderView );
               }
            }
            else if( m_advancedView != component )
            {
               // get rid of old advanced view
               boolean wasFocused = discardAdvancedView();

               // add new one
               m_advancedView = component;
               m_layout.replace( 2, 1, m_advancedView );
               if( wasFocused )
                  FocusChanger.requestFocus( m_advancedView );
            }
         }
         finally
         {
            PvcsUtility.setMouseCursorToArrow();
         }
      }
   }

   public void focusGained( PvcsViewEvent event ) { }

   /**
    * In advanced mode this reads the live width of the tree cell, which reflects any splitter
    * drag.
    */
   public int getVerticalSplitterLoc()
   {
      if( !m_advanced ) return m_splitterX;
      return m_layout.getCellBounds( 0, 0 ).width;
   }

   /**
    * In advanced mode this reads the live height of the folder view cell.
    */
   public int getHorizontalSplitterLoc()
   {
      if( !m_advanced ) return m_splitterY;
      return m_layout.getCellBounds( 1, 1 ).height;
   }

   /*************************************/
   // PvcsKeyListener14 implementations
   public void keyTyped( KeyEvent ev )
   {
   }

   /**
    * Pressed and released events both go through keyReleased, which then acts on only one of them
    * per platform.
    */
   public void keyPressed( KeyEvent ev )
   {
      keyReleased( ev );
   }

   public void keyReleased( KeyEvent ev )
   {
      // Custom Tab traversal applies only on a 1.4 runtime.
      if( !JreVersion.isJRE14X() ) return;

      if( ev.isConsumed() ) return;

      if( ev.getKeyCode() != KeyEvent.VK_TAB ) return;

      int id = ev.getID();
      // Each Tab is handled once: on Windows on key press, on other systems on key release.
      if( WhichOS.isWindows() )
      {
         if( id == KeyEvent.KEY_RELEASED ) return;
      }
      else
      {
         if( id == KeyEvent.KEY_PRESSED ) return;
      }

      Object source = ev.getSource();
      if( !( source instanceof Component ) )
         return;
      Component comp = (Component)source;
      // Shift-Tab goes backwards: tree to advanced view (or folder view if none), folder view to
      // tree, advanced view to folder view. The event is consumed so no other traversal also moves
      // focus.
      if( ev.isShiftDown() )
      {
         // shift-tab
         if( comp == m_treeView )
         {
            if( m_advancedRevisionView != null ) m_advancedRevisionView.requestFocus();
            else
               m_folderView.requestFocus();
            ev.consume();
         }
         else if( comp == m_folderView )
         {
            m_treeView.requestFocus();
            ev.consume();
         }
         else if( comp == m_advancedRevisionView )
         {
            m_folderView.requestFocus();
            ev.consume();
         }
      }
      else
      {
         // Forward Tab goes tree to folder view, folder view to advanced view (or back to tree if
         // none), advanced view to tree.
         if( comp == m_treeView )
         {
            // If the folder view has files but none selected, the first is selected so focus lands
            // on a row.
            if( m_folderView.getSelectedCount() == 0 && m_folderView.getFileCount() > 0 )
               m_folderView.selectFirstItem();
            m_folderView.requestFocus();
            ev.consume();
         }
         else if( comp == m_folderView )
         {
            if( m_advancedRevisionView != null ) m_advancedRevisionView.requestFocus();
            else
               m_treeView.requestFocus();
            ev.consume();
         }
         else if( comp == m_advancedRevisionView )
         {
            m_treeView.requestFocus();
            ev.consume();
         }
      }

   }
   /*************************************/

   protected void clearFailedLogin( Vector nodes )
   {
      // Null or empty selections do nothing.
      if( nodes == null || nodes.isEmpty() ) return;
      for( int i=0, n=nodes.size(); i<n; i++ )
      {
         PvcsEntity entity = (PvcsEntity)nodes.get( i );
         // Only root entities carry a login locator; every other selected node is skipped.
         if( entity.isRoot() )
         {
            PvcsProjectRoot root = (PvcsProjectRoot)entity;
            if( root != null )
               root.getLocator().clearLoginFailed();
         }
      }
   }

   protected void updateFolderStatus( Vector nodes )
   {
      // With no selection both header labels are cleared.
      if( nodes == null || nodes.isEmpty() )
      {
         setFolderLabelText( "" );
         setFolderInfoLabelText( "" );
         return;
      }

      String s;
      // Selected names are joined with ", ", so nodes A and B produce Contents of "A, B", or
      // Filtered Contents of "A, B" when a filter is set.
      if( m_filter != null )
      {
         StringBuffer sb = new StringBuffer();
         for( int i=0, n=nodes.size(); i<n; i++ )
         {
            if( i > 0 ) sb.append( ", " );
            PvcsEntity entity = (PvcsEntity)nodes.elementAt( i );
            sb.append( entity.getName() );
         }

         s = I18n.getStr( this, "FILTERED_CONTENTS_OF_STATUS", "Filtered Contents of \"{0}\"", sb.toString() );
      }
      else
      {
         StringBuffer sb = new StringBuffer();
         for( int i=0, n=nodes.size(); i<n; i++ )
         {
            if( i > 0 ) sb.append( ", " );
            PvcsEntity entity = (PvcsEntity)nodes.elementAt( i );
            sb.append( entity.getName() );
         }
         s = I18n.getStr( this, "CONTENTS_OF_STATUS", "Contents of \"{0}\"", sb.toString() );
      }
      setFolderLabelText( s );

      String value = null;
      // With several nodes selected, the info label shows the work path of the first node's
      // parent; with one node, the node's own work path. A null result shows as empty.
      if( nodes.size() > 1 )
      {
         PvcsEntity parent = ( (PvcsEntity)nodes.elementAt( 0 ) ).getParent();
         if( parent != null )
         {
            value = (String) parent.getPvcsAttributeHelper().computeAttribute( WorkPathAttribute.WORKPATHID );
         }
      }
      else
      {
         value = (String) ( (PvcsEntity)nodes.elementAt( 0 ) ).getPvcsAttributeHelper().computeAttribute( WorkPathAttribute.WORKPATHID );
      }

      if( value == null )
         setFolderInfoLabelText( "" );
      else
         setFolderInfoLabelText( value );
   }

   /**
    * A non-null argument is shown as given, for example the empty string sent on a tree change;
    * null builds a count instead.
    */
   protected void updateSelectionStatus( String s )
   {
      String string = s;
      if( s == null )
      {
         string = null;

         int selected = m_folderView.getSelectedCount();
         // Selected count wins over the total: 3 selected shows "3 files selected"; with none
         // selected and 0 files, "0 files" is shown.
         if( selected > 0 )
         {
            if( selected == 1 ) string = I18n.getStr( this, "SELECTED_FILE_ONE_STATUS", "1 file selected" );
            else
               string = I18n.getStr( this, "SELECTED_FILE_STATUS", "{0} files selected", Integer.toString( selected ) );
         }
         else
         {
            int items = m_folderView.getFileCount();
            if( items == 1 ) string = I18n.getStr( this, "TOTAL_FILE_ONE_STATUS", "1 file" );
            else
               string = I18n.getStr( this, "TOTAL_FILE_STATUS", "{0} files", Integer.toString( items ) );
         }
      }
      PvcsApp.getApp().showStatusSelection( string );
   }

   /**
    * Detaches the shown detail view and clears m_advancedView but leaves it in the layout; callers
    * replace the cell. Returns true if it held focus, so the caller can move focus to what
    * replaces it.
    */
   protected boolean discardAdvancedView()
   {
      boolean retval = false;
      if( m_advancedView != null )
      {
         // Focus must be checked before detaching, while the view is still the active component.
         retval = FrameFocus.getActiveComponent() == m_advancedView;
         if( m_advancedView instanceof PvcsViewListenable )
         {
            ( (PvcsViewListenable)m_advancedView ).removeViewListener( PvcsApp.getApp().getViewListenerMulticast());
            m_advancedView.removeKeyListener( this );
         }
         // Clearing the parent link stops the detached view from following the folder view.
         if( m_advancedView instanceof PvcsChildView )
            ( (PvcsChildView)m_advancedView ).setParentView( null );
         m_advancedView = null;
      }
      return retval;
   }
}
