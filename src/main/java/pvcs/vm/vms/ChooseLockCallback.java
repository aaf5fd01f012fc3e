package pvcs.vm.vms;

import java.util.Vector;

/**
 * The value of future selects CHOOSE_LOCK or CHOOSE_FUTURE_LOCK style. The chosen lock is written
 * into the chosen buffer.
 */
public interface ChooseLockCallback
{
  /** Choose-lock style. */
  int CHOOSE_LOCK         = 1;
  /** Choose future lock. */
  int CHOOSE_FUTURE_LOCK  = 2;

  /**
   * Method used to choose a lock, prompting user if needed.
   * @param archivePath The fully qualified path to the archive for which the
   * lock must be chosen.
   * @param title Title for the choose dialog. Tells in general terms the
   * operation looking for the lock.
   * @param locks List of strings representing the lock choices.
   * @param future Choice style, CHOOSE_LOCK or CHOOSE_FUTURE_LOCK.
   * @param chosen String buffer provided by VMS to receive the choice.
   * @return CANCEL (2) for cancel.
   */
  int call(String archivePath, String title, Vector locks, int future,
           StringBuffer chosen);
}
