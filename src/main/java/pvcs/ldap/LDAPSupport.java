/*
 * Wraps a native LDAP library that reads, writes and tests LDAP settings held in an info file, and
 * checks user credentials. The library is loaded once, when the class is initialized. Around their
 * native calls, the read and write methods point m_infoFile at a local temp copy of the file and
 * restore the original path afterwards.
 */
package pvcs.ldap;

import java.io.FileNotFoundException;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;

public class LDAPSupport
{
	static 
	{
		try 
		{
			// If the library cannot be loaded, the error is shown and rethrown wrapped, so class
			// initialization fails and no instance can be created.
			System.loadLibrary("pvcsjldap");
		} 
		catch(UnsatisfiedLinkError e)
		{
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
			throw new PvcsWrappedRuntimeException(e);
		}
	}

	public static final String LDAP_INFOFILE_SECTION_NAME = "LDAP";
	
	PvcsFile m_pvcsFile;
	private String m_infoFile;
	private LDAPAuthInfo m_authInfo=null;
	
	// File based constructor
	public LDAPSupport(String filePath)
	{
		m_infoFile = filePath;
		m_authInfo = new LDAPAuthInfo();
	}
	
	// Constructor with LDAPAuthInfo and file
	public LDAPSupport(LDAPAuthInfo authInfo, String filePath)
	{
		m_infoFile = filePath;
		m_authInfo = authInfo;
	}
	
	// Constructor without file
	public LDAPSupport(LDAPAuthInfo authInfo)
	{
		m_authInfo = authInfo;
	}
	
	public synchronized void WriteAuthInfo() throws PvcsException
	{
		PvcsFile compareFile = null;
		// The temp copy name appends "-sem" to the path, e.g. "auth.ini" becomes "auth.ini-sem".
		String tempName = this.m_infoFile+"-sem";
		try{
			compareFile = new PvcsFile(m_infoFile);
			// Under the file server, a missing info file is first created empty so that a temp
			// copy can be opened for update.
			if(ProjectFileAPI.shouldUseFileServer(m_infoFile) && !compareFile.exists()) {
				ProjectFileAPI.appendFile(m_infoFile, "", false);
			}
			this.m_infoFile=compareFile.openLocalTempFileForUpdate(tempName);
		}catch(FileNotFoundException e){e.printStackTrace();
		}catch(FsApiException e){e.printStackTrace();
		}
		// This still runs if opening the temp copy failed, and then m_infoFile keeps its original
		// path.
		PvcsLDAPWriteAuthInfo();
		if(compareFile != null){
			// Closing the copy and restoring the original path keeps later calls from seeing the
			// temp name.
			compareFile.closeLocalTempFileAfterUpdate();
			this.m_infoFile=compareFile.getPath();
		}
	}
	
	public synchronized LDAPAuthInfo ReadAuthInfo() throws PvcsException
	{
		PvcsFile compareFile = null;
		try
		{
			compareFile = new PvcsFile(m_infoFile);
			this.m_infoFile=compareFile.openLocalTempFile();
		}catch(FileNotFoundException e){e.printStackTrace();
		}
		LDAPAuthInfo authInfo=PvcsLDAPReadAuthInfo();
		if(compareFile != null){
			compareFile.closeLocalTempFile();
			this.m_infoFile=compareFile.getPath();
		}
		return authInfo;
	}

	/**
	 * Unlike the read and write methods, this and TestAuthInfo are not synchronized and call their
	 * native directly, with no temp copy.
	 */
	public boolean Authenticate(String userName, String password) throws PvcsException
	{
		return PvcsLDAPAuthenticate(userName, password);
	}
	
	public void TestAuthInfo() throws PvcsException
	{
		PvcsLDAPTestAuthInfo();
	}
	
	public void setAuthInfo(LDAPAuthInfo authInfo){m_authInfo = authInfo;}
	public LDAPAuthInfo getAuthInfo(){return m_authInfo;}
	
	/**
	 * This is synchronized so the path cannot change while a read or write has it swapped to the
	 * temp copy.
	 */
	public synchronized void setInfoFile(String filePath){m_infoFile = filePath;}
	public String getInfoFile(){return m_infoFile;}
	
	// =====================================================================================
	//    Native Functions section
	// =====================================================================================
	private native LDAPAuthInfo PvcsLDAPReadAuthInfo();
	private native void PvcsLDAPWriteAuthInfo();
	private native boolean PvcsLDAPAuthenticate(String userName, String password);
	private native void PvcsLDAPTestAuthInfo();
}
