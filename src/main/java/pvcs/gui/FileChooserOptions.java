package pvcs.gui;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import pvcs.cmd.FileChooserSet;
import pvcs.cmd.PvcsCmdOptions;
import pvcs.exception.FsApiException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

/**
 * Provides options to the FileChooser dialogs and panels.  Allows the user
 * to define the look-and-feel, titles, context-sensitive help links and
 * file filters.
 */
public class FileChooserOptions extends PvcsCmdOptions {
    /**
     * The selection-mode values are bit flags; FILE_OR_FILTER is 3, the union of FILE_ONLY and
     * DIRECTORY_ONLY.
     */
    public final static int FILE_ONLY = 1 << 0;
    public final static int DIRECTORY_ONLY = 1 << 1;
    public final static int FILE_OR_FILTER = 3;
    /**
     * The option flags share bit positions with the selection modes, so FILE_MUST_EXIST equals
     * FILE_ONLY as an int; keep the two kinds in their own fields and never mix them.
     */
    public final static int FILE_MUST_EXIST = 1 << 0;
    public final static int DIRECTORY_MUST_EXIST = 1 << 1;
    public final static int CREATE_PROMPT = 1 << 2;
    public final static int OVERWRITE_PROMPT = 1 << 3;

    protected String  m_path;
    protected String  m_file;
    protected Vector  m_files;
    protected FileChooserSet m_FileChooserSet;
    protected String  m_title;
    protected String  m_okText;
    protected String  m_helpContext;
    protected String  m_fileFilter;
    protected int     m_selectionMode;
    protected boolean m_multiSelect = false;
    protected boolean m_newFolder = false;
    protected int     m_optionFlags;
    protected boolean m_singleFileQuoted = false;
    protected boolean m_fileServerBrowse = false;

    /* creates a default file chooser that allows the user to navigate
     * through directories; the open-file interface allows users to 
     * override with single file entry 
     */
    public FileChooserOptions(String title, String path, String file) {
        m_title = title;
        // Null, empty and "." all mean "start in the user's home directory"; the second "." test
        // repeats the first.
        if (path == null || path.length() == 0 || path.equals(".")
            || path.equals(".") 
           ) {

            setPath(System.getProperty("user.home"));
            // setPath may store null if the home property is missing; this falls back to an empty
            // string so m_path is never null after construction here.
            if (m_path == null) m_path = "";
        } else {
            setPath(path);
        }
        // Every instance starts with its own empty FileChooserSet, so getFileChooserSet never
        // returns null unless a caller sets one.
        m_FileChooserSet = new FileChooserSet();
        m_file = file;
    }

    /**
     * Creates a new FileChooserOptions that allows the user to open a single
     * file.  Since there is no file-filter, users can type
     * arbitrary expressions, default dir.
     *  @return FileChooserOptions initialized with returned user selections.
     */
    public static FileChooserOptions newOpenFile(String title, 
            String path, String file) {
        FileChooserOptions options;
        options = new FileChooserOptions(title, path, file);
        options.m_selectionMode = FILE_ONLY;
        // Open requires an existing file; the new-folder button is still offered.
        options.m_optionFlags = options.FILE_MUST_EXIST;
        options.m_newFolder = true;
        return options;
    }

    /**
     * Creates a new FileChooserOptions that allows the user to save to a
     * single file.  Used to provide functionality for save-as type invocations.
     * 
     *  @return FileChooserOptions initialized with returned user selections.
     */
    public static FileChooserOptions newSaveFile(String title, 
            String path, String file) {
        FileChooserOptions options;
        options = new FileChooserOptions(title, path, file);
        options.m_selectionMode = FILE_ONLY;
        // Save-as only needs the target directory to exist and asks before replacing an existing
        // file.
        options.m_optionFlags = DIRECTORY_MUST_EXIST | OVERWRITE_PROMPT;
        options.m_newFolder = true;
        return options;
    }

