package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.ImageNameGrid;
import pvcs.gui.ImageNameGridView;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.indius.command.Command;
import pvcs.suite.PvcsToolbarItem;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.MixedFilePath;

/**
 * This dialog class handles adding, removing and editing tools defined
 * in the tool configuration editor.
 */
public class VmGuiToolbarConfigDialog extends SuiteDialog
    implements ToolbarConfigGeneralForm, PvcsViewListener, ActionListener
{
	/**
	 * Internal dialog name. The I18n lookups key on the class or instance, not on this string.
	 */
	protected static final String DIALOG_NAME = "VmGuiToolbarConfigDialog"; //i18n

	protected static final String GENERAL_FORM = "ToolbarConfigGeneral"; //i18n
	/**
	 * The form class name is resolved through I18n, with the default as fallback, so the General
	 * tab's form can be swapped without changing code.
	 */
	protected static final String GENERAL_FORM_CLASS = I18n.getStr(VmGuiToolbarConfigDialog.class, "ToolbarConfigGeneralForm", "pvcs.vm.vmgui.forms.ToolbarConfigGeneral"); //i18n

	/**
	 * These action command strings equal the names of the handler methods below. Keep each pair
	 * the same when renaming either one.
	 */
	private static final String ADD_BUTTON_CMD = "addClick"; //not translated (internal identifier)
	private static final String REMOVE_BUTTON_CMD = "removeClick"; //not translated (internal identifier)
	private static final String MOVE_UP_BUTTON_CMD = "moveUpClick"; //not translated (internal identifier)
	private static final String MOVE_DOWN_BUTTON_CMD = "moveDownClick"; //not translated (internal identifier)
	private static final String IMAGE_BROWSE_CMD = "browseImageClick"; //not translated (internal identifier)
	private static final String EXECUTABLE_BROWSE_CMD = "browseExecutableClick"; //not translated (internal identifier)

	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(GENERAL_FORM, ToolbarConfigGeneralForm.HELPIDS) //i18n
	};

	// Controls
	protected ToolbarConfigCmdOptions m_options;
	protected PvcsSelectionSet m_selectionSet;
	protected Container m_generalView;
	protected ImageNameGridView m_toolsList;
	protected Button m_addButton;
	protected Button m_removeButton;
	protected Button m_upButton;
	protected Button m_downButton;
	protected Button m_changeImageButton;
	protected TextField m_toolDescriptionEdit;
	protected TextField m_executablePathEdit;
	protected Button m_execBrowseButton;
	protected TextField m_argsEdit;
	protected ToolButton m_argsBrowseButton;
	protected TextField m_tooltipEdit;
	protected Checkbox m_showOnToolbarCheckBox;
	protected Checkbox m_showOnMenuCheckBox;

	// Values to remember
	protected String m_lastImageDir = null;
	protected String m_lastExecutableDir = null;	// Last location of executable browsed

	protected Vector m_args = null;
	/**
	 * Drives the arguments popup button. It stays disabled until setEnableState(true) is called.
	 */
	protected ArgCmd m_argsCmd = new ArgCmd();

    /**
	 * Constructs a tool configuration editor dialog.
	 * @param options Provides modal and read-only options.
	 * @param sel For the dialog title, if not null.
     */
	public VmGuiToolbarConfigDialog(
		ToolbarConfigCmdOptions options,
		PvcsSelectionSet sel
		)
	{
        // Parents the dialog to whichever frame currently has focus.
        this(PvcsFocus.getActiveFrame(), options, sel);
    }

	/**
	 * Constructs a tool configuration editor dialog.
	 * @param frame The parent window frame.
	 * @param options Provides modal and read-only options.
	 * @param selectionSet For the dialog title, if not null.
	 */
	public VmGuiToolbarConfigDialog(
		Frame frame,
        ToolbarConfigCmdOptions options,
		PvcsSelectionSet selectionSet
		)
	{
        super(frame);

        //Dialog "Tool Configuration for <selection-set>"  //i18n
        setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet,
            I18n.getStr(this, "TOOLBAR_CONFIG_DIALOG_TITLE", "Tool Configuration for"))); //i18n
        setName(DIALOG_NAME);
		m_options = options;
		m_selectionSet = selectionSet;

		// Builds the dialog only after m_options is set, because loading tools reads the tool list
		// and the read-only flag from it.
		initDialog();
    }

    /**
     * Updates the current record whenever an edit box change event occurs
     */
    public void onTextChanged(TextComponent source)
    {
        super.onTextChanged(source);

		// Nothing is stored when no row is selected. This happens while the list is empty or after
		// the last tool is removed.
		PvcsToolbarItem currentRec = getCurrentRec();
		if (currentRec == null)
		{
			return;
		}
        if (source == m_toolDescriptionEdit)
        {
            currentRec.setName(m_toolDescriptionEdit.getText());
			// The grid label is updated in place from the record, so the list shows the new name
			// as it is typed.
			int row = m_toolsList.getSelectedRow();
			((ImageNameGrid)m_toolsList.getGrid()).replaceName(row, currentRec.getName()); //Set the updated name immediately to avoid a visual blip
        }
		else if (source == m_executablePathEdit)
		{
			currentRec.setCommand(m_executablePathEdit.getText());
		}
		else if (source == m_argsEdit)
		{
			currentRec.setCommandArgs(m_argsEdit.getText());
		}
		else if (source == m_tooltipEdit)
		{
			currentRec.setTooltipText(m_tooltipEdit.getText());
		}
    }

    protected void onOptionClick(String actionCommand, boolean actionState)
    {
		// Checkbox clicks are ignored when there is no current row, so the fields of a deleted
		// tool can't leak into another record.
		PvcsToolbarItem currentRec = getCurrentRec();
		if (currentRec == null)
        {
			return;
        }
        if (actionCommand.equals("SHOW_ON_TOOLBAR_CHECKBOX")) //not translated (internal identifier)
        {
            currentRec.setDisplayOnToolbar(m_showOnToolbarCheckBox.getState());
        }
        else if (actionCommand.equals("SHOW_ON_ACTIONS_MENU_CHECKBOX")) //not translated (internal identifier)
        {
            currentRec.setDisplayOnToolMenu(m_showOnMenuCheckBox.getState());
        }
    }

    public void init()
    {
		// The finally block restores the arrow cursor even if a form component is missing and a
		// cast or lookup throws.
		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			m_generalView = (Container)appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), GENERAL_FORM_CLASS); //i18n //i18n

			//Register help IDs
			registerHelpIds(HELP_ID_LIST);

			m_toolsList = (ImageNameGridView)getComponent(GENERAL_FORM, "USER_TOOLS_LIST"); //i18n
			m_toolsList.setSingleSelect();
			m_toolsList.addViewListener(this);

			m_toolDescriptionEdit = (TextField)getComponent(GENERAL_FORM, "TOOL_DESCRIPTION_EDIT"); //i18n
			m_executablePathEdit = (TextField)getComponent(GENERAL_FORM, "EXECUTABLE_EDIT"); //i18n
			m_argsEdit = (TextField)getComponent(GENERAL_FORM, "ARGUMENTS_EDIT"); //i18n
			m_tooltipEdit = (TextField)getComponent(GENERAL_FORM, "TOOLTIP_EDIT"); //i18n
			m_showOnToolbarCheckBox = (Checkbox)getComponent(GENERAL_FORM, "SHOW_ON_TOOLBAR_CHECKBOX"); //i18n
			m_showOnMenuCheckBox = (Checkbox)getComponent(GENERAL_FORM, "SHOW_ON_ACTIONS_MENU_CHECKBOX"); //i18n

			m_addButton = (Button)getComponent(GENERAL_FORM, "ADD_BUTTON"); //i18n
			m_addButton.setActionCommand(ADD_BUTTON_CMD);
			m_removeButton = (Button)getComponent(GENERAL_FORM, "REMOVE_BUTTON"); //i18n
			m_removeButton.setActionCommand(REMOVE_BUTTON_CMD);
			m_upButton = (Button)getComponent(GENERAL_FORM, "MOVE_UP_BUTTON"); //i18n
			m_upButton.setActionCommand(MOVE_UP_BUTTON_CMD);
			m_downButton = (Button)getComponent(GENERAL_FORM, "MOVE_DOWN_BUTTON"); //i18n
			m_downButton.setActionCommand(MOVE_DOWN_BUTTON_CMD);
			m_changeImageButton = (Button)getComponent(GENERAL_FORM, "IMAGE_BROWSE"); //i18n
			m_changeImageButton.setActionCommand(IMAGE_BROWSE_CMD);
			m_execBrowseButton = (Button)getComponent(GENERAL_FORM, "EXECUTABLE_BROWSE"); //i18n
			m_execBrowseButton.setActionCommand(EXECUTABLE_BROWSE_CMD);
			m_argsBrowseButton = (ToolButton)getComponent(GENERAL_FORM, "ARGS_BROWSE"); //i18n
			// The arguments button runs m_argsCmd instead of an action command, so its clicks go
			// to doPerform rather than actionPerformed.
			m_argsBrowseButton.setCommand(m_argsCmd);
			m_argsBrowseButton.setRollover(PvcsPushButton.ROLLOVER_NONE);

            // Tools are loaded after every control has been looked up, because loadTools may call
            // setEnableState, which touches all of them.
            loadTools();
			super.init();
		}
		finally
		{
			PvcsUtility.setMouseCursorToArrow();
		}
    }

	/**
	 * Called when the edit dialog's Add button is pressed.
	 */
	public void addClick()
	{
		// The new tool goes into both the vector and the grid at the same index. Row n in the grid
		// must always be tool n in the vector.
		ToolbarConfigUserTool userTool = new ToolbarConfigUserTool();
		Vector userTools = m_options.getUserTools();
		ImageNameGrid namesGrid = (ImageNameGrid)m_toolsList.getGrid();
		int currentRow = m_toolsList.getSelectedRow();
		if ((currentRow > -1) || (currentRow+1 < userTools.size()))
		{
			// The new tool is inserted just below the selected row and then selected. For example,
			// with row 2 selected it becomes row 3.
			userTools.insertElementAt(userTool, currentRow+1);
			namesGrid.insertString(currentRow+1, userTool.getName(), userTool.getImage());
			m_toolsList.select(currentRow+1);
		}
		else
		{
			// Otherwise the new tool is appended and the last grid row is selected.
			userTools.addElement(userTool);
			namesGrid.addString(userTool.getName(), userTool.getImage());
			m_toolsList.select(namesGrid.getRows()-1);
		}
	}

	/**
	 * Called when the edit dialog's Remove button is pressed.
	 */
	public void removeClick()
	{
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		if ((currentRow > -1) || (currentRow < userTools.size()))
		{
			// I18N TBD Confirm this prior to removing it from the list?
			userTools.removeElementAt(currentRow);
			m_toolsList.removeItem();
			if (currentRow < userTools.size())
			{
				m_toolsList.select(currentRow);
			}
			else if (currentRow > 0)
			{
				m_toolsList.select(currentRow-1);
			}
			else
			{
				setEnableState(false);
				PvcsUtility.setText(m_toolDescriptionEdit, ""); //i18n
				PvcsUtility.setText(m_executablePathEdit, ""); //i18n
				PvcsUtility.setText(m_argsEdit, ""); //i18n
				PvcsUtility.setText(m_tooltipEdit, ""); //i18n
				m_showOnToolbarCheckBox.setState(false);
				m_showOnMenuCheckBox.setState(false);
			}
		}
	}

	/**
	 * Called when the edit dialog's MoveUp button is pressed.
	 */
	public void moveUpClick()
	{
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		// Row 0 can't move up. The vector is reordered first and then the grid, so the two stay
		// aligned.
		if ((currentRow > 0) && (currentRow < userTools.size()))
		{
			ToolbarConfigUserTool userTool = (ToolbarConfigUserTool)userTools.elementAt(currentRow);
			userTools.removeElementAt(currentRow);
			userTools.insertElementAt(userTool, currentRow-1);
			m_toolsList.moveUpItem();
		}
	}

	/**
	 * Called when the edit dialog's MoveDown button is pressed.
	 */
	public void moveDownClick()
	{
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		// The last row can't move down. For example, with 4 tools only rows 0 to 2 qualify.
		if ((currentRow > -1) && (currentRow+1 < userTools.size()))
		{
			ToolbarConfigUserTool userTool = (ToolbarConfigUserTool)userTools.elementAt(currentRow);
			userTools.removeElementAt(currentRow);
			userTools.insertElementAt(userTool, currentRow+1);
			m_toolsList.moveDownItem();
		}
	}

	public void browseImageClick()
	{
		// First, select the image file!
		String newImageName = FileBrowser.fullPathBrowse(
			I18n.getStr(this, "GIF_OR_JPG_IMAGE_BROWSE_TITLE", "Select GIF or JPG Image File"), //i18n
			m_lastImageDir, null, null,
			I18n.getStr(this, "TOOL_CONFIG_IMAGE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiToolbarConfigDialog.ImageLocationBrowseFile"), //i18n //not translated (internal identifier)
			true, false);
		// A cancelled browse returns null, and a path that is not an existing file is ignored. In
		// both cases no directory is remembered.
		if (newImageName == null)
		{
			return;
		}

		if (!(new File(newImageName).isFile()))
		{
			return;	// TBD Error message for this?
		}

		//Save the last location of the selected image for use again next time
		m_lastImageDir =
			MixedFilePath.convertToFilePath(MixedFilePath.getParent(newImageName));

		// The image is applied only to the selected tool, and the grid thumbnail is refreshed from
		// the tool's stored image.
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		if ((currentRow > -1) && (currentRow < userTools.size()))
		{
			ToolbarConfigUserTool userTool = (ToolbarConfigUserTool)userTools.elementAt(currentRow);
			userTool.setImage(newImageName);
			((ImageNameGrid)m_toolsList.getGrid()).replaceImage(currentRow, userTool.getImage());
		}
	}

	public void browseExecutableClick()
	{
		// First, select the executable file!
		String newExecutableName = FileBrowser.fullPathBrowse(
			I18n.getStr(this, "EXECUTABLE_PATH_BROWSE_TITLE", "Select Executable Path"), //i18n
			m_lastExecutableDir, null, null, m_executablePathEdit,
			I18n.getStr(this, "TOOL_CONFIG_EXECUTABLE_LOCATION_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiToolbarConfigDialog.ExecutableLocationBrowseFile"), //i18n //not translated (internal identifier)
			true, false);
		if (newExecutableName == null)
		{
			return;
		}

		if (!(new File(newExecutableName).isFile()))
		{
			return;	// TBD Error message for this?
		}

		//Save the last location of the selected executable for use again next time
		m_lastExecutableDir =
			MixedFilePath.convertToFilePath(MixedFilePath.getParent(newExecutableName));
	}

	/**
	 * No veto or pre-change work is needed, so this is empty.
	 */
	public void selectionChanging(PvcsViewEvent event)
	{
	}

	public void selectionChange(PvcsViewEvent event)
	{
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		if ((currentRow > -1) && (currentRow < userTools.size()))
		{
			// Everything is enabled first and then Up or Down is turned off at the ends. Reversing
			// this order would re-enable them. A single tool gets both disabled.
			setEnableState(true);
			if (currentRow == userTools.size()-1)
			{
				m_downButton.setEnabled(false);
			}
			if (currentRow == 0)
			{
				m_upButton.setEnabled(false);
			}
			ToolbarConfigUserTool userTool =
				(ToolbarConfigUserTool)userTools.elementAt(currentRow);
			// Stored values are shown trimmed. Editing then writes the trimmed text back through
			// onTextChanged.
			PvcsUtility.setText(m_toolDescriptionEdit, userTool.getName().trim());
			PvcsUtility.setText(m_executablePathEdit, userTool.getCommand().trim());
			PvcsUtility.setText(m_argsEdit, userTool.getCommandArgs().trim());
			PvcsUtility.setText(m_tooltipEdit, userTool.getTooltipText().trim());
			m_showOnToolbarCheckBox.setState(userTool.getDisplayOnToolbar());
			m_showOnMenuCheckBox.setState(userTool.getDisplayOnToolMenu());
		}
		else
		{
			setEnableState(false);
		}
	}

	public void focusGained(PvcsViewEvent event)
	{
	}

	/**
	 * The command adapter for the arguments popup button. perform does nothing while disabled, so
	 * a read-only or empty dialog can't insert arguments.
	 */
	class ArgCmd implements Command
	{
		boolean m_enabled = false;

		public ArgCmd()
		{
			m_enabled = false;
		}
		public boolean matches(String label) { return true; }
		public boolean isEnabled() { return (m_enabled); }
		public boolean isSelected() { return true; }
		public void setEnabled(boolean enabled) { m_enabled = enabled; }
		public void perform(int index)
		{
			if (m_enabled)
			{
				doPerform(index);
			}
		}
	};

	public void doPerform(int index)
	{
		// The popup opens at the button's right edge, in the parent's coordinates.
		Point location = m_argsBrowseButton.getLocation();
		Component parent = m_argsBrowseButton.getParent();
		int w = m_argsBrowseButton.getSize().width;
		int x = location.x + w;
		int y = location.y;
		// The argument list is built once and reused. An empty entry becomes a menu separator.
		// Entries keep their vector index, so item i carries action command "i" even though
		// separators take indices.
		if (m_args == null)
		{
			m_args = new Vector();
			m_args.addElement("__EventParmFile__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventConfigFiles__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventMasterConfigFile__"); //i18n //not translated (internal identifier)
			m_args.addElement(""); //i18n //not translated (internal identifier)
			m_args.addElement("__EventUserID__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventPassword__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventProjectDB__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventProjectName__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventEntityPath__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventFolderPath__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventItemSelectionType__"); //i18n //not translated (internal identifier)
			m_args.addElement(""); //i18n //not translated (internal identifier)
			m_args.addElement("__EventArchive__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventArchiveName__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventWorkfile__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventServerWorkfile__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventClientWorkfile__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventRevision__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventVersion__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventGroup__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventDate__"); //i18n //not translated (internal identifier)
			m_args.addElement("__EventTime__"); //i18n //not translated (internal identifier)
		}
		PopupMenu popup = new PopupMenu(
			I18n.getStr(this, "TOOL_ARG_POPUP_TITLE", "Arguments")); //i18n
		for (int i = 0; i < m_args.size(); ++i)
		{
			String a = (String)m_args.elementAt(i);
			if (a.length() == 0)
			{
				popup.addSeparator();
			}
			else
			{
				MenuItem menuItem = new MenuItem(a);
				menuItem.setActionCommand(Integer.toString(i)); //Not translated (internal identifier)
				menuItem.addActionListener(this);
				popup.add(menuItem);
			}
		}
		// The popup must be added to a component before show is called.
		parent.add(popup);
		popup.show(parent, x, y);
	}

    public void actionPerformed(ActionEvent evt)
	{
		// Button commands are handled by the superclass first. Only numeric commands from the
		// arguments popup get past parseInt. Any other command throws NumberFormatException and is
		// dropped here.
		super.actionPerformed(evt);

		String command = evt.getActionCommand();
		try
		{			
			int ix = Integer.parseInt(command);
			String a = (String)m_args.elementAt(ix);
			int caretPosition = new Integer(m_argsEdit.getCaretPosition()).intValue();
			String text = m_argsEdit.getText();

			// A non-empty selection is deleted, and the argument is inserted at its start.
			if (m_argsEdit.getSelectionStart() < m_argsEdit.getSelectionEnd())
			{
				caretPosition = m_argsEdit.getSelectionStart();
				text = text.substring(0, m_argsEdit.getSelectionStart()) +
					text.substring(m_argsEdit.getSelectionEnd());
				m_argsEdit.setCaretPosition(caretPosition);
			}

			//Insert the new item at the current edit caret position
			String strPre = text.substring(0, caretPosition);
			String strPost = text.substring(caretPosition, text.length());

			// Separate the new item with spaces, if needed
			StringBuffer buf = new StringBuffer();
			int newCaretPosition = a.length();
			buf.append(strPre);
			if (strPre.length() > 0 && !strPre.endsWith(" ")) //i18n //not translated (in this case executables don't type spaces)
			{
				buf.append(" "); //i18n //not translated (in this case executables don't type spaces)
				newCaretPosition++;
			}
			buf.append(a);
			if (strPost.length() > 0 && !strPost.startsWith(" ")) //i18n //not translated (executables don't type spaces)
			{
				buf.append(" "); //i18n //not translated (executables don't type spaces)
				newCaretPosition++;
			}
			buf.append(strPost);
			m_argsEdit.setText(buf.toString());
			// The caret moves past the inserted text and any leading space. It does not move past
			// the trailing space.
			m_argsEdit.setCaretPosition(caretPosition + newCaretPosition);
			FocusChanger.requestFocus(m_argsEdit);
		}
		catch (NumberFormatException nfe)
		{
			// Drop the event
		}
    }
	
	/**
	 * Gets the current ToolbarConfigUserTool object based on the current cursor position
	 */
	protected ToolbarConfigUserTool getCurrentRec()
	{
		// Returns null for no selection (-1) or for a row past the end of the tool list.
		int currentRow = m_toolsList.getSelectedRow();
		Vector userTools = m_options.getUserTools();
		if ((currentRow < 0) || (currentRow > userTools.size()-1))
		{
			return null;
		}
		return ((ToolbarConfigUserTool)userTools.elementAt(currentRow));
	}

	protected void setEnableState(boolean enabled)
	{
		// Enable/disable edit dialog components based on the current value of the enabled parameter
		if (enabled && m_options.getReadOnly())
		{
			return;
		}
		// Add and OK are switched only in read-only mode, where they are always disabled. In edit
		// mode they stay as they are, so a new tool can be added to an empty list.
		if (m_options.getReadOnly())
		{
			m_addButton.setEnabled(enabled);
			m_okButton.setEnabled(enabled);
		}
		m_removeButton.setEnabled(enabled);
		m_upButton.setEnabled(enabled);
		m_downButton.setEnabled(enabled);
		m_changeImageButton.setEnabled(enabled);
		m_toolDescriptionEdit.setEnabled(enabled);
		m_executablePathEdit.setEnabled(enabled);
		m_execBrowseButton.setEnabled(enabled);
		m_argsEdit.setEnabled(enabled);
		m_argsBrowseButton.setEnabled(enabled);
		// The command's flag is changed before checkState, so the button picks up the new enabled
		// state.
		m_argsCmd.setEnabled(enabled);
		m_argsBrowseButton.checkState();
		m_tooltipEdit.setEnabled(enabled);
		m_showOnToolbarCheckBox.setEnabled(enabled);
		m_showOnMenuCheckBox.setEnabled(enabled);
	}

	protected void loadTools()
	{
		Vector userTools = m_options.getUserTools();
		ImageNameGrid namesGrid = (ImageNameGrid)m_toolsList.getGrid();
		for (int i = 0; i < userTools.size(); i++)
		{
			ToolbarConfigUserTool userTool =
				(ToolbarConfigUserTool)userTools.elementAt(i);
			namesGrid.addString(userTool.getName(), userTool.getImage());
		}

		// The first tool is selected only when there is one. Disabling comes after selecting, so a
		// read-only or empty dialog always ends up disabled.
		boolean empty = (userTools.size() == 0);
		if (!empty)
		{
			m_toolsList.select(0);
		}

		if (m_options.getReadOnly() || empty)
		{
			setEnableState(false);
		}
	}
}
