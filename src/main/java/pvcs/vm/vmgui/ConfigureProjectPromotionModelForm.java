package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Descriptor for the Configure Project Promotion Model tab.
 */
public interface ConfigureProjectPromotionModelForm extends PvcsForm
{
  /** Group box that contains controls for promotion model.  This is not a control. */
  public static final String PROMOTION_MODEL_CONTAINER   = "PROMOTION_MODEL_CONTAINER";
  /** Tree for promotion model. */
  public static final String PROMOTION_MODEL_TREE        = "PROMOTION_MODEL_TREE";
  /** Button used to add a new branch to the model hierarchy. */
  public static final String ADD_NODE_BUTTON             = "ADD_NODE_BUTTON";
  /** Button used to move a branch the model hierarchy. */
  public static final String MOVE_NODE_BUTTON            = "MOVE_NODE_BUTTON";
  /** Button used to rename a branch in the model hierarchy. */
  public static final String RENAME_NODE_BUTTON          = "RENAME_NODE_BUTTON";
  /** Button used to delete a branch from the model hierarchy. */
  public static final String DELETE_NODE_BUTTON          = "DELETE_NODE_BUTTON";

  /** Controls that have help attached to them */
  public static final String HELPIDS[] =
  {
  };
}
