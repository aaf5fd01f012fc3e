/*
 * Carries a callback event that also records the caller's client context and whether the event
 * arose from a cancel. The constructor sets the session and connection ids on the base event and
 * starts with the cancel flag cleared, which setFromCancel can later change.
 */
package pvcs.vm.param;

import pvcs.event.PvcsCallbackEvent;

/**
 * The base event class for callback events.
 *
 **/

public class  VmsCallbackEvent
     extends  PvcsCallbackEvent
{

  // ----------------------------------------
  // Data members
  // ----------------------------------------

  transient Object m_clientContext;
  /**
   * Changed only through setFromCancel; false for every newly built event.
   */
  boolean m_fromCancel;


  // ----------------------------------------
  //  Construction and initialization
  // ----------------------------------------

  /**
   *  VmsCallbackEvent - Constructs a VmsCallbackEvent from the given source.
   */
  public    VmsCallbackEvent(Object    aSource, 
                             String    aEventInterface , 
                             String    aMethodName , 
                             Long      aSessionId , 
                             Long      aConnectionId , 
                             Object    aClientContext )
  {
    super( aSource, aEventInterface, aMethodName );

    super.setConnectionId( aConnectionId );
    super.setSessionId( aSessionId );
    // Being transient, the context is not written by default Java serialization of this event.
    m_clientContext = aClientContext;

    m_fromCancel = false;
  }


  public Object  getClientContext()  { return m_clientContext; }

  public void  setFromCancel( boolean  aFromCancel )  {  m_fromCancel = aFromCancel;  }

  public boolean  fromCancel()  { return m_fromCancel; }


}
