package pvcs.suite.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsIoException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsTreeModel;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsBadCharInNameException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.Workspace;

/**
 * Dialog for choosing, creating, renaming and deleting workspaces under the active project root.
 * Tree node 0 is always treated as the base Public node; every other row wraps a real workspace.
 */
public class PvcsManageWorkspacesDialog extends SuiteDialog implements PvcsViewListener
{
		protected ManageWorkspacesCmdOptions m_options;

		protected PvcsSelectionSet m_selectionSet;

		protected Container m_generalView;
		protected PvcsBaseWorkspaceWrapper m_selectedWorkspaceWrapper;
		protected WorkspaceTreeView m_treeView;
		protected PvcsTreeModel m_treeModel;

		protected Button m_newButton;
		protected Button m_deleteBtn;
		protected Button m_renameBtn;

		protected TextField m_ownerEdit;
		protected Checkbox m_setAsDefaultCheckbox;

		protected PvcsProjectRoot m_projRoot;
		protected String m_currentDomainName;
		protected String m_currentWorkspaceName;

		protected PvcsUser m_currentUser;
		protected boolean m_canCreatePublicWorkspaces;
		protected boolean m_canDeletePublicWorkspaces;
		protected boolean m_canModifyPublicWorkspaces;
		protected boolean m_canCreatePrivateWorkspaces;
		protected boolean m_canDeletePrivateWorkspaces;
		protected boolean m_canModifyPrivateWorkspaces;


		// Constants
		private static final String MANAGE_WORKSPACES_FORM = "ManageWorkspaces";
		private static final String DIALOG_NAME = "PvcsManageWorkspacesDialog";
		private static final String NEW_WORKSPACE_BUTTON = "newWorkspaceClick";
		private static final String DELETE_WORKSPACE_BUTTON = "deleteWorkspaceClick";
		private static final String RENAME_WORKSPACE_BUTTON = "renameWorkspaceClick";

		public static final String closeButton = I18n.getStr(PvcsManageWorkspacesDialog.class.getName(), "CLOSE_BUTTON", "Close");
		private static final String CLOSE_CMD = "closeClick";
		
		public static final HelpIdContainer[] HELP_ID_LIST = 
			{ new HelpIdContainer(MANAGE_WORKSPACES_FORM, ManageWorkspacesForm.HELPIDS) };

		// Parameter values for "createNewWorkspace()"
		private static final int CREATE_PUBLIC_WORKSPACE = 0;
		private static final int CREATE_USER_WORKSPACE = 1;
	
		// Parameter values for "getSelectedWorkspace()"
		private static final int FULL_NAME = 2;
		private static final int SHORT_NAME = 3;

		/**
		 * Opens over whichever frame currently has focus.
		 */
		public
		PvcsManageWorkspacesDialog(PvcsDialogListener listener, String dialogTitle, ManageWorkspacesCmdOptions options)
		{
			this(PvcsFocus.getActiveFrame(), listener, dialogTitle, options);
		}
				
		public
		PvcsManageWorkspacesDialog(Frame frame, PvcsDialogListener listener,
									  String dialogTitle,
									  ManageWorkspacesCmdOptions options)
		{
			super(frame, listener, dialogTitle);
			setName(DIALOG_NAME);
			
			m_options = options;

			//Caption needs parameters:
			setTitle(I18n.getStr(this, "CHOOSE_WORKSPACE_DIALOG_TITLE", "Set Workspace on {0}", 
									PvcsApp.getApp().getActiveProjectRoot().getName()));
			
			// Stays null until a tree row is selected; most helpers test it through
			// isSomethingSelected().
			m_selectedWorkspaceWrapper = null;

			// The change listener is attached only after initDialog(), so setting up the checkbox
			// does not fire defaultCheckboxChanged before a wrapper is selected.
			initDialog();

			if (m_setAsDefaultCheckbox != null)
			{
				m_setAsDefaultCheckbox.addItemListener(new ItemListener()
				{
					public void
					itemStateChanged(ItemEvent evt)
					{
						defaultCheckboxChanged(evt);
					}
				});
			}
		}
  		/**
  		 * Assumes a workspace is selected, since m_selectedWorkspaceWrapper is dereferenced
  		 * without a check. The redraw updates the tree icon that marks the default workspace.
  		 */
  		protected void
		defaultCheckboxChanged(ItemEvent evt)
		{
			if (evt.getStateChange() == ItemEvent.SELECTED)
				m_selectedWorkspaceWrapper.setAsDefault();
			else if (evt.getStateChange() == ItemEvent.DESELECTED)
				m_selectedWorkspaceWrapper.setOriginalAsDefault();
			m_treeView.redraw();
		}

