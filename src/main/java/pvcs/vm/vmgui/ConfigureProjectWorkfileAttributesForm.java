package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Attributes that should be set on workfiles after they are checked in.
 */
public interface ConfigureProjectWorkfileAttributesForm extends PvcsForm
{
  /** Group Box which holds after checkin attributes */
  public static final String AFTER_CHECKIN_GB             = "AFTER_CHECKIN_GB";
  /** Where the user elects to delete the workfile (and not hold a lock on the revision) after
   *  checking it in */
  public static final String DELETE_RB                    = "DELETE_RB";
  /** Where the user elects to keep the workfile and hold a lock on the revision after
   * checking it in */
  public static final String KEEP_WRITABLE_RB             = "KEEP_WRITABLE_RB";
  /** Where the user elects to keep the workfile read only after
   * checking it in */
  public static final String KEEP_READONLY_RB             = "KEEP_READONLY_RB";
  /** Empty array.  No help is currently associated with this control. */
  public static final String HELPIDS[]                    = new String[]
  {
  };
 }
