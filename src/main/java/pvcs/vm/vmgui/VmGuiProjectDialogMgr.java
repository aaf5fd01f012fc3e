package pvcs.vm.vmgui;

import java.awt.Frame;
import java.io.IOException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsIoException;
import pvcs.gui.PvcsDialogMgr;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.SetToolbarConfigurationPathCmdOptions;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.SetUID;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.vms.Mutex;

/**
 * The <code>ProjectDialogMgr</code> for a standalone ChangeMan Version Manager application which
 * delegates to a {@link VmGuiProjectDialog} to do the work.
 */
public class VmGuiProjectDialogMgr extends PvcsDialogMgr {
	protected VmGuiProjectDialog m_dialog;
	/**
	 * The project properties command options to use with this dialog manager.
	 */
	protected ProjectPropertiesCmdOptions m_options;
	
	/**
	 * The tool configuration path at the time the options were set, used to detect changes.
	 */
	protected String m_origToolConfigPath;
	
	/**
	 * Creates the manager with a {@link VmGuiProjectDialog} parented to the active frame.
	 * 
	 * @param options
	 *            The command options to use with this and the {@link VmGuiProjectDialog} dialog.
	 */
	public VmGuiProjectDialogMgr(ProjectPropertiesCmdOptions options) {
		super(new VmGuiProjectDialog(options));
		m_options = options;
		// The tool path is captured at construction and on setOptions. The dialog writes the
		// user's edit into the same options object, so this copy is the only baseline for
		// detecting a change.
		m_origToolConfigPath = m_options.getToolConfigFilePath();
	}

	/**
	 * Creates the manager with a {@link VmGuiProjectDialog} parented to the given frame.
	 * 
	 * @param pParent
	 *            <code>Frame</code> The main frame for a window at the top level.
	 * @param options
	 *            The command options to use with this and the {@link VmGuiProjectDialog} dialog.
	 */
	public VmGuiProjectDialogMgr(Frame pParent, ProjectPropertiesCmdOptions options) {
		super(new VmGuiProjectDialog(pParent, options));
		m_options = options;
		m_origToolConfigPath = m_options.getToolConfigFilePath();
	}
	
	/**
	 * A convenience method that sets the options on this and on the dialog managed. This way it is
	 * straight-forward to re-use a project dialog manager/dialog for multiple VM projects.
	 * 
	 * @param options
	 *            The new options for a new VM area that must configured within the dialog.
	 */
	public void setOptions(ProjectPropertiesCmdOptions options) {
		m_options = options;
		m_origToolConfigPath = m_options.getToolConfigFilePath();
		((VmGuiProjectDialog) getDialog()).setOptions(options);
	}
	