    /**
     * Creates a new FileChooserOptions that allows the user to select a single
     * directory.
     *  @return FileChooserOptions initialized with returned user selections.
     */
    public static FileChooserOptions newOpenDirectory(String title, 
            String path) {
        FileChooserOptions options;
        options = new FileChooserOptions(title, path, null);
        options.m_selectionMode = DIRECTORY_ONLY;
        options.m_optionFlags = DIRECTORY_MUST_EXIST;
        options.m_newFolder = true;
        return options;
    }

    /**
     * Creates a new FileChooserOptions that provides a directory browser and
     * file-filter input field.
     * 
     * @return FileChooserOptions initialized with returned user selections.
     */
    public static FileChooserOptions newOpenFileFilter(String title, 
        String path, String file) {

        FileChooserOptions options;
        options = new FileChooserOptions(title, path, file);
        // The default filter shows every file: "*.*" on Windows, "*" elsewhere.
        options.m_fileFilter = WhichOS.isWindows() ? "*.*" : "*";
        options.m_selectionMode = FILE_OR_FILTER;
        // multi-select by default
        options.m_multiSelect = true;
        options.m_optionFlags = FILE_MUST_EXIST;
        return options;
    }

    /**
     * Creates a new FileChooserOptions that provides a directory browser and
     * file-filter input field.
     * 
     * Provides a single argument to set multi-selection.
     * 
     * @return FileChooserOptions initialized with returned user selections.
     */
    public static FileChooserOptions newOpenFileFilter(String title, 
        String path, String file, boolean multiSelect) {

        FileChooserOptions options = newOpenFileFilter(title, path, file);
        // Reuses the three-argument factory, so only the multi-select default changes.
        options.m_multiSelect = multiSelect;
        return options;
    }

    public String getPath() {
        return m_path;
    }
    public void setPath(String path) {
        try {
            // File-server paths are made canonical by ProjectFileAPI; local paths are only made
            // canonical on Windows.
            if(ProjectFileAPI.shouldUseFileServer(path) == true)
            { 
                path = ProjectFileAPI.getFileCanonicalPath(path);
            }
            else
            {
                // if we have a drive specifier on windows (like X:) we always
                // need to have a trailing backslash--if not it points at what
                // ever happens to be cwd on that drive
                if(WhichOS.isWindows() && (path != null) && 
                        (path.length() > 0))
                {
                    int nLength = path.length();
                    if(nLength > 1)
                    {
                        char c = path.charAt(nLength - 1);
                        // Only a path ending in a colon gets a backslash, so "X:" becomes "X:\"
                        // and means the drive root.
                        if(c == ':')
                            path = path + "\\";
                    }
                    
                    File f = new File(path);
                    // getCanonicalPath resolves relative parts against the current directory, so
                    // the stored path may differ from the one passed in.
                    path = f.getCanonicalPath();
                }
            }
        }
        catch (IOException ioe) {
        }
        catch(FsApiException fse)
        {
        }

        // If canonicalizing throws, the exception is dropped and the path as adjusted so far is
        // stored.
        m_path = path;
    }

    public String getFile() {
        return m_file;
    }
    public void setFile(String file) {
        // A single file and a file list are exclusive: setting one clears the other.
        m_file = file;
        m_files = null;
    }

    public Vector getFiles() {
        return m_files;
    }
    public void setFiles(Vector v) {
        m_files = v;
        m_file = null;
    }
    /**
     * Gets the currently set attributes-per-file directives
     * @return the current attributes.
     */
    public FileChooserSet getFileChooserSet()
    {
        return m_FileChooserSet;
    }

    /**
     * Set the attributes for every file before returning it from the Directory
     * Chooser control
     * @param fileChooserSet the new set of file attributes
     */
    public void setFileChooserSet(FileChooserSet fileChooserSet)
    {
        m_FileChooserSet = fileChooserSet;
    }

