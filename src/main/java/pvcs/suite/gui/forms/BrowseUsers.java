/*
 * Builds a panel showing a caption over a list of users in which several entries can be selected
 * at once. The constructor calls jbInit to place both components on a grid bag layout, and main
 * shows the panel alone in a frame.
 */
package pvcs.suite.gui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBaseList;
import pvcs.util.PvcsBasePanel;

public class BrowseUsers extends PvcsBasePanel {
    /**
     * Declared with the AWT List type but holding a PvcsBaseList instance.
     */
    protected List m_USERS_LISTBOX = new PvcsBaseList();
    protected Label m_LTEXT0 = new Label();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**Construct the panel
     */
    public BrowseUsers() {
        // Failures in jbInit are printed, not thrown, so the panel is still created.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize(){
        // m_i18n turns the base size 316 by 192 into the preferred size, which getMinimumSize also
        // returns.
        return m_i18n.getPreferredSize(316, 192);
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
        m_LTEXT0.setText(m_i18n.getString("USERS","Users:"));
        add(m_LTEXT0,
            new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.NONE,
                                    new Insets(8, 24, 0, 0), 0, 0));
        // Multiple mode lets the user select several users at once, not just one.
        m_USERS_LISTBOX.setMultipleMode(true);
        m_USERS_LISTBOX.setName("USERS_LISTBOX");
        // The list sits below the caption and takes all remaining width and height, inset 24
        // pixels at the sides and 8 at the bottom.
        add(m_USERS_LISTBOX,
            new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH,
                                    new Insets(4, 24, 8, 24), 0, 0));
    }

    /**Main method
     */
    static public void main(String[] args) {
        BrowseUsers frame = new BrowseUsers();
        Frame f = new Frame();
        f.add(frame);
        f.pack();
        f.setVisible(true);
    }
}
