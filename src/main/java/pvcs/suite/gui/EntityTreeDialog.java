package pvcs.suite.gui;

import java.awt.Frame;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;

/**
 * This class manages a dialog which contains a tree of <code>{@link PvcsEntity}</code>'s.
 * Interface methods in the class allow a sub-class to properly place and size the tree,
 * act as the <code>{@link PvcsViewListener}</code> for the tree,
 * and interogate the state and contents of the tree component.
 */
public class EntityTreeDialog extends SuiteDialog implements PvcsViewListener
{

	/**
	 * These are null until initEntityTree runs.
	 */
	protected EntityTreeView m_treeView;
	protected PvcsEntityTreeModel m_treeModel;

	/**
	 * Enumeration is consumed once by loadEntityTree; m_isLoaded stops a second load.
	 */
	private Enumeration m_selectionSet = null;
	private boolean m_isLoaded = false;

	/**
	 ** Command name for the properties
	 ** button.
	 */
	public static final String PROPERTIES_CMD = "propertiesClick";

	public EntityTreeDialog( Frame defaultFrame )
	{
		super( defaultFrame, null, null );
	}


	public EntityTreeDialog( Frame defaultFrame, PvcsDialogListener listener, String name )
	{
		super( defaultFrame, listener, name );
	}


	/**
	* The implementor can call this method from the <code>PvcsDialogMgr.init()</code>
	* method to initialize the entity tree.
	* It should only be called
	* 		after all forms have been appended to the dialog
	*/
	protected void initEntityTree( Enumeration selectionSet, PvcsTypeId wrapperAttributeName, String formName, String treeId )
	{
		initEntityTree(selectionSet, wrapperAttributeName, formName, treeId, false );
	}

	/**
	* The implementor can call this method from the <code>PvcsDialogMgr.init()</code>
	* method to initialize the entity tree.
	* It should only be called
	* 		after all forms have been appended to the dialog
	*/
	protected void initEntityTree( Enumeration selectionSet, PvcsTypeId wrapperAttributeName, String formName, String treeId, boolean loadNow )
	{
		// The form must already be appended, or the tree component will not be found.
		m_treeView = (EntityTreeView)getComponent(
			formName
			, treeId );
			// disable popup menu
			m_treeView.setPopupEnabled( false );
		m_treeModel = new PvcsEntityTreeModel( wrapperAttributeName );
		m_treeModel.setRootVisible( false );
		m_treeModel.setShowSelection( false );

		// construct the selection tree model
		m_selectionSet = selectionSet;
		// A deferred load happens in newTabSelected, the first time the "Files" tab is opened.
		if (loadNow) {
			loadEntityTree();
			m_isLoaded = true;
		} else {
			m_isLoaded = false;
		}

	}

	/**
	 ** Displays the detail editor dialog for
	 ** the currently selected item in the tree.
	 */
	public void showPropertiesDialog()
	{
		PvcsEntity pe = m_treeView.getSelectedEntity();
		PvcsSelectionSet selset = new PvcsSelectionSet();
		selset.appendSelection(pe);
		DetailEditorCmdOptions options = new DetailEditorCmdOptions();
		options.setEditable(false);
		options.setWrapperAttributeName( PvcsEntityHelper.PROPERTY_TREE_HELPER );
		options.setModal(false);
		GuiDlgCmdSet.getCmdSet().detailEditorDlg( options, selset );
	}

	public void propertiesClick()
	{
		System.out.println("properties button pushed");
	}


	/* Methods required by PvcsViewListener interface */
	public void selectionChanging( PvcsViewEvent event ) {}


	public void selectionChange( PvcsViewEvent event )
	{
	}


	public void focusGained( PvcsViewEvent event )
	{
	}

	/**
	 * @see PvcsDialogMgr#newTabSelected()
	 */
	protected void newTabSelected()
	{

		if(currentView().getName().equalsIgnoreCase("Files") &&
		   !m_isLoaded) {
			loadEntityTree();
			m_isLoaded = true;
		}
		
		super.newTabSelected();
	}

	/* load the treeview */
	private void loadEntityTree() {
		// now populate the tree
		while (m_selectionSet.hasMoreElements() )
		{
			PvcsEntity pe = (PvcsEntity)m_selectionSet.nextElement();
			m_treeModel.addEntity(pe);
		}

		// register this class as the the PvcsViewListener for this tree view
		m_treeView.setModel( m_treeModel);
		// Expands the first row and selects it so the listeners start with a selection.
		m_treeView.expandItem(0);
		m_treeView.selectFirstItem();
		m_treeView.addViewListener( this );

		//It also needs to be a view listener for it to get selection change
		// notices so that user actions can be propagated to the app status

		m_treeView.addViewListener( PvcsApp.getApp().getViewListenerMulticast() );

	}
}
