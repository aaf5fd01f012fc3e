/*
 * Shared marshalling for file requests: a concrete subclass supplies the tag and the read and
 * write entry points, and calls these helpers to move the common fields. The simple-field helpers
 * handle the parent command fields first, then the current count, total count and entity path. The
 * object-field helpers move the temporary file and the computed work path. Each read helper takes
 * fields in the same order as its write counterpart.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

public abstract class FileRequestCommHandler extends
		CmdRequestCommHandler implements CommClassHandler
{
	public abstract String getTag();

	public abstract Object read(CommInputStreamReader in) throws IOException;

	public void readSimpleFields(FileRequest request, CommInputStreamReader in) throws IOException
	{
		super.readParentFields(request, in);
		// The counts are read after the parent fields, the same order writeSimpleFields emits
		// them.
		request.setCurrentCount(in.readIntField(CURRENT_FLD));
		request.setTotalCount(in.readIntField(TOTAL_FLD));
		request.setEntityPath(in.readStringField(PATH_FLD));
	}

	public void readObjectFields(FileRequest request, CommInputStreamReader in) throws IOException
	{
		// A value of another type fails the cast with ClassCastException, while null passes
		// through unchanged.
		request.setTemporaryFile((TemporaryFile) in.readObject(TEMP_FLD));
		request.setComputedWorkPath((PvcsWorkItem) in.readObject(WORKPATH_FLD));
	}


	public abstract void write(Object o, CommOutputStreamWriter out) throws IOException;

	public void writeSimpleFields(FileRequest request, CommOutputStreamWriter out) throws IOException
	{
		writeParentFields(request, out);
		out.writeField(CURRENT_FLD, request.getCurrentCount());
		out.writeField(TOTAL_FLD, request.getTotalCount());
		out.writeField(PATH_FLD, request.getEntityPath());
	}

	public void writeObjectFields(FileRequest request, CommOutputStreamWriter out) throws IOException
	{
		out.writeObject(TEMP_FLD, request.getTemporaryFile());
		out.writeObject(WORKPATH_FLD, request.getComputedWorkPath());
	}

	public static final String PATH_FLD = "Path";
	public static final String TEMP_FLD = "TempItem";
	public static final String CURRENT_FLD = "ct";
	public static final String TOTAL_FLD = "total";
	public static final String WORKPATH_FLD = "workpath";
	public static final String CWI_FLD = "clientCopy";
}
