/*
 * Builds a two-tab dialog that collects three merge-report sources (a base, a first branch and a
 * second branch), an output file and masking options, then writes them into a VmMergeCmdOptions.
 * On construction the General tab is prefilled from the first three entries of the command's
 * selection set. Each revision comes from the selection itself, the workspace configuration or the
 * tip. The report choice drives itemStateChanged, which shows or hides fields and switches each
 * browse button between repository and work-file browsing. focusLost and the browse handlers save
 * values that itemStateChanged later restores, and onOK validates both tabs, builds a new
 * selection set in base, branch 1, branch 2 order and passes control to the superclass.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.LockInfoSelector;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmMergeCmdOptions;
import pvcs.vm.param.ColumnMask;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.WorkspaceConfigProperties;
import pvcs.workitem.WorkPath;

/**
  This class is the command dialog for showing the Version Manager merge
  report.
*/
public class VmGuiMergeReportDialog extends EntityTreeDialog implements ItemListener, FocusListener
{
   /**
    * Keeps the listener passed to the constructor, the same object that is handed to the
    * superclass constructor.
    */
   private PvcsDialogListener m_dlgCmdListener;
   /**
    * Shared options object. setDefaultValues reads it to prefill both tabs, the browse handlers
    * and initializeGeneralTab set resolve codes on it as soon as a source is known, and onOK plus
    * getOptions write the final values into it.
    */
   private VmMergeCmdOptions  m_options;
   /**
    * The command's incoming selections. Only initializeGeneralTab reads them; onOK builds a
    * separate selection set instead of changing this one.
    */
   private PvcsSelectionSet   m_selectionSet;
   /**
    * Both views are kept so onOK can pass each of them to checkFields.
    */
   private Container          m_generalView;
   private Container          m_advancedView;

   /**
    * These nine strings save the last value of each source field in each mode: repository file
    * name, revision, or work-file path. itemStateChanged clears the fields and then writes these
    * strings back, so switching report type keeps earlier input. They are filled by focusLost, by
    * the browse handlers and, for revisions, by initializeGeneralTab.
    */
   String       m_baseVersionedItemString;
   String       m_baseRevisionString;
   String       m_branch1VersionedItemString;
   String       m_branch1RevisionString;
   String       m_branch2VersionedItemString;
   String       m_branch2RevisionString;
   String       m_baseWorkPathString;
   String       m_branch1WorkPathString;
   String       m_branch2WorkPathString;
   /**
    * Entities the report is built from. They start as the raw selections, which may be null, and
    * are replaced by browse picks. onOK may derive a missing branch entity from m_baseEntity.
    */
   PvcsEntity   m_baseEntity = null;
   PvcsEntity   m_branch1Entity = null;
   PvcsEntity   m_branch2Entity = null;
   /**
    * Starting points for the versioned-item browse dialogs. Unlike the m_*Entity fields, they get
    * fallbacks (branch 1 from base, branch 2 from branch 1), and a revision item is reduced to its
    * versioned item.
    */
   private PvcsEntity   m_baseInitialEntity = null;
   private PvcsEntity   m_branch1InitialEntity = null;
   private PvcsEntity   m_branch2InitialEntity = null;

   /**
    * Form names. They pick views in getComponent calls, are compared with Container.getName in
    * checkFields and setDefaultValues, and key HELP_ID_LIST.
    */
   public final static String   MERGE_REPORT_FORM = "MergeReport";
   public final static String   MERGE_REPORT_ADVANCED_TAB_FORM = "MergeReportAdvanced";

   private final static String  DIALOG_NAME = "VmGuiMergeReportDialog";

   /**
    * Each value equals the name of a public handler method in this class. init and
    * itemStateChanged set them as button action commands: the _VI_ ones select repository browsing
    * and the _WORK_ ones select work-file browsing for the same button.
    */
   private final static String  BASE_BROWSE_WORK_CMD                   = "browseBaseClick";
   private final static String  BRANCH_1_BROWSE_WORK_CMD               = "browseBranch1Click";
   private final static String  BRANCH_2_BROWSE_WORK_CMD               = "browseBranch2Click";
   private final static String  BASE_BROWSE_VI_CMD                     = "browseBaseVersionedItemClick";
   private final static String  BRANCH_1_BROWSE_VI_CMD                 = "browseBranch1VersionedItemClick";
   private final static String  BRANCH_2_BROWSE_VI_CMD                 = "browseBranch2VersionedItemClick";
   private final static String  OUTPUT_FILE_BROWSE_CMD                 = "browseOutputFileClick";

   /**
    * Pairs each form name with that form's help id array. init registers the list after both views
    * exist.
    */
   public static final HelpIdContainer[] HELP_ID_LIST =
   {
      new HelpIdContainer( MERGE_REPORT_FORM, MergeReportForm.HELPIDS ),
      new HelpIdContainer( MERGE_REPORT_ADVANCED_TAB_FORM, MergeReportAdvancedForm.HELPIDS )
   };

   public static final String statusReady =  I18n.getStr( VmGuiMergeReportDialog.class.getName(), "MERGE_REPORT_STATUS_BAR_READY", "Ready" );

   /**
      VmGuiMergeReportDialog constructor.

      @param dlgListener Dialog listener
      @param title Dialog title
      @param options Merge options object
   */
   public VmGuiMergeReportDialog( PvcsDialogListener dlgListener, String title, VmMergeCmdOptions options )
   {
      // Uses the frame PvcsFocus reports as active as the parent, then runs the full constructor.
      this( PvcsFocus.getActiveFrame(), dlgListener, title, options );
   }

   /**
      VmGuiMergeReportDialog constructor.

      @param parentFrame parent window
      @param dlgListener Dialog listener
      @param title Dialog title
      @param options Merge options object
   */
   public VmGuiMergeReportDialog( Frame parentFrame, PvcsDialogListener dlgListener,
                                  String title, VmMergeCmdOptions options )
   {
      super(parentFrame, dlgListener, title);

      // The title argument goes to the superclass, but the visible title is then replaced by the
      // localized "Show Merge" text.
      setTitle( I18n.getStr( this, "MERGE_REPORT_DIALOG_TITLE", "Show Merge" ) );

      setName(DIALOG_NAME);

      // These fields must be set before initDialog. setDefaultValues does nothing while m_options
      // is null, and initializeGeneralTab enumerates m_selectionSet with no null check.
      m_dlgCmdListener = dlgListener;
      m_options = options;

      m_selectionSet = options.getSelectionSet();

      initDialog();

      addWindowListener( new VmGuiMergeReportDialogClosure(this) );
   }

