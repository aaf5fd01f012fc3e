package pvcs.indius.common;

/**
 * Interface for classes that implement the
 * selection properties of a list.
 */

public interface SelectionModel
{
  /**
   * These are bit flag values for setSelectionMode.
   */
  public static final int SINGLE_SELECTION      = 0x0001;
    /* One item at a time. */
	public static final int CONTIGUOUS_SELECTION  = 0x0002;
    /* Contiguous range items at a time. */
	public static final int MULTIPLE_SELECTION    = 0x0004;
    /* Any combination of items. */

  public void setSelectionMode(int mode);
  public int getSelectionMode();

  public int getSelectionCount();
  public boolean isSelectionEmpty();

  public void clearSelection();
  public void selectAll();
  public void invertSelection();
}
