/*
 * Runs a dialog that asks for a project name and a working folder, for either a create project
 * command or a rename project command, and stores the answers in a ProjectCmdOptions. init builds
 * the general view from a form and fills the fields from the options. It takes the base folder
 * from the entity's computed work path. Key listeners and onTextChanged keep the working folder's
 * last segment matched to the project name for as long as the folder still ends with the previous
 * name. onOK writes both fields back into the options before the superclass handles OK.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import pvcs.gui.FileBrowser;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.MixedFilePath;

public class VmGuiCreateProjectDialog extends
		SuiteDialog implements CreateProjectGeneralForm {

	//
	// Implements:
	//
	// CreateProjectGeneralForm
	//
	
	protected static final String NEW_PROJECT_GENERAL_TAB_FORM		= "CreateProjectGeneral";
	protected static final String DIALOG_NAME 						= "VmGuiCreateProjectDialog";
	protected static final String WORKING_FOLDER_BROWSE_CMD 		= "workingFolderBrowseClick";

	/**
	 * Pairs the general tab form with the help ids of CreateProjectGeneralForm; init registers the
	 * pairs.
	 */
	public static final HelpIdContainer HELP_ID_LIST[] =
	{   
	    new HelpIdContainer(NEW_PROJECT_GENERAL_TAB_FORM, CreateProjectGeneralForm.HELPIDS),    
	}; 

	protected Container m_generalView;
	/**
	 * init and onOK both dereference this, so it must be set before initDialog runs in the
	 * constructor.
	 */
	protected ProjectCmdOptions m_options;
	
	//
	// Form Controls
	//
	
	protected TextField m_projectName;
	protected TextField m_workingFolder;

	/**
	 * Trimmed project name as last seen. It is used to test whether the working folder still ends
	 * with the name, so the name can be swapped out.
	 */
	String m_previousName;
	/**
	 * Prefix of the working folder that comes before the project name. When it is derived from a
	 * work path it ends with a separator; it is empty when there is no prefix.
	 */
	String m_workingFolderBaseName;

	public VmGuiCreateProjectDialog(PvcsDialogListener listener, String parentName,  
										ProjectCmdOptions options)
	{
		// Uses the currently active frame as the dialog's parent.
		this(PvcsFocus.getActiveFrame(), listener, parentName, options);
	}	

    public VmGuiCreateProjectDialog(Frame parent, PvcsDialogListener listener, String parentName,  
										ProjectCmdOptions options)
	{
		super(parent, listener,  parentName);
		
		PvcsEntity entity = options.getEntity();
		
		if (entity != null)
		{
			// The title names the target entity only when the options carry one.
			setTitle( I18n.getStr(this, "NEW_PROJECT_DIALOG_TITLE_WITH_ARG", "Create Project in {0}", entity.getName()) );
		}
		else
		{
			setTitle(I18n.getStr(this, "NEW_PROJECT_DIALOG_TITLE", "Create Project"));
		}
					
		setName(DIALOG_NAME);						

		m_options = options;
        initDialog(); 
									
	}
	
	protected boolean onOK()
	{
		
		// Copies the raw, untrimmed field text into the options before super.onOK, so the options
		// hold the edited values whatever the superclass decides.
		m_options.setProjectName(m_projectName.getText());
		m_options.setWorkPath(m_workingFolder.getText());

		{
			return super.onOK();			
		}
		
	}

	/**
	 * Override since help map entry is a dialog entry
	 */
	protected void onHelp()	
	{
	    // Rename mode uses its own help map entry. Otherwise help is keyed by the runtime class
	    // name, so a subclass gets its own entry.
	    if(m_options.getUseForRenameCmd())
	    {
	        PvcsHelp.getHelp().getProvider().getDialogHelp(I18n.getStr(this, "RENAME_PROJECT_DIALOG_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiRenameProjectDialog"));

	    }
	    else
	    {
	       PvcsHelp.getHelp().getProvider().getDialogHelp(getClass().getName());
	    }
	}
	
	/**
	 * Marks both text fields as required. The OK button starts disabled when the options carry an
	 * empty project name, and that name must not be null here.
	 */
	private void setupRequiredFields()
	{		
		Vector reqFieldList = new Vector();
		reqFieldList.addElement(m_projectName);
		reqFieldList.addElement(m_workingFolder);

		appendRequiredFields(reqFieldList);
		
		if (m_options.getProjectName().length() == 0)
		{
			m_okButton.setEnabled(false);
		}
	}

	public void workingFolderBrowseClick()
	{
		// Fetches the field by its form key, the same key init uses to bind m_workingFolder.
		TextField tf = (TextField) getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT");
		
		FileBrowser.directoryBrowse( I18n.getStr(this, "WORKING_FOLDER_BROWSE_TITLE", "Select Workfile Location"), null, tf, I18n.getStr(this, "CREATE_PROJECT_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiCreateProjectDialog.WorkingFolderBrowseDirectory"), false, false );	
	    // Selects the whole chosen path so the next keystroke replaces it.
	    tf.selectAll();
			    
	}

	protected void init()
	{
	    m_generalView = (Container) appendView(NEW_PROJECT_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel","General"), I18n.getStr(this, "CreateProjectGeneralForm", "pvcs.vm.vmgui.forms.CreateProjectGeneral"));
	    registerHelpIds(HELP_ID_LIST); 

  	    m_projectName = (TextField) getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "PROJECT_NAME_EDIT") ;
	    m_workingFolder = (TextField) getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT") ;

	    m_projectName.setText(m_options.getProjectName());

	    String fullWorkPath = "";
	    
		// Compute the work path from the entity's container, if an entity is set
		if (m_options.getEntity() != null)
		{
			// Resolves the foundation work path attribute through the entity's container; the
			// result is cast to String.
			fullWorkPath = (String) (m_options.getEntity().getPvcsContainer().getPvcsAttributeHelper().computeFoundationAttribute(WorkPathAttribute.WORKPATHID));
		}

		// For Project Rename
		if (m_options.getUseForRenameCmd())
		{		

			// In rename mode the folder is shown read-only with its browse button hidden, because
			// only the name is meant to change.
			m_workingFolder.setEditable(false);
			getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE_BTN").setVisible(false);
			
		    m_workingFolder.setText(fullWorkPath);
		    
		    // The base is the parent path plus one File.separatorChar. For example, a parent of
		    // "/work" becomes "/work/" where the separator is '/'. A null parent gives an empty
		    // base.
		    m_workingFolderBaseName = MixedFilePath.getParent(fullWorkPath);

		    if (m_workingFolderBaseName != null)
		    {
		        m_workingFolderBaseName = MixedFilePath.stripTrailingSlash(m_workingFolderBaseName) + File.separatorChar;		    		    
		    }
		    else
		    {
		        m_workingFolderBaseName = "";
		    }

	        // Rename mode points the working folder field at the rename dialog's help entry rather
	        // than the create entry.
	        initializeHelpIds();

	        String helpIdStr = I18n.getStr(this, "RENAME_PROJECT_WORKING_FOLDER_FIELD_HELP_ENTRY", "pvcs.vm.vmgui.VmGuiRenameProjectDialog.RenameGeneral.") + "WORKING_FOLDER_EDIT";

	        setFieldHelp(helpIdStr, m_workingFolder);
		}
		// For Project Create
		else
		{
		  
		    // In create mode an empty work path leaves the base empty, so the folder becomes the
		    // project name alone. Otherwise the work path itself is the base.
		    if (fullWorkPath.length() == 0)
		    {
		        m_workingFolderBaseName = fullWorkPath;		    		    
		    }
		    else
		    {
		        m_workingFolderBaseName = MixedFilePath.stripTrailingSlash(fullWorkPath) + File.separatorChar;		    		    
		    }

		    // Use the given work path if one was set, otherwise the project name
		    
		    String wf = m_options.getWorkPath();
		    
		    if (wf == null || wf.length() == 0)
		    {
		       // With no preset work path, the folder is base plus name. For example, base
		       // "/work/" and name "proj" give "/work/proj".
		       m_workingFolder.setText(m_workingFolderBaseName+m_options.getProjectName());		    		       
		    }
		    else
		    {
		        m_workingFolder.setText(m_workingFolderBaseName+m_options.getWorkPath());		    		    
		    }
		    
		 }
		
		Label currentWorkspace = (Label) getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "CURRENT_WORKSPACE_TEXT") ;
		// Shows the constant public workspace name, since the setting applies to all users.
		currentWorkspace.setText(PvcsWorkspace.BASE_PUBLIC_WORKSPACE);
	    Label workingFolderLabel 	= (Label) getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_STATIC_TEXT") ;

		workingFolderLabel.setText(I18n.getStr(this, "SETTINGS_ALL_STATIC_TEXT_PROJECT", "Applies to ALL USERS unless overridden by another workspace."));
		
	    // Seeds the name tracking from the field, which init has just filled from the options.
	    m_previousName = m_projectName.getText();

		// Tags the browse button with WORKING_FOLDER_BROWSE_CMD, whose value matches the method
		// name workingFolderBrowseClick.
		Component component = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE_BTN");
		((Button)component).setActionCommand(WORKING_FOLDER_BROWSE_CMD);

		// Runs after both fields are filled, so the OK state reflects the initial values.
		setupRequiredFields();
		
		// For Rename Project - if the work path does not end with the project name,
		// hide the workfile location controls and do no dynamic project name/work path changes
		
	    if (m_options.getUseForRenameCmd() && !m_workingFolder.getText().endsWith(m_projectName.getText()) )
		{
	        Component comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKSPACE_SETTINGS_GB") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE_BTN") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKFILE_LOCATION_LABEL") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "INFO_ICON") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "CURRENT_WORKSPACE_TEXT") ;
	    	comp.setVisible(false);	

	        comp = getComponent(NEW_PROJECT_GENERAL_TAB_FORM, "WORKING_FOLDER_STATIC_TEXT") ;
	    	comp.setVisible(false);	
		}
	    else
	    {
		    // Each key event stage runs the same sync. Because && binds tighter than ||, the
		    // folder is rewritten in two cases. The first is when there was no previous name and
		    // the folder ends with a separator. The second is when the folder ends with the
		    // previous name and the name has changed. For example, previous "proj", folder
		    // "/work/proj", and the user types "a": the folder becomes "/work/proja".
		    m_projectName.addKeyListener(new KeyAdapter() 
		    {
		    	public void keyPressed(KeyEvent e) 
		    	{
		            String newName = m_projectName.getText().trim();
		            	            
		            if (m_previousName.length() == 0 && m_workingFolder.getText().endsWith(File.separator) ||
		                (m_previousName.length() > 0 &&
		                m_workingFolder.getText().endsWith(m_previousName) &&
		                    !newName.equals(m_previousName)))
		            {
		                
		                // With an empty base the folder becomes the bare name, so no stray
		                // separator is added.
		                String name = (m_workingFolderBaseName.length() > 0) ? (m_workingFolderBaseName + newName) : newName;
		                
		                PvcsUtility.setText(m_workingFolder, name);
		            }
		            
		            // Updated even when the folder was not rewritten. Once the user edits the
		            // folder so it no longer ends with the name, later name edits leave the folder
		            // alone.
		            m_previousName = newName;
		    	}

		    	public void keyReleased(KeyEvent e) 
		    	{
		            String newName = m_projectName.getText().trim();

		            if (m_previousName.length() == 0 && m_workingFolder.getText().endsWith(File.separator) ||
		                (m_previousName.length() > 0 &&
		                m_workingFolder.getText().endsWith(m_previousName) &&
		                    !newName.equals(m_previousName)))
		            {
		                String name = (m_workingFolderBaseName.length() > 0) ? (m_workingFolderBaseName + newName) : newName;
		                
		                PvcsUtility.setText(m_workingFolder, name);
		            }
		            
		            m_previousName = newName;
		    	}

		    	public void keyTyped(KeyEvent e) 
		    	{
		            String newName = m_projectName.getText().trim();

		            if (m_previousName.length() == 0 && m_workingFolder.getText().endsWith(File.separator) ||
		                (m_previousName.length() > 0 &&
		                m_workingFolder.getText().endsWith(m_previousName) &&
		                    !newName.equals(m_previousName)))
		            {
		                String name = (m_workingFolderBaseName.length() > 0) ? (m_workingFolderBaseName + newName) : newName;
		                PvcsUtility.setText(m_workingFolder, name);
		            }
		            
		            m_previousName = newName;
		    	}
		    });

		    // Re-derives the base from whatever the user types into the folder. The base is the
		    // text before the last occurrence of the previous name, and only a match past position
		    // 0 counts. For example, "/work/proj" with previous "proj" gives index 6, so the base
		    // is "/work/". An empty previous name matches at the text's length, so the whole
		    // folder text becomes the base.
		    m_workingFolder.addKeyListener(new KeyAdapter() 
		    {
		    	public void keyPressed(KeyEvent e) 
		    	{
		            int index;
		            
		            if ((index = m_workingFolder.getText().lastIndexOf(m_previousName)) > 0)
		            {
		                m_workingFolderBaseName = m_workingFolder.getText().substring(0,index);
		            }
		            else
		            {
		                m_workingFolderBaseName = "";
		            }
		    	}

		    	public void keyReleased(KeyEvent e) 
		    	{
		            int index;
		            
		            if ((index = m_workingFolder.getText().lastIndexOf(m_previousName)) > 0)
		            {
		                m_workingFolderBaseName = m_workingFolder.getText().substring(0,index);
		            }
		            else
		            {
		                m_workingFolderBaseName = "";
		            }
		    	}

		    	public void keyTyped(KeyEvent e) 
		    	{
		            int index;
		            
		            if ((index = m_workingFolder.getText().lastIndexOf(m_previousName)) > 0)
		            {
		                m_workingFolderBaseName = m_workingFolder.getText().substring(0,index);
		            }
		            else
		            {
		                m_workingFolderBaseName = "";
		            }
		    	}
		    });	   
	    	
	    }
	    
	    
		// Runs only after the fields, help ids and listeners are in place.
		super.init();
	}
	
	/**
	 * Applies the same name-to-folder sync when the project name text changes by any route, not
	 * only by a key event.
	 */
	public void onTextChanged(final TextComponent tc)
	{
		
		// Identifies the project name field by comparing hash codes; any other component goes
		// straight to the superclass.
		if (tc.hashCode() == m_projectName.hashCode())
		{	           
			   String newName = m_projectName.getText().trim();

	            if (m_previousName.length() == 0 && m_workingFolder.getText().endsWith(File.separator) ||
	                 (m_previousName.length() > 0 &&
	                   m_workingFolder.getText().endsWith(m_previousName) && 
	                   !newName.equals(m_previousName)))
	            {
	                String name = (m_workingFolderBaseName.length() > 0) ? (m_workingFolderBaseName + newName) : newName;
	                PvcsUtility.setText(m_workingFolder, name);
	            }
	            m_previousName = newName;
		}

		// Every text change, whichever field it came from, still reaches the superclass handler.
		super.onTextChanged(tc);
		
	} 

}
