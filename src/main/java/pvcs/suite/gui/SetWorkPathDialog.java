package pvcs.suite.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.gui.VerifyDirectory;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageField;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.MixedFilePath;

/**
 * Dialog used to change the work path of the indicated entity.
 */
public class SetWorkPathDialog extends SuiteDialog implements SetWorkPathForm
{
   private static final String SETWORKPATH_FORM = "SetWorkPath";
   private static final String DIALOG_NAME = "SetWorkPathDialog";

   private static final String BROWSE_CMD = "browseClick";

   /*
   ** Help ID's
   */
   public static final HelpIdContainer[] HELP_ID_LIST =
   {
      new HelpIdContainer(SETWORKPATH_FORM, SetWorkPathForm.HELPIDS),
   };

   // Container that contains everything in this dialog's View.
   protected Container m_workPathView;

   // Vector of WorkPathCmdOptions representing the entities to be processed.
   protected Vector m_options;

   protected Label m_currentWorkspace = null;
   protected Label m_settingsStaticText = null;
   protected TextField m_workPathEdit = null;

   /**
    * Creates <code>SetWorkPathDialog</code> over the active frame.<br>
    *
    * @param listener the listener of this dialog.
    * @param modal passed on to the base dialog.
    * @param options <code>Vector</code> of <code>WorkPathCmdOptions</code> to edit.
    */
   public SetWorkPathDialog(PvcsDialogListener listener, String modal,
                            Vector options)
   {
      this(PvcsFocus.getActiveFrame(), listener, modal, options);
   }

   /**
    * Creates <code>SetWorkPathDialog</code> with a given set of parameters.<br>
    *
    * @param parent the parent frame.
    * @param listener the listener of this dialog.
    * @param modal passed on to the base dialog.
    * @param options <code>Vector</code> of <code>WorkPathCmdOptions</code> to edit.
    */
   public SetWorkPathDialog(Frame parent, PvcsDialogListener listener, String modal,
                            Vector options)
   {
      super(parent, listener, modal);

      StringBuffer components = new StringBuffer();
      // Builds a title such as "a, b, c" from the entity names. It also loads each entity's
      // attributes if they are not already in sync.
      for (Enumeration e = options.elements();
           e.hasMoreElements(); )
      {
         WorkPathCmdOptions currentOptions =
               (WorkPathCmdOptions) e.nextElement();

         if (components.length() > 0)
         {
            components.append(", ");
         }

         if (!currentOptions.getEntity().getPvcsAttributeHelper().inSyncAttributesUnforced())
         {
            currentOptions.getEntity().getPvcsAttributeHelper().
               loadAttributes();
         }
         components.append(currentOptions.getEntity().getName());
      }

      setTitle(I18n.getStr(this, "SET_WORK_PATH_DIALOG_TITLE",
                           "Set Workfile Location - {0}",
                           components.toString()));
      setName(DIALOG_NAME);

      // The options must be set before initDialog, because init and initState read m_options.
      setOptions(options);
      initDialog();
   }

   /**
    * Sets the Set Work Path options used by this dialog.
    * @param options <code>Vector</code> of {@link pvcs.suite.WorkPathCmdOptions}
    */
   public void setOptions(Vector options)
   {
      m_options = options;
   }

////////////////////////////////////////////////////////////////////////////////
// Component Accessor section
//
   public TextField getWorkingFolderField()
   {
      return m_workPathEdit;
   }

////////////////////////////////////////////////////////////////////////////////
// Control action section
//

   public boolean onOK()
   {
      // First validate the edit controls are acceptable.
      if (!validateWorkPath(m_options, m_workPathEdit, m_editable))
      {
         return false;
      }

      // If the edit controls are ok, then perform normal OK processing.
      return super.onOK();
   }

   /**
    * Initialize the dialog's components.<br>
    */
   public void init()
   {
      m_workPathView = (Container) appendView(SETWORKPATH_FORM,
            I18n.getStr(this, "WORKING_FOLDER_TAB", "Workfile Location"),
            I18n.getStr(this, SETWORKPATH_FORM, "pvcs.suite.gui.forms.SetWorkPath"));

      registerHelpIds(HELP_ID_LIST);

      Button workPathBrowse = (Button) getComponent(SETWORKPATH_FORM,
            "WORKPATH_BROWSE_BTN");
      workPathBrowse.setActionCommand(BROWSE_CMD);

      // Must run before super.init, which goes on to initState. initState depends on
      // m_workPathEdit being set here.
      setupRequiredFields();
      super.init();
   }

