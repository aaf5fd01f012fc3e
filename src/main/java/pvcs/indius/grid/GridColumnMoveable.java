package pvcs.indius.grid;

/**
 * interface that denotes that the columns of a grid view can be moved by
 * dragging their labels with the mouse.
 */
public interface GridColumnMoveable {
  /** say true if the column may be dragged to another place */
  public boolean canMoveColumn (int column) ;

  /** move the column at index from so that it lands at index to */
  public void moveColumn (int from, int to) ;
}
