package pvcs.vm.param;

import java.util.EventListener;

public interface VmAcdbLoginFailedListener extends EventListener
{
/**
* Name of the listener method for this event.
*/
  public static final String LOGIN_FAILED = "acdbLoginFailed";

  /**
   * The name of this method must match LOGIN_FAILED, because listeners are dispatched by that
   * name.
   */
  public void acdbLoginFailed(VmAcdbLoginFailedEvent event);
}
