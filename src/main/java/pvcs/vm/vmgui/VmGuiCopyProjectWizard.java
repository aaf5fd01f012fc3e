/*
 * Runs a multi-page copy wizard over a shared CopyCmdOptions request and its extended
 * VmCopyCmdOptions and ProjectBrowseCmdOptions. init adds five pages in order: create a new
 * project database, browse for a destination, workfile hierarchy, archive location and
 * configuration location. Each page has a CopyWizardActions subclass that decides visibility,
 * validates on next and supplies help. The create page works on a separate CmdOptionsRoot and, in
 * its postProcess, creates the database and makes it the copy destination. onOK pulls every page's
 * input into the options, fills in a default destination, runs postProcess and then finishes
 * through the base class.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsWizardActionsAdapter;
import pvcs.gui.PvcsWizardMgr;
import pvcs.gui.PvcsWizardPage;
import pvcs.gui.PvcsWizardPanel;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.EntityRootNode;
import pvcs.suite.gui.ProjectBrowseCmdOptions;
import pvcs.suite.gui.ProjectBrowseDialog;
import pvcs.suite.gui.ProjectBrowseDialogMgr;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmCmdOptionsRoot;
import pvcs.vm.VmCopyCmdOptions;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class VmGuiCopyProjectWizard extends PvcsWizardMgr
{
	
	private boolean m_isModified = false;
	
	/**
	 * The copy request passed in by the caller; the three option pages and every page action read
	 * from and write into this one object.
	 */
	private CopyCmdOptions m_options;
	private VmCopyCmdOptions m_vmOptions;
	private ProjectBrowseCmdOptions m_browseOptions;
	/**
	 * Options for creating a new project database, kept apart from the copy request;
	 * m_vmCreateOptions is attached to it and filled from m_vmOptions when the create page
	 * post-processes.
	 */
	private CmdOptionsRoot m_createOptions;
	private VmCmdOptionsRoot m_vmCreateOptions;

	private Container m_generalView;
	private Container m_projectBrowseView;
	private Container m_createPdbView;
	private Container m_structureOptionView;	
	private Container m_copyOptionsView;
	private Container m_copyOptions1View;
	private Container m_copyOptions2View;
	
	/**
	 * The dialogs of these managers are embedded as wizard pages and are bound to m_browseOptions
	 * and m_createOptions respectively.
	 */
	private ProjectBrowseDialogMgr m_projectBrowseDialogMgr;
	private VmGuiCreateRootDialogMgr m_createRootDialogMgr;
	
	private VmGuiArchivesWizardPage m_archivesTab;
	private VmGuiConfigWizardPage m_configTab;
	private VmGuiCopyWorkfileHierarchyWizardPage m_hierarchyTab;
	
	public static final String GENERAL_TAB_FORM
	             = "CopyProjectWizardGeneral";
	
	public static final String PROJECT_BROWSE_TAB_FORM
	             = "ProjectBrowseGeneral";
	
	public static final String STRUCTURE_OPTION_TAB_FORM
	             = "CopyWorkfileHierarchyGeneral";
	
	public static final String CREATE_PDB_TAB_FORM
	             = "CreateRootGeneral";
	
	public static final String COPY_OPTIONS_ARCHIVES_FORM
	             = "CopyOptionsArchivesForm";	
	         
	public static final String COPY_OPTIONS_CONFIG_FORM
	             = "CopyOptionsConfigACDBForm";
	
	private static final String DIALOG_NAME
	             = "VmGuiCopyProjectWizard";
	
	private static final int LAST_PANEL = 3;
	
	/**
	 * Help keys are the class name plus a suffix, e.g.
	 * "pvcs.vm.vmgui.VmGuiCopyProjectWizard.CreateProjectDatabasePanel".
	 */
	public static final String CREATE_PROJECT_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".CreateProjectDatabasePanel";
		
	public static final String PROJECT_BROWSE_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".ProjectBrowsePanel";
			
	public static final String WORKFILE_HIERARCHY_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".WorkfileHierarchyPanel";
	
	public static final String ARCHIVE_LOCATION_53_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".ArchiveLocation53Panel";
	
	public static final String ARCHIVE_LOCATION_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".ArchiveLocationPanel";
	
	public static final String CONFIGURATION_LOCATION_PANEL_HELP =
		VmGuiCopyProjectWizard.class.getName() + ".ConfigurationLocationPanel";

	public VmGuiCopyProjectWizard(CopyCmdOptions options, PvcsSelectionSet selectionSet)
	{
		// Uses the currently active frame as the owner.
		this(PvcsFocus.getActiveFrame(), options, selectionSet);
	}

	/**
	 * Creates the copy project wizard.
	 */
	public VmGuiCopyProjectWizard(Frame owner,
	                              CopyCmdOptions options, PvcsSelectionSet selectionSet)
	{
		super(owner);
	
		String title = I18n.getStr(this, "COPY_PROJECT_DIALOG_TITLE", "Copy");
		// The localized "Copy" title is combined with the source selection by the helper.
		setTitle(VmGuiSelectionHelper.getDialogTitle(options.getSource(), title));
		
		setName(DIALOG_NAME);
		
		m_options = options;
		setOptions(m_options);

		// Reuses a VmCopyCmdOptions the caller already attached; otherwise attaches a new one, so
		// later reads through m_options see the same object as m_vmOptions.
		m_vmOptions = (VmCopyCmdOptions)m_options.getExtendedOption(VmCopyCmdOptions.class);
		if(m_vmOptions == null)
		{
			m_vmOptions = new VmCopyCmdOptions();
			m_options.addExtendedOption(m_vmOptions);
		}
		
		// Browse options are taken as the caller attached them; nothing is created here for them.
		m_browseOptions = (ProjectBrowseCmdOptions)m_options.getExtendedOption(ProjectBrowseCmdOptions.class);
		// The create-root options start empty and are filled by the create dialog and by the
		// create page's postProcess.
		m_createOptions = new CmdOptionsRoot();
		m_vmCreateOptions = new VmCmdOptionsRoot();
		m_createOptions.addExtendedOption(m_vmCreateOptions);
		
		m_selectionSet = selectionSet;
		setSelectionSet(m_selectionSet);

		// Dialog managers are created with a null owner and bound to the option objects they fill
		// in.
		m_projectBrowseDialogMgr = ProjectBrowseDialogMgr.create(null, "projectBrowseDlg", m_browseOptions);
		m_createRootDialogMgr = VmGuiCreateRootDialogMgr.create(null, "createRootDlg", m_createOptions);
		
		// All three pages share m_options, so each writes its own part of the same request.
		m_archivesTab = new VmGuiArchivesWizardPage(m_options);
		m_configTab = new VmGuiConfigWizardPage(m_options);
		m_hierarchyTab = new VmGuiCopyWorkfileHierarchyWizardPage(m_options);
		
		// init the dialog
		initDialog();
	}
	
	/**
	 * Pulls the current input of every embedded dialog and page into the options before defaulting
	 * the destination, because that default reads the browse selection just read back.
	 */
	public boolean onOK()
	{
		// Try to apply inputs to local Dialog Options
		((ProjectBrowseDialog)m_projectBrowseDialogMgr.getDialog()).getOptions(m_browseOptions);
		m_archivesTab.getOptions(m_options);
		m_configTab.getOptions(m_options);
		m_hierarchyTab.getOptions(m_options);
		((VmGuiCreateRootDialog)m_createRootDialogMgr.getDialog()).getOptions(m_createOptions);
		
		//  If no destination is set and no project database is being copied,
		//  take the destination from the browse selection.
		if((m_options.getDestination() == null) &&
		   (!copyingRoot(m_options)))
		{
			// When no project database is being copied and no destination was chosen, the
			// container of the browsed entity becomes the destination.
			m_options.setDestination(m_browseOptions.getSelectedEntity().getPvcsContainer());
	  }
	
		// Runs after all options are collected and before the base class completes the OK.
		postProcess();
		
		return super.onOK();
	}
	
	
	public void init()
	{
	  
		//	construct the view panels
		m_generalView = (Container) appendView(GENERAL_TAB_FORM,
		                                       I18n.getStr(this, "GeneralTabLabel", "General"),
		                                       I18n.getStr(this, "CopyProjectWizardGeneralTabForm",
		                                       "pvcs.vm.vmgui.forms.CopyProjectWizardGeneral"));
		// The general view's layout must be a CardLayout; the wizard switches pages through it.
		CardLayout cardLayout = (CardLayout) m_generalView.getLayout();
		setLayout(cardLayout);
		setPanel(((PvcsWizardPanel) m_generalView).getContentPanel());
		
		// Actions for the page that creates a new project database; this page only appears when
		// the source holds a project database.
		CopyWizardActions createRootActions = new CopyWizardActions()
		{
			// Need to force an action event when the root name is activated--
			// the initial root name in an automatically produced root, so it
			// is not caregorized as an 'Edit Action' by AWT, so the panel
			// would never get validated
			public boolean activate(PvcsCmdOptions options,
			                        PvcsSelectionSet selectionSet)
			{
				((VmGuiCreateRootDialog)m_createRootDialogMgr.getDialog()).setTopDialog(VmGuiCopyProjectWizard.this);
				((VmGuiCreateRootDialog)m_createRootDialogMgr.getDialog()).onTextChanged(null);
				
				// The base activate then adjusts the back and next buttons.
				return super.activate(options, selectionSet);
			}
			
			
			public boolean isVisible(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
				boolean retVal = false;
			  
				retVal = copyingRoot((CopyCmdOptions)options);
				return retVal;
			}
			
			// Returning true keeps the user on this page; the checks run in order: an existing
			// root at the path, a blank path after trimming (e.g. "   " becomes "" and is
			// rejected), then a path that is neither a server path nor absolute.
			public boolean next(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
		    ((VmGuiCreateRootDialog)m_createRootDialogMgr.getDialog()).getOptions(m_createOptions);
		    
		    //  Check if new project root location already exists
		    if (SuiteCmdSet.isProjectRoot(m_createOptions.getRootPath()))
		    {   
			    showProjectRootExistsError();
		      return true;
		    }
		    
		    //	Check that a valid path was entered for the new project database
		    String rootPath = m_createOptions.getRootPath();
        
        if (rootPath != null)
        {
        	rootPath = rootPath.trim();
        }
		    
		    if((rootPath == null) || (rootPath.length() <= 0))
		    {
		      showProjectRootIsNullError();
		      return true;
		    }
		    
		    // A relative path such as "projects/new" is rejected here.
		    if(!MixedFilePath.isServer(rootPath) && !MixedFilePath.isAbsolute(rootPath))
		    {
		    	showProjectRootPathIsNotAbsolute(rootPath);
		    	return true;
		    }
		    
	      // Only a path that passes every check reaches the base next, which may finish the wizard
	      // on the last page.
	      return super.next(options, selectionSet);
			}
			
			// Creates the new project database and retargets the copy at it: the create options
			// take the copy's configuration and access database choices, the source becomes the
			// root's children, and the new root becomes the destination.
			public boolean postProcess(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
		    ((VmGuiCreateRootDialog)m_createRootDialogMgr.getDialog()).getOptions(m_createOptions);
		    
		    //  Now that we know the location and name of the new Project Database
		    //    we should populate the Options for the creation to pick up the
		    //    new location so when we create it, it uses the spot we had
		    //    just selected for it!

		    PvcsEntity projRoot = (PvcsEntity) (((CopyCmdOptions)options).getSource()).getFirst();
		    
		    short configOption = (short) m_vmOptions.getConfigurationOption();
		    m_vmCreateOptions.setConfigurationOption(configOption);
		    short accessDbOption = (short) m_vmOptions.getAccessDbOption();
		    m_vmCreateOptions.setAccessDbOption(accessDbOption);
		    
		    // Take over the source project's paths unless option 3 is chosen
		    VmProject vmProject = VmTypeManager.getVmProject(projRoot);
		    if (vmProject != null)
		    {
		    	// For any configuration option other than 3, the new database reuses the source
		    	// project's configuration path; the same rule applies to the access database path
		    	// below.
		    	if (configOption != 3)
		    	{
		    		m_vmCreateOptions.setConfigurationPath(vmProject.getConfigPath());
		    	}
		    	
		    	if (accessDbOption != 3)
		    	{
		    		// If reading the access database path fails, the exception is dropped and the
		    		// create options keep whatever access database path they already had.
		    		try
		    		{
		    			m_vmCreateOptions.setAccessDbPath(vmProject.getAccessDbPath());
		    		}
		    		catch (PvcsException e)
		    		{
		    		}
		    	}
		    }
		    
		    // Set the Source selection to the root's children, leaving out
		    //   projects unless copying recursively
		    PvcsEntityArray allRootChildren = projRoot.getPvcsContainer().getChildren();
		    PvcsSelectionSet defaultSelection = new PvcsSelectionSet();
		    boolean recursive = ((CopyCmdOptions)options).getRecursive();
		    for (int i=0; i< allRootChildren.size(); i++)
		    {
		    	PvcsEntity curChild = allRootChildren.elementAt(i);
		    	if(recursive || !curChild.isA(PvcsTypeManager.PROJECT_TYPEID))
		    	{
		    		defaultSelection.appendSelection(curChild);
		    	}
		    }
		    
		    ((CopyCmdOptions) options).setSource(defaultSelection);
		    
		    //  Create it (and NOT with a dialog)
		    PvcsEntity newPdbRoot = VmGuiCmdSet.getCmdSet().createRootNoDlg(m_createOptions);
		    // A null result means the database was not created; the destination is cleared and
		    // false is returned.
		    if(newPdbRoot == null)
		    {
			    // The project database was not created
		    	((CopyCmdOptions) options).setDestination(null);
		    	return false;
		    }
		    
		    ((CopyCmdOptions) options).setDestination(newPdbRoot.getPvcsContainer());
		    	
		    return true;
			}
			
	    public boolean help(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{ 
		      // Shows the create-database panel help; returning true reports the request as
		      // handled.
		      PvcsHelp.getHelp().getProvider().getDialogHelp(CREATE_PROJECT_PANEL_HELP);
		      return true;
			}
			
	  };

		//  Put the create root stuff on another panel
		PvcsWizardPage createProjectRootTab = new PvcsWizardPage(m_createRootDialogMgr.getContainer(),
																								 (short) 23,
																								 (short) 22,
																								 createRootActions,
																								 this,
				  																				 VmGuiCreateRootDialog.GENERAL_LABEL);
		
		addPage(createProjectRootTab);
		
		// Actions for the destination browse page.
		CopyWizardActions chooseProjectActions = new CopyWizardActions()
		{
		   // m_dest is latched on the first isVisible call; otherwise the destination set by next
		   // would hide this page when the user comes back to it.
		   boolean m_dest = false;
			 boolean m_firsttime = true;
			
			public boolean isVisible(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
				boolean copyingProject = VmGuiSelectionHelper.hasProjectDb(((CopyCmdOptions)options).getSource());
				
				if(m_firsttime == true)
				{
					m_dest = isDest((CopyCmdOptions)options);
					m_firsttime = false;
				}
				// Hidden when a project database is being copied or when the caller already
				// supplied a destination.
				return ((!copyingProject) && (!m_dest));
			}
			
			public boolean next(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
		    ((ProjectBrowseDialog)m_projectBrowseDialogMgr.getDialog()).getOptions(m_browseOptions);
				
		    PvcsEntity dest = m_browseOptions.getSelectedEntity();	
		    
		    //	Check that a valid selection was made
		    if((dest == null) || (dest instanceof EntityRootNode))
		    {   
		  		MsgProcessor.getMsgProcessor().show(new PvcsCopyMoveDestinationIsNonContainerException(), MsgProcessor.ERROR);
		      return true;
		    }
		    
		    //  To see if the privileges are good, just throw the info at the
		    //    privelege mgr and let it tell us.
		    PvcsContainer destCont = dest.getPvcsContainer();
		    CopyCmdOptions tmpOptions = (CopyCmdOptions) options;

		    // The destination is stored before the privilege check because verifyCopy reads it
		    // back from the options; it stays set even if the check fails.
		    tmpOptions.setDestination(destCont);

		    boolean ok = false;
	    	
	    	try
	    	{
	    		// Each listed exception is shown as an error and leaves ok false.
	    		ok = PrivilegeHelper.verifyCopy(tmpOptions.getSource(), tmpOptions.getDestination());
	    	}
	    	catch (PvcsSecurityException securityEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(securityEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveNoSourceException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveNoDestinationException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveDestinationIsNonContainerException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveDestinationIsChildOfSourceException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveBackwardsMigrationException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
	    	catch (PvcsCopyMoveInsufficientPrivilegesException copyEx)
	    	{
	    		MsgProcessor.getMsgProcessor().show(copyEx, MsgProcessor.ERROR);
	    	}
				// ok is false both when verifyCopy returns false and when it threw one of the
				// exceptions above.
				if(!ok)
				{
					// Stay on this page
					return true;
				}
					
		    return super.next(options, selectionSet);
			}
			
	    public boolean help(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{ 
		     PvcsHelp.getHelp().getProvider().getDialogHelp(PROJECT_BROWSE_PANEL_HELP);
		     return true;
			}
	  };

	  // Put the browse for dest panel on the dialog
	  // and provide the access for options
 		PvcsWizardPage tab1 = new PvcsWizardPage(m_projectBrowseDialogMgr.getContainer(),
		 																			  (short) 23,
																							  (short) 23, 
																						    chooseProjectActions, 
				  																			  this, 
				  																			  new StringBuffer().append(m_projectBrowseDialogMgr.getContainerDisplayName()).append("a").toString());
	  
		addPage(tab1);

	  CopyWizardActions copyOptionsActions = new CopyWizardActions()
	  {
	  
	    // Visible only when the source has a 5.3 project database, the destination is not in one,
	    // and the source holds no versioned items and no 5.3 folders.
	    public boolean isVisible(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
		  {
		      PvcsSelectionSet source = ((CopyCmdOptions)options).getSource();
		  	boolean hasProjectDb = VmGuiSelectionHelper.has53ProjectDb(source);
		    
		    // The destination is wrapped in a one-entry selection set so the same selection helper
		    // can test it.
		    PvcsSelectionSet destSelSet = new PvcsSelectionSet();
		    destSelSet.appendSelection(((CopyCmdOptions)options).getDestination());
		    boolean targetHas53ProjectDb = VmGuiSelectionHelper.has53ProjectDb(destSelSet);
		    
		    boolean hasVersionedItem = VmGuiSelectionHelper.hasVersionedItem(source);
		  
		    boolean has53Folder = VmGuiSelectionHelper.has53Folder(source);
		
	            
		    return ((hasProjectDb) && (!targetHas53ProjectDb) && (!hasVersionedItem) && (!has53Folder));
	    }
	
	
	    public boolean help(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{ 
		    PvcsHelp.getHelp().getProvider().getDialogHelp(WORKFILE_HIERARCHY_PANEL_HELP);
		    return true;
			}
	  };
 
	  PvcsWizardPage copyOptionsTab = new PvcsWizardPage(m_hierarchyTab.getContainer(),
                                                       (short) 23,
                                                       (short) 23,
                                                       copyOptionsActions,
                                                       this, 
                                                       VmGuiCopyWorkfileHierarchyWizardPage.GENERAL_LABEL);
 
	  addPage(copyOptionsTab);
	  
		//	Add the archive location panel
		CopyWizardActions archivesActions = new CopyWizardActions()
		{
			
	    public boolean isVisible(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
	      // Despite its name, hasProjectDb is true whenever the source holds no versioned item.
	      boolean hasProjectDb = !VmGuiSelectionHelper.hasVersionedItem(((CopyCmdOptions)options).getSource());
	      
			  PvcsSelectionSet destSelSet = new PvcsSelectionSet();
			  destSelSet.appendSelection(((CopyCmdOptions)options).getDestination());
			  boolean targetHas53ProjectDb = VmGuiSelectionHelper.has53ProjectDb(destSelSet);
		    
        boolean showAdvancedCopy = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.SHOW_ADVANCED_COPY);
	        
        // A destination inside a 5.3 project database hides this page even when advanced copy is
        // switched on.
        if (targetHas53ProjectDb)
        {
          showAdvancedCopy = false;
        }
	        
			  return (hasProjectDb) && showAdvancedCopy;
			}
			
			public boolean activate(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
        //  Only bother showing this in the 5.3 case
        PvcsEntity rootEntity = (PvcsEntity)(m_options.getSource().getFirst());
        // The warning group is shown only when the first source entity is a project in a 5.3 root
        // and the hierarchy page's copy checkbox is cleared; the hierarchy page comes earlier, so
        // its checkbox state is already set.
        if (rootEntity.isA(PvcsTypeManager.PROJECT_TYPEID) && PvcsApp.isIn53Root(rootEntity))
        {
          m_archivesTab.setWarningGroupState(!m_hierarchyTab.getCopyCheckboxState());
        }
        else
        {
          m_archivesTab.setWarningGroupState(false);
        }
  	    
	      return super.activate(options, selectionSet);
			}
	    public boolean help(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{ 
        String helpStrKey;
			
		    // Sources containing a 5.3 folder get the 5.3 variant of the archive location help.
		    if(VmGuiSelectionHelper.has53Folder(((CopyCmdOptions)options).getSource()))
		    {
		    	helpStrKey = ARCHIVE_LOCATION_53_PANEL_HELP;
		    }
		    else
		    {
		    	helpStrKey = ARCHIVE_LOCATION_PANEL_HELP; 
		    }
			
		    PvcsHelp.getHelp().getProvider().getDialogHelp(helpStrKey);
		    return true;
			}
	  };
	  
	  PvcsWizardPage copyArchivesTab = new PvcsWizardPage(m_archivesTab.getContainer(),
                                                        (short) 23,
                                                        (short) 23, 
                                                        archivesActions,
                                                        this,
	                               				    			  VmGuiArchivesWizardPage.ARCHIVES_LABEL);
	  addPage(copyArchivesTab);
	  
		//	Add the configuration location panel
		CopyWizardActions configActions = new CopyWizardActions()
		{
			
			public boolean isVisible(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
				 PvcsSelectionSet source = ((CopyCmdOptions)options).getSource();
				 boolean hasProjectDb = !VmGuiSelectionHelper.hasVersionedItem(source);
			   boolean has53Folder = VmGuiSelectionHelper.has53Folder(source);
	        
				 boolean showAdvancedCopy = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.SHOW_ADVANCED_COPY);
	        
				 // Visible when advanced copy is on, the source has no versioned items and no 5.3
				 // folders.
				 return (showAdvancedCopy) && (hasProjectDb) && (!has53Folder);
			}

			public boolean help(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
			{
				PvcsHelp.getHelp().getProvider().getDialogHelp(CONFIGURATION_LOCATION_PANEL_HELP);
				return true;
			}
		};
		
		PvcsWizardPage copyConfigTab = new PvcsWizardPage(m_configTab.getContainer(),
																											(short) 23,
																											(short) 23,
																			                configActions,
																			                this,
																			               	VmGuiConfigWizardPage.CONFIG_LABEL);
		addPage(copyConfigTab);
		
	  // Pages were added in display order, so this is the earliest page whose isVisible passes.
	  PvcsWizardPage p = firstVisiblePage();	
	  
	  if(p == null)
	  {    
		  //  No page to show: finish the wizard as if OK was pressed
		  ActionEvent closeEvent = new ActionEvent(getNextButton(), ActionEvent.ACTION_PERFORMED, "okButtonClick");
		  // With no visible page, an OK click is queued; it is handled after init returns, so the
		  // wizard completes as if confirmed.
		  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(closeEvent);
	  }
	  else
	  {
      gotoPage(p);
	  }
	  
	}

    /**
     * Decides both whether the create-database page is shown and whether onOK may derive a
     * destination from the browse selection.
     */
    private boolean copyingRoot(CopyCmdOptions options)
    {
      boolean hasProjectDb = VmGuiSelectionHelper.hasProjectDb(options.getSource());
      
		  return hasProjectDb;
		}
		
		private Button getNextButton()
		{
			// The navigation buttons are fields inherited from the base wizard.
			return m_nextButton;
		}


    private Button getBackButton()
		{
		  return m_backButton;
		}

  private void getOptions()
  {
  	// The radio group "COPY_CBG" selection is narrowed to short and stored as the structure
  	// option.
  	int returnedValue = getRbGroupSelection("COPY_CBG");	
		m_vmOptions.setStructureOption((short)returnedValue);
  }
  
  private boolean isDest(CopyCmdOptions options)
  {
  	// destination not null, it is the dest, not the source
	return (options.getDestination() != null);
  }
	
  private void showProjectRootExistsError()
  {
    // Each of these warnings has a localizable key with English default text and is shown as a
    // WARNING, not an ERROR.
    String err = I18n.getStr(this, "ROOT_EXISTS", "Can't create a new project database "
                              + "because one already exists at the selected location.  "
                              + "Select a new location");                          
    MsgProcessor.getMsgProcessor().show(err, MsgProcessor.WARNING);
  }

  private void showProjectRootIsNullError()
  {
    String err = I18n.getStr(this, "ROOT_IS_NULL", "The location of the new project database "
                              + "has not been selected.  "
                              + "Select a new location");                          
    MsgProcessor.getMsgProcessor().show(err, MsgProcessor.WARNING);
  }
  
  private void showProjectRootPathIsNotAbsolute(String path)
  {
  	// {0} in the message is replaced by the rejected path.
  	String msg = I18n.getStr(this, "NON_ABSOLUTE_PROJECT_ROOT_PATH",
          "The location of the new project database \"{0}\" is a relative path.\n"
          +"Please enter an absolute path for the project database location.", path);
  
  	MsgProcessor.getMsgProcessor().show(msg, MsgProcessor.WARNING);
  }
  
  /**
   * Common navigation behavior for all pages: page actions override these methods and call super
   * so the back and next buttons stay right; the overrides return true to stay on a page, while
   * these return false.
   */
  class CopyWizardActions extends PvcsWizardActionsAdapter
  {
    public boolean activate(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
	  {
	    // If first panel, then disable back button
		  if (VmGuiCopyProjectWizard.this.isFirstVisiblePage())
		  {
			  // The first visible page has nowhere to go back to, so the back button is disabled
			  // and focus goes to next.
			  VmGuiCopyProjectWizard.this.getBackButton().setEnabled(false);
			  VmGuiCopyProjectWizard.this.getNextButton().requestFocus();
			}
		
		  // On the last panel, label the next button as finish
      if(VmGuiCopyProjectWizard.this.isLastVisiblePage())
		  {
			  // On the last visible page the next button is relabeled as finish.
			  VmGuiCopyProjectWizard.this.getNextButton().setLabel(PvcsWizardMgr.c_finishButton);
			}
			
		  return false;		
	  }	
	
	
      public boolean back(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
	  {
	    boolean retVal = false;
	
		  if(VmGuiCopyProjectWizard.this.isLastVisiblePage())
		  {
			  // Going back from the last page restores the normal next label.
			  VmGuiCopyProjectWizard.this.getNextButton().setLabel(PvcsDialog.c_nextButton);
		  }
	
		   return retVal;
	  }

      public boolean next(PvcsCmdOptions options, PvcsSelectionSet selectionSet)
	  {
		  // If this is first panel and we are leaving it, ensure back
		  // button is enabled.
		  if(VmGuiCopyProjectWizard.this.isFirstVisiblePage())
		  {
			  // Leaving the first page makes going back possible again.
			  VmGuiCopyProjectWizard.this.getBackButton().setEnabled(true);
		  }       	
        
		  if(VmGuiCopyProjectWizard.this.isLastVisiblePage())
		  {
			  // On the last panel the next button finishes the wizard:
			  // post an OK click.
			  ActionEvent okEvent = new ActionEvent(VmGuiCopyProjectWizard.this.getNextButton(), ActionEvent.ACTION_PERFORMED, "okButtonClick");
			  // The finish click is turned into a queued OK click, which runs onOK instead of
			  // moving to another page.
			  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(okEvent);
		  }
		
		  return false;		
	  }
  }
  
  
}