   /**
      Perform special initialization.
   */
   public void init()
   {
      // Each view gets its defaults right after it is appended, because setDefaultValues finds
      // that form's components by name.
      m_generalView = (Container)appendView( MERGE_REPORT_FORM, I18n.getStr( this, "GeneralTabLabel", "General" ), I18n.getStr( this, "MergeReportForm", "pvcs.vm.vmgui.forms.MergeReport" ) );
      setDefaultValues( m_generalView );
      m_advancedView = (Container)appendView( MERGE_REPORT_ADVANCED_TAB_FORM, I18n.getStr( this, "AdvancedTabLabel", "Advanced" ), I18n.getStr( this, "MergeReportAdvancedForm", "pvcs.vm.vmgui.forms.MergeReportAdvanced" ) );
      setDefaultValues( m_advancedView );

      registerHelpIds( HELP_ID_LIST );

      // Only the report choice is wired to itemStateChanged. The six base and branch text fields
      // get focus listeners so focusLost can save their text; the output field gets none.
      Choice choice = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

      choice.addItemListener(this);
      TextField text1 = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
      TextField text2 = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
      TextField text3 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
      TextField text4 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
      TextField text5 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
      TextField text6 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");

      text1.addFocusListener(this);
      text2.addFocusListener(this);
      text3.addFocusListener(this);
      text4.addFocusListener(this);
      text5.addFocusListener(this);
      text6.addFocusListener(this);

      // The three source buttons start with repository-browse commands and the output button with
      // the output-file command. itemStateChanged later swaps the three source commands when the
      // report type changes.
      Button button1 = (Button)getComponent(MERGE_REPORT_FORM, "BASE_BROWSE_FILE");
      Button button2 = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");
      Button button3 = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");
      Button button4 = (Button)getComponent(MERGE_REPORT_FORM, "OUTPUT_BROWSE_FILE");

      button1.setActionCommand(BASE_BROWSE_VI_CMD);
      button2.setActionCommand(BRANCH_1_BROWSE_VI_CMD);
      button3.setActionCommand(BRANCH_2_BROWSE_VI_CMD);
      button4.setActionCommand(OUTPUT_FILE_BROWSE_CMD);

      // The superclass init runs last, once both views, the help ids and all listeners are in
      // place.
      super.init();
   }

   /**
    * Enables OK only when every source that matters for the current layout has usable text.
    * Visibility of the file field decides whether a file name or a revision is required for each
    * branch.
    */
   public void onTextChanged(TextComponent textComponent)
   {
      TextComponent baseComp = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
      TextField br1Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
      TextField br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
      TextField br2Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
      TextField br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
      TextComponent outputComp = (TextField)getComponent(MERGE_REPORT_FORM, "OUTPUT_EDIT_FILE");
      // Base and output must be non-blank and must not end with File.separator. On Windows an
      // output of "C:\out\" fails. The endsWith test uses the untrimmed text, so "C:\out\ " with a
      // trailing space passes it.
      boolean isFilled = baseComp.getText().trim().length() != 0 && outputComp.getText().trim().length() != 0 && !baseComp.getText().endsWith(File.separator) && !outputComp.getText().endsWith(File.separator);

      // Branch 1 counts only on Windows; on other platforms its fields never affect OK. When its
      // file field is visible a file name is required, otherwise non-blank revision text.
      if (WhichOS.isWindows())
      {
         if (br1Comp.isVisible())
         {
            isFilled &= br1Comp.getText().trim().length() != 0 && !br1Comp.getText().endsWith(File.separator);
         }
         else
         {
            isFilled &= br1Rev.getText().trim().length() != 0;
         }
      }

      // Branch 2 follows the same rule on every platform. Under report index 1 its file field is
      // hidden, so a non-blank revision is required instead.
      if (br2Comp.isVisible())
      {
         isFilled &= br2Comp.getText().trim().length() != 0 && !br2Comp.getText().endsWith(File.separator);
      }
      else
      {
         isFilled &= br2Rev.getText().trim().length() != 0;
      }

      // The inherited OK button may not exist yet, hence the null guard.
      if (m_okButton != null)
      {
         m_okButton.setEnabled(isFilled);
      }
   }

   /**
    * Validates one form and stops at the first failure. On the General form each source is checked
    * by mode: if its revision field is visible, the revision is checked against the entity;
    * otherwise the typed path must name an existing regular file, and exists(String) reports the
    * error. Branch 1 is checked only on Windows, matching onTextChanged and onOK.
    */
   private boolean checkFields(Container form)
   {
      boolean rc = true;

      if (form.getName().equals(MERGE_REPORT_FORM))
      {
         TextComponent baseFileText = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
         TextField baseRevText = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
         TextComponent branch1FileText = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
         TextField branch1RevText = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
         TextComponent branch2FileText = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
         TextField branch2RevText = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
         TextField outputFileText = (TextField)getComponent(MERGE_REPORT_FORM, "OUTPUT_EDIT_FILE");

         if (baseRevText.isVisible())
         {
            // Returns at once so only the first failing source produces a message.
            rc = exists(m_baseEntity, baseRevText.getText().trim());
            if (!rc)
            {
               return false;
            }
         }
         else
         {
            rc = exists(baseFileText.getText().trim());
            if (!rc)
            {
               return false;
            }
         }
         // Branch 1 is skipped on other platforms, because initializeGeneralTab copied its
         // selection into branch 2 there.
         if (WhichOS.isWindows())
         {
            if (branch1RevText.isVisible())
            {
               rc = exists(m_branch1Entity, branch1RevText.getText().trim());
               if (!rc)
               {
                  return false;
               }
            }
            else
            {
               rc = exists(branch1FileText.getText().trim());
               if (!rc)
               {
                  return false;
               }
            }
         }
         if (branch2RevText.isVisible())
         {
            rc = exists(m_branch2Entity , branch2RevText.getText().trim());
            if (!rc)
            {
               return false;
            }
         }
         else
         {
            rc = exists(branch2FileText.getText().trim());
            if (!rc)
            {
               return false;
            }
         }
      }
      else if (form.getName().equals(MERGE_REPORT_ADVANCED_TAB_FORM))
      {
         /*
          * Need to check contents of the column mask field.
          */
         String text = ((TextField)getComponent(form, "COLUMN_MASK")).getText();

         /*
          * If the user typed in a column mask the syntax must be correct.
          */
         if (text != null && text.trim().length() > 0)
         {
            // A null result means the mask syntax was rejected. A blank mask skips parsing, so an
            // empty mask is accepted.
            ColumnMask parsedResult = ColumnMaskParser.parseRange(text);

            if (parsedResult == null)
            {
               MsgDialog.showMessage(I18n.getStr( this, "MERGE_REPORT_ADVANCED_OPTIONS_SYNTAX_ERROR", "Merge Report Advanced Options Syntax Error" ), I18n.getStr( this, "INVALID_COLUMN_MASK_SYNTAX", "The Column Mask syntax is not correct." ), MsgDialog.OK);
               return false;
            }
         }
      }
      // For any form name other than the two known ones, rc stays true.
      return rc;
   }

   /**
      Get options from the dialog.

      @param options merge options
   */
   public void getOptions(VmMergeCmdOptions options)
   {
      // Copies the output path and the Advanced-tab settings into options. The source selections
      // are set separately by onOK, which calls this after building its selection set.
      TextComponent outputFileText = (TextField)getComponent(MERGE_REPORT_FORM, "OUTPUT_EDIT_FILE");

      options.setReportOutput(new WorkPath(outputFileText.getText().trim()));
      // Overwrite permission is set to 1 on every run, with no control on the form.
      options.setOverwritePermission(1);

      Checkbox  cobolMaskingCheckBox = (Checkbox)getComponent(MERGE_REPORT_ADVANCED_TAB_FORM, "COBOL_MASKING");
      TextComponent  columnMaskText = (TextField)getComponent(MERGE_REPORT_ADVANCED_TAB_FORM, "COLUMN_MASK");
      TextComponent  recordLengthText = (TextField)getComponent(MERGE_REPORT_ADVANCED_TAB_FORM, "RECORD_LENGTH");

      options.setCobolMasking(cobolMaskingCheckBox.getState());
      // The mask is stored raw and untrimmed. checkFields has already validated its syntax when
      // onOK reaches this point.
      options.setColumnMask(columnMaskText.getText());

      // For example, "80" gives 80. An empty field or "abc" throws NumberFormatException and is
      // stored as 0, which initializeAdvancedTab shows as blank again. " 80" with spaces also
      // becomes 0, because the text is not trimmed before parsing.
      try
      {
         options.setRecordLength(new Integer(recordLengthText.getText()).intValue());
      }
      catch (NumberFormatException ex)
      {
         options.setRecordLength(0);
      }
   }

