/*
 * Builds a one-row AWT panel with a localized "Password:" label and a text field named
 * PASSWORD_EDIT, sized by m_i18n from a 290 by 80 base. The constructor runs jbInit once and
 * prints any exception it throws instead of passing it on, so a failure still returns a partly
 * built panel.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class PasswordGeneral extends PvcsBasePanel
{

    protected Label m_LTEXT1 = new Label();
    protected TextField m_PASSWORD_EDIT = new TextField();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland( this );


    public PasswordGeneral()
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
        return m_i18n.getPreferredSize( 290, 80 );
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

        m_LTEXT1.setText( m_i18n.getString("PASSWORD", "Password:") );
        add( m_LTEXT1, new GridBagConstraints2( 0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 4, 8, 0, 0 ), 0, 0 ) );

        m_PASSWORD_EDIT.setName( "PASSWORD_EDIT" );
        // The field is the only cell with weightx, so it takes all extra width; its 8-pixel right
        // inset mirrors the label's 8-pixel left inset.
        add( m_PASSWORD_EDIT, new GridBagConstraints2( 1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 0, 0, 8 ), 0, 0 ) );
    }
}
