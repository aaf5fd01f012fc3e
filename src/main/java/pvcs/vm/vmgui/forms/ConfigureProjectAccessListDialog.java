package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.TreeItem;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ConfigureProjectAccessListDialogOptions;

/**
 * Panel for choosing access list members in a check box tree. The first list item acts as a
 * default entry that is mutually exclusive with all other members.
 */
public class ConfigureProjectAccessListDialog extends PvcsBasePanel
{

/**
 * The Indius container for the member tree
 */
protected ILayoutContainer m_treeContainer;

/**
 * The check box list of all members in the project.
 */
protected CheckBoxList     m_allMembersList;

/**
 * The current list of members. This points to either m_allMembersList or
 * to a sub-list consisting of currently selected members.
 */
protected CheckBoxList     m_membersList;

/**
 * The member tree view
 */
protected CheckBoxTreeView m_membersView;

/**
 * The "Show Selected Members Only" checkbox
 */
protected Checkbox  m_showSelectedOnly = new Checkbox()                          ;

/**
 * The list label
 */
protected Label     m_label            = new Label()                             ;

/**
 * The dialog layout
 * @see java.awt.GridBagLayout
 */
protected GridBagLayout        m_layout        = new GridBagLayout()               ;

/**
 * The component translator
 * @see pvcs.i18n.I18nBorland
 */
protected I18nBorland          m_i18n          = new I18nBorland(this)             ;

/**
 * GUI options for this dialog
 * @see pvcs.vm.vmgui.ConfigureProjectAccessListDialogOptions
 */
private   ConfigureProjectAccessListDialogOptions m_options       = null           ;



/**
 * Browse flag passed to the constructor
 */
private boolean m_newArchivesBrowse = true;




/**
 * Constructor
 */
public ConfigureProjectAccessListDialog()
{
 super();
 try      { jbInit(); }
 catch(Exception e)  { e.printStackTrace(); }
}


/**
 * Constructor
 */
public ConfigureProjectAccessListDialog(ConfigureProjectAccessListDialogOptions options)
{
 m_options  = options;
 try      { jbInit(); }
 catch(Exception e)  { e.printStackTrace(); }
}


/**
 * Constructor
 */
public ConfigureProjectAccessListDialog(ConfigureProjectAccessListDialogOptions options, boolean browse)
{
 m_options  = options;
 m_newArchivesBrowse = browse ;
 try      { jbInit(); }
 catch(Exception e)  { e.printStackTrace(); }
}


/**
 * get the preferred size
 */
public Dimension getPreferredSize()
{
	return m_i18n.getPreferredSize(300,340);
}

/**
 * get the minimum size
 */
public Dimension getMinimumSize()
{
	return getPreferredSize();
}

/**
 * Layout routine
 */
public void jbInit() throws Exception
{
 setSize(getPreferredSize());
 setBackground(SystemColor.control);
 setLayout(m_layout);

 // Get the member list.
 // If no options have been provided just create an empty list.
 if( m_options != null )
	 m_allMembersList = m_options.getList();
 else
	 m_allMembersList = new CheckBoxList(3);
 // Point the currently displayed list to the full list of members by default
 m_membersList = m_allMembersList;

 // Create the list label
 m_label.setText(m_i18n.getString("SELECT_THE_ACCESS_LIST_MEMBERS","Select access list members:"));
 add(m_label,new GridBagConstraints2(0,0,1,1,0.0,0.0,
 									 GridBagConstraints.NORTHWEST,
 									 GridBagConstraints.NONE,
 									 new Insets(8,8,0,8),0,0));
 // Create the container
 m_treeContainer = new ILayoutContainer();
 m_treeContainer.setName("ACCESS_LIST_CONTAINER");

 // Create the tree view
 m_membersView = new CheckBoxTreeView(m_membersList);
 m_membersView.setName("ACCESS_LIST_TREE");
 // Create the layout
 ILayout layout = new ILayout(m_treeContainer, new Dimension(240,0));
 layout.setFrameWidth(2);
 layout.setColumnWidth(0, 100, ILayout.PERCENT)      ;
 layout.add(0,0,100,ILayout.PERCENT,m_membersView,
			 IndiusBorder.loweredFrame());
 // Add the list container to the dialog
 add(m_treeContainer,new GridBagConstraints2(0,1,1,1,1.0,1.0,
 									 GridBagConstraints.NORTHWEST,
 									 GridBagConstraints.BOTH,
 									 new Insets(4,8,8,8),0,0));
 // Register the item modified listener
 m_membersView.addItemListener(
	 new ItemListener()
	 {
		 public void itemStateChanged(ItemEvent evt)
		 {
		 	 // Nothing to do
		 }
	 }
 );

 // Register the item selected/deselected listener
 m_membersView.addSelectionListener(
	 new ItemListener()
	 {
		 public void itemStateChanged(ItemEvent evt)
		 {
			 // Selected
			 if(evt.getStateChange() == ItemEvent.SELECTED)
			 {
			 	// Get the selected item's index
			 	int nIndex = m_membersView.getSelectedIndex();
			 	// Get the selected item
			 	CheckBoxItem selectedItem = (CheckBoxItem)evt.getItem();
			 	// Checking the first item clears every other selection, so the head entry never
			 	// coexists with specific members.
			 	if(nIndex == 0)
			 	{
			 		// Deselect everything
			 		m_membersView.clearSelection();
			 		// Set only the first item to "selected"
			 		m_membersView.setState(selectedItem,1);
			 		// Redraw the tree view
			 		m_membersView.redraw();
			 	}
			 	// Deselect the first item when another item is selected
			 	else
			 	{
			 		// Checking any other member unchecks the head entry, if it is a CheckBoxItem
			 		// and currently checked.
			 		if(m_membersList.getItem(0) instanceof CheckBoxItem)
 					{
						// Get the first item in the list
 						CheckBoxItem firstItem = (CheckBoxItem)m_membersList.getItem(0);
						// Check its state and deselect if necessary
 						if(m_membersView.getState(firstItem) == 1)
 						{
 							// Deselect the first item
 							m_membersView.setState(firstItem,0);
 							// Redraw the tree view
 							m_membersView.redraw();
 						}
					}
			 	}
			 }
			 // Deselected
			 else if(evt.getStateChange() == ItemEvent.DESELECTED)
			 {
			 	// Get all selected objects
			 	Object[] list = m_membersView.getSelection();
				// If nothing remained selected select the first item in the list
				if( (list == null || list.length == 0 || list[0] == null) &&
					m_membersList.getItem(0) instanceof CheckBoxItem )
				{
					// Get the first item in the list
					CheckBoxItem item = (CheckBoxItem)m_membersList.getItem(0);
					// Select the first item
					m_membersView.setState(item,1);
					// Redraw the tree view
					m_membersView.redraw();
				}

			 }
		 }
	 }
 );

 // Create the "Show Selected Members Only" checkbox
 m_showSelectedOnly.setName("SHOW_SELECTED_ONLY_CB");
 m_showSelectedOnly.setLabel(m_i18n.getString("SHOW_SELECTED_MEMBERS_ONLY","Show Selected Members Only"));
 add(m_showSelectedOnly,new GridBagConstraints2(0,2,1,1,1.0,0.0,
 									 GridBagConstraints.NORTHWEST,
 									 GridBagConstraints.NONE,
 									 new Insets(0,8,8,8),0,0));
 // Register the deselect listener
 m_showSelectedOnly.addItemListener(
 	 new ItemListener()
 	 {
		 public void itemStateChanged(ItemEvent evt)
		 {
		 	// Clear and reset m_membersList and the tree view
		 	CheckBoxList selectedList = null;

		 	// Get the current item's index
		 	int nIndex = m_membersView.getSelectedIndex();
		 	// Reads the current row before the model is swapped, so the same member can be
		 	// reselected in the new list.
		 	TreeItem item = (TreeItem)m_membersList.getItem(nIndex);
		 	String strCurrentSelection = item.getString();

		 	// Get the new list depending on the current state of the "Show Selected Members Only" flag
		 	if(evt.getStateChange() == ItemEvent.SELECTED)
		 	{
				selectedList = getSelectedMembersOnly();
		 	}
		 	else if(evt.getStateChange() == ItemEvent.DESELECTED)
		 	{
				selectedList = m_allMembersList;
		 	}
		 	// If a new list has been generated in the block above reset the tree
		 	if( selectedList != null )
		 	{
		 		// Point m_membersList to the new list
		 		m_membersList = selectedList;
		 		// Set the new model for the tree view
		 		m_membersView.setModel(m_membersList);
		 		// Redraw the tree view
		 		m_membersView.redraw();
		 		// Restore the previously selected member
		 		nIndex = 0;
		 		if( strCurrentSelection != null )
		 		{
					// Look for the member in the new list. If there, select it, else select
					// the head.
		 			for( int n=0;n<m_membersList.getRows();n++ )
		 			{
		 				// Get the current list item
		 				item = (TreeItem)m_membersList.getItem(n);
						// See if the item is the same as the previously selected one
		 				if( strCurrentSelection == item.getString() )
		 				{
		 					// Select current item
		 					nIndex = n;
		 					break;
		 				}
		 			}
		 		}
		 		m_membersView.select(nIndex);
		 	}
		 }
 	 }
 );


 // Select the existing ACL members
 int nMembersSelected = 0;
 if( m_options != null )
 {
	 CheckBoxItem[] selectedArray = m_options.getSelectedList();
	 // Select the current ACL members if any
	 if( selectedArray != null )
	 {
	 	// The selected array may be terminated by null; the loop stops at the first null entry.
	 	for(int idx=0;idx<selectedArray.length && selectedArray[idx] != null;idx++)
	 	{
	 		m_membersView.setState(selectedArray[idx],1);
	 		nMembersSelected = 1;
	 	}
	 }
 }
 // Add the default to select project head as ACL member
 // if no other members have been provided.
 if( nMembersSelected == 0 && m_membersList.getItem(0) instanceof CheckBoxItem )
 {
	// Get the first item in the list
	 CheckBoxItem firstItem = (CheckBoxItem)m_membersList.getItem(0);
	 // Select the first tree item
	 m_membersView.setState(firstItem,1);
	 // Redraw the tree view
	 m_membersView.redraw();
 }
 // Position the tree view at entry 0
 m_membersView.select(0);
}

/**
 * Get a list containing all selected members
 * @return CheckBoxList. Containing all selected members
 */
private CheckBoxList getSelectedMembersOnly()
{
 CheckBoxList list = new CheckBoxList(23);
 // Skip the first "header" item and begin with the first member
 int idx = 0;
 // Save the first item in the new list, but increment the counter
 if (m_membersList.getItem(idx) instanceof CheckBoxItem)
 {
   CheckBoxItem headerItem = (CheckBoxItem)m_membersList.getItem(idx);
   list.addItem(headerItem);
   idx++;
 }

 for(;idx<m_membersList.getRows();idx++)
 {
   TreeItem item = (TreeItem)m_membersList.getItem(idx);

   if (item instanceof CheckBoxItem)
   {
     CheckBoxItem boxItem = (CheckBoxItem)item ;

	 // if selected, add the item to the list
     if(m_membersView.getState(boxItem) == 1)
	   list.addItem(boxItem);
   }
   else
	 list.addItem(item);
 }
 return list;
}


public static void main( String[] args )
{
 ConfigureProjectAccessListDialog panel = new ConfigureProjectAccessListDialog();
 Frame frame = new Frame();
 frame.add(panel);
 frame.pack();
 frame.setVisible(true);
}
}
