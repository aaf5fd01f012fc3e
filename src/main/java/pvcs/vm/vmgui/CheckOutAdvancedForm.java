/*
 * Declares the string identifiers for the controls of the advanced check-out form, including the
 * check-out-by-date checkbox and its group. Each constant's value equals its own name. HELPIDS
 * collects every control identifier except the group, and the last two arrays describe a
 * radio-button set and its values.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface CheckOutAdvancedForm extends PvcsForm
{
  public final static String LASTREVISION_RB     = "LASTREVISION_RB";
  public final static String NEWERTHAN_RB        = "NEWERTHAN_RB";
  public final static String LASTREVISION_EDIT   = "LASTREVISION_EDIT";
  public final static String NEWERTHAN_EDIT      = "NEWERTHAN_EDIT";
  public final static String LASTREVISION_BROWSE = "LASTREVISION_BROWSE";
  public final static String NEWERTHAN_BROWSE    = "NEWERTHAN_BROWSE";
  public final static String UPDATE_CB           = "UPDATE_CB";

  /*
    * CheckOutByDate Checkbox
    */
  public final static String CHECK_OUT_BY_DATE_CB = "CHECK_OUT_BY_DATE_CB";
  /*
   * End - CheckOutByDate Checkbox
   */

  public final static String[] HELPIDS = {
          LASTREVISION_RB,
          NEWERTHAN_RB,
          LASTREVISION_EDIT,
          NEWERTHAN_EDIT,
          LASTREVISION_BROWSE,
          NEWERTHAN_BROWSE,
          UPDATE_CB,
          /* checkoutbydate CB */
          CHECK_OUT_BY_DATE_CB
         };
  /*
    * CheckOutByDate Checkbox
  * Added for Checkout by Date Option
  */
  public final static String CHECKOUTBYDATE_CBG = "CHECKOUTBYDATE_CBG";
  /*
   * End - CheckOutByDate Checkbox
   */
  public final static String rbOneControls[] = {
          LASTREVISION_RB,
          NEWERTHAN_RB,
          };
  /**
   * Read by index against rbOneControls: LASTREVISION_RB pairs with 2 and NEWERTHAN_RB with 1.
   */
  public final static int rbOneValues[] = {
          2,
          1,
          0,
          };
}
