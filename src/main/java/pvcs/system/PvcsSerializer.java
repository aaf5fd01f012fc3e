package pvcs.system;

import java.io.Serializable;

/**
 * Carries the result of a remote service call back to the client, which unwraps it
 * (see ServerConnection and PvcsServiceClient). One instance is kept per session and refilled
 * for each call.
 */
public class PvcsSerializer implements Serializable
{
   private Object m_returnObject;

   public void setReturnObject(Object returnObject)
   {
      m_returnObject = returnObject;
   }

   public Object getReturnObject()
   {
      return m_returnObject;
   }
}
