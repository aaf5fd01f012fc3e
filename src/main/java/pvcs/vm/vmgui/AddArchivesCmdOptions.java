/*
 * Extends the import-archive options with a start path and an optional list of archive
 * directories, both of which can be replaced after construction. The one-argument constructor
 * leaves the directory list null.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.vm.ImportArchivefilesCmdOptions;

public class AddArchivesCmdOptions extends ImportArchivefilesCmdOptions {
	protected String m_initialPath;
	protected Vector m_archiveDirs;

	public AddArchivesCmdOptions(String initialPath) {
		this(initialPath, null);
	}

	public AddArchivesCmdOptions(String initialPath, Vector archiveDirs) {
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

	/**
	 * Nests super.toString() inside the parentheses and prints one field per line.
	 */
	public String toString() {
		return getClass().getName() + "(\n" + super.toString() + ",\n"
				+ "initialPath = " + m_initialPath + ",\n" + "archiveDirs = "
				+ m_archiveDirs + ")\n";
	}
}
