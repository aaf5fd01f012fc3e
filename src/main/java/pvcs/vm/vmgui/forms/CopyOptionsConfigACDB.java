/*
 * Builds an AWT wizard panel with two independent three-way choices, one for configuration files
 * and one for access control databases. Each choice is a group of radio-style checkboxes inside a
 * titled group box, and both boxes sit below a block of explanatory text. The constructor runs
 * jbInit once to create and place every control with GridBagLayout. The panel has no logic of its
 * own: the selection state lives in the two CheckboxGroup fields. Preferred and minimum sizes both
 * come from the same 380 by 275 request passed through the i18n helper.
 */
package pvcs.vm.vmgui.forms;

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
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.CopyOptionsConfigACDBForm;

/**
 * Wizard Panel to select options for copying or granting references to
 * configuration files and access control databases.
 */
public class CopyOptionsConfigACDB extends PvcsBasePanel implements CopyOptionsConfigACDBForm {
    /**
     * Configuration-file options, joined to m_config_cbg in jbInit so at most one can be on; none
     * is selected here, so the group starts with no choice made.
     */
    protected Checkbox m_referenceConfig_rb			= new Checkbox();
    protected Checkbox m_copyConfig_rb				= new Checkbox();
    protected Checkbox m_newConfig_rb				= new Checkbox();

    /**
     * Access control database options, joined the same way to m_accessDB_cbg, so a choice here
     * never clears a configuration-file choice.
     */
    protected Checkbox m_referenceAccessDB_rb		= new Checkbox();
    protected Checkbox m_copyAccessDB_rb			= new Checkbox();
    protected Checkbox m_newAccessDB_rb				= new Checkbox();

    protected Label m_destination_label				= new Label();
    protected TextField m_destination_edit 			= new TextField();
    /**
     * A checkbox that belongs to a CheckboxGroup behaves as a radio button, and selecting one
     * clears the others in that group only.
     */
    protected CheckboxGroup m_accessDB_cbg 			= new CheckboxGroup();
    protected CheckboxGroup m_config_cbg   			= new CheckboxGroup();
    /**
     * Created in jbInit rather than at the field, because its wrap width is read from
     * getPreferredSize.
     */
    protected MultiLineCanvas m_msgText;

    protected PvcsGroupBox m_configFile_gb 			= new PvcsGroupBox();

    protected PvcsGroupBox m_acdb_gb 				= new PvcsGroupBox();

    /**
     * Layout for the outer panel; each group box gets its own GridBagLayout instance, since a
     * GridBagLayout keeps constraints per component for the container it manages.
     */
    protected GridBagLayout m_layout 				= new GridBagLayout();

    protected GridBagLayout m_gbTwoLayout			= new GridBagLayout();
    protected GridBagLayout m_gbThreeLayout			= new GridBagLayout();


    protected I18nBorland m_i18n 					= new I18nBorland(this);

    /**
     * Constructs the panel
     */
    public CopyOptionsConfigACDB() {
        // A failure in jbInit is only printed, so the constructor still returns a panel that may
        // be partly built.
        try {
			jbInit();
        }
        catch(Exception e) {
			e.printStackTrace();
        }
    }

    /**
     * Get the requested size of the of the panel
     * @return requested size of the of the panel
     */
    public Dimension getPreferredSize(){
		// The base request of 380 by 275 goes through the i18n helper, and the Dimension it
		// returns is what layouts see.
		return m_i18n.getPreferredSize(380, 275);
    }

    /**
     * Get the minimum size of the panel
     * @return minimum size of the panel
     */
    public Dimension getMinimumSize() {
		// Minimum equals preferred, so a layout that honours minimum sizes will not shrink the
		// panel below its requested size.
		return getPreferredSize();
    }

