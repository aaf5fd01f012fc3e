/*
 * Builds the "Locked by" search criterion: a titled group box holding two radio buttons, User and
 * Any user. A text field and a browse button sit beside User. Both Checkboxes share
 * m_lockedByGroup, which makes them mutually exclusive, and User starts selected. The outer panel
 * and the group box each use their own GridBagLayout. An anonymous ItemListener forwards state
 * changes of the User button to the package-private m_userRbItemStateChanged, which subclasses in
 * the same package can override.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.SearchLockedByGeneralForm;

public class SearchLockedByGeneral extends PvcsBasePanel implements SearchLockedByGeneralForm {
    protected Button m_userBrowse = new Button();
    protected TextField m_userEdit = new TextField();
    protected PvcsGroupBox m_groupBox0 = new PvcsGroupBox();
    protected Checkbox m_userRb = new Checkbox();
    protected Checkbox m_anyUsersRb = new Checkbox();
    /**
     * Putting the two Checkboxes in this group turns them into radio buttons, so selecting one
     * clears the other.
     */
    protected CheckboxGroup m_lockedByGroup = new CheckboxGroup();
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);

    public SearchLockedByGeneral() {
        try {
            jbInit();
        } catch (Exception ex) {
            // A failure in jbInit is only printed, which leaves a panel built up to the failing
            // step.
            ex.printStackTrace();
        }
    }

    /** Returns preferred size of the panel. */
    public Dimension getPreferredSize() {
        // The base size of 300 by 60 is converted by the i18n helper.
        return m_i18n.getPreferredSize(300, 60);
    }

    /** Returns minimum size of the panel. */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void jbInit() throws Exception {
        // This uses the literal 300 by 60 rather than getPreferredSize(); pack() in main replaces
        // it with the preferred size.
        this.setSize(300, 60);
        this.setBackground(SystemColor.control);
        this.setLayout(m_layout);
        m_groupBox0.setLayout(m_gbOneLayout);
        m_groupBox0.setTitle(m_i18n.getString("LOCKED_BY_TITLE", "Locked by"));
        m_userEdit.setName("LOCKED_BY_EDIT");
        m_userBrowse.setName("LOCKED_BY_BROWSE");
        m_userBrowse.setLabel(m_i18n.getString("LOCKED_BY_BROWSE", "..."));
        m_userRb.setLabel(m_i18n.getString("LOCKED_BY_USER_RB", "User"));
        // Once User is in m_lockedByGroup, setState(true) makes it the group's selection, so Any
        // user starts cleared.
        m_userRb.setCheckboxGroup(m_lockedByGroup);
        m_userRb.setName("LOCKED_BY_USER_RB");
        m_userRb.setState(true);
        // Only the User button gets a listener, and it passes each ItemEvent on unchanged.
        m_userRb.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                m_userRbItemStateChanged(e);
            }
        });
        m_anyUsersRb.setLabel(m_i18n.getString("LOCKED_BY_ANYUSERS_RB", "Any user"));
        m_anyUsersRb.setCheckboxGroup(m_lockedByGroup);
        m_anyUsersRb.setName("LOCKED_BY_ANYUSERS_RB");
        // The group box is the only cell of the outer layout. It is stretched horizontally with
        // weightx 1.0 and anchored to the top.
        this.add(m_groupBox0, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 4), 0, 0));
        m_groupBox0.add(m_userRb, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        m_groupBox0.add(m_anyUsersRb, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
        // The edit field and browse button share row 0 with User. The field's weightx 1.0 gives it
        // the spare width, and the browse button gets 1 pixel of internal padding on each axis.
        m_groupBox0.add(m_userEdit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        m_groupBox0.add(m_userBrowse, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));
    }

    public static void main(String [ ] args) {
        SearchLockedByGeneral panel = new SearchLockedByGeneral();
        Frame frame = new Frame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
    void m_userRbItemStateChanged(ItemEvent e)
    {
    }
}
