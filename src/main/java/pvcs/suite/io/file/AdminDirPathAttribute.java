/*
 * Writes an entity's directory path into a buffer from its DIR foundation attribute, prefixing
 * relative values with the parent's path built by the same method recursively.
 */
package pvcs.suite.io.file;

import java.io.File;

import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.MixedFilePath;

public class AdminDirPathAttribute extends DirPathAttribute {

	protected void getDirPath(PvcsEntityCore core, StringBuffer buf) {
		String dir = (String)core.getPvcsAttributeHelper().getFoundationAttribute(PvcsTypeManager.DIR);
		if (dir != null && dir.length() > 0) {
			if (MixedFilePath.isAbsolute(dir)) {
				buf.append(dir);
				return;
			}
			// Relative paths resolve against the parent's path; under the root they go into "pvcsuser"
			PvcsEntity parent = core.getPvcsEntity().getParent();
			if (parent != null) {
				// Marks the buffer length so the later check can tell whether the parent added
				// anything.
				int start = buf.length();
				getDirPath(parent.getCore(), buf);
				if (parent.isA(PvcsTypeManager.ROOT_ATTRID)) {
					buf.append(File.separatorChar);
					buf.append("pvcsuser");
				}
				// If the parent's DIR is empty, nothing was appended, so dir is written without a
				// leading separator.
				if (buf.length() > start) {
					buf.append(File.separatorChar);
				}
			}
			buf.append(dir);
		}
	}
}
