package pvcs.system;

import java.util.Hashtable;

import pvcs.event.PvcsBlockEvent;
import pvcs.event.PvcsBlockListener;
import pvcs.event.PvcsEvent;

/**
 * This class listens to block events and counts nested begin/end calls
 * per client session. Only the outermost beginBlock() of a session fires
 * a first-begin system event, and only the matching outermost endBlock()
 * fires a last-end system event.
 */

public class PvcsBlockEventAdapter implements PvcsSystemInterface, PvcsBlockListener
{
   /**
    * Begin count per client session key; a key is absent while that session has no open block.
    */
   protected Hashtable m_sessionCount = new Hashtable();
   protected PvcsConnection m_connection = null;

   public void init( PvcsConnection con )
   {
      m_connection = con;
      // Registers under the listener interface's class name so block events reach beginBlock and
      // endBlock.
      m_connection.getSys().addListener( ( blockListenerClass == null
         ? ( blockListenerClass = classForName( "pvcs.event.PvcsBlockListener" ) ) :
         blockListenerClass ).getName(), this );
   }

   public Class getInterfaceClass()
   {
      // Returns this concrete class, not an interface.
      return this.getClass();
   }

   public PvcsInterface getInterface( Class iface )
   {
      return m_connection.getInterface( iface );
   }

   public boolean hasInterface( Class iface )
   {
      return m_connection.hasInterface( iface );
   }

   public void beginBlock( PvcsBlockEvent evt )
   {
      // find out (or first time, initialize) the number of begins for this session.

      Object clientSessionKey = m_connection.getSys().getClientSessionKey( evt.getSessionId() );

      // Counts are keyed by the client session key, so all session ids that map to the same key
      // share one count.
      Integer iCount = (Integer) m_sessionCount.get( clientSessionKey );
      Integer newCount;
      if ( iCount == null )
      {
         newCount = new Integer( 1 );
         // The first-block begin fires only for the outermost begin, when no count is stored yet.
         fireSystemEvent( new PvcsBlockEvent( this, PvcsBlockEvent.BEGIN_FIRST_BLOCK_ID, evt.getConnectionId(),
                                                    evt.getSessionId() ) );
      }
      else
      { newCount = new Integer( iCount.intValue()+1 );

      }

      m_sessionCount.put( clientSessionKey, newCount );
   }

   public void beginFirstBlock( PvcsBlockEvent evt )
   {  }

   public void endBlock( PvcsBlockEvent evt )
   {      // find out the number of begins for this session.
      Object clientSessionKey = m_connection.getSys().getClientSessionKey( evt.getSessionId() );

      Integer iCount = (Integer) m_sessionCount.get( clientSessionKey );
      int count = 0;
      Integer newCount;
      if ( iCount != null )
      {
         count = iCount.intValue();
         // A non-positive count is dropped without an event. An end with no stored count is
         // ignored.
         if( count <= 0 )

         {
            m_sessionCount.remove( clientSessionKey );
            return;
         }

         count--;
         if ( count == 0 )
         {
            // The last-block end marks the outermost end. Removing the key lets the next begin fire
            // the first-block begin again.
            fireSystemEvent( new PvcsBlockEvent( this, PvcsBlockEvent.END_LAST_BLOCK_ID, evt.getConnectionId(),
                                                 evt.getSessionId() ) );
            m_sessionCount.remove( clientSessionKey );
         }
         else
         {
            newCount = new Integer( count );
            m_sessionCount.put( clientSessionKey, newCount );
         }
      }
   }

   public void endLastBlock( PvcsBlockEvent evt )
   {  }

   private void fireSystemEvent( PvcsEvent evt )
   {
      // An event failure is rethrown unchecked, keeping only its message.
      try { m_connection.getSys().fireEvent( evt, false ); }
      catch( Exception e ) { throw new RuntimeException( e.getMessage() ); }
   }

   static Class classForName( String name )
   {
      try { return Class.forName( name ); }
      catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.
         getMessage() ); }
   }

   static Class blockListenerClass;
}
