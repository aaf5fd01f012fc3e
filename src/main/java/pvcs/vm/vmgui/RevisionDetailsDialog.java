/*
 * Shows one revision in a tabbed dialog with three tabs: a general form, a grid of version labels
 * and a grid of promotion groups. The constructor reads two privileges from the revision's
 * versioned item before initDialog. In initState those flags decide whether the fields are filled
 * or blanked and whether the change description can be edited. onOK copies the edited description
 * into the options only when both privileges are held. textValueChanged keeps the last seen
 * description text so that events carrying unchanged text stop here.
 */
package pvcs.vm.vmgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.TextEvent;
import java.util.Enumeration;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDetailEditor;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmPrivileges;

/**
 * Shows revision details (version number, author, etc.), labels
 * and promotion groups for a particular revision item.
 */
public class RevisionDetailsDialog extends SuiteDialog implements RevisionDetailsGeneralForm, PvcsDetailEditor
{
	/**
	 * Key passed to every getComponent lookup for the general form; it is also set as the name of
	 * both grid containers.
	 */
	private static final String REVISION_FORM = "RevisionDetailsGeneral";
	private static final String DIALOG_NAME = "RevisionDetailsDialog";

	/**
	 * Only the general form contributes help ids; the two grid tabs turn off F1 global help in
	 * init.
	 */
	public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[] { new HelpIdContainer( REVISION_FORM, RevisionDetailsGeneralForm.HELPIDS ) };
	
	protected Container m_revisionView;
	
	protected RevisionLabelGridView m_labelView;
	protected RevisionPromoGroupGridView m_promoGroupView;
	
	protected ILayoutContainer m_labelsContainer = new ILayoutContainer();
	protected ILayoutContainer m_promoGroupsContainer = new ILayoutContainer();
	
	protected RevisionCmdOptions m_options;
	protected TextArea m_changeDescriptionField = null;
	/**
	 * Both privilege flags are set once in the constructor and never recomputed, so later changes
	 * to privileges are not reflected while the dialog is open.
	 */
	protected boolean m_hasEditPrivs;
	protected boolean m_hasArchiveViewPrivs;
	/**
	 * Last known change description text, used by textValueChanged to skip events whose text has
	 * not changed.
	 */
	protected String m_description;	
	
	/**
	 * Creates a new RevisionDetailsDialog as a child of the current active Frame.
	 *
	 * @param listener the listener that listens for OK/Cancel events.
	 * @param name the name of the RevisionDetailsDialog
	 * @param options the options to use to initialize the dialog.
	 * @see pvcs.gui.PvcsFocus
	 */	
	public RevisionDetailsDialog( PvcsDialogListener listener, String name, RevisionCmdOptions options )
	{
		this( PvcsFocus.getActiveFrame(), listener, name, options );
	}
	
	/**
	 * Creates a new RevisionDetailsDialog.
	 *
	 * @param owner the Frame from which this dialog is to be parented.
	 * @param listener the listener that listens for OK/Cancel events.
	 * @param name the name of the RevisionDetailsDialog
	 * @param options the options to use to initialize the dialog.
	 */	
	public RevisionDetailsDialog( Frame owner, PvcsDialogListener listener, String name, RevisionCmdOptions options )
	{
		super( owner, listener, name );
		
		setTitle( I18n.getStr( this, "REVISION_DETAILS_DIALOG_TITLE", "Revision Details" ) );
		setName( DIALOG_NAME );
		setOptions( options );
		
		m_editable = true;
		// Privileges are checked against the versioned item that owns the revision, not against
		// the revision itself.
		VmVersionedItem vfile = VmTypeManager.getVmRevisionItem(options.getRevisionItem()).getVmVersionedItem();
		
		// Setup the privileges for this.  Has impacts on the logic elsewhere
		m_hasEditPrivs = PrivilegeHelper.hasPrivilege(
			vfile, 
			VmPrivileges.MODIFY_CHANGE_DESCRIPTION
		);		
		// Without this privilege, initState blanks the fields and the description cannot be edited
		// even when the edit privilege is held.
		m_hasArchiveViewPrivs = PrivilegeHelper.hasPrivilege(vfile, VmPrivileges.VIEW_ARCHIVE_REVISION);
		
		setForceTabView( true );
		
		// Options and privilege flags are assigned above so they are in place when initDialog is
		// called.
		initDialog();
	}

	/**
	 * Sets the options for this Dialog.
	 *
	 * @param options the options to use to initialize the dialog.
	 */	
	public void setOptions( RevisionCmdOptions options )
	{
		m_options = options;
	}
	
	public void init()
	{
		// The general tab is looked up later by REVISION_FORM through getComponent, so that key
		// must match the name registered here.
		m_revisionView = (Container)appendView( REVISION_FORM, I18n.getStr( this, "REVISION_TAB", "Revision" ), 
		                        I18n.getStr( this, REVISION_FORM, "pvcs.vm.vmgui.forms.RevisionDetailsGeneral" ) );
								
		m_labelView = new RevisionLabelGridView();
		m_labelView.setSingleSelect();
		m_labelView.setPopupEnabled(false);
		m_labelView.setF1GlobalHelpActive(false);
		ILayout labelsLayout = new ILayout( m_labelsContainer );
			labelsLayout.setColumnWidth( 0, 100, ILayout.REMAINING );
			labelsLayout.add( 0, 0, 100, ILayout.REMAINING, m_labelView, IndiusBorder.loweredThin() );
		m_labelsContainer.setName(REVISION_FORM);
		m_labelView.setName("REVISION_LABEL_GRID");
		appendView( m_labelsContainer, I18n.getStr( this, "LABELS_TAB", "Version Labels" ) );
		
		m_promoGroupView = new RevisionPromoGroupGridView();
		m_promoGroupView.setSingleSelect();
		m_promoGroupView.setPopupEnabled(false);		
		m_promoGroupView.setF1GlobalHelpActive(false);		
		ILayout promoGroupsLayout = new ILayout( m_promoGroupsContainer );
			promoGroupsLayout.setColumnWidth( 0, 100, ILayout.REMAINING );
			promoGroupsLayout.add( 0, 0, 100, ILayout.REMAINING, m_promoGroupView, IndiusBorder.loweredThin() );
		m_promoGroupsContainer.setName(REVISION_FORM);
		m_promoGroupView.setName("REVISION_PROMOTION_GRID");
		appendView( m_promoGroupsContainer, I18n.getStr( this, "PROMO_GROUPS_TAB", "Promotion Groups" ) );
		
		registerHelpIds( HELP_ID_LIST );
		
		// Called after all three views are appended, so the base class sees the complete tab set.
		super.init();
	}

