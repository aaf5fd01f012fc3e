/*
 * Keeps one user's file-filter menu and the filter predicate that the current menu choice builds.
 * The menu has two fixed rows, then up to four most-recently-used filters (newest first), then a
 * separator and three dialog rows. The MRU filters live in a four-slot ring whose newest slot is
 * m_mruFirst, and getMRUNumber and getMRUChoice convert between menu rows and MRU numbers 20–23. A
 * perform* call wraps dialog input in a FilterMRUInfo, and execute builds its predicate through an
 * onSearch* method; only on success is the entry added to the ring and the menu. Every selection
 * goes through selectChoice, which writes the MRU list and current choice back to the settings of
 * the user set by setActiveUserId.
 */
package pvcs.vm.servlet;

import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.html.HtmlString;
import pvcs.i18n.I18n;
import pvcs.suite.FilterMRUInfo;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.SearchWildcardCmdOptions;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.DelimitedStringList;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.StringUtil;
import pvcs.vm.FileWildcardFilterPredicate;
import pvcs.vm.LabelFilterPredicate;
import pvcs.vm.LockerFilterPredicate;
import pvcs.vm.PromoGroupFilterPredicate;
import pvcs.vm.TwoPromotionGroupFilterPredicate;
import pvcs.vm.TwoVersionLabelFilterPredicate;
import pvcs.vm.VersionLabelPromotionGroupFilterPredicate;
import pvcs.vm.VmUserSettingsCmdOptions;

public class VmFileFilter {

	////////////////
	//
	// Search Choice List Constants
	//
	////////////////
	static final byte			ALL_FILES_CHOICE = 0;
	static final byte			LOCKED_BY_CURRENT_CHOICE = 1;
	/**
	 * Rows 0 and 1 are fixed, and MRU_MENU_START (2) is where each new MRU row is inserted. Each
	 * insert pushes the separator and dialog rows down by one.
	 */
	static final byte			MRU_MENU_START = ALL_FILES_CHOICE + 2;
	static final byte			MRU_CHOICES_START = MRU_MENU_START;
	static final byte			MAX_MRU_COUNT = 4;
	/**
	 * MRU numbers 20–23 name ring slots 0–3 (slot = number - MRU1). They are also the values
	 * stored as CURRENT_FILTER, and they stay apart from menu rows so loadMRUList can tell them
	 * from rows 0 and 1.
	 */
	static final byte			MRU1 = 20;
	static final byte			MRU2 = MRU1 + 1;
	static final byte			MRU3 = MRU1 + 2;
	static final byte			MRU4 = MRU1 + 3;
	/**
	 * Counts the rows after the MRU block for setSelectedIndex's range check. The offsets below
	 * also serve as FilterMRUInfo operation types. init builds four rows there: separator, Wild
	 * Card, Locked By and Advanced Filter.
	 */
	static final byte			POST_MRU_COUNT = 1 + 5;
	static final byte			SEPARATOR_CHOICE = 0;
	static final byte			WILD_CARD_CHOICE = 1;
	static final byte			LOCKED_BY_CHOICE = 2;
	static final byte			VERSION_LABEL_CHOICE = 3;
	static final byte			PROMOTION_GROUP_CHOICE = 4;
	static final byte			TWO_VERSION_LABEL_CHOICE = 7;
	static final byte			TWO_PROMOTION_GROUP_CHOICE = 8;
	static final byte			VERSION_LABEL_PROMOTION_GROUP_CHOICE = 9;

	static final int			NUMBER_OF_DASHES = 10;

	/**
	 * Longest menu label kept whole; chopString shortens longer ones.
	 */
	static final int			CHOICE_MAX_LENGTH = 43;

	/**
	 * The class object is loaded by name and cached in vmFileFilterClass during static
	 * initialization. That field has no initializer of its own, so this assignment is not reset
	 * when its declaration is reached later.
	 */
	static final String			c_searchChoiceTip = I18n.getStr(
									(VmFileFilter.vmFileFilterClass == null) 
										? (VmFileFilter.vmFileFilterClass = loadClass("pvcs.vm.servlet.VmFileFilter"))
										: VmFileFilter.vmFileFilterClass,
									"SEARCH_CHOICE_TOOLTIP", "Current File Filter");

	
	// jsp list
	public static final String NO_DIALOG_REQUIRED  = "NO_DIALOG_REQUIRED";
	/**
	 * Page names that getJspList returns for menu rows.
	 */
	public static final String WILDCARD_DIALOG = "filterwildcard";
	public static final String LOCKED_BY_DIALOG = "filterlockedby";
	public static final String VERSION_LABEL_DIALOG = "filterversionlabel";
	public static final String PROMOTION_GROUP_DIALOG = "filterpromotiongroup";
	public static final String ADVANCED_FILTER_DIALOG = "advancedfilter";
	public static final String TWO_VERSION_LABELS_FILTER = "filterbytwoversionlabels";
	public static final String TWO_PROMOTION_GROUPS_FILTER = "filterbytwopromotiongroups";
	public static final String VERSION_LABEL_PROMOTION_GROUP_FILTER = "filterbyversionlabelpromotiongroup";
	
	
	// Data Members

