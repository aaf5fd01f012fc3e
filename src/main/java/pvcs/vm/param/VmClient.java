/*
 * Client that runs named functions remotely through PvcsServiceClient.runRemote and narrows the
 * errors they raise. The static runRemoteVm overloads take the connection, the remote service and
 * a target id or offset explicitly. The instance overloads fill these in from the connection,
 * remote service and default id held in the inherited client state. Every overload ends in one of
 * the two static forms that call runRemote, and they share the same exception handling.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsRuntimeException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsServiceClient;

public class VmClient extends PvcsServiceClient
{
	public VmClient( PvcsRemoteService remote )
	{
		super( remote );
    }
	public VmClient( PvcsRemoteService remote, PvcsConnection remoteconnection )
	{
		super( remote, remoteconnection );
	}
    
    public VmClient( PvcsRemoteService remote, PvcsConnection remoteconnection, int defaultId )
    {
        super( remote, remoteconnection, defaultId );
    }
	/**
	 * Uses 0 as the target id.
	 */
	public static Object runRemoteVm( PvcsConnection remoteconnection, PvcsRemoteService remote, String fcnName, Object[] args ) throws VmException
	{
		return runRemoteVm( remoteconnection, 0, remote, fcnName, args );
	}


    /**
     * Returns the result of runRemote unchanged.
     */
    public static Object runRemoteVm( PvcsConnection conn, 
                                      int            defaultId,
                                      PvcsRemoteService remote, 
                                      String         fcnName, 
                                      Object[]       args 
                                    ) throws VmException
    {
        Object retVal = null;
        try
        {
            retVal = PvcsServiceClient.runRemote( conn, defaultId, remote, fcnName, args );
        }
        catch ( Exception ee )
        {
            // RuntimeException is tested first, so unchecked errors pass through as they are.
            // VmException is rethrown as declared. Any other checked exception becomes a
            // PvcsRuntimeException that carries only its message.
            if ( ee instanceof RuntimeException )
            {
                throw ( RuntimeException ) ee;
            }
            if ( ee instanceof VmException )
            {
                throw ( VmException ) ee;
            }
            throw new PvcsRuntimeException( ee.getMessage() );
        }
      
        return retVal;
         
    }
    /**
     * Targets the client's default id.
     */
    public Object   runRemoteVm( String fcnName, Object[] args ) throws VmException
    {
        return VmClient.runRemoteVm( m_connection, m_defaultId, m_remote, fcnName, args );
    }
    /**
     * Replaces the default id with oid for this call only. For example, passing 7 sends 7 where
     * m_defaultId would otherwise go.
     */
    public Object   runRemoteVm( int oid, String fcnName, Object[] args ) throws VmException
    {
        return VmClient.runRemoteVm( m_connection, oid, m_remote, fcnName, args );
    }

    /**
     * Same as the id form, but the target is addressed by an offset object. Exception handling is
     * identical.
     */
    public static Object runRemoteVm( PvcsConnection conn, 
        Object offset,
        PvcsRemoteService remote, 
        String         fcnName, 
        Object[]       args 
      ) throws VmException
    {
        Object retVal = null;
        try
        {
            retVal = PvcsServiceClient.runRemote( conn, offset, remote, 
              fcnName, args );
        }
        catch ( Exception ee )
        {
            if ( ee instanceof RuntimeException )
            {
                throw ( RuntimeException ) ee;
            }
            if ( ee instanceof VmException )
            {
                throw ( VmException ) ee;
            }
            throw new PvcsRuntimeException( ee.getMessage() );
        }
        
        return retVal;
        
    }
    /**
     * Uses the client's own connection and remote service with the given offset.
     */
    public Object   runRemoteVm( Object offset, String fcnName, Object[] args )
      throws VmException
    {
        return VmClient.runRemoteVm( m_connection, offset, m_remote, fcnName, args );
    }

}
