/*
 * Builds an AWT panel with a bordered checkbox tree over a shared CheckBoxList, a checkbox that
 * swaps the tree's model, and a button. The constructor creates the components and the i18n
 * helper, then calls jbInit to place them in a two-row GridBagLayout. The checkbox listener is the
 * only behaviour wired here; the button gets a label and position but no action. main shows the
 * panel in a Frame for manual testing.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;

public class ProjectSecurityGroupMembers extends PvcsBasePanel
{
	protected ILayoutContainer m_groupsContainer;
	/**
	 * Backs the tree. The checkbox listener switches the tree between this list and a new
	 * CheckBoxList built from it, so this list stays the single source of entries.
	 */
	protected CheckBoxList m_groupsList;
	protected CheckBoxTreeView m_groupsTree;
	protected Checkbox m_showUsersOnlyCb;
	protected Button   m_createUserBtn;
	protected GridBagLayout gridBagLayout;
	protected I18nBorland m_i18n;

	public ProjectSecurityGroupMembers()
	{
		m_groupsContainer = new ILayoutContainer();
		m_groupsList = new CheckBoxList(16);
		m_groupsTree = new CheckBoxTreeView(m_groupsList);
		m_showUsersOnlyCb = new Checkbox();
		m_createUserBtn = new Button();
		gridBagLayout = new GridBagLayout();
		// Must exist before jbInit runs, because jbInit calls setSize(getPreferredSize()), which
		// reads m_i18n; creating it after the try block would make jbInit throw at its first line.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// A failure is only printed, so the panel can be left holding only the components
			// added before the exception.
			e.printStackTrace();
		}
	}

	// -------------------------------------------------------------------------
	/**
	 * OVERRIDE: Get the tweaked preferred size.
	 *
	 * @return  The preferred size of this panel including internationalization
	 *          tweaks.
	 */
	public Dimension getPreferredSize() { return m_i18n.getPreferredSize(350, 280); }

	// -------------------------------------------------------------------------
	/**
	 * OVERRIDE: Use the preferred size as the minimum size.
	 *
	 * @return  The preferred size of this panel.
	 */
	public Dimension getMinimumSize() { return getPreferredSize(); }

	// -------------------------------------------------------------------------
	public void jbInit() throws Exception
	{
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(gridBagLayout);

		// Build the tree that lists the users and groups.
		//
		m_groupsTree = new CheckBoxTreeView(m_groupsList);
		// The tree created just above replaces the one made in the constructor, and this field is
		// the one the checkbox listener later updates.
		m_groupsTree.setName("GROUPS_TREE");

		// Put the tree in a container with a lowered frame border.
		//
		m_groupsContainer.setName("GROUPS_CONTAINER");
		ILayout l = new ILayout(m_groupsContainer);
		l.setFrameWidth(2);
		l.setColumnWidth(0, 100, ILayout.PERCENT);
		l.add(0, 0, 100, ILayout.PERCENT, m_groupsTree, IndiusBorder.loweredFrame());
		// Row 0 spans both columns with weights 1.0 and BOTH fill, so the bordered tree takes all
		// spare space while row 1 keeps its preferred height; the 8-pixel bottom inset separates
		// the two rows.
		add(m_groupsContainer, new GridBagConstraints2(0,0,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,8,0),0,0));

		// Create the "show selected users only" checkbox and wire it up.
		//
		m_showUsersOnlyCb.setName("MEMBERS_SHOW_SELECTED_USERS_CB");
		m_showUsersOnlyCb.setLabel(m_i18n.getString("SHOW_USERS_ONLY","Show selected users only"));
		add(m_showUsersOnlyCb, new GridBagConstraints2(0,1,1,1,0.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.NONE,new Insets(4,8,4,8),0,0));
		m_showUsersOnlyCb.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// Checked: the tree shows a new CheckBoxList built from m_groupsList with a
					// true flag, and a fresh list is made on every check.
					m_groupsTree.setModel(new CheckBoxList(m_groupsList, true));
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					// Unchecked: the tree goes back to m_groupsList itself, so the check state
					// held in that list is shown again.
					m_groupsTree.setModel(m_groupsList);
				}
			}
		});

		// Create the "create user" button.
		//
		m_createUserBtn.setName("CREATE_USER_BTN");
		m_createUserBtn.setLabel(m_i18n.getString("CREATE_USER","Create User..."));
		// Column 1 of row 1, anchored south-east, puts the button at the bottom right, opposite
		// the checkbox.
		add(m_createUserBtn, new GridBagConstraints2(1,1,1,1,0.0,0.0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE,new Insets(0,8,4,8),0,0));
	}

	// -------------------------------------------------------------------------
	/**
	 * For testing.
	 *
	 * @param args  Unused.
	 */
	public static void main(String[] args)
	{
		ProjectSecurityGroupMembers test = new ProjectSecurityGroupMembers();
		Frame f = new Frame();
		f.add(test);
		// pack sizes the frame from getPreferredSize, which is the 350 by 280 base passed through
		// m_i18n.
		f.pack();
		f.setVisible(true);
	}
}
