/*
 * Holds the settings for one file-chooser request and, once the dialog is done, its result. The
 * static factories set up the common cases (open a file, save a file, open a directory, pick files
 * through a filter), each fixing a selection mode, a set of option flags and whether new folders
 * may be made. The chosen path and either one file or a vector of files are then read back through
 * getPath, getFile, getFiles, getFilePath and getFileCount. The option flags are bits whose
 * meaning is read through the is... and ...MustExist predicates.
 */
package pvcs.applet.ui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

public class FileChooserOptions extends PvcsCmdOptions
{
    // Selection modes
    public static final int     FILE_ONLY           = 1;
    public static final int     DIRECTORY_ONLY      = 2;
    public static final int     FILE_OR_FILTER      = 3;

    // Option flags
    public static final int     FILE_MUST_EXIST     = 0x0001;
    public static final int     DIRECTORY_MUST_EXIST= 0x0002;

    public static final int     CREATE_PROMPT       = 0x0004;
    public static final int     OVERWRITE_PROMPT    = 0x0008;

    // Data
    protected String        m_path;
    /**
     * A single selection and a multiple selection are kept apart: setFile clears m_files and
     * setFiles clears m_file, so after either setter at most one of the two holds a value.
     */
    protected String        m_file;
    protected Vector        m_files;
    protected String        m_title;
    protected String        m_okText;
    protected String        m_helpContext;
    protected String        m_fileFilter;
    protected int           m_selectionMode;
    /**
     * There are no setters for these two, so they stay as the factory that built the object left
     * them.
     */
    protected boolean       m_multiSelect   = false;
    protected boolean       m_newFolder     = false;

    /**
     * Bit set built from the *_MUST_EXIST and *_PROMPT constants.
     */
    protected int           m_optionFlags;

    // Builds options for choosing an existing file.
    // [title] is the title for the operation.
    // [path] is the initial path.
    // [file] is the initial file.
    public static FileChooserOptions newOpenFile(String title, String path, String file)
    {
        FileChooserOptions  data = new FileChooserOptions(title, path, file);

        // Load default values
        data.m_selectionMode = FILE_ONLY;
        // Requiring the file to exist also makes directoryMustExist report true, because that
        // predicate accepts either bit.
        data.m_optionFlags = FILE_MUST_EXIST;
        data.m_newFolder = true;

        return data;
    }

    // Builds options for choosing a file to save to.
    public static FileChooserOptions newSaveFile(String title, String path, String file)
    {
        FileChooserOptions  data = new FileChooserOptions(title, path, file);

        // Load default values
        data.m_selectionMode = FILE_ONLY;
        // A save target need not exist yet, only its directory; OVERWRITE_PROMPT marks that
        // replacing an existing file should be confirmed.
        data.m_optionFlags = DIRECTORY_MUST_EXIST | OVERWRITE_PROMPT;
        data.m_newFolder = true;

        return data;
    }

    // Builds options for choosing an existing directory.
    public static FileChooserOptions newOpenDirectory(String title, String path)
    {
        // No initial file, so m_file starts out null and getFilePath returns just the path.
        FileChooserOptions  data = new FileChooserOptions(title, path, null);

        // Load default values
        data.m_selectionMode = DIRECTORY_ONLY;
        data.m_optionFlags = DIRECTORY_MUST_EXIST;
        data.m_newFolder = true;

        return data;
    }

    // Builds options for choosing one or more existing files through a
    // file filter.
    public static FileChooserOptions newOpenFileFilter(String title, String path, String file)
    {
        FileChooserOptions  data = new FileChooserOptions(title, path, file);

        // Load default values
        data.m_fileFilter = (WhichOS.isWindows() ? "*.*" : "*");
        data.m_selectionMode = FILE_OR_FILTER;
        data.m_multiSelect = true;
        data.m_optionFlags = FILE_MUST_EXIST;

        return data;
    }

