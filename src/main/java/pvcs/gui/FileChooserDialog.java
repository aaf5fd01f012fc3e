/*
 * Implements a modal AWT dialog for choosing a file, a directory, a wildcard filter or several
 * files, on local volumes, UNC shares or, when the options turn it on, file servers reached
 * through ProjectFileAPI. FileChooserOptions supply the selection mode and flags on entry and
 * receive the chosen path, file, filter and FileChooserSet on exit. Navigation runs through
 * setDirectory, which classifies the target with getFileType, rebuilds the indented look-in Choice
 * and reloads the content grid. Confirming runs through onOK, which parses the edit text,
 * classifies it in determineFileType and hands it via onOkByType to one of the onOk handlers.
 * Shared fields tie these together: current directory, volume and depth mirror the look-in list,
 * three edit-change flags decide whether a multi-file list is rechecked, and m_waitCount nests
 * wait-cursor calls.
 */
package pvcs.gui;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import pvcs.cmd.FileChooserElement;
import pvcs.cmd.FileChooserSet;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.GetFileReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.indius.command.CommandAdapter;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.PvcsFilenameFilter;
import pvcs.util.ArrayBean;
import pvcs.util.CachedThread;
import pvcs.util.FMatch;
import pvcs.util.IntVector;
import pvcs.util.MixedFilePath;
import pvcs.util.StringArray;
import pvcs.util.WhichOS;

/**
 * Subclasses can narrow what is accepted by overriding acceptFile and acceptDirectory, and can
 * swap the form and help IDs through getGeneralForm and getHelpIdList.
 */
public class FileChooserDialog extends PvcsDialog implements FileGeneralForm {
    private static final String DIALOG_NAME = "FileChooserDialog";
    /**
     * Looks up the form class name under the key FileGeneralForm, falling back to
     * pvcs.gui.forms.FileGeneral; createView passes it to appendView. dialogClass is declared
     * later without an initializer, so the Class stored here during static initialization is kept.
     */
    private static final String FILE_FORM_CLASS = I18n.getStr(
            FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass,
            "FileGeneralForm",
            "pvcs.gui.forms.FileGeneral"
    );
    /**
     * Same string that getGeneralForm returns; HELP_ID_LIST files the form's help IDs under this
     * name.
     */
    protected static final String FILE_FORM = "FileGeneral";

    public static final HelpIdContainer[] HELP_ID_LIST = {
            new HelpIdContainer(FileChooserDialog.FILE_FORM, FileGeneralForm.HELPIDS)
    };

    protected Frame m_frame;
    protected Container m_chooserView;
    protected Choice m_lookInChoice;
    protected ToolButton m_parentDirButton;
    protected ToolButton m_newDirButton;
    protected TextField m_selectionEdit;
    protected FileGridView m_contentView;
    protected FileGrid m_contentGrid;
    protected WildcardFilter m_wildcardFilter;
    /**
     * Starts empty and is replaced only after setDirectory has accepted a new directory, so it
     * always names the directory the grid was last loaded from.
     */
    protected String m_currentDirectory;
    protected String m_currentFilter;
    /**
     * The volume as it appears, trimmed, in the look-in Choice, and the number of indented entries
     * below it that make up the current directory; onChangeLocation finds the current entry at the
     * volume's index plus this depth.
     */
    protected String m_currentVolume;
    protected int m_currentDepth;
    protected FileChooserOptions m_options;
    /**
     * One of the FileChooserOptions mode constants; it decides what the edit field shows and which
     * onOk handler finishes a selection.
     */
    protected int m_selectionMode;
    protected boolean m_fileServerBrowse;
    /**
     * Tracks whether the edit field has focus; message and error paths move focus back to it only
     * when this is false.
     */
    protected boolean m_editFocus;
    /**
     * True only while a look-in change or a double click is being handled, so updateLookInChoice
     * and getEditText can tell where the call came from.
     */
    protected boolean m_onChangeLocation;
    protected boolean m_onDoubleClick;
    /**
     * Cleared in the finally block of every onOK call.
     */
    protected boolean m_editChanged = false;
    protected boolean m_initialLoadComplete = false;
    /**
     * Nesting counter for the wait cursor; it is clamped to zero, so an extra setArrowCursor can
     * never drive it negative.
     */
    protected int m_waitCount = 0;
    /**
     * One-entry cache for getNativeFileType: the last path asked for and its result.
     */
    protected String m_lastFileName = null;
    protected int m_lastFileType = -1;
    protected ContentGridThread m_contentGridThread;
    protected FileChooserDialog.GridInitializer m_gridInitializer;
    /**
     * When all three change flags are false, determineFileType takes a multi-file list as it
     * stands instead of checking each name again; click handlers clear both of these fields.
     */
    protected boolean m_ParentEditFieldChanged = false;
    protected boolean m_FileChooserEditFieldChanged = false;

    /**
     * Uses the frame PvcsFocus reports as active as the owner.
     */
    public FileChooserDialog(FileChooserOptions options) {
        this(PvcsFocus.getActiveFrame(), options, FileChooserDialog.DIALOG_NAME);
    }

    public FileChooserDialog(Frame frame, FileChooserOptions options) {
        this(frame, options, FileChooserDialog.DIALOG_NAME);
    }

    /**
     * setOptions runs before initDialog, so the selection mode, filter and server-browse flag are
     * already in place when the dialog is built; the listener for window events is added last.
     */
    protected FileChooserDialog(Frame frame, FileChooserOptions options, String name) {
        super(frame);
        this.m_frame = frame;
        this.setTitle(options.getTitle());
        this.setName(name);
        this.m_currentDirectory = "";
        this.m_currentFilter = null;
        this.m_currentVolume = "";
        this.m_currentDepth =0;
        this.m_editFocus        =false;
        this.m_onChangeLocation =false;
        this.m_onDoubleClick    =false;
        this.m_fileServerBrowse =false;
        this.setOptions(options);
        this.initDialog();
        this.addWindowListener(new FileChooserDialogClosure(this));
    }

    /**
     * Creates the grid once, on first call; the kind depends on m_fileServerBrowse at that moment,
     * and a later setOptions call does not replace an existing grid.
     */
    public FileGrid getContentGrid() {
        if (this.m_contentGrid == null) {
            if (this.m_fileServerBrowse) {
                this.m_contentGrid = new FsFileGrid();
            } else {
                this.m_contentGrid = new FileGrid();
            }
        }

        return this.m_contentGrid;
    }

    /**
     * During construction m_contentView is still null, so the single or multi selection setting is
     * applied later in init; on later calls it is applied here at once.
     */
    public void setOptions(FileChooserOptions options) {
        this.m_options = options;
        this.m_selectionMode = this.m_options.getSelectionMode();
        this.m_currentFilter = this.m_options.getFileFilter();
        this.m_fileServerBrowse = this.m_options.fileServerBrowse();
        if (this.m_contentView != null) {
            if (this.m_options.isMultiSelect()) {
                this.m_contentView.setMultiSelect();
            } else {
                this.m_contentView.setSingleSelect();
            }
        }

    }

    // Maps a path to the chooser's type code; 0 when the type cannot be determined.
    public int getFileType(String path) {
        // Checks run in order: null, file-server option names, paths ProjectFileAPI routes to a
        // file server, then local or UNC paths through getNativeFileType.
        if (path == null) {
            return 0;
        } else if (this.m_fileServerBrowse && MixedFilePath.isFileServerOption(path)) {
            return 9;
        } else {
            try {
                // A path that belongs to a file server gets 0 when server browsing is off; an
                // FsApiException from any server call also yields 0.
                if (ProjectFileAPI.shouldUseFileServer(path)) {
                    if (!this.m_fileServerBrowse) {
                        return 0;
                    }

                    // A status of 5 in the first slot gives 2 in DIRECTORY_ONLY mode and 3
                    // otherwise; a stats entry with file type 2 gives 6, any other gives 7.
                    GetFileReturn getfilereturn = ProjectFileAPI.getFile(path, null, null, 0, 1, 0);
                    if (getfilereturn.getStatus()[0] == 5) {
                        if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
                            return 2;
                        }

                        return 3;
                    }

                    if (getfilereturn.getStats()[0].getFileType() != 2) {
                        return 7;
                    }

                    return 6;
                }
            } catch (FsApiException ex) {
                return 0;
            }
        }

        // Paths of two characters or fewer, such as C:, keep their form; longer ones lose a
        // trailing separator so the UNC part count and the native lookup see one form.
        if (path.length() > 2) {
            path = MixedFilePath.stripTrailingSlash(path);
        }

        // volumeRoot marks a drive such as C: or a UNC server or share with no deeper part; such
        // paths get a trailing separator before the native lookup.
        int volumeRoot = 0;
        int uncParts = 0;
        // A UNC path with no part after the leading separators gets 1 straight away; one or two
        // parts count as a volume root.
        if (MixedFilePath.isUNC(path)) {
            uncParts = this.getUNCPathParts(path);
            if (uncParts == 1 || uncParts == 2) {
                volumeRoot = 1;
            }

            if (uncParts == 0) {
                return 1;
            }
        } else if (MixedFilePath.isDrive(path) && path.length() == 2) {
            volumeRoot = 1;
        }

