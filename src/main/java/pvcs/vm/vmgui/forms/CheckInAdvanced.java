/*
 * Builds the advanced check-in options panel. It holds a revision number field and a version label
 * field, each with a browse button, plus a force-branch checkbox, a floating-label checkbox and a
 * choice of what to do when the version label already exists. The constructor runs jbInit once.
 * jbInit sets a fixed size, installs a GridBagLayout and adds each control with its own grid
 * constraints. All visible text comes from m_i18n or I18n with an English fallback, and each
 * control gets a fixed setName string. main shows the panel alone in a Frame.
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
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * <p>Title: CheckInAdvanced</p>
 * <p>Description: This class defines a panel that represents the advanced
 * check in options</p>
 */
public class CheckInAdvanced extends PvcsBasePanel
{
    protected Label             m_LTEXT1 = new Label();
    protected Label             m_LTEXT2 = new Label();
    /**
     * The controls are protected fields, so subclasses can read or preset the entries. Apart from
     * the ':' filter on the version label, the panel attaches no listeners of its own.
     */
    protected TextField         m_REVISIONNUMBER_EDIT = new TextField();
    protected Button            m_REVISIONNUMBER_BROWSE = new Button();
    protected TextField         m_VERSIONLABEL_EDIT = new TextField();
    protected Button            m_VERSIONLABEL_BROWSE = new Button();
    protected Checkbox          m_FLOATINGLABEL_CB = new Checkbox();
    protected PvcsGroupBox      m_GROUPBOX2 = new PvcsGroupBox();
    protected Checkbox          m_PROMPTLABEL_RB = new Checkbox();
    protected Checkbox          m_REASSIGNLABEL_RB = new Checkbox();
    protected Checkbox          m_DONTREASSIGNLABEL_RB = new Checkbox();
    protected Checkbox          m_FORCEBRANCH_CB = new Checkbox();
    protected Label             m_ifVersionLabelExists = new Label();
    protected Choice            m_ifVersionLabelExists_choice = new Choice();

    protected GridBagLayout     m_layout = new GridBagLayout();
    protected GridBagLayout     m_gbOneLayout = new GridBagLayout();
    /**
     * Supplies both the localized strings and the preferred size. As a field initializer it is
     * created before the constructor body calls jbInit, which depends on it.
     */
    protected I18nBorland       m_i18n = new I18nBorland(this);

    /**
     * Creates a new CheckInAdvanced object.
     */
    public CheckInAdvanced()
    {
        // A failure in jbInit is only printed. The constructor still returns, possibly with only
        // some of the controls added.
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
        // The base size 510 by 200 is the same as the setSize call in jbInit, but the returned
        // value comes from m_i18n, not from the layout.
        return m_i18n.getPreferredSize( 510, 200 );
    }

    public Dimension getMinimumSize()
    {
        // Returning the preferred size keeps a container from shrinking the panel below it.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize( 510, 200 );
        setBackground( SystemColor.control );

        setLayout( m_layout );

        m_LTEXT1.setText( m_i18n.getString( "REVISION_NUMBER", "Revision:" ) );
        // The constraint arguments follow the standard GridBagConstraints order: column, row,
        // columns spanned, rows spanned, x weight, y weight, anchor, fill, insets and internal
        // padding. Row 0 therefore puts this label in column 0.
        add( m_LTEXT1, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        m_REVISIONNUMBER_EDIT.setName( "REVISIONNUMBER_EDIT" );
        // The field spans columns 1 and 2 and carries the only horizontal weight in its row, so it
        // absorbs extra width while the label and button keep their natural size.
        add( m_REVISIONNUMBER_EDIT, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0) );

        m_REVISIONNUMBER_BROWSE.setLabel( m_i18n.getString( "REVISIONNUMBER_BROWSE", "..." ) );
        m_REVISIONNUMBER_BROWSE.setName( "REVISIONNUMBER_BROWSE" );
        add( m_REVISIONNUMBER_BROWSE, new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 0, 0) );

