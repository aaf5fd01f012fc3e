package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.TextField;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogExtender;
import pvcs.gui.PvcsDialogExtenderEvent;
import pvcs.i18n.I18n;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.WhichOS;
import pvcs.vm.VmUserSettingsCmdOptions;

/**
 * This extender class will handle any extender options for the options editor
 * dialog.
 *
 */
public class VmGuiOptionsEditorTab extends PvcsDialogExtender
{

	/**
	 * The name of the form to use
	 */
	private static final String OPTIONS_EDITOR_TAB_FORM = I18n.getStr(VmGuiOptionsEditorTab.class.getName(), "OPTIONSEDITOR", "OptionsEditor");

	/**
	 * The title for this tab
	 */
	private static final String TITLE = I18n.getStr(VmGuiOptionsEditorTab.class.getName(), "APPLICATIONS", "Applications");

	/**
	 * The form class that lays out this tab.
	 */
	private static final String FORM_CLASS_NAME =
		"pvcs.vm.vmgui.forms.OptionsEditor";

	/**
	 * The class name of the options to use
	 */
	private static final String OPTIONS_CLASS_NAME = "pvcs.vm.VmUserSettingsCmdOptions";

	/**
	 * The command that is invoked when the button to the right of the edit
	 * path field is clicked
	 */
	private static final String PATH_BROWSE_CMD = "pathBrowseClick";

	/**
	 * The command that is invoked when the button to the right of the browser
	 * path field is clicked
	 */
	private static final String BROWSERPATH_BROWSE_CMD = "browserPathBrowseClick";

	/**
	 * The command that is invoked when the button to the right of the acrobat
	 * path field is clicked
	 */
	private static final String ACROBATPATH_BROWSE_CMD = "acrobatPathBrowseClick";

	/**
	 * The options for this dialog
	 */
	protected VmUserSettingsCmdOptions m_vmOptions = null;

	/**
	 * The options for this dialog
	 */
	protected SuiteGuiSettingsCmdOptions m_suiteOptions = null;

