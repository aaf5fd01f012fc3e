/*
 * Wraps one file so that PvcsFileLib.deleteFile can run on it as a Runnable task.
 */
package pvcs.io.file;

import java.io.File;

public class FileDelete implements Runnable {
	protected File m_file;

	public FileDelete(File file) {
		m_file = file;
	}

	public void delete() {
		PvcsFileLib.deleteFile(m_file);
	}

	public void run() {
		delete();
	}
}
