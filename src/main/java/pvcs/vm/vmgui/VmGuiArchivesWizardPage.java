package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.vm.VmCopyCmdOptions;

/**
 * Dialog page that edits the archive options of a copy command, kept in a VmCopyCmdOptions
 * attached to the given CopyCmdOptions as an extended option.
 */
public class VmGuiArchivesWizardPage extends PvcsDialog
{
	private VmCopyCmdOptions m_vmOptions;
	private CopyCmdOptions m_options;
	private PvcsSelectionSet m_selectionSet;

	private java.awt.Container m_archivesView;

	private String m_nullRevisionString;

	private static final String COPY_OPTIONS_ARCHIVES_TAB_FORM = "CopyOptionsArchives";

	private static final String DIALOG_NAME = "VmGuiArchivesWizardPage";
	public static final String ARCHIVES_LABEL = I18n.getStr(VmGuiArchivesWizardPage.class.getName(), "ArchivesTabLabel", "Archive Options");
	// Register this dialogs helpids
	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(COPY_OPTIONS_ARCHIVES_TAB_FORM, CopyOptionsArchivesForm.HELPIDS),
	};

	/**
	*
	* @param   Options the cmdOptions
	*/
	public VmGuiArchivesWizardPage(CopyCmdOptions Options)
	{
		this( PvcsFocus.getActiveFrame(), Options );
	}

	public VmGuiArchivesWizardPage( java.awt.Frame parentFrame, CopyCmdOptions Options )
	{
		 super(parentFrame);
		 setTitle( I18n.getStr( this, "COPY_ARCHIVE_OPTIONS_DIALOG_TITLE", "Copy Archive Options" ) );
		 setName( DIALOG_NAME );
		 m_options = Options;
		 // Looks up the extended option by class; the Class object is resolved once and cached in
		 // cachedVmCopyCmdOptionsClass for later lookups.
		 m_vmOptions = (VmCopyCmdOptions) m_options.getExtendedOption( cachedVmCopyCmdOptionsClass != null ? cachedVmCopyCmdOptionsClass : (cachedVmCopyCmdOptionsClass = classForName("pvcs.vm.VmCopyCmdOptions")));
		 // When no extended option is attached yet, a fresh one is created and attached so the
		 // rest of the dialog can assume m_vmOptions is non-null.
		 if( m_vmOptions == null )
		 {
			 m_vmOptions = new VmCopyCmdOptions();
			 m_options.addExtendedOption( m_vmOptions );
		 }
		 m_selectionSet = Options.getSource();
		 // Placeholder shown in the baseline edit box when no revision is set; getOptions turns
		 // this exact text back into null.
		 m_nullRevisionString = I18n.getStr( this, "NULL_REVISION_STRING", "[Default Revision]");

		 // Must run last, after the options, the selection set and the placeholder are set,
		 // because building the tab reads all three.
		 initDialog();
	}

   /**
    *	Executes any special logic unique to this dialog when an option
    *	in a form is clicked.
    *
    *	@param optionName the name of the radio or check box which was clicked.
    *	@param isClicked   a boolean indicating if the box was checked or not.
    *
    */
	protected void onOptionClick( String optionName, boolean isClicked )
	{
		 Checkbox baselineCb 		= (Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_CB" );
		 TextField baselineFv 		= (TextField) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_EDIT" );
		 Button revisionBrowseBtn   = (Button) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "REVISION_BROWSE" );
		 // A selection holding a 5.3 project database keeps the baseline checkbox disabled
		 // whatever archive option is chosen.
		 boolean is53DB = VmGuiSelectionHelper.has53ProjectDb(m_selectionSet);

		// Turn on and off options based on which archive option was selected.
		if( optionName.equals( "REFERENCEARCHIVES_RB" ) )
		{
			// Only the selecting click matters here; leaving this radio button changes nothing,
			// and the newly picked button's own branch enables the controls.
			if( isClicked )
			{
				baselineCb.setEnabled( false );
				baselineFv.setEnabled( false );
				revisionBrowseBtn.setEnabled( false );
			}
		}
		else if( optionName.equals( "COPYARCHIVES_RB" ) )
		{
			baselineCb.setEnabled( !is53DB );
			// The edit box and browse button follow the checkbox's current state, not the click,
			// so re-selecting the copy option restores what the user had.
			baselineFv.setEnabled( baselineCb.getState() );
			revisionBrowseBtn.setEnabled( baselineCb.getState() );
		}
		else if( optionName.equals( "BASELINE_CB" ) )
		{
			baselineFv.setEnabled( isClicked );
			revisionBrowseBtn.setEnabled( isClicked );
		}

	}

   /**
    *  Executes when the OK button is pressed by the user..
    *	Sets any data members on the CommandOptions so they can be used by
    * 	CmdSets to complete the functionality of the Command
    *
    */
	public boolean onOK()
	{
		// As we aren't using databinding here, we might as well do it now.
	    getOptions( m_options );
		return super.onOK();
	}

	public void init()
	{
		// The form class name comes from the resource strings, with the listed class as the
		// default.
		m_archivesView = (java.awt.Container) appendView( COPY_OPTIONS_ARCHIVES_TAB_FORM, ARCHIVES_LABEL,
			I18n.getStr( this, "CopyOptionsArchivesForm", "pvcs.vm.vmgui.forms.CopyOptionsArchives" ) );

		// The tab must be filled first, because the simulated click below enables or disables the
		// baseline controls by the archive option that filling selected.
		initializeArchivesTab( m_archivesView );

		// Register the help ids
		registerHelpIds( HELP_ID_LIST );

		// We don't really click it, we just init it the same.
		onOptionClick( ((Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "COPYARCHIVES_RB" )).getState() ? "COPYARCHIVES_RB" : "REFERENCEARCHIVES_RB", true );

		// Revision Browse button
		Button revisionBrowseBtn = (Button) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "REVISION_BROWSE" );
		// The action command names the method revisionBrowseClick, which runs when the button is
		// pressed.
		revisionBrowseBtn.setActionCommand( "revisionBrowseClick" );

		super.init();
	}

	/**
	*	Sets the commandOptions object of the dialog
	*	@param options the cmdoptions to set.
	*/
	public void setOptions( CopyCmdOptions options )
	{
		m_options = options;
		// Unlike the constructor, no extended option is created here, so an options object without
		// one leaves m_vmOptions null.
		m_vmOptions = (VmCopyCmdOptions) m_options.getExtendedOption( cachedVmCopyCmdOptionsClass != null ? cachedVmCopyCmdOptionsClass : (cachedVmCopyCmdOptionsClass = classForName("pvcs.vm.VmCopyCmdOptions")));
	}


   /**
    *  Transfers information from the GUI component to the given commandOption
    *  object. This assumes getComponents for each dialog will be called once and
    *  only once.
    *
    *	@param options the CommandOptions object to transfer data too.
    */
    public void getOptions( CopyCmdOptions options )
	{
		// Copy the extended option
		VmCopyCmdOptions vmOptions = (VmCopyCmdOptions) options.getExtendedOption( cachedVmCopyCmdOptionsClass != null ? cachedVmCopyCmdOptionsClass : (cachedVmCopyCmdOptionsClass = classForName("pvcs.vm.VmCopyCmdOptions")));

		int option = getRbGroupSelection("ARCHIVES_CBG");
        vmOptions.setArchiveOption((short) option );

        // Radio value 1 stands for keeping the existing archive location; in that case the
        // baseline settings are cleared rather than read from the hidden or disabled controls.
        if( option != 1 )
        {
            vmOptions.setCopyLatestRevOnly( ((Checkbox)getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_CB" )).getState());
   		    String rev = ( (TextField) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_EDIT" )).getText();
   		    // Typing the placeholder text itself is treated the same as leaving the revision
   		    // unset.
   		    if( rev.equals(m_nullRevisionString) ) rev = null;
            vmOptions.setBaselineRevision( rev );
        }
        else
        {
            vmOptions.setCopyLatestRevOnly( false );
            vmOptions.setBaselineRevision( null );
        }

        // CopyOptionsArchives
		Checkbox recursive = (Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "RECURSIVE_CB" );
		// The recursive checkbox is disabled for 5.3 roots and folders, and its state is then left
		// unchanged on the options.
		if( recursive.isEnabled() )
			options.setRecursive( recursive.getState() );
	}

	public void setWarningGroupState(boolean newState)
	{
		((PvcsGroupBox) getComponent(COPY_OPTIONS_ARCHIVES_TAB_FORM, "WARNING_GB")).setVisible(newState);

		// Re-lays out the dialog so that showing or hiding the group box moves the controls around
		// it.
		validate();
	}


	// Initializes the controls in the Archives tab.
	private void initializeArchivesTab( java.awt.Container view )
	{
		Checkbox archivesCb = (Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "COPYARCHIVES_RB" );
		// The radio group has to be built before its selection can be set from the stored archive
		// option.
		initRbGroup( view, "ARCHIVES_CBG", CopyOptionsArchivesForm.archiveRbControls, CopyOptionsArchivesForm.archiveRbValues );
		setRbGroupSelection( "ARCHIVES_CBG", m_vmOptions.getArchiveOption() );

		((Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_CB" )).setState( m_vmOptions.getCopyLatestRevOnly() );

		TextField baseVersionBox = (TextField) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_EDIT" );
		String baseStr = m_vmOptions.getBaselineRevision();
		// A null or empty stored revision is shown as the placeholder, which getOptions maps back
		// to null.
		if ((baseStr == null) || (baseStr.length() == 0))
		{
		    baseStr = m_nullRevisionString;
		}

		baseVersionBox.setText( baseStr );

		// CopyOptionsArchives
		Checkbox recursiveCB = (Checkbox) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "RECURSIVE_CB" );
		recursiveCB.setState( m_options.getRecursive() );

		// Only the first selected item decides which messages and controls are shown; the others
		// are not checked.
		Object obj = m_options.getSource().getFirst();
		if (obj == null) return;  // No selected items

		// Adjust the messages and controls to the first selected entity
		if( obj instanceof PvcsEntity )
		{
			PvcsEntity srcEntity = (PvcsEntity) obj;

			// For the 5.3 project structure, the baseline and recursive controls are hidden, and
			// the recursive box is also disabled so getOptions leaves the recursive setting alone.
			if (PvcsApp.isIn53Root(srcEntity))
			{
				// NEW Project structure. Set warning text to include a message about new structure
				String warningText = I18n.getStr( this, "STRUCTURE_INFO_5.3", "You can choose to keep archives in their original location, or you can choose to copy them to the new project location." );
				MultiLineCanvas mlc = (MultiLineCanvas) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "NEW_STRUCTURE_INFO_TEXT" );
				if (mlc != null)
				{
					mlc.setLabel(warningText);
					mlc.calculateRequiredHeight();
				}

				((Checkbox) getComponent(COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_CB")).setVisible(false);
				((TextField) getComponent(COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_EDIT")).setVisible(false);
				((Button)getComponent(COPY_OPTIONS_ARCHIVES_TAB_FORM,	"REVISION_BROWSE")).setVisible(false);

				Checkbox cb = (Checkbox)getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "RECURSIVE_CB");
				cb.setVisible(false);
				cb.setEnabled(false);

			}
			else
			{
				// Old Project structure. Show warning
				String warningText = I18n.getStr( this, "WARNING_MESSAGE", "If you are copying a project containing archives that are used in multiple subprojects, select the \"Use existing archive location\" button." );
				MultiLineCanvas mlc = (MultiLineCanvas) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "WARNING_TEXT" );
				if (mlc != null)
				{
					mlc.setLabel(warningText);
					mlc.calculateRequiredHeight();
				}
			}

			// A folder source hides and disables the recursive choice, whatever the project
			// structure.
			if ( srcEntity.isA(PvcsTypeManager.FOLDER_TYPEID) )
			{
				Checkbox cb = (Checkbox)getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "RECURSIVE_CB");
				cb.setVisible(false);
				cb.setEnabled(false);
			}

		}
	}

	public void revisionBrowseClick()
	{
		RevLabelGroupBrowseCmdOptions cmdOpts = new RevLabelGroupBrowseCmdOptions();
		// Do the "SingleSelection" stuff
		cmdOpts.setSingleSelection(true);
		// Set Browse type for revisions.
		cmdOpts.setBrowseType(6);
		RevLabelGroupBrowseDialog revisionBrowseDlg = new RevLabelGroupBrowseDialog(cmdOpts, m_selectionSet);
		int retCode = revisionBrowseDlg.doModal();
		// A return code of 0 means the browse was confirmed; any other code leaves the edit box
		// unchanged.
		if (retCode == 0)
		{	// Only if they didn't cancel
			TextField revisionField = (TextField) getComponent( COPY_OPTIONS_ARCHIVES_TAB_FORM, "BASELINE_EDIT" );
			PvcsUtility.setText( revisionField, cmdOpts.getSelectedNames() );
		}
	}

	static Class classForName(String className)
	{	
		try {
			// A missing class turns into an Error instead of a checked exception, so callers need
			// no try block.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class cachedVmCopyCmdOptionsClass;
}
