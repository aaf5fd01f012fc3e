package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This form is used to specify the revision ID of the revision you wish to delete.
 */
public interface DeleteRevisionForm
    extends PvcsForm
{
  /**
   * Where the user specifies the revision ID of the revision they
   * want to delete.
   */
  public static final String REVISION_EDIT                                 = "REVISION_EDIT";
  /**
   *  This calls a dialog which gives the user the option of selecting
   * a revision graphically.
   */
  public static final String REVISION_BROWSE                               = "REVISION_BROWSE";
  /** Array of controls that have help attached */
  public static final String HELPIDS[] =
  {
    REVISION_EDIT, REVISION_BROWSE
  };
}
