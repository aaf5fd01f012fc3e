package pvcs.deploy.cmd;

import pvcs.suite.DeployCmdOptions;

public class PingCmd extends BaseDeployCmd
{
	public static String CMD_NAME = "Ping";
	/**
	 * Construct a PingCmd
	 */

	public PingCmd()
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
	}
}
