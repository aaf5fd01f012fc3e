package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 Common parameters of the set description commands.
 */
public abstract class SetDescriptionCmdOptions extends VmCmdOptions implements Cloneable
{
  /**
   * These mode values are public and static but not final, so setMode compares against their
   * current values.
   */
  public static int APPEND = 0;
  public static int OVERWRITE = 1;
  private String m_description;
  private int m_mode;
  private boolean m_log;

  /**
   Constructor
   */
  public SetDescriptionCmdOptions()
  {
    // Defaults are an empty description, APPEND mode and logging on.
    this("", APPEND, true);
  }

  /**
   Constructor
   */
  public SetDescriptionCmdOptions(String description, int mode, boolean log)
  {
    // The constructor stores the mode without checking it; only setMode rejects values other than
    // APPEND or OVERWRITE.
    m_description = description;
    m_mode = mode;
    m_log = log;
  }

  /**
   Get the description text that is to be saved in the change description.
   @return Description text that is to be saved in the change description
   */
  public String getDescription()
    { return m_description; }

  /**
   Set the description text that is to be saved in the change description
   */
  public void setDescription(String v)
    { m_description = v; }

  /**
   * Gets the mode attribute of the SetDescriptionCmdOptions object
   *
   * @return   The mode value
   */
  public int getMode()
    { return m_mode; }

  /**
   * Sets the mode attribute of the SetDescriptionCmdOptions object
   *
   * @param v The new mode value
   * @exception IllegalArgumentException if the value is invalid
   */
  public void setMode(int v) throws IllegalArgumentException
	{
		// Only these two modes are accepted. A rejected value leaves the current mode unchanged.
		if (v != APPEND && v != OVERWRITE)
		{
			throw new IllegalArgumentException(
          I18n.getStr(this, "MSG_INVALID_MODE_OPTION",
          "Invalid value for setDescription option \"mode\"."));
		}
		m_mode = v;
  }


  /**
   * Get the log option of the SetDescriptionCmdOptions object
   *
   * @return	Value of the log option
   */
  public boolean getLog()
    { return m_log; }

  /**
   * Sets the log option of the SetDescriptionCmdOptions object
   *
   * @param v Value for the log option
   */
  public void setLog(boolean v)
    { m_log = v; }
}
