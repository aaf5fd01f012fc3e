/*
 * Holds file status values, adding device, inode, mode, owner ids, access time and inode
 * modification time to the type, size and modification time kept by BriefStatInfo. Values are set
 * in the constructor and read through getters; toString renders them one per line.
 */
package pvcs.io.file;

import java.io.Serializable;
import java.util.Date;

public class StatInfo extends BriefStatInfo implements Serializable
{
    int m_deviceId;
    int m_inodeNumber;
    FileAttributeFlags m_mode;
    int m_userId;
    int m_groupId;
    Date m_accessTime;
    Date m_inodeModTime;

    public StatInfo(
            int deviceId,
            int inodeNumber,
            FileAttributeFlags mode,
            int fileType,
            int userId,
            int groupId,
            long fileSize,
            Date accessTime,
            Date modTime,
            Date inodeModTime )
    {
        // Type, size and modification time go to BriefStatInfo, whose fields m_fileType,
        // m_fileSize and m_modTime the getters and toString below read.
        super( fileType, fileSize, modTime );
        m_deviceId = deviceId;
        m_inodeNumber = inodeNumber;
        m_mode = mode;
        m_userId = userId;
        m_groupId = groupId;
        m_accessTime = accessTime;
        m_inodeModTime = inodeModTime;
    }

    public int getDeviceId()
    {
        return m_deviceId;
    }

    public int getInodeNumber()
    {
        return m_inodeNumber;
    }

    public FileAttributeFlags getMode()
    {
        return m_mode;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public int getGroupId()
    {
        return m_groupId;
    }

    public long getFileSize()
    {
        return m_fileSize;
    }

    public Date getAccessTime()
    {
        return m_accessTime;
    }

    public Date getModTime()
    {
        return m_modTime;
    }

    public Date getInodeModTime()
    {
        return m_inodeModTime;
    }

    public String toString()
    {
        String info = "";

        info += "Device Id: " + m_deviceId + "\n";
        info += "Inode Number: " + m_inodeNumber + "\n";
        // m_mode must be non-null here or toString throws NullPointerException; its text is
        // inserted with no separator added.
        info += "Mode:\n" + m_mode.toString();
        info += "File Type: ";
        // Type codes 1 to 6 print a name followed by a newline; any other code prints UNKNOWN
        // without one, so the User line follows on the same line.
        switch ( m_fileType )
        {
            case 1:
                info += "REGULAR FILE\n";
                break;

            case 2:
                info += "DIRECTORY\n";
                break;

            case 3:
                info += "SYMBOLIC LINK\n";
                break;

            case 4:
                info += "FIFO\n";
                break;

            case 5:
                info += "CHARACTER SPECIAL DEVICE\n";
                break;

            case 6:
                info += "BLOCK SPECIAL DEVICE\n";
                break;

            default:
                info += "UNKNOWN";
        }
        info += "User: " + m_userId + "\n";
        info += "Group: " + m_groupId + "\n";
        info += "Size: " + m_fileSize + "\n";
        info += "Access Time: " + m_accessTime + "\n";
        info += "Modification Time: " + m_modTime + "\n";
        info += "Inode Modification Time: " + m_inodeModTime;

        return info;
    }
}
