/*
 * Builds an AWT form for duplicating a user. It has text fields for the user ID, expiry and an
 * optional password, a caption and label for the source user, and checkboxes for copying group
 * membership and privileges. The components sit in six rows of a two-column GridBagLayout, built
 * once by jbInit from the constructor. Texts and size come from the I18nBorland helper.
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

public class DuplicateUserGeneral extends PvcsBasePanel
{
	protected Label m_NAME_LABEL = new Label();
	protected TextField m_USER_ID_EDIT = new TextField();
	protected Label m_EXPIRES_LABEL = new Label();
	protected TextField m_EXPIRES_ON_EDIT = new TextField();
	protected Label m_PASSWORD_LABEL = new Label();
	protected TextField m_PASSWORD_EDIT = new TextField();
	protected Label m_DUP_STATIC_LABEL = new Label();
	protected Label m_DUPLICATE_FROM_LABEL = new Label();
	protected Checkbox m_COPY_MEMBERSHIP_CB = new Checkbox();
	protected Checkbox m_COPY_PRIVILEGES_CB = new Checkbox();
	
	protected GridBagLayout m_layout = new GridBagLayout();
	/**
	 * Must stay a field initializer so it exists before jbInit, called from the constructor, asks
	 * it for strings and the preferred size.
	 */
	protected I18nBorland m_i18n = new I18nBorland(this);
	
	public DuplicateUserGeneral()
	{
		try
		{
			// A caller still receives the panel even if jbInit throws an Exception, because the
			// failure is only printed.
			jbInit(); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public Dimension getPreferredSize()
	{
		// The height is 160, against 110 for the privilege-set panel, which leaves room for six
		// rows instead of four before the i18n helper adjusts it.
		return m_i18n.getPreferredSize(300, 160);
	}
	
	public Dimension getMinimumSize()
	{
		// Returning the preferred size keeps a layout manager from squeezing the six rows below
		// their designed height.
		return getPreferredSize();
	}
	
	public void jbInit()
		throws Exception
	{
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		
		this.setLayout(m_layout);
		
		m_NAME_LABEL.setText(m_i18n.getString("NAME", "Name:"));
		this.add(m_NAME_LABEL, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(8, 8, 0, 0), 0, 0));
		
		m_USER_ID_EDIT.setName("USER_ID_EDIT");
		this.add(m_USER_ID_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(8, 8, 0, 8), 0, 0));
		
		// The expiry row keeps the same 8-pixel top gap as the first row, while every row after it
		// uses 4.
		m_EXPIRES_LABEL.setText(m_i18n.getString("EXPIRES_ON", "Expires on:"));
		this.add(m_EXPIRES_LABEL, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(8, 8, 0, 0), 0, 0));
		
		m_EXPIRES_ON_EDIT.setName("EXPIRES_ON_EDIT");
		// This class applies no format or check to the expiry text. It only names and places the
		// field.
		this.add(m_EXPIRES_ON_EDIT, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(8, 8, 0, 8), 0, 0));
		
		m_PASSWORD_LABEL.setText(m_i18n.getString("PASSWORD", "Optional password:"));
		this.add(m_PASSWORD_LABEL, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(4, 8, 0, 0), 0, 0));
		
		// Inputs in column 1 get an 8-pixel right inset and HORIZONTAL fill, so they stretch to
		// the panel edge, while the checkboxes below keep their natural width.
		m_PASSWORD_EDIT.setName("PASSWORD_EDIT");
		this.add(m_PASSWORD_EDIT, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(4, 8, 0, 8), 0, 0));
		
		m_DUP_STATIC_LABEL.setText(m_i18n.getString("DUPLICATE_FROM", "Duplicate from:"));
		this.add(m_DUP_STATIC_LABEL, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, 
			new Insets(4, 8, 0, 0), 0, 0));
		
		// Only a component name is set on this label in this class. Each name equals the field
		// name without its m_ prefix.
		m_DUPLICATE_FROM_LABEL.setName("DUPLICATE_FROM_LABEL");
		this.add(m_DUPLICATE_FROM_LABEL, new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
			new Insets(4, 8, 0, 8), 0, 0));
		
		m_COPY_MEMBERSHIP_CB.setLabel(m_i18n.getString("COPY_MEMBERSHIP", "Copy group membership"));
		m_COPY_MEMBERSHIP_CB.setName("COPY_MEMBERSHIP_CB");
		this.add(m_COPY_MEMBERSHIP_CB, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(4, 8, 0, 0), 0, 0));
		
		m_COPY_PRIVILEGES_CB.setLabel(m_i18n.getString("COPY_PRIVILEGES", "Copy privileges"));
		m_COPY_PRIVILEGES_CB.setName("COPY_PRIVILEGES_CB");
		// The only cell with weighty 1.0 absorbs spare height. With the NORTHWEST anchors, that
		// keeps all rows at the top left when the panel grows.
		this.add(m_COPY_PRIVILEGES_CB, new GridBagConstraints2(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
			new Insets(4, 8, 0, 0), 0, 0));
	}
	
	public static void main(String[] argv)
	{
		// Opens the panel alone in a packed Frame so the layout can be viewed directly.
		DuplicateUserGeneral panel = new DuplicateUserGeneral();
		Frame f = new Frame();
		f.add(panel);
		f.pack();
		f.setVisible(true);
	}
}
