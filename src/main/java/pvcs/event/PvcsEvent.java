/*
 * Serializable base event that names a target listener interface and method as strings, plus
 * optional session and connection ids. The three-argument constructor leaves both ids null, and
 * the setters can fill them in later.
 */
package pvcs.event;

import java.io.Serializable;

public class PvcsEvent implements Serializable
{
   /**
    * Declared here because this class does not extend EventObject; setSource can replace it after
    * construction.
    */
   protected Object source;
   protected String m_listenerInterface;
   protected String m_listenerMethodName;
   protected Long   m_sessionId;
   protected Long   m_connectionId;

   public PvcsEvent(Object source, String listenerInterface, String listenerMethodName)
   {
      this.source = source;
      m_listenerInterface = listenerInterface;
      m_listenerMethodName = listenerMethodName;
   }

   /**
    * The ids are boxed Longs so that null can mean not set.
    */
   public PvcsEvent
   (
      Object source, 
      String listenerInterface, 
      String listenerMethodName, 
      Long   sessionId, 
      Long   connectionId
   )
   {
      this.source = source;
      m_listenerInterface = listenerInterface;
      m_listenerMethodName = listenerMethodName;
      m_sessionId = sessionId;
      m_connectionId = connectionId;
   }

   /**
    * Holds a fully qualified class name, such as pvcs.event.ProgressListener for progress events.
    */
   public String getListenerInterface()
   {
      return m_listenerInterface;
   }

   public String getMethodName()
   {
      return m_listenerMethodName;
   }

   public Long getSessionId()
   {
      return m_sessionId;
   }

   public Long getConnectionId()
   {
      return m_connectionId;
   }

   public void setSessionId(Long sessionId)
   {
      m_sessionId = sessionId;
   }

   public void setConnectionId(Long connectionId)
   {
      m_connectionId = connectionId;
   }

   public void setSource(Object source)
   {
      this.source = source;
   }

   public Object getSource()
   {
      return source;
   }
}
