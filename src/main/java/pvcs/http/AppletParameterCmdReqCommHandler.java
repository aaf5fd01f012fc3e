/*
 * Marshals an AppletParameterCmdRequest inside an "AppletParameterRequest" element, written as a
 * literal equal to TAG. After the inherited request fields, write sends the AppletParameters and
 * then the TextSelections as two objects. Read pulls them back in that same order and sets them on
 * a fresh request.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

/**
 * A marshaller for an AppletParameterCmdRequest
 * 
 */
public class AppletParameterCmdReqCommHandler
	extends CmdRequestCommHandler
    implements CommClassHandler
{
	public static final String TAG = "AppletParameterRequest";

	public AppletParameterCmdReqCommHandler()
	{
	}

	public String getTag()
	{
		return TAG;
	}

	/**
	 * Reads an AppletParameterCmdRequest
	 */
	public Object read(CommInputStreamReader input)
		throws IOException
	{
		input.startElement("AppletParameterRequest");

		AppletParameterCmdRequest result = new AppletParameterCmdRequest();

		readParentFields(result, input);

		// Order matters: the first object must be the parameters and the second the selection set,
		// or the casts throw ClassCastException.
		AppletParameters parameters = (AppletParameters)input.readObject();
		TextSelections selectionSet = (TextSelections)input.readObject();

		result.setAppletParameters(parameters);
		result.setSelectionSet(selectionSet);

		input.endElement("AppletParameterRequest");
		return result;
	}

	/**
	 * Writes an AppletParameterCmdRequest
	 */
	public void write(Object object, CommOutputStreamWriter output)
		throws IOException
	{
		AppletParameterCmdRequest request = (AppletParameterCmdRequest) object;

		output.startElement("AppletParameterRequest");

		writeParentFields(request, output);

		output.writeObject(request.getAppletParameters());
		output.writeObject(request.getSelectionSet());

		output.endElement("AppletParameterRequest");
	}

}