	public boolean onOK()
	{
		// Needs the same pair of flags as the editable check; m_changeDescriptionField must
		// already have been assigned by initState.
		if ( m_hasEditPrivs && m_hasArchiveViewPrivs )
		{
			m_options.setChangeDescription( m_changeDescriptionField.getText() );
		}

		return super.onOK();
	}
	
	public void initState()
	{
		VmRevisionItem rev = m_options.getRevisionItem();
		
		ImageField icon = (ImageField)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.REVISION_NUMBER_ICON );
		// The icon image comes from the helper stored as an attribute on the revision's type,
		// which is cast to VmGuiRevisionHelper.
		icon.setImage( ( (VmGuiRevisionHelper)(rev.getType().getAttribute( PvcsEntityHelper.PROPERTY_TREE_HELPER)) ).getDisplayImage(rev, false));
		icon.repaint();
		
		Label number = (Label)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.REVISION_NUMBER_LABEL );
		Label checkInDate = (Label)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.CHECK_IN_DATE_LABEL );
		Label modDate = (Label)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.MODIFICATION_DATE_LABEL );
		Label author = (Label)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.AUTHOR_LABEL );
		Label lockedBy = (Label)getComponent( REVISION_FORM, RevisionDetailsGeneralForm.LOCKED_BY_LABEL );
		m_changeDescriptionField = (TextArea) getComponent( REVISION_FORM,
													  RevisionDetailsGeneralForm.CHANGEDESCRIPTION_MLE );
		if ( m_hasArchiveViewPrivs )
		{
			number.setText( rev.getName() );
			checkInDate.setText( PvcsDateTimeFormat.format( rev.getCheckInDate() ) );
			modDate.setText( PvcsDateTimeFormat.format( rev.getModDate() ) );
			author.setText( rev.getAuthor() );
		
			// Lockers are joined with ", " and no separator follows the last one: locks held by
			// "ann" and "bob" give "ann, bob", and no locks give an empty string.
			Enumeration en = rev.getLocks();
			StringBuffer sb = new StringBuffer();
		
			while( en.hasMoreElements() )
			{
				LockInfo info = (LockInfo)en.nextElement();
				sb.append( info.getLocker() );
				if( en.hasMoreElements() ) sb.append( ", " );
			}
		
			lockedBy.setText( sb.toString() );
		
			// Seeding m_description with the loaded text means the setText call below does not
			// count as an edit in textValueChanged.
			m_description = rev.getChangeDescription(); 
			PvcsUtility.setText( m_changeDescriptionField, m_description );
			// Editable only when the dialog is editable and both privileges are held;
			// onSetEditable applies the same rule when m_editable changes.
			m_changeDescriptionField.setEditable( m_editable && m_hasEditPrivs && m_hasArchiveViewPrivs);

			m_labelView.setRevisionItem( m_options.getRevisionItem() );
			m_promoGroupView.setRevisionItem( m_options.getRevisionItem() );
		}
		else
		{
			// Without view privilege, the revision values are replaced with empty text.
			number.setText( "" );
			modDate.setText( "" );
			author.setText( "" );
			lockedBy.setText( "" );
			m_description = "";
			PvcsUtility.setText( m_changeDescriptionField, m_description );
			
			// The grids receive null instead of the revision, so they are given no revision to
			// show.
			m_labelView.setRevisionItem( null );
			m_promoGroupView.setRevisionItem( null );
			
		}
			
		super.initState();		
	}
	
	public void onSetEditable()
	{
		// Relies on initState having assigned the text area.
		m_changeDescriptionField.setEditable(m_editable && m_hasEditPrivs && m_hasArchiveViewPrivs);
	}
	
	/**
	 * Returns the selected entity only when the current tab is a grid tab and that grid has focus;
	 * on the general tab, or when focus is elsewhere, the result is null.
	 */
	public Object getSelectionWithFocus()
	{
		Object obj = null;
		Component comp = currentView();
		
		if ( comp == m_labelsContainer )
		{
			if ( m_labelView.getGridHasFocus() )
			{
				obj = m_labelView.getSelectedEntity();
			}
		}
		else if ( comp == m_promoGroupsContainer )
		{
			if ( m_promoGroupView.getGridHasFocus() )
			{
				obj = m_promoGroupView.getSelectedEntity();
			}
		}
		
		return obj;
	}
	
	public void textValueChanged( TextEvent event )
	{
		TextComponent tc = (TextComponent)event.getSource();
		if ( tc == m_changeDescriptionField )
		{
			String value = tc.getText();
			// When the text equals the stored value, the method returns early and the base handler
			// is not called; otherwise the new text is stored, so a repeat of the same text is
			// ignored afterwards.
			if ( value.equals( m_description ) )
			{
				return;
			}
			
			m_description = value;
		}

		// Events from components other than the description field always reach the base handler.
		super.textValueChanged( event );
	}

}
