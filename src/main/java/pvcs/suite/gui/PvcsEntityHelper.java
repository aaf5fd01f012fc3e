/*
 * Contract for per-type helpers that name, draw, list, sort, drag, copy and move entities. An
 * implementation is stored on an entity's type under one of the PvcsTypeId keys below and fetched
 * with getType().getAttribute(key). The contents grid uses CONTENTS_GRID_HELPER for getContents
 * and getContentsColumnHelper, and the grid view uses PROPERTY_TREE_HELPER for drag permission,
 * display name and image.
 */
package pvcs.suite.gui;

import java.awt.Image;

import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsTypeId;

public interface PvcsEntityHelper
{
   public static final PvcsTypeId PROJECT_TREE_HELPER =
      new PvcsTypeId(197618);

   public static final PvcsTypeId PROPERTY_TREE_HELPER =
      new PvcsTypeId(197619);

   public static final PvcsTypeId SELECTED_FILE_TREE_HELPER =
      new PvcsTypeId(197620);

   public static final PvcsTypeId CONTENTS_GRID_HELPER =
      new PvcsTypeId(197621);

   public static final PvcsTypeId BROWSE_PROJECT_TREE_HELPER =
      new PvcsTypeId(197622);

   /**
    * Helper kinds, in the same order as the helper type ids above.
    */

   public static final int TYPE_PROJECT_TREE = 0;
   public static final int TYPE_PROPERTY_TREE = 1;
   public static final int TYPE_SELECTED_FILE_TREE = 2;
   public static final int TYPE_CONTENTS_GRID = 3;
   public static final int TYPE_BROWSE_PROJECT_TREE = 4;

   /**
    * Values that hasContents can return; MAYBE is negative so it is distinct from both YES and NO.
    */
   public static final int CONTENTS_YES = 1;
   public static final int CONTENTS_NO = 0;
   public static final int CONTENTS_MAYBE = -1;


   //-------------------------------------------------------------------------
   String getDisplayName( PvcsEntity entity );

   Image getDisplayImage( PvcsEntity entity, boolean bExpanded );

   //-------------------------------------------------------------------------
   String getContentsName( PvcsEntity entity );

   PvcsEntityContents getContents( PvcsEntity entity );

   int hasContents( PvcsEntity entity );

   //-------------------------------------------------------------------------
   PvcsEntityColumnHelper getContentsColumnHelper( PvcsEntity entity );

   //-------------------------------------------------------------------------
   boolean isSelectable( PvcsEntity entity, boolean bAllowContainers );

   boolean isDraggable( PvcsEntity entity );

   boolean isMoveable( PvcsEntity entity );

   boolean canDrop( boolean bCopyFromCtrl, PvcsEntity source, PvcsEntity target );

   //-------------------------------------------------------------------------
   int onCopy( CopyCmdOptions options );

   int onMove( CopyCmdOptions options );
}
