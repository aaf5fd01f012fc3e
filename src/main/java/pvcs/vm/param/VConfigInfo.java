/*
 * Holds four configuration strings: the configuration file, access database, login sources and
 * server configuration file. The class provides getters, setters, a multi-line toString and a
 * clone built through the constructor.
 */
package pvcs.vm.param;

import java.io.Serializable;

/**
 * Stores the VConfig settings.
 */
public class VConfigInfo implements Cloneable, Serializable
{
	private String m_configFile;
	private String m_accessDb;
	private String m_loginSources;
	private String m_serverConfigFile;
	
	/**
	 * Null arguments are stored as empty strings.
	 */
	public VConfigInfo(String configFilename, String accessDbName, 
		String loginSources, String serverConfig)
	{
		// Each null argument becomes an empty string, so an object just built never returns null
		// from its getters.
		if (configFilename == null)
		{
			configFilename = "";
		}
		m_configFile = configFilename;
		
		if (accessDbName == null)
		{
			accessDbName = "";
		}
		m_accessDb = accessDbName;
		
		if (loginSources == null)
		{
			loginSources = "";
		}
		m_loginSources = loginSources;
		
		if (serverConfig == null)
		{
			serverConfig = "";
		}
		m_serverConfigFile = serverConfig;
	}

	public String getConfigurationFile()
	{
		return(m_configFile);
	}

	public String getAccessDatabase()
	{
		return(m_accessDb);
	}

	public String getLoginSources()
	{
		return(m_loginSources);
	}

	public String getServerConfigFile()
	{
		return(m_serverConfigFile);
	}

	/**
	 * The setters store their value as given, without the null-to-empty mapping, so a getter can
	 * return null after a setter is passed null.
	 */
	public void setConfigurationFile(String configFilename)
	{
		m_configFile = configFilename;
	}

	public void setAccessDatabase(String accessDbName)
	{
		m_accessDb = accessDbName;
	}

	public void setLoginSources(String loginSources)
	{
		m_loginSources = loginSources;
	}

	public void setServerConfigFile(String serverConfig)
	{
		m_serverConfigFile = serverConfig;
	}

	public String toString()
	{
		return(new StringBuffer()
			.append("VConfigInfo(\n")
			.append("config filename = ").append(m_configFile).append(",\n")
			.append("access db name = ").append(m_accessDb).append(",\n")
			.append("login sources = ").append(m_loginSources).append(",\n")
			.append("server config file = ").append(m_serverConfigFile)
			.append(")")
			.toString());
	}
		
	/**
	 * Returns a new object that is a copy of this one.
	 */
	public synchronized Object clone()
	{
		// Because the copy goes through the constructor, a null stored by a setter comes back as
		// an empty string in the clone; for example, an access database set to null clones to "".
		return(new VConfigInfo(m_configFile, m_accessDb, m_loginSources, 
			m_serverConfigFile));
	}
}
