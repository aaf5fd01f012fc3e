/*
 * Tabbed dialog that collects options for unlocking revisions. The General tab chooses the lock
 * owner (one user or all users), the revision (one or all) and recursion, and the Files tab shows
 * the selected entities as a tree or grid. init builds both views and seeds the General tab from
 * the incoming options. Option clicks enable or disable fields, and checkRequiredFields enables OK
 * only when the active fields are filled. onOK copies the fields back into the options through
 * getOptions, then runs a tracker-link check before letting the base class finish.
 * m_isResolvedVersionOrGroup ties a revision browse to the text change that follows it.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsTrackerLinkOpenDialog;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.WhichOS;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VmPrivileges;

public class VmGuiUnlockDialog extends EntityTreeDialog
{
   /**
    * Form names used as the first argument of every getComponent, getText and setText lookup.
    */
   private static final String UNLOCK_GENERAL_FORM = "UnlockGeneral";
   private static final String FILES_TAB_FORM      = "Files";
   private static final String DIALOG_NAME         = "VmGuiUnlockDialog";

   /**
    * Set as the browse buttons' action commands in init; they match the names of the handler
    * methods below.
    */
   private static final String BROWSE_REV_CMD      = "revisionBrowseClick";
   private static final String BROWSE_USER_CMD     = "userBrowseClick";

   /**
    * Help ids for both tabs; registered in init.
    */
   public static final HelpIdContainer[] HELP_ID_LIST =
   {
      new HelpIdContainer(UNLOCK_GENERAL_FORM, UnlockGeneralForm.HELPIDS),
      new HelpIdContainer(FILES_TAB_FORM,      FilesForm.HELPIDS)
   };

   private UnlockRevisionCmdOptions m_options;
   private PvcsSelectionSet    m_selectionSet;

   private Container m_generalView;
   private Container m_filesView;

   private Checkbox m_recursiveCB;

   private boolean  m_supportsRecursion;
   /**
    * Placeholder shown in the revision field when the options carry no revision; getOptions turns
    * it back into an empty string.
    */
   private String   m_nullRevisionString;

   /**
    * Stays -1 unless a tracker dialog was shown, in which case it holds that dialog's result;
    * doOkButton returns it.
    */
   private int      m_trackerResult = -1;
   private boolean  m_isResolvedVersionOrGroup = false;   // set after a browse selection so the next text change keeps its resolve mode

   public VmGuiUnlockDialog(PvcsDialogListener listener, String title, UnlockRevisionCmdOptions options,
          PvcsSelectionSet selectionSet)
   {
      this(PvcsFocus.getActiveFrame(), listener, title, options, selectionSet);
   }

   public VmGuiUnlockDialog(Frame frame, PvcsDialogListener listener, String title, UnlockRevisionCmdOptions options,
          PvcsSelectionSet selectionSet)
   {
      super(frame, listener, title);

      setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet, I18n.getStr(this, "UNLOCK_DIALOG_TITLE", "Unlock")));
      setName(DIALOG_NAME);
      // These fields are assigned before initDialog; setDefaultValues reads both.
      m_options      = options;
      m_selectionSet = selectionSet;

      m_nullRevisionString = I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");

      initDialog();
   }

   /**
    * On switching to the General tab, focus goes to the user field if it is enabled, otherwise to
    * the revision field.
    */
   public void newTabSelected()
   {
      Component currentView   = currentView();
      Component userEdit      = (TextField) getComponent(UNLOCK_GENERAL_FORM, "USER_EDIT");
      Component revisionEdit  = (TextField) getComponent(UNLOCK_GENERAL_FORM, "REVISION_EDIT");

      if (currentView == m_generalView)
      {
         if (userEdit.isEnabled())
            FocusChanger.requestFocus(userEdit);
         else if (revisionEdit.isEnabled())
            FocusChanger.requestFocus(revisionEdit);
      }

      super.newTabSelected();
   }

   /**
    * Resets the tracker result first so that a run with no tracker dialog returns -1 rather than a
    * stale value.
    */
   protected int doOkButton()
   {
      m_trackerResult = -1;

      onOkTracker();
      return m_trackerResult;
   }

   /**
    * Only applies on Windows, and only when the project root of the first selected entity has a
    * tracker link. If cleanup of associations is required, a modal tracker dialog is shown. A
    * non-zero result aborts with false, and a zero result attaches the link to the options. In
    * every other case it returns true.
    */
   private boolean onOkTracker()
   {
      if (WhichOS.isWindows())
      {
         TrackerLink trackerLink = PvcsApp.getProjectRoot((PvcsEntity) m_selectionSet.getFirst()).getTrackerLink();
         if (trackerLink != null)
         {
            trackerLink.setOperation(TrackerLink.TRK_UNCHECKOUT);
            trackerLink.testRequired();

            if (trackerLink.isCleanupAssocRequired())
            {
               PvcsTrackerLinkOpenDialog dlg = new PvcsTrackerLinkOpenDialog(PvcsFocus.getActiveFrame(), trackerLink);
               dlg.setModal(true);
               dlg.show();
               m_trackerResult = dlg.getResult();

               if (m_trackerResult != 0)
                  return false;
               else
                  m_options.setTrackerLink(trackerLink);
            }
         }
      }
      return true;
   }
   
   /**
    * Fields are copied into m_options before the tracker check. If that check fails, super.onOK is
    * not called and false is returned.
    */
   protected boolean onOK()
   {
      boolean ret = false;

      getOptions(m_options);
      if (onOkTracker() == false)
         return ret;
      ret = super.onOK();
      return ret;
   }

   public void init()
   {
      m_generalView = (Container)appendView(UNLOCK_GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                                                I18n.getStr(this, "UnlockTabForm", "pvcs.vm.vmgui.forms.UnlockGeneral"));
      // General defaults must run before the Files view is built: the Files branch of
      // setDefaultValues reads m_supportsRecursion and m_recursiveCB, which initializeGeneralTab
      // sets.
      setDefaultValues(m_generalView);

      m_filesView = (Container)appendView(FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"),
                                          I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));

      registerHelpIds(HELP_ID_LIST);

      Button revisionBrowse = (Button)getComponent(UNLOCK_GENERAL_FORM, "REVISION_BROWSE");
      revisionBrowse.setActionCommand(BROWSE_REV_CMD);

      Button userBrowse = (Button)getComponent(UNLOCK_GENERAL_FORM, "USER_BROWSE");
      userBrowse.setActionCommand(BROWSE_USER_CMD);

      VmProject vmProject = VmTypeManager.getVmProject(PvcsApp.getApp().getCurrentProject());

      // Stays false if the access-database check throws, so the user browse button ends up
      // disabled in that case as well.
      boolean hasAccessDb = false;
      
      try
      {
          hasAccessDb = vmProject.hasAccessDb();
      }
      catch(PvcsException pe) { }
      
      if ( !hasAccessDb )
          userBrowse.setEnabled(false);

      Button propertiesButton = (Button)getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON");
      propertiesButton.setActionCommand("propertiesClick");

      setDefaultValues(m_filesView);
      super.init();
   }

   public void propertiesClick()
   {
      showPropertiesDialog();
   }

   /**
    * Opens a single-selection revision/label/group browser. If it returns 0, the chosen browse
    * type is mapped to a resolve mode on the options; for example, type 2 becomes mode 8, and any
    * type other than 1, 2 or 4 becomes 0. The flag is set before the text is written, so the text
    * change that follows clears the flag instead of resetting the mode.
    */
   public void revisionBrowseClick()
   {
      RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
      options.setSingleSelection(true);
      options.setBrowseType(7);
      RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(options, m_selectionSet);
      if (dlg.doModal() == 0)
      {
         TextField revisionEdit = (TextField)getComponent(UNLOCK_GENERAL_FORM, "REVISION_EDIT");
         switch (options.getBrowseType())
         {
            case 1:
               m_options.setResolveVersionOrGroup(7);
               break;
            case 2:
               m_options.setResolveVersionOrGroup(8);
               break;
            case 4:
               m_options.setResolveVersionOrGroup(9);
               break;
            default:
               m_options.setResolveVersionOrGroup(0);
               break;
         }
         m_isResolvedVersionOrGroup = true;
         PvcsUtility.setText(revisionEdit, options.getSelectedNames());
      }
   }

   public void userBrowseClick()
   {
      showBrowseUsersDialog(UNLOCK_GENERAL_FORM, "USER_EDIT");
   }

   /**
    * A null or empty user list disables the browse button and returns without showing a dialog. A
    * dialog result of 0 writes the chosen user into the edit field, focuses it and selects its
    * text.
    */
   private void showBrowseUsersDialog(String formName, String editName)
   {
      PvcsApp app = PvcsApp.getApp();

      SuiteCmdSet      suiteCmdSet     = SuiteCmdSet.getCmdSet();
      GuiDlgCmdSet     guiCmdSet       = GuiDlgCmdSet.getCmdSet();

      BrowseUsersCmdOptions userOptions = new BrowseUsersCmdOptions();
      CmdOptionsUser        options     = new CmdOptionsUser(app.getActiveProjectRoot(), app.getActiveProjectRoot().getRootPath(), null, null);

      Vector users = VmGuiUsersHelper.getAllUsers(true);

      if (users == null || users.size() == 0)
      {
         Button userBrowse = (Button)getComponent(UNLOCK_GENERAL_FORM, "USER_BROWSE");
         userBrowse.setEnabled(false);
         return;
      }

      userOptions.setUserList(users);
      if (showModally(new PvcsBrowseUsersDialog(userOptions)) == 0)
      {
         TextField userEdit = (TextField)getComponent(formName, editName);
         userEdit.setText(userOptions.getSelectedUser());
         FocusChanger.requestFocus(userEdit);
         userEdit.selectAll();
      }
   }

   /**
    * For the revision field, the first change after a browse only consumes the flag and keeps the
    * browsed resolve mode. Every other edit resets the mode to 0.
    */
   public void onTextChanged(TextComponent textComp)
   {
      if (textComp.getName() == "REVISION_EDIT")
      {
         if (m_isResolvedVersionOrGroup)
            m_isResolvedVersionOrGroup = false;
         else
            m_options.setResolveVersionOrGroup(0);
      }
      super.onTextChanged(textComp);
   }
   
   /**
    * The all-users and all-revisions choices clear and lock their field and browse button. The
    * specific choices unlock them, move focus there and recheck whether OK can be enabled.
    * Toggling recursion rebuilds the Files tree: a file tree when checked, a contents grid when
    * not.
    */
   protected void onOptionClick(String name, boolean isChecked)
   {
      TextField revisionEdit  = (TextField)getComponent(UNLOCK_GENERAL_FORM, "REVISION_EDIT");
      TextField userEdit      = (TextField)getComponent(UNLOCK_GENERAL_FORM, "USER_EDIT");
      Checkbox  revisionRB    = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "REVISION_RB");
      Checkbox  userRB        = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "USER_RB");
      Button    revisionBrowse= (Button)getComponent(UNLOCK_GENERAL_FORM, "REVISION_BROWSE");
      Button    userBrowse    = (Button)getComponent(UNLOCK_GENERAL_FORM, "USER_BROWSE");
      Checkbox  allUsersRB    = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "ALLUSERS_RB");
      Checkbox  allRevisionsRB = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "ALLREVISIONS_RB");

      if (name.equals("ALLUSERS_RB"))
      {
         userEdit.setText("");
         userEdit.setEditable(false);
         userEdit.setEnabled(false);
         userBrowse.setEnabled(false);
      }
      else if (name.equals("USER_RB"))
      {
         userEdit.setEditable(true);
         userEdit.setEnabled(true);
         FocusChanger.requestFocus(userEdit);
         userBrowse.setEnabled(true);
         checkRequiredFields();
      }
      else if (name.equals("ALLREVISIONS_RB"))
      {
         revisionEdit.setText("");
         revisionEdit.setEditable(false);
         revisionEdit.setEnabled(false);
         revisionBrowse.setEnabled(false);
      }
      else if (name.equals("REVISION_RB"))
      {
         revisionEdit.setEditable(true);
         revisionEdit.setEnabled(true);
         FocusChanger.requestFocus(revisionEdit);
         revisionBrowse.setEnabled(true);
         checkRequiredFields();
      }
      else if (name.equals("RECURSIVE_CB"))
      {
         initEntityTree(m_selectionSet.getSelections(),
                        isChecked ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                        FILES_TAB_FORM, "FILES_TREE");
      }
   }

   /**
    * An all-users choice becomes owner "*". When a specific revision is chosen, the placeholder
    * text is sent as an empty revision. Choosing all revisions sends a null revision with
    * remove-all-locks set. Reads m_recursiveCB, so initializeGeneralTab must already have run.
    */
   public void getOptions(UnlockRevisionCmdOptions options)
   {
      Checkbox userRB   = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "USER_RB");
      Checkbox revisionRB = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "REVISION_RB");

      if (userRB.getState())
         options.setLockOwner(getText(UNLOCK_GENERAL_FORM, "USER_EDIT"));
      else
         options.setLockOwner("*");

      if (revisionRB.getState())
      {
         String revision = getText(UNLOCK_GENERAL_FORM, "REVISION_EDIT");
         if (revision.equals(m_nullRevisionString))
            revision = "";
         options.setRevision(revision);
      }
      else
      {
         options.setRevision(null);
         options.setRemoveAllLocks(true);
      }
      options.setRecursive(m_recursiveCB.getState());
   }

   /**
    * Does nothing when no options were given. For the Files view, recursion that the selection
    * does not support is treated as on, which selects the file-tree helper.
    */
   private void setDefaultValues(Container container)
   {
      if (m_options != null)
      {
         if (container.getName().equals(UNLOCK_GENERAL_FORM))
            initializeGeneralTab(m_options, container);
         else
         {
            boolean recursive = (m_supportsRecursion) ? m_recursiveCB.getState() : true;
            initEntityTree(m_selectionSet.getSelections(),
                           recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                           FILES_TAB_FORM, "FILES_TREE");
         }
      }
   }

   /**
    * Presets every General-tab control from the options and always selects the specific-user
    * choice.
    */
   private void initializeGeneralTab(UnlockRevisionCmdOptions options, Container container) throws IllegalArgumentException
   {
      Checkbox  userRB  = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "USER_RB");
      Checkbox  revisionRB= (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "REVISION_RB");

      String owner = options.getLockOwner();
      // With no owner in the options, the owner comes from the current user's access-database user
      // id, searched from the current project upward. If none is found, the user's own name is
      // used.
      if ((owner == null) || (owner.length() == 0))
      {
         PvcsApp app = PvcsApp.getApp();
         owner = null;

         PvcsProjectRoot projRoot = app.getActiveProjectRoot();
         CmdOptionsUser  userOpt  = new CmdOptionsUser(projRoot, null, null, null);
         PvcsEntity pvcsUser      = SuiteCmdSet.getCmdSet().getUser(userOpt);
         VmUser     vmUser        = VmTypeManager.getVmUser(pvcsUser);

         PvcsEntity projectEntity = app.getCurrentProject();
         // Stops at the first project level that has access-database info, or after the topmost
         // parent.
         while ((projectEntity != null) && (owner == null))
         {
            AccessDbInfo info = vmUser.getAccessDbInfo(projectEntity.getPvcsContainer());
            if (info != null)
               owner = info.m_userId;

            projectEntity = projectEntity.getParent();
         }

         if (owner == null)
            owner = pvcsUser.getName();
      }
      setText(UNLOCK_GENERAL_FORM, "USER_EDIT", owner);
      userRB.setState(true);

      String revision = options.getRevision();
      if ((revision == null) || (revision.length() == 0))
         revision = m_nullRevisionString;

      // Remove-all-locks takes precedence over any revision in the options: the revision field is
      // cleared and disabled, and all-revisions is selected.
      if (options.getRemoveAllLocks())
      {
         Checkbox  allRevisionsRB = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "ALLREVISIONS_RB");
         TextField revisionEdit  = (TextField)getComponent(UNLOCK_GENERAL_FORM, "REVISION_EDIT");
         Button    revisionBrowse= (Button)getComponent(UNLOCK_GENERAL_FORM, "REVISION_BROWSE");

         revisionEdit.setText("");
         revisionEdit.setEditable(false);
         revisionEdit.setEnabled(false);
         revisionBrowse.setEnabled(false);

         allRevisionsRB.setState(true);
      }
      else
      {
         setText(UNLOCK_GENERAL_FORM, "REVISION_EDIT", revision);
         revisionRB.setState(true);
      }

      m_recursiveCB = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "RECURSIVE_CB");
      m_recursiveCB.setState(options.getRecursive());
      // The checkbox is hidden when the selection does not support recursion; its state still
      // reaches the options through getOptions.
      m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
      if (!m_supportsRecursion)
         m_recursiveCB.setVisible(false);

      //use the selection set's 0th element to determine the correct project container
      //assume that all the selections are from a single project for break lock privileges
      if (!PrivilegeHelper.hasPrivilege((PvcsEntity) m_selectionSet.getFirst(), VmPrivileges.BREAK_LOCK))
      {
         Checkbox allUsersRB = (Checkbox)getComponent(UNLOCK_GENERAL_FORM, "ALLUSERS_RB");

         userRB.setEnabled(false);
         allUsersRB.setEnabled(false);

         TextField userEdit      = (TextField)getComponent(UNLOCK_GENERAL_FORM, "USER_EDIT");
         Button    userBrowse    = (Button)getComponent(UNLOCK_GENERAL_FORM, "USER_BROWSE");

         userEdit.setEnabled(false);
         userBrowse.setEnabled(false);
      }
   }

   /**
    * Returns true when an active user or revision field is blank after trimming; for example, a
    * revision of "  " counts as blank and disables OK. The button's state is only changed when it
    * differs from the needed one.
    */
   public boolean checkRequiredFields()
   {
      boolean hasNulls = false;

      if (((Checkbox)getComponent(UNLOCK_GENERAL_FORM, "USER_RB")).getState())
      {
         String user = getText(UNLOCK_GENERAL_FORM, "USER_EDIT");
         if (user.trim().length() == 0)
            hasNulls = true;
      }

      if (((Checkbox)getComponent(UNLOCK_GENERAL_FORM, "REVISION_RB")).getState())
      {
         String revision = getText(UNLOCK_GENERAL_FORM, "REVISION_EDIT");
         if (revision.trim().length() == 0)
            hasNulls = true;
      }

      if (hasNulls)
      {
         if (m_okButton.isEnabled())
            m_okButton.setEnabled(false);
      }
      else
      {
         if (!m_okButton.isEnabled())
            m_okButton.setEnabled(true);
      }

      return hasNulls;
   }
}
