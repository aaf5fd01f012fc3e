package pvcs.vm.param;

import pvcs.event.PvcsCallbackEvent;

/**
 * The base event class for event types.
 *
 **/

public class  VmsEvent
     extends  PvcsCallbackEvent
{

  // ----------------------------------------
  // Data members
  // ----------------------------------------

  transient protected Object m_clientContext;


  // ----------------------------------------
  //  Construction and initialization
  // ----------------------------------------

  /**
   *  VmsEvent - Constructs a VmsEvent from the given source.
   */
  public    VmsEvent(Object    aSource, String  aEventInterface ,
                     String  aMethodName, Long aSessionId, Long  aConnectionId, Object aClientContext)
  {
    // The interface and method names identify the listener method that receives this event.
    super( aSource, aEventInterface, aMethodName );

    super.setConnectionId( aConnectionId );
    super.setSessionId( aSessionId );
    // The client context is transient, so it is lost when the event is serialized and reads back
    // as null.
    m_clientContext = aClientContext;
  }


  // ----------------------------------------
  //  getXXX() - methods to retrieve object state.
  // ----------------------------------------

  public Object  getClientContext()  { return m_clientContext; }

}
