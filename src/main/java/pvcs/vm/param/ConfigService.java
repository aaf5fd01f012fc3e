package pvcs.vm.param;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;

/**
 * This interface is used to execute a Vm configuration command and
 * return its value.
 * BEWARE: While this interface is public, note that it is intended
 * for internal use only.
 * @see #configAction(VmsContext, ConfigAction)
 */
public interface ConfigService extends VmsAccess
{
	/**
	 * This public method allows the user to set and get specific
	 * project setup operations described by a <code>ConfigAction</code>.
	 */
	public Object configAction(VmsContext context, ConfigAction action)
		throws pvcs.exception.PvcsException;
	
	/**
	 * This public method is used to open a project configuration for
	 * updating purposes
	 */
	public ConfigureProject configureProjectOpen(VmsContext context, ConfigureProjectOpenCmdOptions options)
		throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, 
				 PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, 
				 VmConfigurationAlreadyLockedException, VmConfigurationOpenedReadOnlyException,
				 VmInvalidParameterException, VmUnableToOpenConfigurationException, 
				 VmUnableToOpenConfigurationWorkItemException, VmException, PvcsException;

	/**
	 * Saves an opened project configuration and returns the resulting
	 * modification time.
	 */
	public java.util.Date configureProjectSave(ConfigureProjectSaveCloseCmdOptions cmdOptions)
		throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, 
				 PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, 
				 VmConfigurationOpenedReadOnlyException, VmInvalidParameterException, 
				 VmUnableToOpenConfigurationException, VmUnableToOpenConfigurationWorkItemException, 
				 VmConfigurationModifiedByOtherException, VmException, PvcsException;

	/**
	 * Closes an opened project configuration.
	 */
	public void configureProjectClose(ConfigureProjectSaveCloseCmdOptions cmdOptions)
		throws IllegalArgumentException, PvcsException;

	/**
	 * This public method returns the database path (accessdb) if one
	 * exists in the configuration.
	 * @param context the <code>VmsContext</code> of the command
	 * @param calledInternally defines whether this action was made from an outside command
	 */
	public String getAccessDbPath(VmsContext context, boolean calledInternally)
		throws PvcsException;
	
	/**
	 * This public method creates a configuration from the default.
	 * @param context the <code>VmsContext</code> of the command
	 * @param options the <code>VmCreateCmdOptions</code> used for the creation
	 */
	public String createFromDefault(VmsContext context, VmCreateCmdOptions options)
		throws PvcsException;

	/**
	 * This public method creates a configuration from an existing one.
	 * @param context the <code>VmsContext</code> of the command
	 * @param options the <code>VmCreateCmdOptions</code> used for the creation
	 */
	public void createFromExisting(VmsContext context, VmCreateCmdOptions options)
		throws PvcsException;
	
	/**
	 * This public method locks the configuration file
	 * @param context the <code>VmsContext</code> of the command
	 */
	public void lockConfig(VmsContext context)
		throws PvcsException;
	
	/**
	 * This public method unlocks the configuration file
	 * @param context the <code>VmsContext</code> of the command
	 */
	public void unlockConfig(VmsContext context)
		throws VmException;
}
