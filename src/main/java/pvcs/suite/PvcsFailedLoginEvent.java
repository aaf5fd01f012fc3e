package pvcs.suite;

import java.util.EventObject;

import pvcs.exception.PvcsException;

/** *****************************************************************************
 * This event is sent if logging in a root failed.
 *
 */
public class PvcsFailedLoginEvent extends EventObject
{

   /**
    * Constructor.
    *
    * @param   system   the suite system that is the source of the event
    */
   public PvcsFailedLoginEvent(SuiteSystem system,String name,String rootPath,String userName,String password) {
      // The source must be a SuiteSystem because getSuiteSystem casts it back.
      super(system);
      m_name  = name;
      m_rootPath = rootPath;
      m_userName = userName;
      m_password = password;
      // No exception is attached at first; a sender may attach one through setLoginException.
      m_loginException = null;
      // Defaults to cancelling, so the login stops unless a listener calls setCancelLogin(false).
      m_cancelLogin = true;
   }
   /**
    * Returns the suite system
    */
   public SuiteSystem getSuiteSystem() {
      return (SuiteSystem) super.getSource();
   }
   /**
    * Returns whether the login should be cancelled.
    */
   public boolean getCancelLogin() {
      return m_cancelLogin;
   }
   /**
    * Sets the cancel login.
    */
   public void setCancelLogin(boolean cancelLogin) {
      m_cancelLogin = cancelLogin;
   }
   /**
    * Returns the PVCS exception which may have caused this event.
    *
    * Or NULL if no exception has occured.
    */
   public PvcsException getLoginException() {
      return m_loginException;
   }
   /**
    * Sets the PVCS exception which has occured and may have caused this event.
    *
    * Or NULL if no exception has occured.
    */
   public void setLoginException(PvcsException loginException) {
      m_loginException = loginException;
   }
   public String getRootName()
   { return m_name; }
   /**
    * These setters let a listener replace the root or credentials, presumably so the next attempt
    * can use them.
    */
   public void setRootName( String val )
   { m_name = val; }
   public String getRootPath()
   { return m_rootPath; }
   public void setRootPath( String val )
   { m_rootPath = val; }
   public String getUserName()
   { return m_userName; }
   public void setUserName( String val )
   { m_userName = val; }
   public String getPassword()
   { return m_password; }
   public void setPassword( String val )
   { m_password = val; }
   
   
   protected String  m_name;
   protected String  m_rootPath;
   protected String  m_userName;
   protected String  m_password;
   protected PvcsException  m_loginException;
   protected boolean  m_cancelLogin;
}