	protected int				m_selectedItem = ALL_FILES_CHOICE;
	/**
	 * Number of MRU rows in the menu, which is also the number of filled slots in m_mruInfo, from
	 * 0 to MAX_MRU_COUNT.
	 */
	protected byte				m_mruCount = 0;
	/**
	 * Ring slot of the newest MRU entry, shown at row MRU_MENU_START. It becomes -1 after an empty
	 * list is loaded, and the next add replaces it.
	 */
	protected byte				m_mruFirst = 0;
	/**
	 * Ring of FilterMRUInfo slots. It grows by append until full; after that, the oldest slot's
	 * object is overwritten in place by copy.
	 */
	protected Vector 			m_mruInfo = new Vector(MAX_MRU_COUNT);
	protected String			m_userId = "";
	/**
	 * Menu labels in display order. Positions here are the row numbers used by m_selectedItem,
	 * setSelectedIndex and getJspList.
	 */
	protected Vector			m_searchChoices;
	/**
	 * Predicate for the current choice; null is what All Files sets.
	 */
	protected PvcsEntityUnaryPredicate	m_filter;

	// Cached class object used for the tooltip lookup
	static Class				vmFileFilterClass;
	
	public VmFileFilter() {
		init();
	}

	/**
	 * Copies the labels into a new array in menu order.
	 */
	public String[] getChoiceList() {
		String[] stringList = new String[m_searchChoices.size()];
		for (int i = 0; i < m_searchChoices.size(); i++) {
			stringList[i] = (String)m_searchChoices.elementAt(i);
		}
		return stringList;
	}
	
	/**
	 * Returns one entry per menu row. The loop fills rows up to size-3, and then the last three
	 * rows get their dialog names. With no MRU entries (six rows), rows 3, 4 and 5 get the
	 * wildcard, locked-by and advanced-filter pages.
	 */
	public String[] getJspList(){
		String[] stringList = new String[m_searchChoices.size()];
		
		/* Only the last three choices open a dialog; all others need none. */
		
		for (int i = 0; i < m_searchChoices.size()-2; i++) {
			stringList[i] = NO_DIALOG_REQUIRED;
		}
		
		//Wild Card...
		stringList[m_searchChoices.size()-3] = WILDCARD_DIALOG;
		
		// Locked By...
		stringList[m_searchChoices.size()-2] = LOCKED_BY_DIALOG;
		
		//Advanced Filter...
		stringList[m_searchChoices.size()-1] = ADVANCED_FILTER_DIALOG;
		
		return stringList;
				
	}

	public PvcsEntityUnaryPredicate getFilter() {
		return m_filter;
	}

	public int getSelectedItem() {
		return m_selectedItem;
	}
	
