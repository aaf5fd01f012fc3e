/*
 * Worker that asks UniqueFiles.tempName for a name, fails with a RuntimeException if that file
 * already exists, writes one line to it, holds it for 100 ms and then deletes it.
 */
package pvcs.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import pvcs.util.UniqueFiles;

class TempThread extends Thread {

	protected int m_nFiles;

	public TempThread(int nFiles) {
		m_nFiles = nFiles;
	}

	public void run() {
		for(int i = 0; i < m_nFiles; i++) {
			File temp = new File(UniqueFiles.tempName());
			Object state = null;
			try {
				if(temp.exists()) {
					throw new RuntimeException("Error, file not unique: " +
											   temp.getPath());
				}
				else {
					FileOutputStream os = new FileOutputStream(temp);
					// Auto-flush makes println push the text through before the underlying stream
					// is closed, since the writer itself is never closed.
					PrintWriter writer = new PrintWriter(os, true);
					writer.println("Hello");
					os.close();
				}
				// let some other threads try these files
				sleep(100);
			}
			catch(IOException ex) {
				ex.printStackTrace();
				// A write failure stops this thread's loop, and finally still deletes the file.
				break;
			}
			catch(InterruptedException ignored) {
			}
			finally {
				temp.delete();
			}
		}
	}

}