   public void browseClick()
   {
      browseWorkPath(m_workPathEdit);
   }

////////////////////////////////////////////////////////////////////////////////
// Data setup section
//
   public void onSetEditable()
   {
      Component workPathBrowse = (Button) getComponent(SETWORKPATH_FORM,
            "WORKPATH_BROWSE_BTN");

      m_workPathEdit.setEditable(m_editable);
      workPathBrowse.setEnabled(m_editable);
   }

   /**
    * Populate all the form fields with options defined in m_options.<br>
    */
   public void initState()
   {
      // Only the first entity's options are used to fill the form.
      PvcsEntity optionEntity =
         ((WorkPathCmdOptions) (m_options.elementAt(0))).getEntity();

      m_currentWorkspace = (Label) getComponent(SETWORKPATH_FORM, "CURRENT_WORKSPACE_TEXT");
      m_settingsStaticText = (Label) getComponent(SETWORKPATH_FORM, "SETTINGS_STATIC_TEXT");
      ImageField infoIcon = (ImageField) getComponent(SETWORKPATH_FORM, "INFO_ICON");

      String currentWorkspaceName = null;
      String settingsText = null;
      PvcsProjectRoot projectRoot = PvcsApp.getProjectRoot(optionEntity);
      PvcsWorkspace currentWorkspace =
         projectRoot.getLocator().getRootLogin().getWorkspace();

      // A null workspace means the root workspace is in use, and those settings apply to all
      // users.
      if (currentWorkspace == null)
      {
         currentWorkspaceName = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
         settingsText = I18n.getStr(this, "SETTINGS_ALL_STATIC_TEXT", "These settings apply to all users of the root workspace.");
      }
      else
      {
         currentWorkspaceName = currentWorkspace.getName();
         CmdOptionsUser userOptions =
            new CmdOptionsUser(projectRoot, projectRoot.getRootPath(),
                               null, null);
         String currentUserId = SuiteCmdSet.getCmdSet().getCurrentUserId(userOptions);
         // Any workspace owned by another user is treated as public.
         boolean isPublicWorkspace = !currentWorkspace.getOwner().equals(currentUserId);
         if (isPublicWorkspace)
         {
            settingsText = I18n.getStr(this, "SETTINGS_PUBLIC_STATIC_TEXT", "These settings apply to all users of this public workspace.");
         }
         else
         {
            settingsText = I18n.getStr(this, "SETTINGS_PRIVATE_STATIC_TEXT", "These settings apply to this private workspace only.");
         }
      }

      // ---------------- UPDATE THE STATE OF THE GUI COMPONENTS ------------------
      m_currentWorkspace.setText(currentWorkspaceName);
      m_settingsStaticText.setText(settingsText);

      // Update the Work Path text field...
      PvcsUtility.setText(m_workPathEdit,
         ((WorkPathCmdOptions) (m_options.elementAt(0))).getComputedWorkpath(false));

      // If the entity type does not persist a work path, the field and the browse button are
      // locked.
      if (!optionEntity.getPvcsAttributeHelper().getType().isPersistent(WorkPathAttribute.WORKPATHID))
      {
         m_workPathEdit.setEditable(false);
         Button browseBtn = (Button) getComponent(SETWORKPATH_FORM,
                                                  "WORKPATH_BROWSE_BTN");
         browseBtn.setEnabled(false);
      }

      super.initState();
   }

   /**
    * Setup controls with non-default text properties.<br>
    */
   protected void setupRequiredFields()
   {
      m_workPathEdit = (TextField) getComponent(SETWORKPATH_FORM, "WORKPATH_EDIT");
      // Initialize default Work Path from the first entity's options.
      m_workPathEdit.setText(((WorkPathCmdOptions)(m_options.elementAt(0))).
                             getWorkPath());
   }

