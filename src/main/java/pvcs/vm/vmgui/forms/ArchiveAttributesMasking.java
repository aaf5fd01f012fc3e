/*
 * Builds the Masking page of an archive attributes form as an AWT panel with two titled group
 * boxes stacked vertically. The first holds four mutually exclusive masking options, and the last
 * of them is paired with a ranges text field and a hint label in a nested panel. The second holds
 * four renumbering options above a nested grid of start, increment, from-column and to-column
 * fields. jbInit, called once by the constructor, creates everything; every text field starts
 * disabled, and no listener here reacts to the option buttons.
 */
package pvcs.vm.vmgui.forms;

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
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ArchiveAttributesMaskingForm;

public class ArchiveAttributesMasking extends PvcsBasePanel implements ArchiveAttributesMaskingForm
{

	protected PvcsGroupBox m_maskingGroup = new PvcsGroupBox();

	/**
	 * Putting the four masking checkboxes in this group turns them into radio buttons, so
	 * selecting one clears the others; none is checked at the start, since jbInit sets no state.
	 */
	protected CheckboxGroup m_maskingCheckBoxGroup = new CheckboxGroup(); 

	protected Checkbox m_noChangeRB = new Checkbox();

	protected Checkbox m_noMaskingRB = new Checkbox();

	protected Checkbox m_cobolMaskingRB = new Checkbox();

	protected Checkbox m_maskRangesRB = new Checkbox();

	/**
	 * Nested panel in the one grid cell beside the Mask Ranges button, holding the ranges field
	 * and its hint label side by side.
	 */
	protected PvcsBasePanel m_panel0 = new PvcsBasePanel();

	protected TextField m_maskRangesField = new TextField( 1 );

	/** m_panel0Layout
	*/
	protected GridBagLayout m_panel0Layout = new GridBagLayout();

	/** m_maskingGroupLayout
	*/
	protected GridBagLayout m_maskingGroupLayout = new GridBagLayout();

	protected PvcsGroupBox m_renumberingGroup = new PvcsGroupBox();

	/**
	 * A second, separate group, so a renumbering choice never clears a masking choice.
	 */
	protected CheckboxGroup m_renumberingCheckBoxGroup = new CheckboxGroup(); 

	protected Checkbox m_noChangeRenumberingRB = new Checkbox();

	protected Checkbox m_noRenumberingRB = new Checkbox();

	protected Checkbox m_cobolRenumberingRB = new Checkbox();

	protected Checkbox m_renumberRB = new Checkbox();

	/**
	 * Nested panel under the Renumber button that lays out the four renumbering labels and fields
	 * in two rows of two pairs.
	 */
	protected PvcsBasePanel m_panel1 = new PvcsBasePanel();

	protected Label m_startLineLabel = new Label();

	protected TextField m_renumberStartLineField = new TextField( 1 );

	protected Label m_lineIncrementLabel = new Label();

	protected TextField m_renumberLineIncrementField = new TextField( 1 );

	protected Label m_fromColumnLabel = new Label();

	protected TextField m_renumberFromColumnField = new TextField( 1 );

	protected Label m_toColumnLabel = new Label();

	protected TextField m_renumberToColumnField = new TextField( 1 );

	/** m_panel1Layout
	*/
	protected GridBagLayout m_panel1Layout = new GridBagLayout();

	/** m_renumberingGroupLayout
	*/
	protected GridBagLayout m_renumberingGroupLayout = new GridBagLayout();

	/** m_layout
	*/
	protected GridBagLayout m_layout = new GridBagLayout();

	protected I18nBorland m_i18n = new I18nBorland( this );

	/** ArchiveAttributesMasking
	*/
	public ArchiveAttributesMasking()
	{
		// An exception from jbInit is printed and swallowed, so the panel can end up partly built.
		try {
			jbInit();
			}
		catch( Exception e )
			{
			e.printStackTrace();
			}
		}

	/** getPreferredSize
	*/
	public Dimension getPreferredSize()
	{
		// The base size of 500 by 380 is turned into the reported preferred size by m_i18n.
		return( m_i18n.getPreferredSize( 500, 380 ) );
		}

	/** getMinimumSize
	*/
	public Dimension getMinimumSize()
	{
		return( getPreferredSize() );
		}

