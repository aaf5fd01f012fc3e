package pvcs.deploy.cmd;

import pvcs.html.URLString;
import pvcs.suite.DeployCmdOptions;

public class LoginCmd extends BaseDeployCmd
{
	public static String CMD_NAME = "Login";

	protected static String LOGIN_CMD_USER_PARAM = "userName";
	protected static String LOGIN_CMD_PASSWD_PARAM = "Password";
	protected static String LOGIN_CMD_LANGCODE_PARAM = "LanguageCode";
	protected static String LOGIN_CMD_CLIENTVER_PARAM = "ClientVersion";
	
	
	protected static String LOGIN_CMD_LANGCODE_VALUE = "enUS";
	protected static String LOGIN_CMD_CLIENTVER_VALUE = "2.0";
	

	/**
	 * Construct a LoginCmd
	 */

	public LoginCmd()
	{
		m_cmdName = CMD_NAME;
	}

	/**
	 * Perform command initialization
	 */

	public void init(DeployCmdOptions options)
	{
		// always turn off password encryption for the login command,
		// no matter what; before the superclass's processing, which
		// puts the encryption flag into the request
		options.getDeployOptions().setPasswordEncryption(false);

		// call our superclass's processing
		super.init(options);

		// now add our special arguments
		addArgs();
	}

	/**
	 * Add the parameter specific to this command to that passed by
	 * the caller
	 */

	protected void addArgs()
	{
		// add the login parameters
		m_params.put(LOGIN_CMD_USER_PARAM, URLString.encodeQuery(m_options.getMoverId()));

		// always pass the clear text password, as we have just turned
		// off encryption for login
		m_params.put(LOGIN_CMD_PASSWD_PARAM, URLString.encodeQuery(m_options.getMoverPassword()));
		m_params.put(LOGIN_CMD_LANGCODE_PARAM, LOGIN_CMD_LANGCODE_VALUE);
		m_params.put(LOGIN_CMD_CLIENTVER_PARAM, LOGIN_CMD_CLIENTVER_VALUE);
	}
}
