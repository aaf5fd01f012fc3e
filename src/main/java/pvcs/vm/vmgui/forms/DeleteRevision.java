/*
 * Builds a one-row AWT form of a revision label, a text field and a browse button, which jbInit
 * places in three columns of one GridBagLayout with texts from m_i18n.getString. No listeners are
 * attached here, so the field and the button are reached through the protected members.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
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

public
class DeleteRevision extends PvcsBasePanel {

	protected Label m_LTEXT0 =				new Label();
	protected TextField m_REVISION_EDIT =	new TextField();
	protected Button m_REVISION_BROWSE =	new Button();
	protected GridBagLayout m_layout =		new GridBagLayout();
	protected I18nBorland m_i18n =			new I18nBorland( this );

	//------------------------------------------------------
	public
	DeleteRevision () {

		super();

		// A failure in jbInit is printed and swallowed, which can leave a partial panel.
		try {
			jbInit();
		} catch(Exception e) {

			e.printStackTrace();
		}
	}

	//------------------------------------------------------
	@Override
	public
	Dimension getPreferredSize () {

		// Delegates to m_i18n with 412 by 57; getMinimumSize returns the same value.
		return m_i18n.getPreferredSize( 412, 57 );
	}

	//------------------------------------------------------
	@Override
	public
	Dimension getMinimumSize () {

		return getPreferredSize();
	}

	//------------------------------------------------------
	public
	void
	jbInit () throws Exception {

		setSize( getPreferredSize() );
		setBackground( SystemColor.control );
		setLayout( m_layout );

		m_LTEXT0.setText( m_i18n.getString( "REVISION_LABEL", "Revision:" ) );
		add( m_LTEXT0,
			new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 4, 4, 4, 0 ), 0, 0 ) );
		m_REVISION_EDIT.setName( "REVISION_EDIT" );
		// The field has both weights at 1.0, so it alone takes the extra width and height, but it
		// fills only horizontally and stays at the top.
		add( m_REVISION_EDIT,
			new GridBagConstraints2( 1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 4, 4, 4, 0 ), 0, 0 ) );
		m_REVISION_BROWSE.setLabel( m_i18n.getString( "REVISION_BROWSE", "..." ) );
		m_REVISION_BROWSE.setName( "REVISION_BROWSE" );
		// One pixel of internal padding makes the button slightly larger than its natural size.
		add( m_REVISION_BROWSE,
			new GridBagConstraints2( 2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 4, 4, 4, 4 ), 1, 1 ) );
	}

	//------------------------------------------------------
	public static
	void
	main ( String args[] ) {

		// Runs the form alone in a frame that pack sizes from getPreferredSize.
		DeleteRevision panel = new DeleteRevision();
		Frame frame = new Frame();

		frame.add( panel );
		frame.pack();
		frame.setVisible( true );
	}
}
