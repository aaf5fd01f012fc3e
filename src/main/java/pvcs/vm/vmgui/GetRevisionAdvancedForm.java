package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * This class represents the 'ADVANCED' page of the Check out Revision dialog.
 */
public interface GetRevisionAdvancedForm extends PvcsForm
  {
  String LASTREVISION_RB         = "LASTREVISION_RB";
  String NEWERTHAN_RB            = "NEWERTHAN_RB";
  String LASTREVISION_EDIT       = "LASTREVISION_EDIT";
  String NEWERTHAN_EDIT          = "NEWERTHAN_EDIT";
  String LASTREVISION_BROWSE     = "LASTREVISION_BROWSE";
  String NEWERTHAN_BROWSE        = "NEWERTHAN_BROWSE";
  String UPDATE_CB               = "UPDATE_CB";
  String CHECK_OUT_BY_DATE_CB    = "CHECK_OUT_BY_DATE_CB";

  /**
   * The group id below is not part of this list.
   */
  String [] HELPIDS = { LASTREVISION_RB, NEWERTHAN_RB, LASTREVISION_EDIT, NEWERTHAN_EDIT,
                        LASTREVISION_BROWSE, NEWERTHAN_BROWSE, UPDATE_CB, CHECK_OUT_BY_DATE_CB };

  String CHECKOUTBYDATE_CBG   = "CHECKOUTBYDATE_CBG";

  // Associate properties group ids to controls here
  String [] rbOneControls = {
    LASTREVISION_RB, NEWERTHAN_RB
    };

  // Associate control values here...
  int [] rbOneValues = {
    1, 0
    };
  }