        int nativeType;
        if (volumeRoot != 0) {
            path = MixedFilePath.appendTrailingSlash(path);
        }

        // getNativeFileType returns -1 when the stat fails, so -1 means nothing could be read at
        // that path.
        nativeType = this.getNativeFileType(path);
        int type;
        if (nativeType == 1) {
            type = 7;
        } else if (nativeType == 2) {
            if (volumeRoot != 0) {
                type = 5;
            } else {
                type = 6;
            }
        } else if (nativeType == -1) {
            if (volumeRoot != 0) {
                type = 1;
                if (uncParts == 2) {
                    if (this.getNativeFileType(MixedFilePath.stripTrailingSlash(path)) == 1) {
                        type = 7;
                    } else {
                        type = 3;
                        if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
                            type = 2;
                        }
                    }
                }
            } else {
                // A non-root path that cannot be read gets 3, or 2 in DIRECTORY_ONLY mode; any
                // other native type falls through to 0.
                type = 3;
                if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
                    type = 2;
                }
            }
        } else {
            type = 0;
        }

        return type;
    }

    // Counts the components following the leading separators of a UNC path.
    private int getUNCPathParts(String path) {
        int parts = 0;
        // The search starts at index 2, past the two leading separators. For \\srv\share the first
        // separator is at 5 and no second follows; 5 is not the last index, so the result is 2.
        // \\srv\ gives 1, \\srv gives 1 through the length test, and \\srv\share\dir gives 3.
        int firstSeparator = MixedFilePath.nextSeparatorChar(path, 2);
        if (firstSeparator != -1) {
            parts++;
            int secondSeparator = MixedFilePath.nextSeparatorChar(path, firstSeparator + 1);
            if (secondSeparator != -1) {
                parts++;
                if (secondSeparator != path.length() - 1) {
                    parts++;
                }
            } else if (firstSeparator != path.length() - 1) {
                parts++;
            }
        } else if (path.length() > 2) {
            parts = 1;
        }

        return parts;
    }

    /**
     * Same as the four-argument form with forceSelect false.
     */
    public boolean setDirectory(String directory, String filter, boolean force) {
        return this.setDirectory(directory, filter, force, false);
    }

    /**
     * Returns false for null and for targets whose type is not 5, 6 or 9; returns true without
     * doing anything when the path equals the current directory and force is false.
     */
    public boolean setDirectory(String directory, String filter, boolean force, boolean forceSelect) {
        if (directory == null) {
            return false;
        }

        // Lowers the wait counter before any work; callers such as onOK raise it first.
        this.setArrowCursor();
        // samePath compares through MixedFilePath, so two spellings it treats as equal count as no
        // change.
        boolean changed = !MixedFilePath.samePath(this.m_currentDirectory, directory);
        if (force || changed) {
            int i = this.getFileType(directory);
            if (i != 6 && i != 5 && i != 9) {
                return false;
            }

            if (changed) {
                // The look-in list is only rebuilt when the directory really changes; a forced
                // reload of the same directory keeps the list and its selection.
                this.updateLookInChoice(directory, forceSelect);
            }

            // An empty filter or one of the match-all patterns * and *.* drops the WildcardFilter,
            // so the grid lists everything without a filter object.
            if (filter != null && filter.length() > 0 && !filter.equals("*.*") && !filter.equals("*")) {
                if (this.m_wildcardFilter == null) {
                    this.m_wildcardFilter = new WildcardFilter();
                }

                this.m_wildcardFilter.setFilter(filter);
            } else {
                this.m_wildcardFilter = null;
            }

            // In DIRECTORY_ONLY mode the last argument is false; the filter is handed to the new
            // ContentGridThread together with the grid.
            this.updateFileView(directory, this.m_wildcardFilter, this.m_selectionMode != FileChooserOptions.DIRECTORY_ONLY);
            this.m_currentDirectory = directory;
            this.m_currentFilter = filter;
            // The edit field is left untouched in FILE_ONLY mode and for file-server entries. FILE_OR_FILTER shows
            // the directory joined with the filter.
            if (!MixedFilePath.isFileServerOption(directory) && this.m_selectionMode != FileChooserOptions.FILE_ONLY) {
                if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                    directory = MixedFilePath.addLeaf(directory, filter);
                }

                this.m_selectionEdit.setText(directory);
            }

            // Rechecks the parent button, whose enabled state depends on m_currentDepth set by
            // updateLookInChoice.
            this.m_parentDirButton.checkState();
        }

        return true;
    }

    /**
     * A directory that is one of the client's file-server path maps goes up to the File Servers
     * entry; otherwise the parent comes from MixedFilePath, and a null parent leaves everything as
     * it is.
     */
    public void onParentDirectory() {
        Object obj = null;
        String parent;
        if (this.m_fileServerBrowse && this.isFsMappedPath(this.m_currentDirectory)) {
            parent = "File Servers";
        } else {
            parent = MixedFilePath.getParent(this.m_currentDirectory);
        }

        if (parent != null) {
            this.setDirectory(parent, this.m_currentFilter, false);
        }

    }

    /**
     * Returns true only when ProjectFileAPI lists a client path map equal to path; a null list or
     * an FsApiException gives false.
     */
    protected boolean isFsMappedPath(String path) {
        try {
            String[] pathMaps = ProjectFileAPI.getClientPathMaps();
            if (pathMaps != null) {
                for (int i = 0; i < pathMaps.length; i++) {
                    if (MixedFilePath.samePath(pathMaps[i], path)) {
                        return true;
                    }
                }

                return false;
            }
        } catch (FsApiException ex) {
            return false;
        }

        return false;
    }

    /**
     * Nothing changes unless the dialog closes with OK. The new folder is added to the grid and
     * the row at getDirCount() - 1 is selected, which is where the new entry sits among the
     * directory rows.
     */
    public void onNewDirectory() {
        NewDirectoryDialog newdirectorydialog = new NewDirectoryDialog(this.m_frame, this.m_currentDirectory);
        if (newdirectorydialog.doModal() == PvcsDialog.OK) {
            FileGrid filegrid = (FileGrid) this.m_contentView.getGrid();
            filegrid.addDirectory(newdirectorydialog.getFolderName(), true);
            this.m_contentView.select(filegrid.getDirCount() - 1);
        }

    }

    /**
     * Choice items after a volume are that volume's path components, indented with spaces, so the
     * chosen index is turned back into a path before calling setDirectory.
     */
    public void onChangeLocation(ItemEvent itemevent) {
        int selectedIndex = this.m_lookInChoice.getSelectedIndex();
        String selectedItem = this.m_lookInChoice.getSelectedItem();
        int newIndex = 0;
        if (selectedItem != null) {
            // If a file-server option or a volume cannot be opened, its entry is removed when its
            // index is above 1 and the selection returns to the current directory, found at the
            // volume's index plus m_currentDepth.
            if (this.m_fileServerBrowse && MixedFilePath.isFileServerOption(selectedItem)) {
                if (!this.setDirectory(selectedItem, this.m_currentFilter, false) && selectedIndex > 1) {
                    this.m_lookInChoice.remove(selectedIndex);
                    newIndex = this.choiceIndexOf(this.m_lookInChoice, this.m_currentVolume) + this.m_currentDepth;
                    this.m_lookInChoice.select(newIndex);
                }
            } else if (!MixedFilePath.isDrive(selectedItem) && !MixedFilePath.isUNC(selectedItem) && !MixedFilePath.isRoot(selectedItem) && !MixedFilePath.isServer(selectedItem)) {
                int volumeIndex = this.choiceIndexOf(this.m_lookInChoice, this.m_currentVolume);
                if (volumeIndex + this.m_currentDepth != selectedIndex) {
                    StringBuffer stringbuffer = new StringBuffer(this.m_currentVolume);

                    // Example on Windows: volume C: at index 1, items "    src" at 2 and "
                    // gui" at 3; choosing index 2 builds C:\src and leaves gui out.
                    for (int index = volumeIndex + 1; index <= selectedIndex; index++) {
                        char ch = stringbuffer.charAt(stringbuffer.length() - 1);
                        if (ch != '/' && ch != '\\') {
                            stringbuffer.append(File.separator);
                        }

                        stringbuffer.append(this.m_lookInChoice.getItem(index).trim());
                    }

                    // If the rebuilt path is rejected, the selection goes back to the entry of the
                    // current directory.
                    if (!this.setDirectory(stringbuffer.toString(), this.m_currentFilter, false)) {
                        this.m_lookInChoice.select(volumeIndex + this.m_currentDepth);
                    }
                }
            } else {
                // A volume entry is opened with a trailing separator; only entries above index 1
                // can be removed after a failure.
                if (!this.setDirectory(MixedFilePath.appendTrailingSlash(selectedItem), this.m_currentFilter, false) && selectedIndex > 1) {
                    this.m_lookInChoice.remove(selectedIndex);
                    newIndex = this.choiceIndexOf(this.m_lookInChoice, this.m_currentVolume) + this.m_currentDepth;
                    this.m_lookInChoice.select(newIndex);
                }

            }
        }
    }

    /**
     * Writes the selection into the edit field and clears both edit-change flags, so onOK can take
     * the grid selection as it stands.
     */
    public void onClickFile(ItemEvent itemevent) {
        String name = "";

        IntVector intvector = this.m_contentView.getSelectedRows();
        int count = intvector.size();
        if (count == 1) {
            int row = this.m_contentView.getSelectedRow();
            // A single file shows its bare name, quoted when the options ask for single-file
            // quoting.
            if (this.m_contentGrid.isFile(row)) {
                name = (String) this.m_contentGrid.getValue(row, 0);
                name = appendQuotesIfNeeded(name);
                this.m_selectionEdit.setText(name);
            	m_FileChooserEditFieldChanged=false;
            	m_ParentEditFieldChanged=false;
          } else if (this.m_selectionMode != FileChooserOptions.FILE_ONLY) {
                name = (String) this.m_contentGrid.getValue(row, 0);
                String dirPath;
                name = dirPath = MixedFilePath.addLeaf(this.m_currentDirectory, name);
                if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                    name = MixedFilePath.addLeaf(name, this.m_currentFilter);
                }

                try {
                    FileObjectCache.getFileStats(dirPath);
                } catch (PvcsIoException pvcsioexception) {
                    return;
                }

                this.m_selectionEdit.setText(name);
				m_FileChooserEditFieldChanged=false;
				m_ParentEditFieldChanged=false;

           }
        } else if (count > 1) {
            // With several rows selected only files are used, each quoted and joined by single
            // spaces; directories are skipped. Selecting a.txt, b.txt and a folder gives "a.txt"
            // "b.txt" with quotes.
            StringBuffer stringbuffer = new StringBuffer();
            int fileCount = 0;
            for (int index = 0; index < count; index++) {
                int rowIndex = intvector.elementAt(index);
                Object obj = null;
                if (this.m_contentGrid.isFile(rowIndex)) {
                    name = (String) this.m_contentGrid.getValue(rowIndex, 0);
                    if (stringbuffer.length() > 0) {
                        stringbuffer.append(" ");
                    }

                    stringbuffer.append("\"");
                    stringbuffer.append(name);
                    stringbuffer.append("\"");
                    fileCount++;
                }
            }

            // When just one file is among the selected rows its bare, unquoted name is shown
            // instead of the quoted list.
            if (fileCount == 1) {
                this.m_selectionEdit.setText(name);
            } else {
                this.m_selectionEdit.setText(stringbuffer.toString());
            }
			m_FileChooserEditFieldChanged=false;
			m_ParentEditFieldChanged=false;

      }

    }

    /**
     * A file row confirms the dialog as if OK had been pressed; a directory row opens it.
     * m_buttonClicked is set to 0 around onOK and back to -1 if onOK refuses.
     */
    public void onDoubleClickFile(ActionEvent actionevent) {
			m_FileChooserEditFieldChanged=false;
			m_ParentEditFieldChanged=false;
        int row = this.m_contentView.getSelectedRow();
        if (row != -1) {
            if (this.m_contentGrid.isFile(row)) {
                this.m_buttonClicked = 0;
                if (this.onOK()) {
                    this.dispose();
                } else {
                    this.m_buttonClicked = -1;
                }
            } else {
                String name = (String) this.m_contentGrid.getValue(row, 0);
                name = MixedFilePath.addLeaf(this.m_currentDirectory, name);
                this.setDirectory(name, this.m_currentFilter, false);
            }

        }
    }

    /**
     * Handles a wildcard leaf. In FILE_OR_FILTER mode with the OK action the parent and leaf are
     * stored as path and filter and the dialog can close; otherwise the dialog moves to the parent
     * with the leaf as filter and stays open.
     */
    public boolean onOkWildcard(FileChooserDialogData filechooserdialogdata) {
        String leaf = filechooserdialogdata.getLeaf();
        String parent = filechooserdialogdata.getParent();
        boolean exists = filechooserdialogdata.getExists();
        boolean actionClicked = filechooserdialogdata.getActionClicked();
        FileChooserSet filechooserset = filechooserdialogdata.getFileChooserSet();
        // When the options require the directory to exist and the data says it does not, a
        // path-not-found message is shown and nothing is stored.
        if (this.m_options.directoryMustExist() && !exists) {
            String message = I18n.getStr(
                    FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass,
                    "PathNotFoundFormat",
                    "{0}\n" + "Path does not exist.\n" + "Please verify the correct path was given.",
                    parent
            );
            this.showMessage(message, MsgDialog.OK);
            return false;
        }
        if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER && actionClicked) {
            this.m_options.setPath(parent);
            this.m_options.setFile(null);
            this.m_options.setFileFilter(leaf);
            this.m_options.setFileChooserSet(filechooserset);
            return true;
        } else {
            // For C:\src\*.java this moves to C:\src with filter *.java; outside FILE_OR_FILTER
            // mode the edit field then shows *.java, since setDirectory did not write the filter
            // there.
            this.setDirectory(parent, leaf, true);
            if (this.m_selectionMode != FileChooserOptions.FILE_OR_FILTER) {
                this.m_selectionEdit.setText(leaf);
            }

            return false;
        }
    }

    /**
     * Stores the parent as path and the leaf as file, clears the filter and returns true so the
     * dialog can close.
     */
    public boolean onOkFolder(FileChooserDialogData filechooserdialogdata) {
        this.m_options.setPath(filechooserdialogdata.getParent());
        this.m_options.setFile(filechooserdialogdata.getLeaf());
        this.m_options.setFileFilter(null);
        this.m_options.setFileChooserSet(filechooserdialogdata.getFileChooserSet());
        return true;
    }

    /**
     * Like onOkFolder, but stores the list of selected names instead of one file.
     */
    public boolean onOkFolderMultiple(FileChooserDialogData filechooserdialogdata) {
        this.m_options.setPath(filechooserdialogdata.getParent());
        this.m_options.setFiles(filechooserdialogdata.getSelectedFiles());
        this.m_options.setFileFilter(null);
        this.m_options.setFileChooserSet(filechooserdialogdata.getFileChooserSet());
        return true;
    }

    /**
     * pathExists says whether the parent directory exists. The first three checks can each set a
     * message, and a later one overwrites an earlier; any message ends with false before the
     * prompts are reached.
     */
    public boolean onOkFile(FileChooserDialogData filechooserdialogdata, boolean pathExists) {
        String message = null;
        String selectedFile = filechooserdialogdata.getSelectedFile();
        boolean exists = filechooserdialogdata.getExists();

        FileChooserSet filechooserset = filechooserdialogdata.getFileChooserSet();
        if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY && exists) {
            message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "PathNotFoundFormat", "{0}\n" + "Path does not exist.\n" + "Please verify the correct path was given.", selectedFile);
        }

        if (this.m_options.directoryMustExist() && !pathExists) {
            message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "PathNotFoundFormat", "{0}\n" + "Path does not exist.\n" + "Please verify the correct path was given.", selectedFile);
        }

        if (this.m_options.fileMustExist() && pathExists && !exists) {
            message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "FileNotFoundFormat", "{0}\n\n" + "File not found.\n" + "Please verify the correct file name was given.", selectedFile);
        }

        if (message != null) {
            this.showMessage(message, MsgDialog.OK);
            return false;
        }
        // With overwrite prompting, an existing file that File.canWrite rejects is refused
        // outright; otherwise the user must answer Yes to replace it.
        if (this.m_options.isOverwritePrompt() && exists) {
            File file = new File(selectedFile);
            if (!file.canWrite()) {
                String readOnlyMessage = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "ReadOnlyFormat", "{0}\n" + "This file exists with Read Only attributes.\n" + "\n" + "Please use a different file name.", selectedFile);
                this.showMessage(readOnlyMessage, MsgDialog.OK);
                return false;
            }
            message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "OverwritePromptFormat", "{0} already exists.\n" + "Do you want to replace it?", selectedFile);
            int i = this.showMessage(message, MsgDialog.YES_NO);
            if (i == MsgDialog.BTN_NO) {
                return false;
            }
        }
        // With create prompting, a missing file needs a Yes before it is returned.
        if (this.m_options.isCreatePrompt() && !exists) {
            message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "CreateFilePromptFormat", "{0}\n" + "File does not exist.\n" + "Do you want to create it?", selectedFile);
            int j = this.showMessage(message, MsgDialog.YES_NO);
            if (j == MsgDialog.BTN_NO) {
                return false;
            }
        }
        // acceptFile is the last gate; on success the selected path is split into parent and leaf
        // for the options.
        if (this.acceptFile(selectedFile)) {
            this.m_options.setPath(MixedFilePath.getParent(selectedFile));
            this.m_options.setFile(MixedFilePath.getLeaf(selectedFile));
            this.m_options.setFileFilter(null);
            this.m_options.setFileChooserSet(filechooserset);
            return true;
        }
        return false;
    }

    /**
     * Stores the parent and the selected names with no further checks; determineFileType has
     * already done those.
     */
    public boolean onOkFileMultiple(FileChooserDialogData filechooserdialogdata) {
        this.m_options.setPath(filechooserdialogdata.getParent());
        this.m_options.setFiles(filechooserdialogdata.getSelectedFiles());
        this.m_options.setFileFilter(null);
        this.m_options.setFileChooserSet(filechooserdialogdata.getFileChooserSet());
        return true;
    }

    /**
     * selectedFile is the directory being confirmed or opened; a missing one is refused when the
     * options require it to exist.
     */
    public boolean onOkDirectory(FileChooserDialogData filechooserdialogdata) {
        String selectedFile = filechooserdialogdata.getSelectedFile();
        boolean exists = filechooserdialogdata.getExists();
        if (this.m_options.directoryMustExist() && !exists) {
            String message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "PathNotFoundFormat", "{0}\n" + "Path does not exist.\n" + "Please verify the correct path was given.", selectedFile);
            this.showMessage(message, MsgDialog.OK);
            // Focus goes back to the edit field only if it does not have focus already.
            if (!this.m_editFocus) {
                FocusChanger.requestFocus(this.m_selectionEdit);
            }
            return false;
        }
        // A directory is returned only in DIRECTORY_ONLY mode on an OK action. Otherwise the dialog navigates
        // into it and stays open.
        if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY && filechooserdialogdata.getActionClicked()) {
            if (this.m_options.isCreatePrompt() && !exists) {
                String message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "CreatePathPromptFormat", "{0}\n" + "Path does not exist.\n" + "Do you want to create it?", selectedFile);
                int i = this.showMessage(message, MsgDialog.YES_NO);
                if (i == MsgDialog.BTN_NO) {
                    return false;
                }
            }
            if (this.acceptDirectory(selectedFile)) {
                this.m_options.setPath(selectedFile);
                this.m_options.setFile(null);
                this.m_options.setFileFilter(null);
                this.m_options.setFileChooserSet(filechooserdialogdata.getFileChooserSet());
                return true;
            }
        }
        // In FILE_ONLY mode the edit field is cleared after navigating, since it holds only file names.
        if (this.setDirectory(selectedFile, this.m_currentFilter, true) && this.m_selectionMode == FileChooserOptions.FILE_ONLY) {
            this.m_selectionEdit.setText("");
        }
        return false;
    }

    /**
     * Returns true only when a handler accepted the selection; the caller then disposes the
     * dialog. The previous value of m_editChanged is read here, before the finally block clears
     * it.
     */
    public boolean onOK() {
        boolean editChanged = this.m_editChanged;
        try {
            FileChooserSet filechooserset;
            FileChooserDialogData filechooserdialogdata;
            // Paired with the setArrowCursor in the finally block; the setDirectory calls made on
            // the way lower the counter too.
            this.setWaitCursor();
            boolean multiSelect = false;
            Object obj = null;
            Vector vector = null;
            Object obj1 = null;
            boolean singleQuoted = false;
            boolean multiQuoted = false;
            Object obj2 = null;
            Object obj3 = null;
            String editText = this.getEditText();

            // Empty edit text does nothing and keeps the dialog open.
            if (editText == null || editText.length() == 0) {
                return false;
            }
            String selectedFile;
            String parent;
            // With single-file quoting, text wrapped in one pair of quotes with no quote between
            // is unwrapped and trimmed: "my file.txt" becomes my file.txt. "a" "b" has a quote at
            // index 2, so it stays as it is.
            if (this.m_options.isSingleFileQuoted() && editText.startsWith("\"") && editText.endsWith("\"")) {
                int i = editText.length() - 1;
                if (editText.indexOf('"', 1) == i) {
                    editText = editText.substring(1, i).trim();
                    singleQuoted = true;
                }
            }
            // Any quote still left marks the text as a quoted list.
            if (editText.indexOf("\"") != -1) {
                multiQuoted = true;
            }

						// A relative name is joined to the current directory. An absolute path
						// without a volume, such as \docs\a.txt, is put under the current volume
						// with its leading separator dropped; a path with its own volume is used
						// as it is.
						if (!MixedFilePath.isAbsolute(editText) && !MixedFilePath.isServer(editText)) {
								selectedFile = MixedFilePath.addLeaf(this.m_currentDirectory, editText);
						} else {
								if (MixedFilePath.getVolume(editText) == null) {
										if (MixedFilePath.firstSeparatorChar(editText) == 0) {
												selectedFile = MixedFilePath.addLeaf(this.m_currentVolume, editText.substring(1));
										} else {
												selectedFile = MixedFilePath.addLeaf(this.m_currentVolume, editText);
										}
								} else {
										selectedFile = editText;
								}
						}

            parent = MixedFilePath.getParent(selectedFile);
            String leaf = MixedFilePath.getLeaf(selectedFile);
            // Only in FILE_OR_FILTER mode is the text split into several names.
            if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                int spaceIndex = editText.indexOf(' ');
                int quoteIndex = editText.indexOf('"');
                // Unquoted text with spaces is one name when it is absolute or a server path, or
                // when the path exists natively, which is checked on the parent if the leaf is a
                // wildcard.
                if (spaceIndex != -1 && quoteIndex == -1) {
										if (!MixedFilePath.isAbsolute(editText) && !MixedFilePath.isServer(editText)) {
		                    String checkPath = selectedFile;
		                    if (leaf != null && FMatch.isWild(leaf)) {
		                        checkPath = parent;
		                    }
		        
		                    // An existing path containing spaces is taken as one name rather than a list.
		                    if (this.getNativeFileType(checkPath) != -1 && (!this.m_options.isSingleFileQuoted() || singleQuoted)) {
		            					spaceIndex = -1;
		                    }
										} else {
												spaceIndex = -1;
										}
                }
                // Splits on spaces outside quotes and drops the quotes themselves. Example: "a
                // b.txt" c.txt, with its quotes, gives the two names a b.txt and c.txt. A single
                // name leaves multiSelect false, and an empty result ends onOK with false.
                if ((spaceIndex != -1 || quoteIndex != -1) && !singleQuoted) {
                    int length = editText.length();
                    boolean inQuotes = false;
                    StringBuffer stringbuffer = new StringBuffer();

						        for (int index = 0; index < length; index++) {
		                    char ch = editText.charAt(index);
		                    switch (ch) {
		                        default:
		                            stringbuffer.append(ch);
		                            continue;
		                        case 34: // '"'
		                            inQuotes = !inQuotes;
		                            continue;
		                        case 32: // ' '
		                            if (inQuotes) {
		                                stringbuffer.append(ch);
		                            }
		                            else {
		                                if (vector == null) {
		                                    vector = new Vector();
		                                }
		                                vector.addElement(stringbuffer.toString());
		                                stringbuffer.setLength(0);
		                            }
		                            break;
	                    }
	                }
                    // The last name has no space after it, so it is taken from the buffer here.
                    if (stringbuffer.length() > 0) {
                        if (vector == null) {
                            vector = new Vector();
                        }
                        vector.addElement(stringbuffer.toString());
                    }
                    int count;
                    count = vector != null ? vector.size() : 0;

		                if (count > 1) {
		                    multiSelect = true;
		                } else if (count == 1) {
		                    String single = (String) vector.elementAt(0);
		                } else {
		                		return false;
		                }
                }
            }
            // With several names the current directory stands for the selection; the names travel
            // in the vector.
            if (multiSelect) {
                selectedFile = this.m_currentDirectory;
                parent = this.m_currentDirectory;
                leaf = null;
            }
            filechooserdialogdata = new FileChooserDialogData();
            // actionClicked says whether OK started this call; with a double click m_buttonClicked
            // holds 0 instead.
            filechooserdialogdata.setActionClicked(m_buttonClicked == PvcsDialog.OK);
            filechooserset = this.m_options.getFileChooserSet();
            filechooserdialogdata.setFileChooserSet(filechooserset);
            filechooserdialogdata.setLeaf(leaf);
            filechooserdialogdata.setMultiFileQuoted(multiQuoted);
            filechooserdialogdata.setMultiSelect(multiSelect);
            filechooserdialogdata.setParent(parent);
            filechooserdialogdata.setSelectedFile(selectedFile);
            filechooserdialogdata.setSelectedFiles(vector);
            filechooserdialogdata.setSingleFileQuoted(singleQuoted);

            // determineFileType may show a message and return false; it also writes the type code
            // and existence flag into the data object.
            if (!this.determineFileType(filechooserdialogdata)) {
                return false;
            }

            boolean accepted = this.onOkByType(filechooserdialogdata);
            // A refused OK leaves the edit text selected when the field has focus, so the user can
            // type over it.
            if (!accepted && filechooserdialogdata.getActionClicked() && this.m_editFocus) {
            		m_selectionEdit.selectAll();
            }
            if (accepted) {
                this.leavingDialog();
            }
            return accepted;
        } finally {
            this.m_editChanged = false;
            this.setArrowCursor();
        }

    }

    /**
     * Normally the trimmed edit text, turned into a file path unless it is a server path. For a
     * double click it comes from the grid: one selected row gives that row's name, quoted if it is
     * a file and quoting is on; any other count rebuilds the edit text first through onClickFile.
     */
    protected String getEditText() {
        Object obj = null;
        int i = 0;

        String text;
        if (this.m_onDoubleClick) {
            if (this.m_contentView.getSelectedSize() != 1) {
                this.onClickFile(null);
                text = this.m_selectionEdit.getText().trim();
                if (!MixedFilePath.isServer(text)) {
                	text = MixedFilePath.convertToFilePath(text);
                }
            } else {
                int row = this.m_contentView.getSelectedRow();
                text = (String) this.m_contentGrid.getValue(row, 0);
                if (this.m_contentGrid.isFile(row)) {
                    text = appendQuotesIfNeeded(text);
                }
            }
        } else
        {
            text = this.m_selectionEdit.getText().trim();
            if (!MixedFilePath.isServer(text)) {
            	text = MixedFilePath.convertToFilePath(text);
            }
        }
        return text;
    }

        /**
         * Accepts s only when getFileType gives 7 or 6; the data object is then filled with the
         * path parts and that code, existence is set to true, and the FileChooserSet is replaced
         * by this one element.
         */
        private boolean getFileTypeAddFiles(String s, FileChooserDialogData data) {
				int i = getFileType(s);
				boolean bExists = true;

				if (i != 7 && i != 6) {
					return false;
				}

				data.setParent(MixedFilePath.getParent(s));
				data.setLeaf(MixedFilePath.getLeaf(s));
				data.setSelectedFile(s);
				data.setFileType(i);
				data.setExists(bExists);
	
				ArrayBean filesSelected = data.getFileChooserSet();
				filesSelected.removeAllElements();
				filesSelected.appendSelection(new FileChooserElement(s, i, bExists));

			return true;
		}

    /**
     * The finally block writes i and bExists into the data object on every return, so each early
     * return leaves the type code and existence flag it had reached.
     */
    protected boolean determineFileType(FileChooserDialogData filechooserdialogdata) {
        int i = 0;
        boolean bExists = false;
        String s = null;
        try {
            boolean singleQuoted = filechooserdialogdata.getSingleFileQuoted();
            boolean multiQuoted = filechooserdialogdata.getMultiFileQuoted();
            boolean multiSelect = filechooserdialogdata.getMultiSelect();
            String parent = filechooserdialogdata.getParent();
            String leaf = filechooserdialogdata.getLeaf();
            String selectedFile = filechooserdialogdata.getSelectedFile();
            Vector vector = filechooserdialogdata.getSelectedFiles();
            ArrayBean filesSelected = filechooserdialogdata.getFileChooserSet();



          // A single quoted name is never split: it gets 7 and counts as existing only if
          // getFileType gives 7, otherwise it gets 3. The set holds just this element, built with
          // the code getFileType gave.
          if (this.m_options.isSingleFileQuoted() && singleQuoted) {
      			i = 3;
      			int fileType = this.getFileType(selectedFile);
      			if (fileType == 7) {
      					bExists = true;
      					i = fileType;
      			}
						
						if (this.m_options.fileMustExist() && !bExists) {
                s = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "FileNotFoundFormat", "{0}\n\n" + "File not found.\n" + "Please verify the correct file name was given.", selectedFile);
                this.showMessage(s, MsgDialog.OK);
                return false;
            	}
            	
							filesSelected.removeAllElements();
							filesSelected.appendSelection(new FileChooserElement(selectedFile, fileType, bExists));
              return true;

          } else if (multiQuoted && multiSelect) {
            i = 3;
            if (!this.m_ParentEditFieldChanged & !this.m_FileChooserEditFieldChanged & !this.m_editChanged)
            {
    					boolean elementExists = true;
    					i = 7;
      				filesSelected.removeAllElements();
	            
	            for (int k = 0; k < vector.size(); k++) {
	              
	              selectedFile = MixedFilePath.addLeaf(this.m_currentDirectory, (String) vector.elementAt(k));
	              filesSelected.appendSelection(new FileChooserElement(selectedFile, i, elementExists));
	            }
	            return true;
	          }
            // Otherwise each name is checked natively and stored with 7 if it could be read or 3
            // if not; the first missing name stops everything with a message when files must
            // exist.
            filesSelected.removeAllElements();
            for (int k = 0; k < vector.size(); k++) 
            { 
              selectedFile = MixedFilePath.addLeaf(this.m_currentDirectory, (String) vector.elementAt(k));
              boolean elementExists;
        			if (this.getNativeFileType(selectedFile) != -1) {
      					elementExists = true;
      				  i = 7;
        			}
              else
              {
              	  elementExists = false;
           				i = 3;
            	}
							filesSelected.appendSelection(new FileChooserElement(selectedFile, i, elementExists));

	            if (this.m_options.fileMustExist() && !elementExists) 
	            {
	                s = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "FileNotFoundFormat", "{0}\n\n" + "File not found.\n" + "Please verify the correct file name was given.", selectedFile);
	                this.showMessage(s, MsgDialog.OK);
	                return false;
	            	}
            }
            
        		return true;
          } else if (multiSelect && !multiQuoted) {
            i = 3;
            if (!this.m_ParentEditFieldChanged & !this.m_FileChooserEditFieldChanged & !this.m_editChanged) 
            {
		    			return true;
          	}
            // Typed unquoted lists are stored with code 8 and exists false; when directories must
            // exist, a name whose type is not among the existing codes stops with a message.
            filesSelected.removeAllElements();
		        for (int k = 0; k < vector.size(); k++) {
              selectedFile = MixedFilePath.addLeaf(this.m_currentDirectory, (String) vector.elementAt(k));
							if (this.m_options.directoryMustExist() && !this.isExistingFileType(this.getFileType(selectedFile))) {
									s = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "FileNotFoundFormat", "{0}\n\n" + "File not found.\n" + "Please verify the correct file name was given.", selectedFile);
									this.showMessage(s, MsgDialog.OK);
									return false;
							}
							filesSelected.appendSelection(new FileChooserElement(selectedFile, 8, false));
						}
						return true;
          }
          else if (leaf != null && FMatch.isWild(leaf)) {
	   			if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
				i = 2;
	   			} else {
	   				i = 4;
	   			} 
        	return true;
          }


           else if (this.m_options.isSingleFileQuoted() && !multiQuoted && parent == null)
           {
		  				String path = this.m_options.getPath();

              if (!MixedFilePath.isAbsolute(selectedFile) && path != null)
							{
									String prependPath = new PvcsFileDirect(path, leaf).getPath();
    							if (this.getFileTypeAddFiles(prependPath, filechooserdialogdata))
    							{
             					i = filechooserdialogdata.getFileType();
             					bExists = filechooserdialogdata.getExists();
									return true;
    							}
							}
          }

            // Everything else must be a valid name; the return value is true either way, and only
            // bExists tells whether the path exists.
            if (!MixedFilePath.isValidName(selectedFile)) {
                s = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "InvalidFileNameFormat", "{0}\n" + "The above filename is not valid.", selectedFile);
                this.showMessage(s, MsgDialog.OK);
                return false;
            }
            i = this.getFileType(selectedFile);
            if (this.isExistingFileType(i)) {
                bExists = true;
                return true;
            }

            return true;
        } finally {
            filechooserdialogdata.setFileType(i);
            filechooserdialogdata.setExists(bExists);
        }
        
    }

    /**
     * The codes getFileType returns for paths it could read: 5, 6, 7 and 9.
     */
    private boolean isExistingFileType(int i) {
        return i == 7 || i == 6 || i == 5 || i == 9;
    }

    /**
     * Chooses a handler by the code from determineFileType: 7 or 3 go to the file handlers, 2, 6
     * and 9 to onOkDirectory, 1 and 5 to onOkDirectory with a trailing separator, 8 to the folder
     * handlers, 4 to onOkWildcard; any other code returns false.
     */
    private boolean onOkByType(FileChooserDialogData filechooserdialogdata) {
		
    		int type = filechooserdialogdata.getFileType();
		    boolean exists = filechooserdialogdata.getExists();

        String parent          = filechooserdialogdata.getParent();
	    	String leaf        = filechooserdialogdata.getLeaf();
	    	boolean bMultiSelect     = filechooserdialogdata.getMultiSelect();
	  	  String selectedFile    = filechooserdialogdata.getSelectedFile();
	  	  filechooserdialogdata.getSelectedFiles();
        ArrayBean filesSelected = filechooserdialogdata.getFileChooserSet();


      if (type == 7 || type == 3 ) {
        boolean bExistsPath = exists;

        // A missing file whose parent has type 5 or 6 moves the dialog into that parent and puts
        // the leaf in the edit field, and the parent then counts as existing for onOkFile.
        if (exists == false && parent != null) {
            int serverType = getFileType(parent);
            if (serverType == 6 ||serverType == 5)
            {

                bExistsPath = true;
						    this.setDirectory(parent, this.m_currentFilter, false);
            	  if (leaf != null)
            	  {
	            			String leafSelected;
		
	            			leafSelected = appendQuotesIfNeeded(leaf);
				            this.m_selectionEdit.setText(leafSelected);
            	  }
            }
        }

        if (bMultiSelect) {
        	  return this.onOkFileMultiple(filechooserdialogdata);
        }else {
        	return this.onOkFile(filechooserdialogdata,bExistsPath);

        }
      } else if (type == 2 || type == 6 || type == 9) {
          // When directories must exist, a server path counts as existing here even if the lookup
          // said otherwise.
          if (this.m_options.directoryMustExist() && !exists && MixedFilePath.isServer(selectedFile)) {
              exists = true;
          }
          filesSelected.removeAllElements();
					filesSelected.appendSelection(new FileChooserElement(selectedFile, type, exists));
					return this.onOkDirectory(filechooserdialogdata);
      } 
      else if (type == 1 || type == 5) {
					FileChooserElement fileselement = new FileChooserElement(selectedFile, type, exists);
          filesSelected.removeAllElements();
					filesSelected.appendSelection(fileselement);
					filechooserdialogdata.setSelectedFile(MixedFilePath.appendTrailingSlash(selectedFile));
					return this.onOkDirectory(filechooserdialogdata);
      } 
      else if (this.m_options.isSingleFileQuoted() && type == 8) {
            FileChooserElement filechooserelement;
						if (!bMultiSelect)
						{
          		filechooserelement = new FileChooserElement(selectedFile, type, exists);
				  		filesSelected.removeAllElements();
					  	filesSelected.appendSelection(filechooserelement);
          }
					String path = this.m_options.getPath();
					if (path == null) {
							path = parent;
					}
            for (int i = 0; i < filesSelected.getSize(); i++) {

                FileChooserElement fileselement2 = (FileChooserElement) filesSelected.getSelection(i);
                String element = fileselement2.getElement();
                if (!MixedFilePath.isAbsolute(element) && !MixedFilePath.isServer(element)) {
                    element = MixedFilePath.addLeaf(path, element);
                }

		    				if (this.getNativeFileType(element) == -1) {
                    String message = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "PathNotFoundFormat", "{0}\n" + "Path does not exist.\n" + "Please verify the correct path was given.", element);

                    this.showMessage(message, MsgDialog.OK);
                    return false;
                }
						}

          	  if (bMultiSelect) {
	        			return this.onOkFolderMultiple(filechooserdialogdata);
      				}
				    	return this.onOkFolder(filechooserdialogdata);
    		} else if (type == 4) {
	        int parentType = this.getFileType(parent);
	        if (parentType == 6 || parentType == 5)
	        {
                filechooserdialogdata.setExists(true);
            }
        	  FileChooserElement fileselement3  = new FileChooserElement(selectedFile, type, exists);
				  	filesSelected.removeAllElements();
						filesSelected.appendSelection(fileselement3);

						return this.onOkWildcard(filechooserdialogdata);
        }
				return false;
    	

    }

    /**
     * Runs only after a selection was accepted. It marks the initial load as done so the buttons
     * turn on, then stops and drops both worker threads.
     */
    protected void leavingDialog() {
        if (!this.m_initialLoadComplete) {
            this.m_initialLoadComplete = true;
            this.updateButtons();
        }
        if (this.m_contentGridThread != null) {
            this.m_contentGridThread._stopThread();
            this.m_contentGridThread = null;
        }
        if (this.m_gridInitializer != null) {
            this.m_gridInitializer._stopThread();
            this.m_gridInitializer = null;
        }
    }

    /**
     * Hook for subclasses; returning false keeps the dialog open after all other checks have
     * passed.
     */
    protected boolean acceptFile(String s) {
        return true;
    }

    protected boolean acceptDirectory(String s) {
        return true;
    }

    /**
     * Stops both worker threads, then clears path, file, filter and the FileChooserSet in the
     * options, so the caller sees no selection after a cancel.
     */
    public void cancelButtonClick() {
        this.m_initialLoadComplete = true;
        if (this.m_contentGridThread != null) {
            this.m_contentGridThread._stopThread();
            this.m_contentGridThread = null;
        }
        if (this.m_gridInitializer != null) {
            this.m_gridInitializer._stopThread();
            this.m_gridInitializer = null;
        }
				this.m_options.setPath(null);
				this.m_options.setFile(null);
				this.m_options.setFileFilter(null);
				FileChooserSet filechooserset = this.m_options.getFileChooserSet();
				filechooserset.removeAllElements();
        super.cancelButtonClick();
    }

    /**
     * The help context from the options takes priority over the dialog's own help.
     */
    protected void onHelp() {
        String helpContext = this.m_options.getHelpContext();
        if (helpContext != null) {
            PvcsHelp.getHelp().getProvider().getDialogHelp(helpContext);
        } else {
            super.onHelp();
        }
    }

    /**
     * Titles the message Warning - followed by the dialog title and returns the button MsgDialog
     * reports, which callers compare with MsgDialog.BTN_NO.
     */
    protected int showMessage(String message, int type) {
        String title = this.m_options.getTitle();
        String wTitle = I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "WarningDash", "Warning - ") + title;
        int button = MsgDialog.showMessage(this.m_frame, wTitle, message, type);
        if (!this.m_editFocus) {
            FocusChanger.requestFocus(this.m_selectionEdit);
        }
        return button;
    }

    /**
     * Components are taken from the form by name after createView. The look-in choice starts
     * disabled and updateButtons turns it on once the first load has finished.
     */
    public void init() {
        this.createView();
        this.m_lookInChoice = (Choice) this.getComponent(this.getGeneralForm(), "LOOK_IN_CHOICE");
        // m_onChangeLocation is true only for the length of this handler call.
        this.m_lookInChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemevent) {
                FileChooserDialog.this.m_onChangeLocation = true;
                FileChooserDialog.this.onChangeLocation(itemevent);
                FileChooserDialog.this.m_onChangeLocation = false;
            }

        });
        this.m_lookInChoice.setEnabled(false);
        this.m_parentDirButton = (ToolButton) this.getComponent(this.getGeneralForm(), "PARENT_DIRECTORY_BUTTON");
        this.m_parentDirButton.setCommand(new CommandAdapter() {
            // Enabled only after the first load and when the current directory lies below its
            // volume.
            public boolean isEnabled() {
                return FileChooserDialog.this.m_initialLoadComplete && FileChooserDialog.this.m_currentDepth > 0;
            }

            public void perform(int i) {
                FileChooserDialog.this.onParentDirectory();
            }

        });
        this.m_parentDirButton.checkState();
        this.m_newDirButton = (ToolButton) this.getComponent(this.getGeneralForm(), "NEW_DIRECTORY_BUTTON");
        this.m_newDirButton.setCommand(new CommandAdapter() {

            // Enabled only after the first load and when the options allow new folders.
            public boolean isEnabled() {
                return FileChooserDialog.this.m_initialLoadComplete && FileChooserDialog.this.m_options.isNewFolder();
            }

            public void perform(int i) {
                FileChooserDialog.this.onNewDirectory();
            }

        });
        this.m_newDirButton.checkState();
        this.m_contentView = (FileGridView) this.getComponent(this.getGeneralForm(), "CONTENT_VIEW");
        this.m_contentGrid = this.getContentGrid();
        this.m_contentView.setGrid(this.m_contentGrid);
        if (this.m_options.isMultiSelect()) {
            this.m_contentView.setMultiSelect();
        } else {
            this.m_contentView.setSingleSelect();
        }
        this.m_contentView.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemevent) {
                FileChooserDialog.this.onClickFile(itemevent);
            }

        });
        // The double-click flag tells getEditText to read the grid instead of the edit field.
        this.m_contentView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                FileChooserDialog.this.m_onDoubleClick = true;
                FileChooserDialog.this.onDoubleClickFile(actionevent);
                FileChooserDialog.this.m_onDoubleClick = false;
            }

        });
        // In DIRECTORY_ONLY mode the label above the edit field reads Folder name: instead.
        if (this.m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
            Label label = (Label) this.getComponent(this.getGeneralForm(), "SELECTION_LABEL");
            label.setText(I18n.getStr(FileChooserDialog.dialogClass == null ? (FileChooserDialog.dialogClass = loadClass("pvcs.gui.FileChooserDialog")) : FileChooserDialog.dialogClass, "FOLDER_SELECTION_LABEL", "Folder name:"));
        }
        this.m_selectionEdit = (TextField) this.getComponent(this.getGeneralForm(), "SELECTION_EDIT");
		    	this.m_selectionEdit.addFocusListener(new FocusListener() {

		            public void focusGained(FocusEvent focusevent) {
		                FileChooserDialog.this.m_editFocus = true;
		            }

		            public void focusLost(FocusEvent focusevent) {
		                FileChooserDialog.this.m_editFocus = false;
		            }

		        });
        this.m_selectionEdit.addKeyListener(new FileChooserDialogClosure8(this));
        // The edit field is set as the first component before super.init runs.
        this.m_firstComponent = this.m_selectionEdit;
        if (this.m_options.getOkText() != null) {
            this.m_okButton.setLabel(this.m_options.getOkText());
        }
        super.init();
    }

    /**
     * Fills the look-in choice with File Servers when server browsing is on, then the roots: on
     * Windows the first two characters of each root, such as C: from C:\, elsewhere just /. The
     * edit field then shows the options' file path.
     */
    public void initState() {
        if (this.m_fileServerBrowse) {
            this.m_lookInChoice.add("File Servers");
        }
        if (WhichOS.isWindows()) {
            File afile[] = File.listRoots();
            for (int i = 0; i < afile.length; i++) {
                this.m_lookInChoice.add(afile[i].toString().substring(0, 2));
            }

        } else {
            this.m_lookInChoice.add("/");
        }
        super.initState();
        this.m_selectionEdit.setText(this.m_options.getFilePath());
    }

    /**
     * Works out the start directory and edit text from the given path by its type code, then opens
     * the directory; this happens only once, because m_initialLoadComplete is set before the first
     * setDirectory.
     */
    protected void initFilePath(String path) {
        String originalPath = path;
        String selection = "";
        String filter = this.m_currentFilter;
        int i = 0;
        if (path != null && path.length() > 0) {
            i = this.getFileType(path);
        }
        switch (i) {
            case 7: // '\007'
                // An existing file opens its parent; the edit field shows the full path in
                // FILE_OR_FILTER mode and the bare name in every other mode.
                path = MixedFilePath.getParent(path);
                if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                    selection = originalPath;
                } else {
                    selection = MixedFilePath.getLeaf(originalPath);
                }
                break;

            case 6: // '\006'
                if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                    selection = MixedFilePath.addLeaf(originalPath, filter);
                } else if (this.m_selectionMode != FileChooserOptions.FILE_ONLY) {
                    selection = originalPath;
                }
                break;
            case 5: // '\005'
            case 1: // '\001'
                path = MixedFilePath.appendTrailingSlash(path);
                if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                    selection = MixedFilePath.addLeaf(originalPath, filter);
                } else {
                    selection = path;
                }
                break;

            case 3: // '\003'
                // For a path that does not exist, the nearest existing ancestor is opened.
                // Example: for C:\proj\new\f.txt, if findValidPath returns C:\proj, the prefix
                // C:\proj\ is cut off, leaving new\f.txt, and its leaf f.txt is shown.
                String validPath = this.findValidPath(path);
                if (validPath != null) {
                    path = validPath;
                    if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                        selection = MixedFilePath.addLeaf(originalPath, filter);
                    } else {
                        path = MixedFilePath.appendTrailingSlash(path);
                        selection = originalPath.substring(path.length());
                        if (selection != null) {
                            selection = MixedFilePath.getLeaf(selection);
                        }
                    }
                } else {
                    // With no existing ancestor the volume of the user.home directory is opened
                    // and the full original path stays in the edit field.
                    path = System.getProperty("user.home");
                    if (path != null) {
                        path = MixedFilePath.getVolume(path);
                        path = MixedFilePath.appendTrailingSlash(path);
                    }
                    selection = originalPath;
                }
                break;

            case 2: // '\002'
                String validParent = this.findValidPath(path);
                if (validParent != null) {
                    path = validParent;
                    if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                        selection = MixedFilePath.addLeaf(originalPath, filter);
                    } else if (this.m_selectionMode != FileChooserOptions.FILE_ONLY) {
                        selection = originalPath;
                    }
                } else {
                    path = originalPath;
                    if (this.m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
                        selection = MixedFilePath.addLeaf(originalPath, filter);
                    } else if (this.m_selectionMode != FileChooserOptions.FILE_ONLY) {
                        selection = originalPath;
                    }
                }
                break;

            // Codes with no case here, including 0, 4 and 9, start in user.home with an empty edit
            // field.
            default:
                path = System.getProperty("user.home");
                break;
        }
        // If the chosen directory is rejected, the volume of user.home is opened instead and the
        // original path is shown.
        if (!this.m_initialLoadComplete) {
            this.m_initialLoadComplete = true;
            if (this.setDirectory(path, filter, true)) {
                this.m_selectionEdit.setText(selection);
            }
            else {

                path = System.getProperty("user.home");
                if (path != null && !path.equals("")) {
                    path = MixedFilePath.getVolume(path);
                    path = MixedFilePath.appendTrailingSlash(path);
                }

                this.setDirectory(path, filter, true);
                this.m_selectionEdit.setText(originalPath);
            }
            if (this.m_editFocus) {
                this.m_selectionEdit.selectAll();
            }
            this.updateButtons();
        }
    }

    public void keyPressed(KeyEvent keyevent) {
        super.keyPressed(keyevent);
        // 65 is KeyEvent.VK_A, so Ctrl+A in the content grid selects all rows, but only when
        // multiple selection is allowed.
        if (keyevent.getSource() == this.m_contentView && keyevent.getKeyCode() == 65 && keyevent.isControlDown()) {
            if (this.m_options.isMultiSelect()) {
                this.m_contentView.selectAll();
            }
        }
    }

    /**
     * Only the first of nested calls sets the wait cursor; each call adds one to the counter. Two
     * calls leave it at 2, and the cursor returns only after two setArrowCursor calls.
     */
    protected void setWaitCursor() {
        if (this.m_waitCount <= 0) {
            PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
            this.m_waitCount = 0;
        }
        this.m_waitCount++;
    }

    /**
     * Subtracts one and restores the default cursor when the counter reaches zero or below,
     * resetting it to zero.
     */
    protected void setArrowCursor() {
        this.m_waitCount--;
        if (this.m_waitCount <= 0) {
            PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);

            this.m_waitCount = 0;
        }
    }

    /**
     * Outside Windows the counter is reset outright, so the default cursor comes back however many
     * wait calls are still open; on Windows it acts like setArrowCursor.
     */
    protected void forceArrowCursor() {
        if (!WhichOS.isWindows()) {
            this.m_waitCount = 0;
        } else {
            this.m_waitCount--;
        }
        if (this.m_waitCount <= 0) {
            PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
            this.m_waitCount = 0;
        }
    }

    /**
     * Enables the look-in choice and lets both tool buttons re-evaluate their commands.
     */
    protected void updateButtons() {
        this.m_lookInChoice.setEnabled(true);
        this.m_parentDirButton.checkState();
        this.m_newDirButton.checkState();
    }

    /**
     * The new thread replaces the stored reference; leavingDialog and cancelButtonClick stop
     * whichever one is stored then.
     */
    protected void updateFileView(String s, PvcsFilenameFilter pvcsfilenamefilter, boolean valuedirs) {
        this.m_contentGridThread = new ContentGridThread(this.m_contentGrid, s, pvcsfilenamefilter, valuedirs , this);
    }

    protected void updateLookInChoice(String path) {
        updateLookInChoice(path, false);
    }

    /**
     * Rebuilds the look-in entries so the new path's components appear, indented four spaces per
     * level, under their volume, keeping entries shared with the current path. The choice is taken
     * out of m_chooserView while it changes and put back at its old index.
     */
    protected void updateLookInChoice(String path, boolean forceSelect) {
        int viewIndex = 0;
        this.m_lookInChoice.setVisible(false);
        for (int i = 0; i < this.m_chooserView.getComponentCount(); i++) {
            if (this.m_chooserView.getComponent(i) == this.m_lookInChoice) {
                viewIndex = i;
                this.m_chooserView.remove(this.m_lookInChoice);
                break;
            }
        }

        // Element 0 is the volume and the rest are directory names, so depth is the number of
        // components below the volume; drive letters are upper-cased to match the entries
        // initState added.
        StringArray stringarray = this.parseDirectory(path);
        String volume = stringarray.getString(0);
        if (MixedFilePath.isDrive(volume)) {
            volume = volume.toUpperCase();
        }
        int currentIndex = this.choiceIndexOf(this.m_lookInChoice, this.m_currentVolume);
        int currentDepth = this.m_currentDepth;
        int newIndex = this.choiceIndexOf(this.m_lookInChoice, volume);
        int depth = stringarray.size() - 1;
        int common = 0;
        // Count the leading directory levels shared with the current directory.
        if (currentIndex != -1 && currentIndex == newIndex) {
            // Only on the same volume are components compared; with a different volume nothing is
            // shared.
            StringArray currentParts = this.parseDirectory(this.m_currentDirectory);
            int limit = Math.min(depth, currentDepth);
            for (int i2 = 0; i2 < limit; i2++) {
                if (!MixedFilePath.samePath(stringarray.getString(i2 + 1), currentParts.getString(i2 + 1))) {
                    break;
                }
                common++;
            }

        } else {
            common = 0;
        }
        // A UNC or server volume not yet listed is appended at the end of the choice.
        if (newIndex == -1 && (MixedFilePath.isUNC(volume) || MixedFilePath.isServer(volume))) {
            int itemCount = this.m_lookInChoice.getItemCount();
            newIndex = itemCount;
            this.m_lookInChoice.insert(volume, this.m_lookInChoice.getItemCount());
        }

            // Inserts the components past the shared ones. Example: from C:\a\b to C:\a\c, a is
            // shared (common 1), so "        c" goes in at the volume's index plus 2, pushing b
            // down.
            if (depth - common > 0) {
            StringBuffer stringbuffer = new StringBuffer();
            for (int j2 = 1 + common; j2 <= depth; j2++) {
                stringbuffer.setLength(0);
                for (int k2 = 0; k2 < j2; k2++) {
                    stringbuffer.append("    ");
                }

                stringbuffer.append(stringarray.getString(j2));
                this.m_lookInChoice.insert(stringbuffer.toString(), newIndex + j2);
            }

        }
        // The selected entry is the last component of the new path; it is only reselected when the
        // volume or depth changed, or when forceSelect asks for it.
        if (newIndex != currentIndex || depth != currentDepth || forceSelect) {
            this.m_lookInChoice.select(newIndex + depth);
        }
        // Removes the old path's remaining components, which now follow the new ones. In the
        // example above b sits at the current index plus 1 plus depth 2 and is removed once.
        if (currentDepth - common > 0) {
            int offset = 1;
            if (newIndex <= currentIndex) {
                offset += depth;
            }
            for (int k3 = 1 + common; k3 <= currentDepth; k3++) {
                this.m_lookInChoice.remove(currentIndex + offset);
            }

        }
        this.m_chooserView.add(this.m_lookInChoice, viewIndex);
        this.m_lookInChoice.setVisible(false);
        this.m_lookInChoice.validate();
        this.m_lookInChoice.setVisible(true);
        // Focus returns to the choice only when the change came from the choice itself.
        if (this.m_onChangeLocation) {
            FocusChanger.requestFocus(this.m_lookInChoice);
        }
        // Recorded last because the index arithmetic above needs the old volume and depth.
        this.m_currentVolume = volume;
        this.m_currentDepth = depth;
    }

    protected String getGeneralForm() {
        return "FileGeneral";
    }

    protected void createView() {
        this.m_chooserView = (Container) this.appendView(this.getGeneralForm(), I18n.getStr(this, "SELECT_FILE_TAB", "Select File"), FILE_FORM_CLASS);
        this.registerHelpIds(this.getHelpIdList());
    }

    private String appendQuotesIfNeeded(String s) {
        if (this.m_options.isSingleFileQuoted()) {
            s = '"' + s + '"';
        }
        return s;
    }

    public static void main(String[] args) {
        Frame frame = new Frame();
        frame.setVisible(true);
        String s = null;
        int i = 1;
        if (args.length > 0) {
            try {
                i = Integer.parseInt(args[0]);
            } catch (NumberFormatException ex) {}
        }
        if (args.length > 1) {
            s = args[1];
        }
        FileChooserOptions filechooseroptions = null;
        switch (i)
        {
        case 1: // '\001'
            filechooseroptions = FileChooserOptions.newOpenFile("Open File", s, null);
            break;

        case 2: // '\002'
            filechooseroptions = FileChooserOptions.newOpenDirectory("Open Directory", s);
            filechooseroptions.setOptionFlags(2);
            break;

        case 3: // '\003'
            filechooseroptions = FileChooserOptions.newOpenFileFilter("Open File or Wildcard", s, null);
            break;

        case 4: // '\004'
            filechooseroptions = FileChooserOptions.newSaveFile("Save File", s, null);
            break;
        }
        (new FileChooserDialog(frame, filechooseroptions)).doModal();
        System.exit(0);
    }

    /**
     * Splits a path into a volume followed by directory names. A path starting with one separator
     * gets the separator inserted as element 0.
     */
    public StringArray parseDirectory(String path) {
        StringArray stringarray = new StringArray();
        path = MixedFilePath.convertToFilePath(path);
        stringarray.decode(path, File.separator);
        int i = stringarray.size();
        // An empty result is returned as it is unless the path starts with a separator.
        if (i == 0 && (path.length() == 0 || path.charAt(0) != File.separatorChar)) {
            return stringarray;
        }

        boolean isUnc = false;
        // For a UNC path, element 0 becomes the server with two leading separators. The share is
        // merged into it when more parts follow or the share itself is a directory, so the share
        // is then part of the volume.
        if (path.length() > 1 && path.charAt(0) == File.separatorChar && path.charAt(1) == File.separatorChar) {
            isUnc = true;
            String root = new String();
            String part = stringarray.getString(0);
            if (part.charAt(0) != File.separatorChar) {
                root = root + File.separator + File.separator;
            }
            root = root + part;
            part = stringarray.getString(1);
            if (part != null) {
                String share = root;
                if (part.charAt(0) != File.separatorChar) {
                    share = share + File.separator;
                }
                share = share + part;
                if (stringarray.size() > 2 || this.getNativeFileType(share + File.separator) == 2) {
                    root = share;
                    stringarray.removeElementAt(1);
                    i--;
                }
            }
            stringarray.setString(0, root);
        } else if (path.charAt(0) == File.separatorChar) {
            stringarray.insertElementAt(File.separator, 0);
            i++;
        }
        // A trailing empty element, as left by a path ending in a separator, is dropped.
        if (stringarray.getString(i - 1).length() == 0) {
            stringarray.removeElementAt(i - 1);
        }
        return stringarray;
    }

    /**
     * Items are trimmed before comparing, because component entries are indented with spaces; the
     * match is exact and case-sensitive, and -1 means no item matched.
     */
    protected int choiceIndexOf(Choice choice, String s) {
        int i = -1;
        for (int j = 0; j < choice.getItemCount(); j++) {
            if (s.equals(choice.getItem(j).trim())) {
                i = j;
                break;
            }
        }

        return i;
    }

    /**
     * Walks up parent by parent until one exists or none is left. A one-character result that is a
     * separator, such as /, comes back as null, so callers fall back to user.home rather than the
     * bare root.
     */
    protected String findValidPath(String path) {
        String parent;
        for (parent = MixedFilePath.getParent(path); parent != null && !this.getPvcsFile(parent).exists(); parent = MixedFilePath.getParent(parent)) {
            ;
        }
        if (parent != null && parent.length() == 1 && MixedFilePath.firstSeparatorChar(parent) == 0) {
            parent = null;
        }
        return parent;
    }

    /**
     * Returns the stat's file type, or -1 when the stat throws. A call with the same path as the
     * last call returns the stored result without a new stat, so a change on disk in between is
     * not seen.
     */
    protected int getNativeFileType(String s) {
        int i = -1;
        if (this.m_lastFileName != null && this.m_lastFileName.equals(s)) {
            return m_lastFileType;
        }

        try {
            i = this.getPvcsFile(s).stat(PvcsFileDirect.FOLLOW_LINKS).getFileType();
        } catch (ThreadDeath e) {
            throw e;
        } catch (Exception ex) {
        }
        this.m_lastFileName = s;
        m_lastFileType = i;
        return i;
    }

    /**
     * PvcsFile when server browsing is on, otherwise PvcsFileDirect; getNativeFileType and
     * findValidPath both go through here.
     */
    private PvcsFileDirect getPvcsFile(String s) {
        if (this.m_fileServerBrowse) {
            return new PvcsFile(s);
        } else {
            return new PvcsFileDirect(s);
        }
    }

    protected HelpIdContainer[] getHelpIdList() {
        return HELP_ID_LIST;
    }

    /**
     * Marks the edit text as changed from outside, so determineFileType checks a multi-file list
     * again instead of accepting it as it is.
     */
    public void setParentEditFieldChanged() {
       		m_ParentEditFieldChanged=true;
    }

    /**
     * Runs initFilePath on a thread from Threads with the options' starting path, showing the wait
     * cursor meanwhile.
     */
    class GridInitializer implements Runnable {

        CachedThread m_thread;

        public GridInitializer() {
            this.m_thread = (CachedThread) Threads.bindRunnable(this);
        }
        public void run() {
            try {
                FileChooserDialog.this.setWaitCursor();
                FileChooserDialog.this.initFilePath(FileChooserDialog.this.m_options.getFilePath());
            } finally {
                // forceArrowCursor rather than setArrowCursor, so outside Windows the cursor is
                // restored even if other wait calls are still counted.
                FileChooserDialog.this.forceArrowCursor();
            }
        }
        public boolean isThreadActive() {
            return this.m_thread != null && this.m_thread.isThreadActive();
        }
        /**
         * The thread field is cleared before stopping, so a second call does nothing; the counter
         * raised in run is lowered here since run may not finish.
         */
        public void _stopThread() {
            if (this.m_thread != null && this.m_thread.isThreadActive()) {
                CachedThread cachedthread = this.m_thread;
                this.m_thread = null;
                FileChooserDialog.this.setArrowCursor();
                cachedthread.stopThread(this);
            }
        }
    }


    /**
     * Cached Class used as the resource key for every I18n lookup in this class, filled on first
     * use by loadClass.
     */
    static Class dialogClass;

    /**
     * A class that cannot be found is reported as NoClassDefFoundError, an unchecked error, so the
     * static initializer and callers need no catch.
     */
    static Class loadClass(String s) {
                try {
                        return Class.forName(s);
                } catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }

}
