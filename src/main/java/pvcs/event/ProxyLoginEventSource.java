/*
 * Login-source proxy that records setStatus and setUseThis, boxing primitive arguments, so they
 * can be replayed onto a real login source. Its getters return fixed defaults because nothing is
 * stored here.
 */
package pvcs.event;

public class ProxyLoginEventSource extends BaseProxyEventSource
 implements PvcsLoginSource
{
   public void setStatus(int status)
   {
      captureCall("setStatus", new Object[] { new Integer(status) });
   }

   public void setUseThis(String userId, String password, boolean flag)
   {
      captureCall("setUseThis", new Object[] { userId, password, new Boolean(flag) } );
   }

   public int getStatus()
   {
      return 0;
   }

   public String getUserId()
   {
      return null;
   }

   public String getPassword()
   {
      return null;
   }

   public boolean getFlag()
   {
      return false;
   }
}
