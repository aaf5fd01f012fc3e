/*
 * Extends the add-workfiles options with a start path, optional archive directories and a separate
 * default set of check-in options, all of which can be replaced after construction. The
 * one-argument constructor leaves the directory list null.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.vm.AddWorkfilesCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;

public class AddFilesCmdOptions extends AddWorkfilesCmdOptions {
	protected String m_initialPath;
	protected Vector m_archiveDirs;
	/**
	 * Held apart from the check-in options set through the superclass, so the dialog can keep the
	 * defaults that AddFilesThread fills in as a second reference.
	 */
	protected CheckInCmdOptions m_defaultCheckInCmdOptions;

	public AddFilesCmdOptions(String initialPath) {
		this(initialPath, null);
	}

	public AddFilesCmdOptions(String initialPath, Vector archiveDirs) {
		this.m_initialPath = initialPath;
		this.m_archiveDirs = archiveDirs;
	}

	public String getInitialPath() {
		return m_initialPath;
	}

	public void setInitalPath(String path) {
		m_initialPath = path;
	}

	public Vector getArchiveDirs() {
		return m_archiveDirs;
	}

	public void setArchiveDirs(Vector archiveDirs) {
		this.m_archiveDirs = archiveDirs;
	}

	public CheckInCmdOptions getDefaultCheckInCmdOptions() {
		return m_defaultCheckInCmdOptions;
	}

	public void setDefaultCheckInCmdOptions(
			CheckInCmdOptions defaultCheckInCmdOptions) {
		this.m_defaultCheckInCmdOptions = defaultCheckInCmdOptions;
	}

	/**
	 * Prints the start path and the directories but not the default check-in options.
	 */
	public String toString() {
		return getClass().getName() + "(\n" + super.toString() + ",\n"
				+ "initialPath = " + m_initialPath + ",\n" + "archiveDirs = "
				+ m_archiveDirs + ")\n";
	}
}
