/*
 * Builds a static AWT panel of three localized instruction paragraphs pointing the user to the
 * Attributes, Keyword Expansion and Reference Directory pages, plus an empty filler paragraph
 * below them. The panel has no input controls or listeners. Everything is laid out once by jbInit,
 * which the constructor calls.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;

public class ConfigureProjectWorkfiles extends PvcsPanel
{		
	//==========================================================================
	// Class scoped members.
	//==========================================================================
	protected MultiLineCanvas m_attributesText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_keywordText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_referenceText = new MultiLineCanvas( "", 0, 0, 332 );
	/**
	 * Never given a name or label; it serves only as the bottom filler row.
	 */
	protected MultiLineCanvas m_dummyText = new MultiLineCanvas( "", 0, 0, 332 );
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland( this );


	//==========================================================================
	// Constructor.
	//==========================================================================
	public ConfigureProjectWorkfiles()
	{
		try
		{
			this.jbInit();
		} 
		catch( Exception ex ) 
		{
			// An exception during setup is printed rather than thrown, so construction completes
			// even if the layout is incomplete.
			ex.printStackTrace();
		}
  	}

	//==========================================================================
	// Method to get the preferred size of this panel.
	//==========================================================================
	public Dimension getPreferredSize()
	{
		// Same 350 by 280 base size as the attributes panel, scaled by the localization helper.
		return m_i18n.getPreferredSize( 350, 280 );
	}

	//==========================================================================
	// Method to get the minimum size of this panel.
	//==========================================================================
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred so the panel is never shrunk below its designed size.
		return this.getPreferredSize();
	}

	//==========================================================================
	// Method called to initialize the panel.
	//==========================================================================
	public void jbInit() throws Exception
	{
		this.setSize( this.getPreferredSize() );
		this.setBackground(SystemColor.control);
		this.setLayout( m_layout );
		// Attributes text
		m_attributesText.setName( "ATTRIBUTES_TEXT" );
		m_attributesText.setLabel(
			m_i18n.getString("WORKFILES_ATTRIBUTES_TEXT"
			,"Select Attributes to change workfile settings.")
			);
		m_attributesText.setForeground(SystemColor.controlText);
		m_attributesText.setFont( PvcsSettings.getFont() );
		// Called after setLabel and setFont so the measured height reflects the final text and
		// font; measuring earlier would size the canvas for empty text.
		m_attributesText.calculateRequiredHeight();
		// Weight y of 0 keeps each paragraph at its own measured height plus 30 pixels of internal
		// padding, stacked in rows 0 to 2.
		this.add(m_attributesText,
			new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 30)
			);
		// Keyword text
		m_keywordText.setName( "KEYWORD_TEXT" );
		m_keywordText.setLabel(
			m_i18n.getString("WORKFILES_KEYWORD_TEXT"
			,"Select Keyword Expansion to change keyword expansion settings.")
			);
		m_keywordText.setForeground(SystemColor.controlText);
		m_keywordText.setFont( PvcsSettings.getFont() );
		m_keywordText.calculateRequiredHeight();
		this.add(m_keywordText,
			new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 30)
			);
		// Reference text
		m_referenceText.setName( "REFERENCE_TEXT" );
		m_referenceText.setLabel(
			m_i18n.getString("WORKFILES_REFERENCE_TEXT"
			,"Select Reference Directory to change the location of the reference directory.")
			);
		m_referenceText.setForeground(SystemColor.controlText);
		m_referenceText.setFont( PvcsSettings.getFont() );
		m_referenceText.calculateRequiredHeight();
		this.add(m_referenceText,
			new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 30)
			);
		// Dummy text
		m_dummyText.setForeground(SystemColor.controlText);
		// No label is set, so this canvas keeps its empty text and only takes up space.
		m_dummyText.setFont( PvcsSettings.getFont() );
		m_dummyText.calculateRequiredHeight();
		// Weight y of 1.0 on row 3 gives this filler all leftover height, which pushes the three
		// paragraphs to the top of the panel.
		this.add(m_dummyText,
			new GridBagConstraints2(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 10)
			);
	}

	public static void main(String[] args)
	{
		// Standalone preview that shows the panel in a bare frame.
		ConfigureProjectWorkfiles panel = new ConfigureProjectWorkfiles();
		Frame tester = new Frame();
		tester.add(panel);
		tester.pack();
		tester.setVisible(true);
	}
}