  		protected void
		createDialogButtons()
		{
			m_okButton = addButton(PvcsDialog.c_okButton, "okButtonClick" );
			setDefaultButton( m_okButton );

			m_cancelButton = addButton(PvcsDialog.c_cancelButton, "cancelButtonClick" );
			m_helpButton = addButton (PvcsDialog.c_helpButton, "helpButtonClick");
		}

		public void
		closeClick()
		{
			dispose();
		}

		/**
		 * Validates the short name only for a real workspace node; the base Public node or no
		 * selection skips validation. A bad name shows the error and returns false, which keeps
		 * the dialog open and leaves the options unchanged.
		 */
		protected boolean
		onOK()
		{
			if (!selectedNodeIsBasePublic())
			{
 				String workspaceName = getSelectedWorkspace(SHORT_NAME);
				if (workspaceName != null)
				{
					try
					{
						SuiteCmdSet.isValidWorkspaceName(workspaceName,
							m_projRoot.getType().getTypeMgr().getType(PvcsTypeManager.WORKSPACE_TYPEID));
					}
					catch (PvcsBadCharInNameException pbcine)
					{
						MsgProcessor.getMsgProcessor().show(pbcine, MsgProcessor.WARNING);
						return (false);
					}
				}
			}
			getOptions();

			return super.onOK();
		}

		/**
		 * Passes the full entity path, not the short name, to the options. A null workspace means
		 * the base Public node or no selection.
		 */
		public void
		getOptions()
		{
			if (!selectedNodeIsBasePublic())
				m_options.setWorkspace(getSelectedWorkspace(FULL_NAME));
			else
				m_options.setWorkspace(null);

			Checkbox cb = (Checkbox) getComponent(MANAGE_WORKSPACES_FORM, "SET_AS_INITIAL_CB");
			m_options.setSetAsInitialFlag(cb.getState());

		}

		/**
		 * Order matters: initTree must run before selectCurrentWorkspace, which uses m_treeView
		 * and m_treeModel. resetDefault() clears any default marking left over from an earlier use
		 * of the dialog before the current workspace is selected.
		 */
		public void
		init()
		{


			m_generalView = (Container)appendView(MANAGE_WORKSPACES_FORM,
				I18n.getStr(this, "GeneralTabLabel", "General"),
				I18n.getStr(this, "SetWorkspaceForm", "pvcs.suite.gui.forms.SetWorkspace"));
	
			m_deleteBtn = (Button) getComponent(MANAGE_WORKSPACES_FORM, "DELETE_BUTTON");
			m_deleteBtn.setActionCommand(DELETE_WORKSPACE_BUTTON);

			
			m_renameBtn = (Button) getComponent(MANAGE_WORKSPACES_FORM, "RENAME_BUTTON");
			m_renameBtn.setActionCommand(RENAME_WORKSPACE_BUTTON);


			m_newButton = (Button)getComponent(MANAGE_WORKSPACES_FORM, "NEW_BUTTON");
			m_newButton.setActionCommand(NEW_WORKSPACE_BUTTON);

			m_ownerEdit = (TextField)getComponent(MANAGE_WORKSPACES_FORM, "OWNER_EDIT");
			m_ownerEdit.setEditable(false);

			registerHelpIds(HELP_ID_LIST);

			initTree(MANAGE_WORKSPACES_FORM, "WORKSPACES_TREE");

			m_projRoot = PvcsApp.getApp().getActiveProjectRoot();
			m_currentDomainName = m_projRoot.getName();
			m_ownerEdit.setText(m_currentDomainName);

			// Permissions come from the user record for the root login's user id, and are read
			// once when the dialog opens.
			m_currentUser = m_projRoot.getLocator().getAdmin().getUser(m_projRoot.getLocator().getRootLogin().getUserId());

			m_canCreatePublicWorkspaces = m_currentUser.canCreatePublicWorkspace();
			m_canDeletePublicWorkspaces = m_currentUser.canDeletePublicWorkspace();
			m_canModifyPublicWorkspaces = m_currentUser.canModifyPublicWorkspace();

			//Private workspaces are manageable by all people with access
			m_canCreatePrivateWorkspaces = true;
			m_canDeletePrivateWorkspaces = true;
			m_canModifyPrivateWorkspaces = true;

			m_setAsDefaultCheckbox = (Checkbox) getComponent(MANAGE_WORKSPACES_FORM, "SET_AS_INITIAL_CB");
			PvcsBaseWorkspaceWrapper.resetDefault();
			selectCurrentWorkspace();
				
			super.init();
		}

