package pvcs.applet.util;

/**
 * An interface through which the appropriate classes loaded in
 * JVMEnvironment.<clinit> can set the JVMEnvironment object
 *
 *
 */
public interface JVMEnvironmentAccessorInterface
{
	/**
	 * Set the JVMEnvironment object for the appropriate accessor class.
	 */
	public void setJVMEnvironment( JVMEnvironment env );
}
