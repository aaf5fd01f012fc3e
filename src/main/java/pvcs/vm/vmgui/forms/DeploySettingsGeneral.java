/*
 * Builds an AWT form with one titled group box holding a server URL label and text field. jbInit
 * sets the texts with the static I18n.getStr keyed by this class, and m_i18n is used only for
 * sizing. The group box is laid out with m_groupLayout and then placed in the panel's own
 * m_layout.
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
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public
class DeploySettingsGeneral extends PvcsBasePanel {

	protected Label m_URL_LABEL =				new Label();
	protected TextField m_URL_EDIT =			new TextField();
	protected PvcsGroupBox m_GROUP_BOX=			new PvcsGroupBox();
	protected GridBagLayout m_layout =			new GridBagLayout();
	protected GridBagLayout m_groupLayout =		new GridBagLayout();
	protected I18nBorland m_i18n =				new I18nBorland( this );

	//----------------------------------------------------
	public
	DeploySettingsGeneral () {

		super();

		try {
			// Exceptions from jbInit are only printed, so construction always finishes.
			jbInit();
		} catch(Exception e) {

			e.printStackTrace();
		}
	}

	//----------------------------------------------------
	@Override
	public
	Dimension getPreferredSize () {

		// Delegates to m_i18n with 300 by 50; getMinimumSize returns the same value.
		return m_i18n.getPreferredSize( 300, 50 );
	}

	//----------------------------------------------------
	@Override
	public
	Dimension getMinimumSize () {

		return getPreferredSize();
	}

	//------------------------------------------------------
	public
	void
	jbInit () throws Exception {

		setSize( new Dimension( getPreferredSize() ) );
		setBackground( SystemColor.control );
		setLayout( m_layout );

		m_GROUP_BOX.setTitle( I18n.getStr( DeploySettingsGeneral.class, "GROUPBOX_LABEL", "Server Information" ) );

		m_URL_LABEL.setText( I18n.getStr( DeploySettingsGeneral.class, "URL_LABEL", "Server Url:" ) );

		m_URL_EDIT.setName( "URL_EDIT" );

		m_GROUP_BOX.setLayout( m_groupLayout );
		m_GROUP_BOX.add( m_URL_LABEL,
			new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 4, 4, 4, 4 ), 0, 0 ) );

		// weightx 1.0 with horizontal fill gives the field all spare width, so its NORTHEAST
		// anchor matters only vertically.
		m_GROUP_BOX.add( m_URL_EDIT,
			new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHEAST, GridBagConstraints2.HORIZONTAL,
				new Insets( 4, 4, 4, 4 ), 0, 0 ) );

		// Plain GridBagConstraints with BOTH fill and full weights stretch the group box over the
		// whole panel in both directions, keeping a 4-pixel margin.
		add( m_GROUP_BOX,
			new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets( 4, 4, 4, 4 ), 0, 0 ) );
	}

	//------------------------------------------------------
	public static
	void
	main ( String[] args ) {

		// Runs the form alone in a frame that pack sizes from getPreferredSize.
		DeploySettingsGeneral panel = new DeploySettingsGeneral();
		Frame frame = new Frame();

		frame.add( panel );
		frame.pack();
		frame.setVisible( true );
	}
}