   /**
      Initialize the dialog components with default values.
   */
   private void setDefaultValues(Container form)
   {
      // Initialize the form values.
      if (m_options != null)
      {
         // Chooses the initializer by form name; any other form gets no defaults. With m_options
         // null, both tabs keep the form's own values.
         if (form.getName().equals(MERGE_REPORT_FORM))
         {
            initializeGeneralTab ();
         }
         else if (form.getName().equals(MERGE_REPORT_ADVANCED_TAB_FORM))
         {
            initializeAdvancedTab(m_options, form);
         }
      }
   }

   /**
    * Prefills the General tab from the incoming selections. The first three selections fill the
    * base, branch 1 and branch 2 slots in that order. A versioned item gets its revision from the
    * selection's child name, then the workspace configuration, then the tip. A revision item
    * supplies its own file and revision. It also sets the fallback entities that the browse
    * handlers start from.
    */
   private void initializeGeneralTab ()
   {
     String selName = null;
     String branch1SelName = null;
     String branch2SelName = null;
     Enumeration selections = m_selectionSet.getSelections();
     // The loop ends once all three slots are filled or the selections run out, so any extra
     // selections are ignored.
     while (selections.hasMoreElements() && (m_baseInitialEntity == null || m_branch1InitialEntity == null || m_branch2InitialEntity == null))
     {
        Object obj = selections.nextElement();
        boolean isVer = false;
        boolean isPromo = false;
        String childName = null;
        // A version label selection makes the slot's resolve code 8 and a promotion group
        // selection makes it 9. These are the same codes the browse handlers set for their case 2
        // and case 4 picks.
        if (obj instanceof VmGuiVersionLabel)
        {
           isVer = true;
        }
        if (obj instanceof VmGuiPromotionGroup)
        {
           isPromo = true;
        }
        // A child wrapper is unwrapped: its name becomes the slot's revision text and its parent
        // entity becomes the slot's entity. The PvcsEntity casts below require every other
        // selection to already be an entity.
        if (obj instanceof VmGuiChildWrapper)
        {
           childName = ((VmGuiChildWrapper)obj).getName();
           obj = ((VmGuiChildWrapper)obj).getParentEntity();
        }
        if (m_baseInitialEntity == null)
        {
           m_baseInitialEntity = (PvcsEntity)obj;
           selName = childName;
           if (isVer)
           {
              m_options.setBaseRevisionResolveVersionOrGroup(8);
           }
           if (isPromo)
           {
              m_options.setBaseRevisionResolveVersionOrGroup(9);
           }
        }
        else if (m_branch1InitialEntity == null)
        {
           m_branch1InitialEntity = (PvcsEntity)obj;
           branch1SelName = childName;
           if (isVer)
           {
              m_options.setBranch1RevisionResolveVersionOrGroup(8);
           }
           if (isPromo)
           {
              m_options.setBranch1RevisionResolveVersionOrGroup(9);
           }
        }
        else if (m_branch2InitialEntity == null)
        {
           m_branch2InitialEntity = (PvcsEntity)obj;
           branch2SelName = childName;
           if (isVer)
           {
              m_options.setBranch2RevisionResolveVersionOrGroup(8);
           }
           if (isPromo)
           {
              m_options.setBranch2RevisionResolveVersionOrGroup(9);
           }
        }
    }
    // Outside Windows, branch 2 takes branch 1's entity and child name, since the branch 1 fields
    // are skipped there. For example, selections A and B on Linux give base A, branch 1 B and
    // branch 2 B.
    if (!WhichOS.isWindows())
    {
       m_branch2InitialEntity = m_branch1InitialEntity;
       branch2SelName = branch1SelName;
    }
    // These copies are taken before the fallbacks below, so a slot with no selection stays null
    // here. For a single selection A, m_branch1Entity is null while m_branch1InitialEntity and
    // m_branch2InitialEntity both become A.
    m_baseEntity = m_baseInitialEntity;
    m_branch1Entity = m_branch1InitialEntity;
    m_branch2Entity = m_branch2InitialEntity;
    if (m_branch1InitialEntity == null)
    {
       m_branch1InitialEntity = m_baseInitialEntity;
    }
    if (m_branch2InitialEntity == null)
    {
       m_branch2InitialEntity = m_branch1InitialEntity;
    }
    // An initial entity that is a revision item is reduced to its versioned item, so the browse
    // dialogs open on the file rather than on one revision.
    if (m_baseInitialEntity != null && m_baseInitialEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
    {
       m_baseInitialEntity = VmTypeManager.getVmRevisionItem(m_baseInitialEntity).getVmVersionedItem();
    }
    if (m_branch1InitialEntity != null && m_branch1InitialEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
    {
       m_branch1InitialEntity = VmTypeManager.getVmRevisionItem(m_branch1InitialEntity).getVmVersionedItem();
    }
    if (m_branch2InitialEntity != null && m_branch2InitialEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
    {
       m_branch2InitialEntity = VmTypeManager.getVmRevisionItem(m_branch2InitialEntity).getVmVersionedItem();
    }

     // Each slot's text is resolved below. For a versioned item the order is child name,
     // configured version, default version, then tip. For a revision item it is the versioned
     // item's name plus the revision's own name.
     String baseSelection = null;
     String baseRev = null;
     String branch1Selection = null;
     String branch1Rev = null;
     String branch2Selection = null;
     String branch2Rev = null;
     if (m_baseEntity != null &&
         m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
     {
        VmVersionedItem vi = VmTypeManager.getVmVersionedItem(m_baseEntity);
        baseSelection = vi.getName();
        baseRev = selName;
        if (baseRev == null || baseRev.length() == 0)
        {
           PvcsContainer cont = null;
           try
           {
              VmProject proj = null;
              // Looks for the nearest project parent; if there is none, uses the project root,
              // cast to VmProject, as the scope for reading the workspace configuration.
              cont = vi.getParent(VmTypeManager.VM_PROJECT_ATTRID);
              if (cont != null)
              {
                 proj = VmTypeManager.getVmProject(cont);
              }
              if (proj == null)
              {
                 cont = vi.getParent(VmTypeManager.VM_ROOT_ATTRID);
                 proj = (VmProject)VmTypeManager.getVmProjectRoot(cont);
              }
              // A one-entry selection set holding that project is what the workspace configuration
              // query takes.
              PvcsSelectionSet ss = new PvcsSelectionSet();
              ss.appendSelection(proj);
              WorkspaceConfigProperties workspaceConfig = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(ss);
              baseRev = workspaceConfig.m_baseVersion;
              if (baseRev == null || baseRev.length() == 0)
              {
                 baseRev = workspaceConfig.m_defaultVersion;
              }
           }
           catch (PvcsException ex)
           {
              // A PvcsException from the lookup or the configuration read clears the revision, so
              // the tip is used instead.
              baseRev = null;
           }
           if (baseRev == null || baseRev.length() == 0)
           {
              baseRev = vi.getTip();
           }
        }
        // This saved revision is what itemStateChanged writes back into the base revision field
        // when the report type changes.
        m_baseRevisionString = baseRev;
     }
     else if (m_baseEntity != null &&
         m_baseEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
     {
        VmRevisionItem vi = VmTypeManager.getVmRevisionItem(m_baseEntity);
        baseSelection = vi.getVmVersionedItem().getName();
        baseRev = vi.getName();
     }

     if (m_branch1Entity != null &&    
         m_branch1Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
     {
        VmVersionedItem vi = VmTypeManager.getVmVersionedItem(m_branch1Entity);
        branch1Selection = vi.getName();
        branch1Rev = branch1SelName;
        if (branch1Rev == null || branch1Rev.length() == 0)
        {
           PvcsContainer cont = null;
           try
           {
              VmProject proj = null;
              cont = vi.getParent(VmTypeManager.VM_PROJECT_ATTRID);
              if (cont != null)
              {
                 proj = VmTypeManager.getVmProject(cont);
              }
              if (proj == null)
              {
                 cont = vi.getParent(VmTypeManager.VM_ROOT_ATTRID);
                 proj = (VmProject)VmTypeManager.getVmProjectRoot(cont);
              }
              PvcsSelectionSet ss = new PvcsSelectionSet();
              ss.appendSelection(proj);
              WorkspaceConfigProperties workspaceConfig = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(ss);
              // Branch 1 prefers the configured branch version, where the base uses the base
              // version; both fall back to the default version.
              branch1Rev = workspaceConfig.m_branchVersion;
              if (branch1Rev == null || branch1Rev.length() == 0)
              {
                 branch1Rev = workspaceConfig.m_defaultVersion;
              }
           }
           catch (PvcsException ex)
           {
              branch1Rev = null;
           }
           if (branch1Rev == null || branch1Rev.length() == 0)
           {
              branch1Rev = vi.getTip();
           }
        }
        m_branch1RevisionString = branch1Rev;
     }
     else if (m_branch1Entity != null &&    
         m_branch1Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
     {
        VmRevisionItem vi = VmTypeManager.getVmRevisionItem(m_branch1Entity);
        branch1Selection = vi.getVmVersionedItem().getName();
        branch1Rev = vi.getName();
     }

     if (m_branch2Entity != null &&
         m_branch2Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
     {
        VmVersionedItem vi = VmTypeManager.getVmVersionedItem(m_branch2Entity);
        branch2Selection = vi.getName();
        branch2Rev = branch2SelName;
        if (branch2Rev == null || branch2Rev.length() == 0)
        {
           PvcsContainer cont = null;
           try
           {
              VmProject proj = null;
              cont = vi.getParent(VmTypeManager.VM_PROJECT_ATTRID);
              if (cont != null)
              {
                 proj = VmTypeManager.getVmProject(cont);
              }
              if (proj == null)
              {
                 cont = vi.getParent(VmTypeManager.VM_ROOT_ATTRID);
                 proj = (VmProject)VmTypeManager.getVmProjectRoot(cont);
              }
              PvcsSelectionSet ss = new PvcsSelectionSet();
              ss.appendSelection(proj);
              WorkspaceConfigProperties workspaceConfig = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(ss);
              // Branch 2 reads only the default version before falling back to the tip. For
              // example, with no child name and an empty default version, it gets vi.getTip().
              branch2Rev = workspaceConfig.m_defaultVersion;
           }
           catch (PvcsException ex)
           {
              branch2Rev = null;
           }
           if (branch2Rev == null || branch2Rev.length() == 0)
           {
              branch2Rev = vi.getTip();
           }
        }
        m_branch2RevisionString = branch2Rev;
     }
     else if (m_branch2Entity != null &&
         m_branch2Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
     {
        VmRevisionItem vi = VmTypeManager.getVmRevisionItem(m_branch2Entity);
        branch2Selection = vi.getVmVersionedItem().getName();
        branch2Rev = vi.getName();
     }

     // Fields are written only for non-null values, so a slot with no selection keeps the form's
     // existing text.
     if (baseSelection != null)
     {
        TextField baseWorkFile = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
        baseWorkFile.setText(baseSelection);
     }
     if (baseRev != null)
     {
        TextField baseRevision = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
        baseRevision.setText(baseRev);
     }
     if (branch1Selection != null)
     {
        TextField branch1WorkFile = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
        branch1WorkFile.setText(branch1Selection);
     }
     if (branch1Rev != null)
     {
        TextField branch1Revision = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
        branch1Revision.setText(branch1Rev);
     }
     if (branch2Selection != null)
     {
        TextField branch2WorkFile = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
        branch2WorkFile.setText(branch2Selection);
     }
     if (branch2Rev != null)
     {
        TextField branch2Revision = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
        branch2Revision.setText(branch2Rev);
     }
   }

   /**
    * Loads the Advanced tab from options. When COBOL masking is on, the column mask field shows a
    * fixed mask and is disabled; otherwise it shows the stored mask. A record length of 0 is shown
    * as an empty field, so an unchanged form round-trips through getOptions back to 0.
    */
   private void initializeAdvancedTab(VmMergeCmdOptions options, Container form)
   {
      Checkbox  cobolMaskingCheckBox = (Checkbox)getComponent(form, "COBOL_MASKING");
      TextField columnMaskText = (TextField)getComponent(form, "COLUMN_MASK");
      TextField recordLengthText = (TextField)getComponent(form, "RECORD_LENGTH");

      cobolMaskingCheckBox.setState(options.getCobolMasking());
      if (cobolMaskingCheckBox.getState())
      {
         columnMaskText.setText("1-6(numeric), 73-80");
         columnMaskText.setEnabled(false);
      }
      else
      {
         columnMaskText.setText(options.getColumnMask());
      }
      if (options.getRecordLength() != 0)
      {
        recordLengthText.setText(String.valueOf(options.getRecordLength()));
      }
      else
      {
        recordLengthText.setText("");
      }
   }

   /**
    * Work-file browse for the base, reached when the button carries BASE_BROWSE_WORK_CMD (report
    * index 3). The last saved path seeds the folder and file name, so "C:\src\a.c" opens in
    * "C:\src" with "a.c" preselected. On a pick, the field and the saved path are updated and
    * focus moves to the field; on cancel, focus stays on the button.
    */
   public void browseBaseClick()
   {
      String workLoc = m_baseWorkPathString == null ? null : MixedFilePath.getParent(m_baseWorkPathString);
      String workFile = m_baseWorkPathString == null ? null : MixedFilePath.getLeaf(m_baseWorkPathString);
      String workFilePath = FileBrowser.fullPathBrowse(I18n.getStr( this, "MERGE_REPORT_BASE_BROWSE_TITLE", "Select Base File" ), workLoc, workFile, null,
                                                       I18n.getStr( this,"MERGE_FILE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiMergeReportDialog.MergeWorkFileLocationBrowse" ),
                                                       true,
                                                       false);
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BASE_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);
      if (workFilePath != null)
      {
         TextField workFileTextField = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
         workFileTextField.setText(workFilePath);
         FocusChanger.requestFocus(workFileTextField);
         m_baseWorkPathString = workFilePath;
      }
   }

   /**
    * Same flow as browseBaseClick, using the branch 1 file field and m_branch1WorkPathString.
    */
   public void browseBranch1Click()
   {
      String workLoc = m_branch1WorkPathString == null ? null : MixedFilePath.getParent(m_branch1WorkPathString);
      String workFile = m_branch1WorkPathString == null ? null : MixedFilePath.getLeaf(m_branch1WorkPathString);
      String workFilePath = FileBrowser.fullPathBrowse(I18n.getStr( this, "MERGE_REPORT_BRANCH_1_BROWSE_TITLE", "Select First Branch File" ), workLoc, workFile, null,
                                                       I18n.getStr( this,"MERGE_FILE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiMergeReportDialog.MergeWorkFileLocationBrowse" ),
                                                       true,
                                                       false );
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);
      if (workFilePath != null)
      {
         TextField workFileTextField = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
         workFileTextField.setText(workFilePath);
         FocusChanger.requestFocus(workFileTextField);
         m_branch1WorkPathString = workFilePath;
      }
   }

   /**
    * Same flow as browseBaseClick, using the branch 2 file field and m_branch2WorkPathString.
    */
   public void browseBranch2Click()
   {
      String workLoc = m_branch2WorkPathString == null ? null : MixedFilePath.getParent(m_branch2WorkPathString);
      String workFile = m_branch2WorkPathString == null ? null : MixedFilePath.getLeaf(m_branch2WorkPathString);
      String workFilePath = FileBrowser.fullPathBrowse(I18n.getStr( this, "MERGE_REPORT_BRANCH_2_BROWSE_TITLE", "Select Second Branch File" ), workLoc, workFile, null,
                                                       I18n.getStr( this,"MERGE_FILE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiMergeReportDialog.MergeWorkFileLocationBrowse" ),
                                                       true,
                                                       false );
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);
      if (workFilePath != null)
      {
         TextField workFileTextField = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
         workFileTextField.setText(workFilePath);
         FocusChanger.requestFocus(workFileTextField);
         m_branch2WorkPathString = workFilePath;
      }
   }

   /**
    * Opens a single-selection browser for revisions, labels and groups, seeded with the base
    * initial entity, or with an empty set if there is none. Browse type 7 is passed in, and the
    * dialog reports the kind of item picked through getBrowseType, which the switch below reads.
    */
   public void browseBaseVersionedItemClick()
   {
      PvcsSelectionSet selSet = new PvcsSelectionSet();
      if (m_baseInitialEntity != null)
      {
         selSet.appendSelection(m_baseInitialEntity);
      }
      RevLabelGroupBrowseCmdOptions cmdOptions = new RevLabelGroupBrowseCmdOptions();
      cmdOptions.setSingleSelection(true);
      cmdOptions.setBrowseType(7);
      RevLabelGroupBrowseDialog dlg =
         new RevLabelGroupBrowseDialog(cmdOptions, selSet);

      int selection = dlg.doModal();
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BASE_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);

      // Only a result of 0 applies the pick; any other result leaves the fields and saved state
      // unchanged.
      if (selection == 0)
      {
         TextField revEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
         TextField fileEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
         PvcsEntity selectedEntity = null;

         // Single selection is enforced above, so only the first element is read.
         Object obj = cmdOptions.getSelectedItems().elementAt(0);
         boolean resolvedAsVersion = false;

         // Case 1 receives a revision entity whose versioned item supplies the file name. Case 2
         // deliberately falls into case 4, and resolvedAsVersion keeps its code 8 from being
         // overwritten by 9. In both cases the item is a child wrapper whose parent is the
         // versioned item and whose name fills the revision field.
         switch(cmdOptions.getBrowseType())
         {
         case 1:
            // It was a version -- resolve to this version
            selectedEntity = (PvcsEntity)obj;
            revEdit.setText(selectedEntity.getName());
            PvcsEntity vi = VmTypeManager.getVmRevisionItem( selectedEntity ).getVmVersionedItem();
            fileEdit.setText(vi.getName());
            m_options.setBaseRevisionResolveVersionOrGroup(7);
            break;

         case 2:
            // It was a labeled version -- resolve to this labeled version
            m_options.setBaseRevisionResolveVersionOrGroup(8);
            resolvedAsVersion = true;

         case 4:
            // It was a promotion group -- resolve to promotion group
            if (resolvedAsVersion == false)
            {
               m_options.setBaseRevisionResolveVersionOrGroup(9);
            }
            selectedEntity = ((VmGuiChildWrapper)obj).getParentEntity();
            revEdit.setText(((VmGuiChildWrapper)obj).getName());
            fileEdit.setText( VmTypeManager.getVmVersionedItem( selectedEntity ).getName());
            break;
         }

         // Any other browse type leaves selectedEntity null, so the method returns before anything
         // is saved.
         if (selectedEntity == null)
         {
            return;
         }

         // Set values
         m_baseEntity = selectedEntity;
         // Saving the texts lets itemStateChanged restore this pick after a change of report type.
         m_baseVersionedItemString = fileEdit.getText();
         m_baseRevisionString = revEdit.getText();

         // Update the rest of the form
         Choice c = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

         // Once a base is chosen under report index 0 or 1, the branch revision fields and browse
         // buttons that itemStateChanged disabled for an empty base become usable.
         if (c.getSelectedIndex() == 0 || c.getSelectedIndex() == 1)
         {
            TextField base2RevEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
            base2RevEdit.setEnabled(true);
            Button base2Button = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");
            base2Button.setEnabled(true);
            TextField base1RevEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
            base1RevEdit.setEnabled(true);
            Button base1Button = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");
            base1Button.setEnabled(true);
         }
      }
   }


   /**
    * Chooses the browse seed by report index. Index 2 with a versioned initial entity uses the
    * base initial entity's project, or the project root when there is no project or the project is
    * itself a root, so other files can be reached. Index 0 or 1 uses the base entity, reduced to
    * its versioned item, tying branch 1 to the base file. Any other case uses branch 1's own
    * initial entity, and there is no seed when that entity is null.
    */
   public void browseBranch1VersionedItemClick()
   {
      PvcsSelectionSet selSet = new PvcsSelectionSet();
      if (m_branch1InitialEntity != null)
      {
         Choice c = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

         if (c.getSelectedIndex() == 2 && m_branch1InitialEntity != null && m_branch1InitialEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            PvcsEntity vi = null;
            PvcsContainer cont = m_baseInitialEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
            if (cont != null)
            {
               vi = VmTypeManager.getVmProject(cont);
               selSet.appendSelection(vi);
            }
            // The root either replaces the project already at position 0 or becomes the only seed.
            if (vi == null || vi.isA(VmTypeManager.VM_ROOT_ATTRID))
            {
               VmProjectRoot root = VmTypeManager.getVmProjectRoot(m_baseInitialEntity.getParent(VmTypeManager.VM_ROOT_ATTRID));
               if (selSet.isEmpty())
               {
                  selSet.appendSelection(root);
               }
               else
               {
                  selSet.setSelection(0, root);
               }
            }
         }
         else if (c.getSelectedIndex() == 0 || c.getSelectedIndex() == 1)
         {
            if (m_baseEntity != null && m_baseEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
            {
               PvcsEntity vi = VmTypeManager.getVmRevisionItem(m_baseEntity).getVmVersionedItem();
               selSet.appendSelection(vi);
            }
            else
            {
               selSet.appendSelection(m_baseEntity);
            }
         }
         else
         {
            selSet.appendSelection(m_branch1InitialEntity);
         }
      }
      RevLabelGroupBrowseCmdOptions cmdOptions = new RevLabelGroupBrowseCmdOptions();
      cmdOptions.setSingleSelection(true);
      cmdOptions.setBrowseType(7);
      RevLabelGroupBrowseDialog dlg =
         new RevLabelGroupBrowseDialog(cmdOptions, selSet);

      int selection = dlg.doModal();
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);

      // Handles the result the same way as the base browse, but sets branch 1's resolve code and
      // saved strings.
      if (selection == 0)
      {
         TextField revEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
         TextField fileEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
         PvcsEntity selectedEntity = null;

         Object obj = cmdOptions.getSelectedItems().elementAt(0);
         boolean resolvedAsVersion = false;

         switch(cmdOptions.getBrowseType())
         {
         case 1:
            // It was a version -- resolve to this version
            selectedEntity = (PvcsEntity)obj;
            revEdit.setText(selectedEntity.getName());
            PvcsEntity vi = VmTypeManager.getVmRevisionItem( selectedEntity ).getVmVersionedItem();
            fileEdit.setText(vi.getName());
            m_options.setBranch1RevisionResolveVersionOrGroup(7);
            break;

         case 2:
            // It was a labeled version -- resolve to this labeled version
            m_options.setBranch1RevisionResolveVersionOrGroup(8);
            resolvedAsVersion = true;

         case 4:
            // It was a promotion group -- resolve to promotion group
            if (resolvedAsVersion == false)
            {
               m_options.setBranch1RevisionResolveVersionOrGroup(9);
            }
            selectedEntity = ((VmGuiChildWrapper)obj).getParentEntity();
            revEdit.setText(((VmGuiChildWrapper)obj).getName());
            fileEdit.setText( VmTypeManager.getVmVersionedItem( selectedEntity ).getName());
            break;
         }

         if (selectedEntity == null)
         {
            return;
         }

         // Set values
         m_branch1Entity = selectedEntity;
         m_branch1VersionedItemString = fileEdit.getText();
         m_branch1RevisionString = revEdit.getText();
      }
    }

   /**
    * Same as the branch 1 browse, except the base file is used as the seed only under index 1.
    * Under index 0, itemStateChanged hides branch 2's revision and gives its button the work-file
    * command.
    */
   public void browseBranch2VersionedItemClick()
   {
      PvcsSelectionSet selSet = new PvcsSelectionSet();
      if (m_branch2InitialEntity != null)
      {
         Choice c = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

         if (c.getSelectedIndex() == 2 && m_branch2InitialEntity != null && m_branch2InitialEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            PvcsEntity vi = null;
            PvcsContainer cont = m_baseInitialEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
            if (cont != null)
            {
               vi = VmTypeManager.getVmProject(cont);
               selSet.appendSelection(vi);
            }
            if (vi == null || vi.isA(VmTypeManager.VM_ROOT_ATTRID))
            {
               VmProjectRoot root = VmTypeManager.getVmProjectRoot(m_baseInitialEntity.getParent(VmTypeManager.VM_ROOT_ATTRID));
               if (selSet.isEmpty())
               {
                  selSet.appendSelection(root);
               }
               else
               {
                  selSet.setSelection(0, root);
               }
            }
         }
         else if (c.getSelectedIndex() == 1)
         {
            if (m_baseEntity != null && m_baseEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
            {
               PvcsEntity vi = VmTypeManager.getVmRevisionItem(m_baseEntity).getVmVersionedItem();
               selSet.appendSelection(vi);
            }
            else
            {
               selSet.appendSelection(m_baseEntity);
            }
         }
         else
         {
            selSet.appendSelection(m_branch2InitialEntity);
         }
      }
      RevLabelGroupBrowseCmdOptions cmdOptions = new RevLabelGroupBrowseCmdOptions();
      cmdOptions.setSingleSelection(true);
      cmdOptions.setBrowseType(7);
      RevLabelGroupBrowseDialog dlg =
         new RevLabelGroupBrowseDialog(cmdOptions, selSet);

      int selection = dlg.doModal();
      Button browseButton = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");
      FocusChanger.requestFocus(browseButton);

      if (selection == 0)
      {
         TextField revEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
         TextField fileEdit = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
         PvcsEntity selectedEntity = null;

         Object obj = cmdOptions.getSelectedItems().elementAt(0);
         boolean resolvedAsVersion = false;

         switch(cmdOptions.getBrowseType())
         {
         case 1:
            // It was a version -- resolve to this version
            selectedEntity = (PvcsEntity)obj;
            revEdit.setText(selectedEntity.getName());
            PvcsEntity vi = VmTypeManager.getVmRevisionItem( selectedEntity ).getVmVersionedItem();
            fileEdit.setText(vi.getName());
            m_options.setBranch2RevisionResolveVersionOrGroup(7);
            break;

         case 2:
            // It was a labeled version -- resolve to this labeled version
            m_options.setBranch2RevisionResolveVersionOrGroup(8);
            resolvedAsVersion = true;

         case 4:
            // It was a promotion group -- resolve to promotion group
            if (resolvedAsVersion == false)
            {
               m_options.setBranch2RevisionResolveVersionOrGroup(9);
            }
            selectedEntity = ((VmGuiChildWrapper)obj).getParentEntity();
            revEdit.setText(((VmGuiChildWrapper)obj).getName());
            fileEdit.setText( VmTypeManager.getVmVersionedItem( selectedEntity ).getName());
            break;
         }

         if (selectedEntity == null)
         {
            return;
         }

         // Set values
         m_branch2Entity = selectedEntity;
         m_branch2VersionedItemString = fileEdit.getText();
         m_branch2RevisionString = revEdit.getText();
      }
   }

   /**
    * Unlike the source browses, this passes the output text field itself to the browser and saves
    * no path here. Only a cancelled browse, which returns null, sends focus back to the button.
    */
   public void browseOutputFileClick()
   {
      TextField fileTextField = (TextField)getComponent(MERGE_REPORT_FORM, "OUTPUT_EDIT_FILE");
      String file =
        FileBrowser.fullPathBrowse(I18n.getStr( this, "MERGE_REPORT_OUTPUT_FILE_BROWSE_TITLE", "Select Output File" ), null, null, null, fileTextField,
                                   I18n.getStr(this,"MERGE_OUTPUT_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiMergeReportDialog.OutputLocationBrowseFile" ),
                                   false,
                                   false );
      if (file == null)
      {
         Button button = (Button) getComponent(MERGE_REPORT_FORM, "OUTPUT_BROWSE_FILE");
         FocusChanger.requestFocus(button);
      }
   }

   /**
      Process the OK-button click.
   */
   protected boolean onOK()
   {
      // Both tabs are validated first. On failure the method returns false before the listener is
      // removed or any option is changed.
      if (checkFields(m_generalView) == false || checkFields(m_advancedView) == false)
      {
         return false;
      }
      Choice c = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

      // The report choice is detached so no later selection event re-runs itemStateChanged and
      // rebuilds the fields.
      c.removeItemListener(this);

      TextComponent baseComp = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
      TextField baseRev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
      TextComponent br1Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
      TextField br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
      TextComponent br2Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
      TextField br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
      PvcsSelectionSet selectionSet = new PvcsSelectionSet();

      // With the base revision visible, the entity goes into the set, and the revision text is
      // stored only for a versioned item, since a revision item already names its revision.
      // Otherwise the trimmed text is added as a WorkPath.
      if (baseRev.isVisible())
      {
         selectionSet.appendSelection(m_baseEntity);
         if (m_baseEntity != null && m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            m_options.setBaseRevision(baseRev.getText().trim());
         }
      }
      else
      {
         selectionSet.appendSelection(new WorkPath(baseComp.getText().trim()));
      }

      if (WhichOS.isWindows())
      {
         // Under report index 0 or 1 only branch 1's revision is shown. If nothing was browsed,
         // branch 1 falls back to the base's versioned item, so base a.c at 1.2 with branch
         // revision 1.5 yields [a.c, a.c] with revisions 1.2 and 1.5.
         if (br1Rev.isVisible() && !br1Comp.isVisible() && m_branch1Entity == null && m_baseEntity != null)
         {
            m_branch1Entity = m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) ? m_baseEntity : VmTypeManager.getVmRevisionItem( m_baseEntity ).getVmVersionedItem();
         }
         if (br1Rev.isVisible() && m_branch1Entity != null)
         {
            // An entity that is neither a versioned item nor a revision item is replaced by the
            // base's versioned item before it enters the set.
            if (!m_branch1Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) &&
                !m_branch1Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
            {
               if (m_baseEntity != null && m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
               {
                  m_branch1Entity = m_baseEntity;
               }
               else
               {
                  m_branch1Entity = VmTypeManager.getVmRevisionItem( m_baseEntity ).getVmVersionedItem();
               }
            }
            selectionSet.appendSelection(m_branch1Entity);
            if (m_branch1Entity != null && m_branch1Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
            {
               m_options.setBranch1Revision(br1Rev.getText().trim());
            }
         }
         else
         {
            // The work-file text is used whenever the revision field is hidden or no branch 1
            // entity exists.
            selectionSet.appendSelection(new WorkPath(br1Comp.getText().trim()));
         }
      }

      // Branch 2 follows the same fallback and replacement rules as branch 1, but on every
      // platform.
      if (br2Rev.isVisible() && !br2Comp.isVisible() && m_branch2Entity == null && m_baseEntity != null)
      {
         m_branch2Entity = m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) ? m_baseEntity : VmTypeManager.getVmRevisionItem( m_baseEntity ).getVmVersionedItem();
      }
      if (br2Rev.isVisible() && m_branch2Entity != null)
      {
         if (!m_branch2Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) &&
             !m_branch2Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
         {
            if (m_baseEntity != null && m_baseEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
            {
               m_branch2Entity = m_baseEntity;
            }
            else
            {
               m_branch2Entity = VmTypeManager.getVmRevisionItem( m_baseEntity ).getVmVersionedItem();
            }
         }
         selectionSet.appendSelection(m_branch2Entity);
         if (m_branch2Entity != null && m_branch2Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            m_options.setBranch2Revision(br2Rev.getText().trim());
         }
      }
      else
      {
         selectionSet.appendSelection(new WorkPath(br2Comp.getText().trim()));
      }

      // getOptions runs after the source revisions are stored. The new selection set and the
      // active project root as context entity are set last.
      getOptions(m_options);
      m_options.setSelectionSet(selectionSet);
      PvcsProjectRoot root = PvcsApp.getApp().getActiveProjectRoot();
      m_options.setContextEntity(root);

      // The superclass handles OK only after the options are fully written.
      return super.onOK();
   }

   /**
      Process the cancel button click.
   */
   public void cancelButtonClick()
   {
      // Like onOK, cancel detaches the report choice so no selection event reaches
      // itemStateChanged once closing has begun.
      Choice c = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");

      c.removeItemListener(this);

      super.cancelButtonClick();
   }

   /**
    * Returns the versioned item's name for either a versioned item or a revision item, and null
    * for null or any other entity type.
    */
   static String getVersionedItemString(PvcsEntity obj)
   {
      String retVal = null;
      if (obj != null)
      {
         if (obj != null && obj.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            retVal = VmTypeManager.getVmVersionedItem( obj ).getName();
         }
         else if (obj != null && obj.isA(VmTypeManager.REVISIONITEM_ATTRID))
         {
            retVal = VmTypeManager.getVmRevisionItem( obj ).getVmVersionedItem().getName();
         }
      }
      return retVal;
   }

   /**
    * Returns a revision item's own name. It returns null for a versioned item, because no
    * particular revision is implied, and null for null or other types.
    */
   static String getRevisionString(PvcsEntity obj)
   {
      String retVal = null;
      if (obj != null)
      {
         if (obj != null && obj.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            VmTypeManager.getVmVersionedItem( obj );
            retVal = null;
         }
         else if (obj != null && obj.isA(VmTypeManager.REVISIONITEM_ATTRID))
         {
            retVal = VmTypeManager.getVmRevisionItem( obj ).getName();
         }
      }
      return retVal;
   }

   /**
    * Prefers the check-out location LockInfoSelector reports for the item. When there is none, it
    * uses the versioned item's work path; for a revision item, that of its parent versioned item.
    * Null or other entity types give null.
    */
   public static String getWorkPathString(PvcsEntity obj)
   {
      String retVal = null;
      if (obj != null)
      {
         if (obj.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
         {
            VmVersionedItem vi = VmTypeManager.getVmVersionedItem( obj );
            retVal = LockInfoSelector.getCheckOutLocation(vi);
            if (retVal == null)
            {
               retVal = vi.getWorkPath().getPath();
            }
         }
         else if (obj.isA(VmTypeManager.REVISIONITEM_ATTRID))
         {
            VmRevisionItem ri = VmTypeManager.getVmRevisionItem( obj );
            retVal = LockInfoSelector.getCheckOutLocation(ri);
            if (retVal == null)
            {
               retVal = ri.getVmVersionedItem().getWorkPath().getPath();
            }
         }
      }
      return retVal;
   }

   /**
    * Returns true in every case, so in checkFields a visible revision field never makes validation
    * fail.
    */
   private static boolean exists(PvcsEntity object, String selectedRev)
   {
      boolean retVal = true;
      // The revision is not verified; any repository selection is accepted.
      if (object != null && object.isA(VmTypeManager.VERSIONEDITEM_ATTRID) && selectedRev.length() > 0)
      {
      }
      return retVal;
   }

   /**
    * True only for an existing regular file. A missing path or a directory such as "C:\src" shows
    * an error with the path substituted for {0} and returns false.
    */
   private static boolean exists(String path)
   {
      boolean retVal = true;
      File file = new File(path);
      if (!file.exists() || !file.isFile())
      {
         retVal = false;
         MsgProcessor.getMsgProcessor().show(I18n.getStr( VmGuiMergeReportDialog.class.getName(), "MERGE_REPORT_NO_SUCH_FILE",
                                             "The file {0} cannot be located.", path ), MsgProcessor.ERROR);
      }
      return retVal;
   }

   /**
    * Rebuilds the General tab for the chosen report index. Index 0 shows the base file and
    * revision, branch 1's revision only, and branch 2 as an editable work file. Index 1 shows
    * revisions only for both branches. Index 2 shows every field. Index 3 shows editable work-file
    * fields and hides every revision.
    */
   public void itemStateChanged(ItemEvent e)
   {
      // Events from the COBOL_MASKING checkbox are dropped here, before the source is cast to
      // Choice below.
      if (e.getItemSelectable() == getComponent(MERGE_REPORT_ADVANCED_TAB_FORM, "COBOL_MASKING")) return;

      // Only selection events are handled; deselection events change nothing.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         Choice c1 = (Choice)getComponent(MERGE_REPORT_FORM, "REPORT_CHOICE");
         Choice c2 = (Choice)e.getSource();

         if (c2 == c1)
         {
            boolean showRev;

            // Reset base field.
            TextField baseComp1 = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");

            // The base file field is made read-only and cleared. Only the work-file branch below
            // makes it editable again.
            baseComp1.setEditable(false);

            // br1Rev and br2Rev first refer to the base file and base revision fields; they are
            // reassigned to branch fields further down.
            TextField br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
            br1Rev.setText("");

            TextField br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
            br2Rev.setText("");

            // Don't show base revision if the base file didn't come
            // from the PVCS VM repository.
            showRev = c2.getSelectedIndex() != 3;

            // Index 3 is the only choice that hides the base revision label and field.
            getComponent(MERGE_REPORT_FORM, "BASE_LABEL_REV").setVisible(showRev);

            Component baseRevComp = getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");

            baseRevComp.setVisible(showRev);

            Button baseBrowseButton = (Button)getComponent(MERGE_REPORT_FORM, "BASE_BROWSE_FILE");

            // Repository mode restores the saved file name and revision. Work-file mode restores
            // the saved work path and makes the field editable.
            if (showRev)
            {
               baseBrowseButton.setActionCommand(BASE_BROWSE_VI_CMD);
               br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
               br1Rev.setText(m_baseVersionedItemString);

               br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
               br2Rev.setText(m_baseRevisionString);
            }
            else
            {
               baseBrowseButton.setActionCommand(BASE_BROWSE_WORK_CMD);
               baseComp1 = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
               baseComp1.setEditable(true);

               br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
               br1Rev.setText(m_baseWorkPathString);
            }


            // Reset branch 1 field.
            TextField br1Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");

            // Branch 1 is reset the same way as the base before its mode is chosen.
            br1Component.setEditable(false);
            br1Component.setText("");

            br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
            br2Rev.setText("");

            // Don't show branch 1 revision if the branch 1 file
            // didn't come from the PVCS VM repository.
            showRev = c2.getSelectedIndex() != 3;

            // As for the base, only index 3 hides branch 1's revision.
            getComponent(MERGE_REPORT_FORM, "BRANCH_1_LABEL_REV").setVisible(showRev);

            Component br1RevComp = getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
            br1RevComp.setVisible(showRev);

            Button br1Browse = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");

            if (showRev)
            {
               br1Browse.setActionCommand(BRANCH_1_BROWSE_VI_CMD);
               br1Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
               br1Component.setText(m_branch1VersionedItemString);

               br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
               br2Rev.setText(m_branch1RevisionString);
            }
            else
            {
               br1Browse.setActionCommand(BRANCH_1_BROWSE_WORK_CMD);
               br1Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
               br1Component.setEditable(true);

               br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
               br1Rev.setText(m_branch1WorkPathString);
            }

            br1Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
            // Branch 1's file field is visible only for index 2 and 3. Under 0 and 1, onOK derives
            // the branch 1 entity from the base.
            br1Component.setVisible(c2.getSelectedIndex() >= 2);

            // Under index 0 or 1 with an empty base file field (no base name was saved), branch
            // 1's revision and browse button are disabled. browseBaseVersionedItemClick enables
            // them again once a base is picked.
            boolean enableBranch2 = true;
            if ((c2.getSelectedIndex() == 0) ||
                (c2.getSelectedIndex() == 1))
            {
               TextField baseField = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
               if (baseField.getText().length() == 0)
               {
                   enableBranch2 = false;
               }
            }
            br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
            br2Rev.setEnabled(enableBranch2);

            br1Browse = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_1_BROWSE_FILE");
            br1Browse.setEnabled(enableBranch2);

            // Reset branch 2 field.
            TextField br2Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
            br2Component.setEditable(false);
            // Branch 2 is cleared and made read-only before its mode is chosen.
            br2Component.setText("");

            TextField br1Rev1 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
            br1Rev1.setText("");

            // Don't show branch 2 revision if the branch 2 file
            // didn't come from the PVCS VM repository.
            showRev = c2.getSelectedIndex() != 0 &&
                      c2.getSelectedIndex() != 3;

            // Branch 2's revision is hidden for index 0 and 3, so under index 0 its button gets
            // the work-file command.
            getComponent(MERGE_REPORT_FORM, "BRANCH_2_LABEL_REV").setVisible(showRev);

            Component br2RevComp = getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");

            br2RevComp.setVisible(showRev);

            Button br2Browse = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");

            if (showRev)
            {
               br2Browse.setActionCommand(BRANCH_2_BROWSE_VI_CMD);
               br2Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
               br2Component.setText(m_branch2VersionedItemString);

               br1Rev1 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
               br1Rev1.setText(m_branch2RevisionString);
            }
            else
            {
               br2Browse.setActionCommand(BRANCH_2_BROWSE_WORK_CMD);
               br2Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
               br2Component.setEditable(true);

               br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
               br2Rev.setText(m_branch2WorkPathString);
            }


            br2Component = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
            // Branch 2's file field is hidden only under index 1, where only its revision is asked
            // for.
            br2Component.setVisible(c2.getSelectedIndex() != 1);

            // Only index 1 can disable branch 2, because under index 0 its revision is already
            // hidden.
            enableBranch2 = true;
            if (c2.getSelectedIndex() == 1)
            {
               TextField baseField = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
               if (baseField.getText().length() == 0)
               {
                   enableBranch2 = false;
               }
            }
            br1Rev1 = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
            br1Rev1.setEnabled(enableBranch2);

            br1Browse = (Button)getComponent(MERGE_REPORT_FORM, "BRANCH_2_BROWSE_FILE");
            br1Browse.setEnabled(enableBranch2);
         }
         // Lays out and redraws after every handled selection event, so the visibility changes
         // take effect.
         validate();
         repaint();
      }
   }

   /**
    * Nothing is saved when focus is gained; values are captured in focusLost.
    */
   public void focusGained(FocusEvent e)
   {

   }

   /**
    * Saves the trimmed text of the field that lost focus into the string for its current mode. A
    * file field's text goes to the versioned-item string when its revision field is visible, and
    * to the work-path string otherwise. The browse seeding and itemStateChanged read these
    * strings.
    */
   public void focusLost(FocusEvent e)
   {
      TextComponent baseComp = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_FILE");
      TextField baseRev = (TextField)getComponent(MERGE_REPORT_FORM, "BASE_EDIT_REV");
      TextComponent br1Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_FILE");
      TextField br1Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_1_EDIT_REV");
      TextComponent br2Comp = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_FILE");
      TextField br2Rev = (TextField)getComponent(MERGE_REPORT_FORM, "BRANCH_2_EDIT_REV");
      if (e.getSource() == baseComp)
      {
         if (baseRev.isVisible())
         {
            m_baseVersionedItemString = baseComp.getText().trim();
         }
         else
         {
            m_baseWorkPathString = baseComp.getText().trim();
         }
      }
      else if (e.getSource() == baseRev)
      {
         m_baseRevisionString = baseRev.getText().trim();
      }
      else if (e.getSource() == br1Comp)
      {
         if (br1Rev.isVisible())
         {
            m_branch1VersionedItemString = br1Comp.getText().trim();
         }
         else
         {
            m_branch1WorkPathString = br1Comp.getText().trim();
         }
      }
      else if (e.getSource() == br1Rev)
      {
         m_branch1RevisionString = br1Rev.getText().trim();
      }
      else if (e.getSource() == br2Comp)
      {
         if (br2Rev.isVisible())
         {
            m_branch2VersionedItemString = br2Comp.getText().trim();
         }
         else
         {
            m_branch2WorkPathString = br2Comp.getText().trim();
         }
      }
      else if (e.getSource() == br2Rev)
      {
         m_branch2RevisionString = br2Rev.getText().trim();
      } 
      // The event is passed to the superclass only after the value is saved.
      super.focusLost(e);
   }
}
