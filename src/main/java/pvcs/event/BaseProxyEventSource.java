/*
 * Records method calls as name-and-argument pairs and later replays them in recorded order on
 * another object through PvcsReflect.reflectCall, so a subclass only has to turn each interface
 * call into a captureCall.
 */
package pvcs.event;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import pvcs.util.PvcsReflect;

public abstract class BaseProxyEventSource implements
   PvcsProxyEventSource
{
   /**
    * Each element is an Object[] laid out as {String name, Object[] args}, which playbackCalls
    * reads back by index 0 and 1.
    */
   protected Vector m_methodsToInvoke = new Vector();

   public void playbackCalls(Object impl)
      throws PvcsCallbackException
   {
      // Replay stops at the first call whose target throws, and that exception is wrapped in
      // PvcsCallbackException while calls already replayed stay applied. The list is not cleared,
      // so a second playback repeats every call.
      int numMethods = m_methodsToInvoke.size();
      for (int i = 0; i < numMethods; i++)
      {
         Object[] info = (Object[])m_methodsToInvoke.elementAt(i);
         String methodName = (String)info[0];
         Object[] methodArgs = (Object[])info[1];

         try
         {
            PvcsReflect.reflectCall(impl, methodName, methodArgs);
         }
         catch (InvocationTargetException e)
         {
            throw new PvcsCallbackException(e);
         }
      }
   }

   protected void captureCall(String methodName, Object[] methodArgs)
   {
      Object[] info = { methodName, methodArgs };
      m_methodsToInvoke.addElement(info);
   }

}