        m_FORCEBRANCH_CB.setLabel( m_i18n.getString( "FORCE_BRANCH", "Force branch" ) );
        m_FORCEBRANCH_CB.setName( "FORCEBRANCH_CB" );
        // Starting at column 1 and spanning three columns aligns the checkbox under the edit
        // fields rather than under the labels.
        add( m_FORCEBRANCH_CB, new GridBagConstraints2(1, 1, 3, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        m_LTEXT2.setText( m_i18n.getString( "VERSION_LABEL", "Version Label:" ) );
        m_LTEXT2.setName( "VERSIONLABEL_LABEL" );
        add( m_LTEXT2, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0) );

        m_VERSIONLABEL_EDIT.setName( "VERSIONLABEL_EDIT" );
        add( m_VERSIONLABEL_EDIT, new GridBagConstraints2(1, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0) );
        // Version labels may not contain ':'
        m_VERSIONLABEL_EDIT.addKeyListener(
            new KeyAdapter()
            {
                // KEY_TYPED carries the resulting character, so ':' is caught whatever key
                // combination produces it. Consuming the event stops the field from inserting it;
                // text set through setText is not checked here.
                public void keyTyped (KeyEvent aE)
                {
                    if (aE.getKeyChar() == ':')
                    {
                        aE.consume();
                    }
                }
            }
        );

        m_VERSIONLABEL_BROWSE.setLabel( m_i18n.getString( "VERSIONLABEL_BROWSE", "..." ) );
        m_VERSIONLABEL_BROWSE.setName( "VERSIONLABEL_BROWSE" );
        // This button is anchored CENTER, while the revision button in row 0 uses NORTHWEST; both
        // sit in column 3 with an 8 pixel right inset.
        add( m_VERSIONLABEL_BROWSE, new GridBagConstraints2(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 0, 0) );

        m_FLOATINGLABEL_CB.setLabel( m_i18n.getString( "FLOATING_LABEL_WITH_TIP", "Float label with tip" ) );
        m_FLOATINGLABEL_CB.setName( "FLOATINGLABEL_CB" );
        // Column 1 keeps this checkbox aligned with the field above it; it takes no weight.
        add( m_FLOATINGLABEL_CB, new GridBagConstraints2(1, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        m_ifVersionLabelExists.setText( m_i18n.getString( "IF_VERSION_LABEL_EXISTS", "If Version Label Exists:" ) );
        m_ifVersionLabelExists.setName( "VERSION_LABEL_EXISTS_LABEL" );
        add( m_ifVersionLabelExists, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0) );

        // Item order defines the indexes: 0 is Prompt, 1 is Reassign and 2 is Don't reassign. Code
        // that reads the selection by index relies on this order. Nothing here selects an item, so
        // AWT shows the first one added.
        m_ifVersionLabelExists_choice.add( I18n.getStr(this, "PROMPT_IF_VERSION_LABEL_EXISTS", "Prompt") );
        m_ifVersionLabelExists_choice.add( I18n.getStr(this, "REASSIGN_IF_VERSION_LABEL_EXISTS", "Reassign" ) );
        m_ifVersionLabelExists_choice.add( I18n.getStr(this, "DONT_REASSIGN_IF_VERSION_LABEL_EXISTS", "Don't reassign" ) );
        m_ifVersionLabelExists_choice.setName( "VERSION_LABEL_EXISTS_CHOICE" );
        add( m_ifVersionLabelExists_choice, new GridBagConstraints2(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0) );

        // An empty label in row 5 with weighty 1.0 takes all extra vertical space. This keeps rows
        // 0 to 4 packed against the top when the panel is taller than needed.
        add( new Label(  ), new GridBagConstraints2(0, 5, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
    }

    public static void main( String[] aArgs )
    {
        // Standalone entry point for viewing the layout. The Frame gets no close handling here.
        CheckInAdvanced dialog = new CheckInAdvanced();

        Frame f = new Frame();

        f.add( dialog );
        f.pack();
        f.setVisible( true );
    }
}
