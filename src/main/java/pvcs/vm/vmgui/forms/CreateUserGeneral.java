/*
 * Builds a small AWT form of three labeled text fields, one per row: a user name, an expiry date
 * and an optional password. The constructor runs jbInit, which places each label in column 0 and
 * its field in column 1 of one GridBagLayout, with texts from m_i18n.getString. No listeners are
 * attached, so values are read through the protected fields.
 */
package pvcs.vm.vmgui.forms;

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
class CreateUserGeneral extends PvcsBasePanel {

	protected Label m_NAME_LABEL =				new Label();
	protected Label m_PASSWORD_LABEL =			new Label();
	protected Label m_EXPIRES_LABEL =			new Label();
	protected TextField m_USER_ID_EDIT =		new TextField();
	protected TextField m_PASSWORD_EDIT =		new TextField();
	protected TextField m_EXPIRES_ON_EDIT =		new TextField();
	protected GridBagLayout m_layout =			new GridBagLayout();
	protected I18nBorland m_i18n =				new I18nBorland( this );

	//------------------------------------------------------
	public
	CreateUserGeneral () {

		super();

		// Exceptions from jbInit are only printed, so the constructor always returns a panel,
		// possibly an incomplete one.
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

		// Delegates to m_i18n with 290 by 74; getMinimumSize returns the same value, so a
		// GridBagLayout parent will not shrink the form below it.
		return m_i18n.getPreferredSize( 290, 74 );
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

		m_NAME_LABEL.setText( m_i18n.getString( "NAME", "Name:" ) );
		add( m_NAME_LABEL,
			new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		m_USER_ID_EDIT.setName( "USER_ID_EDIT" );
		// Fields take weightx 1.0 and fill horizontally, so they absorb any extra width while the
		// labels keep their natural size.
		add( m_USER_ID_EDIT,
			new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 8, 0, 8 ), 0, 0 ) );

		m_EXPIRES_LABEL.setText( m_i18n.getString( "EXPIRES_ON", "Expires on:" ) );
		add( m_EXPIRES_LABEL,
			new GridBagConstraints2( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		m_EXPIRES_ON_EDIT.setName( "EXPIRES_ON_EDIT" );
		add( m_EXPIRES_ON_EDIT,
			new GridBagConstraints2( 1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 8, 0, 8 ), 0, 0 ) );

		m_PASSWORD_LABEL.setText( m_i18n.getString( "PASSWORD", "Optional password:" ) );
		add( m_PASSWORD_LABEL,
			new GridBagConstraints2( 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		m_PASSWORD_EDIT.setName( "PASSWORD_EDIT" );
		// Only this last row has weighty 1.0, so spare height collects here, and the NORTHWEST
		// anchor keeps the field at the top with blank space beneath it.
		add( m_PASSWORD_EDIT,
			new GridBagConstraints2( 1, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 8, 0, 8 ), 0, 0 ) );
	}

	//------------------------------------------------------
	public static
	void
	main ( String args[] ) {

		CreateUserGeneral panel = new CreateUserGeneral();
		Frame frame = new Frame();

		frame.add( panel );
		frame.pack();
		frame.setVisible( true );
	}
}