    /**
     * Initializes the form
     * @exception java.lang.Exception if form fails to initialize
     */
    void jbInit() throws Exception  {
        setLayout(m_layout);
        setBackground(SystemColor.control);
        setSize(getPreferredSize());

        String string = m_i18n.getString("STRUCTURE_INFO_CONFIG","You can choose to use or copy the current configuration files and access control databases.  You can also choose to create a new default configuration file and access control database.");

        // Wraps the text to the panel's preferred width; the font and colours are set before
        // calculateRequiredHeight so the computed height uses the final font.
        m_msgText = new MultiLineCanvas( string, 0, 5, getPreferredSize().width);
        m_msgText.setBackground(SystemColor.control);
        m_msgText.setForeground(SystemColor.controlText);
        m_msgText.setFont(PvcsSettings.getFont());
        m_msgText.calculateRequiredHeight();

        // Row 0, stretched horizontally, with an internal vertical padding of 5 added to the text
        // block.
        this.add(m_msgText, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 5));

        m_configFile_gb.setLayout(m_gbTwoLayout);

        m_configFile_gb.setTitle(m_i18n.getString("CONFIGURATION_FILE_GRP","Configuration File"));

        // The two group boxes span two columns in rows 2 and 3, and row 1 stays empty; this box
        // fills in both directions, while the database box fills only horizontally.
        this.add(m_configFile_gb, new GridBagConstraints2(0, 2, 2, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));

        m_referenceConfig_rb.setLabel(m_i18n.getString("USE_EXISTING_CONFIGURATION_FILES","Use existing Configuration Files"));
        m_referenceConfig_rb.setName("REFERENCECONFIG_RB");
        m_referenceConfig_rb.setCheckboxGroup(m_config_cbg);
        m_configFile_gb.add(m_referenceConfig_rb, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_copyConfig_rb.setLabel(m_i18n.getString("COPY_CONFIGURATION_FILES","Copy existing Configuration Files"));
        m_copyConfig_rb.setName("COPYCONFIG_RB");
        m_copyConfig_rb.setCheckboxGroup(m_config_cbg);
        m_configFile_gb.add(m_copyConfig_rb, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        
        m_newConfig_rb.setLabel(m_i18n.getString("CREATE_NEW_CONFIGURATION","Create a new Configuration File"));
        m_newConfig_rb.setName("NEWCONFIG_RB");
        m_newConfig_rb.setCheckboxGroup(m_config_cbg);
        // The last option takes weight 1.0 on both axes, so spare space inside the box goes to its
        // cell and all three options stay packed at the top left; its bottom inset of 4 pads the
        // lower edge of the box.
        m_configFile_gb.add(m_newConfig_rb, new GridBagConstraints2(0, 2, 1, 1, 1.0, 1.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

        m_acdb_gb.setTitle(m_i18n.getString("ACCESS_DATABASE","Access Control Database"));
        m_acdb_gb.setLayout(m_gbThreeLayout);
        this.add(m_acdb_gb, new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));

        m_referenceAccessDB_rb.setLabel(m_i18n.getString("USE_EXISTING_ACDB_OPTION","Use existing Access Control Database"));
        m_referenceAccessDB_rb.setName("REFERENCEACCESSDB_RB");
        m_referenceAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        m_acdb_gb.add(m_referenceAccessDB_rb, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        
        m_copyAccessDB_rb.setLabel(m_i18n.getString("COPY_ACDB_TO_NEW_LOCATION","Copy Access Control Database to new location"));
        m_copyAccessDB_rb.setName("COPYACCESSDB_RB");
        m_copyAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        // In the database box the middle option carries the weights instead, so spare space lands
        // between it and the last option.
        m_acdb_gb.add(m_copyAccessDB_rb, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        m_newAccessDB_rb.setLabel(m_i18n.getString("CREATE_NEW","Create a new Access Control Database"));
        m_newAccessDB_rb.setName("NEWACCESSDB_RB");
        m_newAccessDB_rb.setCheckboxGroup(m_accessDB_cbg);
        m_acdb_gb.add(m_newAccessDB_rb, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

        // An empty label in row 4 with weighty 1.0 takes up the leftover height, which keeps the
        // group boxes at the top when the panel is taller than needed.
        this.add(new Label(), new GridBagConstraints2(0, 4, 2, 1, 1.0, 1.0
             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Constructs a frame to place the panel and displays it.  Used for testing.
     * @param args the command line arguments.
     */
    public static void main(String[] args) {
        // Standalone preview: pack sizes the frame from the panel's preferred size.
        CopyOptionsConfigACDB panel = new CopyOptionsConfigACDB();
        Frame frame = new Frame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
