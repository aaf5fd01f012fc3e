package pvcs.cpcli;

import pvcs.i18n.I18n;

/**
 * <p>Title: CpcliUserContext</p>
 * <p>Description: The context of a native CPCLI caller. The caller hands it in
 * as the user context of a run; the callbacks read from it the caller's context
 * pointer and the native functions that events, input and output go to.</p>
 */
public class CpcliUserContext
{
  protected long m_userContextPtr;
  protected long m_eventFunctionPtr;
  protected long m_inputFunctionPtr;
  protected long m_outputFunctionPtr;

  /**
   * @param userContextPtr the caller's own context, handed back to each callback
   * @param eventFunctionPtr the native event function, or 0 if there is none
   * @param inputFunctionPtr the native input function, or 0 if there is none
   * @param outputFunctionPtr the native output function, or 0 if there is none
   */
  public CpcliUserContext(long userContextPtr, long eventFunctionPtr,
                          long inputFunctionPtr, long outputFunctionPtr)
  {
    m_userContextPtr = userContextPtr;
    m_eventFunctionPtr = eventFunctionPtr;
    m_inputFunctionPtr = inputFunctionPtr;
    m_outputFunctionPtr = outputFunctionPtr;
  }

  public long getUserContextPtr()
  {
    return m_userContextPtr;
  }

  public long getEventFunctionPtr() throws CpcliCallbackException
  {
    return checked(m_eventFunctionPtr, "event");
  }

  public long getInputFunctionPtr() throws CpcliCallbackException
  {
    return checked(m_inputFunctionPtr, "input");
  }

  public long getOutputFunctionPtr() throws CpcliCallbackException
  {
    return checked(m_outputFunctionPtr, "output");
  }

  private long checked(long functionPtr, String kind) throws CpcliCallbackException
  {
    if (functionPtr == 0)
    {
      throw new CpcliCallbackException(I18n.getStr(this, "NO_CALLBACK_FUNCTION",
                                       "No {0} callback function was given.", kind));
    }
    return functionPtr;
  }
}
