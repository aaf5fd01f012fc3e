/*
 * Declares string identifiers for the controls of a check-out dialog's general page, and groups
 * them in one array that the form exposes as its help identifiers.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This class represents the 'GENERAL' page of the Check out Revision dialog.
 */
public interface GetRevisionGeneralForm extends PvcsForm
  {
  /**
   * Each identifier's value is the same text as its constant name.
   */
  String REVISION_EDIT             = "REVISION_EDIT";
  String REVISION_BROWSE           = "REVISION_BROWSE";
  String RECURSIVE_CB              = "RECURSIVE_CB";
  String WORKING_FOLDER_EDIT       = "WORKING_FOLDER_EDIT";
  String WORKING_FOLDER_BROWSE     = "WORKING_FOLDER_BROWSE";
  String WORKING_FOLDER_CB         = "WORKING_FOLDER_CB";
  String WRITABLE_WORKFILE_CB      = "WRITABLE_WORKFILE_CB";
  String WORKFILE_EXISTS_CHOICE    = "WORKFILE_EXISTS_CHOICE";
  String PROMOGROUP_LB             = "PROMOGROUP_LB";
  String PROMOGROUP_LABEL          = "PROMOGROUP_LABEL";
  String NEWERTHANWORKFILE_CB      = "NEWERTHANWORKFILE_CB";

  
  /**
   * Holds ten of the eleven identifiers above; PROMOGROUP_LABEL is not among them.
   */
  String [] HELPIDS = { REVISION_EDIT, REVISION_BROWSE, RECURSIVE_CB, WORKING_FOLDER_EDIT,
                        WORKING_FOLDER_BROWSE, WORKING_FOLDER_CB, WRITABLE_WORKFILE_CB,
                        WORKFILE_EXISTS_CHOICE, PROMOGROUP_LB, NEWERTHANWORKFILE_CB };
  }
