/*
 * Builds an AWT panel listing entries in a checkbox tree, with a checkbox that switches what the
 * tree shows and a button below it. The constructor creates every component and the i18n helper
 * before calling jbInit, which sizes the panel, lays it out in a GridBagLayout and hooks the
 * checkbox to the tree through an ItemListener. The tree and the listener share m_groupsList as
 * their data. The button is labelled and placed but has no listener here.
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

public class ProjectSecurityGroupMembership extends PvcsBasePanel
{
	protected ILayoutContainer m_groupsContainer;
	protected CheckBoxList m_groupsList;
	protected CheckBoxTreeView m_groupsTree;
	protected Checkbox m_showGroupsOnlyCb;
	protected Button   m_createGroupBtn;
	/**
	 * Created in the constructor and installed by jbInit through setLayout before any component is
	 * added with GridBagConstraints2.
	 */
	protected GridBagLayout m_layout;
	protected I18nBorland m_i18n;

	public ProjectSecurityGroupMembership()
	{
		m_groupsContainer = new ILayoutContainer();
		m_groupsList = new CheckBoxList(16);
		m_groupsTree = new CheckBoxTreeView(m_groupsList);
		m_showGroupsOnlyCb = new Checkbox();
		m_createGroupBtn = new Button();
		m_layout = new GridBagLayout();
		// Created ahead of jbInit because jbInit's first call, setSize(getPreferredSize()),
		// depends on m_i18n; without it that call would throw.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// Any exception from jbInit is printed and swallowed, so construction always
			// completes, possibly with a partly built panel.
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
		setLayout(m_layout);

		// Build the tree that lists the groups.
		//
		m_groupsTree = new CheckBoxTreeView(m_groupsList);
		// jbInit makes its own tree over the same list, and this instance, not the constructor's,
		// is the one added to the panel and changed by the listener.
		m_groupsTree.setName("GROUPS_MEMBERSHIP_TREE");

		// Put the tree in a container with a lowered frame border.
		//
		m_groupsContainer.setName("GROUPS_MEMBERSHIP_CONTAINER");
		ILayout l = new ILayout(m_groupsContainer);
		l.setFrameWidth(2);
		l.setColumnWidth(0, 100, ILayout.PERCENT);
		l.add(0, 0, 100, ILayout.PERCENT, m_groupsTree, IndiusBorder.loweredFrame());
		// Weights of 1.0 and BOTH fill give the tree container, which spans both columns, all
		// extra space, while the controls in row 1 stay at preferred size.
		add(m_groupsContainer, new GridBagConstraints2(0,0,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,8,0),0,0));

		// Create the "show selected groups only" checkbox and wire it up.
		//
		m_showGroupsOnlyCb.setName("SHOW_SELECTED_GROUPS_CB");
		m_showGroupsOnlyCb.setLabel(m_i18n.getString("SHOW_GROUPS_ONLY","Show selected groups only"));
		add(m_showGroupsOnlyCb, new GridBagConstraints2(0,1,1,1,0.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.NONE,new Insets(4,8,4,8),0,0));
		m_showGroupsOnlyCb.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// On SELECTED, the tree's model becomes a new CheckBoxList built from
					// m_groupsList with a true flag; m_groupsList itself is left as it is.
					m_groupsTree.setModel(new CheckBoxList(m_groupsList, true));
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					// On DESELECTED, the original list is put back as the model; any other state
					// change leaves the model unchanged.
					m_groupsTree.setModel(m_groupsList);
				}
			}
		});

		// Create the "create group" button.
		//
		m_createGroupBtn.setName("CREATE_GROUP_BTN");
		m_createGroupBtn.setLabel(m_i18n.getString("CREATE_GROUP","Create Group..."));
		// Sits in column 1 of row 1, anchored south-east, with a smaller top inset than the
		// checkbox.
		add(m_createGroupBtn, new GridBagConstraints2(1,1,1,1,0.0,0.0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE,new Insets(0,8,4,8),0,0));
	}

	// -------------------------------------------------------------------------
	/**
	 * For testing.
	 *
	 * @param args  Unused.
	 */
	public static void main(String[] args)
	{
		ProjectSecurityGroupMembership test = new ProjectSecurityGroupMembership();
		Frame f = new Frame();
		f.add(test);
		// The frame's size comes from pack, so it follows the i18n-adjusted 350 by 280 preferred
		// size.
		f.pack();
		f.setVisible(true);
	}
}
