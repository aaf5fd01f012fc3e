/*
 * Runs a modal chooser that lets the user pick one file, several files, a folder, or a folder plus
 * a wildcard filter, and writes the choice back into the FileChooserOptions it was given. init
 * wires the look-in Choice, toolbar buttons, file grid and selection edit. initState lists the
 * volumes, and GridInitializer, when run, classifies the start path in initFilePath and opens the
 * first directory. Every move to a directory goes through setDirectory, which classifies the path
 * with getFileType, rebuilds the look-in list in updateLookInChoice and starts a ContentGridThread
 * to fill the grid. onOK turns the edit text into a full path, classifies it and hands it to
 * onOkFile, onOkFileMultiple, onOkDirectory or onOkWildcard. m_currentDirectory, m_currentVolume
 * and m_currentDepth must stay in step with the look-in entries, and m_waitCount nests the wait
 * cursor across the UI and worker threads.
 */
package pvcs.applet.ui;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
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
import java.io.FilenameFilter;
import java.util.Vector;

import pvcs.applet.FileUtility;
import pvcs.applet.PvcsApplet;
import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.AppletCachedThread;
import pvcs.applet.uibase.AppletUtility;
import pvcs.applet.uibase.FocusChanger;
import pvcs.applet.uibase.PvcsDialog;
import pvcs.applet.uibase.Threads;
import pvcs.applet.uibase.ToolButton;
import pvcs.exception.PvcsIoException;
import pvcs.indius.command.CommandAdapter;
import pvcs.io.file.FileObjectCache;
import pvcs.jre.JRESupport;
import pvcs.util.FMatch;
import pvcs.util.IntVector;
import pvcs.util.MixedFilePath;
import pvcs.util.StringArray;
import pvcs.util.WhichOS;

public class FileChooserDialog extends PvcsDialog implements FileGeneralForm {

  /**
   * Classification codes returned by getFileType; the EXISTING_ codes mean the native lookup found
   * the entry, codes 1 to 4 mean it was not found or the leaf is a wildcard, and TYPE_UNKNOWN
   * covers a null path or an unrecognised native result.
   */
  protected static final int TYPE_UNKNOWN = 0;
  protected static final int TYPE_VOLUME = 1;
  protected static final int TYPE_DIRECTORY = 2;
  protected static final int TYPE_FILE = 3;
  protected static final int TYPE_WILDCARD = 4;
  protected static final int TYPE_EXISTING_VOLUME = 5;
  protected static final int TYPE_EXISTING_DIRECTORY = 6;
  protected static final int TYPE_EXISTING_FILE = 7;

  private static final String DIALOG_NAME = "FileChooserDialog";
  /**
   * Localizable class name of the form that createView passes to appendView to build the chooser
   * view.
   */
  private static final String FILE_FORM_CLASS = I18n.getStr(FileChooserDialog.class, "FileGeneralForm", "pvcs.applet.ui.FileGeneral");

  public static final String BUTTON_OK = I18n.getStr(FileChooserDialog.class, "OK_BUTTON_LABEL", "OK");
  public static final String BUTTON_YES = I18n.getStr(FileChooserDialog.class, "YES_BUTTON_LABEL", "Yes");
  public static final String BUTTON_NO = I18n.getStr(FileChooserDialog.class, "NO_BUTTON_LABEL", "No");
  /**
   * Button label sets for showMessage; its return value is compared with BUTTON_NO to detect a
   * refusal.
   */
  public static final String[] msgButtonsOk = new String[] {BUTTON_OK};
  public static final String[] msgButtonsYesNo = new String[] {BUTTON_YES, BUTTON_NO};

  protected static final String FILE_FORM = "FileGeneral";

  protected PvcsApplet m_applet;
  protected Container m_chooserView;
  protected Choice m_lookInChoice;
  protected ToolButton m_parentDirButton;
  protected ToolButton m_newDirButton;
  protected TextField m_selectionEdit;
  protected FileGridView m_contentView;
  protected FileGrid m_contentGrid;

  protected WildcardFilter m_wildcardFilter;

  /**
   * m_currentVolume is the look-in entry of the shown volume and m_currentDepth the number of
   * folder levels below it, so the entry for m_currentDirectory sits at the volume's index plus
   * the depth.
   */
  protected String m_currentDirectory;
  protected String m_currentFilter;
  protected String m_currentVolume;
  protected int m_currentDepth;

  protected FileChooserOptions m_options;
  // 1: files, 2: folders only, 3: files with a wildcard filter
  protected int m_selectionMode;
  /**
   * m_editFocus follows the edit's focus listener and decides whether error paths reselect the
   * text or give focus back to the edit.
   */
  protected boolean m_editFocus;
  /**
   * m_onChangeLocation is true only while a look-in selection is handled, so updateLookInChoice
   * hands focus back to the Choice; m_onDoubleClick is true only during a grid double click, so
   * onOK reads the grid rather than the edit.
   */
  protected boolean m_onChangeLocation;
  protected boolean m_onDoubleClick;
  protected boolean m_editChanged = false;
  /**
   * m_initialLoadComplete gates the look-in Choice and toolbar buttons and makes initFilePath load
   * only once; m_waitCount counts nested wait-cursor requests.
   */
  protected boolean m_initialLoadComplete = false;
  protected int m_waitCount = 0;

  /**
   * One-entry cache for getNativeFileType, keyed by the exact path string.
   */
  protected String m_lastFileName = null;
  protected int m_lastFileType = -1;

  protected FileUtility m_fileUtility;

  /**
   * Background workers; both are stopped on a successful OK and on cancel.
   */
  protected ContentGridThread m_contentGridThread;
  protected GridInitializer m_gridInitializer;

  public FileChooserDialog(PvcsApplet applet, FileChooserOptions options) {
    this(applet, options, DIALOG_NAME);
  }

  /**
   * The state fields are reset and the options stored before initDialog, because init reads
   * m_options and m_selectionMode while building the view.
   */
  protected FileChooserDialog(PvcsApplet applet, FileChooserOptions options, String dialogName) {
    super(applet.getAppletFrame());
    m_applet = applet;
    m_fileUtility = FileUtility.ref();
    setTitle(options.getTitle());
    setName(dialogName);

    m_currentDirectory = "";
    m_currentFilter = null;
    m_currentVolume = "";
    m_currentDepth = 0;
    m_editFocus = false;
    m_onChangeLocation = false;
    m_onDoubleClick = false;

    setOptions(options);
    initDialog();

    addWindowListener(new FileChooserDialogClosure(this));
  }

  /**
   * Creates the grid on first use; init attaches this same instance to the content view.
   */
  public FileGrid getContentGrid() {
    if (m_contentGrid == null) {
      m_contentGrid = new FileGrid();
    }
    return m_contentGrid;
  }

