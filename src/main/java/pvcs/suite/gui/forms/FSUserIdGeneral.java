/*
 * Builds a two-row form for a user ID and a password and offers it through the FSUserIdGeneralForm
 * interface. The constructor runs jbInit, which places each label in column 0 and its text field
 * in column 1 of one grid bag layout. The preferred size comes from m_i18n and doubles as the
 * minimum, and unlike most forms here it has no main method.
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
import pvcs.suite.gui.FSUserIdGeneralForm;
import pvcs.util.PvcsBasePanel;

public class FSUserIdGeneral extends PvcsBasePanel implements FSUserIdGeneralForm {
    /**
     * m_LTEXT2 labels the user ID row and m_LTEXT1 labels the password row, the reverse of their
     * numbering.
     */
    protected Label m_LTEXT1 = new Label();
    protected Label m_LTEXT2 = new Label();
    protected TextField m_password = new TextField();
    protected TextField m_userId = new TextField();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public FSUserIdGeneral() {
        // Exceptions from jbInit are printed and swallowed, so the panel is created even if setup
        // stops partway.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // Base size 290 by 80 is resolved through m_i18n and reused by getMinimumSize.
        return m_i18n.getPreferredSize(290, 80);
    }

    public Dimension getMinimumSize(){
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_LTEXT2.setText(m_i18n.getString("USER","User ID"));
        // No component has a vertical weight, so GridBagLayout centres the two rows vertically
        // when the panel is taller than they need.
        add(m_LTEXT2,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_userId.setName("USERID_EDIT");
        // Fields take horizontal weight 1.0 and fill, so they stretch with the panel while the
        // labels keep their natural width.
        add(m_userId,
            new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
        m_LTEXT1.setText(m_i18n.getString("PASSWORD","Password:"));
        add(m_LTEXT1,
            new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_password.setName("PASSWORD_EDIT");
        add(m_password,
            new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
    }
}
