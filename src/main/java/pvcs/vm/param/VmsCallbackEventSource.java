/*
 * Stores the replies a local user gives to a prompt: a cancel request, a chosen answer and a
 * don't-ask-again flag. All three start cleared in the constructor and are read back through the
 * getters. It also serves as a factory, with createInstance returning a fresh VmsProxyEventSource
 * on each call.
 */
package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.event.PvcsProxyEventFactory;
import pvcs.event.PvcsProxyEventSource;


/**
 * This event source locally buffers the event input added to it
 * by the local user of this source.
 *
 **/


public class  VmsCallbackEventSource
    implements    PvcsPromptingCallbackEventSource, PvcsProxyEventFactory
{

  // ----------------------------------------
  // Data members
  // ----------------------------------------

  private  boolean  m_cancel;

  /**
   * Null until setAnswer is called; typed as Object so any kind of reply can be stored.
   */
  private  Object  m_answer;

  private boolean m_dontAskMeAgain;


  // ----------------------------------------
  // Construction and initialization
  // ----------------------------------------

  public    VmsCallbackEventSource()
  {
    m_cancel = false;

    m_answer = null;

    m_dontAskMeAgain = false;
  }


  // ----------------------------------------
  // Supportive methods
  // ----------------------------------------


  //----------------------------------------------------------------
  //  getXXX()  - methods for retrieving state.
  //----------------------------------------------------------------

  public boolean  getCancel()  {  return  m_cancel;  }

  public Object  getAnswer()  {  return  m_answer;  }

  public boolean getDontAskMeAgain() { return m_dontAskMeAgain;}
  //----------------------------------------------------------------
  //  setXXX()  - methods for modifying state.
  //----------------------------------------------------------------


  public void  setCancel(boolean  aCancel )  {  m_cancel = aCancel;  }


  /**
   * Shorthand for setCancel(true); to clear the flag, call setCancel(false).
   */
  public void  setCancel()
  {
    setCancel(true);
  }


  public void  setAnswer( Object  aAnswer , Boolean dontAskMeAgain)
  {
    m_answer = aAnswer;

    // A null dontAskMeAgain throws NullPointerException on unboxing here, after m_answer has
    // already been replaced.
    m_dontAskMeAgain = dontAskMeAgain.booleanValue();
  }


  //------------------------------------------------------------------------
  //  createInstance()  -
  //------------------------------------------------------------------------


  public PvcsProxyEventSource  createInstance()
  {
    // Each call yields a new proxy source; none of this object's cancel or answer state is passed
    // to it.
    return new  VmsProxyEventSource();
  }

}