		/**
		 * Selects the login's active workspace in the tree. If there is none, Rename and Delete
		 * are turned off, and New is turned on only when the user may create some workspace.
		 */
		private void
		selectCurrentWorkspace()
		{
			PvcsWorkspace wksp = m_projRoot.getLocator().getRootLogin().getWorkspace();
			if (wksp != null)
			{
				m_currentWorkspaceName = wksp.getLogicalFullName();
				m_treeView.selectTreeNode(m_currentWorkspaceName);
			}
			else
			{
				//If no workspace exists for the activeUser, the delete & rename
				//functions are disabled.  The "New" function is only enabled
				//if the activeUser has the right to create a workspace.
				m_deleteBtn.setEnabled(false);
				m_renameBtn.setEnabled(false);
				m_newButton.setEnabled(m_canCreatePublicWorkspaces || m_canCreatePrivateWorkspaces);
			}

			// Get the selected workspace wrapper and set whether we
			// enable the setAsDefault checkbox.
			int theNodeIndex = m_treeView.getSelectedIndex();
			// Reads whatever row the tree reports as selected. This assumes the index is valid; an
			// index of -1 would reach getNode unchecked.
			m_selectedWorkspaceWrapper = 
					(PvcsBaseWorkspaceWrapper) m_treeModel.getNode(theNodeIndex);
			// The workspace that is already the original default cannot be un-set here, so its
			// checkbox is disabled.
			m_setAsDefaultCheckbox.setEnabled(!m_selectedWorkspaceWrapper.isOriginalDefault());

		}
		
		private boolean
		isSomethingSelected()
		{
			//If there is a selected node (non-negative), then m_selectedWorkspaceWrapper
			//will be non-null, because it was set in the selectionChange code.
			return (m_selectedWorkspaceWrapper == null) ? false : true;
		}

		private String
		getSelectedWorkspace(int param)
		{
			if (!isSomethingSelected())
				return (null);

			//User can select to have the short or full name returned.
			if (param == FULL_NAME)
				return m_selectedWorkspaceWrapper.getWorkspace().getEntityPath();
			return m_selectedWorkspaceWrapper.getWorkspace().getName();

		}
	
		/**
		 * True both when nothing is selected and when row 0 is selected, so callers treat "no
		 * selection" like the Public root.
		 */
		private boolean
		selectedNodeIsBasePublic()
		{
			//The base node (0) is the Public workspace node.
			if (isSomethingSelected() == false)
				return (true);
				
			return (m_treeView.getSelectedIndex() > 0) ? false : true;
		}
	
		/**
		 * Refreshes the parent of the selected row, for example after a delete removes the
		 * selected node. A parent index of 0 or less falls back to refreshing the root row.
		 */
		public void
		refreshSelectedSubtree()
		{
			int selectedIndex = m_treeModel.getParentIndex(m_treeView.getSelectedIndex());
			if (selectedIndex > 0)
				m_treeView.refreshItem(selectedIndex);
			else
				m_treeView.refreshItem(0);
		}

		public void
		newWorkspaceClick()
		{
			createNewWorkspace();
		}