    /**
     * Gets path and file as a single file path (no wildcard expressions).
     *  @return File path composed of path and file.  If file is null, then if
     * path is not null, path is returned, otherwise, file is returned.  If
     * both are null, null is returned.
     */
    public String getFilePath() {
        if (m_path != null && m_file != null) {
            // For example, path "C:\dir" and file "a.txt" combine into one path via
            // MixedFilePath.addLeaf.
            return MixedFilePath.addLeaf(m_path, m_file);
        } else if (m_path != null) {
            return m_path;
        } else {
            return m_file;
        }
    }
    public int getFileCount() {
        if (m_files != null) {
            // A file list, even empty, takes precedence over the single file when counting.
            return m_files.size();
        } else if (m_file != null) {
            return 1;
        } else {
            return 0;
        }
    }
    public String getFileFilter() {
        return m_fileFilter;
    }
    public void setFileFilter(String filter) {
        m_fileFilter = filter;
    }

    public void setTitle(String title) {
        m_title = title;
    }
    public String getTitle() {
        return m_title;
    }
    public void setOkText(String text) {
        m_okText = text;
    }
    public String getOkText() {
        return m_okText;
    }
    public String getHelpContext() {
        return m_helpContext;
    }
    public void setHelpContext(String text) {
        m_helpContext = text;
    }
    public int getOptionFlags() {
        return m_optionFlags;
    }
    public void setOptionFlags(int flags) {
        m_optionFlags = flags;
    }
    public int getSelectionMode() {
        return m_selectionMode;
    }
    public boolean isMultiSelect() {
        return m_multiSelect;
    }
    /**
     * Provides a way for components using the FileChooserDialog/Panel to
     * determine if the file ends up quoted.  This is useful for Tools,
     * for instance, which must determine whether a single file selected
     * in the dialog should be quoted, whether all files should be quoted,
     * etc.
     */
    public void setSingleFileQuoted() {
        m_singleFileQuoted = true;
    }
    /**
     * Returns whether the files set for this option will eventually be
     * quoted when ultimately transformed into a string by the FileChooserDialog/
     * Panel.
     */
    public boolean isSingleFileQuoted() {
        return m_singleFileQuoted;
    }
    public boolean isCreatePrompt() {
        return (m_optionFlags & CREATE_PROMPT) != 0;
    }
    public boolean isOverwritePrompt() {
        return (m_optionFlags & OVERWRITE_PROMPT) != 0;
    }
    /**
     * Gets whether we can allow the user to create new folders while browsing
     *  @return true if we allow new folder button, otherwise false
     */
    public boolean isNewFolder() {
        return m_newFolder;
    }
    public boolean fileMustExist() {
        return (m_optionFlags & FILE_MUST_EXIST) != 0;
    }
    public boolean directoryMustExist() {
        // FILE_MUST_EXIST also implies the directory must exist, so this is true when either bit
        // is set.
        return (m_optionFlags & FILE_MUST_EXIST) != 0 || 
            (m_optionFlags & DIRECTORY_MUST_EXIST) != 0;
    }
    public boolean fileServerBrowse()
    {
        return m_fileServerBrowse;
    }
    public void enableFileServerBrowse()
    {
        m_fileServerBrowse = true;
    }
    
    public String toString() {
        String s = getClass().getName() + "(\n";
        s += "path = " + m_path + "\n";
        s += "file = " + m_file + "\n";
        s += "files = " + m_files + "\n";
        s += "files attr = " + m_FileChooserSet + "\n";
        // This count reflects only the file list and shows 0 when just a single file is set.
        s += "file count = " + (m_files != null ? m_files.size() : 0) + "\n";
        s += "file filter = " + m_fileFilter + "\n";
        s += "helpContext = " + m_helpContext + "\n";
        s += "title = " + m_title + "\n";
        s += "okText = " + m_okText + "\n";
        s += "selectionMode = " + m_selectionMode + "\n";
        s += "singleFileQuoted = " + m_singleFileQuoted + "\n";
        s += "multiSelect = " + m_multiSelect + "\n";
        s += "FILE_MUST_EXIST = " + fileMustExist() + "\n";
        s += "DIRECTORY_MUST_EXIST = " + directoryMustExist() + "\n";
        s += "CREATE_PROMPT = " + isCreatePrompt() + "\n";
        s += "OVERWRITE_PROMPT = " + isOverwritePrompt() + ")\n";
        return s;
    }
}
