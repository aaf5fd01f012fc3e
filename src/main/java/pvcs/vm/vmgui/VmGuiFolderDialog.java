/*
 * Builds the tabbed folder-properties dialog from a FolderPropertiesCmdOptions. It has a General
 * tab showing the folder name and file count, an embedded work-path editor, and a
 * granted-privileges editor that exists only when the folder's project reports an access database.
 * The constructor creates both sub-dialog managers before calling initDialog, so init can append
 * their containers as tabs. initState refreshes the sub-dialogs and the General labels, and the
 * privileges tab is loaded lazily, tracked by m_privilegesLoaded.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;

import pvcs.exception.PvcsException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

/** This class is the dialog for editing folder properities. This dialog displays tabs
 * to organize the properties. 
 */
public class VmGuiFolderDialog extends SuiteDialog implements FolderGeneralForm
{
  /* Keys, classes, dialogs */
  protected static final String FOLDER_GENERAL_FORM = "FolderGeneral";
  /**
   * Class name of the General form, passed to appendView in init together with the
   * FOLDER_GENERAL_FORM key that getComponent later uses to find its labels.
   */
  protected static final String FOLDER_GENERAL_FORM_CLASS = "pvcs.vm.vmgui.forms.FolderGeneral";
  protected static final String DIALOG_NAME = "VmGuiFolderDialog";

  /** Array of the help ids set in each contained property form */
  public static final HelpIdContainer[] HELP_ID_LIST = {
    new HelpIdContainer(FOLDER_GENERAL_FORM, FolderGeneralForm.HELPIDS)
  };

  protected WorkPathDialogMgr m_workPathDialogMgr;
  protected GrantedPrivilegesDialogMgr m_grantedPrivilegesDialogMgr;
  protected Container m_generalView;
  protected FolderPropertiesCmdOptions m_options;
  protected Label m_folderNameLabel = null;
  protected Label m_fileCountLabel = null;
  /**
   * Cleared by initState and set once the privileges manager's initState has run, so privileges
   * are fetched at most once per initState and only when their tab is shown.
   */
  protected boolean m_privilegesLoaded = false;


  /**
   * Uses the currently active frame from PvcsFocus as the owner.
   */
  public VmGuiFolderDialog(FolderPropertiesCmdOptions options) {
    this(PvcsFocus.getActiveFrame(), options);
  }

  public VmGuiFolderDialog(Frame owner, FolderPropertiesCmdOptions options) {
    super(owner);
    setTitle(I18n.getStr(this, "FOLDER_PROPERTIES_DIALOG_TITLE", "Properties"));    
    setName(DIALOG_NAME);

    m_options = options;

    /* Set up the work path dialog */
    m_workPathDialogMgr = WorkPathDialogMgr.create(null, null, m_options.getWorkPathCmdOptions());
    ((WorkPathDialog)m_workPathDialogMgr.getDialog()).setTopDialog(this);

    /* Set up the granted privileges dialog */
    m_grantedPrivilegesDialogMgr = null;
    // The project is the folder's ancestor carrying the VM project attribute; its access-database
    // status decides whether the privileges tab is created at all.
    VmProject vmProject =
      VmTypeManager.getVmProject(m_options.getFolder().getParent(VmTypeManager.VM_PROJECT_ATTRID));
    boolean hasAccessDb = false;
    // The exceptions split the check. No access DB specified means no tab, while an unknown user,
    // a bad password or an expired user still show that a DB exists, so the tab is created. Any
    // other PvcsException is printed and leaves hasAccessDb false.
    try
    {
      hasAccessDb = vmProject.hasAccessDb();
    }
    catch(VmAccessDBNotSpecifiedException ex)
    {
      hasAccessDb = false;
    }
    catch(VmNoSuchUserInAccessDBException ex)
    {
      hasAccessDb = true;
    }
    catch(VmInvalidPasswordForUserInAccessDBException ex)
    {
      hasAccessDb = true;
    }
    catch(VmUserInAccessDBExpiredException ex)
    {
      hasAccessDb = true;
    }
    catch(PvcsException ex)
    {
      ex.printStackTrace();
    }
    if(hasAccessDb)
    {
      m_grantedPrivilegesDialogMgr = new GrantedPrivilegesDialogMgr(null, "",
          new GrantedPrivilegesCmdOptions(vmProject));
      ((GrantedPrivilegesDialog)m_grantedPrivilegesDialogMgr.getDialog()).setTopDialog(this);
    }
    
    // Must run after both managers exist, because init appends their containers as tabs.
    initDialog();
  }

