package pvcs.deploy.cmd;

import pvcs.suite.DeployCmdOptions;

public class LoginMerantCmd extends LoginCmd
{
	public static String CMD_NAME = "Login";

	public static String LOGIN_MERANT_CMD_USER_PARAM = "AuthProject";

	/**
	 * Construct a LoginMerantCmd
	 */

	public LoginMerantCmd()
	{
		m_cmdName = CMD_NAME;
	}

	/**
	 * Perform command initialization
	 */

	public void init(DeployCmdOptions options)
	{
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
		// add the base login paramaters
		super.addArgs();
	}
}
