package pvcs.deploy;

import java.net.HttpURLConnection;

import pvcs.deploy.cmd.BaseDeployCmd;
import pvcs.deploy.cmd.CloseProjectCmd;
import pvcs.deploy.cmd.LoginCmd;
import pvcs.deploy.cmd.LogoutCmd;
import pvcs.deploy.cmd.OpenProjectCmd;
import pvcs.deploy.cmd.PingCmd;
import pvcs.deploy.cmd.PublishCmd;
import pvcs.exception.PvcsException;
import pvcs.html.URLString;
import pvcs.suite.DeployCmdOptions;

/**
 * The client side of deployment: asks the deployment server (the mover) whether it answers,
 * sends it a publish request, and builds the URL of its deployment page. Each request is one of
 * the commands of pvcs.deploy.cmd; a request succeeds when the server answers HTTP 200.
 */
public class Deploy
{
	/**
	 * @return true when the deployment server answers.
	 */
	public static boolean Ping(DeployCmdOptions options) throws PvcsException
	{
		return runCmd(new PingCmd(), options);
	}

	/**
	 * Logs into the deployment server, opens the mover project, publishes the map of the
	 * options as their task, closes the project and logs out again.
	 *
	 * @return true when the publish request succeeded.
	 */
	public static boolean Run(DeployCmdOptions options) throws PvcsException
	{
		if (!runCmd(new LoginCmd(), options))
			return false;

		boolean published = false;
		try
		{
			if (runCmd(new OpenProjectCmd(), options))
			{
				published = runCmd(new PublishCmd(), options);
				runCmd(new CloseProjectCmd(), options);
			}
		}
		finally
		{
			runCmd(new LogoutCmd(), options);
		}
		return published;
	}

	/**
	 * The URL of the deployment page for the options: the mover URL (else the server, port and
	 * context of the options) with the project database, the selections and the client's
	 * identification as query parameters.
	 */
	public static String getLaunchURL(DeployCmdOptions options) throws PvcsException
	{
		StringBuffer url = new StringBuffer();
		String moverUrl = options.getMoverURL();
		if (moverUrl != null && moverUrl.length() > 0)
		{
			url.append(moverUrl);
		}
		else
		{
			if (options.getServer() == null || options.getServer().length() == 0)
				throw new DeployException("No deployment server is set.");
			url.append("http://").append(options.getServer());
			if (options.getPort() != null && options.getPort().length() > 0)
				url.append(':').append(options.getPort());
			if (options.getContext() != null && options.getContext().length() > 0)
				url.append('/').append(options.getContext());
		}

		char sep = (url.toString().indexOf('?') < 0) ? '?' : '&';
		sep = addParam(url, sep, "pdbName", options.getPdbName());
		sep = addParam(url, sep, "pdbPath", options.getPdbPath());
		sep = addParam(url, sep, "project", options.getMoverProject());
		sep = addParam(url, sep, "user", options.getUser());
		sep = addParam(url, sep, "selections", options.getSelections());
		sep = addParam(url, sep, "function", options.getFunction());
		sep = addParam(url, sep, "subView", options.getSubView());
		sep = addParam(url, sep, "sideBar", options.getSideBar());
		sep = addParam(url, sep, "addAction", String.valueOf(options.getAddAction()));
		sep = addParam(url, sep, "build", options.getBuild());
		sep = addParam(url, sep, "version", options.getVersion());
		addParam(url, sep, "servletURL", options.getServletURL());
		return url.toString();
	}

	private static char addParam(StringBuffer url, char sep, String name, String value)
	{
		if (value == null || value.length() == 0)
			return sep;
		url.append(sep).append(name).append('=').append(URLString.encodeQuery(value));
		return '&';
	}

	private static boolean runCmd(BaseDeployCmd cmd, DeployCmdOptions options)
	{
		cmd.init(options);
		return cmd.run() == HttpURLConnection.HTTP_OK;
	}
}
