/*
 * Plain holder for a login response; the status starts at 0, which equals PROCEED.
 */
package pvcs.event;

public class PvcsLoginSourceImp implements PvcsLoginSource
{
   private int     m_status;
   private String  m_userId;
   private String  m_password;
   private boolean m_flag;

   public void setStatus(int status)
   {
      m_status = status;
   }

   public void setUseThis(String userId, String password, boolean serverOnly)
   {
      // Supplying credentials also sets the status to USE_THIS (2), so no separate setStatus call
      // is needed; serverOnly is the value getFlag returns.
      m_status   = USE_THIS;
      m_userId   = userId;
      m_password = password;
      m_flag     = serverOnly;
   }

   public int getStatus()
   {
      return m_status;
   }

   public String getUserId()
   {
      return m_userId;
   }

   public String getPassword()
   {
      return m_password;
   }

   public boolean getFlag()
   {
      return m_flag;
   }
}
