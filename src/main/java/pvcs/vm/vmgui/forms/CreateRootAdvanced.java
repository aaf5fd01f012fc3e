/*
 * Builds the advanced page of the create-project wizard as an AWT panel with two stacked group
 * boxes, one for the configuration file and one for the access control database. Each box holds
 * three radio buttons joined in its own CheckboxGroup, so at most one choice per box is on at a
 * time. The copy and use choices each have a read-only path field and a "..." button on the row
 * beneath. The constructor creates the I18nBorland helper before jbInit, which needs it for
 * getPreferredSize and for every label, each given an English fallback. No radio button is
 * selected in this code, so both groups start with no selected checkbox.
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
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.CreateRootAdvancedForm;

/**
 *
 * This class generates the Create New Project wizard panel for selecting advanced settings.
 *
 */
public class CreateRootAdvanced extends PvcsBasePanel implements CreateRootAdvancedForm {

    /**
     * Configuration box; its radio buttons sit in rows 0, 1 and 3, with the copy and use path rows
     * at 2 and 4.
     */
    protected PvcsGroupBox m_configFile_gb = new PvcsGroupBox();
    /**
     * Group shared by the three configuration radio buttons; setCheckboxGroup below ties each one
     * to it, so selecting one clears the other two.
     */
    protected CheckboxGroup m_config_cbg = new CheckboxGroup();
    protected Checkbox m_newConfig_rb = new Checkbox();
    protected Checkbox m_copyConfig_rb = new Checkbox();
    protected Button m_copyConfig_btn = new Button();
    protected TextField m_copyConfig_edit = new TextField();
    protected Checkbox m_referenceConfig_rb = new Checkbox();
    protected Button m_referenceConfig_btn = new Button();
    protected TextField m_referenceConfig_edit = new TextField();


    protected PvcsGroupBox m_acdb_gb = new PvcsGroupBox();
    /**
     * A separate group, so a choice in the access control database box doesn't affect the
     * configuration box.
     */
    protected CheckboxGroup m_accessDB_cbg = new CheckboxGroup();
    protected Checkbox m_newAccessDB_rb = new Checkbox();
    protected Checkbox m_copyAccessDB_rb = new Checkbox();
    protected Button m_copyAccessDB_btn = new Button();
    protected TextField m_copyAccessDB_edit = new TextField();
    protected Checkbox m_referenceAccessDB_rb = new Checkbox();
    protected Button m_referenceAccessDB_btn = new Button();
    protected TextField m_referenceAccessDB_edit = new TextField();

    /**
     * Outer layout of this panel only; each group box gets its own GridBagLayout instance.
     */
    protected GridBagLayout m_layout = new GridBagLayout();
    protected GridBagLayout m_gbTwoLayout = new GridBagLayout();
    protected GridBagLayout m_gbThreeLayout = new GridBagLayout();

    protected I18nBorland m_i18n = null;

