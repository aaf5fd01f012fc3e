/*
 * Builds the AWT panel for general application options. It holds a column of check boxes, a
 * delimiter picker, two titled group boxes side by side for confirmations and check-in/out
 * behaviour, and a file-cache group with two numeric text fields. The constructor runs jbInit
 * once, which sizes the panel through m_i18n and places every control in nested GridBagLayouts. On
 * Unix, jbInit also enlarges the panel from measured label widths and the font size. No setting is
 * loaded or saved here: the controls are protected fields, so code with access to them must fill
 * and read them, and main shows the panel alone in a Frame.
 */
package pvcs.suite.gui.forms;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

public class OptionsGeneral extends PvcsBasePanel
{

    protected Checkbox m_showRevisions_cb = new Checkbox();
    protected PvcsGroupBox m_confirmOn_gb = new PvcsGroupBox();
    protected PvcsGroupBox m_checkInOut_gb = new PvcsGroupBox();
    protected Checkbox m_delete_cb = new Checkbox();
    protected Checkbox m_copy_cb = new Checkbox();
    protected Checkbox m_move_cb = new Checkbox();
    protected Checkbox m_deleteWorkfile_cb = new Checkbox();
    protected Checkbox m_readonlyRevision_cb = new Checkbox();
    protected Label m_overwrite_label = new Label();
    protected Choice m_overwriteWorkfile_choice = new Choice();
    protected Checkbox m_keepLog_cb = new Checkbox();
    protected Checkbox m_showWelcome_cb = new Checkbox();
    protected Checkbox m_advancedCopy_cb = new Checkbox();
    protected Checkbox m_includeSubproject_cb = new Checkbox();
    protected Checkbox m_newerthanWorkfile_cb = new Checkbox();
    protected Checkbox m_revDiffByModTime_cb = new Checkbox();
    protected Label m_revDiffByModTime_lb = new Label();

    protected PvcsGroupBox m_fileCacheGroupBox = new PvcsGroupBox();
    /**
     * Inner panel that holds the two cache label/field pairs in a single row; it is the only child
     * of m_fileCacheGroupBox.
     */
    protected PvcsBasePanel m_panel1 = new PvcsBasePanel();
    protected Label m_minFileCacheSizeLabel = new Label();
    protected TextField m_minFileCacheSizeField = new TextField();
    protected Label m_maxFileCachePercentLabel = new Label();
    protected TextField m_maxFileCachePercentField = new TextField();

    /**
     * One GridBagLayout per container: m_layout for this panel, m_gbOneLayout for Confirm On,
     * m_gbTwoLayout for Check In/Out, m_fileCacheGroupLayout for the cache box and m_panel1Layout
     * for the row inside it.
     */
    protected GridBagLayout m_panel1Layout = new GridBagLayout();
    protected GridBagLayout m_fileCacheGroupLayout = new GridBagLayout();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();
    protected GridBagLayout m_gbTwoLayout = new GridBagLayout();
    
    /**
     * Built with this panel; supplies the localized strings by key and the scaled preferred size.
     */
    protected I18nBorland m_i18n = new I18nBorland( this );
    /**
     * Metrics of PvcsSettings.getFont(), set in jbInit so check box label widths can be measured.
     */
    protected FontMetrics m_fm;
    protected FontMetrics w_fm;
    protected int jb_stringWidth;
    
    /**
     * No layout is set on this panel, so its label, choice and trailing label are arranged by
     * whatever layout a PvcsBasePanel starts with.
     */
    protected PvcsBasePanel m_delimiter_panel = new PvcsBasePanel();
    protected Label m_delimiter_label = new Label();
    protected Label m_delimiter_label2 = new Label();
    protected Choice m_delimiter_choice = new Choice();

    /**
     * Exceptions from jbInit are printed and swallowed, so a failing step leaves the later
     * components unadded while the object is still returned.
     */
    public OptionsGeneral()
    {
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Recomputed on every call from the 460 by 350 base, so the setSize calls in jbInit never
     * change what this returns.
     */
    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize( 460, 350 );
    }