	/** jbInit
	*/
	public void jbInit() throws Exception
	{
		setSize( getPreferredSize() );
        setBackground( SystemColor.control );
		setLayout( m_layout );

		// Each group box gets its own grid layout before children are added to it, since the
		// constraints passed to its adds are meant for that layout.
		m_maskingGroup.setLayout( m_maskingGroupLayout );
		m_maskingGroup.setTitle( m_i18n.getString( "MASKING_GROUP", "Masking" ) );
		add( m_maskingGroup, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets( 4, 8, 0, 8 ), 0, 0 ) );

		m_noChangeRB.setLabel( m_i18n.getString( "NO_CHANGE_MASKING_RB", "No Change" ) );
		m_noChangeRB.setCheckboxGroup( m_maskingCheckBoxGroup );
		m_noChangeRB.setName("NO_CHANGE_MASKING_RB");
		// The first two buttons span two columns and the last two span one, which leaves the
		// second column of row 3 free for m_panel0.
		m_maskingGroup.add( m_noChangeRB, new GridBagConstraints2( 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 8, 4, 0, 0 ), 0, 0 ) );

		m_noMaskingRB.setLabel( m_i18n.getString( "NO_MASKING_RB", "Delete Masking" ) );
		m_noMaskingRB.setCheckboxGroup( m_maskingCheckBoxGroup );
		m_noMaskingRB.setName("NO_MASKING_RB");
		m_maskingGroup.add( m_noMaskingRB, new GridBagConstraints2( 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 0, 0 ), 0, 0 ) );

		m_cobolMaskingRB.setLabel( m_i18n.getString( "COBOL_MASKING_RB", "Use COBOL Masking" ) );
		m_cobolMaskingRB.setCheckboxGroup( m_maskingCheckBoxGroup );
		m_cobolMaskingRB.setName("COBOL_MASKING_RB");
		m_maskingGroup.add( m_cobolMaskingRB, new GridBagConstraints2( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 0, 0 ), 0, 0 ) );

		m_maskRangesRB.setLabel( m_i18n.getString( "MASK_RANGES_RB", "Mask Ranges:" ) );
		m_maskRangesRB.setCheckboxGroup( m_maskingCheckBoxGroup );
		m_maskRangesRB.setName("MASK_RANGES_RB");
		m_maskingGroup.add( m_maskRangesRB, new GridBagConstraints2( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 8, 0 ), 0, 0 ) );

		m_panel0.setLayout( m_panel0Layout );
		// Weight 1.0 with horizontal fill lets the ranges field grow with the panel width, while
		// the buttons keep their natural size.
		m_maskingGroup.add( m_panel0, new GridBagConstraints2( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 4, 8, 8 ), 0, 0 ) );

		m_maskRangesField.setName("MASK_RANGES_EDIT");
		m_panel0.add( m_maskRangesField, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		// Starts disabled, and nothing in this class enables it, even when Mask Ranges is
		// selected.
		m_maskRangesField.setEnabled(false);

		// Held only in a local variable, so the hint text cannot be changed after jbInit; it uses
		// the static I18n.getStr lookup rather than m_i18n.
		Label myLabel = new Label(I18n.getStr(this, "NUMERIC_INFO", "(* indicates a numeric range)"));
		m_panel0.add(myLabel, new GridBagConstraints2( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 0, 4, 0, 0 ), 0, 0 ) );
			
		m_renumberingGroup.setLayout( m_renumberingGroupLayout );
		m_renumberingGroup.setTitle( m_i18n.getString( "RENUMBERING_GROUP", "Renumbering" ) );
		// A vertical weight of 1.0 gives this group all spare height, so the masking group keeps
		// its natural height and both stay anchored at the top.
		add( m_renumberingGroup, new GridBagConstraints2( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(4, 8, 0, 8 ), 0, 0 ) );

		m_noChangeRenumberingRB.setLabel( m_i18n.getString( "NO_CHANGE_RENUMBERING_RB", "No Change" ) );
		m_noChangeRenumberingRB.setCheckboxGroup( m_renumberingCheckBoxGroup );
		m_noChangeRenumberingRB.setName("NO_CHANGE_RENUMBERING_RB");
		m_renumberingGroup.add( m_noChangeRenumberingRB, new GridBagConstraints2( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 8, 4, 0, 0 ), 0, 0 ) );

		m_noRenumberingRB.setLabel( m_i18n.getString( "NO_RENUMBERING_RB", "Delete Renumbering" ) );
		m_noRenumberingRB.setCheckboxGroup( m_renumberingCheckBoxGroup );
		m_noRenumberingRB.setName("NO_RENUMBERING_RB");
		m_renumberingGroup.add( m_noRenumberingRB, new GridBagConstraints2( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 0, 0 ), 0, 0 ) );

		m_cobolRenumberingRB.setLabel( m_i18n.getString( "COBOL_RENUMBERING_RB", "Use COBOL Renumbering" ) );
		m_cobolRenumberingRB.setCheckboxGroup( m_renumberingCheckBoxGroup );
		m_cobolRenumberingRB.setName("COBOL_RENUMBERING_RB");
		m_renumberingGroup.add( m_cobolRenumberingRB, new GridBagConstraints2( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 0, 0 ), 0, 0 ) );

		m_renumberRB.setLabel( m_i18n.getString( "RENUMBER_RB", "Renumber:" ) );
		m_renumberRB.setCheckboxGroup( m_renumberingCheckBoxGroup);
		m_renumberRB.setName("RENUMBER_RB");
		m_renumberingGroup.add( m_renumberRB, new GridBagConstraints2( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 4, 0, 0 ), 0, 0 ) );

		m_panel1.setLayout( m_panel1Layout );
		// The 32-pixel left inset indents the field grid under the option buttons, in row 4 just
		// below the Renumber button.
		m_renumberingGroup.add( m_panel1, new GridBagConstraints2( 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 32, 8, 4 ), 0, 0 ) );

		// Row 0 of m_panel1 holds start line and increment, and row 1 holds from and to column;
		// each field has weight 1.0, so the two field columns split the extra width equally.
		m_startLineLabel.setText( m_i18n.getString( "STARTING_LINE_LABEL", "Renumber Start:" ) );
		m_panel1.add( m_startLineLabel, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 2, 0, 0 ), 0, 0 ) );

		m_renumberStartLineField.setName("STARTING_LINE_EDIT");
		m_panel1.add( m_renumberStartLineField, new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 2, 2, 2 ), 0, 0 ) );

		m_lineIncrementLabel.setText( m_i18n.getString( "LINE_INCREMENT_LABEL", "Renumber By:" ) );
		m_panel1.add( m_lineIncrementLabel, new GridBagConstraints2( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 2, 0, 0 ), 0, 0 ) );

		m_renumberLineIncrementField.setName("LINE_INCREMENT_EDIT");
		m_panel1.add( m_renumberLineIncrementField, new GridBagConstraints2( 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 2, 2, 2 ), 0, 0 ) );

		m_fromColumnLabel.setText( m_i18n.getString( "FROM_COLUMN_LABEL", "From Column:" ) );
		m_panel1.add( m_fromColumnLabel, new GridBagConstraints2( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 2, 8, 0 ), 0, 0 ) );

		m_renumberFromColumnField.setName("FROM_COLUMN_EDIT");
		m_panel1.add( m_renumberFromColumnField, new GridBagConstraints2( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 2, 8, 2 ), 0, 0 ) );

		m_toColumnLabel.setText( m_i18n.getString( "TO_COLUMN_LABEL", "To Column:" ) );
		m_panel1.add( m_toColumnLabel, new GridBagConstraints2( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets( 2, 2, 8, 0 ), 0, 0 ) );

		m_renumberToColumnField.setName("TO_COLUMN_EDIT");
		m_panel1.add( m_renumberToColumnField, new GridBagConstraints2( 3, 1, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 2, 2, 8, 2 ), 0, 0 ) );

		// All four renumbering fields start disabled, and, like the ranges field, none of them is
		// enabled by this class when Renumber is selected.
		m_renumberStartLineField.setEnabled(false);
		m_renumberLineIncrementField.setEnabled(false);
		m_renumberFromColumnField.setEnabled(false);
		m_renumberToColumnField.setEnabled(false);
	
		}

	/** main - for testing only
	*/
	public static void main( String args[] )
	{
		// Shows the panel alone in a packed frame for a manual check of the layout.
		ArchiveAttributesMasking        attrMasking = new ArchiveAttributesMasking();	
		Frame           window     = new Frame();

		window.add( attrMasking );
		window.pack();
		window.setVisible( true );
		}
	}