	/**
	 * Maps a menu row to an action by range: rows 0–1 are fixed, the next m_mruCount rows are MRU
	 * entries, and the rows after those are compared by their offset from the end of the MRU
	 * block. Example with two MRU entries: row 3 is an MRU row, and row 5 gives offset 5-(2+2)=1,
	 * the Wild Card row. Re-selecting the current row does nothing.
	 */
	public void setSelectedIndex(int index) {
		if (index == m_selectedItem) {
			return;
		}
		
		if (index < MRU_MENU_START) {
			switch (index) {
				case ALL_FILES_CHOICE:
					onSearchAllFiles();
					break;
				case LOCKED_BY_CURRENT_CHOICE:
					onSearchLockedByCurrentUser();
					break;
				default:
					break;
			}
		} else if (index < MRU_MENU_START + m_mruCount) {
			switch (getMRUNumber(index)) {
				case MRU1:
					onSearchMRU1();
					break;
				case MRU2:
					onSearchMRU2();
					break;
				case MRU3:
					onSearchMRU3();
					break;
				case MRU4:
					onSearchMRU4();
					break;
				default:
					break;
			}
		} else if (index < MRU_MENU_START + m_mruCount + POST_MRU_COUNT) {
			// Rows after the MRU block only print a message here; they change neither the
			// selection nor the filter.
			switch (index - (MRU_MENU_START + m_mruCount)) {
				case WILD_CARD_CHOICE:
					System.out.println("Should not be here.  The filterwildcard.jsp should have handled this!");
					break;
				case LOCKED_BY_CHOICE:
	 				System.out.println("Should not be here.  The filterlockedby.jsp should have handled this!");
					break;
				case VERSION_LABEL_CHOICE:
	 				System.out.println("Should not be here.  The filterversionlabel.jsp should have handled this!");
	 				break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets the user whose settings back the menu, relabels row 1 with that id and reloads the MRU
	 * list. A repeated id returns before the lock is taken. An empty id is stored but leaves the
	 * labels and MRU rows as they were.
	 */
	public void setActiveUserId(String id) {
		
		// Check for duplicate call
		if (m_userId.equals(id)) {
			return;
		}

		synchronized (this) {
			m_userId = id;
			
			if (m_userId.length() == 0) {
				return;
			}
			
			// The id is HTML-encoded before it goes into the label, and the label is then chopped
			// to fit the menu.
			String translatedString = I18n.getStr(this, "LOCKED_BY_CURRENT_FILTER_CHOICE",
				"Locked by ''{0}''", HtmlString.encode(m_userId));

			// Show the current user in the second choice
			m_searchChoices.setElementAt(chopString(translatedString), LOCKED_BY_CURRENT_CHOICE);

			loadMRUList();
		}
	}
	
	/**
	 * Replaces the MRU rows with the user's saved list and reapplies the saved current filter.
	 */
	public void loadMRUList() {
		// Clean up old MRU list entries first
		if (m_mruCount > 0) {
			// Each removal at MRU_CHOICES_START drops the current top MRU row. The post-decrement
			// leaves the count at -1, so it is reset to 0 afterwards.
			while (m_mruCount-- > 0) {
				m_searchChoices.removeElementAt(MRU_CHOICES_START);
			}
			m_mruCount = 0;
		}

		VmUserSettingsCmdOptions vo = VmUserOptions.getVmUserSettingsCmdOptions(m_userId);

		// Copy MRU filters from the user settings
		Vector settings = (Vector)vo.getSettings().getEntry(VmUserSettingsCmdOptions.MOST_RECENTLY_USED_FILTERS);

		// Saved entries are oldest first, so they fill slots 0..n-1 in that order and the last
		// slot is the newest. Inserting each one at the top of the menu puts the newest row first.
		m_mruInfo = (Vector)settings.clone();
		m_mruFirst = (byte)(m_mruInfo.size() - 1);

		for (int i = 0; i < m_mruInfo.size(); i++) {
			m_mruCount++;
			fillSearchChoices((FilterMRUInfo)m_mruInfo.elementAt(i));
		}

		// CURRENT_FILTER holds either row 0 or 1 or an MRU number 20–23. Any other value selects
		// nothing and leaves m_filter unchanged.
		int selectedItem = vo.getSettings().getIntEntry(VmUserSettingsCmdOptions.CURRENT_FILTER);

		switch (selectedItem) {
			case ALL_FILES_CHOICE:
				onSearchAllFiles();
				break;
			case LOCKED_BY_CURRENT_CHOICE:
				onSearchLockedByCurrentUser();
				break;
			case MRU1:
			case MRU2:
			case MRU3:
			case MRU4:
				// Selecting the row saves the settings again; the filter itself is then rebuilt
				// from the slot.
				setActiveSearch(selectedItem);
				performMRUSearch(selectedItem);
				break;
			default:
				break;
		}
	}

	public void saveMRUList() {
		Vector settings = new Vector(m_mruInfo.size());
		// start is one past the newest slot, moved back by the number of free slots, so reading
		// m_mruCount slots mod 4 ends at m_mruFirst. Example: 4 entries with newest slot 1 give
		// start=1+4-4+1=2 and read slots 2,3,0,1. 2 entries with newest slot 1 give start=4 and
		// read slots 0,1.
		int start = m_mruFirst + MAX_MRU_COUNT - m_mruCount + 1;

		for (int i = start; i < start + m_mruCount; i++) {
			int j = i % MAX_MRU_COUNT;
			settings.addElement(m_mruInfo.elementAt(j));
		}

		VmUserSettingsCmdOptions vo = VmUserOptions.getVmUserSettingsCmdOptions(m_userId);
		vo.getSettings().replaceEntry(VmUserSettingsCmdOptions.MOST_RECENTLY_USED_FILTERS, settings);

		int index = m_selectedItem;

		// A menu index inside the MRU block moves as entries are added, so it is stored as the
		// MRU number that row will have once the saved list is reloaded.
		if (index >= MRU_CHOICES_START  &&  index < MRU_CHOICES_START + m_mruCount) {
			// Example: with 4 entries and row 2 selected, this gives 20+4-1-0=23. After reload,
			// slot 3 is the newest and maps back to row 2.
			index = MRU1 + m_mruCount - 1 - (index - MRU_CHOICES_START);
		}

		vo.getSettings().replaceEntry(VmUserSettingsCmdOptions.CURRENT_FILTER, new Integer(index));
		vo.save();
		VmUserOptions.persistOptions(m_userId);
	}

	/**
	 * Builds the six base rows. setActiveUserId replaces the row 1 label for each user, and rows
	 * from 2 on shift down as MRU rows are inserted.
	 */
	public void init() {
		m_searchChoices = new Vector();

		m_searchChoices.addElement(I18n.getStr(this, "ALL_FILES_FILTER_CHOICE", "All Files"));
		m_searchChoices.addElement(I18n.getStr(this, "LOCKED_BY_CURRENT_GENERIC_FILTER_CHOICE", "Locked by ''''"));

		StringBuffer buffer = new StringBuffer();
		// The separator row is NUMBER_OF_DASHES hyphens.
		for (int i=0; i<NUMBER_OF_DASHES; i++) {
			buffer.append('-');
		}
		m_searchChoices.addElement(buffer.toString());

		m_searchChoices.addElement(I18n.getStr(this, "WILD_CARD_FILTER_CHOICE", "Wild Card..."));
		m_searchChoices.addElement(I18n.getStr(this, "LOCKED_BY_FILTER_CHOICE", "Locked By..."));
		m_searchChoices.addElement(I18n.getStr(this, "ADVANCE_FILTER_CHOICE", "Advanced Filter..."));
	}

	/**
	 * Builds and sets the predicate for an entry according to its operation type and reports
	 * success. An unknown type returns false and sets nothing. Only the wildcard case needs the
	 * wildcard options subtype, hence the cast.
	 */
	protected boolean execute(FilterMRUInfo fmi) {
		boolean retval;
		
		switch (fmi.getOperationType()) {
			case WILD_CARD_CHOICE:
				retval = onSearchWildcard((SearchWildcardCmdOptions)fmi.getOptions());
				break;
			case LOCKED_BY_CHOICE:
				retval = onSearchLockedBy(fmi.getOptions());
				break;
			case VERSION_LABEL_CHOICE:
				retval = onSearchVersionLabel(fmi.getOptions());
				break;
			case PROMOTION_GROUP_CHOICE:
				retval = onSearchPromotionGroup(fmi.getOptions());
				break;
			case TWO_VERSION_LABEL_CHOICE:
				retval = onSearchTwoVersionLabel(fmi.getOptions());
				break;
			case TWO_PROMOTION_GROUP_CHOICE:
				retval = onSearchTwoPromotionGroup(fmi.getOptions());
				break;
			case VERSION_LABEL_PROMOTION_GROUP_CHOICE:
				retval = onSearchVersionLabelPromotionGroup(fmi.getOptions());
				break;
			default:
				retval = false;
				break;
		}
		
		return retval;
	}

	/**
	 * Accepts either an MRU number (20–23), which is converted to its current menu row, or a menu
	 * row, which is used as is.
	 */
	public void setActiveSearch(int searchNumber) {
		boolean isMru =  (searchNumber >= MRU1 && searchNumber <= MRU4);
		
		int choice = (isMru) ? getMRUChoice(searchNumber) : searchNumber;

		selectChoice(choice);
	}

	/**
	 * mruNumber - MRU1 is the ring slot, and it must be below m_mruInfo.size().
	 */
	public boolean performMRUSearch(int mruNumber) {
		return execute((FilterMRUInfo) m_mruInfo.elementAt(mruNumber - MRU1));
	}

	
	/**
	 * The label shows the HTML-encoded pattern, and the entry is kept only if the predicate can be
	 * built from it.
	 */
	public boolean performSearchWildcard(SearchWildcardCmdOptions opts) {
		String xString = I18n.getStr(this, "WILD_CARD_FILTER_MRU", "Wild Card ''{0}''", HtmlString.encode(opts.getSearchString()));

		return addMRUChoice(new FilterMRUInfo(xString, WILD_CARD_CHOICE, opts));
	}

	/**
	 * A pattern rejected with IllegalRegularExprException returns false and leaves the previous
	 * filter in place.
	 */
	public boolean onSearchWildcard(SearchWildcardCmdOptions opts) {

		boolean retval;

		try {
			setFilter(new FileWildcardFilterPredicate(opts.getSearchString(), opts.getIgnoreCase()));
			retval = true;
		} catch (IllegalRegularExprException e) {
			retval = false;
		}

		return retval;
	}

	/**
	 * Swaps each comma, colon and semicolon for the "$$$$" marker, so a name list typed with any
	 * of these separators is stored one way. The onSearch methods turn the marker back into commas
	 * before splitting. Example: "a;b" becomes "a$$$$b", and later "a,b".
	 */
	private static String getOptionsSearchString(SearchCmdOptions optionsIn) {
		String searchString = optionsIn.getSearchString();
		if (searchString.indexOf(",") != -1){
			searchString = StringUtil.replaceAll(searchString , ",", "$$$$");
		}
		if (searchString.indexOf(":") != -1){
			searchString = StringUtil.replaceAll(searchString , ":", "$$$$");
		}
		if (searchString.indexOf(";") != -1){
			searchString = StringUtil.replaceAll(searchString , ";", "$$$$");
		}
		return searchString;
	}
	

	/**
	 * A name equal to the current user id reuses fixed row 1 instead of adding an MRU entry.
	 * Otherwise the options are changed in place, so the stored entry keeps the marker form of the
	 * names.
	 */
	public boolean performSearchLockedBy(SearchCmdOptions options) {

		if (options.getSearchString().equals(m_userId)) {
			return onSearchLockedByCurrentUser();
		}

		String searchString = getOptionsSearchString(options);
		options.setSearchString(searchString);
		
		return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "LOCKED_BY_FILTER_MRU", "Locked By ''{0}''", HtmlString.encode(searchString)), 
				LOCKED_BY_CHOICE, options));	
	}