	/**
	 * Called when the dialog is closed out with OK. Saves the work path results and then applies
	 * any changed project properties.
	 * 
	 * @return <code>boolean</code> A flag to indicate success or failure of the update to the
	 *         transaction.
	 */
	public boolean saveResults() {
		String errmsg = null;

		// Work paths are saved first. If that fails, the project properties are left untouched.
		if(!((VmGuiProjectDialog) getDialog()).getWorkPathDialogMgr().saveResults()) {
			return false;
		}
		VmProject project = m_options.getProject();

		synchronized(Mutex.mutex) {
			try {
				SetUID.switchToEffectiveUID();
				String oldConfigPath = project.getConfigPath();
				String newConfigPath = m_options.getConfigFilePath();
				boolean configChanged = isDifferent(oldConfigPath, newConfigPath);

				// check to see if there's a problem with the archive dir.
				String oldArchiveDir = project.getArchiveDir();
				String newArchiveDir = m_options.getArchiveDir();

				boolean archiveChanged = isDifferent(oldArchiveDir, newArchiveDir);
				if(archiveChanged) {
					// A case-sensitivity problem with the parent only raises a warning; the save
					// continues.
					String caseMsg = m_options.caseSensitiveParentCheck();
					if(caseMsg != null) {
						MsgProcessor.getMsgProcessor().show(caseMsg, MsgProcessor.WARNING);
					}
				}
				String newToolPath = m_options.getToolConfigFilePath();
				boolean toolbarChanged = m_options.isProjectDatabase() && isDifferent(m_origToolConfigPath, newToolPath);
				// When nothing changed, the method returns without starting a transaction.
				if(!archiveChanged && !configChanged && !toolbarChanged) {
					return true;
				}
				PvcsTransactionIo tio = project.getTransaction();
				// The caller's transaction state is recorded so that an enclosing transaction is
				// neither committed nor disturbed. endTransaction still runs in every case.
				boolean intio = tio.inTransaction();
				tio.beginTransaction();
				try {
					if(configChanged) {
						project.setConfig(newConfigPath, project.isConfigMaster(), project.doesConfigInherit());
					}
					if(archiveChanged) {
						project.setArchiveDir(newArchiveDir);
					}
					if(!intio) {
						// Commit only if no transaction was already in progress.
						tio.saveChanges();
					}
				} catch(PvcsLockedByOtherException lboe) {
					errmsg = I18n
									.getStr(this,
											"LOCKED_BY_OTHER",
											"ChangeMan Version Manager could not access this project, {0}, because is in use by another user. Try to access this project at a later time.",
											m_options.getProjectName());
				} catch(PvcsIoException pe) {
					errmsg = I18n.getStr(this,
										 "PVCS_IO_EXCEPTION",
										 "ChangeMan Version Manager could not access this project, {0}.",
										 m_options.getProjectName());
				} catch(IOException ie) {
					errmsg = I18n.getStr(this,
										 "PVCS_IO_EXCEPTION",
										 "ChangeMan Version Manager could not access this project, {0}.",
										 m_options.getProjectName());
				} finally {
					tio.endTransaction();
				}
				// The config file is created even when the transaction failed. A creation error
				// replaces any earlier message.
				VmSvcConfig configSvcs = VmTypeManager.getVmServices(project).getVmSvcConfig();
				if(!isEmpty(newConfigPath) && !configSvcs.exists(newConfigPath)) {
					try {
						configSvcs.create(newConfigPath);
					} catch(IOException ioe) {
						errmsg = I18n
										.getStr(this,
												"CANT_CREATE_CONFIG_FILE",
												"ChangeMan Version Manager could not create the configuration file, \"{0}\". You may not have sufficient privileges for this location. Please contact your Serena administrator for further assistance.",
												newConfigPath);
					}
				}

				// Only update the tool configuration path if it changed.
				if(toolbarChanged) {
					try {
						SetToolbarConfigurationPathCmdOptions options = new SetToolbarConfigurationPathCmdOptions(
										newToolPath);
						PvcsSelectionSet selset = new PvcsSelectionSet();
						selset.appendSelection(m_options.getProject());
						SuiteCmdSet.getCmdSet().setToolbarConfigurationPath(options, selset);
						VmGuiApp.getApp().updateUserTools();
					} catch(PvcsLockedByOtherException lboe) {
						errmsg = I18n
										.getStr(this,
												"TOOL_CONFIG_LOCKED_BY_OTHER",
												"ChangeMan Version Manager could not access this tool configuration file, {0}, because is in use by another user. Try to access this tool configuration file at a later time.",
												newToolPath);
					} catch(PvcsIoException pe) {
						errmsg = I18n
										.getStr(this,
												"TOOL_CONFIG_IO_EXCEPTION",
												"ChangeMan Version Manager could not access this tool configuration file, {0}.",
												newToolPath);
					} catch(IOException ie) {
						errmsg = I18n
										.getStr(this,
												"TOOL_CONFIG_IO_EXCEPTION",
												"ChangeMan Version Manager could not access this tool configuration file, {0}.",
												newToolPath);
					}
				}

				// Report the last error if the changes were not successful.
				if(errmsg != null) {
					MsgProcessor.getMsgProcessor().show(errmsg, MsgProcessor.ERROR);
					return false;
				}
				return true;
			} finally {
				SetUID.switchToRealUID();
			}
		}
	}

	/**
	 * A simple check if two strings are different from each other simplified to account for blank
	 * space, ie null should be treated as equal to "".
	 * 
	 * @param oldValue
	 *            The old value to check.
	 * @param newValue
	 *            The new value to check.
	 * @return boolean if the strings are different
	 */
	protected static boolean isDifferent(String oldValue, String newValue) {
		// Blank and null values count as equal, so "" to null is no change. A non-blank old value
		// is compared exactly, so differences in case or trailing spaces count as changes.
		if(isEmpty(oldValue)) {
			return !isEmpty(newValue);
		} else {
			return !oldValue.equals(newValue);
		}
	}

	/**
	 * Checks weather a supplied <code>String</code> contains blank space or nothing.
	 * 
	 * @param str
	 *            The string to check for empty-ness.
	 * @return <code>boolena</code> Flag to indicate if the string is (effectively) emtpy or not.
	 */
	protected static boolean isEmpty(String str) {
		if(str == null) {
			return true; // map null to the empty string as well.
		}
		int size = str.length();
		for(int i = 0; i < size; ++i) {
			// Whitespace is detected with Character.isWhitespace, so tabs and newlines count as
			// empty as well as spaces.
			if(!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}


}
