/*
 * Shows a properties dialog whose tree lists the selected entities and whose right-hand pane holds
 * a detail editor for the highlighted entity. init loads the tree and can expand it to a requested
 * revision, using constructNodeAncestry with getBranchName and getBaseName to derive the rows
 * between the root and that revision. selectionChange commits pending edits before it switches
 * editors, and it rolls the selection back when the commit fails. m_detailEditor, m_selectedEntity
 * and m_lastSelection carry state from one selection event to the next.
 */
package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Panel;
import java.util.StringTokenizer;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDetailEditor;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsDialogMgr;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewEvent;
import pvcs.i18n.I18n;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.tree.TreePath;
import pvcs.suite.PvcsEntity;

public class DetailEditorDialog extends EntityTreeDialog
{
	
	// form names for this dialog
	private static final String GENERAL_FORM = "DetailEditorGeneral";
	private static final String DIALOG_NAME = "DetailEditorDialog";

	protected ILayoutContainer m_view;
	protected DetailEditorCmdOptions m_options = null;
	protected PvcsSelectionSet m_selectionSet = null;
	protected PvcsEntity m_selectedEntity = null;
	protected PvcsDetailEditor m_detailEditor = null;
	protected Container m_form = null;
	protected Panel m_emptyPanel = null;
	/**
	 * Tree index of the last selection that was accepted; it starts at -1 and is used to restore
	 * the selection when saving the editor's changes fails.
	 */
	protected int m_lastSelection;
	/**
	 * Set just before selectionChange re-selects m_lastSelection, so that the next selectionChange
	 * call clears it and returns without work.
	 */
	protected boolean m_reselecting;
	/**
	 * Dialog reached through the current detail editor; onHelp uses its class for the help lookup.
	 */
	protected PvcsDialog m_selectionDialog = null;


	public DetailEditorDialog (
		PvcsDialogListener listener, String name, DetailEditorCmdOptions options
		, PvcsSelectionSet selectionSet )
	{
		this( PvcsFocus.getActiveFrame(), listener, name, options, selectionSet );
	}


	public DetailEditorDialog (
		Frame frame
		, PvcsDialogListener listener
		, String name
		, DetailEditorCmdOptions options
		, PvcsSelectionSet selectionSet )
	{
		super( frame, listener, name );
		setName( DIALOG_NAME );
		m_options = options;
		m_selectionSet = selectionSet;
		m_form = null;
		m_detailEditor = null;
		m_selectedEntity = null;
		m_emptyPanel = new Panel();
		m_reselecting = false;
		m_lastSelection = -1;
		setTitle( I18n.getStr( this, "DETAIL_EDITOR_DIALOG_TITLE", "Properties" ) );
		setResizable( true );
		initDialog();
	}


