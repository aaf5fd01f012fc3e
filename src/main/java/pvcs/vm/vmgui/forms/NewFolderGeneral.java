/*
 * Builds a one-row form with a "Folder name:" label and a text field built as
 * LimitedTextField(64), placed by a GridBagLayout; main shows the panel alone in a frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

import pvcs.gui.GridBagConstraints2;

public class NewFolderGeneral extends pvcs.util.PvcsBasePanel
{

	public NewFolderGeneral()
	{
		super();
		try {
			// jbInit runs after the field initialisers, so m_i18n and the components already
			// exist; any exception is printed, and the panel keeps whatever was built up to that
			// point.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize(380, 32);
	}

	/**
	 * Minimum equals preferred, so layouts cannot shrink the panel below the size m_i18n derives
	 * from 380 by 32.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	protected Label m_LTEXT0 = new Label();

	protected pvcs.gui.LimitedTextField m_FOLDER_NAME_EDIT
	 = new pvcs.gui.LimitedTextField(64);

	protected GridBagLayout m_layout = new GridBagLayout();

	protected pvcs.i18n.I18nBorland m_i18n = new pvcs.i18n.I18nBorland(this);

	public void jbInit() throws Exception
	{
		this.setSize(getPreferredSize());
		this.setBackground(java.awt.SystemColor.control);
		this.setLayout(m_layout);
		m_LTEXT0.setText(m_i18n.getString("FOLDER_NAME", "Folder name:"));
		add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
		 GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(
		 4, 4, 4, 0), 0, 0));
		m_FOLDER_NAME_EDIT.setName("FOLDER_NAME_EDIT");
		// Weight 1.0 with horizontal fill gives all spare width to the text field, while the label
		// keeps its natural width.
		add(m_FOLDER_NAME_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0,
		 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
		 new Insets(4, 0, 4, 4), 0, 0));
	}

	public static void main(String[] args)
	{
		NewFolderGeneral panel = new NewFolderGeneral();
		Frame parent = new Frame();
		parent.add(panel);
		parent.pack();
		parent.setVisible(true);
	}

}
