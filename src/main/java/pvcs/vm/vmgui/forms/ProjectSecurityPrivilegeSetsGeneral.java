/*
 * Builds an AWT form for a privilege set's general settings. The first row holds a name field, and
 * the second holds a restrict-by promotion group field followed by a browse button. The
 * constructor creates the widgets and calls jbInit, which sizes, labels and places them in a
 * three-column grid. No listeners are attached in this class.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

//++============================================================================
public class ProjectSecurityPrivilegeSetsGeneral extends PvcsBasePanel
{
	protected Label m_NAME_LABEL;
	protected TextField m_PRIVILEGE_SET_NAME_EDIT;
	protected Label m_RESTRICT_BY_LABEL;
	protected TextField m_RESTRICT_BY_EDIT;
	/**
	 * Labelled "..." unless the locale supplies other text; it sits to the right of the
	 * restrict-by field.
	 */
	protected Button   m_PROMOTION_GROUP_BROWSE;
	protected GridBagLayout gridBagLayout;
	protected I18nBorland m_i18n;

	//--------------------------------------------------------------------------
	public ProjectSecurityPrivilegeSetsGeneral()
	{
		m_NAME_LABEL = new Label();
		m_PRIVILEGE_SET_NAME_EDIT = new TextField(8);
		m_RESTRICT_BY_LABEL = new Label();
		m_RESTRICT_BY_EDIT = new TextField(8);
		m_PROMOTION_GROUP_BROWSE = new Button();
		gridBagLayout = new GridBagLayout();
		// Must be set before jbInit, since jbInit starts by calling getPreferredSize, which reads
		// m_i18n.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// A failure in jbInit is printed only, and the caller still receives the panel.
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
		// Uses the 580 by 360 base size, passed through m_i18n for locale adjustments.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(gridBagLayout);

		m_NAME_LABEL.setText(m_i18n.getString("NAME","Name:"));
		add(m_NAME_LABEL, new GridBagConstraints2(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,4,0,0),0,0));
		m_PRIVILEGE_SET_NAME_EDIT.setName("PRIVILEGE_SET_NAME_EDIT");
		// ipadx 100 widens the 8-column field by 100 pixels, and fill NONE stops it from
		// stretching beyond that.
		add(m_PRIVILEGE_SET_NAME_EDIT, new GridBagConstraints2(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,0,0,0),100,0));

		m_RESTRICT_BY_LABEL.setText(m_i18n.getString("RESTRICT_BY","Restrict by promotion group:"));
		add(m_RESTRICT_BY_LABEL, new GridBagConstraints2(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,4,0,0),0,0));
		m_RESTRICT_BY_EDIT.setName("RESTRICT_BY_EDIT");
		// weighty 1.0 on row 1 gives all spare height to the last row. With the NORTHWEST anchors,
		// both rows stay pinned to the top and the gap opens below them.
		add(m_RESTRICT_BY_EDIT, new GridBagConstraints2(1,1,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,0,0,0),100,0));
		m_PROMOTION_GROUP_BROWSE.setLabel(m_i18n.getString("PROMOTION_GROUP_BROWSE","..."));
		m_PROMOTION_GROUP_BROWSE.setName("PROMOTION_GROUP_BROWSE");
		// weightx 1.0 on column 2 takes all spare width, so columns 0 and 1 keep their natural
		// widths and the fields stay at the left. The 8-pixel right inset keeps the button off the
		// panel's edge.
		add(m_PROMOTION_GROUP_BROWSE, new GridBagConstraints2(2,1,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,8),0,0));
	}

	//--------------------------------------------------------------------------
	/** Test harness. */
	public static void main(String[] args)
	{
		// pack sizes the frame to this panel's preferred size.
		ProjectSecurityPrivilegeSetsGeneral test = new ProjectSecurityPrivilegeSetsGeneral();
		Frame f = new Frame();
		f.add(test);
		f.pack();
		f.setVisible(true);
	}
}
