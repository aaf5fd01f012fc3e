package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
 * Listener for general events.  Each method receives a GeneralEvent
 * describing the event that occurred.  The *_METHOD constants hold the
 * names of the corresponding listener methods.
 */
public interface GeneralListener extends PvcsEventListener
{
  /**
   * Each constant must match its listener method name character for character, since the value is
   * a method name; renaming a method without its constant breaks any lookup by that name.
   */
  public static final String EVENT_NOTIFY_METHOD    = "eventNotify";
  public static final String WARNING_METHOD         = "warning";
  public static final String DELAY_METHOD           = "delay";
  public static final String YIELD_METHOD           = "yield";
  public static final String SEMAPHORE_METHOD       = "semaphore";
  public static final String ARCHIVE_UPDATE_METHOD  = "archiveUpdate";
  public static final String IPE_MESSAGE_METHOD     = "ipeMessage";
  /**
   * The value is "userId" with lower-case "Id", matching the method userId, not "userID".
   */
  public static final String USER_ID_METHOD        = "userId";
  public static final String DATE_METHOD            = "date";
  /**
   * The value keeps the capital L of the method vLogin.
   */
  public static final String VLOGIN_METHOD          = "vLogin";

  /**
   * Provides a catch all event that can provide feedback about various
   * events not covered by more specific messages.
   *
   * @param e GeneralEvent - event object
   */
  void eventNotify(GeneralEvent e);

  /**
   * Indicates that a warning message has been issued
   *
   * @param e GeneralEvent - event object
   */
  void warning(GeneralEvent e);

  /**
   * Indicates a delay event.
   *
   * @param e GeneralEvent - event object
   */
  void delay(GeneralEvent e);

  /**
   * Indicates a yield event.
   *
   * @param e GeneralEvent - event object
   */
  void yield(GeneralEvent e);

  /**
   * Indicates a semaphore event.
   *
   * @param e GeneralEvent - event object
   */
  void semaphore(GeneralEvent e);

  /**
   * Indicates that an archive has been updated.
   *
   * @param e GeneralEvent - event object
   */
  void archiveUpdate(GeneralEvent e);

  /**
   * Indicates an IPE message event.
   *
   * @param e GeneralEvent - event object
   */
  void ipeMessage(GeneralEvent e);

  /**
   * Indicates a user identifier event.
   *
   * @param e GeneralEvent - event object
   */
  void userId(GeneralEvent e);

  /**
   * Indicates a date event.
   *
   * @param e GeneralEvent - event object
   */
  void date(GeneralEvent e);

  /**
   * Indicates a virtual login event.
   *
   * @param e GeneralEvent - event object
   */
  void vLogin(GeneralEvent e);
}
