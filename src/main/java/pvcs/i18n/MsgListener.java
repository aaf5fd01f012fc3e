/*
 * Callback that MsgProcessor invokes on each registered listener per message.
 */
package pvcs.i18n;

import java.util.EventListener;

public interface MsgListener extends EventListener {

   public abstract void message( MsgEvent event );

}
