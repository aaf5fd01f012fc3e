/*
 * Builds the general check-in options panel. It holds a check-in location field with a browse
 * button, a project-hierarchy override checkbox, a multi-line change description and a "use for
 * all" checkbox. It also has choices for unchanged workfiles and for what happens after check-in,
 * a recursive checkbox and an issue-association button. The constructor runs jbInit once, which
 * lays everything out on a GridBagLayout. Each caption comes from m_i18n or I18n with an English
 * fallback. main displays the panel alone in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * <p>Title: CheckInGeneral</p>
 * <p>Description: This class defines the panel with the general check in
 * options.</p>
 */
public class CheckInGeneral extends PvcsBasePanel
{
    protected Label             m_LTEXT0 = new Label();
    protected Label             m_afterCheckInLabel = new Label();
    protected Choice            m_afterCheckInChoice = new Choice();
    protected Label             m_ifWorkfileUnchanged = new Label();
    protected Choice            m_workfileUnchanged_choice = new Choice();
    protected Checkbox          m_USEFORALL_CB = new Checkbox();
    protected Checkbox          m_RECURSIVE_CB = new Checkbox();
    /**
     * Asking for 1 row by 1 column keeps the area's own preferred size tiny, so the grid weights
     * decide its real size. With only a vertical scrollbar, AWT wraps long lines instead of
     * scrolling sideways.
     */
    protected TextArea          m_CHANGEDESCRIPTION_MLE = new TextArea("",1,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
    protected Label             m_LTEXT2 = new Label();
    protected TextField         m_WORKING_FOLDER_EDIT = new TextField();
    protected Button            m_WORKING_FOLDER_BROWSE = new Button();
    protected Checkbox          m_WORKING_FOLDER_CB = new Checkbox();
    protected Button            m_TRACKER_LINK_BUTTON = new Button();
    protected GridBagLayout     m_layout = new GridBagLayout();
    protected GridBagLayout     m_gbOneLayout = new GridBagLayout();
    /**
     * Created as a field initializer, before the constructor body runs jbInit, so every string
     * lookup there can use it.
     */
    protected I18nBorland       m_i18n = new I18nBorland(this);

    /**
     * Creates a new CheckInGeneral object.
     */
    public CheckInGeneral()
    {
        // Exceptions from jbInit are only printed. The panel is still constructed, possibly with
        // some controls missing.
        try
        {
            jbInit();
        }
        catch( Exception ex )
            {
                ex.printStackTrace();
            }
    }

    public Dimension getPreferredSize()
    {
        // The base size is 450 by 315 and is scaled through m_i18n, independent of the setSize
        // call in jbInit.
        return m_i18n.getPreferredSize( 450, 315 );
    }

    public Dimension getMinimumSize()
    {
        // Reporting the preferred size as the minimum stops layouts from shrinking the panel
        // further.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setBackground( SystemColor.control );
        // This is only an initial size of 580 by 300. A parent layout that uses getPreferredSize
        // will replace it.
        setSize( new Dimension(580, 300) );
        setLayout( m_layout );

        m_LTEXT2.setText( m_i18n.getString( "CHECK_IN_LOCATION", "Check In From:" ) );
        m_afterCheckInLabel.setName(m_i18n.getString("CHECKIN_AFTER_CHECKIN_LABEL_NAME", "AFTER_CHECKIN_LABEL"));
        m_afterCheckInLabel.setText(m_i18n.getString("CHECKIN_AFTER_CHECKIN_LABEL_TEXT", "After Check In:"));
        m_afterCheckInChoice.setName(m_i18n.getString("CHECKIN_AFTER_CHECKIN_CHOICE", "AFTER_CHECKIN_CHOICE"));

        // The "Check In From" label spans columns 0 and 1 (constructor order: column, row, width,
        // height, weights, anchor, fill, insets, padding). The edit field starts at column 2,
        // which is where the lower controls also align.
        add( m_LTEXT2, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        m_WORKING_FOLDER_EDIT.setName( "WORKING_FOLDER_EDIT" );
        // Horizontal weight 1.0 with HORIZONTAL fill lets the location field take all spare width
        // in row 0.
        add( m_WORKING_FOLDER_EDIT, new GridBagConstraints2(2, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0) );

        m_WORKING_FOLDER_BROWSE.setLabel( m_i18n.getString( "WORKING_FOLDER_BROWSE", "..." ) );
        m_WORKING_FOLDER_BROWSE.setName( "WORKING_FOLDER_BROWSE" );
        // Unlike the other controls, this button has internal padding of 1, so it is laid out
        // slightly larger than its minimum size.
        add( m_WORKING_FOLDER_BROWSE, new GridBagConstraints2(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1) );

        m_WORKING_FOLDER_CB.setLabel( m_i18n.getString( "WORKING_FOLDER_CHECKIN_OVERRIDE", "Check in using project hierarchy instead of workfile location(s)" ) );
        m_WORKING_FOLDER_CB.setName( "WORKING_FOLDER_CB" );
        // A width of 0 is GridBagConstraints.REMAINDER, so the checkbox runs from column 2 to the
        // end of its row.
        add( m_WORKING_FOLDER_CB, new GridBagConstraints2(2, 1, 0, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        m_LTEXT0.setText( m_i18n.getString( "CHANGE_DESCRIPTION", "Description:" ) );
        add( m_LTEXT0, new GridBagConstraints2(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0) );

        m_CHANGEDESCRIPTION_MLE.setName( "CHANGEDESCRIPTION_MLE" );
        // This is the only control weighted in both directions and filled BOTH. Spanning rows 2
        // and 3 to the row's end, it absorbs all extra width and height when the panel grows.
        add( m_CHANGEDESCRIPTION_MLE, new GridBagConstraints2(2, 2, 0, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0) );

        m_USEFORALL_CB.setLabel( m_i18n.getString( "USE_FOR_ALL", "Use change description for all" ) );
        m_USEFORALL_CB.setName( "USEFORALL_CB" );
        add( m_USEFORALL_CB, new GridBagConstraints2(2, 4, 0, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        // The label takes a single column, and its choice starts at column 3. That leaves room for
        // long localized captions in columns 0 to 2.
        m_ifWorkfileUnchanged.setText( m_i18n.getString( "WORKFILE_UNCHANGED", "If Workfile Unchanged or Older:" ) );
        add( m_ifWorkfileUnchanged, new GridBagConstraints2(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        // Index 0 is Prompt, 1 is Check in and 2 is Don't check in. Code that reads the choice by
        // index depends on this order.
        m_workfileUnchanged_choice.add( I18n.getStr(this, "PROMPT_IF_WORKFILE_UNCHANGED", "Prompt") );
        m_workfileUnchanged_choice.add( I18n.getStr(this, "CHECK_IN_IF_WORKFILE_UNCHANGED", "Check in") );
        m_workfileUnchanged_choice.add( I18n.getStr(this, "DONT_CHECK_IN_IF_WORKFILE_UNCHANGED", "Don't check in") );
        m_workfileUnchanged_choice.setName( "WORKFILE_UNCHANGED_CHOICE" );
        add( m_workfileUnchanged_choice, new GridBagConstraints2(3, 5, 0, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0) );

        add( m_afterCheckInLabel, new GridBagConstraints2(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        add( m_afterCheckInChoice, new GridBagConstraints2(3, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );
        // The choice was added to the panel before it had items, which is harmless. The order
        // fixes the indexes: 0 is Delete workfile, 1 is Keep read-only workfile and 2 is Keep
        // revision locked.
        m_afterCheckInChoice.add( I18n.getStr(this, "CHECK_IN_DELETE_WORKFILE",
            "Delete workfile" ) );
        m_afterCheckInChoice.add( I18n.getStr(this,
            "CHECK_IN_KEEP_READONLY_WORKFILE",
            "Keep read-only workfile" ) );
        m_afterCheckInChoice.add( I18n.getStr(this,
            "CHECK_IN_KEEP_REVISION_LOCKED",
            "Keep revision locked" ) );

        m_RECURSIVE_CB.setLabel( m_i18n.getString( "RECURSIVE", "Include files in subprojects" ) );
        m_RECURSIVE_CB.setName( "RECURSIVE_CB" );
        // REMAINDER width from column 0. The 4 pixel bottom inset is the only bottom margin in
        // this layout, giving the last row space above the panel edge.
        add( m_RECURSIVE_CB, new GridBagConstraints2(0, 7, 0, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 0), 0, 0) );

        m_TRACKER_LINK_BUTTON.setLabel( m_i18n.getString( "TRACKER_LINK_BUTTON", "Associate Issues..." ) );
        m_TRACKER_LINK_BUTTON.setName( "TRACKER_LINK_BUTTON" );
        // Anchored NORTHEAST so the button sits at the right edge of row 7.
        add( m_TRACKER_LINK_BUTTON, new GridBagConstraints2(3, 7, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0) );
    }

    public static void main( String[] aArgs )
    {
        // Standalone entry point that packs the panel into a bare Frame for viewing.
        CheckInGeneral dialog = new CheckInGeneral();

        Frame f = new Frame();

        f.add( dialog );
        f.pack();
        f.setVisible( true );
    }
}
