/*
 * Builds a fixed AWT form for creating a root: a name field, location and archive-location fields
 * each with a browse button, and a workspace group box with a workfile-location field, its browse
 * button and an information note. The constructor calls jbInit, which lays out every control with
 * GridBagConstraints2 and takes each visible string from m_i18n.getString using a key and English
 * text. getPreferredSize is used both by the panel's own setSize and by any pack of its container.
 * Two compatibility radio buttons are set up in m_GROUPBOX3, but that box is never added to the
 * panel. No listeners are attached here; other code reads values or wires the buttons through the
 * protected fields.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.LimitedTextField;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;

public
class CreateRootGeneral extends PvcsBasePanel {

	/**
	 * Inner panel for the name, location and archive rows, so they share one three-column grid
	 * separate from the group box below.
	 */
	protected PvcsBasePanel	m_mainPanel =			new PvcsBasePanel();
	protected PvcsGroupBox	m_GROUPBOX0 =				new PvcsGroupBox();
	protected Label	m_RTEXT1 =							new Label();
	protected LimitedTextField m_NAME_EDIT =			new LimitedTextField( 64 );
	protected TextField	m_PATH_EDIT =					new TextField();
	protected Button	m_PATH_BROWSE =					new Button();
	protected Label	m_RTEXT2 =							new Label();
	protected Label m_archiveDir_label =				new Label();
    protected TextField m_archiveDir_edit =             new TextField();
    protected Button    m_archiveDir_browse =           new Button();
	protected Label		m_WORKING_FOLDER_LABEL = 		new Label();
	protected TextField m_WORKING_FOLDER_EDIT =			new TextField();
	protected Button m_WORKING_FOLDER_BROWSE_BTN =		new Button();
	protected Label		m_workingFolderStaticText =		new Label();
	protected PvcsGroupBox m_GROUPBOX3 =				new PvcsGroupBox();
	/**
	 * Makes the two compatibility radios mutually exclusive; neither is selected here, so
	 * getSelectedCheckbox on this group returns null until the user or other code picks one.
	 */
	protected CheckboxGroup m_compatibility =			new CheckboxGroup();
	protected Checkbox	m_VM53_RADIO =					new Checkbox();
	protected Checkbox	m_VM60_RADIO =					new Checkbox();
	/**
	 * One GridBagLayout instance serves this panel, m_mainPanel and m_infoPanel; it keeps
	 * constraints per component, so the three containers coexist, but any change to this object
	 * affects all of them.
	 */
	protected GridBagLayout m_layout =					new GridBagLayout();
	protected GridBagLayout m_gbOneLayout =				new GridBagLayout();
	protected GridBagLayout m_gbTwoLayout =				new GridBagLayout();
	protected I18nBorland	m_i18n =					new I18nBorland( this );
	protected PvcsBasePanel	m_infoPanel =				new PvcsBasePanel();
	protected ImageField	m_infoIcon =
		new ImageField( 1, ImageCache.getBitmap( "Information Icon.gif" ) );

	//------------------------------------------------------
	public
	CreateRootGeneral () {

		super();

		// Any exception from jbInit is only printed, so construction always completes, possibly
		// with a partly built form.
		try {
			jbInit();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	//------------------------------------------------------
	@Override
	public
	Dimension getPreferredSize () {

		// Delegates to m_i18n with 409 by 246; the same result is also returned as the minimum
		// size.
		return m_i18n.getPreferredSize( 409, 246 );
	}

	//------------------------------------------------------
	@Override
	public
	Dimension getMinimumSize () {

		// Returning the preferred size keeps a GridBagLayout parent from squeezing the form below
		// it.
		return getPreferredSize();
	}

	//------------------------------------------------------
	public
	void
	jbInit () throws Exception {

		// setSize gives the panel a size before any parent layout runs; it relies on m_i18n, which
		// the field initializers have already created.
		setSize( getPreferredSize() );
		setBackground( SystemColor.control );
		setLayout( m_layout );

		// compatibility radio buttons (group box is built but not shown)
		m_GROUPBOX3.setLayout( m_gbTwoLayout );

		// The 6.0 radio sits in row 0 with weight 1.0 and the 5.3 radio in row 1 with weight 0, so
		// any spare space in the box goes to the first; both are indented 100 pixels from the
		// left.
		m_VM60_RADIO.setLabel( m_i18n.getString( "VM60_COMPATIBLE", "ChangeMan Version Manager 6.0" ) );
		m_VM60_RADIO.setCheckboxGroup( m_compatibility );
		m_VM60_RADIO.setName( "VM60_RADIO" );

		m_GROUPBOX3.add( m_VM60_RADIO,
			new GridBagConstraints2( 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 100, 0, 4 ), 0, 0 ) );

		m_VM53_RADIO.setLabel( m_i18n.getString( "VM53_COMPATIBLE", "ChangeMan Version Manager 5.3 Compatible" ) );
		m_VM53_RADIO.setCheckboxGroup( m_compatibility );
		m_VM53_RADIO.setName( "VM53_RADIO" );

		m_GROUPBOX3.add( m_VM53_RADIO,
			new GridBagConstraints2( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 4, 100, 8, 4 ), 0, 0 ) );

		// main panel
		m_mainPanel.setLayout( m_layout );
		// Row 0 of this panel stays empty because m_GROUPBOX3 is never added, and GridBagLayout
		// gives empty rows no height, so the main panel sits at the top; weighty 0 keeps it at its
		// preferred height.
		add( m_mainPanel, new GridBagConstraints2( 0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 8, 8, 8 ), 0, 0 ) );

		m_RTEXT1.setText( m_i18n.getString( "NAME", "Name:" ) );
		m_RTEXT1.setName( "NAME_LABEL" );

		m_mainPanel.add( m_RTEXT1,
			new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 4, 0, 0 ), 0, 0 ) );
		m_NAME_EDIT.setName( "NAME_EDIT" );
		m_mainPanel.add( m_NAME_EDIT,
			new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 4, 0, 8 ), 0, 0 ) );

		m_RTEXT2.setText( m_i18n.getString( "LOCATION", "Location:" ) );
		m_mainPanel.add( m_RTEXT2,
			new GridBagConstraints2( 0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
				new Insets( 8, 4, 0, 0 ), 0, 0 ) );
		m_PATH_EDIT.setName( "PATH_EDIT" );
		m_mainPanel.add( m_PATH_EDIT,
			new GridBagConstraints2( 1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 4, 0, 8 ), 0, 0 ) );
		m_PATH_BROWSE.setLabel( m_i18n.getString( "PATH_BROWSE", "..." ) );
		m_PATH_BROWSE.setName( "PATH_BROWSE" );
		// Browse buttons get one pixel of internal padding in each dimension and a zero left
		// inset, which places them right against the edit field in column 1.
		m_mainPanel.add( m_PATH_BROWSE,
			new GridBagConstraints2( 2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 0, 0, 4 ), 1, 1 ) );

        m_archiveDir_label.setText(m_i18n.getString("CREATE_ARCHIVE_DIRECTORY_LABEL", "Archive Location:"));
        m_mainPanel.add( m_archiveDir_label,
                new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(8,4,8,0), 0, 0 ));
        m_archiveDir_edit.setName("ARCHIVE_DIRECTORY_EDIT");
        m_mainPanel.add( m_archiveDir_edit,
                new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8,4, 8,8), 0, 0));
        m_archiveDir_browse.setLabel( m_i18n.getString( "ARCHIVE_DIR_BROWSE", "..." ) );
        m_archiveDir_browse.setName("ARCHIVE_DIR_BROWSE");
        m_mainPanel.add(m_archiveDir_browse,
                new GridBagConstraints2( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
                                         new Insets( 8, 0, 8, 4 ), 1, 1));

		//workfolder setting group box
		m_GROUPBOX0.setLayout( m_gbOneLayout );
		m_GROUPBOX0.setTitle( m_i18n.getString("WORKSPACE_SETTINGS", " Workspace Settings ") );
		m_GROUPBOX0.setName("WORKING_FOLDER_GROUP_BOX");
		// weighty 1.0 here, against 0 on the main panel, sends all extra vertical space to the
		// workspace box.
		add( m_GROUPBOX0, new GridBagConstraints2( 0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL,
				new Insets( 8, 8, 8, 8 ), 0, 0 ) );

		// working folder
		m_WORKING_FOLDER_LABEL.setText(m_i18n.getString("WORKING_FOLDER", "Workfile Location:"));
		m_WORKING_FOLDER_LABEL.setName("WORKING_FOLDER_LABEL");
		m_GROUPBOX0.add(m_WORKING_FOLDER_LABEL, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
						new Insets( 8, 8, 8, 0 ), 0, 0 ) );

		m_WORKING_FOLDER_EDIT.setName("WORKING_FOLDER_EDIT");
		m_GROUPBOX0.add(m_WORKING_FOLDER_EDIT, new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL ,
						new Insets( 8, 4, 8, 8 ), 0, 0 ) );

		m_WORKING_FOLDER_BROWSE_BTN.setLabel( m_i18n.getString( "WORKING_FOLDER_BROWSE", "..." ) );
		m_WORKING_FOLDER_BROWSE_BTN.setName("WORKING_FOLDER_BROWSE_BTN");
		m_GROUPBOX0.add(m_WORKING_FOLDER_BROWSE_BTN,
						new GridBagConstraints2( 2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
						new Insets( 8, 0, 8, 8 ), 1, 1 ) );

		// information
		m_infoPanel.setLayout( m_layout );
		// The info panel spans all three columns of the box's row 1, below the workfile row.
		m_GROUPBOX0.add( m_infoPanel, new GridBagConstraints2( 0, 1, 3, 1, 0.0, 1.0,
					GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE,
					new Insets( 8, 8, 8, 8 ), 0, 0 ) );

		m_workingFolderStaticText.setText(m_i18n.getString("WORKING_FOLDER_TEXT", "These settings apply to all users of the root workspace."));
		m_workingFolderStaticText.setName("WORKING_FOLDER_STATIC_TEXT");
		// The icon keeps its natural size at the left, and the note takes the rest of the row 8
		// pixels after it.
		m_infoPanel.add( m_infoIcon, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 1.0,
						GridBagConstraints2.WEST, GridBagConstraints2.NONE,
						new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		m_infoPanel.add( m_workingFolderStaticText, new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0,
                                                               GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL,
                                                               new Insets( 0, 8, 0, 0 ), 0, 0 ) );
	}

	//------------------------------------------------------
	public static
	void
	main ( String args[] ) {

		CreateRootGeneral panel = new CreateRootGeneral();
		Frame frame = new Frame();

		frame.add( panel );
		// pack sizes the frame to the panel's preferred size, so the form can be previewed without
		// the rest of the application.
		frame.pack();
		frame.setVisible( true );
	}
}
