/*
 * Bundles a root path, user id, password and optional Settings for a settings command.
 * Constructors that omit a value leave it null, except that the no-argument one sets the root path
 * to an empty string. clone builds a new instance from the same field references, so the original
 * and the copy share one Settings object.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class SettingsCmdOptions extends PvcsCmdOptions implements Cloneable
{
	private String m_rootPath;
	private String m_userId;
	private String m_password;

	private Settings m_settings;

	public SettingsCmdOptions()
	{
		// The root path starts as an empty string, not null.
		m_rootPath = "";
		m_userId = null;
		m_password = null;
		m_settings = null;
	}

	public SettingsCmdOptions(String p_rootPath, String p_userId, String p_password)
	{
		m_rootPath = p_rootPath;
		m_userId = p_userId;
		m_password = p_password;
		m_settings = null;
	}

	public SettingsCmdOptions(String p_rootPath, String p_userId, Settings p_settings)
	{
		m_rootPath = p_rootPath;
		m_userId = p_userId;
		m_password = null;
		m_settings = p_settings;
	}

	public SettingsCmdOptions(
			String p_rootPath,
			String p_userId,
			String p_password,
			Settings p_settings)
	{
		m_rootPath = p_rootPath;
		m_userId = p_userId;
		m_password = p_password;
		m_settings = p_settings;
	}

	public SettingsCmdOptions(String p_rootPath, String p_userId)
	{
		m_rootPath = p_rootPath;
		m_userId = p_userId;
		m_password = null;
		m_settings = null;
	}

	public String getRootPath()
	{
		return m_rootPath;
	}

	public void setRootPath(String p_rootPath)
	{
		m_rootPath = p_rootPath;
	}

	public String getUserId()
	{
		return m_userId;
	}

	public void setUserId(String p_userId)
	{
		m_userId = p_userId;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String p_password)
	{
		m_password = p_password;
	}

	public Settings getSettings()
	{
		return m_settings;
	}

	public void setSettings(Settings p_settings)
	{
		m_settings = p_settings;
	}

    public synchronized Object clone()
    {
    	// The Settings reference is copied, not the object, so changes made through either
    	// instance's getSettings() are seen by both.
    	return new SettingsCmdOptions(m_rootPath, m_userId, m_password, m_settings);
    }


    public String toString()
    {
		StringBuffer s = new StringBuffer();
		s.append("[");
		s.append(m_rootPath).append(", ");
		s.append(m_userId).append(", ");
		s.append(m_password).append(", ");
		// Printed with the toString Settings inherits, since Settings does not override it.
		s.append(m_settings);
		s.append("]");
		return s.toString();
    }
}
