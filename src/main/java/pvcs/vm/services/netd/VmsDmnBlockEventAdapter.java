package pvcs.vm.services.netd;

import java.util.Hashtable;

import pvcs.event.PvcsBlockEvent;
import pvcs.event.PvcsBlockListener;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsSystemInterface;
import pvcs.vm.param.PromptingCallbackState;

/**
 * This class is used as an event listener on a per-connection basis
 * to forward block begin/end events to a remote connection
 */
public class VmsDmnBlockEventAdapter implements PvcsSystemInterface, PvcsBlockListener
{
	/**
	 * This table is not read or written in the code shown here.
	 */
	protected Hashtable m_sessionCount=new Hashtable();
	protected PvcsConnection m_connection=null, m_connectionToUse;

	/**
	 * <p>Initializes this interface with active connection
	 */

	public void init( PvcsConnection connection )
	{
		m_connection=connection;

		// The adapter registers itself on the local system, so block events from that connection
		// reach it.
		m_connection.getSys().addListener( PvcsBlockListener.class.getName(), this );
	}

	// *******************************************************************
	// PvcsSystemInterface methods
	// *******************************************************************

	/**
	 * <p>Gets interface class
	 */

	public Class getInterfaceClass()
	{
		return( getClass() );
	}
	/**
	 * <p>Gets interface from the connection
	 */

	public PvcsInterface getInterface( Class iface )
	{
		return( m_connection.getInterface( iface ) );
	}
	/**
	 *
	 * @param iface PVCS interface
	 * @return Flag indicating if interface is available
	 */

	public boolean hasInterface( Class iface )
	{
		return( m_connection.hasInterface( iface ) );
	}

	/**
	 * <p>Sets remote connection
	 */

	public void setRemoteConnection( PvcsConnection connection )
	{
		m_connectionToUse=connection;
	}

	// *******************************************************************
	// PvcsBlockListener methods
	// *******************************************************************

	public void beginBlock( PvcsBlockEvent ev )
	{
		// Until setRemoteConnection is called, block events are ignored.
		if( m_connectionToUse != null )
			m_connectionToUse.beginBlock();
	}
	public void endBlock( PvcsBlockEvent ev )
	{
		if( m_connectionToUse != null )
			m_connectionToUse.endBlock();
	}
	public void beginFirstBlock( PvcsBlockEvent ev )
	{
		// Cached prompt answers for the session are cleared at both the first and the last block,
		// so answers never carry over between outer blocks.
		PromptingCallbackState.removeCachedAnswers( ev.getSessionId() );
	}
	public void endLastBlock( PvcsBlockEvent ev )
	{
		PromptingCallbackState.removeCachedAnswers( ev.getSessionId() );
	}

	// *******************************************************************
	// load PromptingCallbackState together with this class
	// *******************************************************************

	static Class promptingCallbackStateClass;

	/**
	 * This forces PromptingCallbackState to load along with this class, so a missing class fails
	 * when the adapter loads rather than during an event.
	 */
	static 
	{
		if( promptingCallbackStateClass == null )
		{
			promptingCallbackStateClass=classForName( "pvcs.vm.param.PromptingCallbackState" );
		}
	}

	static Class classForName( String className )
	{
		Class retClass;

        try
		{
			retClass=Class.forName( className );
        } 
        catch (ClassNotFoundException e) 
		{
            // A missing class becomes a NoClassDefFoundError, which stops initialization of this
            // class.
            throw new NoClassDefFoundError(e.getMessage());
        }

		return( retClass );
	}
}
