/*
 * Builds a login dialog from a DialogProjectLoginRequest: labels, a user ID field, a masked
 * password field, a read-only project name, a remember checkbox and a row of buttons whose texts
 * come from the request. ShowDialog constructs it, calls doModal, and then copies the field text,
 * checkbox state and the pressed button's action command into the response. setButtons must create
 * the buttons before addButtons puts them in the panel and wires each one to
 * button_actionPerformed, which records the command and closes the dialog. The main method runs
 * one dialog against a test frame.
 */
package pvcs.applet.uibase;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pvcs.http.DialogProjectLoginRequest;
import pvcs.http.DialogProjectLoginResponse;
import pvcs.util.PvcsBasePanel;

/**
 *
 * This class shows the project login dialog
 *
 */
public class ProjectLogin extends AppletDialog
{
	//Components
	protected Label m_user_id_lb = new Label();
	/**
	 * Text typed here is returned as it is by getUserId, with no trimming or validation.
	 */
	protected TextField m_user_id_edit = new TextField();
	protected Label m_password_lb = new Label();
	protected TextField m_password_edit = new TextField();
	protected Label m_project_lb = new Label();
	protected Label m_project_name_lb = new Label();
	/**
	 * Its state is read by getRememberUserIdAndPassword after the dialog closes.
	 */
	protected Checkbox m_remember_password_cb = new Checkbox();

	private PvcsBasePanel m_buttonPanel = new PvcsBasePanel();
	/**
	 * Stays null until setButtons receives a non-empty array, and once created it is never
	 * replaced.
	 */
	protected Button[] m_buttons = null;
	//end Components

	protected String m_buttonPressed;

