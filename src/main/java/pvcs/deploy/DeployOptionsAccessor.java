package pvcs.deploy;

import pvcs.suite.PvcsLockedByOtherException;

/**
 * An object that keeps deployment options (a project root) reports and stores them through
 * this interface.
 */
public interface DeployOptionsAccessor
{
	/**
	 * @return the deployment options of this object.
	 */
	public DeployOptions getDeployOptions();

	/**
	 * Stores the deployment options of this object.
	 */
	public void setDeployOptions(DeployOptions deployOptions) throws PvcsLockedByOtherException;
}
