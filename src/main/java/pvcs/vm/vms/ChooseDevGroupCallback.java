package pvcs.vm.vms;

import java.util.Vector;

/**
 * The chosen group is written into the chosen buffer. The return value is CANCEL, YES or zero.
 */
public interface ChooseDevGroupCallback
{
  /**
   * Method used to choose a development group.
   * @param archivePath the fully qualified path to the archive for which the
   * development group must be chosen.
   * @param title title for the choose dialog. Tells in general terms the
   * operation looking for the development group.
   * @param groups list containing Strings representing the dev group choices
   * @param chosen string buffer provided by VMS to receive the dev group chosen
   * @return CANCEL for cancel, YES for successful choice events. Zero if
   * questions is to be otherwise answered.
   */
  int call(String archivePath, String title, Vector groups, StringBuffer chosen);
}
