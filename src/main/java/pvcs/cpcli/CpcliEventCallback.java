package pvcs.cpcli;

import pvcs.jpcli.JpcliEventCallback;

/**
 * <p>Title: CpcliEventCallback</p>
 * <p>Description: This class models real events (CPCLI Callbacks).</p>
 *
 */
public class CpcliEventCallback
    implements JpcliEventCallback {
  public CpcliEventCallback() {
  }

  /**
   * This is the main method for receiving output from executing commands.
   * @param eventType Specifies the event type.
   * @param source Specifies the source of the message.
   * @param msgID Specifies the message identifier.
   * @param msgText Specifies the actual message.
   * @param extraInfo Additional information about a message event.
   * @param userID Specifies the context of the calling user (a
   * CpcliUserContext).
   * @return The result of the native event callback, or -1 if the event
   * function could not be obtained.
   */
  public int Event(int eventType, String source, String msgID, String msgText,
                      String extraInfo, Object userID) {
    // userID must be a CpcliUserContext; any other type throws a ClassCastException here.
    CpcliUserContext userContext = (CpcliUserContext)userID;
    long userContextPtr = userContext.getUserContextPtr();
    long eventCallbackPtr = 0;
    try{
        // If the event function pointer cannot be obtained, -1 is returned and the native callback
        // is never invoked.
        eventCallbackPtr = userContext.getEventFunctionPtr();
    }
    catch (CpcliCallbackException e){
        return -1;
    }
    return eventCallback(eventType, source, msgID, msgText, extraInfo, eventCallbackPtr, userContextPtr);
  }

  private native int eventCallback(
      int eventType, String source, String msgID, String msgText, String extraInfo, long eventCallbackPtr, long userContextPtr);
}