		/**
		 * The new workspace is public when it is created under the base node or under a node whose
		 * owner is "Public"; otherwise it is a user workspace. The selected workspace's short name
		 * is passed as the leaf name and its path as the parent.
		 */
		private void
		createNewWorkspace()
		{
			PvcsApp.getApp();
			GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();

			CmdOptionsWorkspace options =
				new CmdOptionsWorkspace(PvcsApp.getApp().getActiveProjectRoot(), null, null);

			boolean parentIsPublic = false;

			if (!selectedNodeIsBasePublic())
			{
				options.setLeafName(getSelectedWorkspace(SHORT_NAME));
				String parentPath = m_selectedWorkspaceWrapper.getWorkspace().getEntityPath();
			
				if (parentPath != null)
					options.setParent(parentPath);
				parentIsPublic = m_selectedWorkspaceWrapper.getOwner().equals("Public"); 
			}
			else
			{
				//No leaf name when creating a toplevel workspace.
				parentIsPublic = true;
				options.setLeafName(null);
			}

			if (selectedNodeIsBasePublic() || parentIsPublic)
				options.setWorkspaceType(CREATE_PUBLIC_WORKSPACE);
			else
				options.setWorkspaceType(CREATE_USER_WORKSPACE);

			PvcsWorkspace newWkspc = cmdSet.createWorkspaceDlg(options);

			//A non-null result is the newly created workspace; select it.
			if (newWkspc != null)
			{
				m_treeView.refreshItem(m_treeView.getSelectedIndex());
				m_treeView.selectTreeNode(newWkspc.getLogicalFullName());
			}
		}

		public void
		deleteWorkspaceClick()
		{
			deleteSelectedWorkspace();
		}

		public void
		renameWorkspaceClick()
		{
			// Assumes a selection exists. After a successful rename the menu item showing the
			// workspace name is updated too.
			PvcsWorkspace workspace = m_selectedWorkspaceWrapper.getWorkspace();
			CmdOptionsRename options = new CmdOptionsRename();
			PvcsSelectionSet set = new PvcsSelectionSet();
			set.appendSelection(workspace);
			if (GuiDlgCmdSet.getCmdSet().renameDlg(options, set))
			{
				m_treeView.refreshItem(m_treeView.getSelectedIndex());
				SetWorkspaceMenuItem.setWorkSpaceName(true);

				//Keep the "SetAsDefault" checkbox in sync with
				//the underlying "isDefault" flag after a rename.
				if (m_selectedWorkspaceWrapper.isDefault())
				{
					Checkbox cb = (Checkbox) getComponent(MANAGE_WORKSPACES_FORM, "SET_AS_INITIAL_CB");
					cb.setState(true);
				}
			}
		}

