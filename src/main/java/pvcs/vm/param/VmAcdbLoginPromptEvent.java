package pvcs.vm.param;

import pvcs.event.PvcsLoginPromptEvent;

/**
 * Generated when a user identifier and password for an acdb
 * must be specified to proceed.
 */
public class VmAcdbLoginPromptEvent extends PvcsLoginPromptEvent
{
  /**
   * This flag is not passed to the superclass and starts out false.
   */
  private boolean m_persistable;

/**
 * Constructor: create a new VmAcdbLoginPromptEvent object.
 *
 * @param userId User identifier to use.
 * @param password Password to use.
 * @param acdbName Name of the acdb.
 * @param reason Reason this event is being generated.
 */
  public VmAcdbLoginPromptEvent(String userId, String password, String acdbName, int reason)
  {
    // The last argument is always true for acdb prompts.
    super(userId, password, acdbName, reason, true);
 }

/**
 * Returns the persistable indicator for this object.
 * @return the persistable indicator for this object.
 */
  public boolean isPersistable()
  {
    return m_persistable;
  }

/**
 * Sets the persistable indicator for this object.
 *
 * @param flag The value of the persistable indicator for this object.
 */
  public void setPersistable(boolean flag)
  {
    m_persistable = flag;
  }
}
