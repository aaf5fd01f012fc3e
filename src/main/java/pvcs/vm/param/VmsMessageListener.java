package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
 * This interface allows object state information to displayed to
 * to the user.
 *
 */


public interface VmsMessageListener extends PvcsEventListener
{
  // ----------------------------------------
  // Call back method names. NOTE:
  // These values MUST match the method names in this interface!
  // ----------------------------------------

  static final String ERROR_MSG_METHOD = "vmsErrorMessage";
  /**
   * Each method name constant must equal the spelling of the method below it, since events carry
   * the name as a string and do not check it at compile time.
   */
  public void vmsErrorMessage(VmsMessageEvent aMessageEvent);


  static final String INT_ERROR_MSG_METHOD = "vmsIntErrorMessage";
  public void vmsIntErrorMessage(VmsMessageEvent aMessageEvent);


  static final String WARNING_MSG_METHOD = "vmsWarningMessage";
  public  void vmsWarningMessage(VmsMessageEvent aMessageEvent);


  static final String MSG_METHOD = "vmsMessage";
  public  void vmsMessage(VmsMessageEvent aMessageEvent);

  static final String BANNER_METHOD = "vmsBanner";
  public void vmsBanner(VmsMessageEvent aMessageEvent);

}
