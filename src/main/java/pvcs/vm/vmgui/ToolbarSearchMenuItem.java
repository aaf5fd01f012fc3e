/*
 * Drives the toolbar file-filter drop-down, its recursive-filter toggle button and the matching
 * search submenu entries, turning each choice into a filter predicate for the main view. The
 * drop-down holds All Files and Locked by the current user at positions 0 and 1. Up to four
 * most-recently-used (MRU) filters follow from position 2, newest on top, then a separator and the
 * Wild Card, Locked By and Advanced Filter dialog entries. The MRU filters live in a four-slot
 * ring named MRU1 to MRU4; getMRUChoice and getMRUNumber translate between slots and positions,
 * and saveMRUList and loadMRUList persist them oldest first. addToToolBar must run first, since it
 * creates the drop-down and calls init, which fills it and loads the saved filters.
 */
package pvcs.vm.vmgui;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.FontMetrics;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.PvcsConst;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.PvcsSettings;
import pvcs.gui.PvcsToolBar;
import pvcs.gui.PvcsUtility;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.jre.JRESupport;
import pvcs.suite.FilterMRUInfo;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.SearchWildcardCmdOptions;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.StringUtil;
import pvcs.util.TreeLock;
import pvcs.util.WhichOS;
import pvcs.vm.FileWildcardFilterPredicate;
import pvcs.vm.LabelFilterPredicate;
import pvcs.vm.LockerFilterPredicate;
import pvcs.vm.PromoGroupFilterPredicate;
import pvcs.vm.TwoPromotionGroupFilterPredicate;
import pvcs.vm.TwoVersionLabelFilterPredicate;
import pvcs.vm.VersionLabelPromotionGroupFilterPredicate;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;

/**
 * The byte constants mix three roles. Some are drop-down positions (ALL_FILES_CHOICE,
 * LOCKED_BY_CURRENT_CHOICE, MRU_CHOICES_START). Some are offsets counted from the end of the MRU
 * block (SEPARATOR_CHOICE to ADVANCED_FILTER_CHOICE). Others are operation types stored in
 * FilterMRUInfo and dispatched by execute. WILD_CARD_CHOICE and LOCKED_BY_CHOICE act as both
 * offset and type. ADVANCED_FILTER_CHOICE shares the value 3 with VERSION_LABEL_CHOICE but is used
 * only as an offset. MRU1 to MRU4 (20 to 23) name ring slots 0 to 3.
 */
public class ToolbarSearchMenuItem extends PvcsMenuItemLeaf implements FocusListener, ItemListener, ActionListener {

   // defines for search choice.
   static final byte
      ALL_FILES_CHOICE = (byte)0,
      LOCKED_BY_CURRENT_CHOICE = (byte)1,
      MRU_MENU_START = (byte)2, // between "locked by current" and "all other".
      MRU_CHOICES_START = (byte)2, // zero based
      MAX_MRU_COUNT = (byte)4,
      MRU1 = (byte)20,
      MRU2 = (byte)(MRU1 + 1),
      MRU3 = (byte)(MRU2 + 1),
      MRU4 = (byte)(MRU3 + 1),
      POST_MRU_COUNT = (byte)5,
      SEPARATOR_CHOICE = (byte)0,
      WILD_CARD_CHOICE = (byte)1,
      LOCKED_BY_CHOICE = (byte)2,
      VERSION_LABEL_CHOICE = (byte)3,
      PROMOTION_GROUP_CHOICE = (byte)4,
      ADVANCED_FILTER_CHOICE = (byte)3,
      TWO_VERSION_LABEL_CHOICE = (byte)7,
      TWO_PROMOTION_GROUP_CHOICE = (byte)8,
      VERSION_LABEL_PROMOTION_GROUP_CHOICE = (byte)9;

   static final String c_searchChoiceTip = I18n.getStr(ToolbarSearchMenuItem.class, "SEARCH_CHOICE_TOOLTIP", "Current File Filter");
   static final String c_recursiveSearchTip = I18n.getStr(ToolbarSearchMenuItem.class, "RECURSIVE_SEARCH_TOOLTIP", "Current File Filter is Recursive");
   static final String c_nonRecursiveSearchTip = I18n.getStr(ToolbarSearchMenuItem.class, "NON_RECURSIVE_SEARCH_TOOLTIP", "Current File Filter is Non-Recursive");

   // internal identifiers
   static final String RECURSIVE_SEARCH_TOGGLE = "onRecursiveToggle";

   /**
    * Both toolbar images are fetched once, when the class loads; updateRecursiveState switches
    * between them.
    */
   static Bitmap c_toolbar_recursive_search = ImageCache.getBitmap("tool_recursive.gif");
   static Bitmap c_toolbar_nonrecursive_search = ImageCache.getBitmap("tool_nonrecursive.gif");

   private static final int CHOICE_WIDTH = 320;
   /**
    * Pixel budget for text inside the 320-pixel drop-down: 280 on Windows and 260 elsewhere. init
    * sizes the separator against it, and chopString trims entries to it.
    */
   private static final int CHOICE_INSIDE_WIDTH = WhichOS.isWindows() ? CHOICE_WIDTH - 40 : CHOICE_WIDTH - 60;
   /**
    * The marker ends in a single quote, so a chopped quoted filter name still closes its quote.
    */
   private static final String THREE_DOT_STRING = "...'";

   /**
    * Created by addToToolBar and replaced by createNewChoiceField on non-Windows platforms, so
    * code must read this field each time rather than keep its own reference.
    */
   protected Choice m_searchChoice = null; // java choice control
   
   protected boolean m_recursive = false; // recursive folder contents filter is disabled by default.

   protected PvcsToolBar m_toolbar = null;

   protected Class m_thisClass;      // reference to this class.

   /**
    * Drop-down position of the last filter handled. restoreChoiceSelection returns to it after a
    * cancelled dialog or a separator pick, and itemStateChanged ignores a reselection of it.
    */
   protected int m_selectedItem = 0; // currently selected item
   /**
    * Number of filled ring slots, 0 to MAX_MRU_COUNT; this is also the length of the MRU block in
    * the drop-down.
    */
   protected byte m_mruCount = 0; // number of MRU
   /**
    * Ring slot of the newest filter; older ones follow backwards modulo 4. For example, with 1 the
    * order from newest to oldest is slots 1, 0, 3, 2.
    */
   protected byte m_mruFirst = 0; // MRU index of most recently used.
   /**
    * Indexed by ring slot, not by display order; loadMRUList replaces it with the vector read from
    * the settings.
    */
   protected Vector m_mruInfo = new Vector(MAX_MRU_COUNT); // vector of MRU info

   /**
    * When true, the Advanced Filter dialog also offers the promotion-group filter kinds.
    */
   protected boolean m_promoModelActive = false;
   
   /**
    * User id for the Locked by current user entry. Null or empty leaves the generic label in place
    * and makes onSearchLockedByCurrentUser apply no predicate.
    */
   protected String m_userId = null;
   
   /**
    * Measured once from the settings font; the dash and marker widths taken from it size the
    * separator and guide chopString.
    */
   protected FontMetrics m_fm;
   protected int m_dashWidth;
   protected int m_threeDotWidth;
   
   /**
   * Creates the toolbar search menu item.
   */
   public ToolbarSearchMenuItem () {
   
      // The action name given to the superclass is onSearchRecursive, the recursion toggle;
      // m_target is then pointed at this object.
      super(c_nonRecursiveSearchTip, "onSearchRecursive", null);
      
      m_target = this;
      m_thisClass = getClass();
      
      m_fm = JRESupport.getFontMetrics(PvcsSettings.getFont());
      m_dashWidth = m_fm.charWidth('-');
      m_threeDotWidth = m_fm.stringWidth(THREE_DOT_STRING);
   }