    public CreateRootAdvanced() {
        // Must precede jbInit, since jbInit calls getPreferredSize, which dereferences m_i18n.
        m_i18n = new I18nBorland(this);

        // Failures are only printed; construction continues and the panel may be incomplete.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the preferred size.
     */
    public Dimension getPreferredSize() {
        // Passes the base size 382 by 420 to the I18nBorland helper and returns whatever it
        // computes.
        Dimension pref = m_i18n.getPreferredSize(382, 420);
        return pref;
    }

    /**
     * Get the minimum size
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so the page isn't shrunk below its localized size.
        return getPreferredSize();
    }

    /**
     * Do component initialization.
     */
    void jbInit() throws Exception {
        setLayout(m_layout);
        setBackground(SystemColor.control);
        setSize(getPreferredSize());

        m_configFile_gb.setLayout(m_gbTwoLayout);
        m_configFile_gb.setTitle(m_i18n.getString("CONFIGURATION_FILE_GRP", "Configuration File"));
        // Weighty 0 keeps this box at its natural height at the top; the access control box and
        // the filler below take the spare height.
        add(m_configFile_gb, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        // Create a New Config
        m_newConfig_rb.setLabel(m_i18n.getString("CREATE_NEW_CONFIGURATION", "Create a new Configuration File"));
        m_newConfig_rb.setName("NEWCONFIG_RB");
        m_newConfig_rb.setCheckboxGroup(m_config_cbg);
        // Weightx 1.0 here and on the path fields gives column 0 all spare width; column 1 holds
        // only buttons with weight 0 and stays at button width.
        m_configFile_gb.add(m_newConfig_rb, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        // Copy an Existing Config
        m_copyConfig_rb.setLabel(m_i18n.getString("COPY_CONFIGURATION", "Copy an existing Configuration File"));
        m_copyConfig_rb.setName("COPYCONFIG_RB");
        m_copyConfig_rb.setCheckboxGroup(m_config_cbg);
        m_configFile_gb.add(m_copyConfig_rb, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_copyConfig_edit.setName("COPY_EXISTING_CONF_EDIT");
        // Read-only: the path can't be typed, so it changes only when code calls setText on this
        // field.
        m_copyConfig_edit.setEditable(false);
        // A left inset of 24 indents the field under its radio button's label; horizontal fill
        // together with the column weight stretches it up to the browse button.
        m_configFile_gb.add(m_copyConfig_edit, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 24, 0, 0), 0, 0));

        m_copyConfig_btn.setLabel(m_i18n.getString("COPY_EXISTING_BROWSE", "..."));
        m_copyConfig_btn.setName("COPY_EXISTING_CONF_BROWSE");
        m_configFile_gb.add(m_copyConfig_btn, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));

        // Reference an Existing Config
        m_referenceConfig_rb.setLabel(m_i18n.getString("USE_EXISTING_CONFIGURATION", "Use an existing Configuration File"));
        m_referenceConfig_rb.setName("REFERENCECONFIG_RB");
        m_referenceConfig_rb.setCheckboxGroup(m_config_cbg);
        m_configFile_gb.add(m_referenceConfig_rb, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

        m_referenceConfig_edit.setName("USE_EXISTING_CONF_EDIT");
        m_referenceConfig_edit.setEditable(false);
        // Last row of the box; ipadx and ipady of 1 add slight internal padding to this field.
        m_configFile_gb.add(m_referenceConfig_edit, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 24, 4, 0), 1, 1));

        m_referenceConfig_btn.setLabel(m_i18n.getString("USE_EXISTING_BROWSE", "..."));
        m_referenceConfig_btn.setName("USE_EXISTING_CONF_BROWSE");
        // Weighty 1.0 on this last-row button gives row 4 all spare height inside the box. With
        // fill NONE and a NORTHWEST anchor the row's contents stay at the top, so extra space
        // collects as blank area at the bottom.
        m_configFile_gb.add(m_referenceConfig_btn, new GridBagConstraints2(1, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 1, 1));

        // ACCESS CONTROL DATABASE GROUP
        m_acdb_gb.setTitle(m_i18n.getString("ACCESS_DATABASE", "Access Control Database"));
        m_acdb_gb.setLayout(m_gbThreeLayout);
        // Weighty 1.0 shares the panel's spare height with the filler label at gridy 4. With
        // horizontal fill only, the box keeps its natural height and sits at the top of its cell.
        add(m_acdb_gb, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        m_newAccessDB_rb.setLabel(m_i18n.getString("CREATE_NEW", "Create a new Access Control Database"));
        m_newAccessDB_rb.setName("NEWACCESSDB_RB");
        m_newAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        // Same row pattern as the configuration box: radio buttons in rows 0, 1 and 3, paths and
        // buttons in rows 2 and 4.
        m_acdb_gb.add(m_newAccessDB_rb, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_copyAccessDB_rb.setLabel(m_i18n.getString("COPY_ACDB", "Copy an existing Access Control Database"));
        m_copyAccessDB_rb.setName("COPYACCESSDB_RB");
        m_copyAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        m_acdb_gb.add(m_copyAccessDB_rb, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_copyAccessDB_edit.setName("COPY_EXISTING_ACDB_EDIT");
        m_copyAccessDB_edit.setEditable(false);
        m_acdb_gb.add(m_copyAccessDB_edit, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 24, 0, 0), 0, 0));

        // Reuses the COPY_EXISTING_BROWSE key of the configuration copy button, so both buttons
        // show the same localized text.
        m_copyAccessDB_btn.setLabel(m_i18n.getString("COPY_EXISTING_BROWSE", "..."));
        m_copyAccessDB_btn.setName("COPY_EXISTING_ACDB_BROWSE");
        m_acdb_gb.add(m_copyAccessDB_btn, new GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 1, 1));

        m_referenceAccessDB_rb.setLabel(m_i18n.getString("USE_EXISTING_ACDB", "Use an existing Access Control Database"));
        m_referenceAccessDB_rb.setName("REFERENCEACCESSDB_RB");
        m_referenceAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        m_acdb_gb.add(m_referenceAccessDB_rb, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

        m_referenceAccessDB_edit.setName("USE_EXISTING_ACDB_EDIT");
        m_referenceAccessDB_edit.setEditable(false);
        m_acdb_gb.add(m_referenceAccessDB_edit, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 24, 4, 0), 0, 0));

        // Likewise shares the USE_EXISTING_BROWSE key with the configuration use button.
        m_referenceAccessDB_btn.setLabel(m_i18n.getString("USE_EXISTING_BROWSE", "..."));
        m_referenceAccessDB_btn.setName("USE_EXISTING_ACDB_BROWSE");
        m_acdb_gb.add(m_referenceAccessDB_btn, new GridBagConstraints2(1, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 1, 1));

        // Empty filler label below the group boxes
        Label d = new Label();
        // Rows 2 and 3 of the outer grid hold nothing and take no height, so this empty label lies
        // directly under the access control box. Both rows have weighty 1.0, so they split the
        // spare height evenly.
        add(d, new GridBagConstraints2(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public static void main(String[] args) {
        // Shows the page alone in a Frame; pack sizes the frame from getPreferredSize.
        CreateRootAdvanced cra = new CreateRootAdvanced();
        Frame f = new Frame();
        f.add(cra);
        f.pack();
        f.setVisible(true);
    }

}
