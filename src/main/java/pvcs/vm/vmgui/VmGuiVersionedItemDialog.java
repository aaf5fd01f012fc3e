/*
 * Shows and edits the properties of one versioned file in a tabbed dialog: its icon, name,
 * creation date, owner, lockers, archive location and description. The constructor checks the
 * owning project's access database, and only when one exists does it create a granted-privileges
 * manager whose tab is added after the work-path tab. initState fills the fields from the entity
 * and options, blanking archive data when the user lacks view rights. The privileges tab loads on
 * its first selection, and onOK copies the edited description back into the shared options object.
 * Locker names are sorted by doCompare through m_lockArray, which getLockedBy fills.
 */
package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.util.Date;
import java.util.StringTokenizer;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageField;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.IndiusArray;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.Sort;
import pvcs.vm.VersionedItemCmdOptions;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

/**
 * Implements Sort.Compare so that the lock sort in getLockedBy can call back into doCompare by
 * element index.
 */
public class VmGuiVersionedItemDialog extends VmGuiNewDialog implements NewVersionedItemArchiveForm, Sort.Compare
{
	protected static final String NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM = "NewVersionedItemArchive";
	protected static final String DIALOG_NAME = "VmGuiVersionedItemDialog";

	public static final HelpIdContainer[] HELP_ID_LIST =
	{  
		new HelpIdContainer( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, HELPIDS )
	};

	protected Container m_archiveView;
	protected VersionedItemCmdOptions m_options;
	protected boolean m_missingArchive;
	protected String m_missingArchiveText;
	protected GrantedPrivilegesDialogMgr m_grantedPrivilegesDialogMgr;
	protected boolean m_hasEditPrivs;
	protected boolean m_hasArchiveViewPrivs;
	/**
	 * Set when the granted-privileges tab has loaded its data since the last initState, so that
	 * selecting the tab again does not reload it.
	 */
	protected boolean m_privilegesLoaded = false;	
	/**
	 * Holds the current item's locks only while getLockedBy sorts them; doCompare reads elements
	 * from it by index.
	 */
	protected IndiusArray m_lockArray = null;
	protected TextArea m_descriptionField = null;
	/**
	 * Description text last shown or typed, used by textValueChanged to drop events that do not
	 * change the text.
	 */
	protected String m_description;	

	public VmGuiVersionedItemDialog( PvcsDialogListener listener, String title, VersionedItemCmdOptions options )
	{
		this(PvcsFocus.getActiveFrame(), listener, title, options);
	}

	public VmGuiVersionedItemDialog( Frame parentFrame, PvcsDialogListener listener, String title, VersionedItemCmdOptions options )
	{
		super( parentFrame, listener, title, options );

		setTitle( I18n.getStr( this, "VERSIONEDITEM_DIALOG_TITLE", "Versioned File" ) );
		setName( DIALOG_NAME );
		m_options = options;
		m_missingArchive = false;
		m_missingArchiveText = I18n.getStr(this, "MISSING_DATA_TEXT", "---");
		PvcsContainer project = m_options.getEntity().getParent(VmTypeManager.VM_PROJECT_ATTRID);
		m_grantedPrivilegesDialogMgr = null;
		boolean hasDb = false;
		VmProject vmProject = VmTypeManager.getVmProject(project);
		// A missing access database counts as none, while an unknown user, a wrong password or an
		// expired user still show that one exists, so the privileges tab is kept. Any other
		// PvcsException is printed and leaves hasDb false.
		try
		{
			hasDb = vmProject.hasAccessDb();
		}
		catch (VmAccessDBNotSpecifiedException e)
		{
			hasDb = false;
		}
		catch (VmNoSuchUserInAccessDBException e)
		{
			hasDb = true;
		}
		catch (VmInvalidPasswordForUserInAccessDBException e)
		{
			hasDb = true;
		}
		catch (VmUserInAccessDBExpiredException e)
		{
			hasDb = true;
		}
		catch (PvcsException e)
		{
			e.printStackTrace();
		}
		if (hasDb)
		{
			m_grantedPrivilegesDialogMgr = new GrantedPrivilegesDialogMgr(listener, "", new GrantedPrivilegesCmdOptions(m_options.getEntity()));
			((GrantedPrivilegesDialog)m_grantedPrivilegesDialogMgr.getDialog()).setTopDialog( getTopDialog() );
		}

		// Runs after the privileges manager is created, so that appendWorkPathTab, when reached
		// during setup, can add its tab.
		initDialog();
	}