    /**
     * Equal to the preferred size, so a layout that falls back to minimum sizes still gives the
     * full localized size.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Order matters here: the panel is sized first so the Unix check compares against that size,
     * and every label is set before it is measured near the end.
     */
    public void jbInit() throws Exception
    {
        setSize( getPreferredSize() );
        setBackground( SystemColor.control );
        setLayout( m_layout );

        // Rows 0 to 3 of the top column: each check box spans two columns, anchored NORTHWEST with
        // no fill so it keeps its natural width, and has an 8-pixel left inset.
        m_showWelcome_cb.setLabel(m_i18n.getString("SHOW_WELCOME", "Show Welcome Dialog"));
        m_showWelcome_cb.setName("SHOW_WELCOME_CB");
        add(m_showWelcome_cb, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

        m_newerthanWorkfile_cb.setLabel(m_i18n.getString("NEWERTHAN_WORKFILE", "Get only if revision newer than workfile"));
        m_newerthanWorkfile_cb.setName("NEWERTHAN_WORKFILE_CB");
        // Starts in column 1 of row 0 and spans two columns, so it sits in the same row as the
        // welcome check box.
        add(m_newerthanWorkfile_cb, new GridBagConstraints2(1, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

        m_showRevisions_cb.setLabel(m_i18n.getString("SHOW_DETAILS_WINDOW", "Show Revision Pane"));
        m_showRevisions_cb.setName("SHOW_REVISIONS_CB");
        add(m_showRevisions_cb, new GridBagConstraints2(0, 1, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

        m_keepLog_cb.setLabel(m_i18n.getString("STORE_APPLICATION_LOG", "Enable Application Log"));
        m_keepLog_cb.setName("KEEPLOG_CB");
        add(m_keepLog_cb, new GridBagConstraints2(0, 2, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

        m_includeSubproject_cb.setLabel(m_i18n.getString("INCLUDE_SUBPROJECT", "Include subproject in project operations"));
        m_includeSubproject_cb.setName("INCLUDE_SUBPROJECTS_CB");
        add(m_includeSubproject_cb, new GridBagConstraints2(0, 3, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));

        // Row 4 is one sub-panel with a label, the delimiter choice and a trailing label, placed
        // with zero insets.
        m_delimiter_label.setText(m_i18n.getString("DELIMITER_LABEL", "Delimiter "));
        m_delimiter_panel.add(m_delimiter_label);

        m_delimiter_choice.setName("DELIMITER_CHOICE");
        // The order of these add calls fixes the indexes: 0 Comma, 1 Colon, 2 Semicolon. These
        // items come from I18n.getStr rather than m_i18n.
        m_delimiter_choice.add(I18n.getStr(this, "DELIMITER_COMMA", "Comma"));
        m_delimiter_choice.add(I18n.getStr(this, "DELIMITER_COLON", "Colon"));
        m_delimiter_choice.add(I18n.getStr(this, "DELIMITER_SEMICOLON", "Semicolon"));
        m_delimiter_panel.add(m_delimiter_choice);
        
        // The trailing label's second argument is a single space.
        m_delimiter_label2.setText(m_i18n.getString("DELIMITER_LABEL2", " "));
        m_delimiter_panel.add(m_delimiter_label2);
        
        add( m_delimiter_panel, 
              new GridBagConstraints2( 0, 4, 2, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // Confirm On at (0,5) and Check In/Out at (1,5) both have weightx 1 and HORIZONTAL fill,
        // so they split spare width evenly. An ipadx of 63 widens each box by 63 pixels.
        m_confirmOn_gb.setLayout(m_gbOneLayout);
        m_confirmOn_gb.setTitle(m_i18n.getString("CONFIRM_ON", "Confirm On"));
        add(m_confirmOn_gb, new GridBagConstraints2(0, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 8, 0), 63, 0));

        m_copy_cb.setLabel(m_i18n.getString("COPY_VIA_MOUSE", "Copy via mouse action"));
        m_copy_cb.setName("COPY_CB");
        m_confirmOn_gb.add(m_copy_cb, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_move_cb.setLabel(m_i18n.getString("MOVE_VIA_MOUSE", "Move via mouse action"));
        m_move_cb.setName("MOVE_CB");
        // Within the box, weightx on this row's check box gives the single column the spare width.
        // Weighty on the last row takes the spare height, so with NORTHWEST anchors the three
        // check boxes stay packed at the top left.
        m_confirmOn_gb.add(m_move_cb, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_delete_cb.setLabel(m_i18n.getString("DELETE_FILE_PROJECT", "Delete File or Project"));
        m_delete_cb.setName("DELETE_FILE_PROJECT_CB");
        m_confirmOn_gb.add(m_delete_cb, new GridBagConstraints2(0, 2, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        m_checkInOut_gb.setLayout(m_gbTwoLayout);
        m_checkInOut_gb.setTitle(m_i18n.getString("CHECK_IN_OUT", "Check In/Out Options"));
        add(m_checkInOut_gb, new GridBagConstraints2(1, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 8, 4), 63, 0));
        m_deleteWorkfile_cb.setLabel(m_i18n.getString("DELETE_WORKFILE", "Delete workfile after check in"));
        m_deleteWorkfile_cb.setName("DELETE_WORKFILE_CB");
        // Both check boxes span columns 0 and 1; row 2 then splits into the label in column 0 and
        // the choice in column 1.
        m_checkInOut_gb.add(m_deleteWorkfile_cb, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_readonlyRevision_cb.setLabel(m_i18n.getString("READONLY_REVISION", "Get read-only revision"));
        m_readonlyRevision_cb.setName("READONLY_REVISION_CB");
        m_checkInOut_gb.add(m_readonlyRevision_cb, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_overwrite_label.setText(m_i18n.getString("IF_WORKFILE_EXISTS_LABEL", "If Workfile Exists:"));
        m_checkInOut_gb.add(m_overwrite_label, new GridBagConstraints2(0, 2, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

        m_overwriteWorkfile_choice.setName("OVERWRITE_WORKFILE_CHOICE");
        // Index order follows these calls: 0 Prompt, 1 Overwrite, 2 Don't Overwrite. Reordering
        // them changes what a selected index means.
        m_overwriteWorkfile_choice.add(I18n.getStr(this, "PROMPT_IF_WORKFILE_EXISTS", "Prompt"));
        m_overwriteWorkfile_choice.add(I18n.getStr(this, "OVERWRITE_IF_WORKFILE_EXISTS", "Overwrite"));
        m_overwriteWorkfile_choice.add(I18n.getStr(this, "DONT_OVERWRITE_IN_IF_WORKFILE_EXISTS", "Don't Overwrite"));
        m_checkInOut_gb.add(m_overwriteWorkfile_choice, new GridBagConstraints2(1, 2, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        m_fileCacheGroupBox.setLayout(m_fileCacheGroupLayout);
        m_fileCacheGroupBox.setTitle(m_i18n.getString("FILE_CACHE_GROUP", "File Cache"));
        // Row 6 spans both columns with weighty 1, so it shares spare height. Its fill is
        // HORIZONTAL only, so the box keeps its natural height.
        add(m_fileCacheGroupBox, new GridBagConstraints2(0, 6, 2, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 8, 4), 0, 0));

        m_panel1.setLayout(m_panel1Layout);
        m_fileCacheGroupBox.add(m_panel1, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 0, 0));

        // Four cells in one row: label, field, label, field. Both fields have weightx 1 and share
        // the leftover width equally, and the second label's 16-pixel left inset separates the
        // pairs.
        m_minFileCacheSizeLabel.setText(m_i18n.getString("MIN_FILE_CACHE_SIZE_LABEL", "Minimum #:"));
        m_panel1.add(m_minFileCacheSizeLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 4, 0), 0, 0));

        m_minFileCacheSizeField.setName("MIN_FILE_CACHE_SIZE_EDIT");
        m_panel1.add(m_minFileCacheSizeField, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 4, 2), 0, 0));

        m_maxFileCachePercentLabel.setText(m_i18n.getString("MAX_FILE_CACHE_PERCENT_LABEL", "Maximum % (0 - 100):"));
        m_panel1.add(m_maxFileCachePercentLabel, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 16, 4, 0), 0, 0));

        m_maxFileCachePercentField.setName("MAX_FILE_CACHE_PERCENT_EDIT");
        m_panel1.add(m_maxFileCachePercentField, new GridBagConstraints2(3, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 4, 2), 0, 0));


        // Measures with the settings font rather than each check box's own font, using the
        // localized label text set above.
        m_fm = this.getFontMetrics( PvcsSettings.getFont() );
        
        // Only these three labels are measured; their summed width decides whether the panel is
        // widened.
        int moveLabel = m_fm.stringWidth( m_move_cb.getLabel() );
        int deleteWorkfileLabel = m_fm.stringWidth( m_deleteWorkfile_cb.getLabel() );
        int includeSubprojectLabel = m_fm.stringWidth( m_includeSubproject_cb.getLabel() );
        // On Unix, grow the panel when the labels don't fit the default size
        if ( WhichOS.isUnix() ) {
        	// Line height estimate: the font's point size plus 6, for example size 12 gives 18.
        	int w_fontHeight = 6 + ( m_fm.getFont() ).getSize();
        	// Widens when the three widths exceed 85% of the current width. For example, with
        	// width 460 the threshold is 391, and labels of 150, 170 and 200 (520) pass it.
        	if( moveLabel + deleteWorkfileLabel + includeSubprojectLabel > 0.85*( this.getSize() ).width ) {
        		double w_width =  ( this.getSize() ).width + 0.40*( this.getSize() ).width; 
        		// The new width is the three widths plus the move label once more (150+170+200+150
        		// = 670 in the example), and the height grows by 10.
        		this.setSize( moveLabel + deleteWorkfileLabel + includeSubprojectLabel + moveLabel,  ( this.getSize() ).height + 10 );  
        	}
        	// Wants 19 lines. With a line height of 18 that is 342; if the current height is
        	// smaller, the += adds four more lines first, so the height becomes 18*23 = 414.
        	int w_wantHeight = w_fontHeight * 19;
        	if( w_wantHeight > ( this.getSize() ).height ) {
        		this.setSize( ( ( this.getSize() ).width ), w_wantHeight += w_fontHeight * 4 );
        	}
        	
        }	
	
        // This empty label shares cell (0,5) with the Confirm On box and draws nothing. Its
        // weighty of 1 gives row 5 the same weight as row 6, so spare height is split between the
        // two rows.
        this.add( new Label(), new GridBagConstraints2( 0, 5, 1, 1, 0, 1, 
        					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
        					new Insets( 0, 0, 0, 0 ), 0, 0 ) );

   
    }

    /**
     * Standalone preview. pack sizes the Frame from getPreferredSize, so the Unix setSize
     * adjustments from jbInit do not carry into the window size.
     */
    public static void main(String[] args)
    {
        OptionsGeneral obj = new OptionsGeneral();
        Frame temp = new Frame();
        temp.add(obj);
        temp.pack();
        temp.setVisible(true);
    }
}
