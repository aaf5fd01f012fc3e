/*
 * Builds a fixed-layout AWT form for entering a new user's name, a password and a confirmation of
 * that password. The constructor runs jbInit, which puts a group box in the panel and arranges
 * three label and text field pairs inside it on a two-column grid. The preferred size comes from
 * m_i18n, and the minimum size is pinned to it. The main method shows the form by itself in a
 * frame.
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
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class AddUserGeneral extends PvcsBasePanel {
    /**
     * Sole child of the panel; every label and text field is placed inside this group box, not on
     * the panel directly.
     */
    protected PvcsGroupBox m_GROUPBOX0 = new PvcsGroupBox();
    protected Label m_LTEXT1 = new Label();
    protected Label m_LTEXT2 = new Label();
    protected Label m_LTEXT3 = new Label();
    protected TextField m_USER_ID_EDIT = new TextField();
    protected TextField m_PASSWORD_EDIT = new TextField();
    protected TextField m_CONFIRM_EDIT = new TextField();
    /**
     * m_layout arranges the panel itself and m_gbOneLayout arranges the interior of the group box,
     * so each container has its own instance.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public AddUserGeneral() {
        // An exception thrown during jbInit is printed and swallowed, so construction still
        // succeeds and leaves a panel holding whatever was added before the failure.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // The base size 346 by 160 is handed to m_i18n, which returns the dimension actually used.
        return m_i18n.getPreferredSize(346, 160);
    }

    public Dimension getMinimumSize(){
        // Returning the preferred size here keeps layout managers from shrinking the form below
        // it.
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_GROUPBOX0.setLayout(m_gbOneLayout);
        // Weights of 1.0 with BOTH fill let the group box take all the panel's space, leaving an
        // 8-pixel margin on each side.
        add(m_GROUPBOX0,
            new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH,
                                    new Insets(8, 8, 8, 8), 0, 0));
        // Labels go in column 0 with no fill; each paired text field goes in column 1 of the same
        // row with a horizontal weight of 1.0, so only the fields grow when the form gets wider.
        m_LTEXT1.setText(m_i18n.getString("USER_ID","User name:"));
        m_GROUPBOX0.add(m_LTEXT1,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_USER_ID_EDIT.setName("USER_ID_EDIT");
        // The 24-pixel bottom inset sets the user name row apart from the two password rows below
        // it.
        m_GROUPBOX0.add(m_USER_ID_EDIT,
            new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 8, 24, 8), 0, 0));
        m_LTEXT2.setText(m_i18n.getString("PASSWORD","Password:"));
        m_GROUPBOX0.add(m_LTEXT2,
            new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_PASSWORD_EDIT.setName("PASSWORD_EDIT");
        m_GROUPBOX0.add(m_PASSWORD_EDIT,
            new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 8, 0, 8), 0, 0));
        m_LTEXT3.setText(m_i18n.getString("CONFIRM","Confirm password:"));
        m_GROUPBOX0.add(m_LTEXT3,
            new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_CONFIRM_EDIT.setName("CONFIRM_EDIT");
        // Only this last row has a vertical weight, so extra height collects below the confirm
        // field and the three rows stay packed at the top.
        m_GROUPBOX0.add(m_CONFIRM_EDIT,
            new GridBagConstraints2(1, 2, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 8, 0, 8), 0, 0));
    }

    /**Main method
     */
    static public void main(String[] args) {
        // pack sizes the frame from the panel's preferred size before it is shown.
        AddUserGeneral frame = new AddUserGeneral();
        Frame f = new Frame();
        f.add(frame);
        f.pack();
        f.setVisible(true);
    }
}