	/**
	 * As with locked-by, the caller's options are given the marker form before being stored.
	 */
	public boolean performSearchVersionLabel(SearchCmdOptions options) {
		String searchString = getOptionsSearchString(options);
		options.setSearchString(searchString);
		
		return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "VERSION_LABEL_FILTER_MRU", "Label ''{0}''", HtmlString.encode(searchString)),
				VERSION_LABEL_CHOICE, options));
	}

	public boolean performSearchPromotionGroup(SearchCmdOptions options) {
		String searchString = getOptionsSearchString(options);
		options.setSearchString(searchString);

		 return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "PROMOTION_GROUP_FILTER_MRU", "Group ''{0}''", HtmlString.encode(searchString)), 
			 					PROMOTION_GROUP_CHOICE, options));
	}
	
	/**
	 * Both names are HTML-encoded for the label, and the options are stored as given.
	 * searchStrings must hold at least two entries.
	 */
	public boolean performSearchByTwoVersionLabels(SearchCmdOptions options) {

		String[] searchStrings = options.getSearchStrings();

		String[] args = {HtmlString.encode(searchStrings[0]), HtmlString.encode(searchStrings[1])};
		return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "TWO_VERSION_LABEL_FILTER_MRU", "Two Labels ''{0}'',''{1}''", args),
				TWO_VERSION_LABEL_CHOICE, options));
	}

	public boolean performSearchByTwoPromotionGroups(SearchCmdOptions options) {

		String[] searchStrings = options.getSearchStrings();
		

		String[] args = {HtmlString.encode(searchStrings[0]), HtmlString.encode(searchStrings[1])};
         return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "TWO_PROMOTION_GROUP_FILTER_MRU", "Two Groups ''{0}'',''{1}''", args), 
				TWO_PROMOTION_GROUP_CHOICE, options));
	}
	
	public boolean performSearchByVersionLabelPromotionGroup(SearchCmdOptions options) {

		String[] searchStrings = options.getSearchStrings();		

		String[] args = {HtmlString.encode(searchStrings[0]), HtmlString.encode(searchStrings[1])}; 

		return addMRUChoice(new FilterMRUInfo(I18n.getStr(this, "VERSION_LABEL_PROMOTION_GROUP_FILTER_MRU", "Label Group ''{0}'',''{1}''", args), 
				VERSION_LABEL_PROMOTION_GROUP_CHOICE, options));
	}
	
	/**
	 * Names come from the single search string with its markers turned back into commas. When that
	 * string is null, they come from the first two search strings joined by a comma if both are
	 * set, and otherwise from an empty string. A single name uses the single-name predicate; any
	 * other count uses the list form.
	 */
	public boolean onSearchLockedBy(SearchCmdOptions options) 
	{

		String lockerString = "";
		
		if (options.getSearchString() == null) {
			if (options.getSearchStrings() != null && options.getSearchStrings()[0] != null 
				&& options.getSearchStrings()[1] != null) {
								
				lockerString = new StringBuffer().append(options.getSearchStrings()[0]).
							   append(",").
							   append(options.getSearchStrings()[1]).toString();
			}
			
		} else {
			lockerString = StringUtil.replaceAll(options.getSearchString(), "$$$$", ",");
		}
		
		Vector ownerNames = new DelimitedStringList(lockerString, ",").toStringVector();
		
		LockerFilterPredicate filter;
		
		if (ownerNames.size() == 1) {
			filter = new LockerFilterPredicate((String)ownerNames.elementAt(0));
		} else {
			filter = new LockerFilterPredicate(ownerNames);
		}

		return setFilter(filter);
	}

	/**
	 * Same name handling as onSearchLockedBy; the predicate also receives the show-file index and
	 * the not-matched flag.
	 */
	public boolean onSearchVersionLabel(SearchCmdOptions options) {
		
		String labelNames = "";
		if (options.getSearchString() == null) {
			if (options.getSearchStrings() != null && options.getSearchStrings()[0] != null 
				&& options.getSearchStrings()[1] != null) {
								
				labelNames = new StringBuffer().append(options.getSearchStrings()[0]).
							 append(",").
							 append(options.getSearchStrings()[1]).toString();
			}
			
		} else {
			labelNames = StringUtil.replaceAll(options.getSearchString(), "$$$$", ",");
		}
		
		Vector labels = new DelimitedStringList(labelNames, ",").toStringVector();

		LabelFilterPredicate filter;

		if (labels.size() == 1) {
			filter = new LabelFilterPredicate((String)labels.elementAt(0), options.getShowFileIndex(), options.getNotMatchedFilter());
		} else {
			filter = new LabelFilterPredicate(labels, options.getShowFileIndex(), options.getNotMatchedFilter());
		}
		
		return setFilter(filter);
	
	}

	/**
	 * Same as onSearchVersionLabel, plus the climb-promotion-model option.
	 */
	public boolean onSearchPromotionGroup(SearchCmdOptions options) {

		String groupNames = "";
		
		if (options.getSearchString() == null) {
			if (options.getSearchStrings() != null && options.getSearchStrings()[0] != null 
				&& options.getSearchStrings()[1] != null) {
								
				groupNames = new StringBuffer().append(options.getSearchStrings()[0]).
							 append(",").
							 append(options.getSearchStrings()[1]).toString();
			}
			
		} else {
			groupNames = StringUtil.replaceAll(options.getSearchString(), "$$$$", ",");
		}
		
		Vector groups = new DelimitedStringList(groupNames, ",").toStringVector();

		PromoGroupFilterPredicate filter;
		if (groups.size() == 1) {
			filter = new PromoGroupFilterPredicate((String)groups.elementAt(0), options.getShowFileIndex(), options.getNotMatchedFilter(),options.getClimbPromotionModel());
		} else {
			filter = new PromoGroupFilterPredicate(groups, options.getShowFileIndex(), options.getNotMatchedFilter(),options.getClimbPromotionModel());
		}
		
		return setFilter(filter);
		
		
	}
	/**
	 * Uses the first two search strings directly, with no marker handling.
	 */
	public boolean onSearchTwoVersionLabel(SearchCmdOptions options)
	{
		String opString[] = options.getSearchStrings();
		String version = options.getShowFileIndex();
		String reverse = options.getNotMatchedFilter();

		return setFilter(new TwoVersionLabelFilterPredicate(opString[0],opString[1],version,reverse));

	}

	public boolean onSearchTwoPromotionGroup(SearchCmdOptions options)
	{
		String opString[] = options.getSearchStrings();
		String version = options.getShowFileIndex();
		String reverse = options.getNotMatchedFilter();

		return setFilter(new TwoPromotionGroupFilterPredicate(opString[0],opString[1],version,reverse));

	}

	public boolean onSearchVersionLabelPromotionGroup(SearchCmdOptions options)
	{
		String opString[] = options.getSearchStrings();
		String labelName = opString[0];
		String groupName = opString[1];
		String version = options.getShowFileIndex();
		String reverse = options.getNotMatchedFilter();
		String climb = options.getClimbPromotionModel();
		return setFilter(new VersionLabelPromotionGroupFilterPredicate(labelName,groupName,version,reverse,climb));

	
	}	
	public void onSearchAllFiles() {
		setActiveSearch(ALL_FILES_CHOICE);
		setFilter(null);
	}

	/**
	 * Row 1 is selected even when there is no user id; in that case false is returned and the
	 * filter is left unchanged.
	 */
	public boolean onSearchLockedByCurrentUser() {
		setActiveSearch(LOCKED_BY_CURRENT_CHOICE);

		if (m_userId != null && m_userId.length() > 0) {

			return onSearchLockedBy(new SearchCmdOptions(m_userId));
		}

		return false;
	}

	/**
	 * Each MRU handler selects the slot's menu row, which saves the settings, and then rebuilds
	 * the slot's filter.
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

	/**
	 * Row MRU_MENU_START shows the newest slot, and each row below it is one slot older, wrapping
	 * mod 4. Example: with newest slot 1, row 3 gives (4-1+1)%4=0, which is MRU1.
	 */
	protected int getMRUNumber(int menuChoice)	// menu index -> MRU number
	{
		int mruNumber = (MAX_MRU_COUNT - (menuChoice - MRU_MENU_START) + m_mruFirst)% MAX_MRU_COUNT;
		return (mruNumber + MRU1);
	}

	/**
	 * Inverse of getMRUNumber. Example: with newest slot 1, MRU1 gives (4-0+1)%4=1, which is row
	 * 3.
	 */
	protected int getMRUChoice(int mruNum)	// MRU number -> menu index
	{
		int choice = (MAX_MRU_COUNT - (mruNum - MRU1) + m_mruFirst)% MAX_MRU_COUNT;
		return (choice + MRU_MENU_START);
	}

	protected boolean addMRUChoice(FilterMRUInfo fmi) {

		if (!execute(fmi)) {
			return false;
		}

		int element;
		
		// When the ring is full, the oldest slot is the one shown on row MRU_MENU_START+3. Its
		// object takes the new data by copy, and that row is removed. Example: with newest slot 1,
		// this is slot (4-3+1)%4=2.
		if (m_mruCount == MAX_MRU_COUNT) {
			element = getMRUNumber(MRU_MENU_START + 3) - MRU1;
			((FilterMRUInfo)m_mruInfo.elementAt(element)).copy(fmi);
			m_searchChoices.removeElementAt(MRU_MENU_START + 3);
		} else {
			// When the ring is not full, slots fill in order, so the new slot number is the old
			// count.
			element = m_mruCount++;
			m_mruInfo.addElement(fmi);
		}
		
		// The new entry becomes the newest, so it is inserted at the top MRU row and selected
		// there, which also saves the list.
		m_mruFirst = (byte)element;

		fillSearchChoices(fmi);

		setActiveSearch(m_mruFirst + MRU1);
		return true;
	}

	/**
	 * Every call saves the MRU list and current choice, even when the row is unchanged.
	 */
	protected void selectChoice(int choice) {
		if (m_selectedItem != choice) {
			m_selectedItem = choice;
		}

		saveMRUList();
	}

	/**
	 * Returns true unconditionally, so callers that return its result report true whenever a
	 * predicate was built.
	 */
	protected boolean setFilter(PvcsEntityUnaryPredicate filter) {
		// Store the filter predicate to apply.
		m_filter = filter;
		return true;
	}

	/**
	 * Labels over CHOICE_MAX_LENGTH keep their first 42 characters followed by "...'", so a
	 * 50-character label becomes 46 characters.
	 */
	protected String chopString(String string) {
		if (string.length() <= CHOICE_MAX_LENGTH) {
			return string;
		}
		int stringLen = CHOICE_MAX_LENGTH - 1;
		return (new StringBuffer(string.substring(0, stringLen)).append("...'").toString());
	}
	
	/**
	 * Builds a bracketed option suffix such as "[Tip,NOT]". Single label and single group entries
	 * map show-file index 1 and 2 to Tip and NonTip; the other types map 0–3 to Rev, Mod, Mod/Cont
	 * and Cont. The show-file index, climb and not-matched values are compared with equals, so
	 * each must be non-null.
	 */
	private String getSearchOptionAttribute(FilterMRUInfo fmi)
	{
		SearchCmdOptions options = fmi.getOptions();

		StringBuffer optionString = new StringBuffer();
		optionString.append("[");
		if ((fmi.getOperationType() != VERSION_LABEL_CHOICE) && (fmi.getOperationType() != PROMOTION_GROUP_CHOICE))
		{
			
			// not label and group filter
			String version = options.getShowFileIndex();
			if (version.equals("0"))
			{
				optionString.append(I18n.getStr(this,"REVISION_NUMBER","Rev")).append(",");
			}	
			if (version.equals("1"))
			{
				optionString.append(I18n.getStr(this,"MODIFICATION_TIME","Mod")).append(",");
			}	
			if (version.equals("2"))
			{
				optionString.append(I18n.getStr(this,"MODIFICATION_TIME_OR_REVISION_CONTENT","Mod/Cont")).append(",");
			}
			if (version.equals("3"))
			{
				optionString.append(I18n.getStr(this,"REVISION_CONTENT","Cont")).append(",");
			}	
			String climb = options.getClimbPromotionModel();
			if (climb.equals("true"))
			{
				optionString.append(I18n.getStr(this,"CLIMB_PROMOTION_MODEL","Climb")).append(",");
			}
			String reverse = options.getNotMatchedFilter();
			if (reverse.equals("true"))
			{
				optionString.append(I18n.getStr(this,"REVERSE_FILTER","NOT")).append(",");
			}	
		}
		else
		{
			// label or group filter
			String version = options.getShowFileIndex();
			if (version.equals("1"))
			{
				optionString.append(I18n.getStr(this,"AT_TIP","Tip")).append(",");
			}	
			if (version.equals("2"))
			{
				optionString.append(I18n.getStr(this,"NOT_AT_TIP","NonTip")).append(",");
			}
			String climb = options.getClimbPromotionModel();
			if (climb.equals("true"))
			{
				optionString.append(I18n.getStr(this,"CLIMB_PROMOTION_MODEL","Climb")).append(",");
			}
			String reverse = options.getNotMatchedFilter();
			if (reverse.equals("true"))
			{
				optionString.append(I18n.getStr(this,"REVERSE_FILTER","NOT")).append(",");
			}	
		}	
		String optionStringFilter = optionString.toString();
		// A result of just "[" means no option matched and gives an empty suffix. Otherwise the
		// trailing comma is cut and "]" is appended. Example: "[Tip,NOT," becomes "[Tip,NOT]".
		if (optionStringFilter.length() == 1)
		{
			optionStringFilter = "";
		}
		else
		{
			int last = optionStringFilter.lastIndexOf(",");
			if (last > 0)
			{
				optionStringFilter = optionStringFilter.substring(0,last).trim();
			}	
			optionStringFilter = new StringBuffer().append(optionStringFilter).append("]").toString();
		}	
		return optionStringFilter;
	}
	
	
	/**
	 * Inserts the entry's label at the top of the MRU block. For label and group types, the
	 * chopped name is followed by a space and the option suffix, so those rows can run past
	 * CHOICE_MAX_LENGTH.
	 */
	private void fillSearchChoices(FilterMRUInfo fmi) {
		// Get translated filter name
		StringBuffer buffer = new StringBuffer();
		
		String xString =  getFilterDisplayName(fmi);
		
		if ((fmi.getOperationType() == VERSION_LABEL_CHOICE) 
			|| (fmi.getOperationType() == PROMOTION_GROUP_CHOICE)
			|| (fmi.getOperationType() ==  TWO_VERSION_LABEL_CHOICE)
			|| (fmi.getOperationType() == TWO_PROMOTION_GROUP_CHOICE)
			|| (fmi.getOperationType() ==  VERSION_LABEL_PROMOTION_GROUP_CHOICE))
		{
			String showName = new StringBuffer().append(chopString(xString)).append(" ").toString();
			buffer.append(showName);
			String optionStringFilter = getSearchOptionAttribute(fmi);
			buffer.append(optionStringFilter);
		}
		else
		{
			buffer.append(chopString(xString));
		}

		String newItem = buffer.toString();
		m_searchChoices.insertElementAt(newItem, MRU_MENU_START);
		
	}	
	
	private String getFilterDisplayName(FilterMRUInfo fmi)
	{
		String filterStr = fmi.getName();
		String nameFilter = "";
		// StringTokenizer treats each '$' as a delimiter and skips empty tokens, so each run of
		// markers becomes a single comma. Example: "Label 'a$$$$b'" gives "Label 'a,b'".
		StringTokenizer tokenizer = new StringTokenizer(filterStr, "$$$$");
		while (tokenizer.hasMoreElements())
		{
			String str = tokenizer.nextToken();
			nameFilter = new StringBuffer().append(nameFilter).append(str).append(",").toString();
		}
		// Drops the comma added after the last token; a name with no tokens stays empty.
		if (nameFilter.length() > 0)
		{
			int last = nameFilter.lastIndexOf(",");
			if (last != -1)
			{
				nameFilter = nameFilter.substring(0,last);
			}	
		}	
		return nameFilter;
	}

	/**
	 * Reads the user's DELIMITER setting (default 3) and maps 3, 4 and 5 to comma, colon and
	 * semicolon. Any other value gives a comma.
	 */
	public static String getDelimiter(String userid)
	{
		int delimiter = VmUserOptions.getSuiteGuiSettingsCmdOptions(userid).getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.DELIMITER, 3);
		String delim1 = ",";
		switch(delimiter)
		{
			case 3 :
				delim1 = ",";
				break;
			case 4 :
				delim1 = ":";
				break;
			case 5 :
				delim1 =  ";";
				break;
			default :
				delim1 = ",";
		}
		return delim1;
	}	
	/**
	 * Get the class object for the given fully qualified name
	 * @param className Fully qualified class name 
	 * @return The class object
	 */
	static Class loadClass(String className) {
		Class result = null ;
		try{
			result = Class.forName(className) ;
		}
		catch(ClassNotFoundException e){
			// Callers get an unchecked NoClassDefFoundError carrying the lookup message instead of
			// the checked exception.
			throw new NoClassDefFoundError(e.getMessage()) ;
		}
		return result ;
	}
}
