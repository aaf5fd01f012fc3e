/*
 * A work item backed by a local file whose path is either given at construction or generated by
 * getFile on first use. The streams read and write that file, and postRead deletes it after every
 * read, so it can serve as a copy source once. Attributes, modification time and originating
 * location are kept in fields, falling back to a stat of the file or its path when unset.
 * getBasicFields exposes the four fields by the TF_ indexes, which equals and WorkItemCommHandler
 * rely on.
 */
package pvcs.workitem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.cmd.FileChooserElement;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.PvcsFileDirect;
import pvcs.util.EqualityTester;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;

/**
 * A work item backed by a local temporary file; a unique temporary name is
 * created when no file was given.
 */
public class TemporaryFile extends WorkItem {

	/**
	 * Slots in the getBasicFields array; WorkItemCommHandler.writeTempFile reads them by the same
	 * indexes.
	 */
	protected static final int TF_FILE = 0;
	protected static final int TF_DATE = 1;
	protected static final int TF_LOC = 2;
	protected static final int TF_TABLE = 3;

	/**
	 * Null until a path is given or getFile creates a unique temporary name.
	 */
	protected File m_file;
	protected Hashtable m_attributes = null;
	protected Date m_modificationTime;
	protected String m_originatingLocation;

	public TemporaryFile() {
	}

	public TemporaryFile(File file) {
		this();
		m_file = file;
	}

	public TemporaryFile(String path) {
		this(new File(path));
	}

	public TemporaryFile(Hashtable attributes,
						 Date modificationTime,
						 String originatingLocation)
	{
		this();
		m_attributes = attributes;
		m_modificationTime = modificationTime;
		m_originatingLocation = originatingLocation;
	}

	public TemporaryFile(String file,
						 Hashtable attributes,
						 Date modificationTime,
						 String originatingLocation)
	{
		this(file);
		m_attributes = attributes;
		m_modificationTime = modificationTime;
		m_originatingLocation = originatingLocation;
	}

	public TemporaryFile(File file,
						 Hashtable attributes,
						 Date modificationTime,
						 String originatingLocation)
	{
		this(file);
		m_attributes = attributes;
		m_modificationTime = modificationTime;
		m_originatingLocation = originatingLocation;
	}

	public InputStream getInputStream() throws IOException {
		// Goes through getFile, so opening a stream creates the temporary name if none exists yet.
		return new FileInputStream(getFile());
	}

	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(getFile());
	}

	public void postRead(boolean error) {
		// The file is removed after each read, whether or not it failed, so its contents can be
		// read only once.
		m_file.delete();
	}

	public Hashtable getAttributes() {
		return m_attributes;
	}

	public Object getAttribute(Class attrClass) {
		return m_attributes == null ? null : m_attributes.get(attrClass);
	}

	public void setAttributes(Hashtable attributes) {
		m_attributes = attributes;
	}

	public Date getModificationTime() {
		// A stored time takes precedence; otherwise the time comes from a stat of the file, and an
		// I/O failure gives null.
		if (m_modificationTime != null) {
			return m_modificationTime;
		} else {
			try {
				return new PvcsFileDirect(getFile().getPath()).stat(false).getModTime();
			} catch (IOException ioe) {
			} catch (PvcsIoException pvcsioe) {
			}
		}
		return null;
	}

	public void setModificationTime(Date date) {
		m_modificationTime = date;
	}

	public String getOriginatingLocation() {
		// Falls back to the file path, which can create a temporary name as a side effect.
		return m_originatingLocation == null ?
			getPath() : m_originatingLocation;
	}

	public void setOriginatingLocation(String originatingLocation) {
		m_originatingLocation = originatingLocation;
	}

	public String getPath() {
		return getFile().getPath();
	}

	/**
	 * The operation is ignored; every operation gets the same file.
	 */
	public File getFile(int operation) {
		return getFile();
	}

	public void closeFile() {
	}

	public void delete() {
		new File(getPath()).delete();
	}

	public File getFile() {
		if (m_file == null) {
			// The name comes from UniqueFiles.tempName and is kept, so later calls return the same
			// file.
			m_file = new PvcsFileDirect(UniqueFiles.tempName());
		}
		return m_file;
	}

	/**
	 * Returns a fresh array holding m_file as it is, possibly null and without creating a name, so
	 * callers may overwrite its slots.
	 */
	protected Object[] getBasicFields() {
		Object[] out = new Object[4];
		out[TF_FILE] = m_file;
		out[TF_DATE] = m_modificationTime;
		out[TF_LOC] = m_originatingLocation;
		out[TF_TABLE] = m_attributes;
		return out;
	}

	public boolean equals(Object object) {
		if (!(object instanceof TemporaryFile)) {
			return false;
		}
		TemporaryFile tf = (TemporaryFile) object;
		File file = m_file;
		File tfFile = tf.m_file;
		// Two files match when both are null or their canonical paths agree; the file slot is then
		// cleared so that only time, location and attributes go to EqualityTester.
		if (file == null) {
			if (tfFile != null) {
				return false;
			}
		} else {
			if (tfFile == null) {
				return false;
			} else {
				if (!MixedFilePath.sameCanonicalPath(file.getPath(),
												tfFile.getPath()))
				{
					return false;
				}
			}
		}
		Object[] out0 = getBasicFields();
		Object[] out1 = tf.getBasicFields();
		out0[TF_FILE] = null;
		out1[TF_FILE] = null;
		return EqualityTester.equals(out0, out1);
	}

	/**
	 * The hash comes from the attributes alone, which equals also compares; null attributes give a
	 * fixed constant.
	 */
	public int hashCode() {
		if (m_attributes == null) {
			return 70526688;
		} else {
			return m_attributes.hashCode();
		}
	}

	public String toString() {
		String attrStr = "";
		if (m_attributes != null) {
			// Only attribute values are listed, not their keys, and the file path is not shown.
			Enumeration e = m_attributes.elements();
			while(e.hasMoreElements()) {
				Object obj = e.nextElement();
				attrStr += ", " + obj;
			}
		}
		return "TempFile, Mod Time: " + m_modificationTime +
			", Orig Location: " + m_originatingLocation +
			", attrs: " + attrStr;
	}

	public void setFileChooserElement(FileChooserElement element) {}

	public FileChooserElement getFileChooserElement() {
		return null;
	}
}
