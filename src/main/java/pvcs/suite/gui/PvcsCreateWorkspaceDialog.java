package pvcs.suite.gui;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;

/**
 * Dialog class for <code>CreateWorkspaceGeneralForm</code> 
 *
 */
public class PvcsCreateWorkspaceDialog extends SuiteDialog implements CreateWorkspaceGeneralForm
{
	private static final String CREATE_WORKSPACE_DIALOG_FORM = "CreateWorkspaceGeneral";
	
	// Dialog Name
	private static final String DIALOG_NAME = "PvcsCreateWorkspaceDialog";
		
	/** Help Id list for use in hyperhelp */
	public final static HelpIdContainer[] HELP_ID_LIST = 
	{
		new HelpIdContainer(CREATE_WORKSPACE_DIALOG_FORM, CreateWorkspaceGeneralForm.HELPIDS),
	};

	private CmdOptionsWorkspace 		m_cmdOptions;

	private Container 		m_controlView;
	private Checkbox 		m_private_CB;
	protected PvcsUser		m_currentUser;
	protected boolean 		m_canCreatePublicWorkspaces;
	
	/**
	 * Constructor that uses the currently active frame
	 * @see PvcsFocus#getActiveFrame
	 * @param listener the dialog listener
	 * @param title the dialog title
	 * @param options the command options for filling in the dialog
	 */
	public PvcsCreateWorkspaceDialog(PvcsDialogListener listener, String title, CmdOptionsWorkspace options)
	{
		this(PvcsFocus.getActiveFrame(), listener, title, options);
	}
	
	/**
	 * Constructor
	 * @param parent the parent frame
	 * @param listener the dialog listener
	 * @param title the dialog title
	 * @param options the command options for filling in the dialog
	 */
	public PvcsCreateWorkspaceDialog(Frame parent, PvcsDialogListener listener, String title, CmdOptionsWorkspace options)
	{
		super(parent, listener, title);
		
		// Copy the cmd options
		m_cmdOptions = options;
		
		//determine what the leaf name for this workspace
		String leafName = options.getLeafName();
		if(leafName == null)
		{
			leafName = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
		}
		
		// Set the title
		setTitle(I18n.getStr(this, "NEW_WORKSPACE_TITLE", "New Workspace in {0}", leafName));

		// Set the name
		setName(DIALOG_NAME);
		
		initDialog();
	}

	/**
	 * Invoked when the OK button is invoked
	 */
	protected boolean onOK()
	{
		//Get options from dialog
		getOptions(m_cmdOptions);
		return super.onOK();
	}

	/**
	 * Updates the specifed <code>CmdOptionsWorkspace</code> with the user
	 * settings from the dialog
	 * @param options the command options to update
	 */
	public void getOptions(CmdOptionsWorkspace options)
	{
		//Update workspace name
		options.setName(((TextField) getComponent(CREATE_WORKSPACE_DIALOG_FORM, "NEW_WORKSPACE_EDIT")).getText());
		
		//Check box is checked? (private, else public)
		if (m_private_CB.getState())
			options.setWorkspaceType(CmdOptionsWorkspace.USER_WORKSPACE);
		else
			options.setWorkspaceType(CmdOptionsWorkspace.PUBLIC_WORKSPACE);	
	}

	private void setupRequiredFields()
	{
		Vector requiredFields = new Vector(1);
		
		//Add required fields name
		requiredFields.addElement((TextField) getComponent(CREATE_WORKSPACE_DIALOG_FORM, "NEW_WORKSPACE_EDIT"));
		
		//initialize required fields vec
		initRequiredFields(requiredFields);
		
		//Set it disable
		m_okButton.setEnabled(false);
	}
	
	protected void init()
	{
		//Append our view to the dialog
		m_controlView = (Container)appendView(CREATE_WORKSPACE_DIALOG_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "CreateWorkspaceGeneralForm", "pvcs.suite.gui.forms.CreateWorkspaceGeneral"));
		
		//Register help id
		registerHelpIds(HELP_ID_LIST);
		
		//Get private check box
		m_private_CB = (Checkbox)getComponent(CREATE_WORKSPACE_DIALOG_FORM, "PRIVATE_CB");
		
		//Get the current user
		PvcsProjectRoot	projectRoot = PvcsApp.getApp().getActiveProjectRoot();
		PvcsAdmin admin = projectRoot.getLocator().getAdmin();
		String userId = projectRoot.getLocator().getRootLogin().getUserId();
		m_currentUser = admin.getUser(userId);
		
		m_canCreatePublicWorkspaces = m_currentUser.canCreatePublicWorkspace();
		
		//Initialize required fields
		setupRequiredFields();
		
		//Set values in dialog
		setDefaultValues(m_controlView);
		
		super.init();
	}

	//Fills in the dialog fields with values from the command options class
	private void setDefaultValues(Container parent)
	{
		if(m_cmdOptions != null)
		{
			//Set ok button disable
			m_okButton.setEnabled(false);
			
			//Set workspace name
			((TextField) getComponent(CREATE_WORKSPACE_DIALOG_FORM, "NEW_WORKSPACE_EDIT")).setText(m_cmdOptions.getName());
			
			//Need to check the private check box?
			if ((m_cmdOptions.getWorkspaceType() == CmdOptionsWorkspace.USER_WORKSPACE) || (!m_canCreatePublicWorkspaces))
			{	
				//Check it
				m_private_CB.setState(true);
				
				//Disable it
				m_private_CB.setEnabled(false);
			}
		}
	}
}