		/**
		 * A delete has to pass several checks: a selection must exist, it must be neither the
		 * active workspace nor an ancestor of it, and the user must confirm. The wording says
		 * "private" only when the owner is the logged-in user id.
		 */
		private void
		deleteSelectedWorkspace()
		{
			SuiteCmdSet.getCmdSet();
		
			if (!isSomethingSelected())
			{
				MsgProcessor.getMsgProcessor().show(
						I18n.getStr(this, "NO_WORKSPACE_SELECTED_WARNING", "Please select a workspace."),
						MsgProcessor.WARNING);
				return;
			}

			if (!canWorkspaceBeDeleted())
			{
				MsgProcessor.getMsgProcessor().show(
					I18n.getStr(this, "CANNOT_DELETE_CURRENT_OR_PARENT_WORKSPACE",
					"You cannot delete this workspace because it is either the active workspace or a parent of the active workspace."),
					MsgProcessor.WARNING);
				return;
			}

			PvcsWorkspace workspace = m_selectedWorkspaceWrapper.getWorkspace();
			Vector kids  = workspace.getLogicalChildren();
			String message;

			String[] arrayOfValues = new String[2];
			if (workspace.getOwner().equals(m_projRoot.getLocator().getRootLogin().getUserId()))
				arrayOfValues[0] = I18n.getStr(this, "PRIVATE_WORKSPACE_STRING", "private");
			else
				arrayOfValues[0] = I18n.getStr(this, "PUBLIC_WORKSPACE_STRING", "public");
			arrayOfValues[1] = getSelectedWorkspace(SHORT_NAME);
			if (kids.size() == 0)
			{
				message = I18n.getStr(this, "CONFIRM_DELETION_ONE_WORKSPACE",
					"Are you sure you want to remove the {0} workspace \"{1}\"?", arrayOfValues);
			}
			else
			{
				message = I18n.getStr(this, "CONFIRM_DELETION_NESTED_WORKSPACES",
					"Are you sure you want to remove the {0} workspace \"{1}\" and all of its child workspaces?",
					arrayOfValues);
			}
			
			// Only a response of 3 goes on to delete; any other answer cancels.
			int response = MsgDialog.showMessage(I18n.getStr(this, "CONFIRM_DELETION_WORKSPACE_TITLE", "Confirm Workspace Delete"),
					message, 4);
					
			if (response != 3)
				return;

			try
			{
				Workspace.deleteWorkspace(workspace);
				refreshSelectedSubtree();
			}
			catch (PvcsLockedByOtherException lockException)
			{
				MsgProcessor.getMsgProcessor().show(
					I18n.getStr(this, "WORKSPACE_LOCKED_BY_OTHER", "The workspace database is currently in use by another user. Please try again later."),
					MsgProcessor.WARNING);
			}
			catch (PvcsIoException ioe)
			{
				MsgProcessor.getMsgProcessor().show(
					I18n.getStr(this, "WORKSPACE_IO_EXCEPTION", "A disk I/O exception occurred while updating the workspace database."),
					MsgProcessor.ERROR);
			}
			catch (IOException ioe)
			{
				MsgProcessor.getMsgProcessor().show(
					I18n.getStr(this, "WORKSPACE_IO_EXCEPTION", "A disk I/O exception occurred while updating the workspace database."),
					MsgProcessor.ERROR);
			}
		}

		/**
		 * Returns false when the selected workspace is the active one, or is an ancestor of it in
		 * the tree. Matching is by logical full name, so workspaces sharing a short name in
		 * different branches stay distinct. With no active workspace, anything can be deleted.
		 */
		protected boolean
		canWorkspaceBeDeleted()
		{
			boolean	endLoop = false;
			boolean	found = false;
			
			// The return value is ignored.
			m_treeView.getSelectedIndex();
			
			// Get the name of the workspace associated with the selected node.
			String wkspName = m_selectedWorkspaceWrapper.getWorkspace().getLogicalFullName();

			// Get current workspace
			PvcsWorkspace currWorkspace = m_projRoot.getLocator().getRootLogin().getWorkspace();
			if (currWorkspace == null)
				// If there is no current workspace the node can be deleted
				// Return 'true' can be deleted
				return (true);
				
			// Get current workspace's name
			String currWkspName = currWorkspace.getLogicalFullName();

			// If selected node's workspace name equals current workspace name
			// the workspace cannot be deleted.
			if (wkspName.equals(currWkspName))
				return (false);

			// Loop through all nodes in this tree looking for a match on the current
			// workspace.
			int numNodes = m_treeModel.getRows();
			// Linear search for the active workspace's row, skipping row 0. If nothing matches,
			// curNodeIndex ends at numNodes - 1, and the walk up starts from that last row.
			int curNodeIndex = 1; // Start at second node, first node is "parent"
			while (!found && (curNodeIndex < numNodes))
			{
				PvcsBaseWorkspaceWrapper currNodeWrapper =
					(PvcsBaseWorkspaceWrapper) m_treeModel.getNode(curNodeIndex++);
				found = currNodeWrapper.getWorkspace().getLogicalFullName().equals(currWkspName);
				
			}
			
			// Decrement now because post-incremented in the loop.
			curNodeIndex--;

			// Walk up the tree looking for a match on the workspace to delete.
			// If not found, workspace can be deleted.
			boolean foundWkspName = false;
			
			// First parent must be compared here. After the first parent is compared
			// the test for reaching the top of the tree is made.
			int	parentNodeIndex = curNodeIndex;


			// Walks parent links up to row 0. For example, with the active row at 5 and parents 3
			// then 0, only row 3 is compared with the name being deleted.
			while (!endLoop)
			{
				parentNodeIndex = m_treeModel.getParentIndex(curNodeIndex);

				if (parentNodeIndex == 0)
					// Reached top of tree without finding parent -- end.
					endLoop = true;
				else
				{
					// Not at top of tree so compare this parent node with the workspace
					// to delete.
					PvcsBaseWorkspaceWrapper currNode =
						(PvcsBaseWorkspaceWrapper) m_treeModel.getNode(parentNodeIndex);
					foundWkspName = (currNode.getWorkspace().getLogicalFullName().equals(wkspName));
					if (foundWkspName)
						endLoop = true;
				}

				// Move to parent
				curNodeIndex = parentNodeIndex;
			}

			// If found workspace name we found a parent of the current workspace
			// Return 'false' cannot be deleted
			// If we did not find workspace name we found no parent of the current workspace
			// Return 'true' can  be deleted
			return (!foundWkspName);

		}