	public void setOptions( VersionedItemCmdOptions options )
	{
		m_options = options;

		// The field is stored before the superclass call, and the privileges manager gets fresh
		// options built from the new entity so both tabs show the same item.
		super.setOptions( options );
		if ( m_grantedPrivilegesDialogMgr != null )
			m_grantedPrivilegesDialogMgr.setOptions( new GrantedPrivilegesCmdOptions(m_options.getEntity()) );
	}

	public Container getArchiveView()
	{
		return m_archiveView;
	}

	public void setTopDialog( PvcsDialog topDialog )
	{
		super.setTopDialog( topDialog );
		if ( m_grantedPrivilegesDialogMgr != null )
			((GrantedPrivilegesDialog)m_grantedPrivilegesDialogMgr.getDialog()).setTopDialog( topDialog );
	}

	protected boolean onOK()
	{
		// Copies the description into the shared options before the superclass handles OK, so a
		// manager reading m_options after the dialog closes sees the edited text.
		getOptions( m_options );
		return( super.onOK() );
	}

	protected void init()
	{
		m_archiveView = (Container)appendView( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM,
				I18n.getStr( this, "VERSIONEDITEM_TAB", "Versioned File" ),
				I18n.getStr( this, "NewVersionedItemArchiveForm", "pvcs.vm.vmgui.forms.NewVersionedItemArchive" ) );

		registerHelpIds( HELP_ID_LIST );

		super.init();
	}

	protected void appendWorkPathTab()
	{
		super.appendWorkPathTab();
		// The privileges tab is added right after the work-path tab, and only when the constructor
		// found an access database.
		if ( m_grantedPrivilegesDialogMgr != null )
			appendView(m_grantedPrivilegesDialogMgr.getContainer(), m_grantedPrivilegesDialogMgr.getContainerDisplayName());
	}

