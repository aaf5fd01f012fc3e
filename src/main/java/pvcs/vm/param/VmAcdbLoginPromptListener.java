package pvcs.vm.param;

import java.util.EventListener;

import pvcs.exception.PvcsLoginCancelledByUserException;

/**
 * Listener interface for login prompt events that are issued
 * using an acdb.
 */
public interface VmAcdbLoginPromptListener extends EventListener
{
/**
 * Called when a login prompt is requested for an acdb.
 *
 * @param event the event that generated this login prompt request.
 */
  public void acdbLoginPrompt(VmAcdbLoginPromptEvent event)
    throws PvcsLoginCancelledByUserException;
}
