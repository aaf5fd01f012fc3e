/*
 * Builds the advanced check-out options panel. A "check out by date" checkbox sits above a nested
 * panel that holds two mutually exclusive date criteria, each with an edit field and a browse
 * button. A checkbox for setting the workfile time comes last. The constructor runs jbInit, which
 * lays out the outer panel and m_panel0 with separate GridBagLayouts. The two radio buttons share
 * one CheckboxGroup. main shows the panel in a Frame.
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
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * <p>Title: CheckOutAdvanced</p>
 * <p>Description: This class provides the advanced check out options
 * panel.</p>
 */
public class CheckOutAdvanced extends PvcsBasePanel
{
    /**
     * The inner panel groups the two date rows so they can be indented as a block. It uses
     * m_gbOneLayout while the outer panel uses m_layout.
     */
    protected PvcsBasePanel    m_panel0 = new PvcsBasePanel();
    /**
     * Membership in this group turns the two checkboxes into radio buttons. Since neither is set
     * selected here, both start unselected.
     */
    protected CheckboxGroup    m_checkOutByDate = new CheckboxGroup();
    protected Checkbox         m_LASTREVISION_RB = new Checkbox();
    protected Checkbox         m_NEWERTHAN_RB = new Checkbox();
    protected TextField        m_LASTREVISION_EDIT = new TextField();
    protected TextField        m_NEWERTHAN_EDIT = new TextField();
    protected Button           m_newerThanBrowse = new Button();
    protected Button           m_lastRevisionBrowse = new Button();
    protected Checkbox         m_UPDATE_CB = new Checkbox();
    protected Checkbox         m_CHECK_OUT_BY_DATE_CB = new Checkbox();
 
    protected GridBagLayout    m_layout = new GridBagLayout();
    protected GridBagLayout    m_gbOneLayout = new GridBagLayout();
    protected I18nBorland      m_i18n = new I18nBorland(this);

    public CheckOutAdvanced()
    {
        // Exceptions from jbInit are printed and swallowed, so construction always completes,
        // possibly with controls missing.
        try
        {
            jbInit();
        }
        catch( Exception e )
            {
                e.printStackTrace();
            }
    }

    public Dimension getPreferredSize()
    {
        // The base size 424 by 196 is scaled through m_i18n.
        return m_i18n.getPreferredSize( 424, 196 );
    }

    public Dimension getMinimumSize()
    {
        // The minimum is the preferred size, so the panel is never laid out smaller.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        // Calling getPreferredSize here works because m_i18n, a field initializer, already exists
        // when the constructor body runs jbInit.
        this.setSize(getPreferredSize());
        setBackground( SystemColor.control );
        setLayout( m_layout );

        m_CHECK_OUT_BY_DATE_CB.setLabel( m_i18n.getString( "CHECK_OUT_BY_DATE", "Check out by date" ) );
        m_CHECK_OUT_BY_DATE_CB.setName( "CHECK_OUT_BY_DATE_CB" );
        add( m_CHECK_OUT_BY_DATE_CB, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        m_panel0.setLayout( m_gbOneLayout );
        // Spanning five columns with horizontal weight 1.0, the nested panel takes the full width.
        // Its 24 pixel left inset indents the date options under the checkbox in row 0.
        add( m_panel0, new GridBagConstraints2(0, 1, 5, 1, 1.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 0, 8), 0, 0) );

        m_NEWERTHAN_RB.setLabel( m_i18n.getString( "IF_REVISION_NEWER_THAN", "Revision newer than:" ) );
        m_NEWERTHAN_RB.setCheckboxGroup(m_checkOutByDate);
        m_NEWERTHAN_RB.setName( "NEWERTHAN_RB" );
        // Inner rows start at 1. GridBagLayout gives the empty row 0 no height, so no gap appears
        // above.
        m_panel0.add( m_NEWERTHAN_RB, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0) );

        m_NEWERTHAN_EDIT.setName( "NEWERTHAN_EDIT" );
        // Each date field has weight 1.0 in its column, so the fields share spare width while the
        // radio labels and buttons keep their natural size.
        m_panel0.add( m_NEWERTHAN_EDIT, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 0), 0, 0) );

        // Both browse buttons use the BROWSE_BUTTON key for their caption. Only their setName
        // strings tell them apart.
        m_newerThanBrowse.setLabel( m_i18n.getString( "BROWSE_BUTTON", "..." ) );
        m_newerThanBrowse.setName( "NEWERTHAN_BROWSE" );
        m_panel0.add( m_newerThanBrowse, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0) );

        m_LASTREVISION_RB.setLabel( m_i18n.getString( "LAST_REVISION_ON", "Revision checked in before:" ) );
        m_LASTREVISION_RB.setCheckboxGroup(m_checkOutByDate);
        m_LASTREVISION_RB.setName( "LASTREVISION_RB" );
        m_panel0.add( m_LASTREVISION_RB, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        m_LASTREVISION_EDIT.setName( "LASTREVISION_EDIT" );
        m_panel0.add( m_LASTREVISION_EDIT, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0) );

        m_lastRevisionBrowse.setLabel( m_i18n.getString( "BROWSE_BUTTON", "..." ) );
        m_lastRevisionBrowse.setName( "LASTREVISION_BROWSE" );
        m_panel0.add( m_lastRevisionBrowse, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0) );

        m_UPDATE_CB.setLabel(m_i18n.getString("UPDATE_TIMESTAMP", "Set workfile time to current time"));
        m_UPDATE_CB.setName("UPDATE_CB");
        // Weight 1.0 in both directions, with a NORTHWEST anchor and no fill, gives this last row
        // all extra space. It keeps the checkbox and everything above it at the top left.
        add(m_UPDATE_CB, new GridBagConstraints2(0, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 4, 0), 0, 0));
    }

    public static void main( String[] aArgs )
    {
        // Standalone entry point that packs the panel into a bare Frame for viewing.
        CheckOutAdvanced dlg = new CheckOutAdvanced();
        Frame f = new Frame();
        f.add(dlg);
        f.pack();
        f.setVisible(true);
    }
}
