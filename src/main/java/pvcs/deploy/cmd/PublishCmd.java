package pvcs.deploy.cmd;

import java.util.Date;

import pvcs.html.URLString;
import pvcs.suite.DeployCmdOptions;

public class PublishCmd extends BaseDeployCmd
{
	public static String CMD_NAME = "Publish2";

	public static String PUBLISH_CMD_MAP_ID_PARAM = "publishMapId";
	public static String PUBLISH_CMD_ASSEST_ID_PARAM = "assetId";
	public static String PUBLISH_CMD_OPTIONS_PARAM = "options";
	public static String PUBLISH_CMD_TASKNAME_PARAM = "taskName";
	public static String PUBLISH_CMD_STARTTIME_PARAM = "startTime";
	public static String PUBLISH_CMD_FREQUENCY_PARAM = "frequency";
	public static String PUBLISH_CMD_EMAIL_CODE_PARAM = "emailCode";
	public static String PUBLISH_CMD_EMAIL_ADDRESS_PARAM = "emailAddress";
	public static String PUBLISH_CMD_REQUEST_NUM_PARAM = "RequestNumber";
		
	protected static String PUBLISH_ASSEST_ID_VALUE = "0";
	protected static String PUBLISH_CMD_OPTIONS_VALUE = "0";
	protected static String PUBLISH_CMD_FREQUENCY_VALUE = "";
	protected static String PUBLISH_CMD_EMAIL_CODE_VALUE = "1";
	protected static String PUBLISH_CMD_EMAIL_ADDRESS_VALUE = "";
	protected static String PUBLISH_CMD_REQUEST_NUM_VALUE = "";
	

	/**
	 * Construct a PublishCmd
	 */

	public PublishCmd()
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
		// add map name
		m_params.put(PUBLISH_CMD_MAP_ID_PARAM, URLString.encodeQuery(m_options.getMap()));
		
		// add the asset id
		m_params.put(PUBLISH_CMD_ASSEST_ID_PARAM, PUBLISH_ASSEST_ID_VALUE);
		
		// add the option
		m_params.put(PUBLISH_CMD_OPTIONS_PARAM, PUBLISH_CMD_OPTIONS_VALUE);

		// add the task name
		m_params.put(PUBLISH_CMD_TASKNAME_PARAM, URLString.encodeQuery(m_options.getTask()));
		
		// add the start time which is current time in milisecond
		m_params.put(PUBLISH_CMD_STARTTIME_PARAM, new Long((new Date().getTime())).toString());

		// add the frequency param
		m_params.put(PUBLISH_CMD_FREQUENCY_PARAM, PUBLISH_CMD_FREQUENCY_VALUE);
		
		// add the emailCode param
		m_params.put(PUBLISH_CMD_EMAIL_CODE_PARAM, PUBLISH_CMD_EMAIL_CODE_VALUE);
		
		// add emailAddress 
		m_params.put(PUBLISH_CMD_EMAIL_ADDRESS_PARAM, PUBLISH_CMD_EMAIL_ADDRESS_VALUE);
		
		// add RequestNumber
		m_params.put(PUBLISH_CMD_REQUEST_NUM_PARAM, PUBLISH_CMD_REQUEST_NUM_VALUE);
		
	}
}
