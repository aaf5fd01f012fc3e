/*
 * Converts a CopyWorkItem to and from a tagged element stream under the tag File. write records
 * the touch flag, the source's modification time and originating location, a count when it has an
 * attribute table, both work items, the table's FileAttributeFlags entry, and the contents as
 * character data when the source is a plain file; read takes them back in the same order. read
 * rebuilds the object through the protected stream constructor with compression off, so the
 * destination is written while reading.
 */
package pvcs.workitem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.file.FileAttributeFlags;
import pvcs.util.XmlDataStringConverter;

public class CopyWorkItemCommHandler implements CommClassHandler {

	public static final String TAG = "File";
	public static final String FLD_MODTIME = "modificationTime";
	public static final String FLD_ORIGLOC = "originatingLocation";
	public static final String FLD_TOUCH = "touch";
	public static final String FLD_SRC = "src";
	public static final String FLD_DST = "dest";
	public static final String FLD_FLGS = "flags";
	public static final String FLD_DATA = "data";

	/**
	 * Loaded on first use and cached; it is the key under which FileAttributeFlags sit in an
	 * attribute table.
	 */
	static Class fileAttributeFlagsClass;

	public String getTag() {
		return TAG;
	}

	public Object read(CommInputStreamReader reader) throws IOException {
		reader.startElement(TAG);
		boolean touch = reader.readBoolField(FLD_TOUCH);
		Date modtime = reader.readDateField(FLD_MODTIME);
		String origin = reader.readStringField(FLD_ORIGLOC);
		// Only whether the count is present matters; its value is discarded.
		boolean hasTable = reader.readStringField(WorkItemCommHandler.COUNT_FLD) != null;

		WorkItem src = (WorkItem) reader.readObject(FLD_SRC);
		WorkItem dst = (WorkItem) reader.readObject(FLD_DST);

		FileAttributeFlags flags =
			(FileAttributeFlags) reader.readObject(FLD_FLGS);
		InputStream stream = null;
		// The table is created when flags arrived or the sender had a table; only the flags entry
		// is carried across, never other attributes.
		Hashtable table = (flags != null || hasTable) ? new Hashtable(1) : null;
		if (flags != null) {
			table.put((fileAttributeFlagsClass == null ?
					   fileAttributeFlagsClass =
					   loadClass("pvcs.io.file.FileAttributeFlags") :
					   fileAttributeFlagsClass), flags);
		}
		String data = reader.readCDATAField(FLD_DATA);
		if (data != null) {
			stream = XmlDataStringConverter.toInputStream(data);
		}

		// Compression is off because the contents arrive as plain character data; with a null
		// stream the destination is not written.
		CopyWorkItem out = new CopyWorkItem(src, dst, touch, table, modtime,
											origin, stream, false);
		reader.endElement(TAG);
		return out;
	}

	public void write(Object object, CommOutputStreamWriter writer)
		throws IOException
	{
		writer.startElement(TAG);
		CopyWorkItem cwi = (CopyWorkItem) object;
		PvcsWorkItem src = cwi.getSource();

		writer.writeField(FLD_TOUCH, cwi.getTouch());

		// Metadata is read from the source at write time, not from the values the CopyWorkItem
		// captured.
		Date date = src.getModificationTime();
		if (date != null) {
			writer.writeField(FLD_MODTIME, date.getTime());
		}
		writer.writeField(FLD_ORIGLOC, src.getOriginatingLocation());
		Hashtable table = src.getAttributes();
		FileAttributeFlags flags = null;
		if (table != null) {
			// the count is written as text so that an empty table arrives as one
			writer.writeField(WorkItemCommHandler.COUNT_FLD, Integer.toString(table.size()));
			flags = (FileAttributeFlags)
				table.get(fileAttributeFlagsClass == null ?
						  fileAttributeFlagsClass =
						  loadClass("pvcs.io.file.FileAttributeFlags") :
						  fileAttributeFlagsClass);
		}
		writer.writeObject(FLD_SRC, src);
		writer.writeObject(FLD_DST, cwi.getDestination());
		writer.writeObject(FLD_FLGS, flags);
		// Only a plain file has contents to send.
		if (src.getFile(3).isFile()) {
			writer.writeCDATAField(FLD_DATA, src.getInputStream());
		}
		writer.endElement(TAG);
	}

	/**
	 * Turns a missing class into an Error, so callers need no checked-exception handling.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
