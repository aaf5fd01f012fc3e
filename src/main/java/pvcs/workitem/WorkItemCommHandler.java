/*
 * Reads and writes work items as "Locator" elements. A "type" field tells the kinds apart:
 * TYPE_TEMP marks a TemporaryFile with an optional path, time, location and attribute values, and
 * any other value is a WorkPath namespace sent with its fd and path. readTempFile and
 * writeTempFile close the element themselves for the temporary-file case.
 */
package pvcs.workitem;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class WorkItemCommHandler implements CommClassHandler {

	public static final String TAG = "Locator";
	public static final String PATH_FLD = "path";
	public static final String FD_FLD = "fd";
	public static final String DATE_FLD = "modificationTime";
	public static final String LOC_FLD = "originatingLocation";
	public static final String COUNT_FLD = "numAttributes";

	public static final int TYPE_TEMP = 0;

	public String getTag() {
		return TAG;
	}

	public Object read(CommInputStreamReader reader) throws IOException {
		reader.startElement(TAG);
		String path = reader.readStringField(PATH_FLD);
		// Zero selects a TemporaryFile; any other value is cast to a byte and used as the WorkPath
		// namespace.
		int type = reader.readIntField("type");
		if (type == TYPE_TEMP) {
			// readTempFile reads the remaining fields and ends the element itself.
			return readTempFile(path, reader);
		}
		WorkPath out = new WorkPath(path, (byte) type);
		out.setFd(reader.readIntField(FD_FLD));
		reader.endElement(TAG);
		return out;
	}

	public void write(Object object, CommOutputStreamWriter writer)
		throws IOException
	{
		writer.startElement(TAG);
		// TemporaryFile is tested first; any other object is cast to WorkPath.
		if (object instanceof TemporaryFile) {
			writer.writeField("type", TYPE_TEMP);
			// writeTempFile ends the element itself.
			writeTempFile((TemporaryFile) object, writer);
		} else {
			WorkPath path = (WorkPath) object;
			writer.writeField("type", path.getNamespace());
			writer.writeField(FD_FLD, path.getFd());
			writer.writeField(PATH_FLD, path.getPath());
			writer.endElement(TAG);
		}
	}

	/**
	 *  A null path gives a TemporaryFile whose file name is created when
	 *  first needed.
	 */
	public Object readTempFile(String path, CommInputStreamReader reader)
		throws IOException
	{
		Hashtable attributes = null;
		Date modifiedDate = reader.readDateField(DATE_FLD);
		String originatingLocation = reader.readStringField(LOC_FLD);
		String count = reader.readStringField(COUNT_FLD);
		// No count gives null attributes and no reads, while "0" gives an empty table; with "2",
		// two objects are read, each keyed by its own class, so two of the same class leave one
		// entry.
		int attributesCount = count == null ? 0 : Integer.parseInt(count);
		if (count != null) {
			attributes = new Hashtable(1);
		}
		for (int i = 0; i < attributesCount; i++) {
			Object obj = reader.readObject();
			attributes.put(obj.getClass(), obj);
		}
		reader.endElement(TAG);
		if (path == null) {
			return new TemporaryFile(attributes, modifiedDate, originatingLocation);
		} else {
			return new TemporaryFile(path, attributes, modifiedDate, originatingLocation);
		}
	}

	public void writeTempFile(TemporaryFile file, CommOutputStreamWriter writer)
		throws IOException
	{
		Object[] obj = file.getBasicFields();
		File f = (File) obj[TemporaryFile.TF_FILE];
		// The path is written only once a file is set, so an unnamed temporary file stays unnamed
		// and the receiver generates its own name.
		if (f != null) {
			writer.writeField(PATH_FLD, f.getPath());
		}
		Date date = (Date) obj[TemporaryFile.TF_DATE];
		if (date != null) {
			writer.writeField(DATE_FLD, date.getTime());
		}
		writer.writeField(LOC_FLD, (String) obj[TemporaryFile.TF_LOC]);
		Hashtable table = (Hashtable) obj[TemporaryFile.TF_TABLE];
		if (table != null) {
			Enumeration e = table.keys();
			// written as text so that an empty table arrives as one
			writer.writeField(COUNT_FLD, Integer.toString(table.size()));
			while (e.hasMoreElements()) {
				// Only the values are sent, because the reading side keys each value by its
				// runtime class.
				writer.writeObject(table.get(e.nextElement()));
			}
		}
		writer.endElement(TAG);
	}
}
