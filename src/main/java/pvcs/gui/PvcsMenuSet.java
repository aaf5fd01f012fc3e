package pvcs.gui;

import java.util.Vector;

/**
 * A group of menu items enabled or disabled together according to the current selection.
 */
public interface PvcsMenuSet {
  // algorithm is:
  //   1) disable all items
  //   2) get menu items for class and disable
  //   3) get menu items for class and enable
  public Vector getMenuItems();

  /**
  *
  * @param objs This is really of type Vector(TreeNode)
  * @return boolean True if the items of this set should be enabled.
  */
  public boolean enableSet(Vector objs);

  /**
  *
  * @param objs This is really of type Vector(TreeNode)
  * @return boolean True if the items of this set should be disabled.
  */
  public boolean disableSet(Vector objs);
}
