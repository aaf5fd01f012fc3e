/*
 * Holds one chooser entry: its text, an int type code and an existence flag, all set once by the
 * constructor and never changed here. The is... queries classify the entry by type code alone,
 * except isFileExist and isDirectoryExist, which also need the separate exists flag. A
 * TYPE_EXISTING_ code therefore does not by itself make an entry count as existing.
 */
package pvcs.cmd;

public class FileChooserElement {

    /**
     * Codes stored in m_iElementType. The constructor accepts any int, and a code outside 0 to 9
     * matches none of the is... queries.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_VOLUME = 1;
    public static final int TYPE_DIRECTORY = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_WILDCARD = 4;
    public static final int TYPE_EXISTING_VOLUME = 5;
    public static final int TYPE_EXISTING_DIRECTORY = 6;
    public static final int TYPE_EXISTING_FILE = 7;
    public static final int TYPE_FOLDER = 8;
    public static final int TYPE_FILE_SERVER = 9;    
    
    protected String m_sElement = null;
    protected int m_iElementType = TYPE_UNKNOWN;
    /**
     * Set independently of the type code, so a TYPE_EXISTING_FILE element can still carry false
     * here.
     */
    protected boolean m_iElementExists = false;    

    public FileChooserElement(String sElement, int type, boolean exists) {
        m_sElement = sElement;
        m_iElementType = type;
        m_iElementExists = exists;
    }

    public String getElement() {
        return m_sElement;
    }
    
    public int getType() {
        return m_iElementType;
    }
    
    public boolean isFile() {
        boolean is_file = false;
        if ((m_iElementType == TYPE_FILE) || (m_iElementType == TYPE_EXISTING_FILE)) {
            is_file = true;
        }
        return is_file;
    }
    
    public boolean isFileExist() {
        boolean is_file_exist = false;
        // Both file codes qualify, but the flag must also be true: TYPE_EXISTING_FILE with exists
        // false yields false.
        if (((m_iElementType == TYPE_FILE) || (m_iElementType == TYPE_EXISTING_FILE)) && m_iElementExists) {
            is_file_exist = true;
        }
        return is_file_exist;
    }
    
    public boolean isDirectory() {
        boolean is_dir = false;
        if ((m_iElementType == TYPE_DIRECTORY) || (m_iElementType == TYPE_EXISTING_DIRECTORY)) {
            is_dir = true;
        }
        return is_dir;
    }

    public boolean isDirectoryExist() {
        boolean is_dir_exist = false;
        if (((m_iElementType == TYPE_DIRECTORY) || (m_iElementType == TYPE_EXISTING_DIRECTORY)) && m_iElementExists) {
            is_dir_exist = true;
        }
        return is_dir_exist;
    }
    
    /**
     * Volume codes have no query of their own and can only be told apart through getType.
     */
    public boolean isWildcard() {
        boolean is_wildcard = false;
        if (m_iElementType == TYPE_WILDCARD) {
            is_wildcard = true;
        }
        return is_wildcard;    
    }

    public boolean isFolder() {
        boolean is_folder = false;
        if (m_iElementType == TYPE_FOLDER) {
            is_folder = true;
        }
        return is_folder;
    }
    
    public boolean exists() {
        return m_iElementExists;
    }
    
    public boolean isFileServer() {
        if (m_iElementType == TYPE_FILE_SERVER) {
            return true;
        }
        else {
            return false;
        }
    }
}
