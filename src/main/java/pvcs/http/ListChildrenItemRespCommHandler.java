/*
 * Converts ListChildrenItemResponse objects to and from a ListChildrenItemResponse element
 * describing one listed item. Both directions move the paths, display name, type and item flags,
 * then the parent response fields, then a lock count followed by that many lock objects. Write
 * accepts only the exact ListChildrenItemResponse class and skips the count and the locks entirely
 * when the response holds no lock array.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.UnregisteredClassException;

public class ListChildrenItemRespCommHandler extends CmdResponseCommHandler implements CommClassHandler
{
    public static final String TAG = "ListChildrenItemResponse";
    public static final String FLD_ENTITY_PATH = "entityPath";
    public static final String FLD_WORKFILE_PATH = "workfilePath";
    public static final String FLD_DISPLAY_NAME = "displayName";
    public static final String FLD_ARCHIVE_PATH = "archivePath";
    public static final String FLD_TYPE = "type";
    public static final String FLD_HAS_CONFIG = "hasConfig";
    public static final String FLD_65PROJECT = "Project65";
    public static final String FLD_53FOLDER = "Folder53";
    public static final String FLD_ACCESS_DENIED = "accessDenied";
    public static final String FLD_HAS_CHILDREN = "hasChildren";
    public static final String FLD_LOCK_CT = "lockCt";

    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException
    {
        in.startElement(TAG);
        ListChildrenItemResponse response = new ListChildrenItemResponse();
        response.setEntityPath(in.readStringField(FLD_ENTITY_PATH));
        response.setWorkfilePath(in.readStringField(FLD_WORKFILE_PATH));
        response.setDisplayName(in.readStringField(FLD_DISPLAY_NAME));
        response.setArchivePath(in.readStringField(FLD_ARCHIVE_PATH));
        response.setType(in.readIntField(FLD_TYPE));
        response.setHasConfig(in.readBoolField(FLD_HAS_CONFIG));
        response.setIs65Project(in.readBoolField(FLD_65PROJECT));
        response.setIs53Folder(in.readBoolField(FLD_53FOLDER));
        response.setAccessDenied(in.readBoolField(FLD_ACCESS_DENIED));
        response.setHasChildren(in.readBoolField(FLD_HAS_CHILDREN));
        // Parent fields come after the item's own fields here, the same position writeParentFields
        // takes in write.
        super.readParentFields(response, in);
        int locks = in.readIntField(FLD_LOCK_CT);
        // A count of zero or less leaves the response without a lock array; for example, a count
        // of 2 creates a two-slot array and reads two objects, each cast to SimpleLockInfo.
        if (locks > 0)
        {
            SimpleLockInfo[] lockInfo = new SimpleLockInfo[locks];
            response.setLockInfo(lockInfo);
            for (int i = 0; i < locks; i++)
            {
                lockInfo[i] = (SimpleLockInfo) in.readObject();
            }
        }
        in.endElement(TAG);
        return response;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException
    {
        // The exact class comparison also rejects subclasses, raising UnregisteredClassException
        // before anything is written.
        if (!o.getClass().equals(ListChildrenItemResponse.class))
            throw new UnregisteredClassException(o.getClass());
        ListChildrenItemResponse response = (ListChildrenItemResponse)o;
        out.startElement(TAG);
        out.writeField(FLD_ENTITY_PATH, response.getEntityPath());
        out.writeField(FLD_WORKFILE_PATH, response.getWorkfilePath());
        out.writeField(FLD_DISPLAY_NAME, response.getDisplayName());
        out.writeField(FLD_ARCHIVE_PATH, response.getArchivePath());
        out.writeField(FLD_TYPE, response.getType());
        out.writeField(FLD_HAS_CONFIG, response.getHasConfig());
        out.writeField(FLD_65PROJECT, response.getIs65Project());
        out.writeField(FLD_53FOLDER, response.getIs53Folder());
        out.writeField(FLD_ACCESS_DENIED, response.getAccessDenied());
        out.writeField(FLD_HAS_CHILDREN, response.hasChildren());
        super.writeParentFields(response, out);
        SimpleLockInfo[] lockInfo = response.getLocks();
        // With a null array no count field is written, while an empty array writes a count of 0
        // and no objects.
        if (lockInfo != null)
        {
            out.writeField(FLD_LOCK_CT, lockInfo.length);
            for (int i = 0; i < lockInfo.length; i++)
            {
                // Each lock is written as a nested object, and the loop in read takes them back in
                // the same order.
                out.writeObject(lockInfo[i]);
            }
        }
        out.endElement(TAG);
    }
}
