package pvcs.suite;

import java.util.EventObject;

/**
 * Event describing a completed login, logout or user switch. When a switch is reported, the old
 * root login id is present. Otherwise it is null.
 */
public class PvcsLoginCompleteEvent extends EventObject
{
   private PvcsId m_rootId;
   private String m_userName;
   private String m_oldUserName;
   
   private Long m_rootLoginId;
   private Long m_oldRootLoginId;
   
   public PvcsLoginCompleteEvent(Object source,
                                 PvcsId rootId,
                                 Long rootLoginId,
                                 String user)
   {
      super(source);
      
      m_userName = user;
      m_rootId = rootId;
      
      m_rootLoginId = rootLoginId;
   }

   public PvcsLoginCompleteEvent(Object source,
                                 PvcsId rootId,
                                 Long rootLoginId,
                                 String user,
                                 Long oldRootLoginId)
   {
      // The old login id is set only through this constructor. The user and the old user name have
      // no getters.
      this(source,
           rootId,
           rootLoginId,
           user);

      m_oldRootLoginId = oldRootLoginId;
   }
   
   /**
    * Return the root for which login has been completed.
    * @return The root for which login has been completed.
    */
   public PvcsProjectRoot getRoot()
   {
      // rootId must be non-null. Otherwise this throws NullPointerException.
      return m_rootId.getLocator().getRoot();
   }

   /**
    * Return the user for which login has been completed.
    * @return The user for which login has been completed.
    */
   public String getUser()
   {
      return m_userName;
   }
   
   public Long getRootLoginId()
   {
      return m_rootLoginId;
   }

   public Long getOldRootLoginId()
   {
      return m_oldRootLoginId;
   }
}
