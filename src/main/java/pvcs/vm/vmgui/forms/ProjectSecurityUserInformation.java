/*
 * Builds an AWT form for a user's ID, expiry date and optional password, laid out as three label
 * and text-field rows. The constructor creates the widgets and calls jbInit, which sizes the panel
 * and places labels in column 0 and fields in column 1 of a grid. No listeners are attached here,
 * and the fields start empty.
 */
package pvcs.vm.vmgui.forms;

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

public class ProjectSecurityUserInformation extends PvcsBasePanel
{
	protected Label m_NAME_LABEL;
	protected Label m_PASSWORD_LABEL;
	protected Label m_EXPIRES_LABEL;
	protected TextField m_USER_ID_EDIT;
	protected TextField m_PASSWORD_EDIT;
	protected TextField m_EXPIRES_ON_EDIT;
	protected GridBagLayout m_layout;
	protected I18nBorland m_i18n;

	public ProjectSecurityUserInformation()
	{
		m_NAME_LABEL      = new Label();
		m_PASSWORD_LABEL  = new Label();
		m_EXPIRES_LABEL   = new Label();
		m_USER_ID_EDIT    = new TextField(8);
		m_PASSWORD_EDIT   = new TextField(8);
		m_EXPIRES_ON_EDIT = new TextField(8);
		m_layout = new GridBagLayout();
		// m_i18n is read by getPreferredSize and by every label lookup in jbInit, so it must be
		// set before jbInit runs.
		m_i18n = new I18nBorland(this);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			// A failure in jbInit is printed only, so the panel may come back with some rows
			// missing.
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
	public Dimension getPreferredSize() { return m_i18n.getPreferredSize(290, 200); }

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
		// Starts from the 290 by 200 base size, adjusted by m_i18n.
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(m_layout);

		// Name
		m_NAME_LABEL.setText(m_i18n.getString("NAME","Name:"));
		// The 8-pixel top and left insets, repeated on every label, give the same spacing between
		// rows and the same left margin.
		add(m_NAME_LABEL, new GridBagConstraints2(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,0),0,0));
		// User ID
		m_USER_ID_EDIT.setName("USER_ID_EDIT");
		// weightx 1.0 gives column 1 the spare width, but fill NONE keeps the field at its 8
		// columns plus 150 pixels of ipadx. The 8-pixel right inset keeps it off the edge.
		add(m_USER_ID_EDIT, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,8),150,0));
		// Expires on
		m_EXPIRES_LABEL.setText(m_i18n.getString("EXPIRES_ON","Expires on:"));
		add(m_EXPIRES_LABEL, new GridBagConstraints2(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,0),0,0));
		// Expires on edit
		m_EXPIRES_ON_EDIT.setName("EXPIRES_ON_EDIT");
		add(m_EXPIRES_ON_EDIT, new GridBagConstraints2(1,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,8),150,0));
		// Optional password
		m_PASSWORD_LABEL.setText(m_i18n.getString("PASSWORD","Optional password:"));
		add(m_PASSWORD_LABEL, new GridBagConstraints2(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,0),0,0));
		// Password edit
		m_PASSWORD_EDIT.setName("PASSWORD_EDIT");
		// weighty 1.0 on this last row puts all spare height below it. Together with the NORTHWEST
		// anchors, that keeps the three rows packed at the top.
		add(m_PASSWORD_EDIT, new GridBagConstraints2(1,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(8,8,0,8),150,0));
	}

	// -------------------------------------------------------------------------
	/** Test harness. */
	public static void main(String[] args)
	{
		// pack sizes the frame to the panel's preferred size.
		ProjectSecurityUserInformation test = new ProjectSecurityUserInformation();
		Frame f = new Frame();
		f.add(test);
		f.pack();
		f.setVisible(true);
	}
}
