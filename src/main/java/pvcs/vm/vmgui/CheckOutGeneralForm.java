/*
 * Declares the string identifiers for the controls of the general check-out form: revision,
 * promotion group, recursion, working folder, the workfile-exists choice, the tracker link and the
 * newer-than-workfile option.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface CheckOutGeneralForm extends PvcsForm
{
  public final static String REVISION_EDIT            = "REVISION_EDIT";
  public final static String REVISION_BROWSE          = "REVISION_BROWSE";
  public final static String PROMOGROUP_LB            = "PROMOGROUP_LB";
  public final static String PROMOGROUP_LABEL         = "PROMOGROUP_LABEL";
  public final static String RECURSIVE_CB             = "RECURSIVE_CB";
  public final static String WORKING_FOLDER_EDIT      = "WORKING_FOLDER_EDIT";
  public final static String WORKING_FOLDER_BROWSE    = "WORKING_FOLDER_BROWSE";
  public final static String WORKING_FOLDER_CB        = "WORKING_FOLDER_CB";
  public final static String WORKFILE_EXISTS_CHOICE   = "WORKFILE_EXISTS_CHOICE";
  public final static String TRACKER_LINK_BUTTON      = "TRACKER_LINK_BUTTON";
  public final static String NEWERTHANWORKFILE_CB     = "NEWERTHANWORKFILE_CB";
  /**
   * Lists ten of the eleven identifiers above; PROMOGROUP_LABEL is the one left out.
   */
  public final static String[] HELPIDS = {
          REVISION_EDIT,
          REVISION_BROWSE,
          PROMOGROUP_LB,
          RECURSIVE_CB,
          WORKING_FOLDER_EDIT,
          WORKING_FOLDER_BROWSE,
          WORKING_FOLDER_CB,
          WORKFILE_EXISTS_CHOICE,
          TRACKER_LINK_BUTTON,
          NEWERTHANWORKFILE_CB
         };
}