  /**
   * Points the dialog at another folder without rebuilding it. Whether the privileges tab exists
   * stays as decided at construction, and only that tab's project is replaced.
   */
  public void setOptions(FolderPropertiesCmdOptions options) {
    m_options = options;
    m_workPathDialogMgr.setOptions(m_options.getWorkPathCmdOptions());
    if(m_grantedPrivilegesDialogMgr != null)
    {
      VmProject vmProject =
        VmTypeManager.getVmProject(m_options.getFolder().getParent(VmTypeManager.VM_PROJECT_ATTRID));
      m_grantedPrivilegesDialogMgr.setOptions(new GrantedPrivilegesCmdOptions(vmProject));
    }
  }

  public WorkPathDialogMgr getWorkPathDialogMgr() { return m_workPathDialogMgr; }
  public Container getGeneralView() { return m_generalView; }

  /**
   * The work-path page validates and applies first; if it returns false, the base onOK is skipped
   * and false is returned.
   */
  protected boolean onOK()
  {
    if(!((WorkPathDialog)m_workPathDialogMgr.getDialog()).onOK())
      return false;
    return super.onOK();
  }

  /**
   * If the work-path page's check returns true, OK is disabled and true is returned. Otherwise OK
   * is enabled exactly when the base check returns false, and that enabled flag is returned.
   */
  public boolean checkRequiredFields()
  {
    if(m_workPathDialogMgr.getDialog().checkRequiredFields())
    {
      if(m_okButton.isEnabled())
        m_okButton.setEnabled(false);
      return true;
    }
    boolean enabled = !super.checkRequiredFields();
    m_okButton.setEnabled(enabled);
    return enabled;
  }

  /**
   * Tabs are appended in this order: General, work path, then privileges if its manager exists.
   * Help ids are registered before the base init runs.
   */
  protected void init()
  {
    m_generalView = (Container)appendView(FOLDER_GENERAL_FORM,
      I18n.getStr(this, "GENERAL_TAB", "General"),
      FOLDER_GENERAL_FORM_CLASS);
    appendView(m_workPathDialogMgr.getContainer(), m_workPathDialogMgr.getContainerDisplayName());
    if(m_grantedPrivilegesDialogMgr != null)
      appendView(m_grantedPrivilegesDialogMgr.getContainer(), m_grantedPrivilegesDialogMgr.getContainerDisplayName());
    registerHelpIds(HELP_ID_LIST);
    super.init();
  }

  public void initState()
  {
    /* each subdialog must init it's state, when container are not set yet */
    if(m_initialized)
    {
      // On re-initialisation the work-path page is refreshed and the privileges flag is reset, so
      // that tab reloads when next shown. If the privileges tab is the current one, it loads
      // immediately instead.
      m_workPathDialogMgr.initState();
      m_privilegesLoaded = false;
      if(currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm")
          && m_grantedPrivilegesDialogMgr != null)
      {
        m_grantedPrivilegesDialogMgr.initState();
        m_privilegesLoaded = true;
      }
    }
    // getComponent finds the label by name inside the General form, and the result is cast to
    // Label.
    m_folderNameLabel = (Label)getComponent(FOLDER_GENERAL_FORM, "FOLDER_NAME_TEXT");
    m_folderNameLabel.setText(m_options.getFolderName());

    m_fileCountLabel = (Label)getComponent(FOLDER_GENERAL_FORM, "FILE_COUNT_TEXT");
    // The count is passed as the argument for the {0} placeholder, so with the default text seven
    // files read "7 File(s)".
    m_fileCountLabel.setText(I18n.getStr(this, "CONTAINS_FILES_TEXT", "{0} File(s)",
      String.valueOf(m_options.getFileCount())));

    // The base initState runs last, after both labels are filled.
    super.initState();
  }

  public void onSetEditable()
  {
    // Only the work-path page follows the editable flag.
    m_workPathDialogMgr.setEditable(m_editable);
  }

  protected void newTabSelected()
  {
    // Privileges are fetched the first time their tab becomes current after each initState. This
    // tab exists only when the manager is non-null.
    if(currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm") && !m_privilegesLoaded)
    {
      m_grantedPrivilegesDialogMgr.initState();
      m_privilegesLoaded = true;
    }
    super.newTabSelected();
  }
}
