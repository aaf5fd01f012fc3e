/*
 * Builds the general page of a create-project property sheet as an AWT panel. A name field sits at
 * the top, and below it a workspace group box holds a workfile-location field, a browse button,
 * and an icon beside two labels. The constructor creates the I18nBorland helper before jbInit
 * runs, because jbInit sizes the panel through getPreferredSize, which reads that helper. Every
 * label and title also comes from that helper, each with an English fallback. One GridBagLayout
 * instance, m_layout, is installed on the outer panel, the main sub-panel and the workspace
 * sub-panel.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.LimitedTextField;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;

/**
 *
 * This class generates the Create New Project property sheet page for general information.
 *
 */
public class CreateProjectGeneral extends PvcsBasePanel {
    protected PvcsBasePanel m_mainPanel = new PvcsBasePanel();

    protected PvcsGroupBox m_GROUPBOX0 = new PvcsGroupBox();
    protected Label m_LTEXT0 = new Label();
    protected Label m_LTEXT1 = new Label();

    /**
     * Name entry field; the 64 passed to LimitedTextField is the only bound set on it here, while
     * the working-folder field below is a plain TextField.
     */
    protected LimitedTextField m_PROJECT_NAME_EDIT = new LimitedTextField(64);
    protected TextField m_WORKING_FOLDER_EDIT = new TextField();

    protected Button m_WORKING_FOLDER_BROWSE_BTN = new Button();

    protected Label m_workingFolderStaticText = new Label();

    protected PvcsBasePanel m_workspacePanel = new PvcsBasePanel();
    protected Label m_CURRENT_WORKSPACE_TEXT = new Label();
    protected Label m_SETTINGS_STATIC_TEXT = new Label();

    /**
     * The icon is fetched through ImageCache during field initialisation, which runs before the
     * constructor body.
     */
    protected ImageField m_infoIcon = new ImageField(1, ImageCache.getBitmap("Information Icon.gif"));

    protected GridBagLayout m_layout = new GridBagLayout();
    /**
     * Separate layout for the group box. The outer m_layout is shared by three containers;
     * GridBagLayout keys its constraints by component, so each add call still registers its own
     * constraints.
     */
    protected GridBagLayout m_gbOneLayout = new GridBagLayout();

    protected I18nBorland m_i18n = null;

    /**
     * Default constructor
     */
    public CreateProjectGeneral() {
        // Must precede jbInit: jbInit calls getPreferredSize, which dereferences m_i18n and would
        // throw a NullPointerException if it were still null.
        m_i18n = new I18nBorland(this);

        // Any failure during layout is only printed, so the constructor still returns a panel,
        // possibly only partly built.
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
        // Passes the base size 464 by 175 to the I18nBorland helper and returns whatever it
        // computes.
        Dimension pref = m_i18n.getPreferredSize(464, 175);
        return pref;
    }


    /**
     * Get the minimum size
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts that ask for the minimum won't shrink this page
        // below its localized size.
        return getPreferredSize();
    }

    /**
     * Do component initialization.
     */
    public void jbInit() throws Exception {
        Insets topInsets = new Insets(2, 4, 0, 4);
        Insets bottomInsets = new Insets(0, 4, 2, 4);

        setSize(getPreferredSize());
        setBackground(SystemColor.control);
        setLayout(m_layout);

        // Set up the main sub-panel.
        m_mainPanel.setLayout(m_layout);
        // Row 0 of the outer grid. Weighty 1.0 here and on the group box in row 1 splits spare
        // height between them, with this panel pinned to the top and the group box to the bottom.
        add(m_mainPanel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // Name
        m_LTEXT0.setText(m_i18n.getString("NAME", "Name:"));
        // Column 0 has weightx 0, so the label keeps its natural width, and the edit in column 1
        // (weightx 1.0, horizontal fill) takes all spare width.
        m_mainPanel.add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 4, 4, 0), 0, 0));

        m_PROJECT_NAME_EDIT.setName("PROJECT_NAME_EDIT");
        m_mainPanel.add(m_PROJECT_NAME_EDIT,
                new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 4), 0, 0));

        // Workspace Settings
        m_GROUPBOX0.setLayout(m_gbOneLayout);
        m_GROUPBOX0.setTitle(m_i18n.getString("WORKSPACE_SETTINGS", " Workspace Settings "));
        m_GROUPBOX0.setName("WORKSPACE_SETTINGS_GB");
        add(m_GROUPBOX0, new GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // Static Text: "Workfile Location:"...
        m_LTEXT1.setText(m_i18n.getString("WORKING_FOLDER", "Workfile Location:"));
        m_LTEXT1.setName("WORKFILE_LOCATION_LABEL");
        m_GROUPBOX0.add(m_LTEXT1, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 8, 0), 0, 0));

        // Workfile location edit
        m_WORKING_FOLDER_EDIT.setName("WORKING_FOLDER_EDIT");
        m_GROUPBOX0.add(m_WORKING_FOLDER_EDIT,
                new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 8, 8), 0, 0));

        // Workfile location browse button
        m_WORKING_FOLDER_BROWSE_BTN.setLabel(m_i18n.getString("WORKING_FOLDER_BROWSE", "..."));
        m_WORKING_FOLDER_BROWSE_BTN.setName("WORKING_FOLDER_BROWSE_BTN");
        // Column 2 with weightx 0 keeps the button at its natural size to the right of the edit;
        // ipadx and ipady of 1 add a little internal padding.
        m_GROUPBOX0.add(m_WORKING_FOLDER_BROWSE_BTN,
                new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 8, 8), 1, 1));

        // Make sub-panel for info icon and text
        m_workspacePanel.setLayout(m_layout);
        // Spans all three columns of the group box in row 1, under the label, edit and button;
        // fill NONE keeps it at its natural width on the left.
        m_GROUPBOX0.add(m_workspacePanel, new GridBagConstraints2(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 1), 0, 0));

        // Information icon
        m_infoIcon.setName("INFO_ICON");
        // Gridheight 2 lets the icon span both text rows to its right, anchored on its west side.
        m_workspacePanel.add(m_infoIcon, new GridBagConstraints2(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0));

        // Current workspace text
        m_CURRENT_WORKSPACE_TEXT.setName("CURRENT_WORKSPACE_TEXT");
        m_CURRENT_WORKSPACE_TEXT.setFont(PvcsSettings.getTabSelectedFont());
        // TopInsets gives this first row 2 pixels above and bottomInsets gives the second row 2
        // pixels below, with none between, so the two labels sit together as one block beside the
        // icon. Its text is not set here.
        m_workspacePanel.add(m_CURRENT_WORKSPACE_TEXT, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, topInsets, 0, 0));

        // Settings static text
        m_SETTINGS_STATIC_TEXT.setText("");
        m_SETTINGS_STATIC_TEXT.setName("WORKING_FOLDER_STATIC_TEXT");
        m_workspacePanel.add(m_SETTINGS_STATIC_TEXT, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, bottomInsets, 0, 0));
    }

    /**
     * Shows the page alone in a Frame; pack sizes the frame from getPreferredSize.
     */
    public static void main(String[] args) {
        CreateProjectGeneral cpwp = new CreateProjectGeneral();
        Frame f = new Frame();
        f.add(cpwp);
        f.pack();
        f.setVisible(true);
    }
}
