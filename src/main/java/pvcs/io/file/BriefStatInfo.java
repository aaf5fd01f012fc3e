/*
 * Holds one file's type code, size and modification time as a serializable value. The size and
 * time are fixed at construction, while the type can be replaced later through setFileType.
 * toString renders all three as labelled lines for display.
 */
package pvcs.io.file;

import java.io.Serializable;
import java.util.Date;

public class BriefStatInfo implements Serializable {
	public static final int UNKNOWN = 0;
	public static final int REGULAR = 1;
	public static final int DIRECTORY = 2;
	public static final int SYMBOLIC_LINK = 3;
	public static final int FIFO = 4;
	public static final int CHARACTER = 5;
	public static final int BLOCK = 6;
	/**
	 * Codes 7 to 9 have no constant, so PDB_DIRECTORY sits apart at 10.
	 */
	public static final int PDB_DIRECTORY = 10;
	int m_fileType;
	long m_fileSize;
	Date m_modTime;
      
    public BriefStatInfo(int _type, long _size, Date _time) {
    	m_fileType = _type;
        m_fileSize = _size;
        m_modTime = _time;
    }

	public long getFileSize() {
		return m_fileSize;
	}

	public Date getModTime() {
		return m_modTime;
	}

	public int getFileType() {
		return m_fileType;
	}

	public void setFileType(int p_fileType) {
		m_fileType = p_fileType;
	}

    public String toString() {
        String s = "";
        s += "Size: " + m_fileSize + "\n";
        s += "Modification Time: " + m_modTime + "\n";
        // Any code without its own case, UNKNOWN (0) included, falls to the default branch, which
        // appends "UNKNOWN" with no trailing newline.
        switch(m_fileType) {
      	case REGULAR: s += "REGULAR FILE\n"; break;
      	case DIRECTORY: s += "DIRECTORY\n"; break;
      	case SYMBOLIC_LINK: s += "SYMBOLIC LINK\n"; break;
      	case FIFO: s += "FIFO\n"; break;
      	case CHARACTER: s += "CHARACTER SPECIAL DEVICE\n"; break;
      	case BLOCK: s += "BLOCK SPECIAL DEVICE\n";   break;
      	case PDB_DIRECTORY: s += "PDB DIRECTORY\n";break;
      	default: s += "UNKNOWN"; break;
        }
        return s;
    }
}
