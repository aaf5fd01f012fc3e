package pvcs.vm.vms;

/**
 * The condition is passed as an immutable String, so the user's expression cannot be written back
 * through it.
 */
public interface ConfigConditionCallback
{
  /**
   * Method called to prompt for predicates.
   * @param condition buffer to receive the conditional expression provided by
   * the user.
   * @return Callbacks.OK on all except "cancel", where Callbacks.CANCEL is
   * returned.
   */
  int call(String condition);
}