  /**
   * Can run before the view exists; in that case init applies the single or multi select setting
   * once the view has been created.
   */
  public void setOptions(FileChooserOptions options) {
    m_options = options;
    m_selectionMode = m_options.getSelectionMode();
    m_currentFilter = m_options.getFileFilter();
    if (m_contentView != null) {
      if (m_options.isMultiSelect()) {
        m_contentView.setMultiSelect();
      }
      else {
        m_contentView.setSingleSelect();
      }
    }
  }

  /**
   * Works out the volume case by counting path units after the leading pair of a UNC name. One
   * unit is counted when a separator follows index 2, a second when another separator follows it,
   * and a third when that one is not the last character. For example "\\srv\share\x" has
   * separators at 5 and 11 of 13 characters, giving three units, so it is not a volume; one or two
   * units make it a volume. A two-character drive such as "C:" is also a volume.
   */
  public int getFileType(String path) {
    int type = TYPE_UNKNOWN;
    if (path == null) {
      return type;
    }

    if (path.length() > 2) {
      path = MixedFilePath.stripTrailingSlash(path);
    }

    boolean isVolume = false;
    int unitCount = 0;
    if (MixedFilePath.isUNC(path)) {
      //
      // Convert UNC name to volume or directory
      //
      int rootSlash = MixedFilePath.nextSeparatorChar(path, 2);
      if (rootSlash != -1) {
        unitCount++;
        int nextSlash = MixedFilePath.nextSeparatorChar(path, rootSlash + 1);
        if (nextSlash != -1) {
          unitCount++;
          if (nextSlash != (path.length() - 1)) {
            unitCount++;
          }
        }
        else {
          if (rootSlash != (path.length() - 1)) {
            unitCount++;
          }
        }
      }
      else {
        // No separator after the leading pair: longer names such as "\\srv" count as one unit,
        // while "\\" alone returns TYPE_VOLUME at once.
        if (path.length() > 2) {
          unitCount = 1;
        }
      }
      if ((unitCount == 1) || (unitCount == 2)) {
        isVolume = true;
      }
      if (unitCount == 0) {
        return TYPE_VOLUME;
      }
    }
    else if (MixedFilePath.isDrive(path)) {
      //
      // Already a drive
      //
      if (path.length() == 2) {
        isVolume = true;
      }
    }

    // Volumes are queried with a trailing separator so the native lookup sees the volume root.
    if (isVolume) {
      path = MixedFilePath.appendTrailingSlash(path);
    }

    // native type: 1 = file, 2 = directory, -1 = does not exist
    int nativeType = getNativeFileType(path);

    if (nativeType == 1) {
      type = TYPE_EXISTING_FILE;
    }
    else if (nativeType == 2) {
      if (isVolume) {
        type = TYPE_EXISTING_VOLUME;
      }
      else {
        type = TYPE_EXISTING_DIRECTORY;
      }
    }
    else if (nativeType == -1) {
      // For a two-unit UNC name that is not found as a directory, the name is looked up again
      // without the trailing separator to see whether it is a file. Otherwise the missing entry
      // becomes a new file, or a new folder in folder-only mode.
      if (isVolume) {
        type = TYPE_VOLUME;
        if (unitCount == 2) {
          String volume = MixedFilePath.stripTrailingSlash(path);
          nativeType = getNativeFileType(volume);
          if (nativeType == 1) {
            type = TYPE_EXISTING_FILE;
          }
          else {
            type = TYPE_FILE;
            if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
              type = TYPE_DIRECTORY;
            }
          }
        }
      }
      else {
        type = TYPE_FILE;
        if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
          type = TYPE_DIRECTORY;
        }
      }
    }
    return type;
  }

  /**
   * Navigates without forcing the look-in selection; see the four-argument form.
   */
  public boolean setDirectory(String directory, String filter, boolean force) {
    return setDirectory(directory, filter, force, false);
  }

  /**
   * Returns true without any work when the path equals the current one and force is false. Only an
   * existing directory or volume is accepted; anything else returns false and leaves all state
   * unchanged. The look-in list is rebuilt before m_currentDirectory is replaced, because
   * updateLookInChoice compares the new path with the old one.
   */
  public boolean setDirectory(String directory, String filter, boolean force, boolean fChangeChoice) {
    if (directory == null) {
      return false;
    }
    boolean dirChanged = !(MixedFilePath.samePath(m_currentDirectory, directory));
    if (!force && !dirChanged) {
      return true;
    }

    int type = getFileType(directory);

    if (type == TYPE_EXISTING_DIRECTORY || type == TYPE_EXISTING_VOLUME) {
      if (dirChanged) {
        updateLookInChoice(directory, fChangeChoice);
      }
      // An empty filter, "*" or "*.*" drops the wildcard filter so every entry is listed; any
      // other pattern reuses or creates the WildcardFilter.
      if (filter != null && filter.length() > 0 && !filter.equals("*.*") && !filter.equals("*")) {
        if (m_wildcardFilter == null) {
          m_wildcardFilter = new WildcardFilter(m_applet);
        }
        m_wildcardFilter.setFilter(filter);
      }
      else {
        m_wildcardFilter = null;
      }

      // Files are listed in every mode except folder-only; the grid is filled asynchronously by
      // the thread that updateFileView starts.
      updateFileView(directory, m_wildcardFilter, (m_selectionMode != FileChooserOptions.DIRECTORY_ONLY));
      m_currentDirectory = directory;
      m_currentFilter = filter;
      // In FILE_ONLY mode, the edit field keeps what the user typed. In FILE_OR_FILTER mode it shows the
      // directory plus the filter, for example "C:\src" with "*.java" gives "C:\src\*.java".
      if (m_selectionMode != FileChooserOptions.FILE_ONLY) {
        if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
          directory = MixedFilePath.addLeaf(directory, filter);
        }
        m_selectionEdit.setText(directory);
      }
      // The depth may have changed, so the parent button re-evaluates its isEnabled rule.
      m_parentDirButton.checkState();
      return true;

    }
    return false;
  }

  /**
   * Moves up one level while keeping the current filter; nothing happens when getParent returns
   * null.
   */
  public void onParentDirectory() {
    String parentDir = MixedFilePath.getParent(m_currentDirectory);
    if (parentDir != null) {
      setDirectory(parentDir, m_currentFilter, false);
    }
  }

  /**
   * Asks for a folder name in the current directory and, on OK, adds it to the grid and selects
   * the row at getDirCount() - 1, where the code expects the new folder to sit.
   */
  public void onNewDirectory() {
    NewDirectoryDialog newFolderDialog = new NewDirectoryDialog(m_applet, m_currentDirectory);

    if (newFolderDialog.doModal() == PvcsDialog.OK) {
      FileGrid contentGrid = (FileGrid)m_contentView.getGrid();
      contentGrid.addDirectory(newFolderDialog.getFolderName(), true);
      m_contentView.select(contentGrid.getDirCount() - 1);
    }
  }

  /**
   * A volume, UNC, root or server entry opens that volume's root. A failed open removes the entry,
   * except at indexes 0 and 1, and reselects the current directory's entry. Any other entry is an
   * indented folder of the current volume, whose path is rebuilt from the volume down to the
   * chosen level.
   */
  public void onChangeLocation(ItemEvent event) {
    int selectedIndex = m_lookInChoice.getSelectedIndex();
    String selectedItem = m_lookInChoice.getSelectedItem();
    if (selectedItem == null) {
      return;
    }

    if (MixedFilePath.isDrive(selectedItem) || MixedFilePath.isUNC(selectedItem) ||
        MixedFilePath.isRoot(selectedItem) || MixedFilePath.isServer(selectedItem))
    {
      if (!setDirectory(MixedFilePath.appendTrailingSlash(selectedItem), m_currentFilter, false)) {
        if (selectedIndex > 1) {
          m_lookInChoice.remove(selectedIndex);
          // The current directory's entry is at the volume's index plus the current depth.
          selectedIndex = choiceIndexOf(m_lookInChoice, m_currentVolume) + m_currentDepth;
          m_lookInChoice.select(selectedIndex);
        }
      }
    }
    else {
      StringBuffer directoryName;
      char lastChar;

      int volIndex = choiceIndexOf(m_lookInChoice, m_currentVolume);
      // Selecting the already shown entry does nothing. Otherwise, with "C:" at index 2, "    src"
      // at 3 and "        main" at 4, choosing index 4 joins the trimmed names into "C:\src\main"
      // on Windows.
      if ((volIndex + m_currentDepth) != selectedIndex) {
        directoryName = new StringBuffer(m_currentVolume);
        for (int i = volIndex+1; i <= selectedIndex; i++) {
          lastChar = directoryName.charAt(directoryName.length()-1);
          // A separator is added only when the text built so far does not already end with one, so
          // a volume root such as "/" is not doubled.
          if ((lastChar != '/') && (lastChar != '\\')) {
            directoryName.append(File.separator);
          }
          directoryName.append(m_lookInChoice.getItem(i).trim());
        }
        setDirectory(directoryName.toString(), m_currentFilter, false);
      }
    }
  }

  /**
   * With one row selected, a file puts its bare name in the edit. A folder puts its full path in
   * the edit, with the filter added in filter mode, except in file-only mode where folders leave
   * the edit alone. With several rows selected, only files are collected.
   */
  public void onClickFile(ItemEvent event) {
    String selectedFile = "";
    IntVector indexes = m_contentView.getSelectedRows();
    int selectedCount = indexes.size();
    
    if (selectedCount == 0) {
      return;
    }
    if (selectedCount == 1) {
      int selectedIndex = m_contentView.getSelectedRow();

      if (m_contentGrid.isFile(selectedIndex)) {
        selectedFile = (String)m_contentGrid.getValue(selectedIndex, 0);
        m_selectionEdit.setText(selectedFile);
      }
      else {
        if (m_selectionMode != FileChooserOptions.FILE_ONLY) {
          String stripPath = (String)m_contentGrid.getValue(selectedIndex, 0);
          selectedFile = MixedFilePath.addLeaf(m_currentDirectory, stripPath);
          String targetFile = selectedFile;
          if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
            selectedFile = MixedFilePath.addLeaf(selectedFile, m_currentFilter);
          }

          // The folder is checked through the file cache, and a PvcsIoException leaves the edit
          // unchanged.
          try {
            FileObjectCache.getFileStats(targetFile);
          }
          catch (PvcsIoException e) {
            return;
          }
          m_selectionEdit.setText(selectedFile);
        }
      }
    }
    else {
      // Each selected file name is quoted and separated by a space, for example "a.txt" and "b
      // c.txt" give "\"a.txt\" \"b c.txt\"", which onOK can split back into names. A single file
      // among the rows is shown bare.
      StringBuffer selectedList = new StringBuffer();
      int fileCount = 0;
      for (int i = 0; i < selectedCount; i++) {
        int index = indexes.elementAt(i);
        if (m_contentGrid.isFile(index)) {
          selectedFile = (String)m_contentGrid.getValue(index, 0);
          if (selectedList.length() > 0) {
            selectedList.append(" ");
          }
          selectedList.append("\"");
          selectedList.append(selectedFile);
          selectedList.append("\"");
          fileCount++;
        }
      }
      if (fileCount == 1) {
        m_selectionEdit.setText(selectedFile);
      }
      else {
        m_selectionEdit.setText(selectedList.toString());
      }
    }
  }

  /**
   * Double clicking a file runs onOK as if the dialog were confirmed and closes the dialog on
   * success. Otherwise m_buttonClicked goes back to -1 and the dialog stays open. Double clicking
   * a folder opens it.
   */
  public void onDoubleClickFile(ActionEvent event) {
    int selectedIndex = m_contentView.getSelectedRow();
    if (selectedIndex == -1) {
      return;
    }

    if (m_contentGrid.isFile(selectedIndex)) {
      m_buttonClicked = 0;
      if (onOK()) {
        this.dispose();
      }
      else {
        m_buttonClicked = -1;
      }
    }
    else {
      String selectedFile = (String)m_contentGrid.getValue(selectedIndex, 0);
      setDirectory(MixedFilePath.addLeaf(m_currentDirectory, selectedFile), m_currentFilter, false);
    }
  }

  /**
   * In filter mode with the OK button pressed, the folder and pattern become the result. Otherwise
   * the folder is opened with the pattern as its filter and the dialog stays open; for
   * "C:\src\*.java" the grid shows C:\src filtered by "*.java", and outside filter mode the edit
   * keeps "*.java".
   */
  public boolean onOkWildcard(String leaf, String directory, boolean parentExists, boolean buttonOKclicked) {
    if (m_options.directoryMustExist() && !parentExists) {
      showMessage(I18n.getStr(this, "PathNotFoundFormat", "{0}\nPath does not exist.\nPlease verify the correct path was given.", directory),
                  msgButtonsOk);
      return false;
    }

    if ((m_selectionMode == FileChooserOptions.FILE_OR_FILTER) && buttonOKclicked) {
      m_options.setPath(directory);
      m_options.setFile(null);
      m_options.setFileFilter(leaf);
      return true;
    }
    setDirectory(directory, leaf, true);
    if (m_selectionMode != FileChooserOptions.FILE_OR_FILTER) {
      m_selectionEdit.setText(leaf);
    }
    return false;
  }

  /**
   * The existence checks run in order and each one overwrites the previous message, so only the
   * last one that applies is shown. The missing-file message shows only the leaf name.
   */
  public boolean onOkFile(String fullPath, boolean fileExists, boolean parentExists) {
    String errorMessage = null;
    if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
      if (fileExists) {
        errorMessage = I18n.getStr(this, "PathNotFoundFormat", "{0}\nPath does not exist.\nPlease verify the correct path was given.", fullPath);
      }
    }
    if (m_options.directoryMustExist() && !parentExists) {
      errorMessage = I18n.getStr(this, "PathNotFoundFormat", "{0}\nPath does not exist.\nPlease verify the correct path was given.", fullPath);
    }
    if (m_options.fileMustExist() && parentExists && !fileExists) {
      errorMessage = I18n.getStr(this, "FileNotFoundFormat", "{0}\nFile not found.\nPlease verify the correct file name was given.",
                                 MixedFilePath.getLeaf(fullPath));
    }
    if (errorMessage != null) {
      showMessage(errorMessage, msgButtonsOk);
      return false;
    }

    // The overwrite prompt rejects a read-only file outright and then asks for confirmation; a No
    // answer keeps the dialog open.
    if (m_options.isOverwritePrompt() && fileExists) {
      if (!m_fileUtility.canWriteFile(fullPath)) {
        showMessage(I18n.getStr(this, "FILE_IS_READONLY", "{0}\nThis file exists with Read Only attributes.\n\nPlease use a different file name.", fullPath),
                    msgButtonsOk);
        return false;
      }
      if (showMessage(I18n.getStr(this, "OverwritePromptFormat", "{0} already exists.\nDo you want to replace it?", fullPath),
                      msgButtonsYesNo) == BUTTON_NO)
      {
        return false;
      }
    }
    if (m_options.isCreatePrompt() && !fileExists) {
      if (showMessage(I18n.getStr(this, "CreateFilePromptFormat", "{0}\nFile does not exist.\nDo you want to create it?", fullPath),
                      msgButtonsYesNo) == BUTTON_NO)
      {
        return false;
      }
    }
    // acceptFile is a subclass hook; on acceptance the parent becomes the path and the leaf the
    // file, and any filter is cleared.
    if (acceptFile(fullPath)) {
      m_options.setPath(MixedFilePath.getParent(fullPath));
      m_options.setFile(MixedFilePath.getLeaf(fullPath));
      m_options.setFileFilter(null);
      return true;
    }
    return false;
  }

  /**
   * Stores the split name list relative to the given directory without checking the names, and
   * always accepts.
   */
  public boolean onOkFileMultiple(Vector files, String directory, boolean directoryExists) {
    m_options.setPath(directory);
    m_options.setFiles(files);
    m_options.setFileFilter(null);
    return true;
  }

  /**
   * A folder is accepted only in folder-only mode when the OK button was pressed. In every other
   * case the folder is opened, the dialog stays open and false is returned, so pressing Enter in
   * the edit acts as navigation.
   */
  public boolean onOkDirectory(String directory, boolean directoryExists, boolean buttonOKclicked) {
    if (m_options.directoryMustExist() && !directoryExists) {
      showMessage(directory+"\nPath does not exist.\nPlease verify the correct path was given.", msgButtonsOk);
      if (!m_editFocus) {
        FocusChanger.requestFocus(m_selectionEdit);
      }
      return false;
    }
    if ((m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) && buttonOKclicked) {
      if (m_options.isCreatePrompt() && !directoryExists) {
        if (showMessage(directory+"\nPath does not exist.\nDo you want to create it?", msgButtonsYesNo) == BUTTON_NO) {
          return false;
        }
      }
      if (acceptDirectory(directory)) {
        m_options.setPath(directory);
        m_options.setFile(null);
        m_options.setFileFilter(null);
        return true;
      }
    }
    // After opening the folder, file-only mode clears the edit because it no longer names a file.
    if (setDirectory(directory, m_currentFilter, true)) {
      if (m_selectionMode == FileChooserOptions.FILE_ONLY) {
        m_selectionEdit.setText("");
      }
    }
    return false;
  }

  /**
   * Confirms the dialog: it builds a full path from the edit text or the grid selection, splits
   * multiple names in filter mode, classifies the path and passes it to the matching onOk handler.
   * Returning false keeps the dialog open. On success the background workers are stopped.
   */
  public boolean onOK() {
    boolean okClicked = m_editChanged;
    try {
      // Paired with setArrowCursor in the finally block, so the wait level is given back on every
      // return.
      setWaitCursor();
      okClicked = (m_buttonClicked == PvcsDialog.OK);
      boolean fileGood = false;
      boolean multipleFiles = false;
      Vector multipleFileVector = null;
      int multiFileCount = 0;
      String filePath;

      // For a double click, a single row's value is a leaf name; with several rows, onClickFile
      // first rebuilds the quoted list in the edit.
      if (m_onDoubleClick) {
        int sSize = m_contentView.getSelectedSize();
        if (sSize == 1) {
          int index = m_contentView.getSelectedRow();
          filePath = (String)m_contentGrid.getValue(index, 0);
        }
        else {
          onClickFile(null);
          filePath = m_selectionEdit.getText().trim();
          if (!MixedFilePath.isServer(filePath)) {
            filePath = MixedFilePath.convertToFilePath(filePath);
          }
        }
      }
      else {
        filePath = m_selectionEdit.getText().trim();
        // Server names are kept as typed; other input is converted to the platform's file path
        // form.
        if (!MixedFilePath.isServer(filePath)) {
          filePath = MixedFilePath.convertToFilePath(filePath);
        }
      }

      // Empty input keeps the dialog open with no message.
      if (filePath == null || filePath.length() == 0) {
        return false;
      }

      String fullPath = null;
      String parentPath = null;
      String leafPath = null;

      // A relative path is resolved against the current directory,
      // an absolute path without a volume against the current volume.

      if (!MixedFilePath.isAbsolute(filePath) && !MixedFilePath.isServer(filePath)) {
        fullPath = MixedFilePath.addLeaf(m_currentDirectory, filePath);
      }
      else {
        String volName = MixedFilePath.getVolume(filePath);
        if (volName == null) {
          // An absolute path without a volume takes the current volume; for example "\dir\a.txt"
          // on volume "C:" has its leading separator dropped and becomes addLeaf("C:",
          // "dir\a.txt").
          if (MixedFilePath.firstSeparatorChar(filePath) == 0) {
            fullPath = MixedFilePath.addLeaf(m_currentVolume, filePath.substring(1));
          }
          else {
            fullPath = MixedFilePath.addLeaf(m_currentVolume, filePath);
          }
        }
        else {
          fullPath = filePath;
        }
      }
      parentPath = MixedFilePath.getParent(fullPath);
      leafPath = MixedFilePath.getLeaf(fullPath);

      // In filter mode, text with a space but no quote may be one name containing a space. It is
      // kept whole when it is absolute or a server name, or when the resolved path, or its parent
      // for a wildcard leaf, exists natively.
      if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
        int spaceIndex = filePath.indexOf(' ');
        int quoteIndex = filePath.indexOf('\"');
        if ((spaceIndex != -1) && (quoteIndex == -1)) {
          if (!MixedFilePath.isAbsolute(filePath) && !MixedFilePath.isServer(filePath)) {
            String checkPath = fullPath;
            if ((leafPath != null) && FMatch.isWild(leafPath)) {
              System.out.println("isWild");
              checkPath = parentPath;
            }
            if (getNativeFileType(checkPath) != -1) {
              spaceIndex = -1;
            }
          }
          else {
            spaceIndex = -1;
          }
        }
        // Splits at spaces outside quotes and drops the quote characters, so "\"a b.txt\" c.txt"
        // gives "a b.txt" and "c.txt". Each unquoted space ends a name, so two spaces in a row add
        // an empty entry.
        if ((spaceIndex != -1) || (quoteIndex != -1)) {
          // Split into file names at spaces outside of quotes
          char ch;
          int len = filePath.length();
          boolean inQuote = false;
          StringBuffer oneFileName = new StringBuffer();
          for (int i = 0; i < len; i++) {
            ch = filePath.charAt(i);
            switch (ch) {
              case '\"':
                inQuote = !inQuote;
                break;
              case ' ':
                if (inQuote) {
                  oneFileName.append(ch);
                }
                else {
                  if (multipleFileVector == null) {
                    multipleFileVector = new Vector();
                  }
                  multipleFileVector.addElement(oneFileName.toString());
                  oneFileName.setLength(0);
                }
                break;
              default:
                oneFileName.append(ch);
                break;
            }
          }
          if (oneFileName.length() > 0) {
            if (multipleFileVector == null) {
              multipleFileVector = new Vector();
            }
            multipleFileVector.addElement(oneFileName.toString());
          }
          int numMultiFiles = (multipleFileVector != null) ? multipleFileVector.size() : 0;
          // Two or more names select every named file. Exactly one name falls through to the
          // single-path handling of fullPath. No names, as for "\"\"", return false.
          if (numMultiFiles > 1) {
            multipleFiles = true;
          }
          else if (numMultiFiles == 1) {
            String singleFile = (String)multipleFileVector.elementAt(0);
          }
          else {
            return false;
          }
        }
      }

      // Several names are taken relative to the current directory, so there is no leaf to
      // classify.
      if (multipleFiles) {
        fullPath = m_currentDirectory;
        parentPath = m_currentDirectory;
        leafPath = null;
      }

      int type = 0;
      boolean fileExists = false;
      if (multipleFiles) {
        type = TYPE_FILE;
      }
      else {
        // A plain leaf is validated and classified natively. A wildcard leaf is not looked up and
        // counts as a folder in folder-only mode.
        if (leafPath == null || !FMatch.isWild(leafPath)) {
          if (!MixedFilePath.isValidName(fullPath)) {
            showMessage(I18n.getStr(this, "InvalidFileNameFormat", "{0}\nThe above filename is not valid.", fullPath), msgButtonsOk);
            return false;
          }
          type = getFileType(fullPath);
          if ((type == TYPE_EXISTING_FILE) || (type == TYPE_EXISTING_DIRECTORY) || (type == TYPE_EXISTING_VOLUME)) {
            fileExists = true;
          }
        }
        else {
          //
          // We have wildcard
          //
          type = TYPE_WILDCARD;
          if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
            type = TYPE_DIRECTORY;
          }
        }
      }

      // When the file does not exist but its parent does, the dialog first opens the parent and
      // puts the leaf in the edit, then applies the file rules.
      if ((type == TYPE_FILE) || (type == TYPE_EXISTING_FILE)) {
        boolean validDirectory = fileExists;
        if (!fileExists && (parentPath != null)) {
          int parentType = getFileType(parentPath);
          if ((parentType == TYPE_EXISTING_DIRECTORY) || (parentType == TYPE_EXISTING_VOLUME)) {
            validDirectory = true;
            setDirectory(parentPath, m_currentFilter, false);
            if (leafPath != null) {
              m_selectionEdit.setText(leafPath);
            }
          }
        }
        if (multipleFiles) {
          fileGood = onOkFileMultiple(multipleFileVector, parentPath, validDirectory);
        }
        else {
          fileGood = onOkFile(fullPath, fileExists, validDirectory);
        }
      }
      else if ((type == TYPE_DIRECTORY) || (type == TYPE_EXISTING_DIRECTORY)) {
        // In must-exist mode, server names are treated as existing because they are not resolved
        // as files here.
        if (m_options.directoryMustExist() && !fileExists && MixedFilePath.isServer(fullPath)) {
          fileExists = true;
        }
        fileGood = onOkDirectory(fullPath, fileExists, okClicked);
      }
      else if ((type == TYPE_VOLUME) || (type == TYPE_EXISTING_VOLUME)) {
        // Volumes are passed on with a trailing separator so they name the root.
        fileGood = onOkDirectory(MixedFilePath.appendTrailingSlash(fullPath), fileExists, okClicked);
      }
      else if (type == TYPE_WILDCARD) {
        // For a wildcard, only the parent folder's existence matters.
        int parentType = getFileType(parentPath);
        if ((parentType == TYPE_EXISTING_DIRECTORY) || (parentType == TYPE_EXISTING_VOLUME)) {
          fileExists = true;
        }
        fileGood = onOkWildcard(leafPath, parentPath, fileExists, okClicked);
      }
      else if (type == TYPE_UNKNOWN) {
        fileGood = false;
      }
      // After a failed OK-button attempt with the edit focused, the text is selected so the user
      // can retype it.
      if (!fileGood && okClicked && m_editFocus) {
        m_selectionEdit.selectAll();
      }
      if (fileGood) {
        // A success before the initial load finishes still enables the controls.
        if (!m_initialLoadComplete) {
          m_initialLoadComplete = true;
          updateButtons();
        }
        if (m_contentGridThread != null) {
          m_contentGridThread._stopThread();
          m_contentGridThread = null;
        }
        if (m_gridInitializer != null) {
          m_gridInitializer._stopThread();
          m_gridInitializer = null;
        }
      }
      return fileGood;
    }
    finally {
      // Runs on every exit, including the early returns, so the edit-changed flag and the cursor
      // level never leak.
      m_editChanged = false;
      setArrowCursor();
    }
  }

  /**
   * Subclass hook checked after all prompts; returning false keeps the dialog open.
   */
  protected boolean acceptFile(String fullPath) {
    return true;
  }

  /**
   * Subclass hook for folder-only acceptance, checked after the create prompt.
   */
  protected boolean acceptDirectory(String fullPath) {
    return true;
  }

  /**
   * Marks the load as complete so a pending initFilePath will not load, stops both workers and
   * clears path, file and filter in the options before the dialog closes.
   */
  public void cancelButtonClick() {
    m_initialLoadComplete = true;
    if (m_contentGridThread != null) {
      m_contentGridThread._stopThread();
      m_contentGridThread = null;
    }
    if (m_gridInitializer != null) {
      m_gridInitializer._stopThread();
      m_gridInitializer = null;
    }
    m_options.setPath(null);
    m_options.setFile(null);
    m_options.setFileFilter(null);
    super.cancelButtonClick();
  }

  /**
   * Shows a modal message through the applet and returns the label of the pressed button. Focus
   * goes back to the selection edit unless it already has it.
   */
  protected String showMessage(String message, String[] buttons) {
    String retValue = m_applet.showDialog(m_options.getTitle(), message, buttons, null);
    if (!m_editFocus) {
      FocusChanger.requestFocus(m_selectionEdit);
    }
    return retValue;
  }

  /**
   * Looks up the form's components by name and attaches their handlers. The look-in Choice starts
   * disabled, and both toolbar buttons stay disabled until updateButtons runs after the initial
   * load. super.init runs last, after the first component and OK label are set.
   */
  public void init() {
    createView();
    m_lookInChoice = (Choice)getComponent(getGeneralForm(), "LOOK_IN_CHOICE");
    m_lookInChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        m_onChangeLocation = true;
        onChangeLocation(event);
        m_onChangeLocation = false;
      }
    });
    m_lookInChoice.setEnabled(false);
    m_parentDirButton = (ToolButton)getComponent(getGeneralForm(), "PARENT_DIRECTORY_BUTTON");
    m_parentDirButton.setCommand(new CommandAdapter() {
      public boolean isEnabled() {
        // The parent button needs the initial load to be finished and at least one folder level
        // below the volume.
        return m_initialLoadComplete && m_currentDepth > 0;
      }
      public void perform(int slot) {
        onParentDirectory();
      }
    });
    m_parentDirButton.checkState();
    m_newDirButton = (ToolButton)getComponent(getGeneralForm(), "NEW_DIRECTORY_BUTTON");
    m_newDirButton.setCommand(new CommandAdapter() {
      public boolean isEnabled() {
        return (m_initialLoadComplete && m_options.isNewFolder());
      }
      public void perform(int slot) {
        onNewDirectory();
      }
    });
    m_newDirButton.checkState();
    m_contentView = (FileGridView)getComponent(getGeneralForm(), "CONTENT_VIEW");
    m_contentGrid = getContentGrid();
    m_contentView.setGrid(m_contentGrid);
    if (m_options.isMultiSelect()) {
      m_contentView.setMultiSelect();
    }
    else {
      m_contentView.setSingleSelect();
    }
    m_contentView.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        onClickFile(event);
      }
    });
    m_contentView.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // The flag is set only for the duration of the handler, so onOK knows the call came from a
        // grid double click.
        m_onDoubleClick = true;
        onDoubleClickFile(event);
        m_onDoubleClick = false;
      }
    });

    // Folder-only mode relabels the edit as a folder name.
    if (m_selectionMode == FileChooserOptions.DIRECTORY_ONLY) {
      Label selectionLabel = (Label)getComponent(getGeneralForm(), "SELECTION_LABEL");
      selectionLabel.setText(I18n.getStr(this, "FOLDER_SELECTION_LABEL", "Folder name:"));
    }

    m_selectionEdit = (TextField)getComponent(getGeneralForm(), "SELECTION_EDIT");
    m_selectionEdit.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent event) {
        m_editFocus = true;
      }

      public void focusLost(FocusEvent event) {
        m_editFocus = false;
      }
    });

    m_selectionEdit.addKeyListener(new FileChooserDialogClosure8(this));

    m_firstComponent = m_selectionEdit;
    if (m_options.getOkText() != null) {
      m_okButton.setLabel(m_options.getOkText());
    }
    super.init();
  }

  /**
   * Fills the look-in list with volumes before the base state runs and before the edit gets the
   * start path. On Windows under Java 1.1, each of "A:" to "Z:" is probed with exists and added
   * when present, and a probe that throws skips that drive. Other Windows runtimes use the first
   * two characters of each listRoots entry, so "C:\" becomes "C:". Other systems get a single "/".
   */
  public void initState() {
    if (WhichOS.isWindows()) {
      if (JRESupport.isJava11()) {
        char[] driveCharGenerator = new char[] {' ', ':'};
        for (char i = 'A'; i <= 'Z'; i++) {
          driveCharGenerator[0] = i;
          String checkFile = new String(driveCharGenerator);
          try {
            if (new FileUtility().exists(checkFile)) {
              m_lookInChoice.add(checkFile);
            }
          }
          catch (Exception e) {
          }
        }
      }
      else {
        File[] aFiles = new FileUtility().listRoots();
        for (int i = 0; i < aFiles.length; i++) {
          String fileName = aFiles[i].toString();
          m_lookInChoice.add(fileName.substring(0, 2));
        }
      }
    }
    else {
      m_lookInChoice.add("/");
    }

    super.initState();
    m_selectionEdit.setText(m_options.getFilePath());
  }

  /**
   * Cases by type: a volume opens its root; an existing folder opens itself; an existing file
   * opens its parent and shows its leaf, or the whole path in filter mode. A missing folder or
   * file opens its nearest existing ancestor. For example "C:\a\b\new.txt" with only C:\a present
   * opens "C:\a\" and cuts "b\new.txt", whose leaf "new.txt" goes into the edit.
   */
  protected void initFilePath(String filePath) {

    // Determines the directory to show and the text for the selection edit
    // from the initial file path, which may be a volume, directory, file or
    // wildcard.

    String fullPath = filePath;
    String parentPath = null;
    String fileName = "";
    String currentTestPath = null;
    String currentFilter = m_currentFilter;
    int type = 0;
    if ((filePath != null) && (filePath.length() > 0)) {
      type = getFileType(filePath);
    }
    switch (type) {
      // In filter mode the edit shows the path with the current filter added, for example "C:"
      // with "*.java" gives addLeaf("C:", "*.java").
      case TYPE_VOLUME:
      case TYPE_EXISTING_VOLUME:
        fullPath = MixedFilePath.appendTrailingSlash(filePath);
        if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
          fileName = MixedFilePath.addLeaf(filePath, currentFilter);
        }
        else {
          fileName = fullPath;
        }
        break;
      case TYPE_DIRECTORY:
        parentPath = findValidPath(filePath);
        if (parentPath != null) {
          fullPath = parentPath;
          if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
            fileName = MixedFilePath.addLeaf(filePath, currentFilter);
          }
          else if (m_selectionMode != FileChooserOptions.FILE_ONLY) {
            fileName = filePath;
          }
        }
        else {
          fullPath = filePath;
          if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
            fileName = MixedFilePath.addLeaf(filePath, currentFilter);
          }
          else if (m_selectionMode != FileChooserOptions.FILE_ONLY) {
            fileName = filePath;
          }
        }
        break;
      case TYPE_EXISTING_DIRECTORY:
        fullPath = filePath;
        if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
          fileName = MixedFilePath.addLeaf(filePath, currentFilter);
        }
        else if (m_selectionMode != FileChooserOptions.FILE_ONLY) {
          fileName = filePath;
        }
        break;
      case TYPE_EXISTING_FILE:
        fullPath = MixedFilePath.getParent(filePath);
        if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
          fileName = filePath;
        }
        else {
          fileName = MixedFilePath.getLeaf(filePath);
        }
        break;
      case TYPE_FILE:
        parentPath = findValidPath(filePath);
        if (parentPath != null) {
          fullPath = parentPath;
          if (m_selectionMode == FileChooserOptions.FILE_OR_FILTER) {
            fileName = MixedFilePath.addLeaf(filePath, currentFilter);
          }
          else {
            fullPath = MixedFilePath.appendTrailingSlash(fullPath);
            fileName = filePath.substring(fullPath.length());
            if (fileName != null) {
              fileName = MixedFilePath.getLeaf(fileName);
            }
          }
        }
        else {
          fullPath = null;
          if (fullPath != null) {
            fullPath = MixedFilePath.appendTrailingSlash(MixedFilePath.getVolume(fullPath));
          }
          fileName = filePath;
        }
        break;
      default:
        fullPath = null;
        break;
    }

    // Loads only once. If the directory cannot be opened, setDirectory gets null and returns false
    // at once, so the grid stays empty and the edit shows the given path unchanged.
    if (!m_initialLoadComplete) {
      m_initialLoadComplete = true;
      if (setDirectory(fullPath, currentFilter, true)) {
        m_selectionEdit.setText(fileName);
      }
      else {
        currentTestPath = null;
        if (currentTestPath != null) {
          currentTestPath = MixedFilePath.appendTrailingSlash(MixedFilePath.getVolume(currentTestPath));
        }
        setDirectory(currentTestPath, currentFilter, true);
        m_selectionEdit.setText(filePath);
      }
      if (m_editFocus) {
        m_selectionEdit.selectAll();
      }
      // Enables the look-in Choice and re-evaluates both toolbar buttons now that a directory has
      // been loaded.
      updateButtons();
    }
  }

  /**
   * Ctrl+A in the grid selects every row, but only when multiple selection is allowed.
   */
  public void keyPressed(KeyEvent event) {
    super.keyPressed(event);
    if ((event.getSource() == m_contentView) && (event.getKeyCode() == KeyEvent.VK_A)) {
      if (event.isControlDown() && m_options.isMultiSelect()) {
        m_contentView.selectAll();
      }
    }
  }

  /**
   * Nested requests share one cursor: two setWaitCursor calls raise the count to 2, and the arrow
   * returns only after the second setArrowCursor brings it back to 0. The count never stays below
   * zero.
   */
  protected void setWaitCursor() {
    if (m_waitCount <= 0) {
      AppletUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
      m_waitCount = 0;
    }
    m_waitCount++;
  }

  protected void setArrowCursor() {
    m_waitCount--;
    if (m_waitCount <= 0) {
      AppletUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
      m_waitCount = 0;
    }
  }
  
  /**
   * Outside Windows, all nested wait levels are dropped at once; on Windows this behaves like
   * setArrowCursor.
   */
  protected void forceArrowCursor() {
    if (!WhichOS.isWindows()) {
      m_waitCount = 0;
    }
    else {
      m_waitCount--;
    }
    if (m_waitCount <= 0) {
      AppletUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
      m_waitCount = 0;
    }
  }

  /**
   * Called once the first directory is loaded, when m_initialLoadComplete turns true.
   */
  protected void updateButtons() {
    m_lookInChoice.setEnabled(true);
    m_parentDirButton.checkState();
    m_newDirButton.checkState();
  }

  /**
   * Fills the grid on a new ContentGridThread, which replaces the stored reference that onOK and
   * cancel use to stop it.
   */
  protected void updateFileView(String directory, FilenameFilter filter, boolean showFiles) {
    m_contentGridThread = new ContentGridThread(m_contentGrid, directory, filter, showFiles, this);
  }

  protected void updateLookInChoice(String directory) {
    updateLookInChoice(directory, false);
  }

  /**
   * Keeps the volume entries and, after the current volume, one entry per folder level, each
   * indented by four spaces per level. The Choice is taken out of its container while it is edited
   * and put back at the same position. Only levels that differ from the previous directory are
   * replaced.
   */
  protected void updateLookInChoice(String directory, boolean fChangeChoice) {
    int oldIndex = 0;
    m_lookInChoice.setVisible(false);

    for (int i = 0; i < m_chooserView.getComponentCount(); i++) {
      if (m_chooserView.getComponent(i) == m_lookInChoice) {
        oldIndex = i;
        m_chooserView.remove(m_lookInChoice);
        break;
      }
    }
    StringArray dirArray = parseDirectory(directory);
    StringBuffer dirPart;

    String curVolume = dirArray.getString(0);
    if (MixedFilePath.isDrive(curVolume)) {
      // Drive letters are upper-cased so "c:" matches the listed "C:".
      curVolume = curVolume.toUpperCase();
    }
    int volIndex = choiceIndexOf(m_lookInChoice, m_currentVolume);
    int lastDepth = m_currentDepth;
    int curVolIndex = choiceIndexOf(m_lookInChoice, curVolume);
    int curDepth = dirArray.size() - 1;
    int sameDepth = 0;

    // Counts the leading folder levels shared with the previous directory; only a path on the same
    // volume can share any.
    if ((volIndex != -1) && (volIndex == curVolIndex)) {
      StringArray currentDirArray = parseDirectory(m_currentDirectory);
      int maxDepth = Math.min(curDepth, lastDepth);
      for (int i = 0; i < maxDepth; i++) {
        if (MixedFilePath.samePath(dirArray.getString(i+1), currentDirArray.getString(i+1))) {
          sameDepth++;
        }
        else {
          break;
        }
      }
    }
    else {
      sameDepth = 0;
    }

    // A UNC or server volume that is not listed yet is added at the end of the list.
    if ((curVolIndex == -1) && (MixedFilePath.isUNC(curVolume) || MixedFilePath.isServer(curVolume))) {
      curVolIndex = m_lookInChoice.getItemCount();
      m_lookInChoice.insert(curVolume, m_lookInChoice.getItemCount());
    }

    // For example, going from "C:\src\main" to "C:\src\test" shares one level, so "        test"
    // is inserted at the volume index plus 2, pushing the old "main" entry down by one.
    if ((curDepth - sameDepth) > 0) {
      dirPart = new StringBuffer();
      for (int i = sameDepth + 1; i <= curDepth; i++) {
        dirPart.setLength(0);
        for (int j = 0; j < i; j++) {
          dirPart.append("    ");
        }
        dirPart.append(dirArray.getString(i));
        m_lookInChoice.insert(dirPart.toString(), curVolIndex + i);
      }
    }
    if ((curVolIndex != volIndex) || (curDepth != lastDepth) || fChangeChoice) {
      m_lookInChoice.select(curVolIndex + curDepth);
    }
    // Old entries below the shared levels are removed. When the new volume is at or before the old
    // one, the inserted entries have shifted them, so removal starts after the curDepth new
    // levels. In the example that is volume index plus 3, the old "main".
    if ((lastDepth - sameDepth) > 0) {
      int startIndex = 1;
      if (curVolIndex <= volIndex) {
        startIndex += curDepth;
      }
      for (int i = sameDepth + 1; i <= lastDepth; i++) {
        m_lookInChoice.remove(volIndex+startIndex);
      }
    }
    m_chooserView.add(m_lookInChoice, oldIndex);
    m_lookInChoice.setVisible(false);
    m_lookInChoice.validate();
    m_lookInChoice.setVisible(true);
    if (m_onChangeLocation) {
      FocusChanger.requestFocus(m_lookInChoice);
    }
    // Recorded last because the index arithmetic above needs the previous volume and depth.
    m_currentVolume = curVolume;
    m_currentDepth = curDepth;
  }

  protected String getGeneralForm() {
    return FILE_FORM;
  }

  protected void createView() {
    m_chooserView = (Container)appendView(getGeneralForm(), FILE_FORM_CLASS);
  }

  /**
   * Splits a path into the volume followed by one element per folder level. A leading single
   * separator is added back as its own first element. A UNC server and share are merged into one
   * first element when more parts follow, or when the share is a native directory; given parts
   * srv, share and dir, the result is "\\srv\share" then "dir". A trailing empty element is
   * dropped.
   */
  public StringArray parseDirectory(String directory) {
    StringArray sa = new StringArray();
    String dir = MixedFilePath.convertToFilePath(directory);
    sa.decode(dir, File.separator);
    int cnt = sa.size();
    if (cnt == 0 && (dir.length() == 0 || dir.charAt(0) != File.separatorChar)) {
      return sa;
    }

    if (dir.length() > 1 && dir.charAt(0) == File.separatorChar && dir.charAt(1) == File.separatorChar) {
      int prefixParts = 1;
      String prefix = new String();
      String startStr = sa.getString(0);
      if (startStr.charAt(0) != File.separatorChar) {
        prefix += File.separator + File.separator;
      }
      prefix += startStr;

      String aNode = sa.getString(1);
      if (aNode != null) {
        startStr = prefix;
        if (aNode.charAt(0) != File.separatorChar) {
          startStr += File.separator;
        }
        startStr += aNode;
        if (sa.size() > 2) {
          prefixParts++;
          prefix = startStr;
        }
        else {
          String checkIsDir = startStr + File.separator;
          int chkResults = getNativeFileType(checkIsDir);
          if (chkResults == 2) {
            // this might be an unc drive.
            prefixParts++;
            prefix = startStr;
          }
        }
        if (prefixParts > 1) {
          sa.removeElementAt(1);
          cnt--;
        }
      }
      sa.setString(0, prefix);
    }
    else {
      if (dir.charAt(0) == File.separatorChar) {
        sa.insertElementAt(File.separator, 0);
        cnt++;
      }
    }

    if (sa.getString(cnt-1).length() == 0) {
      // Eliminate trailing slash
      sa.removeElementAt(cnt-1);
    }

    return sa;
  }

  /**
   * Returns the first entry exactly equal to the text, or -1; indented folder entries never equal
   * a bare volume name.
   */
  protected int choiceIndexOf(Choice choice, String item) {
    int foundIndex = -1;
    for (int i = 0; i < choice.getItemCount(); i++) {
      if (item.equals(choice.getItem(i))) {
        foundIndex = i;
        break;
      }
    }
    return foundIndex;
  }

  /**
   * Walks up the parents until one exists natively. A single-separator root such as "/" counts as
   * no match, so a path whose only existing ancestor is "/" gives null.
   */
  protected String findValidPath(String fileName) {
    String foundPath = MixedFilePath.getParent(fileName);
    while (foundPath != null) {
      if (m_fileUtility.exists(foundPath)) {
        break;
      }
      foundPath = MixedFilePath.getParent(foundPath);
    }

    if ((foundPath != null) && (foundPath.length() == 1) && (MixedFilePath.firstSeparatorChar(foundPath) == 0)) {
      foundPath = null;
    }
    return foundPath;
  }

  /**
   * Repeated queries for the same string, as in the several getFileType calls within one onOK,
   * reuse the stored result. The entry is replaced only when a different name is queried.
   */
  protected int getNativeFileType(String fileName) {
    int retFileType = -1;
    if ((m_lastFileName != null) && m_lastFileName.equals(fileName)) {
      return m_lastFileType;
    }
    int fileType = m_fileUtility.getFileType(fileName);

    m_lastFileName = fileName;
    m_lastFileType = fileType;
    return fileType;
  }

  /**
   * Performs the initial directory load from the options' start path on a thread bound through
   * Threads.bindRunnable, under the nested wait cursor.
   */
  class GridInitializer implements Runnable {

    AppletCachedThread m_thread;

    public GridInitializer() {
      m_thread = (AppletCachedThread)Threads.bindRunnable(this);
    }

    public void run() {
      try {
        setWaitCursor();
        initFilePath(m_options.getFilePath());
      }
      finally {
        // Uses forceArrowCursor so that outside Windows every wait level is dropped once the
        // initial load ends.
        forceArrowCursor();
      }
    }

    public boolean isThreadActive() {
      return m_thread != null && m_thread.isThreadActive();
    }

    /**
     * The reference is cleared before stopping, so a second call does nothing; one wait-cursor
     * level is given back before the thread is stopped.
     */
    public void _stopThread() {
      if (m_thread != null && m_thread.isThreadActive()) {
        AppletCachedThread thread = m_thread;
        m_thread = null;
        setArrowCursor();
        thread.stopThread(this);
      }
    }
  }
}