    //////////////////////////////////////////////////////////////////////////
    // This is the base constructor. 
    public  FileChooserOptions(String title, String path, String file)
    {
        // Initialize data
        m_title = title;

        // A null path, an empty path or "." is stored as an empty string, so getPath does not
        // return null right after construction; any other path is kept exactly as given.
        if (!((path == null) || (path.length() == 0) ||
              path.equals(".") || path.equals(".")))
            m_path = path;
        else
        {
            m_path = "";
            if (m_path == null)
                m_path = "";
        }

        // May be null, as newOpenDirectory passes null here.
        m_file = file;
    }

    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        m_path = path;
    }

    public String getFile()
    {
        return m_file;
    }
    
    // Clears any multiple selection
    public void setFile(String value)
    {
        m_file = value;
        // Dropping any earlier multiple selection keeps getFileCount consistent with the single
        // file just set.
        m_files = null;
    }

    public Vector getFiles()
    {
        return m_files;
    }

    public void setFiles(Vector value)
    {
        m_files = value;
        // The reverse of setFile: a new multiple selection replaces the single file.
        m_file = null;
    }

    public String getFilePath()
    {
        // The path and the file are joined through MixedFilePath.addLeaf when both are set; if
        // only one is non-null, that one is returned, and null comes back only when both are null.
        if ((m_path != null) && (m_file != null))
            return MixedFilePath.addLeaf(m_path, m_file);
        else if (m_path != null)
            return m_path;
        else
            return m_file;
    }

    public int getFileCount()
    {
        // The multiple selection takes priority: a vector of three files gives 3; after
        // setFile("x") the vector is cleared and the result is 1; with neither set, it is 0.
        if (m_files != null)
            return m_files.size();
        else if (m_file != null)
            return 1;
        else
            return 0;
    }

    public String getFileFilter()
    {
        return m_fileFilter;
    }

    public void setFileFilter(String value)
    {
        m_fileFilter = value;
    }

    public void setTitle(String value)
    {
        m_title = value;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setOkText(String value)
    {
        m_okText = value;
    }

    public String getOkText()
    {
        return m_okText;
    }

    public String getHelpContext()
    {
        return m_helpContext;
    }

    public void setHelpContext(String value)
    {
        m_helpContext = value;
    }

    public int getOptionFlags()
    {
        return m_optionFlags;
    }

    public void setOptionFlags(int value)
    {
        m_optionFlags = value;
    }

    public int getSelectionMode()
    {
        return m_selectionMode;
    }

    public void setSelectionMode(int value)
    {
        m_selectionMode = value;
    }

    public boolean isMultiSelect()
    {
        return m_multiSelect;
    }

    public boolean isCreatePrompt()
    {
        return ((m_optionFlags & CREATE_PROMPT) != 0);
    }

    public boolean isOverwritePrompt()
    {
        return ((m_optionFlags & OVERWRITE_PROMPT) != 0);
    }

    public boolean isNewFolder()
    {
        return m_newFolder;
    }

    public boolean fileMustExist()
    {
        return ((m_optionFlags & FILE_MUST_EXIST) != 0);
    }

    public boolean directoryMustExist()
    {
        // True for either bit, so a file that must exist implies that its directory must exist
        // too; newOpenFile, which sets only FILE_MUST_EXIST, therefore reports true here.
        return ((m_optionFlags & FILE_MUST_EXIST) != 0) ||
                ((m_optionFlags & DIRECTORY_MUST_EXIST) != 0);
    }

    public String toString()
    {
        String      s;

        // Multi-line dump for debugging; the flag lines are worked out through the predicates
        // rather than printed as raw bits.
        s = getClass().getName() + '(' + '\n' +
            "path = " + m_path + '\n' +
            "file = " + m_file + '\n' +
            "files = " + m_files + '\n' +
            "file count = " + (m_files != null ? m_files.size() : 0) + '\n' +
            "file filter = " + m_fileFilter + '\n' +
            "helpContext = " + m_helpContext + '\n' +
            "title = " + m_title + '\n' +
            "okText = " + m_okText + '\n' +
            "selectionMode = " + m_selectionMode + '\n' +
            "multiSelect = " + m_multiSelect + '\n' +
            "FILE_MUST_EXIST = " + fileMustExist() + '\n' +
            "DIRECTORY_MUST_EXIST = " + directoryMustExist() + '\n' +
            "CREATE_PROMPT = " + isCreatePrompt() + '\n' +
            "OVERWRITE_PROMPT = " + isOverwritePrompt() + ')' + '\n';

        return s;
    }
}
