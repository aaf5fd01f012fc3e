package pvcs.vm.services.netd;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.StatInfo;
import pvcs.system.PvcsRemoteService;
import pvcs.vm.services.VmSvcFile;

/**
 * VmSvcFileNetd
 *
 * <p>PVCS VM Java Interface.
 *
 * <p>--------------------------------------------------
 * Daemon Client VM Interface Support (netd support)
 * --------------------------------------------------
 * <p>This class is not intended to be called directly.
 * The purpose of this class is to shuttle VM service requests
 * out through the client and execute them on the remote
 * server.
 * --------------------------------------------------
 * <p>The VmSvc support classes use the PvcsRemoteService to 
 * make appropriate VM interface calls to remote daemon/server 
 * processes rather than to a local VM database.
 *
 */

public class VmSvcFileNetd extends VmsDmnClient implements VmSvcFile
{
	/**
	 * This key selects the remote service for every call; each subclass sets it through the
	 * constructor.
	 */
	Object m_remoteKey;

	/**
	 * VmSvcFileNetd
	 * 
	 * <p>Constructs an instance of the VmSvcFileNetd class
	 * 
	 * @param remote Remote Service
	 * @param muxMgr Multiplexor Manager
	 * @param remoteKey Remote Key
	 */
	public VmSvcFileNetd( PvcsRemoteService remote, MuxMgr muxMgr, Object remoteKey )
	{
		super( remote, muxMgr );

		m_remoteKey=remoteKey;
	}

	/*
	 * the following run locally and do not hit the remote-services.
	 */
	/**
	 * <p>Determines whether the specified file exists.
	 * 
	 * @param pathname File name or directory name
	 * @return True if the file exists, or false otherwise.
	 */

	public boolean exists( String pathname )
	{
		// This checks the local file system, not the server, so the answer reflects only the
		// client machine.
		return( (new File( pathname ) ).exists() );
	}
	/**
	 * <p>Stats specified file
	 * 
	 * @param pathname File name
	 * @return StatInfo object
	 */
	
	public StatInfo stat( String pathname ) throws PvcsIoException
	{
		StatInfo ret=null;

		try
		{
			// The stat runs locally. An IOException is rethrown as PvcsIoException with only its
			// message kept.
			ret=( new PvcsFile( pathname ) ).stat( true );
		}
		catch( IOException ex )
		{
			throw( new PvcsIoException( ex.getMessage() ) );
		}

		return( ret );
	}

	/**
	 * <p>Invoke VM Service <code>delete</code> on remote
	 * 
	 * @param pathname File name or directory name
	 */
	
	public void delete( String pathname )
	{
		Object []params={pathname};

		try
		{
			lockDmnConnection();

			// runRemoteNoError is used here, so delete declares no exceptions to the caller.
			runRemoteNoError( m_remoteKey, "delete", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
	/**
	 * <code>
	 * public void copy( String sourcePath, String destPath ) throws PvcsIoException, PvcsException;
	 * </code>
	 * 
	 * <p>Copy source to dest file
	 * 
	 * @param sourcePath Source file name
	 * @param destPath Destination file name
	 */
	
	public void copy( String sourcePath, String destPath ) throws PvcsIoException, PvcsException
	{
		Object []params={sourcePath,destPath};

		try
		{
			lockDmnConnection();

			// runRemotePvcs passes the declared PvcsIoException and PvcsException on to the caller.
			runRemotePvcs( m_remoteKey, "copy", params );
		}
		finally
		{
			unlockDmnConnection();
		}
	}
}
