/*
 * Serializable recorder whose playbackCalls applies the recorded calls to the given object.
 */
package pvcs.event;

import java.io.Serializable;

public interface PvcsProxyEventSource extends Serializable
{
   public void playbackCalls(Object o)
      throws PvcsCallbackException;
}
