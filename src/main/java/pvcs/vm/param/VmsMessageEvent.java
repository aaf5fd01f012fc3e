package pvcs.vm.param;

/**
 *   This class contains the event state which describes a single
 *   event message.
 *
 */


public class  VmsMessageEvent
  extends    VmsEvent
{
  // ----------------------------------------
  // Constants in this space
  // ----------------------------------------

  public  static final int    ERROR_MSG_ID       = 0;
  public  static final int    INT_ERROR_MSG_ID   = 1;
  public  static final int    WARNING_MSG_ID     = 2;
  public  static final int    MSG_ID             = 3;
  public  static final int    BANNER_ID          = 4;


  // ----------------------------------------
  // Constants - The following must be kept synchronized
  // with the method names in VmsMessageListener.
  // ----------------------------------------

  private static final String MESSAGE_LISTENER_INTERFACE_NAME =  VmsMessageListener.class.getName();


  /**
   * The order must match the *_ID constants: index 0 is ERROR_MSG_ID and the error method, up to
   * index 4 for BANNER_ID and the banner method.
   */
  private static final String[] MESSAGE_LISTENER_METHOD_NAMES =
  {
    VmsMessageListener.ERROR_MSG_METHOD,
    VmsMessageListener.INT_ERROR_MSG_METHOD,
    VmsMessageListener.WARNING_MSG_METHOD,
    VmsMessageListener.MSG_METHOD,
    VmsMessageListener.BANNER_METHOD,
  };


  // ----------------------------------------
  // Data members
  // ----------------------------------------

  private String  m_message;


  // ----------------------------------------
  //  Construction and initialization
  // ----------------------------------------

  /**
   *  VmsMessageEvent - Constructs a VmsMessageEvent from the given source.
   */
  public    VmsMessageEvent(  Object    aSource,
                              int       aMsgId,
                              String    aMessage,
                              Long      aSessionId,
                              Long      aConnectionIid,
                              Object    aClientContext )
  {
    // aMsgId indexes MESSAGE_LISTENER_METHOD_NAMES, so it must be one of the *_ID constants 0
    // through 4. Any other value throws ArrayIndexOutOfBoundsException before the event exists.
    super( aSource,
           MESSAGE_LISTENER_INTERFACE_NAME,
           MESSAGE_LISTENER_METHOD_NAMES[aMsgId],
           aSessionId,
           aConnectionIid,
           aClientContext
         );

    m_message = aMessage;
  }


  // ----------------------------------------
  //  getXXX() - methods to retrieve object state.
  // ----------------------------------------

  public String  getMessage()  { return m_message; }


}