	public void initState()
	{
		PvcsEntity entity = m_options.getEntity();
		VmVersionedItem versionedItem = VmTypeManager.getVmVersionedItem( entity );
		// Two separate rights apply: view rights control whether archive data is shown at all, and
		// edit rights are needed on top of them to change the description.
		m_hasEditPrivs = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.MODIFY_ARCHIVE_DESCRIPTION);
		m_hasArchiveViewPrivs = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.VIEW_ARCHIVE_HEADER);
		entity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
		if( m_hasArchiveViewPrivs )
		{
			try
			{
				// A security exception from the container access check removes view rights even
				// when the privilege test passed.
				entity.getPvcsContainer().checkAccess( 131073 );
			}
			catch( PvcsSecurityException sec ) 
			{ 
				m_hasArchiveViewPrivs = false;
			}
		}

		// if versionedItem can not be read, m_missingArchive will be set to true
		try
		{
			// Any read of the archive works as a probe here; a load failure marks the archive
			// missing, which changes the shown name and makes the description read-only.
			versionedItem.getLockCount(); // just do something to read the archive
			m_missingArchive = false;
		}
		catch (PvcsLoadException e)
		{
			m_missingArchive = true; // bad sign
		}

		//icon
		ImageField iconField = (ImageField)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "VERSIONED_ITEM_ICON" );
		iconField.setImage( ((VmGuiVersionedItemHelper)entity.getType().getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER)).getDisplayImage(entity, false) );
		iconField.repaint();

		//name
		Label nameField = (Label)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "VERSIONED_ITEM_LABEL" );
		String name = entity.getName();
		if ( m_missingArchive )
		{
			name = I18n.getStr( this, "Missing_Archive_Format", "{0} [Unable to Access Archive]", name);
		}
		nameField.setText( name );
		//creation date
		Label dateField = (Label)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "CREATION_DATE_LABEL" );
		try 
		{ 
			if( m_hasArchiveViewPrivs ) 
			{ 
				Date createTime = versionedItem.getCreateTime(); 
				// the creation time may be null; leave the label untouched then
				if( createTime != null )
					dateField.setText( PvcsDateTimeFormat.format(createTime) );
			} 
			else 
				dateField.setText(""); // no rights, don't render 
		} 
		catch (PvcsLoadException e) { 
			dateField.setText(m_missingArchiveText); 
		}
		//owner
		Label ownerField = (Label)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "OWNER_LABEL" );
		String owner;
		// Owner and lockers are read before the rights check, so a failed read yields the
		// missing-data text, which still shows only to users with view rights.
		try { owner = versionedItem.getOwner(); } catch (PvcsLoadException e) { owner = m_missingArchiveText; }
		if( m_hasArchiveViewPrivs ) 
			ownerField.setText( owner ); 
		else 
			ownerField.setText( "" ); // no rights, don't render
		
		//locked by
		Label lockedField = (Label)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "LOCKED_BY_LABEL" );
		String locks;
		try { locks = getLockedBy( versionedItem ); } catch (PvcsLoadException e) { locks = m_missingArchiveText; }
		if( m_hasArchiveViewPrivs ) 
			lockedField.setText( locks ); 
		else 
			lockedField.setText( "" ); // no rights, don't render
		//archive
		TextField archiveField = (TextField)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "ARCHIVE_FIELD" );
		if( m_hasArchiveViewPrivs ) 
			archiveField.setText( m_options.getArchiveLocation() ); 
		else 
			archiveField.setText( "" ); // no rights, don't render
		//description
		m_descriptionField = (TextArea)getComponent( NEW_VERSIONEDITEM_ARCHIVE_TAB_FORM, "DESCRIPTION_MLE" );
		
		if( m_hasArchiveViewPrivs ) 
			m_description = m_options.getArchiveDescription(); 
		else 
			m_description = ""; // no rights, don't render
		PvcsUtility.setText( m_descriptionField, m_description );
		// Editable only when the dialog is editable, the archive loaded and the user has both edit
		// and view rights; onSetEditable repeats the same test.
		m_descriptionField.setEditable( m_editable && !m_missingArchive && m_hasEditPrivs && m_hasArchiveViewPrivs );

		super.initState();

		// Reset on every refresh; privileges load at once only if the dialog is already
		// initialized and their tab is the one showing, otherwise newTabSelected loads them later.
		m_privilegesLoaded = false;
		if ( m_initialized && m_grantedPrivilegesDialogMgr != null
				&& currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm") )
		{
			m_grantedPrivilegesDialogMgr.initState();
			m_privilegesLoaded = true;
		}
	}
	
	public void onSetEditable()
	{
		m_descriptionField.setEditable( m_editable && !m_missingArchive && m_hasEditPrivs && m_hasArchiveViewPrivs );
		super.onSetEditable();
	}
	
	protected void newTabSelected()
	{
		// Loads the privileges tab on its first selection after each initState.
		if ( currentView().getName().equalsIgnoreCase("GrantedPrivilegesForm")
				&& !m_privilegesLoaded )
		{
			m_grantedPrivilegesDialogMgr.initState();
			m_privilegesLoaded = true;
		}
		super.newTabSelected();
	}

	public void getOptions( VersionedItemCmdOptions options )
	{
		// Without both rights the options keep their earlier description, so a blanked field never
		// overwrites the stored text.
		if( m_hasEditPrivs && m_hasArchiveViewPrivs )
			options.setArchiveDescription( m_descriptionField.getText() );
	}

	/**
	 * Returns an empty string when the item has no locks or getLocks returns null. Otherwise the
	 * locks are copied into m_lockArray, sorted through doCompare and the locker names joined with
	 * a comma and a space, e.g. two locks give "a, b".
	 */
	protected final String getLockedBy( VmVersionedItem item )
	{
		String lockedBy = "";
		LockInfo[] lockArray = item.getLocks();
		if ( lockArray != null && lockArray.length > 0 )
		{
			m_lockArray = new IndiusArray( lockArray.length );
			for ( int i = 0; i < lockArray.length; i++ )
			{
				m_lockArray.addElement( lockArray[i] );
			}
			Sort.quicksort( m_lockArray.size(), true, this, new Sort.VectorSwap( m_lockArray ) );

			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i < m_lockArray.size(); i++ )
			{
				if ( i > 0 )
				{
					sb.append(",");
					sb.append(" ");
				}
				sb.append( ((LockInfo)m_lockArray.elementAt(i)).getLocker() );
			}
			lockedBy = sb.toString();
		}
		return( lockedBy );
	}

	/**
	 * Compares two locks by revision, one dot-separated number at a time, where "*" counts as
	 * Integer.MAX_VALUE. The higher number returns -1: for "1.10" against "1.9" the first parts
	 * tie at 1, then 10 > 9 gives -1. When all of one revision's parts match, the shorter one
	 * returns -1: "1.2" against "1.2.1" gives -1.
	 */
	public int doCompare( int i1, int i2 )
	{
		LockInfo lockInfo1 = (LockInfo)m_lockArray.elementAt(i1);
		LockInfo lockInfo2 = (LockInfo)m_lockArray.elementAt(i2);

		String str1;
		String str2;
		StringTokenizer tok1 = new StringTokenizer( lockInfo1.getLockedRevision(), "." );
		StringTokenizer tok2 = new StringTokenizer( lockInfo2.getLockedRevision(), "." );

		// Equal revision strings are ordered by lock time, where the earlier time returns -1 and a
		// null time counts as 0, so it ranks before any real time.
		if ( lockInfo1.getLockedRevision().equals(lockInfo2.getLockedRevision()) )
		{
			Date timeLocked1 = lockInfo1.getTimeLocked();
			Date timeLocked2 = lockInfo2.getTimeLocked();
			long time1 = ( timeLocked1 == null ) ? 0L : timeLocked1.getTime();
			long time2 = ( timeLocked2 == null ) ? 0L : timeLocked2.getTime();
			if ( time1 == time2 )
				return( 0 );
			else if ( time2 > time1 )
				return( -1 );
			else
				return( 1 );
		}

		while ( tok1.hasMoreElements() )
		{
			str1 = (String)tok1.nextElement();
			int int1 = 0;
			if ( str1.equals("*") )
				int1 = Integer.MAX_VALUE;
			else
				int1 = Integer.parseInt(str1);

			if ( tok2.hasMoreElements() )
			{
				str2 = (String)tok2.nextElement();
				int int2 = 0;
				if ( str2.equals("*") )
					int2 = Integer.MAX_VALUE;
				else
					int2 = Integer.parseInt(str2);

				if ( int1 == int2 )
				{
					continue;
				}
				else if ( int1 > int2 )
					return( -1 );
				else
					return( 1 );
			}
			else
			{
				return( 1 );
			}
		}
		if ( tok2.hasMoreElements() )
		{
			return( -1 );
		}
		return( 0 );
	}
	public void textValueChanged( TextEvent e )
	{
		TextComponent t = (  TextComponent )( e.getSource() );
		// Repeated events whose description text has not changed stop here and never reach the
		// superclass; events from other fields always pass on.
		if ( t == m_descriptionField )
		{
			String working = t.getText();
			if ( working.equals( m_description ) )
				return;   
			m_description = working;
		}
		super.textValueChanged( e );
	}
}
