/*
 * Builds a one-row panel for entering a name: a localized "Name:" label and a text field named
 * NAME_EDIT, sized by m_i18n from a 350 by 90 base. jbInit runs once from the constructor, which
 * prints and swallows any exception. main shows the panel in a Frame for preview.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class RenameGeneral extends PvcsBasePanel
{

    protected Label m_LTEXT0 = new Label();
    protected TextField m_NAME_EDIT = new TextField();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public RenameGeneral()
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

    public Dimension getPreferredSize()
    {
        return m_i18n.getPreferredSize( 350, 90 );
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize( getPreferredSize() );
        setBackground( SystemColor.control );
        setLayout( m_layout );

        // The default text begins with a space.
        m_LTEXT0.setText(m_i18n.getString("NAME", " Name:"));
        add( m_LTEXT0, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 4, 0, 0 ), 0, 0 ) );

        m_NAME_EDIT.setName("NAME_EDIT");
        // The field spans columns 1 and 2 with weightx 1, so it takes all the width left after the
        // label, less a 4-pixel inset on each side.
        add( m_NAME_EDIT, new GridBagConstraints2( 1, 0, 2, 1, 1.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 0, 4 ), 0, 0 ) );
    }

    public static void main(String[] args)
    {
        // pack sizes the Frame from the panel's preferred size, the localized 350 by 90 base.
        RenameGeneral obj = new RenameGeneral();
        Frame temp = new Frame();
        temp.add(obj);
        temp.pack();
        temp.setVisible(true);
    }
}
