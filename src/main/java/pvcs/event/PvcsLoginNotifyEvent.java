/*
 * Reports a login outcome to PvcsLoginNotifyListener with the user id, client context, reason and
 * whether the user cancelled.
 */
package pvcs.event;

import java.util.EventObject;

public class PvcsLoginNotifyEvent extends EventObject
{
   private Object  m_clientContext;
   private String  m_userId;
   /**
    * These stay false and 0 until set, because the constructor does not take them.
    */
   private boolean m_cancelledByUser;
   private int     m_reason;

   public PvcsLoginNotifyEvent(Object clientContext, String userId)
   {
      // Each event gets its own new PvcsLoginEventSource as source instead of one passed in by the
      // caller.
      super(new PvcsLoginEventSource());
      m_clientContext = clientContext;
      m_userId = userId;
   }

   public String getUserId()
   {
      return m_userId;
   }

   public void setUserId(String userId)
   {
      m_userId = userId;
   }

   public Object getClientContext()
   {
      return m_clientContext;
   }

   public boolean getCancelledByUser()
   {
      return m_cancelledByUser;
   }

   public void setCancelledByUser(boolean cancelledByUser)
   {
      m_cancelledByUser = cancelledByUser;
   }

   public int getReason()
   {
      return m_reason;
   }

   public void setReason(int reason)
   {
      m_reason = reason;
   }

}
