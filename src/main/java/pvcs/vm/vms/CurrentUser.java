package pvcs.vm.vms;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmsContext;

/**
 * Loading the library at class init exits the process on failure. Callbacks catches the link error
 * instead.
 */
public class CurrentUser
{
  static
  {
    Init.loadOrExit(true);
  }

  /** Unknown login source */
  public static final int NOT_ESTABLISHED = 0;
  /** VCSID login */
  public static final int VCSID           = 1;
  /** Host login source */
  public static final int HOST            = 2;
  /** Vlogin protocol */
  public static final int VLOGIN          = 3;
  /** Novell Netware */
  public static final int NETWARE         = 4;
  /** Unknown login source */
  public static final int UNKNOWN         = 5;
  /** Login source is 3+. */
  public static final int LOGSRC_3PLUS    = 6;
  /** Login source is MS LAN Manager family. */
  public static final int LOGSRC_LANMAN   = 7;
  /** Login source is Banyan Vines. */
  public static final int LOGSRC_VINES    = 8;
  /** Login source is user given. */
  public static final int LOGSRC_ASKME    = 10;
  /** Ldap login source */
  public static final int LDAP           = 12;

  /**
   * These fields are filled by the native PvcsGetUserInfo call, not by any Java code.
   */
  private String m_userId;
  private String m_loginSource;
  private int m_loginSourceValue;

  /**
   * Create a CurrentUser object
   *
   * @throws VmException
   */
  public CurrentUser() throws VmException
  {
    // The native fill is serialized on the shared mutex. The lock is reentrant, so it is safe when
    // getCurrentUser already holds it.
    synchronized (Mutex.mutex)
    {
      PvcsGetUserInfo();
    }
  }

  /**
   * Get the current user.
   * @param vmsContext context supplying the configuration list to load.
   * @return VmCurrentUser containing info about who is currently logged in.
   * @throws VmUnableToOpenConfigurationException
   * @throws VmInvalidParameterException
   * @throws VmException
   * @throws PvcsFileSystemFileBusyException
   * @throws PvcsFileSystemNoSuchDirectoryException
   * @throws PvcsFileSystemInvalidFilenameException
   * @throws PvcsFileSystemAccessDeniedException
   */
  public static VmCurrentUser getCurrentUser(VmsContext vmsContext)
      throws VmUnableToOpenConfigurationException,
             VmInvalidParameterException, VmException, PvcsFileSystemFileBusyException,
             PvcsFileSystemNoSuchDirectoryException, PvcsFileSystemInvalidFilenameException,
             PvcsFileSystemAccessDeniedException
  {
    CurrentUser cu = null;
    // Loading the config, setting the flag, constructing and clearing the flag all run under one
    // lock, so other native calls cannot see the flag set.
    synchronized (Mutex.mutex)
    {
      Configuration.loadStatic(vmsContext.getConfigList());
      // The flag is only true while the constructor runs. If construction throws, it is left set
      // to true, because no finally block clears it.
      GlobalItems.setUseUserIdSourceListFlagStatic(true);
      cu = new CurrentUser();    
      GlobalItems.setUseUserIdSourceListFlagStatic(false);
    }

    // The values are copied into a VmCurrentUser, so the returned result does not hold on to the
    // CurrentUser.
    return new VmCurrentUser(cu.m_userId, cu.m_loginSource,
                             cu.m_loginSourceValue);
  }

  //=== Public Members

  /**
   * Get the current user ID.
   */
  public String getUserId()
  {
    return m_userId;
  }

  /**
   * Get the current login source.
   */
  public String getLoginSource()
  {
    return m_loginSource;
  }

  /**
   * Get the current login source value.
   */
  public int getLoginSourceValue()
  {
    return m_loginSourceValue;
  }

  //=== Native Members

  private native void PvcsGetUserInfo() throws VmException;

}