	/**
	 * Every label text and the title come from the request, and each label is added beside the
	 * component it describes, with the checkbox and button panel below.
	 */
	public ProjectLogin(Frame a_frame, DialogProjectLoginRequest dialogProjectLoginRequest)
	{
		super(a_frame, dialogProjectLoginRequest.getTitle());

		this.setLayout(new GridBagLayout());
		m_user_id_lb.setText(dialogProjectLoginRequest.getUserIdFieldLabel());
		this.add(m_user_id_lb,
			new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, 18, 0,
			new Insets(4, 8, 0, 0), 0, 0));
		this.add(m_user_id_edit,
			new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, 18, 2,
			new Insets(4, 8, 0, 8), 0, 0));
		m_password_lb.setText(dialogProjectLoginRequest.getPasswordFieldLabel());
		this.add(m_password_lb,
			new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, 18, 0,
			new Insets(4, 8, 0, 0), 0, 0));
		// Only the display is masked; getPassword still returns the typed characters.
		m_password_edit.setEchoChar('*');
		this.add(m_password_edit,
			new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0, 18, 2,
			new Insets(4, 8, 0, 8), 0, 0));
		m_project_lb.setText(dialogProjectLoginRequest.getProjectNameFieldLabel());
		this.add(m_project_lb,
			new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, 18, 0,
			new Insets(4, 8, 0, 0), 0, 0));
		// The project name is shown in a Label, so the user can see it but not edit it.
		m_project_name_lb.setText(dialogProjectLoginRequest.getProjectName());
		this.add(m_project_name_lb,
			new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, 18, 0,
			new Insets(4, 8, 0, 0), 0, 0));
		m_remember_password_cb.setLabel(dialogProjectLoginRequest.getRememberCheckboxFieldLabel());
		this.add(m_remember_password_cb,
			new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0, 18, 2,
			new Insets(4, 8, 0, 0), 0, 0));
		m_buttonPanel.setLayout(new FlowLayout());
		this.add(m_buttonPanel,
			new GridBagConstraints2(0, 5, 2, 1, 1.0, 0, 18, 2,
			new Insets(0, 0, 0, 0), 0, 0));

		// setButtons must run before addButtons, because addButtons does nothing while m_buttons
		// is null; setCommands is not called here, so each button's action command falls back to
		// its label.
		this.setButtons(dialogProjectLoginRequest.getButtonText());
		this.addButtons();

		// pack sizes the dialog to its components first, so center works with the final size.
		pack();
		center();
	}

	/**
	 * The response is filled only after doModal returns; if no button handler ran,
	 * setButtonPressed receives null.
	 */
	public static void ShowDialog(Frame frame, DialogProjectLoginRequest dialogProjectLoginRequest, DialogProjectLoginResponse dialogProjectLoginResponse)
	{
		ProjectLogin projectLogin = new ProjectLogin(frame, dialogProjectLoginRequest);
		projectLogin.doModal();
		dialogProjectLoginResponse.setUserId(projectLogin.getUserId());
		dialogProjectLoginResponse.setPassword(projectLogin.getPassword());
		dialogProjectLoginResponse.setRememberUserIdAndPassword(projectLogin.getRememberUserIdAndPassword());
		dialogProjectLoginResponse.setButtonPressed(projectLogin.getButtonPressed());
	}

	public String getButtonPressed()
	{
		return m_buttonPressed;
	}

	// creates the buttons only once, one per label
	public void setButtons(String[] buttonText)
	{
		// A null or empty array leaves m_buttons null, so no buttons are shown, and a later call
		// is ignored once buttons exist; {"OK", "Cancel"} makes two buttons in that order.
		if(buttonText != null)
		{
			int num = buttonText.length;
			if(m_buttons == null && num > 0)
			{
				m_buttons = new Button[num];
				for(int i = 0; i < num; i++)
					m_buttons[i] = new Button(buttonText[i]);
			}
		}
	}
	/**
	 * Call only after setButtons has created the buttons, since setButtonCommand reads
	 * m_buttons.length; commands map by index and entries past the last button are skipped.
	 */
	public void setCommands(String[] command)
	{
		if(command != null)
		{
			int num = command.length;
			for(int i = 0; i < num; i++)
				setButtonCommand(i, command[i]);
		}
	}

	private void addButtons()
	{
		if(m_buttonPanel != null && m_buttons != null)
			for(int i = 0; i < m_buttons.length; i++)
			{
				m_buttonPanel.add(m_buttons[i]);
				// Every button shares one handler, which finds the pressed button from the event
				// source.
				m_buttons[i].addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						button_actionPerformed(e);
					}
				});
			}
	}
	/**
	 * Like setButtonCommand and getButtonLabel, this needs m_buttons to exist; an index at or past
	 * the end is ignored.
	 */
	public void setButtonLabel(int buttonNum, String label)
	{
		if(buttonNum < m_buttons.length)
			m_buttons[buttonNum].setLabel(label);
	}
	public void setButtonCommand(int buttonNum, String command)
	{
		if(buttonNum < m_buttons.length)
			m_buttons[buttonNum].setActionCommand(command);
	}

	/**
	 * Returns null for an index past the last button.
	 */
	public String getButtonLabel(int buttonNum)
	{
		String buttonLabel = null;
		if(buttonNum < m_buttons.length)
			buttonLabel = m_buttons[buttonNum].getLabel();
		return buttonLabel;
	}

	void button_actionPerformed(ActionEvent e)
	{
		try
		{
			Object obj = e.getSource();
			Button foundButton = null;

			// The source is matched against this dialog's buttons; an unmatched source leaves the
			// dialog open and m_buttonPressed unchanged.
			for(int i = 0; i < m_buttons.length; i++)
				if(obj.equals(m_buttons[i]))
				{
					foundButton = m_buttons[i];
					break;
				}
			if(foundButton != null)
			{
				// With no command set by setCommands, AWT returns the button label, so pressing OK
				// in the test records "OK".
				m_buttonPressed = foundButton.getActionCommand();
				setVisible(false);
				// The command is stored before the dialog is hidden and disposed, so it is already
				// set when ShowDialog reads it.
				dispose();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public String getUserId()
	{
		return m_user_id_edit.getText();
	}
	public String getPassword()
	{
		return m_password_edit.getText();
	}
	public boolean getRememberUserIdAndPassword()
	{
		return m_remember_password_cb.getState();
	}

	///////////
	//Testing only
	public static void main(String[] args)
	{
		// The owner frame is shown first; after the dialog closes, the filled response is printed.
		Frame frame = new Frame("ProjectLogin Test");
		frame.setVisible(true);
		DialogProjectLoginRequest dialogProjectLoginRequest = new DialogProjectLoginRequest();
		dialogProjectLoginRequest.setTitle("ProjectLogin Test");
		dialogProjectLoginRequest.setMessage("foo message here");
		dialogProjectLoginRequest.setUserIdFieldLabel("User ID:");
		dialogProjectLoginRequest.setPasswordFieldLabel("Password:");
		dialogProjectLoginRequest.setProjectNameFieldLabel("Project Database:");
		dialogProjectLoginRequest.setProjectName("my cool PDB");
		dialogProjectLoginRequest.setRememberCheckboxFieldLabel("Remember user name and password");
		String[] buttonText = { "OK", "Cancel" };
		dialogProjectLoginRequest.setButtonText(buttonText);
		DialogProjectLoginResponse dialogProjectLoginResponse = new DialogProjectLoginResponse();
		ShowDialog(frame, dialogProjectLoginRequest, dialogProjectLoginResponse);
		System.out.println("ProjectLogin returns: " + dialogProjectLoginResponse.toString());
	}
}
