package pvcs.deploy;

import java.io.Serializable;

/**
 * Where and as whom deployment requests are sent: the URL of the mover (deployment server) or
 * its server name, the mover project, the mover user and password, the user and password of
 * the requesting user, the servlet context and whether passwords travel encrypted. A project
 * root stores only the mover URL.
 */
public class DeployOptions implements Cloneable, Serializable
{
	protected String  m_moverUrl;
	protected String  m_moverServer;
	protected String  m_moverProject;
	protected String  m_moverId;
	protected String  m_moverPassword;
	protected String  m_user;
	protected String  m_password;
	protected String  m_project;
	protected String  m_context;
	protected boolean m_passwordEncryption;

	/**
	 * @param access_preference_on true to send passwords encrypted.
	 */
	public DeployOptions(boolean access_preference_on)
	{
		m_passwordEncryption = access_preference_on;
	}

	/**
	 * Options for the mover at the URL, with encrypted passwords.
	 */
	public DeployOptions(String moverUrl)
	{
		this(true);
		m_moverUrl = moverUrl;
	}

	public String getMoverUrl()
	{
		return m_moverUrl;
	}

	public void setMoverUrl(String moverUrl)
	{
		m_moverUrl = moverUrl;
	}

	public String getMoverServer()
	{
		return m_moverServer;
	}

	public void setMoverServer(String server)
	{
		m_moverServer = server;
	}

	public String getMoverProject()
	{
		return m_moverProject;
	}

	public void setMoverProject(String project)
	{
		m_moverProject = project;
	}

	public String getMoverId()
	{
		return m_moverId;
	}

	public void setMoverId(String moverId)
	{
		m_moverId = moverId;
	}

	public String getMoverPassword()
	{
		return m_moverPassword;
	}

	public void setMoverPassword(String password)
	{
		m_moverPassword = password;
	}

	public String getUser()
	{
		return m_user;
	}

	public void setUser(String user)
	{
		m_user = user;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}

	public String getProject()
	{
		return m_project;
	}

	public void setProject(String project)
	{
		m_project = project;
	}

	public String getContext()
	{
		return m_context;
	}

	public void setContext(String context)
	{
		m_context = context;
	}

	public void setPasswordEncryption(boolean encrypt)
	{
		m_passwordEncryption = encrypt;
	}

	/**
	 * The value of the "encrypted" request parameter: "1" when passwords are sent encrypted,
	 * else "0".
	 */
	public String getPasswordEncryptionPropValue()
	{
		return m_passwordEncryption ? "1" : "0";
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.getMessage());
		}
	}

	/**
	 * The passwords are left out.
	 */
	public String toString()
	{
		return "<DeployOptions: moverUrl=" + m_moverUrl + ", moverServer=" + m_moverServer
			+ ", moverProject=" + m_moverProject + ", moverId=" + m_moverId
			+ ", user=" + m_user + ", project=" + m_project + ", context=" + m_context
			+ ", encrypted=" + getPasswordEncryptionPropValue() + ">";
	}
}
