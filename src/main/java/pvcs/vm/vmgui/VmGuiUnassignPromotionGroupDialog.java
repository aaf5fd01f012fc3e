package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;

/**
 * A modal dialog box to define CMD line options<br>
 * for removing a promotion group from the selected archives.<br>
 *
 * @see UnassignPromotionGroupForm
 * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
 * @see VmGuiSelectionHelper
 */
public class VmGuiUnassignPromotionGroupDialog extends EntityTreeDialog implements UnassignPromotionGroupForm {

   //
   //  MEMBER VARIABLES
   //
   protected RemoveFromPromoGroupCmdOptions m_options;     // holds the result for this dialog
   protected PvcsSelectionSet               m_selectionSet;// selection set for this dialog

   //
   //  DIALOG CONSTANTS
   //
   protected static final String DIALOG_NAME = "VmGuiUnassignPromotionGroupDialog";

   protected static final String UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM = "UnassignPromotionGroup";
   protected static final String FILES_TAB_FORM = "Files";
   public static final HelpIdContainer[] HELP_ID_LIST = {
      new HelpIdContainer(UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM, UnassignPromotionGroupForm.HELPIDS),
      new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)};

   //
   //  MEMBER VARIABLES (FORM)
   //
   protected Container                      m_generalView;    // for TabbedFormDlg; view sent in
   protected Container                      m_filesView;      // files property tab
   protected List                           m_promoGroupLb;   // promoGroup List box
   private Checkbox                         m_recursiveCB;
   private boolean                          m_supportsRecursion;

   /**
    * Constructor<br>
    *
    * @param options                  options result for this dialog
    * @param selectionSet             selections selected by user
    * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
    */
   public VmGuiUnassignPromotionGroupDialog(RemoveFromPromoGroupCmdOptions options, PvcsSelectionSet selectionSet) {
      // The dialog is parented to whichever frame is active at construction time.
      this(PvcsFocus.getActiveFrame(), options, selectionSet);
   }

   /**
    * Constructor<br>
    *
    * @param parent                   parent frame
    * @param options                  options result for this dialog
    * @param selectionSet             selections selected by user
    * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
    */
   public VmGuiUnassignPromotionGroupDialog(Frame parent, RemoveFromPromoGroupCmdOptions options, PvcsSelectionSet selectionSet) {
      super(parent);
      setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet, I18n.getStr(this, "UNASSIGN_PROMOGROUP_DIALOG_TITLE", "Remove Promotion Group from")));
      setName(DIALOG_NAME);

      m_options = options;
      m_selectionSet = selectionSet;

      // initDialog must follow the field assignments because init and setDefaultValues read
      // m_options and m_selectionSet.
      initDialog();
   }

   /**
    * Sets the focus on the current view<br>
    * 
    * @see FocusChanger
    */
   public void newTabSelected() {
      // Focus goes to the group list only when the general tab becomes current; other tabs keep
      // default focus handling.
      if (currentView() == m_generalView) {
         FocusChanger.requestFocus(m_promoGroupLb);
      }
      super.newTabSelected();
   }

   /**
    * framework call to close dialog<br>
    *
    * @return true if dialog can close (not currently used).
    * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
    */
   protected boolean onOK() {
      getOptions(m_options);
      return super.onOK();
   }

   /**
    * Event sensitive panel enabling<br>
    *
    * @param name
    *                Component name.
    * @param value
    *                New state of the option.
    */
   protected void onOptionClick(String name, boolean value) {
      if (name.equals("RECURSIVE_CB")) {
         // Checking recursive shows the whole selected-file tree; unchecking shows only the direct
         // contents grid.
         initEntityTree(m_selectionSet.getSelections(), (value) ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER
               : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
      }
   }

   /**
    * framework call<br>
    */
   protected void init() {
      m_generalView = (Container) appendView(UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel",
            "General"), I18n.getStr(this, "UnassignPromotionGroupForm",
            "pvcs.vm.vmgui.forms.UnassignPromotionGroup"));

      m_filesView = (Container) appendView(FILES_TAB_FORM,
            I18n.getStr(this, "FilesTabLabel", "Selected Files"), I18n.getStr(this, "FilesTabForm",
                  "pvcs.suite.gui.forms.Files"));
      // Help ids are registered after both views exist, since the list names both forms.
      registerHelpIds(HELP_ID_LIST);
      ((Button) getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON")).setActionCommand("propertiesClick");

      //
      // declare and get references all fields on all tabbed forms
      //
      m_promoGroupLb = (List) getComponent(UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "PROMOGROUP_LB");

      // The general tab must be initialised first, because it looks up m_recursiveCB and
      // m_supportsRecursion, which the files tab reads.
      setDefaultValues(m_generalView);
      setDefaultValues(m_filesView);

      super.init();
   }

   /**
    * Passes current settings to options.
    * 
    * @param options
    *                 options to get the values.
    * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
    */
   public void getOptions(RemoveFromPromoGroupCmdOptions options) {
      // getSelectedItem returns null when no group is selected, and that null is passed on to the
      // options.
      options.setPromotionGroup(m_promoGroupLb.getSelectedItem());
      options.setRecursive(m_recursiveCB.getState());
   }

   /**
    * Initialize controls proper user selection set<br>
    *
    * @param tabbedPane
    *                 the tab view to initialize
    * @see #onOptionClick
    * @see VmGuiSelectionHelper
    */
   private void setDefaultValues(Container tabbedPane) {
      // With null options neither tab is filled, and m_recursiveCB stays unset, so later calls
      // that use it would fail.
      if (m_options != null) {
         String tabName = tabbedPane.getName();
         if (tabName.equals(UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM))
            initializeGeneralTab(m_options, tabbedPane);
         else {
            // When recursion is not supported the files tab is still built as recursive, with the
            // checkbox hidden.
            boolean recursive = (m_supportsRecursion) ? m_recursiveCB.getState() : true;
            initEntityTree(m_selectionSet.getSelections(), (recursive) ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER
                  : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
         }
      }
   }

   /**
    * Initialize controls of the general tab from the options<br>
    *
    * @param options
    *                 options to set for this particular dialog
    * @param tabbedPane
    *                 the general tab view
    * @exception IllegalArgumentException
    * @see pvcs.vm.param.RemoveFromPromoGroupCmdOptions
    */
   private void initializeGeneralTab(RemoveFromPromoGroupCmdOptions options, Container tabbedPane)
         throws IllegalArgumentException {

      //
      //  Initialize promotion group list box
      //
      Vector promoGroupsModel = VmGuiPromotionModelReader.readAllGroups();
      // If no groups are read, the list stays empty and nothing is selected.
      if (promoGroupsModel != null) {
         for (int i = 0; i < promoGroupsModel.size(); i++) {
            m_promoGroupLb.add((String) promoGroupsModel.elementAt(i));
         }
         String promotionGroup = options.getPromotionGroup();
         if (promotionGroup != null && promotionGroup.length() > 0) {
            // A stored group missing from the list gives index -1 to select.
            m_promoGroupLb.select(promoGroupsModel.indexOf(promotionGroup));
         } else {
            m_promoGroupLb.select(0);       //Select the first item as the default
         }
      }

      //
      // Set the recursive checkbox as well as other boolean values
      //
      m_recursiveCB = (Checkbox) getComponent(UNASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "RECURSIVE_CB");
      // The checkbox is looked up here, not in init, so it is only available after the general tab
      // has been initialised.
      m_recursiveCB.setState(options.getRecursive());

      // Hide the recursive checkbox when the selection does not support recursion
      m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
      // Hiding keeps the box's state, so the value from the options is still written back in
      // getOptions.
      if (!m_supportsRecursion)
         m_recursiveCB.setVisible(false);
   }

   /**
    * Invoked through the "propertiesClick" action command set on the files tab button in init.
    */
   public void propertiesClick() {
      showPropertiesDialog();
   }

}