	public void selectionChange( PvcsViewEvent event )
	{
		if ( m_reselecting )
		{
			m_reselecting = false;
			return;
		}
		
		// check to see if the entity has changed
		PvcsEntity entity = m_treeView.getSelectedEntity();
		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			ILayout layout = (ILayout)m_view.getLayout();
			// Pending edits must be saved before the selection can move; when saving fails, the
			// tree goes back to the previous row and the editor keeps its content.
			if ( m_detailEditor != null && m_detailEditor.isChanged() && ! m_detailEditor.onOK() )
			{
				m_reselecting = true;
				m_treeView.select( m_lastSelection );
			}
			else
			{
				m_lastSelection = m_treeView.getSelectedIndex();
				if ( entity == null )
				{
					m_selectedEntity = null;
					m_detailEditor = null;
				}
				else if ( m_selectedEntity == null
					|| ! entity.getType().equals( m_selectedEntity.getType() ) )
				{
					PvcsEntityViewHelper entityViewHelper = (PvcsEntityViewHelper)entity.getType().getAttribute(
						PvcsEntityViewHelper.ENTITY_VIEW_HELPER );
					m_detailEditor = entityViewHelper.createDetailEditor( entity );
					if ( m_detailEditor != null )
					{
						// The editor may be a dialog manager or a dialog itself; either way its
						// dialog gets this dialog as its top dialog.
						if ( m_detailEditor instanceof PvcsDialogMgr )
							m_selectionDialog = ((PvcsDialogMgr)m_detailEditor).getDialog();
						else
						if ( m_detailEditor instanceof PvcsDialog )
							m_selectionDialog = (PvcsDialog)m_detailEditor;
						if ( m_selectionDialog != null )
							m_selectionDialog.setTopDialog( this );
					}
					m_selectedEntity = entity;
				}
				else
				{
					if ( m_detailEditor != null )
					{
						PvcsEntityViewHelper entityViewHelper = (PvcsEntityViewHelper)entity.getType().getAttribute(
							PvcsEntityViewHelper.ENTITY_VIEW_HELPER );
						entityViewHelper.initDetailEditor( entity, m_detailEditor );
					}
					// The editor that is already shown was reinitialised in place, so the pane is
					// not replaced; the finally block still restores the cursor.
					return;
				}
				if ( m_detailEditor == null )
				{
					// With no entity or no editor for its type, an empty panel takes the editor's
					// place in the layout.
					layout.replace( 0, 1, m_emptyPanel );
				}
				else
				{
					m_detailEditor.setEditable( m_options.isEditable() );
					layout.replace( 0, 1, m_detailEditor.getContainer() );
				} 
			}
		}
		finally
		{
			PvcsUtility.setMouseCursorToArrow();
		}
	}


	protected boolean onOK()
	{
		PvcsEntity entity = null;
		// Pending changes in the detail editor must save before the dialog's own OK runs; a failed
		// save returns false and skips super.onOK.
		if ( entity == null )
			entity = m_treeView.getSelectedEntity();
		
		if ( m_detailEditor != null )
		{
			if ( m_detailEditor.isChanged() )
			{
				if ( ! m_detailEditor.onOK() )
					return false;
			}
		}
		
		return super.onOK();
	}


	public void init()
	{
		try {
			PvcsUtility.setComponentCursor( this, Cursor.WAIT_CURSOR );

		// The view must exist before initEntityTree, which loads the tree into this form at once.
		m_view = (ILayoutContainer)appendView(
			GENERAL_FORM
			, I18n.getStr( this, "GeneralTabLabel", "General" )
			, I18n.getStr( this, GENERAL_FORM, "pvcs.suite.gui.forms." + GENERAL_FORM ) );

		initEntityTree(
			m_selectionSet.getSelections()
			, m_options.getWrapperAttributeName()
			, GENERAL_FORM
			, DetailEditorGeneralForm.ENTITY_TREE
			, true // load tree immediately
			);
		m_treeModel.setShowSelection( true );
		
		m_options.setSelectedEntityWrapper( null );
		
		String revision = m_options.getRevision();

		if ( m_treeView.getItemCount() > 0 )
		{
			if ( revision == null )
			{
				m_treeView.reselectItem();
			}
			else
			{
				// The root revision is the first path component of the row selected after loading,
				// and it heads the ancestry built for the requested revision.
				String rootRevision = m_treeView.getTreePath(
					m_treeView.getSelectedIndex() )
					.getPathComponent( 0 );
				TreePath treePath = constructNodeAncestry( rootRevision, revision );
				m_treeView.expandToShow( treePath.getPath() );
				// When no row exactly matches the requested revision, the default selection is
				// restored instead.
				if ( ! m_treeView.findRowExactMatch( revision, false ) )
				{
					m_treeView.reselectItem();
				}
			}
		}
		
		//  add the application view listener
		m_treeView.addViewListener( PvcsApp.getApp().getViewListenerMulticast() );
		
		registerHelpIds( HELP_ID_LIST );
		super.init();
		}
		finally{PvcsUtility.setComponentCursor( this, Cursor.DEFAULT_CURSOR );}

	}


	public static final HelpIdContainer[] HELP_ID_LIST = new HelpIdContainer[]
	{
		new HelpIdContainer( GENERAL_FORM, DetailEditorGeneralForm.HELPIDS )
	};


	protected void onHelp()
	{

		String name = getClass().getName();
		if ( m_selectionDialog != null )
			name = m_selectionDialog.getClass().getName();

		PvcsHelp.getHelp().getProvider().getDialogHelp( name );
	}
	
	
	protected TreePath constructNodeAncestry( String rootRevision, String targetRevision )
	{
		TreePath treePath = new TreePath();
		
		// insert target
		treePath.insert( targetRevision );
		
		// determine revision ancestry
		String currentNodeRev = new String( targetRevision );
		while ( currentNodeRev != null && currentNodeRev.indexOf( ".", currentNodeRev.indexOf( "." )+1 ) > -1 )
		{
			treePath.insert( getBranchName( currentNodeRev ) );
			currentNodeRev = getBaseName( currentNodeRev );
			if ( currentNodeRev != null )
				treePath.insert( currentNodeRev );
		}
		
		// insert root
		treePath.insert( rootRevision );

		return treePath;
	}
	
	protected String getBranchName( String targetRevision )
	{
		if ( targetRevision.indexOf( "*" ) > -1 )
		{
			return targetRevision;
		}
		
		StringTokenizer targetNode = new StringTokenizer( targetRevision, "." );
		if ( targetNode.countTokens()%2 != 0 )
		{
			return targetRevision + "." + "*";
		}

		StringBuffer branchNode = new StringBuffer();
		while ( targetNode.hasMoreElements() )
		{
			String currentToken = (String)targetNode.nextElement();
			if ( targetNode.hasMoreElements() )
			{
				branchNode.append( currentToken );
				branchNode.append( "." );
			}
			else
			{
				branchNode.append( "*" );
			}
		}
		
		return branchNode.toString();
	}


	protected String getBaseName( String targetRevision )
	{
		StringTokenizer targetNode = new StringTokenizer( targetRevision, "." );
		int nodeSize = targetNode.countTokens();
		if ( nodeSize%2 != 0 )
			return null;
		StringBuffer baseNode = new StringBuffer();

		String currentToken;
		for ( int i=1; i<=nodeSize-2; i++ )
		{
			currentToken = (String)targetNode.nextElement();
			if ( i != nodeSize-2 )
			{
				baseNode.append( currentToken );
				baseNode.append( "." );
			}
			else
			{
				baseNode.append( currentToken );
			}
		}
		return baseNode.toString();
	}
	

}
