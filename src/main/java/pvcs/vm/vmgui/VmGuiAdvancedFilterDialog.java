/*
 * Builds a dialog that turns an advanced filter choice into settings on the SearchCmdOptions
 * passed to the constructor. A Choice picks one of five filter kinds. itemStateChanged shows that
 * kind's input panel, show-files panel, reverse checkbox and two-line description, and checkFields
 * enables OK only when that kind's text fields are not blank. Browse buttons open modal pickers
 * for version labels or promotion groups and copy the picks into the fields as delimited text. On
 * OK, onOK switches on the same Choice index and copies field text and checkbox states into the
 * options before the base class finishes. Every control is fetched by id from the view that init
 * appends, so init must run before the other members touch controls.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.DelimitedStringList;
import pvcs.util.StringUtil;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;

/**
 * A form-driven dialog that also listens to the filter Choice itself. The component ids it reads
 * without qualification, such as VERSION_LABEL_FIELD and FILTER_BY, are inherited from
 * AdvancedFilterGeneralForm or the superclass rather than declared here.
 */
public class VmGuiAdvancedFilterDialog extends EntityTreeDialog
		implements AdvancedFilterGeneralForm, ItemListener {

	/**
	 * Set as the component name in the main constructor.
	 */
	protected static final String DIALOG_NAME = "VmGuiAdvancedFilterDialog";
	/**
	 * Key of the appended view. It is passed with every getComponent lookup, to appendView in
	 * init, and to the help id container below.
	 */
	protected static final String ADVANCED_FILTER_FORM = "AdvancedFilter";
	/**
	 * Form class name handed to appendView, which builds the AdvancedFilter view from it.
	 */
	private static final String ADVANCED_FILTER_FORM_CLASS = "pvcs.vm.vmgui.forms.AdvancedFilter";

	/**
	 * The six constants here are action commands set on the paired browse buttons in init. Each
	 * string equals the name of one public click method of this class.
	 */
	private static final String FIRST_BROWSE_OF_TWO_VERSION_LABEL_CLICK =
		"firstBrowseOfTwoVersionLabelClick";
	private static final String SECOND_BROWSE_OF_TWO_VERSION_LABEL_CLICK =
		"secondBrowseOfTwoVersionLabelClick";
	private static final String FIRST_BROWSE_OF_TWO_PROMOTION_GROUP_CLICK =
		"firstBrowseOfTwoPromotionGroupClick";
	private static final String SECOND_BROWSE_OF_TWO_PROMOTION_GROUP_CLICK =
		"secondBrowseOfTwoPromotionGroupClick";
	private static final String LABEL_BROWSE_OF_LABEL_GROUP_CLICK =
		"labelBrowseOfLabelGroupClick";
	private static final String GROUP_BROWSE_OF_LABEL_GROUP_CLICK =
		"groupBrowseOfLabelGroupClick";

	private I18nBorland i18n = new I18nBorland(this);

	/**
	 * One row per Choice index 0 to 4, in the same order onOK and itemStateChanged use. Column 0
	 * holds the first description line and column 1 the second. init fills the array and
	 * itemStateChanged reads it.
	 */
	private String[][] filterDescription = new String[5][2];

	/**
	 * Help ids for the AdvancedFilter view, registered in init after the view exists.
	 */
	public static final HelpIdContainer HELP_ID_LIST[] = {
		new HelpIdContainer(ADVANCED_FILTER_FORM, AdvancedFilterGeneralForm.HELPIDS)
	};
 
	/**
	 * Parents the dialog on whatever frame PvcsFocus reports as active.
	 */
	public VmGuiAdvancedFilterDialog(SearchCmdOptions cmdOptions) {
		this(PvcsFocus.getActiveFrame(), cmdOptions);
	}

	public VmGuiAdvancedFilterDialog(Frame parent, SearchCmdOptions cmdOptions) {
		super(parent);
		setTitle(I18n.getStr(this, "ADVANCED_FILTER_DIALOG_TITLE", "Advanced Filter"));
		setName(DIALOG_NAME);

 		// The options are stored before initDialog runs, so they are already in place for anything
 		// that initDialog triggers.
 		searchCmdOptions = cmdOptions;

		initDialog();
	}

	/**
	 * The caller's own options object. onOK writes into it through setters, so the caller sees the
	 * chosen filter after the dialog closes.
	 */
	protected SearchCmdOptions searchCmdOptions;
	/**
	 * Set in init from appendView. itemStateChanged validates and repaints it after showing or
	 * hiding panels.
	 */
	protected Container advancedFilterPanel;

	/**
	 * Writes the single-version-label filter. The field text is stored as the search string after
	 * each toolbar delimiter is replaced with the literal "$$$$". For example, if the delimiter
	 * were a comma, "REL1,REL2" would be stored as "REL1$$$$REL2".
	 */
	private void setSearchOptionsByVersionLabelFilter() {
		TextField versionLabelField =
			(TextField)getComponent(ADVANCED_FILTER_FORM, VERSION_LABEL_FIELD);
		String temp = StringUtil.replaceAll(versionLabelField.getText(),
			ToolbarSearchMenuItem.getDelimiter(), "$$$$");
		searchCmdOptions.setSearchString(temp);

		// The three show-file checkboxes are tested in the order 0, 1, 2, and each checked one
		// overwrites the index. If several are checked, the last one checked in that order wins.
		// If none is checked, the index stays "0".
		String showFileIndex = "0";

		Checkbox showFileDefaultOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_DEFAULT_OPTION_VERSION_LABEL);
		if (showFileDefaultOption.getState() == true) {
			showFileIndex = "0";
		}
		Checkbox showFileTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_ASSIGNED_TO_TIP_REVISION_VERSION_LABEL);
		if (showFileTipOption.getState() == true) {
			showFileIndex = "1";
		}
		Checkbox showFileNotTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_NOT_ASSIGNED_TO_TIP_REVISION_VERSION_LABEL);
		if (showFileNotTipOption.getState() == true) {
			showFileIndex = "2";
		}
		searchCmdOptions.setShowFileIndex(showFileIndex);

		// The not-matched flag is always written, as "true" or "false", so a value left from an
		// earlier run is replaced each time.
		String notMatchedFilter = "false";
		Checkbox reverseFilter = (Checkbox)getComponent(
										ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL);
		if (reverseFilter.getState() == true) {
			notMatchedFilter = "true";
		}
		searchCmdOptions.setNotMatchedFilter(notMatchedFilter);
	}
	/**
	 * Writes the single-promotion-group filter. It applies the same delimiter-to-"$$$$"
	 * replacement, show-file index and reverse flag as the version label filter, plus the climb
	 * option.
	 */
	private void setSearchOptionsByPromotionGroupFilter() {
		TextField promotionGroupField =
			(TextField)getComponent(ADVANCED_FILTER_FORM, PROMOTION_GROUP_FIELD);
		String temp = StringUtil.replaceAll(promotionGroupField.getText(),
			ToolbarSearchMenuItem.getDelimiter(), "$$$$");
		searchCmdOptions.setSearchString(temp);

		Checkbox climbPromotionModel = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, CLIMB_PROMOTION_MODEL_OF_PROMOTION_GROUP);
		// setClimbPromotionModel is called only when the box is checked. An unchecked box makes no
		// call, so the options keep whatever climb value they already held.
		if (climbPromotionModel.getState() == true) {
			searchCmdOptions.setClimbPromotionModel("true");
		}

		String showFileIndex = "0";

		Checkbox showFileDefaultOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_DEFAULT_OPTION_PROMOTION_GROUP);
		if (showFileDefaultOption.getState() == true) {
			showFileIndex = "0";
		}
		Checkbox showFileTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_ASSIGNED_TO_TIP_REVISION_PROMOTION_GROUP);
		if (showFileTipOption.getState() == true) {
			showFileIndex = "1";
		}
		Checkbox showFileNotTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_CONTAINS_BY_NOT_ASSIGNED_TO_TIP_REVISION_PROMOTION_GROUP);
		if (showFileNotTipOption.getState() == true) {
			showFileIndex = "2";
		}
		searchCmdOptions.setShowFileIndex(showFileIndex);

		String notMatchedFilter = "false";
		Checkbox reverseFilter = (Checkbox)getComponent(
										ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP);
		if (reverseFilter.getState() == true) {
			notMatchedFilter = "true";
		}
		searchCmdOptions.setNotMatchedFilter(notMatchedFilter);
	}

	/**
	 * Writes the two-version-label filter. The two fields go unchanged into a two-element array,
	 * first label at index 0 and second at index 1. Unlike the single-field filters, no delimiter
	 * replacement is done.
	 */
	private void setSearchOptionsByTwoVersionLabelsFilter() {
		TextField firstFieldOfTwoVersionLabels =
			(TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_VERSION_LABEL);
		TextField secondFieldOfTwoVersionLabels =
			(TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_VERSION_LABEL);
		String[] strings = new String[2];
		strings[0] = firstFieldOfTwoVersionLabels.getText();
		strings[1] = secondFieldOfTwoVersionLabels.getText();
		searchCmdOptions.setSearchStrings(strings);

		// This filter has four differ-by options mapped to "0" through "3", tested in that order.
		// The last checked one wins, and "0" remains when none is checked.
		String showFileIndex = "0";

		Checkbox showFileDefaultOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_TWO_VERSION_LABELS);
		if (showFileDefaultOption.getState() == true) {
			showFileIndex = "0";
		}
		Checkbox showFileTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_TWO_VERSION_LABELS);
		if (showFileTipOption.getState() == true) {
			showFileIndex = "1";
		}
		Checkbox showFileNotTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_TWO_VERSION_LABELS);
		if (showFileNotTipOption.getState() == true) {
			showFileIndex = "2";
		}
		Checkbox showFileNotTipOption2 = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_TWO_VERSION_LABELS);
		if (showFileNotTipOption2.getState() == true) {
			showFileIndex = "3";
		}
		searchCmdOptions.setShowFileIndex(showFileIndex);

		String notMatchedFilter = "false";
		Checkbox reverseFilter = (Checkbox)getComponent(
										ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS);
		if (reverseFilter.getState() == true) {
			notMatchedFilter = "true";
		}
		searchCmdOptions.setNotMatchedFilter(notMatchedFilter);
	}

	/**
	 * Writes the two-promotion-group filter in the same shape as the two-label filter: raw field
	 * text in a two-element array, a four-way show-file index and the reverse flag.
	 */
	private void setSearchOptionsByTwoPromotionGroupsFilter() {
		TextField firstFieldOfTwoPromotionGroup =
			(TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_PROMOTION_GROUP);
		TextField secondFieldOfTwoPromotionGroup =
			(TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_PROMOTION_GROUP);
		String[] strings = new String[2];
		strings[0] = firstFieldOfTwoPromotionGroup.getText();
		strings[1] = secondFieldOfTwoPromotionGroup.getText();
		searchCmdOptions.setSearchStrings(strings);

		String showFileIndex = "0";

		Checkbox showFileDefaultOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_TWO_PROMOTION_GROUPS);
		if (showFileDefaultOption.getState() == true) {
			showFileIndex = "0";
		}
		Checkbox showFileTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_TWO_PROMOTION_GROUPS);
		if (showFileTipOption.getState() == true) {
			showFileIndex = "1";
		}
		Checkbox showFileNotTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_TWO_PROMOTION_GROUPS);
		if (showFileNotTipOption.getState() == true) {
			showFileIndex = "2";
		}
		Checkbox showFileNotTipOption2 = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_TWO_PROMOTION_GROUPS);
		if (showFileNotTipOption2.getState() == true) {
			showFileIndex = "3";
		}
		searchCmdOptions.setShowFileIndex(showFileIndex);

		String notMatchedFilter = "false";
		Checkbox reverseFilter = (Checkbox)getComponent(
										ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS);
		if (reverseFilter.getState() == true) {
			notMatchedFilter = "true";
		}
		searchCmdOptions.setNotMatchedFilter(notMatchedFilter);
	}

	/**
	 * Writes the label-versus-group filter. strings[0] holds the version label field and
	 * strings[1] the promotion group field. The climb option applies here too.
	 */
	private void setSearchOptionsByVersionLabelPromotionGroupFilter() {
		TextField firstFieldOfVersionLabelPromotionGroup =
			(TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP);
		TextField secondFieldOfVersionLabelPromotionGroup =
			(TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP);
		String[] strings = new String[2];
		strings[0] = firstFieldOfVersionLabelPromotionGroup.getText();
		strings[1] = secondFieldOfVersionLabelPromotionGroup.getText();
		searchCmdOptions.setSearchStrings(strings);

		Checkbox climbPromotionModel = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, CLIMB_PROMOTION_MODEL_OF_VERSION_LABEL_PROMOTION_GROUP);
		if (climbPromotionModel.getState() == true) {
			searchCmdOptions.setClimbPromotionModel("true");
		}

		// Same four-way selection as the other two-value filters: checks are tested in the order 0
		// to 3, the last checked one wins, and "0" remains when none is checked.
		String showFileIndex = "0";

		Checkbox showFileDefaultOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_NUMBER_OPTION_LABEL_GROUP);
		if (showFileDefaultOption.getState() == true) {
			showFileIndex = "0";
		}
		Checkbox showFileTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_OPTION_LABEL_GROUP);
		if (showFileTipOption.getState() == true) {
			showFileIndex = "1";
		}
		Checkbox showFileNotTipOption = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_MODIFICATION_TIME_REVISION_CONTENT_OPTION_LABEL_GROUP);
		if (showFileNotTipOption.getState() == true) {
			showFileIndex = "2";
		}
		Checkbox showFileNotTipOption2 = (Checkbox)getComponent(
			ADVANCED_FILTER_FORM, SHOW_FILE_DIFFER_BY_REVISION_CONTENT_OPTION_LABEL_GROUP);
		if (showFileNotTipOption2.getState() == true) {
			showFileIndex = "3";
		}
		searchCmdOptions.setShowFileIndex(showFileIndex);

		String notMatchedFilter = "false";
		Checkbox reverseFilter = (Checkbox)getComponent(
										ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP);
		if (reverseFilter.getState() == true) {
			notMatchedFilter = "true";
		}
		searchCmdOptions.setNotMatchedFilter(notMatchedFilter);
	}

	/**
	 * Maps the Choice index to a writer: 0 single label, 1 two labels, 2 single group, 3 two
	 * groups, 4 label and group. Indices 1 and 2 do not follow the order in which the writers are
	 * declared above.
	 */
	protected boolean onOK() {
		Choice filterBy = (Choice)getComponent(ADVANCED_FILTER_FORM, FILTER_BY);
		switch (filterBy.getSelectedIndex()) {
			case 0:
				setSearchOptionsByVersionLabelFilter();
				break;
			case 1:
				setSearchOptionsByTwoVersionLabelsFilter();
				break;
			case 2:
				setSearchOptionsByPromotionGroupFilter();
				break;
			case 3:
				setSearchOptionsByTwoPromotionGroupsFilter();
				break;
			case 4:
				setSearchOptionsByVersionLabelPromotionGroupFilter();
				break;
			// Any other index, such as -1 when nothing is selected, writes no options, but
			// super.onOK still runs and its result is returned.
			default:
				break;
		}
		return super.onOK();
	}

	/**
	 * Sets up the dialog in a fixed order: fill the description table, append the form view, wire
	 * the Choice listener and help ids, give each browse button its action command, disable
	 * browsing when there is no active project, run the base init, then set the initial OK state.
	 */
	public void init() {
		// The five row pairs must stay in Choice index order. itemStateChanged reads row n when
		// index n is chosen.
		filterDescription[0][0] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_VERSION_LABEL_FIRST_DESC",
			"Use this filter to view versioned files that have been assigned to a");
		filterDescription[0][1] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_VERSION_LABEL_SECOND_DESC",
			"specific version label.");

		filterDescription[1][0] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_TWO_VERSION_LABELS_FIRST_DESC",
			"Use this filter to view versioned files containing revisions that");
		filterDescription[1][1] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_TWO_VERSION_LABELS_SECOND_DESC",
			"differ between two version labels.");

		filterDescription[2][0] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_PROMOTION_GROUP_FIRST_DESC",
			"Use this filter to view versioned files that have been assigned to a");
		filterDescription[2][1] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_ASSIGNED_TO_PROMOTION_GROUP_SECOND_DESC",
			"specific promotion group.");

		filterDescription[3][0] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_TWO_PROMOTION_GROUPS_FIRST_DESC",
			"Use this filter to view versioned files containing revisions that");
		filterDescription[3][1] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_TWO_PROMOTION_GROUPS_SECOND_DESC",
			"differ between two promotion groups.");

		filterDescription[4][0] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_VERSION_LABEL_AND_PROMOTION_GROUP_FIRST_DESC",
			"Use this filter to view versioned files containing revisions that differ");
		filterDescription[4][1] = I18n.getStr(this,
			"ADVANCED_FILTER_USE_FILTER_TO_VIEW_VERSIONED_FILES_CONTAINING_REVISION_DIFFER_BETWEEN_VERSION_LABEL_AND_PROMOTION_GROUP_SECOND_DESC",
			"between a version label and a promotion group.");

		// appendView must come before every getComponent call below, because the controls belong
		// to this view. The returned view is kept so itemStateChanged can lay it out again.
		advancedFilterPanel =
			(Container)appendView(ADVANCED_FILTER_FORM,
				I18n.getStr(this, "AdvancedFilterPanel", "AdvancedFilterPanel"),
				ADVANCED_FILTER_FORM_CLASS);
		Choice filterBy = (Choice)getComponent(ADVANCED_FILTER_FORM, FILTER_BY);
		// Only this Choice gets the dialog as its item listener, and itemStateChanged also ignores
		// sources that are not a Choice.
		filterBy.addItemListener(this);
		registerHelpIds(HELP_ID_LIST);

		Button versionLabelBrowseButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, VERSION_LABEL_BROWSE);
		// The single-field buttons use the literal strings "versionBrowseClick" and
		// "promotionBrowseClick". These match the method names just as the constants do for the
		// other six buttons.
		versionLabelBrowseButton.setActionCommand("versionBrowseClick");
		Button promotionGroupBrowseButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, PROMOTION_GROUP_BROWSE);
		promotionGroupBrowseButton.setActionCommand("promotionBrowseClick");
		Button firstBrowseOfTwoVersionLabelButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, FIRST_BROWSE_OF_TWO_VERSION_LABEL);
		firstBrowseOfTwoVersionLabelButton.setActionCommand(FIRST_BROWSE_OF_TWO_VERSION_LABEL_CLICK);
		Button secondBrowseOfTwoVersionLabelButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, SECOND_BROWSE_OF_TWO_VERSION_LABEL);
		secondBrowseOfTwoVersionLabelButton.setActionCommand(SECOND_BROWSE_OF_TWO_VERSION_LABEL_CLICK);
		Button firstBrowseOfTwoPromotionGroupButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, FIRST_BROWSE_OF_TWO_PROMOTION_GROUP);
		firstBrowseOfTwoPromotionGroupButton.setActionCommand(FIRST_BROWSE_OF_TWO_PROMOTION_GROUP_CLICK);
		Button secondBrowseOfTwoPromotionGroupButton =
			(Button)getComponent(ADVANCED_FILTER_FORM, SECOND_BROWSE_OF_TWO_PROMOTION_GROUP);
		secondBrowseOfTwoPromotionGroupButton.setActionCommand(SECOND_BROWSE_OF_TWO_PROMOTION_GROUP_CLICK);
		Button firstToLabelBrowsePromotionGroupButton=
			(Button)getComponent(ADVANCED_FILTER_FORM, FIRST_BROWSE_OF_VERSION_LABEL_PROMOTION_GROUP);
		firstToLabelBrowsePromotionGroupButton.setActionCommand(LABEL_BROWSE_OF_LABEL_GROUP_CLICK);
		Button secondToPromotionGroupBrowsePromotionGroupButton=
			(Button)getComponent(ADVANCED_FILTER_FORM, SECOND_BROWSE_OF_VERSION_LABEL_PROMOTION_GROUP);
		secondToPromotionGroupBrowsePromotionGroupButton.setActionCommand(GROUP_BROWSE_OF_LABEL_GROUP_CLICK);

		// With no active project root, all eight browse buttons are disabled. The text fields stay
		// editable, so values can still be typed by hand.
		if (PvcsApp.getApp().getActiveProjectRoot() == null) {
			versionLabelBrowseButton.setEnabled(false);
			promotionGroupBrowseButton.setEnabled(false);
			firstBrowseOfTwoVersionLabelButton.setEnabled(false);
			secondBrowseOfTwoVersionLabelButton.setEnabled(false);
			firstBrowseOfTwoPromotionGroupButton.setEnabled(false);
			secondBrowseOfTwoPromotionGroupButton.setEnabled(false);
			firstToLabelBrowsePromotionGroupButton.setEnabled(false);
			secondToPromotionGroupBrowsePromotionGroupButton.setEnabled(false);
		}

		// The base init runs after this class has built and wired its own view.
		super.init();

		// Sets the first OK state as if filter 0 were selected, so an empty version label field
		// starts with OK disabled.
		checkFields(0);
	}

	/**
	 * Opens the label browser over a selection derived from the current menu selection. It returns
	 * the chosen label names in order, or null if nothing was selected, the first item has an
	 * unexpected type, or the browser does not return 0.
	 */
	private Vector getversionLabelList(boolean singleSelected) {
		PvcsSelectionSet selection = null;
		Vector wrappers = PvcsMenuCmds.getSelectedWrappers();
		// With no selected wrappers, it returns null without opening a dialog, so callers leave
		// their field untouched.
		if ((wrappers == null) || (wrappers.size() == 0)) {
			return null;
		}
		PvcsEntity aProjectEntity;
		boolean isProject = false;
		// Only the type of the first selected wrapper decides which branch is taken. Later
		// wrappers matter only in the fallback below.
		Object firstObject = wrappers.elementAt(0);
		if (firstObject instanceof PvcsEntity) {
			isProject = true;
			aProjectEntity = (PvcsEntity)firstObject;
		}
		else if (firstObject instanceof VmGuiChildWrapper) {
			isProject = false;
			aProjectEntity =
				((VmGuiChildWrapper)firstObject).getParentEntity();
		}
		else {
			return null;
		}

		// Revisions and branches are browsed through their versioned item
		if (aProjectEntity.isA(VmTypeManager.REVISIONITEM_ATTRID)
				|| aProjectEntity.isA(VmTypeManager.BRANCHITEM_ATTRID)) {
			// For a revision or branch, its parent of type VERSIONEDITEM is looked up and becomes
			// the only member of the selection.
			VmVersionedItem versionedItem =
				VmTypeManager.getVmVersionedItem(aProjectEntity.getParent(VmTypeManager.VERSIONEDITEM_ATTRID));
			selection = new PvcsSelectionSet();
			selection.appendSelection(versionedItem);
		}
		else if (!isProject) {
			selection = new PvcsSelectionSet();
			selection.appendSelection(aProjectEntity);
		}
		// Reached only when the first wrapper is a PvcsEntity that is neither revision nor branch.
		// Every selected wrapper is then passed on in selection order.
		if (selection == null) {
			selection = new PvcsSelectionSet();
			int size = wrappers.size();
			for (int i = 0; i < size; i++) {
				selection.appendSelection(wrappers.elementAt(i));
			}
		}
		// singleSelected passes straight through to the browser's single-selection flag. The
		// browse type is always 2.
		RevLabelGroupBrowseCmdOptions cmdOptions =
			new RevLabelGroupBrowseCmdOptions();
		cmdOptions.setSingleSelection(singleSelected);
		cmdOptions.setBrowseType(2);
		RevLabelGroupBrowseDialog dialog =
			new RevLabelGroupBrowseDialog(cmdOptions, selection);
		// Only a doModal result of 0 reads the picks. Each selected item is cast to
		// VmGuiChildWrapper and its name is collected in selection order.
		if (dialog.doModal() == 0) {
			Vector labels = new Vector();
			Vector selectedWrappers = cmdOptions.getSelectedItems();
			Enumeration enumeration = selectedWrappers.elements();
			while (enumeration.hasMoreElements()) {
				VmGuiChildWrapper wrapper = (VmGuiChildWrapper)enumeration.nextElement();
				labels.addElement(wrapper.getName());
			}
			return labels;
		}
		return null;
	}

	/**
	 * Opens the promotion group picker over every group read from the promotion model. With
	 * multiple set, it returns the picks joined by the toolbar delimiter; otherwise it returns the
	 * single picked group. It returns null when doModal is not 0.
	 */
	private String getPromotionGroups(boolean multiple) {
		BrowsePromotionGroupsCmdOptions cmdOpts = new BrowsePromotionGroupsCmdOptions();
		Vector promotionGroups = VmGuiPromotionModelReader.readAllGroups();
		// If the reader returns null, no entries are set on the options and the picker gets
		// whatever default they hold.
		if(promotionGroups != null) {
			cmdOpts.setPromotionModelEntries(promotionGroups);
		}
		cmdOpts.setMultiple(multiple);
		// The label and title always use the "multiple" wording, even when multiple is false.
		cmdOpts.setLabel(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL", "Promotion Groups:"));
		cmdOpts.setDialogTitle(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS", "Select one or more promotion groups"));

		VmGuiBrowsePromotionGroupsDialog dialog = new VmGuiBrowsePromotionGroupsDialog (cmdOpts);
		if (dialog.doModal() == 0) {
			// The flag is read back from the options rather than from the parameter. For example,
			// picking two groups returns their names joined by the toolbar delimiter.
			if (cmdOpts.getMultiple()) {
				Vector v = cmdOpts.getSelectedItems();
				DelimitedStringList list = new DelimitedStringList(v,
					ToolbarSearchMenuItem.getDelimiter());
				return list.toString();
			}
			else {
				return cmdOpts.getSelectedPromotionGroup();
			}
		}
		return null;
	}

	/**
	 * Allows multiple labels and joins them with the toolbar delimiter. When OK is pressed with
	 * filter 0, setSearchOptionsByVersionLabelFilter turns each such delimiter into "$$$$".
	 */
	public void versionBrowseClick() {
		Vector label = getversionLabelList(false);
		if (label != null) {
			DelimitedStringList list = new DelimitedStringList(
				label, ToolbarSearchMenuItem.getDelimiter());

			PvcsUtility.setText((TextField)getComponent(ADVANCED_FILTER_FORM, VERSION_LABEL_FIELD),
				list.toString());
		}
	}
	/**
	 * Single selection, since this field holds one of two labels. The result still goes through
	 * DelimitedStringList, which with one name yields just that name.
	 */
	public void firstBrowseOfTwoVersionLabelClick() {
		Vector label = getversionLabelList(true);
		if (label != null) {
			DelimitedStringList list = new DelimitedStringList(
				label, ToolbarSearchMenuItem.getDelimiter());

			PvcsUtility.setText((TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_VERSION_LABEL),
				list.toString());
		}
	}
	/**
	 * Same as the first-label browse, but fills the second field of the two-label filter.
	 */
	public void secondBrowseOfTwoVersionLabelClick() {
		Vector label = getversionLabelList(true);
		if (label != null) {
			DelimitedStringList list = new DelimitedStringList(
				label, ToolbarSearchMenuItem.getDelimiter());

			PvcsUtility.setText((TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_VERSION_LABEL),
				list.toString());
		}
	}
	/**
	 * Fills the label half of the label-versus-group filter with a single picked label.
	 */
	public void labelBrowseOfLabelGroupClick() {
		Vector label = getversionLabelList(true);
		if (label != null) {
			DelimitedStringList list = new DelimitedStringList(
				label, ToolbarSearchMenuItem.getDelimiter());

			PvcsUtility.setText(
				(TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP),
				list.toString());
		}
	}

	/**
	 * The only promotion group browse that allows several picks. The delimited result later has
	 * each delimiter turned into "$$$$" for filter 2.
	 */
	public void promotionBrowseClick() {
		String promotionGroups = getPromotionGroups(true);
		if (promotionGroups != null) {
			PvcsUtility.setText(
				(TextField)getComponent(ADVANCED_FILTER_FORM, PROMOTION_GROUP_FIELD),
				promotionGroups );
		}
	}

	/**
	 * Single group pick for the first field of the two-group filter. Cancelling leaves the field
	 * unchanged.
	 */
	public void firstBrowseOfTwoPromotionGroupClick() {
		String promotionGroups = getPromotionGroups(false);
		if (promotionGroups != null) {
			PvcsUtility.setText(
				(TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_PROMOTION_GROUP),
				promotionGroups );
		}
	}

	/**
	 * Single group pick for the second field of the two-group filter.
	 */
	public void secondBrowseOfTwoPromotionGroupClick() {
		String promotionGroups = getPromotionGroups(false);
		if (promotionGroups != null) {
			PvcsUtility.setText(
				(TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_PROMOTION_GROUP),
				promotionGroups );
		}
	}
	/**
	 * Single group pick for the group half of the label-versus-group filter.
	 */
	public void groupBrowseOfLabelGroupClick() {
		String promotionGroup = getPromotionGroups(false);
		if (promotionGroup != null) {
			PvcsUtility.setText(
				(TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP),
				promotionGroup);
		}
	}

	private void setupRequiredFields() {
	}

	/**
	 * Reacts to a new filter choice. It first re-checks OK for the new index, then makes exactly
	 * one input panel, one show-files panel and one reverse checkbox visible per case, and swaps
	 * in that row of description text.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object src = e.getSource();
		if (src instanceof Choice) {
			Choice choice = (Choice)src;
			int selectedIndex = choice.getSelectedIndex();
			// Runs before the panels change, so OK reflects the required fields of the new filter
			// at once.
			checkFields(selectedIndex);
			switch(selectedIndex) {
				// Index 0, single version label: shows the version label input, its "contains"
				// options panel and its reverse checkbox, and hides the other four of each.
				case 0:
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PANEL)).setVisible(true);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABELS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUPS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Label)getComponent(ADVANCED_FILTER_FORM, FIRST_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[0][0]);
					((Label)getComponent(ADVANCED_FILTER_FORM, SECOND_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[0][1]);

					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL)).setVisible(true);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);

					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL)).setVisible(true);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP)).setVisible(false);
					break;
				// Index 1, two version labels: shows the two-label inputs, their differ-by options
				// and their reverse checkbox.
				case 1:
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUPS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABELS_PANEL)).setVisible(true);
					((Label)getComponent(ADVANCED_FILTER_FORM, FIRST_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[1][0]);
					((Label)getComponent(ADVANCED_FILTER_FORM, SECOND_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[1][1]);

					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(true);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);

					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS)).setVisible(true);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP)).setVisible(false);
					break;
				// Index 2, single promotion group: shows the group input, its "contains" options
				// and its reverse checkbox.
				case 2:
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABELS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUPS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_PANEL)).setVisible(true);
					((Label)getComponent(ADVANCED_FILTER_FORM, FIRST_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[2][0]);
					((Label)getComponent(ADVANCED_FILTER_FORM, SECOND_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[2][1]);

					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL)).setVisible(true);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);

					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP)).setVisible(true);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP)).setVisible(false);
					break;
				// Index 3, two promotion groups: shows the two-group inputs, their differ-by
				// options and their reverse checkbox.
				case 3:
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABELS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUPS_PANEL)).setVisible(true);
					((Label)getComponent(ADVANCED_FILTER_FORM, FIRST_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[3][0]);
					((Label)getComponent(ADVANCED_FILTER_FORM, SECOND_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[3][1]);

					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(true);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);

					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS)).setVisible(true);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP)).setVisible(false);
					break;
				// Index 4, label versus group: shows the label-and-group inputs, their differ-by
				// options and their reverse checkbox.
				case 4:
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABELS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUPS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_PROMOTION_GROUP_PANEL)).setVisible(true);
					((Label)getComponent(ADVANCED_FILTER_FORM, FIRST_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[4][0]);
					((Label)getComponent(ADVANCED_FILTER_FORM, SECOND_FILTER_DESCRIPTION_LABEL)).setText(filterDescription[4][1]);

					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_VERSION_LABEL_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_PROMOTION_GROUP_SHOW_FILES_CONTAINS_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_VERSION_LABEL_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_TWO_PROMOTION_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(false);
					((Panel)getComponent(ADVANCED_FILTER_FORM, FILTER_BY_LABEL_GROUP_SHOW_FILES_DIFFER_BY_PANEL)).setVisible(true);

					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_VERSION_LABEL)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_PROMOTION_GROUP)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_VERSION_LABELS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_TWO_PROMOTION_GROUPS)).setVisible(false);
					((Checkbox)getComponent(ADVANCED_FILTER_FORM, REVERESE_FILTER_LABEL_GROUP)).setVisible(true);
					break;
				// Any other index changes no visibility or text.
				default:
					break;
			}
		}
		// Runs for every event, even from a non-Choice source, so the view is laid out and
		// repainted after any visibility change.
		advancedFilterPanel.validate();
		advancedFilterPanel.repaint();
		repaint();
	}

	/**
	 * Enables OK only when every required field of the given filter has text after trimming.
	 * Filters 0 and 2 need one field, and filters 1, 3 and 4 need two. Any other index leaves the
	 * button as it was.
	 */
	private void checkFields(int index) {
		switch(index) {
			case 0:
				// temp is declared in case 0 but is visible to the later cases because the switch
				// body is one block. This is why the later cases assign to it without declaring
				// it. The same holds for temp2 from case 1.
				String temp = ((TextField)getComponent(ADVANCED_FILTER_FORM, VERSION_LABEL_FIELD)).getText();
				if (temp != null && temp.trim().length() > 0) {
					m_okButton.setEnabled(true);
				}
				else {
					m_okButton.setEnabled(false);
				}
				break;
			case 1:
				temp = ((TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_VERSION_LABEL)).getText();
				String temp2 = ((TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_VERSION_LABEL)).getText();
				// Both fields must be non-null and non-blank after trimming. For example, "REL1"
				// with "   " trims to lengths 4 and 0, so OK is disabled.
				if (temp != null && temp2 != null) {
					if (temp.trim().length() > 0 && temp2.trim().length() > 0) {
						m_okButton.setEnabled(true);
					}
					else {
						m_okButton.setEnabled(false);
					}
				}
				else {
					m_okButton.setEnabled(false);
				}
				break;
			case 2:
				// The single promotion group field alone decides OK for filter 2. Text made only
				// of spaces trims to length 0 and disables OK.
				temp = ((TextField)getComponent(ADVANCED_FILTER_FORM, PROMOTION_GROUP_FIELD)).getText();
				if (temp != null && temp.trim().length() > 0) {
					m_okButton.setEnabled(true);
				}
				else {
					m_okButton.setEnabled(false);
				}
				break;
			case 3:
				temp = ((TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_TWO_PROMOTION_GROUP)).getText();
				temp2 = ((TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_TWO_PROMOTION_GROUP)).getText();
				if (temp != null && temp2 != null) {
					if (temp.trim().length() > 0 && temp2.trim().length() > 0) {
						m_okButton.setEnabled(true);
					}
					else {
						m_okButton.setEnabled(false);
					}
				}
				else {
					m_okButton.setEnabled(false);
				}
				break;
			case 4:
				temp = ((TextField)getComponent(ADVANCED_FILTER_FORM, FIRST_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP)).getText();
				temp2 = ((TextField)getComponent(ADVANCED_FILTER_FORM, SECOND_FIELD_OF_VERSION_LABEL_PROMOTION_GROUP)).getText();
				if (temp != null && temp2 != null) {
					if (temp.trim().length() > 0 && temp2.trim().length() > 0) {
						m_okButton.setEnabled(true);
					}
					else {
						m_okButton.setEnabled(false);
					}
				}
				else {
					m_okButton.setEnabled(false);
				}
				break;
			// An index outside 0 to 4 leaves the OK state untouched.
			default:
				break;
		}
	}

	/**
	 * Re-runs the required-field check for whichever filter the Choice currently shows, so typing
	 * or clearing text updates OK.
	 */
	public void textValueChanged(TextEvent e) {
		Choice filterBy = (Choice)getComponent(ADVANCED_FILTER_FORM, FILTER_BY);
		checkFields(filterBy.getSelectedIndex());
	}

	/**
	 * Standalone preview: builds the dialog on a new Frame with fresh empty-string search options,
	 * sizes it to 550 by 325 pixels and shows it.
	 */
	public static void main(String[] args) {
		VmGuiAdvancedFilterDialog app =
			new VmGuiAdvancedFilterDialog(new Frame(), new SearchCmdOptions(""));
		app.setSize(550, 325);
		app.show();
	}
}