   /**
    * Decides whether an action on the selection may proceed while a filter is showing. It returns
    * true at once when the selection is empty, the first element is not a PvcsEntity, All Files is
    * chosen, the entity is not a root, project or folder, or FILTER_WARNING is off. Otherwise an
    * OK/Cancel dialog appears. Cancel returns false, and OK with the checkbox ticked turns the
    * warning off in the settings.
    */
   public static boolean warnAboutFilter(PvcsSelectionSet a_selSet) {
      if (a_selSet.getSize() > 0) {
         Object firstEntity = a_selSet.getFirst();
         if (!(firstEntity instanceof PvcsEntity)) {
            return(true);
         }
         PvcsEntity first = (PvcsEntity)firstEntity;
         // Reads the live drop-down through the application's menu bar, so addToToolBar must
         // already have run on that instance.
         int filter = VmGuiApp.getApp().getMenuBar().m_toolbarSearchMenuItem.m_searchChoice.getSelectedIndex();
         if (filter != ALL_FILES_CHOICE &&
            (first.isA(VmTypeManager.VM_ROOT_ATTRID) || first.isA(VmTypeManager.VM_PROJECT_ATTRID)
             || first.isA(VmTypeManager.VM_FOLDER_ATTRID))) {

            if (VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                  VmUserSettingsCmdOptions.FILTER_WARNING)) {

               MsgDialog msgDlg = new MsgDialog(PvcsFocus.getActiveFrame(),
                     I18n.getStr(ToolbarSearchMenuItem.class, "FILTER_WARNING_TITLE", "Filter Warning"),
                     I18n.getStr(ToolbarSearchMenuItem.class, "FILTER_WARNING_MESSAGE",
                     "Action will apply to all versioned files rather than just the filtered contents."),
                     MsgDialog.OK_CANCEL, I18n.getStr(ToolbarSearchMenuItem.class, "FILTER_WARNING_DONT_SHOW_AGAIN", "Do not show this warning again"));
               msgDlg.setVisible(true);
               if (msgDlg.getButtonPressed() != MsgDialog.BTN_OK) {
                  return(false);
               }
               if (msgDlg.getCheckboxState()) {
                  VmGuiApp.getApp().getGuiSettings().getSettings().replaceEntry(
                        VmUserSettingsCmdOptions.FILTER_WARNING, new Boolean(false));
               }
            }
         }
      }
      return(true);
   }
   
   /**
    * Records whether the promotion model is active, which onAdvancedFilter reads, under the tree
    * lock; passing the current value does nothing. The entry affected sits at MRU_CHOICES_START +
    * m_mruCount + POST_MRU_COUNT - 1, e.g. index 8 with two MRU filters. It is removed only when
    * the list reaches that index and the model is turning off.
    */
   public void setPromotionModelActive(boolean a_active) {
      synchronized (TreeLock.getTreeLock()) {
         if (m_promoModelActive == a_active)
            return;
         m_promoModelActive = a_active;
         
         if (WhichOS.isWindows()) {
            if (m_promoModelActive) {
               // When the model turns on, Windows only hides and reshows the control if the list
               // does not reach past that index; no entry is added.
               int divider = MRU_CHOICES_START + m_mruCount + POST_MRU_COUNT - 1;
               if (m_searchChoice.getItemCount() <= divider) {
                  m_searchChoice.setVisible(false);
                  m_searchChoice.setVisible(true);
               }
            } else {
               if (m_searchChoice.getItemCount() > MRU_CHOICES_START + m_mruCount + POST_MRU_COUNT - 1) {
                  m_searchChoice.setVisible(false);
                  m_searchChoice.remove(MRU_CHOICES_START + m_mruCount + POST_MRU_COUNT - 1);
                  m_searchChoice.setVisible(true);
               }
            }
         } else {
            // Non-Windows path: copy the entries, swap in a new control, edit the copy, then
            // refill with the old selection. The index 1 + m_mruCount + POST_MRU_COUNT equals the
            // Windows one, because MRU_CHOICES_START is 2.
            Vector choiceField = createNewChoiceField();
            if (m_promoModelActive) {
               int divider = MRU_CHOICES_START + m_mruCount + POST_MRU_COUNT - 1;
            } else {
               if (choiceField.size() > 1 + m_mruCount + POST_MRU_COUNT)
                  choiceField.removeElementAt(1 + m_mruCount + POST_MRU_COUNT);
            }
            addChoices(choiceField, /*restoreSelection*/true);            
         }
      }
   }
   
   /**
    * Relabels the Locked by current user entry for a new id, under the tree lock. An unchanged id
    * returns at once, and a null or empty id is stored without touching any entry. Otherwise the
    * drop-down gets the label chopped to fit, and the menu item gets the full text. If that filter
    * is selected, it is rerun for the new user.
    */
   public void setActiveUserId(String a_userId) {
      synchronized (TreeLock.getTreeLock()) {

         // A null argument always counts as a change, so m_userId is set to null even if it
         // already was.
         boolean newId = true;
         if (a_userId != null) {
            newId = !a_userId.equals(m_userId);
         }
         if (!newId)
            return;

         m_userId = a_userId;
         if (m_userId == null || m_userId.length() == 0) {
            return;
         }

         // The doubled quotes are message-format escapes, so the label reads Locked by followed by
         // the id in single quotes.
         String labelStr = I18n.getStr(this, "LOCKED_BY_CURRENT_FILTER_CHOICE", "Locked by ''{0}''", m_userId);
         
         if (WhichOS.isWindows()) {
            m_searchChoice.setVisible(false);
            // The new label goes in at position 1, pushing the old one to position 2, which is
            // then removed. When position 1 is the current filter, the selection is restored
            // before the removal; otherwise it is restored after.
            if (m_selectedItem == LOCKED_BY_CURRENT_CHOICE) {
               m_searchChoice.insert(chopString(labelStr), LOCKED_BY_CURRENT_CHOICE );
               restoreChoiceSelection();
               m_searchChoice.remove(LOCKED_BY_CURRENT_CHOICE + 1);
            } else {
               m_searchChoice.insert(chopString(labelStr), LOCKED_BY_CURRENT_CHOICE );
               m_searchChoice.remove(LOCKED_BY_CURRENT_CHOICE + 1);
               restoreChoiceSelection();
            }
            m_searchChoice.setVisible(true);
         } else {
            // Non-Windows variant: element 1 of the copied list is replaced before the new control
            // is refilled.
            Vector choiceField = createNewChoiceField();
            choiceField.setElementAt(chopString(labelStr), LOCKED_BY_CURRENT_CHOICE);
            addChoices(choiceField, /*restoreSelection*/true);
         }
         
         VmGuiApp.getApp().getMenuBar().m_searchLockedByCurrentUserMenuItem.setLabel(labelStr);
         // Rerunning the filter makes the file view follow the new user straight away.
         if (m_selectedItem == LOCKED_BY_CURRENT_CHOICE) {
            onSearchLockedByCurrentUser();
         }
      }
   }
   
   /**
    * Reruns the current filter only when it is Locked by current user or an MRU entry; an MRU
    * position is first turned into its slot number. Any other position does nothing.
    */
   public void refreshFilter() {
      if (m_selectedItem < MRU_MENU_START) {
         switch (m_selectedItem) {
            case LOCKED_BY_CURRENT_CHOICE:
               onSearchLockedByCurrentUser();
               break;
         }
      } else if (m_selectedItem >= MRU_MENU_START && m_selectedItem < MRU_MENU_START + m_mruCount) {
      	switch(getMRUNumber(m_selectedItem)) {
      	   case MRU1 : onSearchMRU1(); break;
      	   case MRU2 : onSearchMRU2(); break;
      	   case MRU3 : onSearchMRU3(); break;
      	   case MRU4 : onSearchMRU4(); break;
      	}
      }
   }
	
   /**
    * Loads the filter MRU list from the user settings and reapplies the saved current filter.
    */
	public void loadMRUList() {
	   // The stored vector is oldest first, as saveMRUList writes it, so after loading the newest
	   // filter sits in the last slot.
	   m_mruInfo = (Vector)VmGuiApp.getApp().getGuiSettings().getSettings().getEntry(
			VmUserSettingsCmdOptions.MOST_RECENTLY_USED_FILTERS);
	   VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
		Vector menuItems = menuBar.m_searchSubMenu.getMenuItems();
		
		// Remove two-label filters whose stored search options are null.
		boolean needRefillMRU = false;
		int size = m_mruInfo.size();
		for (int i = 0; i < size; i++) {
		   FilterMRUInfo tokInfo = (FilterMRUInfo)m_mruInfo.elementAt(i);
		   if ((tokInfo.getOperationType() == TWO_VERSION_LABEL_CHOICE) && (tokInfo.getOptions().getSearchStrings() == null)) {
		   	m_mruInfo.remove(i);
		   	size = m_mruInfo.size();
		   	// Removing an entry shifts the later slots, so a stored MRU number could now name a
		   	// different filter; this flag makes the saved filter fall back to All Files below.
		   	needRefillMRU = true;
		   }
		}
		
		// Slots are filled in stored order, and each display entry is inserted at position 2,
		// pushing earlier ones down. With stored filters A, B and C, the drop-down lists C, B, A
		// from position 2, and m_mruFirst names C's slot.
		m_mruFirst = (byte)(m_mruInfo.size() - 1);
		for (int i = 0; i < m_mruInfo.size(); i++) {
		   // The count rises from its current value, so this expects to be called once, through
		   // init, while m_mruCount is still 0.
		   m_mruCount++;
   		FilterMRUInfo tokInfo = (FilterMRUInfo)m_mruInfo.elementAt(i);
   		fillSearchChoices(tokInfo);
         
   		// Slot i uses menu item MRU(i+1) with the unchopped text. Inserting at MRU_CHOICES_START
   		// keeps the newest entry on top in the submenu too.
   		PvcsMenuItem tokenMRUItem = getMRUMenuItem(i);
		   tokenMRUItem.setDisplayName(getDisplayMRUChoice(tokInfo, /*toolbar*/false)); 
		   menuItems.insertElementAt(tokenMRUItem, MRU_CHOICES_START);
		}
		
		menuBar.m_searchSubMenu.updateMenuItems(PvcsApp.getApp().getMenuBar().getMenuManager());
		
		m_recursive = VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
		   VmUserSettingsCmdOptions.RECURSIVE_FILTER);
		updateRecursiveState();
		
		// CURRENT_FILTER holds 0, 1 or MRU1 to MRU4, as written by saveMRUList; a value matching
		// none of the cases below applies no filter.
		int filter = (needRefillMRU == false) ?
		   VmGuiApp.getApp().getGuiSettings().getSettings().getIntEntry(
		      VmUserSettingsCmdOptions.CURRENT_FILTER) :
		      ALL_FILES_CHOICE;
		
		switch (filter) {
			case ALL_FILES_CHOICE : // default when not specified or error in persistence.
			   onSearchAllFiles();
				break;
			case LOCKED_BY_CURRENT_CHOICE :
			   onSearchLockedByCurrentUser();
				break;
			case MRU1 :
			case MRU2 :
			case MRU3 :
			case MRU4 :
				// The menu and drop-down are synced before the stored filter runs.
				setActiveSearch(filter);
				performMRUSearch(filter);
				break;
		}
	}
	
   /**
    * Stores the filter MRU list, the recursive state and the current filter in the user settings.
    */
	public void saveMRUList() {
		// Copies the ring out oldest first; start is one slot past the newest, counted back by the
		// entry count, taken modulo the ring size. With m_mruFirst 1 and four entries, start is 2
		// and slots 2, 3, 0, 1 are written. With m_mruFirst 2 and three entries, start is 4 and
		// slots 0, 1, 2 are written.
		Vector resequencedMRU = new Vector(m_mruInfo.size());
		int start = (m_mruFirst + MAX_MRU_COUNT) - m_mruCount + 1;
		for (int seq = start; seq < start + m_mruCount; seq++) {
		   int index = seq % MAX_MRU_COUNT; // actual array index
		   resequencedMRU.addElement(m_mruInfo.elementAt(index));
		}
		
		VmGuiApp.getApp().getGuiSettings().getSettings().replaceEntry(
		   VmUserSettingsCmdOptions.MOST_RECENTLY_USED_FILTERS, resequencedMRU);
		VmGuiApp.getApp().getGuiSettings().getSettings().replaceEntry(
		   VmUserSettingsCmdOptions.RECURSIVE_FILTER, new Boolean(m_recursive));
		
		// The stored order now has the newest entry last, which matches the m_mruFirst = size - 1
		// that loadMRUList uses. The in-memory slots and m_mruFirst stay as they are.

		int currentSelection = m_searchChoice.getSelectedIndex();
		// An MRU position is saved as the slot number it will have after reload: position p
		// becomes MRU1 + m_mruCount - 1 - (p - 2). With three entries, the top position 2 becomes
		// MRU3, the slot loadMRUList gives the newest. Positions 0 and 1 are saved unchanged.
		if (currentSelection >= MRU_CHOICES_START && currentSelection < MRU_CHOICES_START + m_mruCount) {
		   currentSelection = MRU1 + m_mruCount - 1 - (currentSelection - MRU_CHOICES_START);
		}
		
		VmGuiApp.getApp().getGuiSettings().getSettings().replaceEntry(
		   VmUserSettingsCmdOptions.CURRENT_FILTER, new Integer(currentSelection));
	}

   /**
    * Must run before any other method touches the drop-down. It creates the control and registers
    * this object for focus and item events. It then adds the toggle button, fills everything
    * through init and registers the menu item.
    */
   public void addToToolBar(PvcsToolBar a_toolbar) {
		m_toolbar = a_toolbar;
		// -- add search choice field.
		m_searchChoice = m_toolbar.addToolChoice(CHOICE_WIDTH, c_searchChoiceTip, false);
		m_searchChoice.addFocusListener(this);
		m_searchChoice.addItemListener(this);

		// -- add recursive search toggle button.
		m_toolbar.addMiniSeparator();
		// The nonrecursive image serves both button states here; updateRecursiveState then sets
		// the image from m_recursive.
		m_toolBarWidget = m_toolbar.addToolButton(c_toolbar_nonrecursive_search,
			c_toolbar_nonrecursive_search, this, c_nonRecursiveSearchTip, /*dropdown*/false);
		((PvcsPushButton)m_toolBarWidget).setRollover(PvcsPushButton.ROLLOVER_NONE);
		init();
		
		initMenuItem(PvcsApp.getApp().getMenuBar().getMenuManager());
	}

	/**
	 * Builds the fixed entries while the control is hidden. loadMRUList then inserts the saved
	 * filters at position 2, between Locked by and the separator, and applies the saved filter. It
	 * expects an empty control and a zero m_mruCount.
	 */
	public void init() {
		m_searchChoice.setVisible(false);

		m_searchChoice.add(I18n.getStr(this, "ALL_FILES_FILTER_CHOICE", "All Files"));

		// Generic placeholder until setActiveUserId puts the user's id into position 1.
		m_searchChoice.add(I18n.getStr(this, "LOCKED_BY_CURRENT_GENERIC_FILTER_CHOICE", "Locked by ''"));

		// As many dashes as fit the text budget, e.g. 280 / 7 = 40 dashes for a 7-pixel dash on
		// Windows.
		StringBuffer separator = new StringBuffer();
		for (int i = 0; i < CHOICE_INSIDE_WIDTH / m_dashWidth; i++)
			separator.append('-');
		m_searchChoice.add(separator.toString());
		
		m_searchChoice.add(I18n.getStr(this, "WILD_CARD_FILTER_CHOICE", "Wild Card..."));
		m_searchChoice.add(I18n.getStr(this, "LOCKED_BY_FILTER_CHOICE", "Locked By..."));
		m_searchChoice.add(I18n.getStr(this, "ADVANCED_FILTER_CHOICE", "Advanced Filter..."));
				
		// Insert the saved MRU entries.
		loadMRUList();
		
		m_searchChoice.setVisible(true);
	}
	
	/**
	 * Applies a stored filter by its operation type and returns whether it took effect; an unknown
	 * type returns false. Single and multiple names are told apart later, when the stored string
	 * is split.
	 */
	protected boolean execute(FilterMRUInfo a_tokenInfo) {
	   
		boolean result = false;
		switch (a_tokenInfo.getOperationType()) {
			case WILD_CARD_CHOICE: 
			   result = onSearchWildcard((SearchWildcardCmdOptions)a_tokenInfo.getOptions());
				break;
			case LOCKED_BY_CHOICE: 
			   result = onSearchLockedBy(a_tokenInfo.getOptions());
				break;
			case VERSION_LABEL_CHOICE: 
			   result = onSearchLabel(a_tokenInfo.getOptions());
				break;
			case PROMOTION_GROUP_CHOICE: 
			   result = onSearchPromoGroup(a_tokenInfo.getOptions());
				break;
			case TWO_VERSION_LABEL_CHOICE : 
			   result = onSearchTwoVersionLabel(a_tokenInfo.getOptions());
				break;
			case TWO_PROMOTION_GROUP_CHOICE : 
			   result = onSearchTwoPromotionGroup(a_tokenInfo.getOptions());
				break;
			case VERSION_LABEL_PROMOTION_GROUP_CHOICE : 
			   result = onSearchVersionLabelPromotionGroup(a_tokenInfo.getOptions());
				break;
		}
		return(result);
	}

   /**
    * Checks exactly one filter item in the search menu and moves the drop-down to the matching
    * position; it does not apply the filter. An MRU number is first translated, e.g. MRU3 with
    * m_mruFirst 2 goes to position 2.
    */
   public void setActiveSearch(int a_filterIndex) {
      VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
      
   	// check the current filter menu item
      menuBar.m_searchAllFilesMenuItem.setState(a_filterIndex == ALL_FILES_CHOICE);
      menuBar.m_searchLockedByCurrentUserMenuItem.setState(a_filterIndex == LOCKED_BY_CURRENT_CHOICE);
      menuBar.m_searchMRU1MenuItem.setState(a_filterIndex == MRU1);
      menuBar.m_searchMRU2MenuItem.setState(a_filterIndex == MRU2);
      menuBar.m_searchMRU3MenuItem.setState(a_filterIndex == MRU3);
      menuBar.m_searchMRU4MenuItem.setState(a_filterIndex == MRU4);
      
      boolean isMRUFilter = a_filterIndex >= MRU1 && a_filterIndex <= MRU4;
      
      // redirect selection if MRU entry.
      if (isMRUFilter) {
   		a_filterIndex = getMRUChoice(a_filterIndex);
   	}
   	
   	// sync toolbar to menu bar.
   	selectChoice(a_filterIndex);
   }
	
	public boolean performMRUSearch(int a_filterIndex) {
		// The slot index is the MRU number minus MRU1, so MRU1 to MRU4 read slots 0 to 3; that
		// slot must already be filled.
		FilterMRUInfo tokenInfo = (FilterMRUInfo)m_mruInfo.elementAt(a_filterIndex - MRU1);
		boolean performed = execute(tokenInfo);
		return(performed);
	}
	
	/**
	 * Shows the dialog until the pattern applies or the user cancels. addMRUChoice returns false
	 * when the filter fails, e.g. on an invalid regular expression, which shows the dialog again
	 * with the same options. Cancel puts the drop-down back on the previous filter, since the Wild
	 * Card entry is what was selected to get here.
	 */
	public void onSearchWildcard() {
	   SearchWildcardCmdOptions tokenOptions = new SearchWildcardCmdOptions();
	   // Wildcard filters start case-insensitive; the dialog may change this.
	   tokenOptions.setIgnoreCase(true);
		PvcsDialog tokenDlg = new VmGuiSearchWildcardDialog(tokenOptions);
		boolean done = false;
		while (!done) {
			done = true;
			int returnCode = tokenDlg.doModal();
			if (returnCode == PvcsDialog.OK) {
			   done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "WILD_CARD_FILTER_MRU", "Wild Card ''{0}''", tokenOptions.getSearchString()), 
					WILD_CARD_CHOICE, tokenOptions));
			} else {
				restoreChoiceSelection();
			}
		}
	}
	
	/**
	 * A pattern the predicate rejects is reported as an error and returns false, which keeps the
	 * calling dialog loop open.
	 */
	public boolean onSearchWildcard(SearchWildcardCmdOptions a_tokenOptions) {
      boolean result = true;
      try {
	      result = setFilter(
	         new FileWildcardFilterPredicate(a_tokenOptions.getSearchString(), a_tokenOptions.getIgnoreCase()));
		} catch (IllegalRegularExprException e) {
			MsgProcessor.getMsgProcessor().show(
			   I18n.getStr(this, "ILLEGAL_REGULAR_EXPRESSION_ERROR", "The regular expression \"{0}\" is not valid.", a_tokenOptions.getSearchString()),
				MsgProcessor.ERROR);
			result = false;
		}
		return(result);
	}

	/**
	 * Uses the same retry loop as the wildcard dialog. A name equal to the current user id
	 * switches to Locked by current user instead of adding an MRU entry, and break leaves the loop
	 * at once. Other input has its separators normalised before it is stored.
	 */
	public void onSearchLockedBy() {
	   SearchCmdOptions tokenOptions = new SearchCmdOptions();
		PvcsDialog tokenDlg = new VmGuiSearchLockedByDialog(tokenOptions);
		boolean done = false;
		while (!done) {
			done = true;
			int returnCode = tokenDlg.doModal();
			if (returnCode == PvcsDialog.OK) {
				if (tokenOptions.getSearchString().equals(m_userId)) {
					onSearchLockedByCurrentUser();
					break;
				}
				String searchString = getOptionsSearchString(tokenOptions);
				tokenOptions.setSearchString(searchString);
				done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "LOCKED_BY_FILTER_MRU", "Locked By ''{0}''", searchString), 
					LOCKED_BY_CHOICE, tokenOptions));
			} else {
				restoreChoiceSelection();
			}
		}
	}
	
	/**
	 * Reverses getOptionsSearchString: "$$$$" becomes a comma and the text is split there, so
	 * "a$$$$b" gives the names a and b. A single name uses the single-name constructor; several
	 * use the list form.
	 */
	public boolean onSearchLockedBy(SearchCmdOptions a_tokenOptions) {
	   String optionsStr = StringUtil.replaceAll(a_tokenOptions.getSearchString(), "$$$$", ",");
		DelimitedStringList tokenList = new DelimitedStringList(optionsStr, ",");
		Vector names = tokenList.toStringVector();
		
		LockerFilterPredicate filter;
		if (names.size() == 1) {
			filter = new LockerFilterPredicate((String)names.elementAt(0));
		} else {
			filter = new LockerFilterPredicate(names);
		}
		boolean result = setFilter(filter);
		return(result);
	}

	/**
	 * Pre-fills the dialog with the selected version labels, joined by the configured delimiter,
	 * when the first selected item is a label. The retry-on-failure loop matches the wildcard
	 * dialog.
	 */
	public void onSearchLabel() {
	   SearchCmdOptions tokenOptions = new SearchCmdOptions();
	   Vector selectedItems = PvcsMenuCmds.getItemView().getSelectedItems();
	   if (selectedItems != null && selectedItems.size() > 0 &&
	   	selectedItems.elementAt(0) instanceof VmGuiVersionLabel) {
	   	DelimitedStringList itemList = new DelimitedStringList(selectedItems, getDelimiter());
	   	tokenOptions.setSearchString(itemList.toString());
	   }
		PvcsDialog tokenDlg = new VmGuiSearchVersionLabelDialog(tokenOptions);
		boolean done = false;
		while (!done) {
			done = true;
			int returnCode = tokenDlg.doModal();
			if (returnCode == PvcsDialog.OK) {
				String searchString = getOptionsSearchString(tokenOptions);
				tokenOptions.setSearchString(searchString);
				done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "VERSION_LABEL_FILTER_MRU", "Label ''{0}''", searchString), 
					VERSION_LABEL_CHOICE, tokenOptions));
			} else {
				restoreChoiceSelection();
			}
		}
	}
	
	/**
	 * Lets a stored search string use one separator whatever the user typed: "r1;r2,r3" becomes
	 * "r1$$$$r2$$$$r3". The onSearch methods that take options turn it back into commas.
	 */
	private static String getOptionsSearchString(SearchCmdOptions a_tokenOptions) {
		String searchString = a_tokenOptions.getSearchString();
		
		// Replace every comma, colon and semicolon with the internal "$$$$" separator.
		if (searchString.indexOf(",") != -1) {
			searchString = StringUtil.replaceAll(searchString, ",", "$$$$");
		}
		if (searchString.indexOf(":") != -1) {
			searchString = StringUtil.replaceAll(searchString, ":", "$$$$");
		}
		if (searchString.indexOf(";") != -1) {
			searchString = StringUtil.replaceAll(searchString, ";", "$$$$");
		}
		return(searchString);
	} 

	/**
	 * Serves all label and group filters. Selected labels fill the label field and enable OK if
	 * the text is non-blank; selected promotion groups fill the group field. FILTER_BY indexes 0
	 * to 4 are filled here in this order: label, two labels, group, two groups, label plus group.
	 * Only the first two exist while the promotion model is off.
	 */
	public void onAdvancedFilter() {
	   SearchCmdOptions tokenOptions = new SearchCmdOptions();
	   Vector selectedItems = PvcsMenuCmds.getItemView().getSelectedItems();
	   PvcsDialog tokenDlg = new VmGuiAdvancedFilterDialog(tokenOptions);
	   TextComponent tokenControl;

	   if (selectedItems != null && selectedItems.size() > 0
	   	&& selectedItems.elementAt(0) instanceof VmGuiVersionLabel) {
	   	String delimiter = getDelimiter();
	   	DelimitedStringList itemList = new DelimitedStringList(selectedItems, delimiter);
	   	tokenOptions.setSearchString(itemList.toString());
	      tokenControl = (TextField)tokenDlg.getComponent("AdvancedFilter", "VERSION_LABEL_FIELD");
	      PvcsUtility.setText(tokenControl, tokenOptions.getSearchString());

	      if (tokenControl.getText().trim().length() > 0)
	         tokenDlg.getOKButton().setEnabled(true);
	   }
	   if (selectedItems != null && selectedItems.size() > 0
	   	&& selectedItems.elementAt(0) instanceof VmGuiPromotionGroup) {
	   	String delimiter = getDelimiter();
	   	DelimitedStringList itemList = new DelimitedStringList(selectedItems, delimiter);
	   	tokenOptions.setSearchString(itemList.toString());
	      tokenControl = (TextField)tokenDlg.getComponent("AdvancedFilter", "PROMOTION_GROUP_FIELD");
	      PvcsUtility.setText(tokenControl, tokenOptions.getSearchString());
	   }
	   
	   Choice tokenChoice = (Choice)tokenDlg.getComponent("AdvancedFilter", "FILTER_BY");
	   if (m_promoModelActive) {
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_VERSION_LABEL", "Version Label"));
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_TWO_VERSION_LABELS", "Two Version Labels"));
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_PROMOTION_GROUP", "Promotion Group"));
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_TWO_PROMOTION_GROUPS", "Two Promotion Groups"));
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_ONE_LABEL_AND_ONE_PROMOTION_GROUP", "One Label and One Promotion Group"));
	   } else {
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_VERSION_LABEL", "Version Label"));
		   tokenChoice.addItem(I18n.getStr(this, "ADVANCED_FILTER_FILTER_BY_TWO_VERSION_LABELS", "Two Version Labels"));
	   }
	   
		boolean done = false;
		while (!done) {
		   done = true;
			int returnCode = tokenDlg.doModal();
			if (returnCode == PvcsDialog.OK) {
				// A filter that fails to apply sets done back to false through addMRUChoice, so
				// the dialog reappears.
				int pos = tokenChoice.getSelectedIndex();
				done = true;

				String delimiter = getDelimiter();
				
				String searchString;
				String[] searchStrings;
				String[] names; 
				
				// Single-name kinds normalise and show their text. Two-name kinds pass the first
				// two entries of getSearchStrings() as format arguments, e.g. Two Labels 'a','b'.
				switch (pos) {
				case 0 :
						searchString = getOptionsSearchString(tokenOptions);
						tokenOptions.setSearchString(searchString);
						done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "VERSION_LABEL_FILTER_MRU", "Label ''{0}''", searchString), 
							VERSION_LABEL_CHOICE, tokenOptions));
					break;
				case 1 :
						searchStrings = tokenOptions.getSearchStrings();
						names = new String[]{searchStrings[0], searchStrings[1]}; 
						done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "TWO_VERSION_LABEL_FILTER_MRU", "Two Labels ''{0}'',''{1}''", names), 
							TWO_VERSION_LABEL_CHOICE, tokenOptions));
					break;
				case 2 :
						searchString = getOptionsSearchString(tokenOptions);
						tokenOptions.setSearchString(searchString);
						done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "PROMOTION_GROUP_FILTER_MRU", "Group ''{0}''", searchString), 
							PROMOTION_GROUP_CHOICE, tokenOptions));
					break;
				case 3 :
						searchStrings = tokenOptions.getSearchStrings();
						names = new String[]{searchStrings[0], searchStrings[1]}; 
						done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "TWO_PROMOTION_GROUP_FILTER_MRU", "Two Groups ''{0}'',''{1}''", names), 
							TWO_PROMOTION_GROUP_CHOICE, tokenOptions));
					break;
				case 4 :
						searchStrings = tokenOptions.getSearchStrings();
						names = new String[]{searchStrings[0], searchStrings[1]}; 
						done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "VERSION_LABEL_PROMOTION_GROUP_FILTER_MRU", "Label Group ''{0}'',''{1}''", names), 
							VERSION_LABEL_PROMOTION_GROUP_CHOICE, tokenOptions));
					break;
				}
			} else {
				restoreChoiceSelection();
			}
		}
	}
   
   /**
    * Splits names as onSearchLockedBy does, and passes the show-file index and not-matched flag
    * straight to the predicate.
    */
   public boolean onSearchLabel(SearchCmdOptions a_tokenOptions) {
      String optionsStr = StringUtil.replaceAll(a_tokenOptions.getSearchString(), "$$$$", ",");
      DelimitedStringList tokenList = new DelimitedStringList(optionsStr, ",");
      Vector names = tokenList.toStringVector();
   	
      LabelFilterPredicate filter;
      if (names.size() == 1) {
      	filter = new LabelFilterPredicate((String)names.elementAt(0), a_tokenOptions.getShowFileIndex(), a_tokenOptions.getNotMatchedFilter());
      } else {
   		filter = new LabelFilterPredicate(names, a_tokenOptions.getShowFileIndex(), a_tokenOptions.getNotMatchedFilter());
      }
   	boolean result = setFilter(filter);
   	return(result);
   }

	/**
	 * Pre-fills with the selected promotion groups, joined by CommaSeparatedStringList rather than
	 * getDelimiter. The typed text is stored without getOptionsSearchString, so when it is applied
	 * only commas separate names.
	 */
	public void onSearchPromoGroup() {
	   SearchCmdOptions tokenOptions = new SearchCmdOptions();
	   Vector selectedItems = PvcsMenuCmds.getItemView().getSelectedItems();
	   if (selectedItems != null && selectedItems.size() > 0
	   	&& selectedItems.elementAt(0) instanceof VmGuiPromotionGroup) {
	   	CommaSeparatedStringList itemList = new CommaSeparatedStringList(selectedItems);
	   	tokenOptions.setSearchString(itemList.toString());
	   }
		PvcsDialog tokenDlg = new VmGuiSearchPromotionGroupDialog(tokenOptions);
		boolean done = false;
		while (!done) {
			done = true;
			int returnCode = tokenDlg.doModal();
			if (returnCode == PvcsDialog.OK) {
				done = addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "PROMO_GROUP_FILTER_MRU", "Promotion Group ''{0}''", tokenOptions.getSearchString()), 
					PROMOTION_GROUP_CHOICE, tokenOptions));
			} else {
				restoreChoiceSelection();
			}
		}
	}
	
	/**
	 * Splits names as onSearchLockedBy does, and also passes whether to climb the promotion model.
	 */
	public boolean onSearchPromoGroup(SearchCmdOptions a_tokenOptions) {
	   String optionsStr = StringUtil.replaceAll(a_tokenOptions.getSearchString(), "$$$$", ",");
		DelimitedStringList tokenList = new DelimitedStringList(optionsStr, ",");
		Vector names = tokenList.toStringVector();
		
		PromoGroupFilterPredicate filter;
		if (names.size() == 1) {
			filter = new PromoGroupFilterPredicate((String)names.elementAt(0), a_tokenOptions.getShowFileIndex(),
				a_tokenOptions.getNotMatchedFilter(), a_tokenOptions.getClimbPromotionModel());
		} else {
			filter = new PromoGroupFilterPredicate(names, a_tokenOptions.getShowFileIndex(),
				a_tokenOptions.getNotMatchedFilter(), a_tokenOptions.getClimbPromotionModel());
		}
		boolean result = setFilter(filter);
		return(result);
	}

	/**
	 * A null name array, as in the stored two-label filters that loadMRUList prunes, returns false
	 * and leaves the current filter in place.
	 */
	public boolean onSearchTwoVersionLabel(SearchCmdOptions a_tokenOptions) {
	
	   if (a_tokenOptions.getSearchStrings() == null)
	   	return(false);
	   
	   String [] tokArray = a_tokenOptions.getSearchStrings();
	   String showFileIndex = a_tokenOptions.getShowFileIndex();
	   String notMatchedFilter = a_tokenOptions.getNotMatchedFilter();
      TwoVersionLabelFilterPredicate filter = 
      	new TwoVersionLabelFilterPredicate(tokArray[0], tokArray[1], showFileIndex, notMatchedFilter);
      boolean result = setFilter(filter);
		return(result);
	}
	
	/**
	 * Expects getSearchStrings() to hold at least two names; the first two become the group pair.
	 */
	public boolean onSearchTwoPromotionGroup(SearchCmdOptions a_tokenOptions) {
	   String [] tokArray = a_tokenOptions.getSearchStrings();
	   String showFileIndex = a_tokenOptions.getShowFileIndex();
	   String notMatchedFilter = a_tokenOptions.getNotMatchedFilter();
      TwoPromotionGroupFilterPredicate filter = new TwoPromotionGroupFilterPredicate(tokArray[0],
         tokArray[1], showFileIndex, notMatchedFilter);
      boolean result = setFilter(filter);
		return(result);
	}
	
	/**
	 * Expects the label in element 0 of getSearchStrings() and the group in element 1.
	 */
	public boolean onSearchVersionLabelPromotionGroup(SearchCmdOptions a_tokenOptions) {
	   String [] tokArray = a_tokenOptions.getSearchStrings();
	   String searchLabel = tokArray[0];
	   String searchGroup = tokArray[1];
	   String showFileIndex = a_tokenOptions.getShowFileIndex();
	   String notMatchedFilter = a_tokenOptions.getNotMatchedFilter();
	   String climbPromotionModel = a_tokenOptions.getClimbPromotionModel();

      VersionLabelPromotionGroupFilterPredicate filter = 
      	new VersionLabelPromotionGroupFilterPredicate(
      	   searchLabel, searchGroup, showFileIndex, notMatchedFilter, climbPromotionModel);
      boolean result = setFilter(filter);
		return(result);
	}
	
	/**
	 * A null predicate is what the All Files choice passes to the main view.
	 */
	public void onSearchAllFiles() {
		setActiveSearch(ALL_FILES_CHOICE);
		setFilter(null);
	}
	
	/**
	 * Without a user id, the entry is still selected, but the previous predicate stays in effect.
	 */
	public void onSearchLockedByCurrentUser() {
		setActiveSearch(LOCKED_BY_CURRENT_CHOICE);
		if (m_userId != null && m_userId.length() > 0) {
			onSearchLockedBy(new SearchCmdOptions(m_userId));
		}
	}
	
	/**
	 * Each MRU handler first syncs the menu and drop-down, then runs the filter stored in its
	 * slot.
	 */
	public void onSearchMRU1() {
		setActiveSearch(MRU1);
		performMRUSearch(MRU1);
	}
	
	public void onSearchMRU2() {
		setActiveSearch(MRU2);
		performMRUSearch(MRU2);
	}
	
	public void onSearchMRU3() {
		setActiveSearch(MRU3);
		performMRUSearch(MRU3);
	}
	
	public void onSearchMRU4() {
		setActiveSearch(MRU4);
		performMRUSearch(MRU4);
	}
	
	public void onSearchRecursive() {
	   m_recursive = !m_recursive;
	   updateRecursiveState();
	}
	
	/**
	 * Commands are dispatched by name: the action command is looked up as a no-argument method and
	 * invoked, and an unknown name does nothing. A handler's exception is unwrapped and shown with
	 * its stack. ThreadDeath is rethrown so a stopping thread still ends.
	 */
	public void actionPerformed(ActionEvent e) {
		Method mthd = findMethod(e.getActionCommand());

      if (mthd != null) {
         try {
            mthd.invoke(this, null);
				} catch (InvocationTargetException ex) {
         		MsgProcessor.getMsgProcessor().showWithStack(ex.getTargetException(), MsgProcessor.ERROR);
				} catch (ThreadDeath ex) {
					throw ex;
				} catch (Throwable ex) {
         		MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.ERROR);
				}
		}
   }
   
   /**
    * getDeclaredMethod on the runtime class finds only methods declared there, whatever their
    * access, and never inherited ones. A missing method gives null silently; a security refusal is
    * reported and also gives null.
    */
   protected Method findMethod(String a_methodName) {
   	Method mthd = null;
   	try {
         mthd = m_thisClass.getDeclaredMethod(a_methodName, null);
		} catch (NoSuchMethodException ex) {
		} catch (SecurityException se) {
				MsgProcessor.getMsgProcessor().showWithStack(se, MsgProcessor.ERROR);
		}
		return(mthd);
   }
   
   /**
    * Two sources arrive here. A new drop-down selection is routed by region: positions 0 and 1,
    * the MRU block from position 2, then the later entries by offset. A search-menu checkbox has
    * its action command invoked as in actionPerformed.
    */
   public void itemStateChanged(ItemEvent ie) {
      if (ie.getItemSelectable() == m_searchChoice) {
	      if (ie.getStateChange() == ItemEvent.SELECTED) {
			   int selectPos = m_searchChoice.getSelectedIndex();
			      
		      if (selectPos == m_selectedItem)
		         return;
			   
			   // Example with three MRU entries: positions 2 to 4 are MRU filters, 5 is the
			   // separator, 6 Wild Card, 7 Locked By and 8 Advanced Filter (offsets 0 to 3).
			   if (selectPos < MRU_MENU_START) {
			   	switch (selectPos) {
						case ALL_FILES_CHOICE : onSearchAllFiles(); break;
			   		case LOCKED_BY_CURRENT_CHOICE : onSearchLockedByCurrentUser(); break;
			   	}
			   } else if (selectPos >= MRU_MENU_START && selectPos < MRU_MENU_START + m_mruCount) {
                  switch(getMRUNumber(selectPos)) {
                     case MRU1 : onSearchMRU1(); break;
                     case MRU2 : onSearchMRU2(); break;
                     case MRU3 : onSearchMRU3(); break;
                     case MRU4 : onSearchMRU4(); break;
                  }
			   } else if (selectPos < MRU_MENU_START + m_mruCount + POST_MRU_COUNT) {
			      switch (selectPos - (MRU_MENU_START + m_mruCount)) {
						// Choosing the separator just snaps back to the previous filter.
						case SEPARATOR_CHOICE		: 
						   restoreChoiceSelection();
							break;
						case WILD_CARD_CHOICE	: onSearchWildcard(); break;
						case LOCKED_BY_CHOICE	: onSearchLockedBy(); break;
						case ADVANCED_FILTER_CHOICE	: onAdvancedFilter(); break;
					}
			   }
		      // Read after the handler, since dialogs and selectChoice may have moved the
		      // selection, e.g. to position 2 for a new MRU entry.
		      m_selectedItem = m_searchChoice.getSelectedIndex();
	      }
      } else if (ie.getItemSelectable() instanceof CheckboxMenuItem) {
			CheckboxMenuItem item = (CheckboxMenuItem)ie.getItemSelectable();
			VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
			// Only the recursive toggle may be unchecked; any other checked filter item is checked
			// again, so clicking it does not clear the active filter.
			if (ie.getStateChange() != ItemEvent.DESELECTED || item == menuBar.m_searchRecursivelyMenuItem.getMenuItem()) {
		      Method mthd = findMethod(item.getActionCommand());
		      if (mthd != null) {
			      try {
			         mthd.invoke(this, null);
							} catch (InvocationTargetException ex) {
			      		MsgProcessor.getMsgProcessor().showWithStack(ex.getTargetException(), MsgProcessor.ERROR);
							} catch (ThreadDeath ex) {
								throw ex;
							} catch (Throwable ex) {
			      		MsgProcessor.getMsgProcessor().showWithStack(ex, MsgProcessor.ERROR);
							}
					}
			} else {
				// stop de-selection of a selected CheckboxMenuItem!
				item.setState(true);
			}
		}
	}
   
	/**
	 * Keeps the recursive flag in step everywhere: menu checkbox, button tooltip, image and label,
	 * and the folder view.
	 */
	protected void updateRecursiveState() {
	
      VmGuiApp.getApp().getMenuBar().m_searchRecursivelyMenuItem.setState(m_recursive);

	   ((ToolButton)m_toolBarWidget).setToolTip(
	         m_recursive ? c_recursiveSearchTip : c_nonRecursiveSearchTip);
	   ((ToolButton)m_toolBarWidget).setImage(
	   	m_recursive ? c_toolbar_recursive_search: c_toolbar_nonrecursive_search);
	   ((ToolButton)m_toolBarWidget).setLabel(
	      m_recursive ? c_recursiveSearchTip: c_nonRecursiveSearchTip);
		((ToolButton)m_toolBarWidget).repaint();
	   PvcsApp.getApp().getMainView().getFolderView().setRecursive(m_recursive);
	}
	
	/**
	 * Moves the drop-down back to m_selectedItem without applying any filter.
	 */
	protected void restoreChoiceSelection() {
		m_searchChoice.select(m_selectedItem);
	}
	
	/**
	 * The offset p - 2 counts back from the newest slot, modulo 4. With m_mruFirst 2, positions 2,
	 * 3 and 4 give MRU3, MRU2 and MRU1. When the ring is full with m_mruFirst 1, position 5 gives
	 * slot 2, the oldest.
	 */
	protected int getMRUNumber(int a_selectPos) {
		// inverse of getMRUChoice .
	   int mappedNumber = ((MAX_MRU_COUNT - (a_selectPos - MRU_CHOICES_START) + m_mruFirst ) %
	   	MAX_MRU_COUNT) + MRU1;
	   return(mappedNumber);	
	}
	
	/**
	 * Slot s lies (m_mruFirst - s) mod 4 places below position 2; with m_mruFirst 2, MRU1 (slot 0)
	 * maps to position 4.
	 */
	protected int getMRUChoice(int a_mruNumber) {
		// a_mruNumber can be MRU1 to MRU4.
		int mappedChoice = ((MAX_MRU_COUNT - (a_mruNumber - MRU1) + m_mruFirst) % 
			MAX_MRU_COUNT) + MRU_CHOICES_START;
		return(mappedChoice);
	}
	
	/**
	 * Takes a ring slot from 0 to 3 and returns the menu item MRU1 to MRU4; any other value
	 * returns null.
	 */
	protected PvcsMenuItem getMRUMenuItem(int mruNum) {
		VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
		
		PvcsMenuItem menuItem = null;
		switch (mruNum + MRU1) {
			case MRU1 : menuItem = menuBar.m_searchMRU1MenuItem; break;
			case MRU2 : menuItem = menuBar.m_searchMRU2MenuItem; break;
			case MRU3 : menuItem = menuBar.m_searchMRU3MenuItem; break;
			case MRU4 : menuItem = menuBar.m_searchMRU4MenuItem; break;
		}
		return(menuItem);
	}
	
	/**
	 * Applies the filter first and changes nothing if that fails, returning false. On success the
	 * filter becomes the newest entry: a new slot while fewer than four exist, otherwise the
	 * oldest slot is overwritten. Its bottom drop-down entry and menu item are then removed. The
	 * entry is inserted at position 2 in both lists and selected.
	 */
	protected boolean addMRUChoice(FilterMRUInfo a_mruInfo) {
		boolean filterOk = execute(a_mruInfo);
		
		if (!filterOk) {
			return(false);
		}
		VmGuiMenuBar menuBar = VmGuiApp.getApp().getMenuBar();
		int tokenSeq;
		Vector menuItems = menuBar.m_searchSubMenu.getMenuItems();
		if (WhichOS.isWindows()) {
			m_searchChoice.setVisible(false);

			// Full ring: with m_mruFirst 1, bottom position 5 maps to slot 2, which is overwritten
			// and becomes the newest.
			if (m_mruCount == MAX_MRU_COUNT) {
				// reuse the oldest entry, which is the last MRU position.
				tokenSeq = getMRUNumber(MRU_CHOICES_START + m_mruCount - 1) - MRU1;
				FilterMRUInfo tokenInfo = (FilterMRUInfo)m_mruInfo.elementAt(tokenSeq);
				// The slot's existing object is overwritten in place, so the vector keeps exactly
				// one entry per slot.
				tokenInfo.copy(a_mruInfo);
	         m_searchChoice.remove(MRU_CHOICES_START + m_mruCount - 1);
	         menuItems.removeElementAt(MRU_CHOICES_START + m_mruCount - 1);
			} else {
				// Appending at index m_mruCount keeps slot number and vector index equal until the
				// ring fills.
				tokenSeq = m_mruCount++;
				m_mruInfo.addElement(a_mruInfo);
			}
			m_mruFirst = (byte)tokenSeq;
			
			fillSearchChoices(a_mruInfo);
	
		   selectChoice(MRU_CHOICES_START);
		   m_searchChoice.setVisible(true);
		} else {
			Vector choiceField = createNewChoiceField();
			if (m_mruCount == MAX_MRU_COUNT) {
				tokenSeq = getMRUNumber(MRU_CHOICES_START + m_mruCount - 1) - MRU1;
				FilterMRUInfo tokenInfo = (FilterMRUInfo)m_mruInfo.elementAt(tokenSeq);
				tokenInfo.copy(a_mruInfo);
	         choiceField.removeElementAt(MRU_CHOICES_START + m_mruCount - 1);
	         menuItems.removeElementAt(MRU_CHOICES_START + m_mruCount - 1);
			} else {
				tokenSeq = m_mruCount++;
				m_mruInfo.addElement(a_mruInfo);
			}
			m_mruFirst = (byte)tokenSeq;
			
			// m_selectedItem is set to position 2 first, so addChoices restores the selection onto
			// the new entry.
			choiceField.insertElementAt(getDisplayMRUChoice(a_mruInfo, /*toolbar*/true), MRU_CHOICES_START);
         m_selectedItem = MRU_CHOICES_START;
			addChoices(choiceField, /*restoreSelection*/true);
		}
      // The submenu's item vector uses the same MRU start index as the drop-down; the menu shows
      // the full text.
      PvcsMenuItem tokenMRUItem = getMRUMenuItem(m_mruFirst);
      tokenMRUItem.setDisplayName(getDisplayMRUChoice(a_mruInfo, /*toolbar*/false));      
		menuItems.insertElementAt(tokenMRUItem, MRU_CHOICES_START);
		menuBar.m_searchSubMenu.updateMenuItems(PvcsApp.getApp().getMenuBar().getMenuManager());
		// The newest slot always maps to position 2, so this checks its menu item and leaves the
		// drop-down there.
		setActiveSearch(MRU1 + m_mruFirst);
		return(true);
	}

	/**
	 * When the position is already selected, m_selectedItem is left untouched.
	 */
	protected void selectChoice(int a_selectPos) {
	   if (m_searchChoice.getSelectedIndex() != a_selectPos) {
		   m_selectedItem = a_selectPos;
		   m_searchChoice.select(a_selectPos);
	   }
	}

	/**
	 * Always returns true; the failing cases come from building the predicate, not from here. The
	 * tree view is refreshed only once the main frame is showing.
	 */
	protected boolean setFilter(PvcsEntityUnaryPredicate a_filter) {
		PvcsApp.getApp().getMainView().setFilter(a_filter);
		if (PvcsApp.getApp().isFrameShowing()) {
			PvcsApp.getApp().getMainView().getTreeView().refreshSelectedItems();
		}
		return(true);
	}
	
	/**
	 * Shortens a string with three dots if it does not fit inside the choice field.
	 */
	protected String chopString(String stringToChop) {
		return(chopString(stringToChop, stringToChop, /*tail*/null));
	}
		
	/**
	 * Shortens a string with three dots if it does not fit inside the choice field,
	 * keeping the options string at the end.
	 */
	protected String chopString(String a_stringToChop, String a_stringToChopMinusOptions, String a_optionsStr) {

		// Text that fits the budget is returned as is. Otherwise a prefix of
		// a_stringToChopMinusOptions is kept, the marker added and a_optionsStr appended whole.
		int stringWidth = m_fm.stringWidth(a_stringToChop);
		if (stringWidth <= CHOICE_INSIDE_WIDTH) {
			return(a_stringToChop);
		}
		
		int optionsWidth = (a_optionsStr == null) ? 0 : m_fm.stringWidth(a_optionsStr);
		int maxWidth = CHOICE_INSIDE_WIDTH - m_threeDotWidth - optionsWidth;
		// The first guess scales the length by the pixel ratio, then the loop drops one character
		// at a time until the prefix fits. E.g. 60 characters 420 pixels wide, no options: 60 *
		// 320 / 420 = 45. It is then trimmed to at most CHOICE_INSIDE_WIDTH minus the marker
		// width. The guess is capped one below the text length, so at least one character goes.
		int numCharsToKeep = a_stringToChop.length() * (CHOICE_WIDTH - optionsWidth) / stringWidth;
		if (numCharsToKeep >= a_stringToChopMinusOptions.length()) {
		   numCharsToKeep = a_stringToChopMinusOptions.length() - 1;
		}
		while (m_fm.stringWidth(a_stringToChopMinusOptions.substring(0, numCharsToKeep)) > maxWidth)
			numCharsToKeep--;
		StringBuffer chopped = new StringBuffer();
		chopped.append(a_stringToChopMinusOptions.substring(0, numCharsToKeep));
		chopped.append(THREE_DOT_STRING);
		if (a_optionsStr != null) {
		   chopped.append(a_optionsStr);
		}
		return(chopped.toString());
	}
	
	/**
	 * Copies the entries, then swaps in a replacement control from the toolbar and moves this
	 * object's listeners onto it. The caller edits the returned copy and passes it to addChoices
	 * to fill the new control.
	 */
	protected Vector createNewChoiceField() {
	   int itemCount = m_searchChoice.getItemCount();
		Vector choiceField = new Vector(itemCount);
		for (int i = 0; i < itemCount; i++) {
			choiceField.addElement(m_searchChoice.getItem(i));
		}

		m_searchChoice.removeFocusListener(this);
		m_searchChoice.removeItemListener(this);
		m_searchChoice = m_toolbar.replaceToolChoice(m_searchChoice, CHOICE_WIDTH, c_searchChoiceTip, false);
		m_searchChoice.addFocusListener(this);
		m_searchChoice.addItemListener(this);
		
		return(choiceField);
	}
	
	/**
	 * Appends in vector order; restoring selects m_selectedItem, which must still be a valid
	 * position.
	 */
	protected void addChoices(Vector a_choiceField, boolean a_restoreSelection) {
   	for (int i = 0; i < a_choiceField.size(); i++) {
   		m_searchChoice.add((String)a_choiceField.elementAt(i));
   	}		
   	if (a_restoreSelection)
   		restoreChoiceSelection();
	}
	
   /**
    * Enables or disables the drop-down together with the toolbar button when the pending state
    * differs, then lets the superclass finish.
    */
   public void setEnabledState() {
   	if (m_newEnabledState != m_isEnabledForToolbar) {
	   	m_isEnabledForToolbar = m_newEnabledState;
	   	m_toolBarWidget.checkState();
      	m_searchChoice.setEnabled(m_newEnabledState);
   	}
   	
   	super.setEnabledState();
  	}
	
	/**
	 * Focus on the drop-down only triggers the previous-owner notification; focusLost has no work.
	 */
	public void focusGained(FocusEvent e) {
		PvcsFocus.notifyPreviousFocusOwner();
	}
	
	public void focusLost(FocusEvent e) {
	}
	
	/**
	 * Builds the bracketed option flag string for the given search options.
	 * @param filterMRUInfo
	 * @return search MRU choice for toolbar
	 */
	private String getSearchOptionAttribute(FilterMRUInfo filterMRUInfo) {
	   SearchCmdOptions options = filterMRUInfo.getOptions();
	   StringBuffer buf = new StringBuffer();

	   buf.append("[");
	   // Two-name kinds show how files are compared, index "0" to "3" giving Rev, Mod, Mod/Cont
	   // and Cont. Single label and group kinds show Tip for "1" and NonTip for "2". Both then add
	   // Climb and NOT when those flags are "true".
	   if (filterMRUInfo.getOperationType() != VERSION_LABEL_CHOICE &&
	         filterMRUInfo.getOperationType() != PROMOTION_GROUP_CHOICE) {

	      String ss = options.getShowFileIndex();
	      if (ss.equals("0")) {
            buf.append(I18n.getStr(this, "REVISION_NUMBER", "Rev"));
	         buf.append(",");
	      }
	      if (ss.equals("1")) {
            buf.append(I18n.getStr(this, "MODIFICATION_TIME", "Mod"));
	         buf.append(",");
	      }
      
	      if (ss.equals("2")) {
            buf.append(I18n.getStr(this, "MODIFICATION_TIME_OR_REVISION_CONTENT", "Mod/Cont"));
	         buf.append(",");
	      }
	      if (ss.equals("3")) {
            buf.append(I18n.getStr(this, "REVISION_CONTENT", "Cont"));
	         buf.append(",");
	      }
      
	      ss = options.getClimbPromotionModel();
	      if (ss.equals("true")) {
            buf.append(I18n.getStr(this, "CLIMB_PROMOTION_MODEL", "Climb"));
	         buf.append(",");
	      }
      
	      ss = options.getNotMatchedFilter();
	      if (ss.equals("true")) { // reverse strings.
            buf.append(I18n.getStr(this, "REVERSE_FILTER", "NOT"));
	         buf.append(",");
	      }
	   } else {
	      String ss = options.getShowFileIndex();
	      if (ss.equals("1")) {
            buf.append(I18n.getStr(this, "AT_TIP", "Tip"));
	         buf.append(",");
	      }
	      if (ss.equals("2")) {
            buf.append(I18n.getStr(this, "NOT_AT_TIP", "NonTip"));
	         buf.append(",");
	      }
	      ss = options.getClimbPromotionModel();
	      if (ss.equals("true")) {
            buf.append(I18n.getStr(this, "CLIMB_PROMOTION_MODEL", "Climb"));
	         buf.append(",");
	      }
	      ss = options.getNotMatchedFilter();
	      if (ss.equals("true")) { // reverse strings.
            buf.append(I18n.getStr(this, "REVERSE_FILTER", "NOT"));
	         buf.append(",");
	      }
	   }
	   // Each flag carries a trailing comma; the last one is cut and the bracket closed, so
	   // "[Tip,NOT," becomes "[Tip,NOT]". With no flags only "[" is present and the result is
	   // empty.
	   String ss = buf.toString();
	   String result;
	   if (ss.length() == 1) {
	      result = "";
	   } else {
	      // Search for the last comma to strip.
	      int stripIdx = ss.lastIndexOf(",");
	      String newss = ss;
	      if (stripIdx > 0) {
	         newss = newss.substring(0, stripIdx).trim();
	      }
	      result = newss + "]";
	   }
	   return result;
	}
	
	/**
    * Turns a "$$$$" delimited filter name with multiple parameters into a comma separated one.
    */
	private String getFilterDisplayName(FilterMRUInfo filterMRUInfo) {
      String name = filterMRUInfo.getName();
      String filterName = "";
      // StringTokenizer treats each character of "$$$$" as a delimiter and skips empty tokens, so
      // any run of '$' separates names: "Label 'a$$$$b'" becomes "Label 'a,b'".
      StringTokenizer st = new StringTokenizer(name, "$$$$");
      while (st.hasMoreElements()) {
         String element = st.nextToken();
         filterName += (element + ",");
      }
      if (filterName.length() > 0) {
         int index = filterName.lastIndexOf(",");
         if (index != -1)
            filterName = filterName.substring(0, index);
      }
      return filterName;
	}
	
	/**
	 * Label and group kinds get a space and the option brackets as a tail; for the toolbar the
	 * name is chopped while the tail stays whole. Other kinds show just the name, chopped for the
	 * toolbar. The menu always gets the full text.
	 */
	private String getDisplayMRUChoice(FilterMRUInfo tokenInfo, boolean a_toolbar) {
	   String displayName = getFilterDisplayName(tokenInfo);
	   switch (tokenInfo.getOperationType()) {
	   	case VERSION_LABEL_CHOICE :
	   	case PROMOTION_GROUP_CHOICE :
	   	case TWO_VERSION_LABEL_CHOICE :
	   	case TWO_PROMOTION_GROUP_CHOICE :
	   	case VERSION_LABEL_PROMOTION_GROUP_CHOICE :
            String tail = " " + getSearchOptionAttribute(tokenInfo);
            if (a_toolbar) {
               return(chopString(displayName + tail, displayName, tail));
            } else {
	            return(displayName + tail);
            }
	   	default :
	   	   if (a_toolbar) {
	   	      displayName = chopString(displayName);
	   	   }
	   	   return(displayName);
	   }
	}

	private void fillSearchChoices(FilterMRUInfo a_tokenInfo) {
	
      String displayName = getDisplayMRUChoice(a_tokenInfo, /*toolbar*/true);
	      
	   // Position 2 is the top of the MRU block, so each insert pushes older entries down.
	   m_searchChoice.insert(displayName, /*index*/MRU_CHOICES_START - 0);
	}
	
	/**
	 * Setting values PvcsConst.COMMA, COLON and SEMICOLON select comma, colon and semicolon. Any
	 * other value gives a comma.
	 */
	public static String getDelimiter() {
		String delimiter = "";
		int itemIdx = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(
		   SuiteGuiSettingsCmdOptions.DELIMITER);
		// getOptionsSearchString accepts all three characters, so text joined with any of them is
		// stored the same way.
		switch (itemIdx) {
			case PvcsConst.COMMA : delimiter = ","; break;
			case PvcsConst.COLON : delimiter = ":"; break;
			case PvcsConst.SEMICOLON : delimiter = ";"; break;
			default : delimiter = ","; break;
		}
		return delimiter;
	}

}
