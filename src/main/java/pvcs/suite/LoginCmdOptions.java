/*
 * Carries login parameters for a command: root name and path, user id and password, or instead an
 * already open project root. The shorter constructors delegate to the four-string one, filling
 * absent values with null.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class LoginCmdOptions extends PvcsCmdOptions
{
   public LoginCmdOptions(String rootName, String rootPath,
                          String userId, String password)
   {
      this.m_rootName = rootName;
      this.m_rootPath = rootPath;
      this.m_userId   = userId;
      this.m_password = password;
   }


   /**
    * Used when a project root is already at hand; all four strings start null, and getRootName
    * stays null since it has no setter, while path, user id and password can still be set.
    */
   public LoginCmdOptions(PvcsProjectRoot projectRoot)
   {
      this(null, null, null, null);
      this.m_projectRoot = projectRoot;
   }


   public LoginCmdOptions(String rootName, String rootPath)
   {
      this(rootName, rootPath, (String) null, (String) null);
   }


   public LoginCmdOptions(String rootName, String rootPath, String userId)
   {
      this(rootName, rootPath, userId, (String) null);
   }


   public String getRootPath()
   {
      return(this.m_rootPath);
   }


   public String getRootName()
   {
      return(this.m_rootName);
   }


   public void setRootPath(String rootPath)
   {
      m_rootPath = rootPath;
   }


   public String getUserId()
   {
      return(this.m_userId);
   }


   public void setUserId(String userId)
   {
      m_userId = userId;
   }


   public String getPassword()
   {
      return(this.m_password);
   }


   public void setPassword(String password)
   {
      m_password = password;
   }


   public PvcsProjectRoot getProjectRoot()
   {
      return(m_projectRoot);
   }


   private String m_rootName;
   private String m_rootPath;
   private String m_userId;
   private String m_password;
   private PvcsProjectRoot m_projectRoot;
}
