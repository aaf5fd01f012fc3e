/*
 * Names the text, label and lock choice controls of a lock-choosing form; only the lock choice
 * appears in HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ChooseLockGeneralForm extends PvcsForm
{
  public final static String CHOOSE_LOCK_TEXT = "CHOOSE_LOCK_TEXT";
  public final static String CHOICE_LABEL     = "CHOICE_LABEL";
  public final static String LOCK_LIST_CHOICE = "LOCK_LIST_CHOICE";
  public final static String[] HELPIDS = {
          LOCK_LIST_CHOICE,
         };
}
