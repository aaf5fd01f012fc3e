/*
 * Helper interface for editing the toolbar configuration. configureToolbarOpen returns a
 * ConfigureToolbar and can fail with PvcsLockedByOtherException, and save and close both take
 * ConfigureToolbarSaveCloseCmdOptions; the configuration path has its own getter and setter.
 */
package pvcs.suite;

import pvcs.exception.PvcsIoException;

public interface PvcsToolbarItemIo extends PvcsHelper {
	/**
	 * Open the configuration of the toolbar described by the given options.
	 */
	public ConfigureToolbar configureToolbarOpen(ConfigureToolbarOpenCmdOptions args)
				throws PvcsLockedByOtherException;

	public void configureToolbarSave(ConfigureToolbarSaveCloseCmdOptions args) throws PvcsIoException, java.io.IOException;

	public void configureToolbarClose(ConfigureToolbarSaveCloseCmdOptions args);

	public String getToolbarConfigurationPath();

	public void setToolbarConfigurationPath(SetToolbarConfigurationPathCmdOptions args)
								throws PvcsLockedByOtherException;
}
