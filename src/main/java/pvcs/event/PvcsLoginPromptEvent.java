/*
 * Asks a listener for login details, carrying a description, user id, password, whether the user
 * may be changed, and a reason code. A new PvcsLoginEventSource is its source, reachable through
 * getPvcsLoginSource so a listener can set a status or credentials on it.
 */
package pvcs.event;

import java.util.EventObject;

public class PvcsLoginPromptEvent extends EventObject
{
   private String  m_description;
   private String  m_userId;
   private String  m_password;
   private boolean m_modifiableUser;
   private int     m_reason;
   private int     m_originalReason;

   public PvcsLoginPromptEvent
   (
      String  description,
      String  userId,
      String  password,
      int     reason,
      boolean modifiableUser
   )
   {
      super(new PvcsLoginEventSource());
      // Both reasons start out equal, and setReason later changes only the current one. For
      // example, after a switch from LOGIN_INITIAL 0 to LOGIN_PASSWORD_INVALID 2,
      // getOriginalReason still returns 0.
      m_reason = reason;
      m_originalReason = reason;
      m_description = description;
      m_userId      = userId;
      m_password    = password;
      m_modifiableUser = modifiableUser;
   }

   public int getOriginalReason()
   {
      return m_originalReason;
   }

   public void setOriginalReason(int reason)
   {
      m_originalReason = reason;
   }

   public int getReason()
   {
      return m_reason;
   }

   public void setReason(int reason)
   {
      m_reason = reason;
   }

   public PvcsLoginSource getPvcsLoginSource()
   {
      // The cast holds for the source set by the constructor, a PvcsLoginEventSource that
      // implements PvcsLoginSource through PvcsLoginSourceImp.
      return (PvcsLoginSource)(getSource());
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String s)
   {
      m_description = s;
   }

   public String getUserId()
   {
      return m_userId;
   }

   public void setUserId(String s)
   {
      m_userId = s;
   }

   public String getPassword()
   {
      return m_password;
   }

   public void setPassword(String s)
   {
      m_password = s;
   }

   public boolean getModifiable()
   {
      return m_modifiableUser;
   }

   public void setModifiable(boolean modifiableUser)
   {
      m_modifiableUser = modifiableUser;
   }
}
