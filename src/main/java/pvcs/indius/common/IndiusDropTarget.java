package pvcs.indius.common;

import java.awt.Component;

/**
 * isDropOK refuses with DROP_NOT_ALLOWED. Either OK value also names the default operation, copy
 * or move.
 */
public interface IndiusDropTarget {
   public static final int DROP_NOT_ALLOWED = 0;
   public static final int DROP_OK_DEFAULT_COPY = 1;
   public static final int DROP_OK_DEFAULT_MOVE = 2;

   // provides the AWT component for the drop target
   public Component getComponent();

   // returns one of the DROP_* values telling whether the items may be dropped at the given coordinates
   public int isDropOK(DragItems dragItems, boolean isCopy, int x, int y);

   // drop the dragItems on the specified coordinates in the drop target window.
   // Returns true if the drop completed successfully.
   // The isCopy parameter indicates whether the drag operation is to copy or move the parts.
   public boolean drop(DragItems dragItems, int x, int y, boolean isCopy);
}
