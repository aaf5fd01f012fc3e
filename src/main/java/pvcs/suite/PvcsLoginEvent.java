/*
 * Carries login state between the login code and its listeners. The root path, user id, password
 * and reason can be changed, so a listener can supply or replace credentials before the login goes
 * on. The first constructor stores the reason twice, so the original survives later setReason
 * calls. The second wraps an extended login source and sets only the credentials and a fixed
 * reason.
 */
package pvcs.suite;

import java.util.EventObject;

import pvcs.event.PvcsLoginEventSource;
import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsLoginSourceEx;

/**
 * Event sent to registered listeners of login activity, carrying the context
 * of the login and the credentials to use.
 */
public class PvcsLoginEvent extends EventObject
{
   private String m_rootPath;
   private String m_userId;
   private String m_password;
   private String m_name;
   private PvcsId m_id;
   /**
    * Current reason, which listeners may replace through setReason; m_originalReason keeps the
    * constructor's value unless setOriginalReason is called.
    */
   private int m_reason;
   private int m_originalReason;
   private String m_modelPassword;
   private String m_sLoginSourceName;
   private boolean m_bSingleSignon;

   public PvcsLoginEvent(String name,
                         String rootPath,
                         PvcsId id,
                         String userId,
                         String password,
                         int reason)
   {
      // Each event gets its own new source object rather than one the caller supplies.
      super(new PvcsLoginEventSource());
      
      m_rootPath = rootPath;
      m_name = name;
      m_id = id;
      m_userId = userId;
      m_password = password;
      m_reason = reason;
      m_originalReason = reason;
      m_sLoginSourceName = null;
      m_bSingleSignon = false;
   }
   
   public PvcsLoginEvent(PvcsLoginSourceEx loginSource,
                         String userId,
                         String password)
   {
      super(loginSource);
      
      m_userId = userId;
      m_password = password;
      // Root path, name, id and model password stay null here and the original reason stays 0,
      // because this constructor sets only these three values.
      m_reason = 7;
   }

   public PvcsLoginSource getPvcsLoginSource()
   {
      // Casts the event source, so this throws ClassCastException if the source is not a
      // PvcsLoginSource.
      return (PvcsLoginSource)getSource();
   }
   
   public int getOriginalReason()
   {
      return m_originalReason;
   }
   
   public void setOriginalReason(int reason)
   {
      m_originalReason = reason;
   }

   public String getModelPassword()
   {
      return m_modelPassword;
   }
   
   public void setModelPassword(String modelPassword)
   {
      m_modelPassword = modelPassword;
   }
   
   public int getReason()
   {
      return m_reason;
   }

   public void setReason(int reason)
   {
      m_reason = reason;
   }

   public PvcsId getId()
   {
      return m_id;
   }

   public String getRootPath()
   {
      return m_rootPath;
   }

   public void setRootPath(String rootPath)
   {
      m_rootPath = rootPath;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      m_name = name;
   }

   public String getUserId()
   {
      return m_userId;
   }
   
   public void setUserId(String userId)
   {
      m_userId = userId;
   }
   
   public String getPassword()
   {
      return m_password;
   }
   
   public void setPassword(String password)
   {
      m_password = password;
   }
   
   public String getLoginSourceName()
   {
      return m_sLoginSourceName;
   }
   
   public void setLoginSourceName(String sLoginSourceName)
   {
      m_sLoginSourceName = sLoginSourceName;
   }
   
   public boolean getSingleSignon()
   {
      return m_bSingleSignon;
   }

   public boolean isSingleSignon()
   {
      return m_bSingleSignon;
   }

   /**
    * Single sign-on can only be switched on; no method here clears it once set.
    */
   public void setSingleSignon()
   {
      m_bSingleSignon = true;
   }
}
