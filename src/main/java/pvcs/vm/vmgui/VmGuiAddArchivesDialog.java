package pvcs.vm.vmgui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFileSystem;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.MixedFilePath;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.VmPrivileges;

/**

Standard dialog for the "Import Archives" command.

*/
public class VmGuiAddArchivesDialog extends EntityTreeDialog
  implements AddArchivesGeneralForm
{
  /** Symbolic name of this dialog. */
  protected static final String DIALOG_NAME = "VmGuiAddArchivesDialog";

  /** Forms for this dialog */
  protected static final String ADD_ARCHIVES_GENERAL_FORM = "AddArchivesGeneral";
  /**
   * The class literal is cached in a static field and loaded once through classForName, which
   * turns a missing class into NoClassDefFoundError. I18n may override the form class name; the
   * string given is the default.
   */
  protected static final String ADD_ARCHIVES_GENERAL_FORM_CLASS = I18n.getStr(
    (VmGuiAddArchivesDialog.dialogClass != null ? VmGuiAddArchivesDialog.dialogClass : (VmGuiAddArchivesDialog.dialogClass = classForName("pvcs.vm.vmgui.VmGuiAddArchivesDialog"))),
    "AddArchivesGeneralForm", "pvcs.vm.vmgui.forms.AddArchivesGeneral");

  protected static final String ADD_FILES_SELECTED_FORM = "AddFilesSelected";
  /**
   * Same lazy class lookup as above, keyed on the add-files dialog class, so this form's class
   * name is read from that dialog's resources.
   */
  protected static final String ADD_FILES_SELECTED_FORM_CLASS = I18n.getStr(
    (VmGuiAddArchivesDialog.addFilesDialogClass != null ? VmGuiAddArchivesDialog.addFilesDialogClass : (VmGuiAddArchivesDialog.addFilesDialogClass = classForName("pvcs.vm.vmgui.VmGuiAddFilesDialog"))),
    "AddFilesSelectedForm", "pvcs.vm.vmgui.forms.AddFilesSelected");


  /** Help IDs for this dialog */
  public static final HelpIdContainer[] HELP_ID_LIST =
  {
    new HelpIdContainer(ADD_ARCHIVES_GENERAL_FORM, AddArchivesGeneralForm.HELPIDS),
    new HelpIdContainer(ADD_FILES_SELECTED_FORM, AddFilesSelectedForm.HELPIDS)
  };

  /** Container for the new view */
  protected Container m_generalView;
  protected Container m_selectedView;

  /** command options */
  protected CheckOutCmdOptions m_checkOutOptions;
  protected AddArchivesCmdOptions m_options;
  protected PvcsSelectionSet m_selectionSet;

  /** Form reference to the "Version file(s) already exists..." checkbox */
  protected Checkbox m_fileExistsCheckBox = null;

  /** Form reference to the "Archive file(s) already exists..." checkbox */
  protected Checkbox m_archiveExistsCheckBox = null;

  /** Form reference to the "Recursive" checkbox */
  protected Checkbox m_recursiveCheck = null;

  /** flag indicating if the selection set supports recursion */
  protected boolean m_checkedIfSupportsRecursion = false;
  protected boolean m_supportsRecursion = false;

  /** Form reference to the Selected Files list */
  protected List m_selectedFilesList = null;

  /** Form references to the archive location components */
  protected Label m_archiveLocationLabel = null;
  protected List m_archiveLocationChoice = null;

  /** Is the selection set already in the project location */
  protected boolean m_isProjectLocation = false;

  /**
   * Constructor.
   */
  public VmGuiAddArchivesDialog(AddArchivesCmdOptions options,
                                PvcsSelectionSet selectionSet)
  {
    this(PvcsFocus.getActiveFrame(), options, selectionSet);
  }

  public VmGuiAddArchivesDialog(Frame aFrame,
                                AddArchivesCmdOptions options,
                                PvcsSelectionSet selectionSet)
  {
    super(aFrame, null, null);
    setName(DIALOG_NAME);
    m_options = options;
    m_selectionSet = selectionSet;
    setTitle(I18n.getStr(this, "IMPORT_ARCHIVES_DIALOG_TITLE",
      "Import Archives into {0}", options.getParentContainer().getName()));
    initDialog();
  }

  /**
   * flag is not read; only the option name decides the enabled state of the archive-location
   * controls.
   */
  protected void onOptionClick(String option, boolean flag)
  {
    if (option.equals("COPY_ARCHIVE_RB"))
    {
      m_archiveLocationLabel.setEnabled(true);
      m_archiveLocationChoice.setEnabled(true);
      m_archiveExistsCheckBox.setEnabled(true);
      FocusChanger.requestFocus(m_archiveLocationChoice);
    }
    else if (option.equals("USE_ARCHIVE_RB"))
    {
      m_archiveLocationLabel.setEnabled(false);
      m_archiveLocationChoice.setEnabled(false);
      m_archiveExistsCheckBox.setEnabled(false);
    }
  }

  public boolean onOK()
  {
    // check for invalid selection
    if (m_recursiveCheck.getState())
    {
      // retrieve the archive dir of the parent container
      String parentArchiveDir = (String)
        m_options.getParentContainer().getPvcsAttributeHelper().
          getAttribute(ArchiveDirAttribute.ARCHIVEDIRID);

      // With recursion on, every selection is checked against the parent's archive dir before any
      // option is written, so a rejected OK leaves m_options untouched.
      for (Enumeration enum_ = m_selectionSet.getSelections();
           enum_.hasMoreElements();)
      {
        String selection = (String)enum_.nextElement();
        // ensure it is not a parent of the archive dir
        int pathRelation = MixedFilePath.compareFilePath(selection, parentArchiveDir);
        // A relation of 2 from compareFilePath is treated here as the selection lying above the
        // archive dir; recursing from there is refused and the dialog stays open.
        if (pathRelation == 2)
        {
          MsgProcessor.getMsgProcessor().show(
            I18n.getStr(this, "PARENT_ARCHIVE_PATH_ERROR",
              "You cannot import archives recursively from a location " +
            	  "above the current archive directory."),
            MsgProcessor.ERROR);
          return false;
        }
      }
    }

    // copy all form selections into the options
    String filter = m_options.getFileNameFilter();
    // "*.*" and "*" match everything, so they are stored as null; the selected-files list and the
    // manager then behave as if no filter had been given.
    if (filter != null && (filter.equals("*.*") || filter.equals("*")))
    {
      m_options.setFileNameFilter(null);
      filter = null;
    }
    m_options.setRecurseDirectories(m_recursiveCheck.getState());

    m_options.setOverwriteExistingEntities(0);
    m_options.setReportExistingEntities(m_fileExistsCheckBox.getState());

    // Radio index 0 is the copy button, as set up in initState (copy maps to 0, use-in-place to
    // 1).
    m_options.setCopyFilesToProjectLocation(
      getRbGroupSelection("ARCHIVELOCATION_CBG") == 0);
    // The location list is hidden when the options carry no archive dirs; only a visible list
    // supplies a top-level directory.
    if (m_archiveLocationChoice.isVisible())
      m_options.setTopLevelArchiveDirectory(m_archiveLocationChoice.getSelectedItem());

    m_options.setOverwriteExistingArchives(0);
    m_options.setReportExistingArchives(m_archiveExistsCheckBox.getState());

    return super.onOK();
  }

  /**
   * Initialization: insert the new view into the dialog.
   */
  protected void init()
  {
    // Both views must be appended before super.init(), and getComponent in initState relies on the
    // form names used here.
    m_generalView = (Container)appendView(ADD_ARCHIVES_GENERAL_FORM,
      I18n.getStr(this, "GENERAL_TAB", "General"), ADD_ARCHIVES_GENERAL_FORM_CLASS);
    m_selectedView = (Container)appendView(ADD_FILES_SELECTED_FORM,
      I18n.getStr(this, "SELECTED_ARCHIVES_TAB", "Selected Archives"),
      ADD_FILES_SELECTED_FORM_CLASS);
    registerHelpIds(HELP_ID_LIST);
    super.init();
  }

  /**
   * Post-Initialization: setup dialog state.
   */
  public void initState()
  {
    // initialize the radio button
    initRbGroup(m_generalView,
      "ARCHIVELOCATION_CBG",
      AddArchivesGeneralForm.rbControls,
      AddArchivesGeneralForm.rbValues);
    // Must run after initRbGroup and before the selection is read below: it can disable one radio
    // button and force getCopyFilesToProjectLocation, so overwriteCopy reflects that override.
    isProjectLocation();
    boolean overwriteCopy = m_options.getCopyFilesToProjectLocation();
    setRbGroupSelection("ARCHIVELOCATION_CBG",
      (overwriteCopy ? 0 : 1));

    // retrieve form references to the recursive components and set state
    m_recursiveCheck =
      (Checkbox)getComponent(ADD_ARCHIVES_GENERAL_FORM, "RECURSIVE_CHECK");
    PvcsContainer parent = m_options.getParentContainer();
    // Recursion needs a directory in the selection and no preset archive dirs; without that the
    // checkbox is hidden and its state stays at whatever the form gives it, which onOK still
    // reads.
    if (supportsRecursion())
    {
      // check to see if the user can perform a "Create Project" operation,
      // if so, then the user can physically create an archive file and
      // archive dir; insufficient rights if cannot create
      if (!PrivilegeHelper.hasPrivilege(parent, VmPrivileges.CREATE_PROJECT))
        m_recursiveCheck.setEnabled(false);
      else
        // set initial state of recursive checkbox
        m_recursiveCheck.setState(m_options.getRecurseDirectories());
    }
    else
    {
      // hide recursive checkbox
      m_recursiveCheck.setVisible(false);
    }

    // retrieve form references to the file exists warning checkbox
    // and set initial state of warning checkbox
    m_fileExistsCheckBox = (Checkbox)getComponent(
      ADD_ARCHIVES_GENERAL_FORM, "VERSIONED_FILE_EXISTS_WARNING_CHECKBOX");
    m_fileExistsCheckBox.setState(m_options.getReportExistingEntities());

    // retrieve references to the UX components and set state
    m_archiveLocationLabel = (Label)getComponent(
      ADD_ARCHIVES_GENERAL_FORM, "ARCHIVE_LOCATION_LABEL");
    m_archiveLocationChoice = (List)getComponent(
      ADD_ARCHIVES_GENERAL_FORM, "ARCHIVE_LOCATION_CHOICE");

    // retrieve form reference to the archive exists warning checkbox
    m_archiveExistsCheckBox = (Checkbox)getComponent(
      ADD_ARCHIVES_GENERAL_FORM, "ARCHIVE_EXISTS_WARNING_CHECKBOX");
    m_archiveExistsCheckBox.setState(m_options.getReportExistingArchives());

    // populate the choice with the archive dirs, if there are some, otherwise
    // hide the elements
    Vector archiveDirs = m_options.getArchiveDirs();
    // A null Vector hides the whole location panel; a non-null but empty Vector would reach
    // select(0) on an empty list.
    if (archiveDirs == null)
    {
      Panel panel = (Panel)getComponent(
        ADD_ARCHIVES_GENERAL_FORM, "ARCHIVE_LOCATION_PANEL");
      panel.setVisible(false);
      m_archiveLocationLabel.setVisible(false);
      m_archiveLocationChoice.setVisible(false);
    }
    else
    {
      for (int i = 0; i < archiveDirs.size(); i++)
        m_archiveLocationChoice.add((String)archiveDirs.elementAt(i));
      m_archiveLocationChoice.select(0);
    }

    // enable/disable the location choice
    if (overwriteCopy)
      onOptionClick("COPY_ARCHIVE_RB", overwriteCopy);
    else
      onOptionClick("USE_ARCHIVE_RB", !overwriteCopy);

    // retrieve form references to the selected files list and fill it
    m_selectedFilesList = (List)getComponent(ADD_FILES_SELECTED_FORM, "SELECTED_FILES_LIST");
    String filter = m_options.getFileNameFilter();
    for (int i = 0; i < m_selectionSet.getSize(); i++)
    {
      String item = (String)m_selectionSet.getSelection(i);
      // When recursion is possible, each entry is shown as a directory path with the filter
      // attached, e.g. "C:\src" with "*.java" is shown as "C:\src\*.java".
      if (supportsRecursion())
      {
        StringBuffer selectionString = new StringBuffer(item);
        if (!item.endsWith(File.separator))
          selectionString.append(File.separator);
        // append filter value (i.e. *.xyz)
        if (filter != null && filter.length() > 0)
          selectionString.append(filter);
        m_selectedFilesList.add(selectionString.toString());
      }
      else
        m_selectedFilesList.add(item);
    }
    super.initState();
  }

  /**
   * Query whether or not the selection set supports recursion.
   *
   * @return true if we support recursive invocation
   */
  public boolean supportsRecursion()
  {
    // The result is computed once and cached; later changes to the options or the selection set
    // are not seen.
    if (m_checkedIfSupportsRecursion)
      return m_supportsRecursion;
    m_checkedIfSupportsRecursion = true;

    // if the archive files options have already been set and there
    //  are archive dirs, then don't recurse
    if (m_options.getArchiveDirs() != null)
    {
      m_supportsRecursion = false;
      return m_supportsRecursion;
    }

    // walk the selection set to determine if any directories are selected
    for (int i = 0; i < m_selectionSet.getSize(); i++)
    {
      String selection = (String)m_selectionSet.getSelection(i);
      if (PvcsFileSystem.isDirectory(selection))
      {
        m_supportsRecursion = true;
        return true;
      }
    }

    // i.e. - selection set has only files
    m_supportsRecursion = false;
    return false;
  }

  /**
   * Query whether or not the selection set has multiple items
   *
   * @return true if selection set is a list or contains subdirs
   */
  public boolean isMultipleItems()
  {
    // multiple items if there is more than one selection
    if (m_selectionSet.getSize() > 1)
      return true;

    // or if the selection list contains one item and that item is a dir
    if (PvcsFileSystem.isDirectory((String)m_selectionSet.getSelection(0)))
      return true;

    // if the selection has one element, and its not a directory (or cannot
    // resolve), then the selection set is not multiple items
    return false;
  }

  /**
   * Returns true on an empty selection but leaves m_isProjectLocation false. Otherwise it sets
   * that field and may disable one radio button and overwrite getCopyFilesToProjectLocation.
   */
  protected boolean isProjectLocation()
  {
    m_isProjectLocation = false;
    if (m_selectionSet.isEmpty())
      return true;

    // does the selection directly above/match the archive dir?
    PvcsEntity parent = m_options.getParentContainer();
    String selPath = (String)m_selectionSet.getFirst();
    // For a file selection, its parent directory is what gets compared with the archive locations.
    boolean isFile = new PvcsFile(selPath).isFile();
    boolean in53Root = PvcsApp.isIn53Root(parent);
    String actualSelectPath = (isFile ?
           MixedFilePath.getParent(selPath) : selPath);

    // In a 5.3 root, a project requires getArchiveDirs to be non-null here, since the loop reads
    // its size without a check.
    if (in53Root && parent.isA(PvcsTypeManager.PROJECT_TYPEID))
    {
      // project in a 5.3 root - archive dirs must contain the selection
      Vector archiveDirs = m_options.getArchiveDirs();
      boolean match = false;
      for (int i = 0; i < archiveDirs.size(); i++)
      {
        if (MixedFilePath.samePath(actualSelectPath, (String)archiveDirs.elementAt(i)))
        {
          match = true;
          break;
        }
      }
      // The selection matches no archive dir, so archives must be copied and the use-in-place
      // option is disabled.
      if (!match)
      {
        Checkbox cb = (Checkbox)getComponent(
          ADD_ARCHIVES_GENERAL_FORM, "USE_ARCHIVE_RB");
        cb.setEnabled(false);
        m_options.setCopyFilesToProjectLocation(true);
      }
      else
      {
        m_isProjectLocation = true;
        Checkbox cb = (Checkbox)getComponent(
          ADD_ARCHIVES_GENERAL_FORM, "COPY_ARCHIVE_RB");
        cb.setEnabled(false);
        m_options.setCopyFilesToProjectLocation(false);
      }
      // return the check
      return m_isProjectLocation;
    }

    // retrieve the pvcs location of the parent.
    String parentPath = (String)parent.getPvcsAttributeHelper().
      computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);

    // if the selection is a directory outside a 5.3 root, selPath might
    // be directly inside the parentPath such that its parent is the
    // parentPath.  in that case, we are in the original location
    if (!isFile && !in53Root)
    {
      // A directory counts as the project location if it equals the parent's archive dir or sits
      // directly inside it.
      m_isProjectLocation = PvcsFileSystem.isSamePath(selPath, parentPath);
      if (!m_isProjectLocation)
      {
        String parentDir = MixedFilePath.getParent(selPath);
        if (parentDir != null)
          m_isProjectLocation = PvcsFileSystem.isSamePath(parentDir, parentPath);
      }
    }
    else
      m_isProjectLocation = PvcsFileSystem.isSamePath(actualSelectPath, parentPath);

    if (m_isProjectLocation)
    {
      m_isProjectLocation = true;
      Checkbox cb = (Checkbox)getComponent(
        ADD_ARCHIVES_GENERAL_FORM, "COPY_ARCHIVE_RB");
      cb.setEnabled(false);
      m_options.setCopyFilesToProjectLocation(false);
    }
    return m_isProjectLocation;
  }

  /*************************************
   * static fields & methods section
   *************************************/
  static Class dialogClass, addFilesDialogClass;
  /**
   * Used only by the static initializers; a missing class fails class loading instead of returning
   * null.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch(ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
