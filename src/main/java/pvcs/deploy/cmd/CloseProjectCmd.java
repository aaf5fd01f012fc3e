package pvcs.deploy.cmd;

import pvcs.suite.DeployCmdOptions;

public class CloseProjectCmd extends BaseDeployCmd
{
	public static String CMD_NAME = "CloseProject";

	/**
	 * Construct a CloseProjectCmd
	 */

	public CloseProjectCmd()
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

	private void addArgs()
	{
	}
}
