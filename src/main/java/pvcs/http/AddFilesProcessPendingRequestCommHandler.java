/*
 * Marshals an AddFilesProcessPendingRequest to and from the comm stream inside an
 * "AddFilesRequest" element. Write and read walk the same sequence: inherited simple fields, the
 * parent path, both vector counts, the directories vector, the don't-check-in vector, then
 * inherited object fields. Any change to one method must be mirrored in the other. Counts go out
 * before the vectors so readVector knows how many objects to pull and whether the vector was null.
 */
package pvcs.http;

import java.io.IOException;
import java.util.Vector;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class AddFilesProcessPendingRequestCommHandler
    extends FileRequestCommHandler
{
    public static final String TAG = "AddFilesRequest";

    public static final String TAG_DIR = "directories";
    public static final String TAG_NOC = "dontcheckin";

    public static final String FLD_PARENT = "parent";

        // Element counts of the two vectors; a count of -1 stands for a null vector.
    public static final String FLD_DIR_CT = "dirct";
    public static final String FLD_NOCHECKIN_CT = "noct";

    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader input)
            throws IOException
    {
                input.startElement(TAG);

        AddFilesProcessPendingRequest result = new AddFilesProcessPendingRequest();

                readSimpleFields(result, input);

        result.setParentContainerEntityPath(input.readStringField(FLD_PARENT));

        // Both counts are read before either vector because the writer emits them together, ahead
        // of the vector elements.
        int dirCt = input.readIntField(FLD_DIR_CT);
        int nochkinCt = input.readIntField(FLD_NOCHECKIN_CT);

        result.setDirectoryWorkItems(readVector(dirCt, TAG_DIR, input));

        result.setNoCheckInFileWorkItems(readVector(nochkinCt, TAG_NOC, input));

                readObjectFields( result, input );

                input.endElement(TAG);

        return result;
    }

    public void write(Object object, CommOutputStreamWriter output)
            throws IOException
    {
        AddFilesProcessPendingRequest request = (AddFilesProcessPendingRequest)object;

                output.startElement(TAG);

                writeSimpleFields(request, output);

        output.writeField(FLD_PARENT, request.getParentContainerEntityPath());

        Vector dirs = request.getDirectoryWorkItems();
        // For example, two directories and a null no-check-in vector give dirct=2 and noct=-1. The
        // reader then reads two objects under "directories" and returns null for the second vector
        // without touching the stream.
        int dirCt =  (dirs == null)
            ?  -1
            : dirs.size();

        Vector noChkIn = request.getNoCheckInFileWorkItems();
        int nochkinCt = (noChkIn == null)
            ?  -1
            : noChkIn.size();

        output.writeField(FLD_DIR_CT, dirCt);
        output.writeField(FLD_NOCHECKIN_CT, nochkinCt);

        writeVector(dirs, TAG_DIR, output);

        writeVector(noChkIn, TAG_NOC, output);

                writeObjectFields(request, output);

                output.endElement(TAG);
    }

    /**
     * Returns null for a negative count without consuming input, matching writeVector writing
     * nothing for null. A count of 0 still expects an empty start/end element pair and yields an
     * empty vector.
     */
    public Vector readVector(int count, String tag, CommInputStreamReader input)
            throws IOException
    {
        if (count < 0)
        {
            return null;
        }

        Vector vec = new Vector();
        input.startElement(tag);
        for (int i = 0; i < count; i++)
        {
            vec.addElement(input.readObject());
        }
        input.endElement(tag);
        return vec;
    }

    /**
     * Writes nothing for null, so the count written earlier must be -1 for the reader to stay in
     * step. An empty vector still produces the element wrapper.
     */
    public void writeVector(Vector vec, String tag, CommOutputStreamWriter output)
            throws IOException
    {
        if (vec == null)
        {
            return;
        }

        output.startElement(tag);
        for (int i = 0; i < vec.size() ; i++)
        {
            output.writeObject(vec.elementAt(i));
        }
        output.endElement(tag);
    }
}
