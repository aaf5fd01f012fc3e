/*
 * Marshals a CancelCmdRequest inside a "CancelRequest" element using only the inherited request
 * fields; nothing cancel-specific goes on the wire.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CancelCmdReqCommHandler
	extends CmdRequestCommHandler
	implements CommClassHandler
{
	/**
 	 * Tag
	 */
	public static final String TAG = "CancelRequest";

	public CancelCmdReqCommHandler()
	{
	}

	public String getTag()
	{
		return TAG;
	}

	public Object read(CommInputStreamReader input)
		throws IOException
	{
		input.startElement(TAG);

		// The no-argument constructor leaves the handle null and marks the request complete.
		// readParentFields then fills the inherited fields from the stream.
		CancelCmdRequest result = new CancelCmdRequest();

		super.readParentFields(result, input);

		input.endElement(TAG);

		return result;
	}

	public void write(Object object, CommOutputStreamWriter output)
		throws IOException
	{
		CancelCmdRequest request = (CancelCmdRequest) object;

		output.startElement(TAG);

		super.writeParentFields(request, output);

		output.endElement(TAG);
	}

}
