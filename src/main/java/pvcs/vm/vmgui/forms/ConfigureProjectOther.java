/*
 * Builds a panel of four wrapped help texts stacked in one grid column, each with a localized
 * string that falls back to English, followed by an empty canvas row. jbInit sets size, background
 * and layout, then places each text through addText.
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

/**
 * Heading panel of the "Other" options group: explanatory text only, one line for each page of
 * the group. The configure project dialog hides the texts of the advanced pages when advanced
 * options are not shown.
 */
public class ConfigureProjectOther extends PvcsPanel
{
	protected MultiLineCanvas m_archivePathText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_commandText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_semaphoresText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_temporaryText = new MultiLineCanvas( "", 0, 0, 332 );
	protected MultiLineCanvas m_dummyText = new MultiLineCanvas( "", 0, 0, 332 );
	protected GridBagLayout m_layout = new GridBagLayout();
	protected I18nBorland m_i18n = new I18nBorland( this );

	public ConfigureProjectOther()
	{
		try
		{
			this.jbInit();
		}
		catch( Exception ex )
		{
			// A failure in jbInit is only printed, so the constructor still returns a panel that
			// may be only partly built.
			ex.printStackTrace();
		}
	}

	public Dimension getPreferredSize()
	{
		return m_i18n.getPreferredSize( 350, 280 );
	}

	public Dimension getMinimumSize()
	{
		// Returns the preferred size, so a layout never squeezes the panel below it.
		return this.getPreferredSize();
	}

	public void jbInit() throws Exception
	{
		this.setSize( this.getPreferredSize() );
		this.setBackground(SystemColor.control);
		this.setLayout( m_layout );

		// Rows 0 to 3 keep the order of the pages in the group; the second argument of getString
		// is the default text.
		addText( m_archivePathText, "ARCHIVE_PATH_TEXT",
			m_i18n.getString("OTHER_ARCHIVE_PATH_TEXT"
			,"Select Archive Search Path to change the directories searched for archives."), 0 );
		addText( m_commandText, "COMMAND_TEXT",
			m_i18n.getString("OTHER_COMMAND_TEXT"
			,"Select Command Line to change the command line settings."), 1 );
		addText( m_semaphoresText, "SEMAPHORES_TEXT",
			m_i18n.getString("OTHER_SEMAPHORES_TEXT"
			,"Select Semaphores to change the semaphore settings."), 2 );
		addText( m_temporaryText, "TEMPORARY_TEXT",
			m_i18n.getString("OTHER_TEMPORARY_TEXT"
			,"Select Temporary Files to change the location of temporary files."), 3 );

		// The empty filler takes the leftover height so the texts sit at the top.
		m_dummyText.setForeground(SystemColor.controlText);
		m_dummyText.setFont( PvcsSettings.getFont() );
		// The height is calculated only after the font is set, so it reflects that font.
		m_dummyText.calculateRequiredHeight();
		// Only row 4 has a vertical weight of 1.0, so it takes all spare height; its internal
		// padding is 10 against 30 for the text rows.
		this.add(m_dummyText,
			new GridBagConstraints2(0, 4, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 10)
			);
	}

	/**
	 * Column 0 with horizontal fill and a horizontal weight of 1.0 stretches each text to the
	 * panel's width.
	 */
	private void addText( MultiLineCanvas text, String name, String label, int row )
	{
		text.setName( name );
		text.setLabel( label );
		text.setForeground(SystemColor.controlText);
		text.setFont( PvcsSettings.getFont() );
		text.calculateRequiredHeight();
		this.add(text,
			new GridBagConstraints2(0, row, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets( 8, 8, 8, 8), 0, 30)
			);
	}

	/**
	 * Shows the panel alone in a frame.
	 */
	public static void main(String[] args)
	{
		// Built without an owner; pack sizes the frame from the panel's preferred size.
		ConfigureProjectOther panel = new ConfigureProjectOther();
		Frame tester = new Frame();
		tester.add(panel);
		tester.pack();
		tester.setVisible(true);
	}
}
