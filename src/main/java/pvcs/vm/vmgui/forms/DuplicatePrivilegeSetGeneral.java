/*
 * Builds a small AWT form for making a copy of a privilege set. It holds a name field, a caption
 * and label for the source set, and two copy checkboxes, laid out in a two-column GridBagLayout.
 * The constructor runs jbInit once to place everything, and sizing goes through the I18nBorland
 * helper. The component fields are protected, so code in the package or in subclasses can reach
 * them.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class DuplicatePrivilegeSetGeneral extends PvcsBasePanel
{
	protected Label m_PRIVILEGE_SET_NAME_LABEL = new Label();
	protected TextField m_PRIVILEGE_SET_NAME_EDIT = new TextField();
	protected Label m_DUP_STATIC_LABEL = new Label();
	protected Label m_DUPLICATE_FROM_LABEL = new Label();
	protected Checkbox m_COPY_PRIVILEGES_CB = new Checkbox();
	protected Checkbox m_COPY_PROMOGROUP_RESTRICTION_CB = new Checkbox();
	
	protected GridBagLayout m_layout = new GridBagLayout();
	/**
	 * Created with this panel as its owner. Because it is a field initializer, it exists before
	 * the constructor body calls jbInit, which needs it for texts and sizing.
	 */
	protected I18nBorland m_i18n = new I18nBorland(this);
	
	public DuplicatePrivilegeSetGeneral()
	{
		try
		{
			// Any exception from building the layout is only printed, so construction still
			// returns a panel, possibly with some components not added.
			jbInit(); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public Dimension getPreferredSize()
	{
		// The base size of 300 by 110 goes through the i18n helper, and the Dimension it returns
		// serves as both preferred and minimum size.
		return m_i18n.getPreferredSize(300, 110);
	}
	
	public Dimension getMinimumSize()
	{
		// Tying the minimum to the preferred size keeps layouts from shrinking the panel below its
		// designed size.
		return getPreferredSize();
	}
	
	public void jbInit()
		throws Exception
	{
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		
		// Column 0 holds captions with no weight. Column 1 holds the inputs, and those with
		// weightx 1.0 and HORIZONTAL fill widen with the panel.
		this.setLayout(m_layout);
		
		m_PRIVILEGE_SET_NAME_LABEL.setText(m_i18n.getString("NAME", "Name:"));
		this.add(m_PRIVILEGE_SET_NAME_LABEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(8, 8, 0, 0), 0, 0));
		
		m_PRIVILEGE_SET_NAME_EDIT.setName("PRIVILEGE_SET_NAME_EDIT");
		this.add(m_PRIVILEGE_SET_NAME_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(8, 8, 0, 8), 0, 0));
		
		m_DUP_STATIC_LABEL.setText(m_i18n.getString("DUPLICATE_FROM", "Duplicate from:"));
		this.add(m_DUP_STATIC_LABEL, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, 
			new Insets(4, 8, 0, 0), 0, 0));
		
		// This label gets only a component name here and no text. Each setName value is the field
		// name without its m_ prefix.
		m_DUPLICATE_FROM_LABEL.setName("DUPLICATE_FROM_LABEL");
		this.add(m_DUPLICATE_FROM_LABEL, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(4, 8, 0, 8), 0, 0));
		
		m_COPY_PRIVILEGES_CB.setLabel(m_i18n.getString("COPY_PRIVILEGES", "Copy privileges"));
		m_COPY_PRIVILEGES_CB.setName("COPY_PRIVILEGES_CB");
		this.add(m_COPY_PRIVILEGES_CB, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(4, 8, 0, 0), 0, 0));
		
		m_COPY_PROMOGROUP_RESTRICTION_CB.setLabel(m_i18n.getString("COPY_PROMOGROUP_RESTRICTION", "Copy restrict by promotion groups"));
		m_COPY_PROMOGROUP_RESTRICTION_CB.setName("COPY_PROMOGROUP_RESTRICTION_CB");
		// As the last cell and the only one with weighty 1.0, this checkbox takes the leftover
		// height. Together with the NORTHWEST anchors, that keeps the rows packed at the top left.
		this.add(m_COPY_PROMOGROUP_RESTRICTION_CB, new GridBagConstraints2(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(4, 8, 0, 0), 0, 0));
	}
	
	public static void main(String[] argv)
	{
		// Shows the panel alone in a packed Frame, for viewing the layout.
		DuplicatePrivilegeSetGeneral panel = new DuplicatePrivilegeSetGeneral();
		Frame f = new Frame();
		f.add(panel);
		f.pack();
		f.setVisible(true);
	}
}
