/*
 * Builds the general page of an add-archives form: a warning checkbox, an Archive Location group
 * with two radio choices, a subdirectory checkbox and an empty filler row. The constructor calls
 * jbInit once, which creates and places every component with grid-bag constraints and takes
 * visible text from the I18nBorland helper by key with an English fallback. The controls for the
 * copy option (the location list and the archive-exists warning) are nested in two inner panels
 * inside the group. These panels are indented under the first radio button and sit above the
 * second.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.vmgui.AddArchivesGeneralForm;

public class AddArchivesGeneral extends PvcsBasePanel implements AddArchivesGeneralForm
{
    protected PvcsGroupBox m_archiveLocationGroup = new PvcsGroupBox();
    /**
     * Both radio buttons join this group, so at most one of them can be checked at a time.
     */
    protected CheckboxGroup m_archiveLocationOptions = new CheckboxGroup();
    protected Checkbox m_COPYARCHIVE_RB = new Checkbox();
    protected PvcsBasePanel m_panel0 = new PvcsBasePanel();
    protected GridBagLayout m_panel0Layout = new GridBagLayout();
    protected PvcsBasePanel m_panel1 = new PvcsBasePanel();
    protected GridBagLayout m_panel1Layout = new GridBagLayout();
    protected Label m_archiveLocationLabel = new Label();
    /**
     * A list box that shows four rows at a time.
     */
    protected List m_archiveLocationChoice = new List(4);
    protected Checkbox m_archiveExistsCheckbox = new Checkbox();
    protected Checkbox m_USEARCHIVE_RB = new Checkbox();
    protected Checkbox m_fileExistsCheckbox = new Checkbox();
    protected Checkbox m_recursiveCheck = new Checkbox();
    protected GridBagLayout m_layout = new GridBagLayout();
    protected I18nBorland m_i18n = new I18nBorland(this);
    
    public AddArchivesGeneral()
    {
        // Any exception from jbInit is only printed, so the constructor still returns, possibly
        // with a partly built panel.
        try
        {
            jbInit();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Dimension getPreferredSize()
    {
        // Passes the 400 by 250 base size to the localization helper; jbInit sizes the panel from
        // the same value.
        return m_i18n.getPreferredSize(400, 250);
    }

    public Dimension getMinimumSize()
    {
        // Reporting the preferred size as the minimum keeps a layout from shrinking the panel
        // below it.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);
        m_fileExistsCheckbox.setLabel(m_i18n.getString("IF_VERSIONED_FILE_EXISTS_WARNING_CHECKBOX", "Show warning if versioned file already exists"));
        m_fileExistsCheckbox.setName("VERSIONED_FILE_EXISTS_WARNING_CHECKBOX");
        add(m_fileExistsCheckbox,
                new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, 
                                        GridBagConstraints2.NORTHWEST, 
                                        GridBagConstraints2.NONE, 
                                        new Insets(4, 8, 0, 8), 0, 
                                        0));
        m_archiveLocationGroup.setLayout(m_layout);
        m_archiveLocationGroup.setTitle(m_i18n.getString("ARCHIVE_LOCATION_GROUP", "Archive Location"));
        // The group spans two columns in row 1 with a horizontal weight of 1.0 and horizontal
        // fill, so it stretches across the full width of the panel.
        add(m_archiveLocationGroup,
                new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0,
                                        GridBagConstraints2.CENTER,
                                        GridBagConstraints2.HORIZONTAL,
                                        new Insets(4, 8, 0, 8), 0,
                                        0));
        m_COPYARCHIVE_RB.setLabel(m_i18n.getString("USE_PROJECT_ARCHIVE_LOCATION", "Copy to project archive location"));
        m_COPYARCHIVE_RB.setCheckboxGroup(m_archiveLocationOptions);
        m_COPYARCHIVE_RB.setName("COPY_ARCHIVE_RB");
        m_archiveLocationGroup.add(m_COPYARCHIVE_RB,
                        new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints2.WEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(4, 8, 0, 8), 0, 0));
        m_panel0.setLayout(m_panel0Layout);
        m_panel0.setName("ARCHIVE_LOCATION_PANEL");
        // A 32-pixel left inset indents the location label and list under the copy radio button,
        // which sits in row 0 of the group.
        m_archiveLocationGroup.add(m_panel0,
                        new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.HORIZONTAL, 
                                                new Insets(8, 32, 8, 0), 0, 0));
        m_archiveLocationLabel.setText(m_i18n.getString("ARCHIVE_LOCATION_LABEL", "Archive Location:"));
        m_archiveLocationLabel.setName("ARCHIVE_LOCATION_LABEL");
        m_panel0.add(m_archiveLocationLabel,
                        new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST,
                                                GridBagConstraints2.NONE, 
                                                new Insets(0, 0, 0, 0), 0, 0));
        m_archiveLocationChoice.setName("ARCHIVE_LOCATION_CHOICE");
        // A horizontal weight of 1.0 with horizontal fill lets the list take all the width left
        // after the label in the inner panel.
        m_panel0.add(m_archiveLocationChoice,
                        new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.HORIZONTAL, 
                                                new Insets(0, 4, 0, 8), 0, 0));
        m_panel1.setLayout(m_panel1Layout);
        // Row 2 with a 48-pixel left inset indents the archive-exists warning one step further
        // than the location row above it.
        m_archiveLocationGroup.add(m_panel1,
                        new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints2.NORTHWEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(0, 48, 8, 0), 0, 0));
        m_archiveExistsCheckbox.setLabel(m_i18n.getString("IF_ARCHIVE_EXISTS_WARNING_CHECKBOX", "Show warning if archive already exists"));
        m_archiveExistsCheckbox.setName("ARCHIVE_EXISTS_WARNING_CHECKBOX");
        m_panel1.add(m_archiveExistsCheckbox,
                        new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0,
                                                GridBagConstraints2.NORTHWEST,
                                                GridBagConstraints2.NONE,
                                                new Insets(0, 0, 0, 0), 0, 0));
        m_USEARCHIVE_RB.setLabel(m_i18n.getString("USE_EXISTING_ARCHIVE_LOCATION", "Use existing archive location"));
        m_USEARCHIVE_RB.setCheckboxGroup(m_archiveLocationOptions);
        m_USEARCHIVE_RB.setName("USE_ARCHIVE_RB");
        // This button is added last but placed in row 3, below both inner panels, so the copy
        // option's controls appear between the two radio buttons.
        m_archiveLocationGroup.add(m_USEARCHIVE_RB,
                        new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, 
                                                GridBagConstraints2.WEST, 
                                                GridBagConstraints2.NONE, 
                                                new Insets(0, 8, 8, 8), 0, 0));
        m_recursiveCheck.setLabel(m_i18n.getString("ADD_ARCHIVES_IN_SUBFOLDERS", "Include archives in subdirectories"));
        m_recursiveCheck.setName("RECURSIVE_CHECK");
        // Row 2 of the outer panel, directly under the group.
        add(m_recursiveCheck,
                new GridBagConstraints2(0, 2, 2, 1, 0.0, 0.0,
                                        GridBagConstraints2.SOUTHWEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(4, 8, 4, 4), 0, 0));
        
        
        // The filler label in row 3 is the only direct child of the outer panel with a vertical
        // weight (1.0). It takes all extra height, which keeps the controls above packed at the
        // top.
        Label gapFillerLabel = new Label();
        add(gapFillerLabel,
            new GridBagConstraints2(0, 3, 1, 1, 0.0, 1.0,
                                    GridBagConstraints2.SOUTHWEST,
                                    GridBagConstraints2.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Shows the panel alone in a packed Frame, so its layout can be viewed without the rest of the
     * program.
     */
    public static void main(String[] args)
    {
        AddArchivesGeneral aa = new AddArchivesGeneral();
        Frame frm = new Frame();
        frm.add(aa);
        frm.pack();
        frm.setVisible(true);
    }
}
