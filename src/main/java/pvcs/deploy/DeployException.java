package pvcs.deploy;

import pvcs.exception.PvcsException;

/**
 * Thrown when the deployment server cannot be reached or refuses a deployment request.
 */
public class DeployException extends PvcsException
{
	public DeployException(String message)
	{
		super(message);
	}
}
