/*
 * Builds the General page of an archive attributes form as an AWT panel: five labeled drop-down
 * choices stacked in a grid, a comment prefix text field beside the comment choice, and a
 * subprojects checkbox at the bottom. All building happens once, in jbInit, which the constructor
 * calls. Labels come from localized lookups, and each control gets a fixed component name. The one
 * piece of live behavior is an item listener that shows the prefix field only while the comment
 * choice has index 1 selected. The class defines no accessors, so the controls are reached through
 * their protected fields.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.ArchiveAttributesGeneralForm;

public class ArchiveAttributesGeneral extends PvcsBasePanel implements ArchiveAttributesGeneralForm
{

	protected Label m_exclusiveLockLabel = new Label();

	protected Choice m_exclusiveLockChoice = new Choice();

	protected Label m_expandKeywordsLabel = new Label();

	protected Choice m_expandKeywordsChoice = new Choice();

	protected Label m_commentPrefixLabel = new Label();

	protected Choice m_commentModifyChoice = new Choice();

	/**
	 * Created one column wide; its shown width comes from the horizontal fill and 1.0 horizontal
	 * weight it gets in jbInit, not from this column count.
	 */
	protected TextField m_commentPrefixField = new TextField( 1 );
	
	protected Label m_writeProtectLabel = new Label();

	protected Choice m_writeProtectChoice = new Choice();

	protected Label m_storeDeltaLabel = new Label();

	protected Choice m_storeDeltaChoice = new Choice();

	protected Checkbox m_recursiveCB = new Checkbox();

	/** m_layout
	*/
	protected GridBagLayout m_layout = new GridBagLayout();

	/**
	 * Built from this panel; it supplies most of the label texts and the preferred size below.
	 */
	protected I18nBorland m_i18n = new I18nBorland( this );

	/** ArchiveAttributesGeneral
	*/
	public ArchiveAttributesGeneral()
	{
		// Any exception from jbInit is printed and swallowed, so construction still succeeds and
		// the panel may hold only the controls added before the failure.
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
		// The base size of 350 by 250 is handed to m_i18n, which returns the preferred size
		// actually reported.
		return( m_i18n.getPreferredSize( 350, 250 ) );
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
		// The grid layout must be installed before the adds below, since each add passes
		// constraints meant for m_layout.
		setLayout( m_layout );

		m_exclusiveLockLabel.setText( m_i18n.getString( "EXLCUSIVE_LOCK_LABEL", "Exclusive Lock:" ) );
		add( m_exclusiveLockLabel, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 16, 8, 0, 0 ), 0, 0 ) );
		// initChoice fills the list from shared code, so the item order, and thus what each index
		// means, is decided there and not here.
		ArchiveAttributesAdvanced.initChoice(m_exclusiveLockChoice);
		// Component names stay fixed while label texts change with the locale, so they give each
		// control a stable identifier.
		m_exclusiveLockChoice.setName("EXCLUSIVE_LOCK_CHOICE");
		add( m_exclusiveLockChoice, new GridBagConstraints2( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 16, 8, 0, 0 ), 0, 0 ) );

		m_expandKeywordsLabel.setText( m_i18n.getString( "EXPAND_KEYWORDS_LABEL", "Expand Keywords:" ) );
		add( m_expandKeywordsLabel, new GridBagConstraints2( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		ArchiveAttributesAdvanced.initChoice(m_expandKeywordsChoice);
		m_expandKeywordsChoice.setName("EXPAND_KEYWORDS_CHOICE");
		add( m_expandKeywordsChoice, new GridBagConstraints2( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );

		m_commentPrefixLabel.setText( m_i18n.getString( "COMMENT_PREFIX_LABEL", "Comment Prefix:" ) );
		m_commentPrefixLabel.setName("COMMENT_PREFIX_LABEL");
		add( m_commentPrefixLabel, new GridBagConstraints2( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		// initModifyChoice decides the item order, and the listener below treats index 1 as the
		// entry that needs a prefix, so any change there must keep that entry at index 1.
		ArchiveAttributesAdvanced.initModifyChoice(m_commentModifyChoice);
		m_commentModifyChoice.setName("COMMENT_MODIFY_CHOICE");
		add( m_commentModifyChoice, new GridBagConstraints2( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		// the prefix field is shown only for the "modify" entry of the choice
		m_commentModifyChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Acts only on a selection in this choice; other events fall through with nothing
				// changed.
				if(e.getItemSelectable() == m_commentModifyChoice && e.getStateChange() == ItemEvent.SELECTED)
				{
					switch(m_commentModifyChoice.getSelectedIndex())
					{
						// Showing a component changes what the layout must place, so validate lays
						// the panel out again; for example, picking index 1 reveals the field in
						// the third grid column of the comment row.
						case 1:
							m_commentPrefixField.setVisible(true);
							validate();
							break;
						case 0:
						case 2:
							m_commentPrefixField.setVisible(false);
							break;
						default:
							break;
						}
					}
				}
			} );
		m_commentPrefixField.setName("COMMENT_PREFIX_EDIT");
		add( m_commentPrefixField, new GridBagConstraints2( 2, 2, 1, 1, 1.0, 0.0, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets( 10, 8, 0, 10 ), 0, 0 ) );
		// Hidden from the start to match the listener's rule; AWT's Choice.select fires no item
		// event, so code that selects an entry programmatically must set this visibility itself.
		m_commentPrefixField.setVisible(false);

		m_writeProtectLabel.setText( m_i18n.getString( "WRITE_PROTECT_LABEL", "Write Protect:" ) );
		m_writeProtectLabel.setName("WRITE_PROTECT_LABEL");
		add( m_writeProtectLabel, new GridBagConstraints2( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		ArchiveAttributesAdvanced.initChoice(m_writeProtectChoice);
		m_writeProtectChoice.setName("WRITE_PROTECT_CHOICE");
		add( m_writeProtectChoice, new GridBagConstraints2( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );

		m_storeDeltaLabel.setText( m_i18n.getString( "STORE_DELTA_LABEL", "Store Deltas:" ) );
		add( m_storeDeltaLabel, new GridBagConstraints2( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 0, 0 ), 0, 0 ) );
		ArchiveAttributesAdvanced.initChoice(m_storeDeltaChoice);
		m_storeDeltaChoice.setName("STORE_DELTA_CHOICE");
		add( m_storeDeltaChoice, new GridBagConstraints2( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 8, 8, 16, 0 ), 0, 0 ) );

		// An empty panel spanning four columns with both weights at 1.0 takes all spare space,
		// which keeps the rows above packed at the top and pushes the checkbox to the bottom.
		add( new PvcsBasePanel(), new GridBagConstraints2( 0, 5, 4, 1, 1.0, 1.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets( 8, 8, 0, 0 ), 0, 0 ) );

		m_recursiveCB.setLabel(I18n.getStr(this, "RECURSIVE", "Include files in subprojects"));
		m_recursiveCB.setName("RECURSIVE_CB");
		add(m_recursiveCB, new GridBagConstraints2( 0, 6, 2, 1, 0.0, 0.0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets( 4, 8, 0, 0 ), 0, 0 ) );
		}

	/** main - for testing only
	*/
	public static void main( String args[] )
	{
		ArchiveAttributesGeneral       attrGeneral = new ArchiveAttributesGeneral();	
		Frame           window     = new Frame();

		window.add( attrGeneral );
		window.pack();
		window.setVisible( true );
		}
	}