		/**
		 * The selectedIndex argument is unused; the state comes from the current selection.
		 * Private workspaces are always renameable and deletable, because their flags are set true
		 * in init().
		 */
		protected void
		setButtonStates(int selectedIndex)
		{
			//Disable the "Rename" and "Delete" buttons if
			//the base public node is the thing that got picked.
			if (selectedNodeIsBasePublic())
			{
				m_deleteBtn.setEnabled(false);
				m_renameBtn.setEnabled(false);
			}
			else
			{
				if (m_selectedWorkspaceWrapper.getOwner().equals("Public"))
				{
					m_renameBtn.setEnabled(m_canModifyPublicWorkspaces);
					m_deleteBtn.setEnabled(m_canDeletePublicWorkspaces);
				}
				else
				{
					m_renameBtn.setEnabled(m_canModifyPrivateWorkspaces);
					m_deleteBtn.setEnabled(m_canDeletePrivateWorkspaces);
				}
			}
		}

		protected void
		initTree(String view, String treeName)
		{
			m_treeView = (WorkspaceTreeView)getComponent(view, treeName);
			m_treeModel = m_treeView.getWrapperModel();
			m_treeModel.setShowSelection(false);

			m_treeView.refreshSelectedItems();
			m_treeView.addViewListener(this);
			

		}

	 	/**
	 	 * Required by PvcsViewListener; this dialog takes no action here.
	 	 */
	 	public void
		selectionChanging(PvcsViewEvent e)
		{
		}

		/**
		 * The hourglass cursor is always restored in finally, even if a wrapper lookup fails.
		 * While the checkbox is ticked, each newly selected workspace becomes the default.
		 */
		public void
		selectionChange(PvcsViewEvent e)
		{
			try
			{
				PvcsUtility.setMouseCursorToHourglass();
				int index = m_treeView.getSelectedIndex();

				if ( index < 0 )
					m_selectedWorkspaceWrapper = null;
				else
				{
					m_selectedWorkspaceWrapper =
						(PvcsBaseWorkspaceWrapper)m_treeModel.getNode(index);
	
					if (selectedNodeIsBasePublic())
						m_ownerEdit.setText(m_currentDomainName);
					else
						m_ownerEdit.setText(m_selectedWorkspaceWrapper.getOwner());
				}
					
				//Set the deleteWorkspace and renameWorkspace
				//buttons depending on whether: 
				//	1. It's the base public workspace
				//	2. It's a public workspace
				//	3. It's a private workspace
				setButtonStates(index);

				if (m_selectedWorkspaceWrapper != null)
				{
					// Set checkbox based on setAsInitial for this node
					m_setAsDefaultCheckbox.setEnabled(!m_selectedWorkspaceWrapper.isOriginalDefault());

					//If "SetAsDefault" checkbox is checked, this workspace is now the default.
					if (m_setAsDefaultCheckbox.getState())
						m_selectedWorkspaceWrapper.setAsDefault();
				}


				//Redraw the whole tree so the icon marking the current
				//workspace is up to date.
				m_treeView.redraw();
			}
			finally
			{
				PvcsUtility.setMouseCursorToArrow();
			}
		}

		/**
		 * Required by PvcsViewListener; this dialog takes no action here.
		 */
		public void
		focusGained(PvcsViewEvent e)
		{
		}

		}