	public final static HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(OPTIONS_EDITOR_TAB_FORM, OptionsEditorForm.HELPIDS)
	};

	/**
	 * The path to the editor
	 */
	protected String m_editPath = null;

	/**
	 * The path to the browser
	 */
	protected String m_browserPath = null;
	
	/**
	 * The path to the Acrobat Reader
	 */
	protected String m_acrobatPath = null;

	/**
	 * Tells this dialog whether or not to show in the tabs of its parent
	 * dialog
	 */
	protected boolean m_show = true;

	/**
	 * Constructs this dialog.
	 */
	public VmGuiOptionsEditorTab()
	{
		super();
		setName(TITLE);
		setFormClassName(FORM_CLASS_NAME);
	}

	/**
	 * Sets the options for this dialog
	 *
	 * @param options the options for this dialog
	 */
	public void setCmdOptions(PvcsCmdOptions options)
	{
		// Base options are told which extended options class to look for, then both the VM and
		// suite settings objects are registered as extended options.
		m_baseOptions = options;

		//Set the options for the VM Specific options
		//(This sets which class the base options will look for when it gets the options)
		m_baseOptions.addExtendedOptionsClassName(OPTIONS_CLASS_NAME);

		//Set the VM Options From the Global VM Options
		m_vmOptions = VmGuiApp.getApp().getGuiSettings();
		
		//set suite Options
		m_suiteOptions = PvcsApp.getApp().getGuiSettings();

		//add the VM options to the extended options of the base options
		m_baseOptions.addExtendedOption(m_vmOptions);
		//add m_suiteOptions to exttended options of the base options
		m_baseOptions.addExtendedOption(m_suiteOptions);
	}

	/**
	 * Sets the selection set to use with this dialog
	 *
	 * @param selectionSet the selection set
	 */
	public void setSelectionSet(PvcsSelectionSet selectionSet)
	{
	}

	/**
	 * Returns whether this dialog should be displayed or not
	 *
	 * @return true if this dialog should be included in this dialog's
	 * parent dialog's tabs, false otherwise
	 */
	public boolean isOkToDisplay()
	{
		//return false so that we can pretend te dialog is not there.
		if (!m_show)
		{
			// With m_show false the tab is hidden even if the base class would display it.
			return false;
		}
		return super.isOkToDisplay();
	}

	/**
	 * Sets the initial focus when the tab is selected
	 *
	 * @param evt the event from the dialog when a tab is selected
	 */
	public void tabSelected(PvcsDialogExtenderEvent evt)
	{
		//Set the focus on the 'USEWINDOWSASSOCIATIONS' checkbox
		FocusChanger.requestFocus((Checkbox) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
			"USEWINDEFAULT_CB"));
	}


	/**
 	 * Does nothing when the form button is clicked
 	 *
 	 * @param evt the event from the dialog when the form button
 	 * is clicked
 	 */
	public void onFormButton(PvcsDialogExtenderEvent evt)
	{
	}

	/**
 	 * Retrieves the dialog's settings from the UI
 	 *
	 * @param evt The dialog event that allows this method to access information from the dialog.
 	 * @return false if the options could not be applied, otherwise true
 	 */
	public boolean onOK(PvcsDialogExtenderEvent evt)
	{
		// Nothing is applied when neither settings object is set, and OK is still allowed.
		if (m_vmOptions == null  && m_suiteOptions == null)
		{
			return true;
		}
		return ( getOptions() );
	}

	/**
	 * This method is invoked after the onOK method and is used to save
	 * the options.
	 *
	 * @param evt the class that provides information from the dialog
	 */
	public void postProcessing(PvcsDialogExtenderEvent evt)
	{
		//Save the VM options
		m_vmOptions.save();
		//Save the Suite options
		m_suiteOptions.save();
	}

	/**
	 * Allows the user to choose the path to the editor
	 */
	public void pathBrowseClick()
	{
		TextField editorPathField =
			(TextField) m_dialog.getComponent(
			OPTIONS_EDITOR_TAB_FORM, "EDITORPATH_EDIT");

		FileBrowser.fullPathBrowse(
			I18n.getStr(this, "EDITOR_LOCATION_BROWSE_TITLE",
			"Select Editor Location"),
			null, null, null,
			editorPathField,
			I18n.getStr(this, "OPTIONS_EDITOR_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiOptionsEditorTab.EditorLocationBrowsePath"),
			true, false);

		// The chosen path is taken from the field, whether or not the browse changed it.
		m_editPath = editorPathField.getText();
	}

	/**
	 * Allows the user to choose the path to the browser
	 */
	public void browserPathBrowseClick()
	{
		TextField browserPathField =
			(TextField) m_dialog.getComponent(
			OPTIONS_EDITOR_TAB_FORM, "BROWSERPATH_EDIT");

		FileBrowser.fullPathBrowse(
			I18n.getStr(this, "BROWSER_LOCATION_BROWSE_TITLE",
			"Select Browser Location"),
			null, null, null,
			browserPathField,
			I18n.getStr(this, "OPTIONS_BROWSE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiOptionsEditorTab.BrowserLocationBrowsePath"),
			true, false);

		m_browserPath = browserPathField.getText();
	}

	/**
	 * Allows the user to choose the path to the Acrobat Reader
	 */
	public void acrobatPathBrowseClick()
	{
		TextField acrobatPathField =
			(TextField) m_dialog.getComponent(
			OPTIONS_EDITOR_TAB_FORM, "ACROBATPATH_EDIT");

		FileBrowser.fullPathBrowse(
			I18n.getStr(this, "ACROBAT_LOCATION_BROWSE_TITLE",
			"Select Acrobat Reader Location"),
			null, null, null,
			acrobatPathField,
			I18n.getStr(this, "OPTIONS_BROWSE_LOCATION_ACROBAT_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiOptionsEditorTab.AcrobatLocationBrowsePath"),
			true, false);

		m_acrobatPath = acrobatPathField.getText();
	}

	/**
	 * Sets the default values in this dialog
	 */
	public void setDefaultValues(PvcsDialog dialog)
	{
		m_dialog = dialog;

		//The 'Use Application' Checkbox
		Checkbox useDefaultWindowsAssociationCB = (Checkbox)
			m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "USEWINDEFAULT_CB");
		
		// The Windows association checkbox is only meaningful on Windows; elsewhere it is hidden.
		if (WhichOS.isWindows())
		{
			useDefaultWindowsAssociationCB.setState(m_vmOptions.getSettings().
				getBooleanEntry(VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS));
		}
		else
		{
			useDefaultWindowsAssociationCB.setVisible(false);
		}

		//The EDIT 'Application Text Field
		TextField objEditPathField = (TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "EDITORPATH_EDIT");

		objEditPathField.setText(m_vmOptions.getSettings().getStringEntry(VmUserSettingsCmdOptions.EDITORLOCATION));

		//Register Help Command ("F1" key)
		m_dialog.registerHelpIds(HELP_ID_LIST);

		Button pathBrowseButton =
			(Button) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
			"PATH_BROWSE");

		pathBrowseButton.setActionCommand(PATH_BROWSE_CMD);
		pathBrowseButton.addActionListener(this);

		// The browser and Acrobat browse buttons are only wired off Windows; the path fields are
		// also filled only there.
		if (!WhichOS.isWindows())
		{
			Button browserPathBrowseButton =
				(Button) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
				"BROWSERPATH_BROWSE");
	
			browserPathBrowseButton.setActionCommand(BROWSERPATH_BROWSE_CMD);
			browserPathBrowseButton.addActionListener(this);
			
			Button acrobatPathBrowseButton =
				(Button) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
				"ACROBATPATH_BROWSE");
	
			acrobatPathBrowseButton.setActionCommand(ACROBATPATH_BROWSE_CMD);
			acrobatPathBrowseButton.addActionListener(this);
		}

		Choice action = (Choice) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "DOUBLECLICK_ACTION_CHOICE");
		for (int i = 0; i < VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_LIST.length; i++)
		{
			action.addItem(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION_LIST[i]);
		}
		// The stored double-click action is selected by its text, so it must match an entry of
		// DOUBLECLICK_ACTION_LIST.
		action.select(m_vmOptions.getSettings().getStringEntry(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION));

		Checkbox textButton =
			(Checkbox) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "TEXT_RB");
		// The text and HTML radio buttons are set from the same flag, so exactly one is checked.
		textButton.setState(m_vmOptions.getSettings().getBooleanEntry(VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT));

		Checkbox htmlButton =
			(Checkbox) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "HTML_RB");
		htmlButton.setState(!m_vmOptions.getSettings().getBooleanEntry(VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT));

		if (!WhichOS.isWindows())
		{
			TextField browserPathField =
				(TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
				"BROWSERPATH_EDIT");
	
			browserPathField.setText(m_suiteOptions.getSettings().
				getStringEntry(SuiteGuiSettingsCmdOptions.BROWSER_LOCATION));
		}
		
		if (!WhichOS.isWindows())
		{
			TextField acrobatPathField =
				(TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM,
				"ACROBATPATH_EDIT");
	
			acrobatPathField.setText(m_suiteOptions.getSettings().
				getStringEntry(SuiteGuiSettingsCmdOptions.ACROBAT_LOCATION));
		}

	}

	/**
	 * Retrieves the dialog's settings from the UI
	 *
	 * @return false if the options could not be applied, otherwise true
	 */
	public boolean getOptions()
	{
		boolean applied = true;

		//The 'Use Application' Checkbox
		Checkbox useDefaultWindowsAssociationCB = (Checkbox)
			m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "USEWINDEFAULT_CB");
		// Off Windows the association setting is always stored as false.
		boolean defaultWindowsAssoc = false;
		
		if (WhichOS.isWindows())
		{
			defaultWindowsAssoc = useDefaultWindowsAssociationCB.getState();
		}

		m_vmOptions.getSettings().replaceEntry(VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS, new Boolean(defaultWindowsAssoc));

		//The Editor Path Field
		TextField pathField = (TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "EDITORPATH_EDIT");
		m_vmOptions.getSettings().replaceEntry(VmUserSettingsCmdOptions.EDITORLOCATION, pathField.getText());

		//Double Click Action Combo Box
		Choice action = (Choice) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "DOUBLECLICK_ACTION_CHOICE");
		m_vmOptions.getSettings().replaceEntry(VmUserSettingsCmdOptions.DOUBLECLICK_ACTION, action.getSelectedItem());

		Checkbox textButton =
			(Checkbox) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "TEXT_RB");
		
		// On Windows the report output flag is stored directly. Elsewhere, choosing HTML with a
		// blank browser path shows a message and returns false; in that case neither the output
		// flag nor the browser path is stored. The Acrobat path is stored either way.
		if (WhichOS.isWindows())
		{
			m_vmOptions.getSettings().replaceEntry(VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT, new Boolean(textButton.getState()));
		}
		else
		{
			TextField browserPathField =
				(TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "BROWSERPATH_EDIT");
			//an HTML report needs a browser location
			if ( ((Checkbox) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "HTML_RB")).getState() == true &&
					(browserPathField.getText().trim().length() == 0) )
			{
				MsgDialog.showMessage(I18n.getStr(this, "REPORT_OUTPUT_OPTIONS", "Report Output Options"),
						I18n.getStr(this, "HTML_REPORT_WITHOUT_BROWSER_LOCATION", "An HTML report cannot be displayed without a browser.  Please specify a browser location."),
						MsgDialog.OK);
				applied = false;
			}
			else
			{
				m_vmOptions.getSettings().replaceEntry(VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT, new Boolean(textButton.getState()));
				m_suiteOptions.getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.BROWSER_LOCATION, browserPathField.getText());
			}
			TextField acrobatPathField =
				(TextField) m_dialog.getComponent(OPTIONS_EDITOR_TAB_FORM, "ACROBATPATH_EDIT");
			m_suiteOptions.getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.ACROBAT_LOCATION, acrobatPathField.getText());
		}
		return applied;
	}
}
