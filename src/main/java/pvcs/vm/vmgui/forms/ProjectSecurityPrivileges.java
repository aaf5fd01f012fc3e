/*
 * Builds an AWT panel with a privilege tree panel above a save-as button. The constructor creates
 * both widgets and calls jbInit, which sizes the panel and places them in a two-column grid. The
 * button is labelled but has no listener in this class.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.PrivilegeTreeControlPanel;

//++============================================================================
public class ProjectSecurityPrivileges extends PvcsBasePanel
{
	protected PrivilegeTreeControlPanel m_PRIVILEGE_SET_TREE_PANEL;
	protected Button m_SAVE_AS_BTN;
	protected GridBagLayout gridBagLayout;
	protected I18nBorland m_i18n;

	//--------------------------------------------------------------------------
	public ProjectSecurityPrivileges()
	{
		m_PRIVILEGE_SET_TREE_PANEL = new PrivilegeTreeControlPanel();
		m_SAVE_AS_BTN = new Button();
		gridBagLayout = new GridBagLayout();
		// Created before jbInit because jbInit calls getPreferredSize and getString on it. A null
		// here would throw, and the catch would leave the panel empty.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// Errors from jbInit are only printed, and the constructor returns normally.
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * OVERRIDE: Get the tweaked preferred size.
	 *
	 * @return  The preferred size of this panel including internationalization
	 *          tweaks.
	 */
	public Dimension getPreferredSize() { return m_i18n.getPreferredSize(580, 360); }

	//--------------------------------------------------------------------------
	/**
	 * OVERRIDE: Use the preferred size as the minimum size.
	 *
	 * @return  The preferred size of this panel.
	 */
	public Dimension getMinimumSize() { return getPreferredSize(); }

	//--------------------------------------------------------------------------
	public void jbInit() throws Exception
	{
		// The base size is 580 by 360, adjusted for the locale by m_i18n.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(gridBagLayout);

		m_PRIVILEGE_SET_TREE_PANEL.setName("PRIVILEGE_SET_PANEL");
		// Spans both columns with weight 1.0 and fill BOTH, so the tree panel takes all spare
		// space and has no insets.
		add(m_PRIVILEGE_SET_TREE_PANEL, new GridBagConstraints2(0,0,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		m_SAVE_AS_BTN.setName("SAVE_AS_BTN");
		m_SAVE_AS_BTN.setLabel(m_i18n.getString("SAVE_AS_BTN_LABEL","Save As Privilege Set..."));
		// The button is placed at row 2 while row 1 holds nothing. GridBagLayout gives an empty
		// row zero height, so the button sits directly under the tree panel, at the lower right in
		// column 1.
		add(m_SAVE_AS_BTN, new GridBagConstraints2(1,2,1,1,0.0,0.0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE,new Insets(4,8,4,8),0,0));
	}

	//--------------------------------------------------------------------------
	/** Test harness. */
	public static void main(String[] args)
	{
		// pack fits the frame to the panel's preferred size.
		ProjectSecurityPrivileges test = new ProjectSecurityPrivileges();
		Frame f = new Frame();
		f.add(test);
		f.pack();
		f.setVisible(true);
	}
}
