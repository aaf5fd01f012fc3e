package pvcs.deploy.cmd;

import pvcs.html.URLString;
import pvcs.suite.DeployCmdOptions;

public class OpenProjectCmd extends BaseDeployCmd
{
	public static String CMD_NAME = "OpenProject";

	public static String OPENPROJECT_CMD_PROJECT_NAME = "ProjectName";

	/**
	 * Construct an OpenProjectCmd
	 */

	public OpenProjectCmd()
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
		// add the project name
		m_params.put(OPENPROJECT_CMD_PROJECT_NAME, URLString.encodeQuery(m_options.getMoverProject()));
	}
}