   /**
    * This is a public method used by other dialogs which need to get
    * this type of info.
    * @param optionsList <code>Vector</code> of <code>WorkPathCmdOptions</code>
    * whose work path is set to the field's text.
    * @param workPathField Is the text field that contains the location
    * to extract the work path from.  This method will do the appropriate
    * condition-checking to show a warning dialog if necessary.
    * @param createTestReq true to test whether the directory may be created.
    * @return false if the work path did not pass condition checking, and
    * true otherwise.
    */
   public static boolean validateWorkPath(Vector optionsList,
                                           TextField workPathField,
                                           boolean createTestReq)
   {
      String workPathFieldText = workPathField.getText();
      for (Enumeration e = optionsList.elements(); e.hasMoreElements(); )
      {
         WorkPathCmdOptions options = (WorkPathCmdOptions)e.nextElement();

         // Every option is updated in turn. If one fails the absolute-path check, the loop returns
         // early and the earlier options keep the new path.
         if (options.getEntity() != null &&
             options.getEntity().isA(PvcsTypeManager.ROOT_ATTRID))
         {
            // A root outside a 5.3 database needs an absolute work path.
            if (!PvcsApp.isIn53Root(options.getEntity()))
            {
               if (!WorkPathAttribute.isAbsolute(workPathFieldText))
               {
                  workPathField.selectAll();

                  MsgProcessor.getMsgProcessor().show(
                     I18n.getStr(
                        setWorkPathDialogClass == null
                        ? (setWorkPathDialogClass =
                           classForName("pvcs.suite.gui.SetWorkPathDialog"))
                        : setWorkPathDialogClass,
                     "SET_WORKING_FOLDER_IS_NOT_ABSOLUTE_WARNING", 
                     "The workfile location for a project database cannot be a relative path.\nPlease enter an absolute path for the workfile location."),
                     MsgProcessor.WARNING);
                  FocusChanger.requestFocus(workPathField);
                  return false;
               }
            }
         }
         options.setWorkPath(workPathFieldText);
      }

      // The create test is skipped for an empty path. It runs only after the home anchor has been
      // resolved.
      if (createTestReq &&
          workPathFieldText != null &&
          workPathFieldText.length() > 0)
      {
         workPathFieldText = WorkPathAttribute.resolveHome(workPathFieldText);
         //
         // Only test create the tree if the workpath is different than the
         // current computed workpath.
         //
         if (!workPathFieldText.equals(((WorkPathCmdOptions)optionsList.
                                       elementAt(0)).getComputedWorkpath()))
         {
            // Test create the path
            int result = VerifyDirectory.isOkToCreate(
                  workPathFieldText, true, true);
            // The result 2 from isOkToCreate is treated as refusing the close. Any other result
            // allows it.
            if (result == 2)
            {
               // The user decided not to create, or the path cannot be
               // created, so don't let the dialog close.
               return false;
            }
         }
      }

      return true;
   }

   public static void browseWorkPath(TextField entryField)
   {
      String initialDir = "";
      // trim never returns null, so only the empty-string check matters here. A null field text
      // would throw before reaching it.
      String cur_path = entryField.getText().trim();
      if (cur_path != null && cur_path.length() > 0)
      {
         initialDir = cur_path;
      }
      // For a home-anchored path, the browser opens at the resolved directory. The anchor text is
      // remembered so it can be put back afterwards.
      boolean anchored = WorkPathAttribute.isAnchoredHome(initialDir);
      String anchorText = null;
      String resolvedAnchorText = null;
      if (anchored)
      {
         // parse out anchor and filter
         int idx = MixedFilePath.firstSeparatorChar(initialDir);
         // With no separator, the whole path counts as the anchor.
         if (idx != -1)
         {
            anchorText = initialDir.substring(0, idx);
         }
         else
         {
            anchorText = initialDir;
         }

         resolvedAnchorText = WorkPathAttribute.resolveHome(anchorText);
         initialDir = WorkPathAttribute.resolveHome(initialDir);
      }

      // get file name
      String filename = FileBrowser.directoryBrowse(
            I18n.getStr(
               setWorkPathDialogClass == null
               ? (setWorkPathDialogClass =
                  classForName("pvcs.suite.gui.SetWorkPathDialog"))
               : setWorkPathDialogClass,
            "WORKING_FOLDER_FILE_CHOOSER_TITLE", "Select Workfile Location"),
            initialDir,
            I18n.getStr(
               setWorkPathDialogClass == null
               ? (setWorkPathDialogClass =
                  classForName("pvcs.suite.gui.SetWorkPathDialog"))
               : setWorkPathDialogClass,
               "WORKFILE_LOCATION_BROWSE_HELPMAP_ENTRY",
               "pvcs.vm.vmgui.WorkPathDialog.WorkfileLocationBrowseDirectory"),
            false, false);

      if (filename != null && anchored)
      {
         // A case-insensitive prefix match on the resolved anchor turns the chosen path back into
         // its anchored form. For example, if the anchor resolves to /home/u, then /home/u/src
         // becomes anchor + "/src".
         if (filename.regionMatches(true, 0, resolvedAnchorText, 0,
                                    resolvedAnchorText.length()))
         {
            // re-write filename to put the anchor back
            filename = anchorText + filename.substring(resolvedAnchorText.length());
         }
      }

      FileBrowser.setField(filename, entryField);
      entryField.selectAll();
   }

   static Class setWorkPathDialogClass;

  /**
    * Looks up a class by name, rethrowing a missing class as
    * <code>NoClassDefFoundError</code>.
    */
   static Class classForName(String c)
   {
       try
       {
           return Class.forName(c);
       }
       catch (ClassNotFoundException x )
       {
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
