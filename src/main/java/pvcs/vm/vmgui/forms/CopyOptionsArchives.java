/*
 * Builds one page of a project-copy form: an explanatory text, a group choosing whether archives
 * keep their existing location or are copied to the project location, a baseline option with a
 * revision field and browse button, an include-subprojects checkbox, and a warning box with an
 * information icon. The constructor calls jbInit, which creates and places every control once. No
 * listeners or initial selections are set in this class; the controls are held in protected
 * fields. Labels and messages come from m_i18n, with English text as the fallback for each key.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.CopyOptionsArchivesForm;

public class CopyOptionsArchives extends PvcsBasePanel implements CopyOptionsArchivesForm
{
	//==========================================================================
	// Class scoped members.
	//==========================================================================
	protected Checkbox m_baseline_cb = new Checkbox();
	/**
	 * Joined with m_copyArchives_rb to m_archives_cbg in jbInit, so at most one of the two is
	 * selected; this class selects neither.
	 */
	protected Checkbox m_referenceArchives_rb = new Checkbox();
	protected Checkbox m_copyArchives_rb = new Checkbox();
	protected Checkbox m_recursive_cb = new Checkbox();
	protected Label m_destination_label = new Label();
	protected TextField m_destination_edit = new TextField();
	protected CheckboxGroup m_archives_cbg = new CheckboxGroup();
	protected TextField m_baseline_edit = new TextField();
	protected Button m_revision_browse = new Button();
	/**
	 * Created in jbInit, not here, because each wraps its text to the width returned by
	 * getPreferredSize.
	 */
	protected MultiLineCanvas m_msgText;
	protected MultiLineCanvas m_warningText;
	protected PvcsBasePanel m_panel1 = new PvcsBasePanel();
	protected PvcsGroupBox m_archives_gb = new PvcsGroupBox();
	protected GridBagLayout m_gbOneLayout = new GridBagLayout();
	protected PvcsGroupBox m_warningPanel = new PvcsGroupBox();
	protected GridBagLayout m_gbWarningLayout = new GridBagLayout();
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland( this );
	/**
	 * Loaded when the panel is constructed and placed at the left of the warning box.
	 */
	protected ImageField m_infoIcon = new ImageField( 1, ImageCache.getBitmap( "Information Icon.gif" ) );

	//==========================================================================
	// Constructor.
	//==========================================================================
	public CopyOptionsArchives()
	{
		// If jbInit throws, the trace is printed and the panel is left partly built.
		try
		{
			jbInit();
		} 
		catch( Exception ex ) 
		{
			ex.printStackTrace();
		}
  	}

	//==========================================================================
	// Method to get the preferred size of this panel.
	//==========================================================================
	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize( 380, 275 );
	}

	//==========================================================================
	// Method to get the minimum size of this panel.
	//==========================================================================
	public Dimension getMinimumSize()
	{
		// Returning the preferred size keeps a layout from shrinking the panel below the size
		// m_i18n derives from 380 by 275.
		return this.getPreferredSize();
	}

	//==========================================================================
	// Method called to initialize the panel.
	//==========================================================================
	void jbInit() throws Exception
	{
		this.setLayout( m_layout );
		this.setBackground(SystemColor.control);
		this.setSize( this.getPreferredSize() );
		String structureInfo = m_i18n.getString( "STRUCTURE_INFO",
		"You can choose to keep archives in their original location, "+
		"or you can choose to copy them to the new project location.  "+
		"Baselining can be done by keeping only a specified revision when the archives "+
		"are copied to the default project location." );
		// Wraps the text to the panel's preferred width; setFont comes before
		// calculateRequiredHeight, so the height is computed with the font that will be drawn.
		m_msgText = new MultiLineCanvas( structureInfo, 0, 5, this.getPreferredSize().width );
		m_msgText.setBackground(SystemColor.control);
		m_msgText.setForeground(SystemColor.controlText);
		m_msgText.setFont( PvcsSettings.getFont() );
		m_msgText.calculateRequiredHeight();
		m_msgText.setName("NEW_STRUCTURE_INFO_TEXT");
		// Row 0 stretches across the panel and adds 5 pixels of internal height; weighty 0.0 keeps
		// it from taking spare height.
		this.add(m_msgText,
			new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 4, 4, 4, 4), 0, 5 )
			);
	
		m_archives_gb.setTitle( m_i18n.getString( "ARCHIVES", "Archives" ) );
		m_archives_gb.setLayout( m_gbOneLayout );
		// Spans two columns in row 1; outer rows 2 and 3 hold nothing, and GridBagLayout gives
		// empty rows no height, so the recursive checkbox in row 4 sits directly below the group.
		this.add(m_archives_gb,
			new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 4, 4, 4, 4), 0, 0 )
			);

		m_referenceArchives_rb.setLabel( m_i18n.getString( "USE_EXISTING_ARCHIVE_LOCATION",
			"Use existing archive location" ) );
		m_referenceArchives_rb.setName( "REFERENCEARCHIVES_RB" );
		m_referenceArchives_rb.setCheckboxGroup( m_archives_cbg );
		m_archives_gb.add( m_referenceArchives_rb,
			new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 4, 0, 0 ), 0, 0 )
			);
		
		m_copyArchives_rb.setLabel( m_i18n.getString( "COPY_ARCHIVES",
			"Copy archives to project location" ) );
		m_copyArchives_rb.setName( "COPYARCHIVES_RB" );
		m_copyArchives_rb.setCheckboxGroup( m_archives_cbg );
		m_archives_gb.add( m_copyArchives_rb,
			new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 4, 0, 0 ), 0, 0 )
			);

		// Left inset 32 indents the checkbox under the two radio buttons, and the field below uses
		// 48 to indent one step further.
		m_baseline_cb.setLabel( m_i18n.getString( "KEEP_LATEST_REVISION",
			"Keep specified revision and discard change history" ) );
		m_baseline_cb.setName( "BASELINE_CB" );
		m_archives_gb.add( m_baseline_cb,
			new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 32, 0, 0 ), 0, 0 )
			);

		m_baseline_edit.setName( "BASELINE_EDIT" );
		// Spans columns 0 and 1 with weightx 1.0 and horizontal fill, so it takes the group's
		// width while the browse button in column 2 keeps its natural size plus 1 pixel of
		// internal padding.
		m_archives_gb.add( m_baseline_edit,
			new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 48, 0, 0 ), 0, 0 )
			);

		m_revision_browse.setLabel( m_i18n.getString( "REVISION_BROWSE", "..." ) );
		m_revision_browse.setName( "REVISION_BROWSE" );
		m_archives_gb.add(m_revision_browse,
			new GridBagConstraints2(2, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 4, 0, 4 ), 1, 1 )
			);
	
		// An empty filler in row 4 with weight 1.0 both ways takes spare space in the group, so
		// the controls above stay at the top left.
		m_archives_gb.add(new PvcsBasePanel(),
			new GridBagConstraints2(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 1, 0), 0, 0)
			);

		m_recursive_cb.setLabel( m_i18n.getString( "INCLUDE_SUBPROJECTS", "Include subprojects" ) );
		m_recursive_cb.setName( "RECURSIVE_CB" );
		this.add(m_recursive_cb,
			new GridBagConstraints2(0, 4, 2, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 4, 4, 0 ), 0, 0 )
			);
		
		// This filler in row 5 and the warning box in row 6 both have weighty 1.0 and split spare
		// height; the box's SOUTHWEST anchor keeps it toward the bottom of its share.
		this.add(new PvcsBasePanel(),
			new GridBagConstraints2(0, 5, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 1, 0), 0, 0)
			);

		// The same m_layout instance also lays out this panel and m_panel1; each container adds
		// its own components with their own constraints.
		m_warningPanel.setLayout(m_layout);
		m_warningPanel.setName( "WARNING_GB" );
		m_warningPanel.setTitle(m_i18n.getString("WARNING_GB", "Warning"));
		this.add(m_warningPanel,
			new GridBagConstraints2(0, 6, 1, 1, 1.0, 1.0
			,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4), 0, 0)
			);		

		m_panel1.setLayout( m_layout );
		// m_panel1 holds only the icon in column 0, so the text in column 1 sits beside it.
		m_warningPanel.add(m_panel1,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0
									,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
										new Insets(2, 4, 2, 4), 0, 0));

		m_infoIcon.setName( "INFO_ICON" );
		m_panel1.add(m_infoIcon,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0
									,GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
		
		String warningMessage = m_i18n.getString( "WARNING_MESSAGE",
			"If you are copying a project containing archives that are used in "+
			"multiple folders, select the \"Use existing archive location\" "+
			"button or click the Back button and select the \"Based on existing "+
			"5.3/6.0 workfile hierarchy\" button." );
		// Built the same way as m_msgText, wrapping to the panel's preferred width and setting the
		// font before calculateRequiredHeight.
		m_warningText = new MultiLineCanvas( warningMessage, 0, 5, this.getPreferredSize().width );
		m_warningText.setBackground(SystemColor.control);
		m_warningText.setForeground(SystemColor.controlText);
		m_warningText.setFont( PvcsSettings.getFont() );
		m_warningText.calculateRequiredHeight();
		m_warningText.setName("WARNING_TEXT");
		// weightx 1.0 with BOTH fill gives the text all width left after the icon; ipady 15 adds
		// internal height to its size.
		m_warningPanel.add(m_warningText,
			new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.EAST, GridBagConstraints.BOTH,
			new Insets(0, 4, 8, 4), 0, 15)
			);
	}

	/**
	 * Shows the panel in a bare Frame, sized by pack from the preferred size.
	 */
	public static void main(String[] args)
	{
		CopyOptionsArchives archives = new CopyOptionsArchives();
		Frame tester = new Frame();
		tester.add( archives );
		tester.pack();
		tester.setVisible( true );
	}
}
