/*
 * A grid view that maps its selected row to an entity, whether the row holds the entity itself or
 * a PvcsEntityWrapper. It uses that entity to forward double-clicks to the view helper attribute
 * of the entity's type. Backspace ignores the grid row and moves the main tree selection one level
 * up its path. beginDrag builds PvcsDragItems from the whole selection, taking name, image and
 * movability from the first selected item.
 */
package pvcs.suite.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsDragItems;
import pvcs.gui.PvcsEditGridView;
import pvcs.gui.PvcsFocus;
import pvcs.indius.common.DragItems;
import pvcs.suite.PvcsEntity;
import pvcs.util.StringArray;

public class PvcsEntityGridView extends PvcsEditGridView
   implements PvcsEntityView
{
   public PvcsEntity getSelectedEntity() 
   {
      PvcsEntity entity = null;
      int selectedRow = getSelectedRow();

      if (selectedRow < 0) {
         return null;
      }
      else if (getGrid() instanceof GridRowObject) 
      {
         // For a PvcsEntityGrid, getObject turns the visible row into the contents index,
         // mirroring it when the order is descending.
         Object o = ((GridRowObject)getGrid()).getObject(selectedRow);
         if (o instanceof PvcsEntity) 
         {
            entity = (PvcsEntity)o;
         }
         // handle item wrapper objects too
         else if (o instanceof PvcsEntityWrapper) 
         {
            entity = ((PvcsEntityWrapper)o).getEntity();
         }
      }

      return entity;
   }

   public PvcsEntity getParentEntity() 
   {
      // The parent view must be a PvcsEntityView, and its selection serves as this view's parent
      // entity.
      return ((PvcsEntityView)m_parentView).getSelectedEntity();
   }

   public void onLeftDoubleClick(int flags) 
   {
      PvcsEntity entity = getSelectedEntity();

      if (entity == null) {
         return;
      }

      // Forward the double-click to the entity's view helper.
      //
      PvcsEntityViewHelper helper = (PvcsEntityViewHelper)entity.getType()
                                             .getAttribute(PvcsEntityViewHelper.ENTITY_VIEW_HELPER);

      if (helper != null) {
         helper.doubleClickAction(entity, flags);
      }
   }

   public void onBackspace() 
   {
      getSelectedEntity();

      EntityTreeView treeView = PvcsApp.getApp().getMainTreeView();
      // Navigation works on the main tree's selected path, not on the grid row.
      int index = treeView.getSelectedIndex();

      StringArray path = treeView.getTreePath( index ).getPath();

      // The last path element is removed, and the tree is then expanded to show the shortened
      // path.
      path.removeElementAt(path.size() - 1);
      // expand the tree to the shortened path and select that item
      index = treeView.expandToShow( path );
      treeView.select(index);
      treeView.updateScrollBars();
      treeView.redraw();
   }

   public DragItems beginDrag( int x, int y ) 
   {
      // A drag starts only while focus is in the first window and the press is on a row.
      if( ! PvcsFocus.isFocusInFirstWindow()) return null;
      
      
      int rowNo = locateRow( y, false );
      if( rowNo == -1 ) return null;  // clicked outside any row

      Vector selected = getSelectedItems();
      if( 0 == selected.size()) return null;

      // The first selected item alone decides whether the drag may start and supplies its name,
      // image and movability; the other items go along in the drag set.
      Object oFirst = selected.firstElement();
      
      Image image = null;
      String name = null;
      boolean legalMove = false;
      boolean dragable = false;

      if( oFirst instanceof PvcsEntityWrapper ) {
         PvcsEntityWrapper wrap = (PvcsEntityWrapper)oFirst;
         if( ! wrap.isDraggable()) return null;

         dragable = true;
         legalMove = wrap.isMoveable();
         name = wrap.getName();
         image = wrap.getImage( false );
      } 
      else 
      if( oFirst instanceof PvcsEntity ) {
         PvcsEntity root = (PvcsEntity)oFirst;
                  
         // For a plain entity, the type's property-tree helper decides draggability and supplies
         // the display name and image.
         PvcsEntityHelper helperRoot = (PvcsEntityHelper)root.getType().getAttribute(
            PvcsEntityHelper.PROPERTY_TREE_HELPER );

         if( helperRoot == null || ! helperRoot.isDraggable(root)) return null;
         dragable = true;
         
         legalMove = helperRoot.isMoveable( root );
         name = helperRoot.getDisplayName( root );
         image = helperRoot.getDisplayImage( root, false );
      }
      
      // A first item that is neither a wrapper nor an entity cancels the drag.
      if ( ! dragable ) return null;
      
      m_dragItems = new PvcsDragItems( selected, name, image );
  
      m_dragItems.setMoveable( legalMove );

      return( m_dragItems );
   }
}
