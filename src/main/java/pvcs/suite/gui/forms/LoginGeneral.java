/*
 * Builds a login form with user name and password fields, a checkbox for remembering them, and a
 * group box showing a project database name and location. jbInit, called by the constructor,
 * places the input rows on the panel's grid bag layout and the name and location rows inside the
 * group box on a second layout. The name and location values are plain labels with no text set
 * here, so the user cannot edit them. The preferred size comes from m_i18n and is also the
 * minimum, and main shows the form in a frame.
 */
package pvcs.suite.gui.forms;

import java.awt.Checkbox;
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

public class LoginGeneral extends PvcsBasePanel {
    /**
     * Holds the name and location rows, laid out by m_TwoLayout, while m_layout arranges the panel
     * itself.
     */
    protected PvcsGroupBox m_GROUPBOX0 = new PvcsGroupBox();
    protected Label m_LTEXT1 = new Label();
    protected Label m_LTEXT2 = new Label();
    protected TextField m_USER_ID_EDIT = new TextField();
    protected TextField m_PASSWORD_EDIT = new TextField();
    protected Checkbox m_PERSIST_CHECKBOX = new Checkbox();
    /**
     * m_NAME_TEXT and m_LOCATION_TEXT are value labels paired with m_NAME_LABEL and
     * m_LOCATION_LABEL; only the captions get text in jbInit.
     */
    protected Label m_NAME_LABEL = new Label();
    protected Label m_NAME_TEXT = new Label();
    protected Label m_LOCATION_LABEL = new Label();
    protected Label m_LOCATION_TEXT = new Label();
    protected GridBagLayout m_TwoLayout = new GridBagLayout();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public LoginGeneral() {
        // An exception from jbInit is printed and swallowed, so construction still succeeds.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // Base size 314 by 174 is given to m_i18n.
        return m_i18n.getPreferredSize(314, 174);
    }

    public Dimension getMinimumSize(){
        // Pinning the minimum to the preferred size stops containers from squeezing the form.
        return getPreferredSize();
    }


    /**Component initialization
     */
    public void jbInit() throws Exception  {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_LTEXT1.setText(m_i18n.getString("USER_NAME","User Name:"));
        // Labels sit in column 0 at natural width; the fields and the checkbox go in column 1, and
        // the fields take horizontal weight 1.0 so they absorb extra width.
        add(m_LTEXT1,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_USER_ID_EDIT.setName("USER_ID_EDIT");
        add(m_USER_ID_EDIT,
            new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
        m_LTEXT2.setText(m_i18n.getString("PASSWORD","Password:"));
        add(m_LTEXT2,
            new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_PASSWORD_EDIT.setName("PASSWORD_EDIT");
        // This is the only row on the panel with a vertical weight, so extra height opens up below
        // the password field and pushes the checkbox and group box down.
        add(m_PASSWORD_EDIT,
            new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
        m_PERSIST_CHECKBOX.setLabel(m_i18n.getString("PERSIST_USER_INFO","Remember user name and password"));
        // The checkbox starts checked, so remembering the user name and password is the default
        // unless the user clears it.
        m_PERSIST_CHECKBOX.setState(true);
        m_PERSIST_CHECKBOX.setName("PERSIST_CHECKBOX");
        // Placed in column 1 so it lines up under the fields, not under the labels.
        add(m_PERSIST_CHECKBOX,
            new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
        m_GROUPBOX0.setLayout(m_TwoLayout);
        m_GROUPBOX0.setTitle(m_i18n.getString("PROJECT_DATABASE_INFO","Project Database Information"));
        m_GROUPBOX0.setName("INFO_GROUPBOX");
        // Spanning both columns on row 3, the group box fills the full width between 8-pixel side
        // insets.
        add(m_GROUPBOX0,
            new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH,
                                    new Insets(4, 8, 4, 8), 0, 0));
        m_NAME_LABEL.setText(m_i18n.getString("PROJECT_NAME","Name:"));
        m_NAME_LABEL.setName("NAME_LABEL");
        m_GROUPBOX0.add(m_NAME_LABEL,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 0, 0), 0, 0));
        m_NAME_TEXT.setName("NAME_TEXT");
        // Value labels fill the width of column 1 beside their captions.
        m_GROUPBOX0.add(m_NAME_TEXT,
            new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
        m_LOCATION_LABEL.setText(m_i18n.getString("LOCATION","Location:"));
        m_LOCATION_LABEL.setName("LOCATION_LABEL");
        // The location label carries the group box's only vertical weight, so spare height inside
        // the box goes to the last row and the name row stays at the top; its 4-pixel bottom inset
        // keeps that row off the box edge.
        m_GROUPBOX0.add(m_LOCATION_LABEL,
            new GridBagConstraints2(0, 1, 1, 1, 0.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(4, 8, 4, 0), 0, 0));
        m_LOCATION_TEXT.setName("LOCATION_TEXT");
        m_GROUPBOX0.add(m_LOCATION_TEXT,
            new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(4, 0, 0, 8), 0, 0));
    }

    /**Main method
     */
    static public void main(String[] args) {
        // pack sizes the frame to the form's preferred size before it is shown.
        LoginGeneral frame = new LoginGeneral();
        Frame f = new Frame();
        f.add(frame);
        f.pack();
        f.setVisible(true);
    }
}
