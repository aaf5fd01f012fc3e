package pvcs.suite.gui;

import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;

/**
 * Dialog for <code>BrowseUsersForm</code>
 *
 */
public class PvcsBrowseUsersDialog extends SuiteDialog implements BrowseUsersForm, ActionListener
{
	private BrowseUsersCmdOptions m_options;
	private PvcsSelectionSet m_selectionSet;
	private Container m_generalView;

	// Form Names
	private static final String BROWSE_USERS_FORM = "BrowseUsers";

	// Dialog Name
	private static final String DIALOG_NAME = "PvcsBrowseUsersDialog";

	/** Help Id list for use in hyperhelp */
	public final static HelpIdContainer[] HELP_ID_LIST = 
	{
		new HelpIdContainer(BROWSE_USERS_FORM, BrowseUsersForm.HELPIDS),
	};

	/**
	 * Constructor
	 * @param options contains the initial parameters for the dialog
	 */
	public PvcsBrowseUsersDialog(BrowseUsersCmdOptions options)
	{
		super(PvcsFocus.getActiveFrame(), null, null);
		
		// Set the title 
		String title = options.getTitle();
		if (title != null)
			setTitle(title);
		else
		{
			if (options.isMultiSelect() == true)
				setTitle(I18n.getStr(this, "BROWSE_USERS_DIALOG_TITLE_MULTI", "Select Users"));
			else
				setTitle(I18n.getStr(this, "BROWSE_USERS_DIALOG_TITLE", "Select User"));
		}
		// Set the name
		setName(DIALOG_NAME);

		// Save the options
		m_options = options;

		initDialog();
	}

	/** Called when the OK button is clicked */
	protected boolean onOK()
	{
		if (isSomethingSelected())
		{
			// Set the options from the components
			getOptions(m_options);
			return super.onOK();
		}
		return false;
	}

	public void init()
	{
		m_generalView = (Container) appendView(BROWSE_USERS_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "BrowseUsersForm", "pvcs.suite.gui.forms.BrowseUsers"));

		// Register the helpids for this dialog
		registerHelpIds(HELP_ID_LIST);

		setDefaultValues();

		super.init();
	}

	private boolean isSomethingSelected()
	{
		List list = (List) getComponent(BROWSE_USERS_FORM, "USERS_LISTBOX");

		if (((!list.isMultipleMode()) && (list.getSelectedIndex() == -1)) || ((list.isMultipleMode()) && (list.getSelectedIndexes().length == 0)))
		{
			// Display the warning
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "NO_USER_SELECTED_WARNING", "Please select a user."), MsgProcessor.WARNING);

			// Select the list
			FocusChanger.requestFocus(list);
			return false;
		}
		else
			return true;
	}

	public void actionPerformed(ActionEvent evt)
	{
		List list = (List) getComponent(BROWSE_USERS_FORM, "USERS_LISTBOX");

		if (evt.getSource() == list)
		{
			// Simulate a Ok click
			okButtonClick();
		}
		else
		{
			// Let the super class handle the rest
			list.removeActionListener(this);
			super.actionPerformed(evt);
			list.addActionListener(this);
		}
	}

	/** Called to update the specifed <code>BrowseUsersCmdOptions</code> with the settings fron the dialog */
	public void getOptions(BrowseUsersCmdOptions options)
	{
		List list = (List) getComponent(BROWSE_USERS_FORM, "USERS_LISTBOX");

		if (options.isMultiSelect() == true)
		{
			Object[] selected = list.getSelectedObjects();
			Vector selectedVector = new Vector();
			for (int i = 0; i < selected.length; i++)
			{
				selectedVector.addElement((String) selected[i]);
			}
			//set the vector
			options.setSelectedUsers(selectedVector);
		}
		else
			options.setSelectedUser(list.getSelectedItem());
	}

	/** Called to set the default values into the components on the dialog */
	private void setDefaultValues()
	{
		if (m_options != null)
		{
			initializeGeneralTab();
		}
	}

	/** Called to update the general tab with the settings from the command options */
	private void initializeGeneralTab()
	{
		//get the user list
		List list = (List) getComponent(BROWSE_USERS_FORM, "USERS_LISTBOX");

		// Set the style
		list.setMultipleMode(m_options.isMultiSelect());

		// Add an action listener to the list
		list.addActionListener(this);

		// Add each user from the list
		Vector users = m_options.getUserList();
		if (users != null)
		{
			Enumeration enumeration = users.elements();
			while (enumeration.hasMoreElements())
			{
				String userId = ((String) (enumeration.nextElement()));
				list.add(userId);
			}
		}

		// Select the first
		if (!list.isMultipleMode() && list.getItemCount() > 0)
			list.select(0);
	}
}
