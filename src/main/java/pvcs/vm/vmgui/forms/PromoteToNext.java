/*
 * Builds an AWT panel of promotion options. It holds a promotion group list labelled "Promote
 * From", an across-branches checkbox under that list, and a subprojects checkbox on the last row.
 * The constructor creates the widgets and calls jbInit, which sizes the panel to a 332 by 88 base
 * and places everything in a two-column grid. No listeners are attached, and the list is not
 * filled in this class.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

//++============================================================================
public class PromoteToNext extends PvcsBasePanel
{
	protected Label m_LTEXT0;
	protected PvcsBaseList m_PROMOGROUP_LB;
	protected GridBagLayout gridBagLayout1;
	protected Checkbox m_PROMOTE_ACROSS_BRANCHES_CB;
	protected Checkbox m_RECURSIVE_CB;
	protected I18nBorland m_i18n;

	//--------------------------------------------------------------------------
	public PromoteToNext()
	{
		m_LTEXT0 = new Label();
		m_PROMOGROUP_LB = new PvcsBaseList();
		gridBagLayout1 = new GridBagLayout();
		m_PROMOTE_ACROSS_BRANCHES_CB = new Checkbox();
		m_RECURSIVE_CB = new Checkbox();
		// Set before jbInit because jbInit calls getPreferredSize and getString, both of which
		// read m_i18n.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// Any exception from jbInit is printed and swallowed, leaving the panel partly built.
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
	public Dimension getPreferredSize() { return m_i18n.getPreferredSize(332, 88); }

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
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(gridBagLayout1);

		m_LTEXT0.setText(m_i18n.getString("PROMOTE_FROM_LABEL","Promote From:"));
		add(m_LTEXT0, new GridBagConstraints2(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,8,0,0),0,0));
		m_PROMOGROUP_LB.setName("PROMOGROUP_LB");
		// weightx 1.0 gives column 1 the spare width, but fill NONE leaves the list at its own
		// size, anchored left beside the label.
		add(m_PROMOGROUP_LB, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,0),0,0));

		m_PROMOTE_ACROSS_BRANCHES_CB.setLabel(m_i18n.getString("PROMOTE_ACROSS_BRANCHES","OK to move across branches"));
		m_PROMOTE_ACROSS_BRANCHES_CB.setName("PROMOTE_ACROSS_BRANCHES_CB");
		// weighty 1.0 on row 1 takes all spare height. With the NORTHWEST anchor, this checkbox
		// stays directly under the list, and the gap opens between it and the row-2 checkbox.
		add(m_PROMOTE_ACROSS_BRANCHES_CB, new GridBagConstraints2(1,1,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,8,0),0,0));

		m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE","Include files in subprojects"));
		m_RECURSIVE_CB.setName("RECURSIVE_CB");
		// Starts at column 0 with gridwidth 2, so this checkbox runs under both the label and the
		// list and lines up with the label's 8-pixel left inset.
		add(m_RECURSIVE_CB, new GridBagConstraints2(0,2,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,8,0,0),0,0));
	}

	//--------------------------------------------------------------------------
	/** Test harness. */
	public static void main(String[] args)
	{
		// pack sizes the frame to the panel's preferred size before it is shown.
		PromoteToNext test = new PromoteToNext();
		Frame f = new Frame();
		f.add(test);
		f.pack();
		f.setVisible(true);
	}
}
