/*
 * Builds and drives a configuration panel for an ordered list of LDAP servers and ports. The list
 * lives both in a two-column grid and, in the owning project dialog, as one space-separated string
 * of name or name:port entries. jbInit lays out the controls, parses the owner's string into the
 * grid with initializeGrid, and wires the listeners. Each action that changes the list (add, move,
 * delete, load from file) rebuilds the string with assembleServersAndPorts and hands it back to
 * the owner. The grid view subclass keeps the move, delete and Test buttons in step with the
 * selected row through state flags that the tool-button commands read. User edits are reported
 * through setModified, which m_isInitializing and m_configFileLoading hold back while code is
 * setting values.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import pvcs.gui.FileBrowser;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.grid.GridDimensions;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.SimpleGridUnsorted;
import pvcs.util.IniFile;
import pvcs.util.MixedFilePath;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

public class ConfigureProjectLdapServers extends PvcsPanel
{
    /**
     * Backing data for the server list, created in jbInit: column NAME_COLUMN holds the server
     * name and PORT_COLUMN its port, both as strings, in the order the owner's string lists them.
     */
    protected SimpleGridUnsorted m_serversGrid = null;
    /**
     * Built during field initialization with a back reference to this panel, so its onSelectChange
     * can write the move, delete and Test state below.
     */
    protected ServersListGridSelectView  m_serversGridView = new ServersListGridSelectView(this);
    protected ILayoutContainer           m_serversListContainer = new ILayoutContainer();

    protected PvcsGroupBox               m_newServerGB = new PvcsGroupBox();

    protected Label                      m_serverLabel = new Label();
    protected TextField                  m_serverEdit = new TextField();

    protected Label                      m_portLabel = new Label();
    protected TextField                  m_portEdit = new TextField();
    protected Button                     m_addButton = new Button();

    protected Label                      m_serverConfigFileLabel = new Label();
    protected TextField                  m_serverConfigFileEdit = new TextField();
    protected Button                     m_serverConfigFileBrowseButton = new Button();

    protected ToolButton                 m_moveServerUpButton;
    protected ToolButton                 m_moveServerDownButton;
    protected ToolButton                 m_deleteServerButton;
    protected Button                     m_testServerButton = new Button();

    protected Command m_moveServerUpCommand;
    protected Command m_moveServerDownCommand;
    protected Command m_deleteServerCommand;

    /**
     * Read by the isEnabled of the matching Command built in jbInit; whoever changes one of these
     * three flags calls checkState on the button afterwards so the button picks up the new value.
     */
    protected boolean m_moveServerUpState;
    protected boolean m_moveServerDownState;
    protected boolean m_deleteServerState;

    /**
     * True while jbInit runs and while the overwrite prompt of the browse button is open; the text
     * listeners skip setModified while it is set.
     */
    protected boolean                    m_isInitializing = true;

    /**
     * Set until the first text event of the config file field, which comes from the owner loading
     * the stored path into it, so that loading is not counted as a user edit.
     */
    protected boolean                    m_configFileLoading = true;

    /**
     * Gap in pixels used for the GridBagLayout insets; some gaps use twice this value.
     */
    protected static final int SPACING = 4;
    protected static final int NAME_COLUMN = 0;
    protected static final int PORT_COLUMN = 1;

    protected static final Bitmap m_upArrowBitmap = ImageCache.getBitmap("up_arrow.gif");
    protected static final Bitmap m_upArrowBitmap_d = ImageCache.getBitmap("up_arrow_d.gif");
    protected static final Bitmap m_downArrowBitmap = ImageCache.getBitmap("down_arrow.gif");
    protected static final Bitmap m_downArrowBitmap_d = ImageCache.getBitmap("down_arrow_d.gif");
    protected static final Bitmap m_deleteBitmap = ImageCache.getBitmap("delete.gif");
    protected static final Bitmap m_deleteBitmap_d = ImageCache.getBitmap("delete_d.gif");
    protected static final String MOVE_SERVER_UP_TOOLTIP = I18n.getStr(ConfigureProjectLoginSources.class.getName(), "MOVE_SERVER_UP_TOOLTIP", "Move server up");
    protected static final String MOVE_SERVER_DOWN_TOOLTIP = I18n.getStr(ConfigureProjectLoginSources.class.getName(), "MOVE_SERVER_DOWN_TOOLTIP", "Move server down");
    protected static final String DELETE_SERVER_TOOLTIP = I18n.getStr(ConfigureProjectLoginSources.class.getName(), "DELETE_SERVER_TOOLTIP", "Delete server");

    /**
     * Our layout.
     */
    protected GridBagLayout m_layout = new GridBagLayout();

    /**
     * Localization assistant.
     */
    protected I18nBorland m_i18n = new I18nBorland(this);

    /**
     * Stays null when the no-argument constructor is used; isReadOnly, isDisallowed and
     * setModified test for null before using it.
     */
    private VmGuiConfigureProjectDialog m_dialogOwner = null;

    public ConfigureProjectLdapServers()
    {
        super();

        try
        {
            // Any exception from building the panel is printed and swallowed, so the panel can be
            // left only partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ConfigureProjectLdapServers(VmGuiConfigureProjectDialog owner)
    {
        super(owner);

        m_dialogOwner = owner;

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
        // The base size of 350 by 280 is handed to the localization helper, which returns the size
        // the panel asks for.
        return m_i18n.getPreferredSize(350, 280);
    }

    public Dimension getMinimumSize()
    {
        // Equal to the preferred size, so a layout manager that honours minimum sizes won't shrink
        // the panel below it.
        return getPreferredSize();
    }

    public void jbInit() throws Exception
    {
        setSize(getPreferredSize());
        setBackground(SystemColor.control);

        setLayout(m_layout);

        GridDimensions dims = m_serversGridView.getDimensions();
        // The name column gets a fixed width of 150 and the port column takes up whatever width is
        // left.
        dims.setWidth(NAME_COLUMN, 150);
        dims.setElasticColumn(PORT_COLUMN);

        // We need to adjust this GridSelectView's default column label height
        // to accommodate its font.
        Font f = m_serversGridView.getAppearance().getFont();
        FontMetrics fmetrics = m_serversGridView.getFontMetrics(f);
        // Label row height is the font's ascent plus descent plus 4; for example, an ascent of 11
        // and a descent of 3 give a height of 18.
        int twipsHeight = fmetrics.getAscent() + fmetrics.getDescent() + 4;
        m_serversGridView.setColumnLabelsHeight(twipsHeight);

        m_serversGrid = new SimpleGridUnsorted();
        m_serversGridView.setGrid(m_serversGrid);

        // Fills the grid from the owner's stored string and at once writes the grid's own
        // rendering back, so from here on the owner holds the same form that later edits produce.
        String serversAndPorts = m_dialogOwner.getLDAPServersAndPorts();
        initializeGrid(serversAndPorts);
        m_dialogOwner.setLDAPServersAndPorts(assembleServersAndPorts());

        ILayout layout = new ILayout(m_serversListContainer,
            new Dimension(280, 110));
        layout.setFrameWidth(2);
        layout.setColumnWidth(0, 100, ILayout.PERCENT);
        layout.add(0, 0, 100, ILayout.PERCENT, m_serversGridView, IndiusBorder.loweredFrame());
        // The list occupies column 0, rows 0 to 3, beside the four buttons stacked in column 1;
        // the new-server box, the file label and the file field follow in rows 4, 5 and 6.
        this.add(m_serversListContainer, new GridBagConstraints2(0, 0, 1, 4, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, SPACING * 2, 0), 0, 0));

        // The three tool-button commands differ only in the handler they run and the state flag
        // their isEnabled returns.
        m_moveServerUpCommand = new Command()
        {
            protected boolean m_enabledState = true;

            public void perform(int n)
            {
                moveServerUpClicked();
            }

            public boolean matches(String cmd)
            {
                return true;
            }

            public boolean isEnabled()
            {
                return m_moveServerUpState;
            }

            public boolean isSelected()
            {
                return true;
            }
        };
        // Each ToolButton gets two bitmaps, the command it runs and its tooltip.
        m_moveServerUpButton = new ToolButton(m_upArrowBitmap, m_upArrowBitmap_d, m_moveServerUpCommand, MOVE_SERVER_UP_TOOLTIP, true);

        m_moveServerDownCommand = new Command()
        {
            protected boolean m_enabledState = true;

            public void perform(int n)
            {
                moveServerDownClicked();
            }

            public boolean matches(String cmd)
            {
                return true;
            }

            public boolean isEnabled()
            {
                return m_moveServerDownState;
            }

            public boolean isSelected()
            {
                return true;
            }
        };
        m_moveServerDownButton = new ToolButton(m_downArrowBitmap, m_downArrowBitmap_d, m_moveServerDownCommand, MOVE_SERVER_DOWN_TOOLTIP, true);

        m_deleteServerCommand = new Command()
        {
            protected boolean m_enabledState = true;

            public void perform(int n)
            {
                deleteServerClicked();
            }

            public boolean matches(String cmd)
            {
                return true;
            }

            public boolean isEnabled()
            {
                return m_deleteServerState;
            }

            public boolean isSelected()
            {
                return true;
            }
        };
        m_deleteServerButton = new ToolButton(m_deleteBitmap, m_deleteBitmap_d, m_deleteServerCommand, DELETE_SERVER_TOOLTIP, true);
        m_moveServerUpButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
        m_moveServerDownButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
        m_deleteServerButton.setRollover(PvcsPushButton.ROLLOVER_NONE);

        // Registers the three image-only buttons with the shared tooltip manager so their tooltip
        // strings are shown.
        IndiusToolTipManager tipManager = IndiusToolTipManager.sharedInstance();
        tipManager.add(m_moveServerUpButton);
        tipManager.add(m_moveServerDownButton);
        tipManager.add(m_deleteServerButton);

        m_moveServerUpButton.setName("LDAP_MOVE_SERVER_UP");
        this.add(m_moveServerUpButton, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, SPACING, SPACING, 0), 0, 0));

        m_moveServerDownButton.setName("LDAP_MOVE_SERVER_DOWN");
        this.add(m_moveServerDownButton, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, SPACING, SPACING, 0), 0, 0));

        m_deleteServerButton.setName("LDAP_DELETE_SERVER");
        this.add(m_deleteServerButton, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, SPACING, SPACING, 0), 0, 0));

        m_testServerButton.setName("LDAP_TEST");
        m_testServerButton.setLabel(m_i18n.getString("LDAP_TEST", "Test"));
        this.add(m_testServerButton, new GridBagConstraints2(1, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, SPACING, SPACING, 0), 0, 0));
        m_testServerButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Sends the selected row as "name" or "name:port" to the owner's connection test;
                // the button is enabled only while onSelectChange sees a selected row.
                m_dialogOwner.onTestConnection(getServerAndPortFromRow(m_serversGridView.getSelectedRow()));
            }
        });

        // Nothing is selected yet, so all three tool buttons and Test start disabled;
        // onSelectChange turns them on once a row is picked.
        m_moveServerUpState = false;
        m_moveServerUpButton.checkState();
        m_moveServerDownState = false;
        m_moveServerDownButton.checkState();
        m_deleteServerState = false;
        m_deleteServerButton.checkState();
        m_testServerButton.setEnabled(false);

        m_newServerGB.setName("LOGIN_SOURCE_DETAIL_GB");
        // Shares the panel's GridBagLayout instance; GridBagLayout keeps constraints per
        // component, so the group box's children are laid out by their own constraints.
        m_newServerGB.setLayout(m_layout);
        m_newServerGB.setTitle(m_i18n.getString("LDAP_NEW_SERVER", "New LDAP server"));

        m_serverLabel.setName("LDAP_SERVER_LABEL");
        m_serverLabel.setText(m_i18n.getString("LDAP_SERVER", "Name:"));
        m_newServerGB.add(m_serverLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(SPACING, SPACING, 0, 0), 0, 0));

        m_serverEdit.setName("LDAP_SERVER_EDIT");
        // The name field spans columns 1 and 2; the port field sits below it in column 1, and the
        // Add button fills column 2 of that row.
        m_newServerGB.add(m_serverEdit, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(SPACING, SPACING, SPACING, SPACING), 0, 0));
        m_serverEdit.addTextListener(new TextListener()
        {
            public void textValueChanged(TextEvent e)
            {
                // Typing in either field marks the dialog modified, except while jbInit or the
                // overwrite prompt is running; the Add button state is refreshed in both cases.
                if (!m_isInitializing)
                    setModified(true);
                setAddButtonState();
            }
        });

        m_portLabel.setName("LDAP_PORT_LABEL");
        m_portLabel.setText(m_i18n.getString("LDAP_PORT", "Port:"));
        m_newServerGB.add(m_portLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(SPACING, SPACING, 0, 0), 0, 0));

        m_portEdit.setName("LDAP_PORT_EDIT");
        m_newServerGB.add(m_portEdit, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(SPACING, SPACING, SPACING, SPACING), 0, 0));
        m_portEdit.addTextListener(new TextListener()
        {
            public void textValueChanged(TextEvent e)
            {
                if (!m_isInitializing)
                    setModified(true);
                setAddButtonState();
            }
        });
        m_portEdit.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
                char ch = e.getKeyChar();
                // Typed characters other than digits and backspace are consumed so they do not
                // reach the port field.
                if (!Character.isDigit(ch) && ch != KeyEvent.VK_BACK_SPACE)
                {
                    e.consume();    // swallow
                }
                setAddButtonState();
            }

            public void keyPressed(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
            }
        });

        m_addButton.setName("LDAP_ADD");
        m_addButton.setLabel(m_i18n.getString("LDAP_ADD", "    Add    "));
        // Add starts disabled because both fields start empty.
        setAddButtonState();

        m_newServerGB.add(m_addButton, new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(SPACING, SPACING, SPACING, SPACING), 0, 0));
        m_addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               // setAddButtonState only checks for non-empty untrimmed text, so a blank-looking
               // entry can still enable Add; this handler trims and checks again.
               String serverName = m_serverEdit.getText().trim();
               if (serverName.length() == 0)
               {
                   MsgDialog.showMessage(I18n.getStr(this, "LDAP_NEW_SERVER_TITLE", "Add an LDAP Server"),
                                         I18n.getStr(this, "LDAP_NEW_SERVER_BLANK_NAME_WARNING_MESSAGE", "You must supply the name of the LDAP server you want to add."),
                                         MsgDialog.OK);
                   return;
               }
               // Entries in the servers string are separated by spaces, so a space inside a name
               // would split it into two entries the next time the string is parsed.
               if (serverName.indexOf(' ') != -1)
               {
                   MsgDialog.showMessage(I18n.getStr(this, "LDAP_NEW_SERVER_TITLE", "Add an LDAP Server"),
                                         I18n.getStr(this, "LDAP_NEW_SERVER_NAME_SPACE_WARNING_MESSAGE", "Spaces are not allowed in the LDAP server name."),
                                         MsgDialog.OK);
                   return;
               }
               String portNumber = m_portEdit.getText().trim();
               if (portNumber.length() == 0)
               {
                   MsgDialog.showMessage(I18n.getStr(this, "LDAP_NEW_SERVER_TITLE", "Add an LDAP Server"),
                                         I18n.getStr(this, "LDAP_NEW_PORT_NUMBER_WARNING_MESSAGE", "You must supply a non-blank port number for the LDAP server you want to add."),
                                         MsgDialog.OK);
                   return;
               }

               // New servers are appended after the last row; a grid holding only the blank row
               // that initializeGrid writes for an empty string is meant to have that row reused
               // instead.
               int nextRow = m_serversGrid.getRows();
               if (nextRow == 1)
               {
                 if ((String) m_serversGrid.getValue(0, NAME_COLUMN) == "")
                   nextRow = 0;
               }
               m_serversGrid.setValue(nextRow, NAME_COLUMN, serverName);
               m_serversGrid.setValue(nextRow, PORT_COLUMN, portNumber);
               m_serverEdit.setText("");
               m_portEdit.setText("");

               String serversAndPorts = assembleServersAndPorts();
               // Pushes the new list to the owner so its string matches the grid after every add.
               m_dialogOwner.setLDAPServersAndPorts(serversAndPorts);
            }
        });

        this.add(m_newServerGB, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, SPACING * 2, 0), 0, 0));

        m_serverConfigFileLabel.setName("LDAP_SERVER_CONFIG_FILE_LABEL");
        m_serverConfigFileLabel.setText(m_i18n.getString("LDAP_SERVER_CONFIG_FILE_LABEL", "Store server configuration info in a file named:"));
        this.add(m_serverConfigFileLabel, new GridBagConstraints2(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(SPACING, SPACING, 0, 0), 0, 0));

        m_serverConfigFileEdit.setName("LDAP_SERVER_CONFIG_FILE_EDIT");
        this.add(m_serverConfigFileEdit, new GridBagConstraints2(0, 6, 1, 1, 1.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(SPACING, SPACING, SPACING, 0), 0, 0));
        m_serverConfigFileEdit.addTextListener(new TextListener()
        {
            // The first text event after construction, from loading the initial value, and events
            // that arrive while m_isInitializing is raised are not counted as user edits. jbInit
            // clears m_isInitializing once the panel is built; the name and port listeners depend
            // on it.
            public void textValueChanged(TextEvent e)
            {
                // A config file edit counts as a modification only when neither flag is set; the
                // loading flag is cleared on the first event whatever its outcome.
                if (!m_isInitializing && !m_configFileLoading)
                    setModified(true);
                m_configFileLoading = false;
            }
        });

        m_serverConfigFileBrowseButton.setName("LDAP_SERVER_CONFIG_FILE_BROWSE_BUTTON");
        m_serverConfigFileBrowseButton.setLabel(m_i18n.getString("LDAP_SERVER_CONFIG_FILE_BROWSE_BUTTON", " ... "));
        this.add(m_serverConfigFileBrowseButton, new GridBagConstraints2(1, 6, 1, 1, 1.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, SPACING, SPACING, 0), 0, 0));
        m_serverConfigFileBrowseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String serverConfigPath = m_serverConfigFileEdit.getText().trim();
                // The current field text, trimmed, is split into a parent directory and a leaf
                // name that seed the file browser.
                String initialDirectory = (serverConfigPath == null) ? null : MixedFilePath.getParent(serverConfigPath);
                String initialFilename = (serverConfigPath == null) ? null : MixedFilePath.getLeaf(serverConfigPath);
                String iniFilePath = FileBrowser.fullPathBrowse(
                    I18n.getStr(this, "SELECT_SERVER_CONFIG_FILE", "Select Server Configuration File"),
                    initialDirectory, initialFilename, null, m_serverConfigFileEdit, null, false, true);
                // A null path means the browse produced no file, and nothing changes.
                if (iniFilePath != null)
                {
                    IniFile iniFile = new IniFile(iniFilePath);
                    Enumeration sections = iniFile.getSections();
                    while (sections.hasMoreElements())
                    {
                        IniFile.Section section = (IniFile.Section) sections.nextElement();
                        String sectionName = section.getName();
                        // Only a section named exactly "LDAP" triggers the prompt; a file without
                        // one is left alone here.
                        if (sectionName.equals("LDAP"))
                        {
                            String dialogTitle = I18n.getStr(this, "LDAP_INI_SECTION_EXISTS_TITLE", "Overwrite Existing Settings?");
                            String dialogMessage = I18n.getStr(this, "LDAP_INI_SECTION_EXISTS_MESSAGE", "An LDAP section already exists in the specified file.  Loading this information may overwrite current configuration values.  Do you wish to load these settings?");
                            // Raised only while the modal prompt is open, so text events delivered
                            // in that time are not taken as user edits.
                            m_isInitializing = true;
                            int result = MsgDialog.showMessage(dialogTitle, dialogMessage, MsgDialog.YES_NO_CANCEL);
                            m_isInitializing = false;
                            switch (result)
                            {
                                // Yes stores the path, has the owner load the file's LDAP
                                // settings, then rebuilds the grid from the owner's new string and
                                // records the file as the info file.
                                case MsgDialog.BTN_YES:
                                    m_serverConfigFileEdit.setText(iniFilePath);
                                    m_dialogOwner.LoadLDAPInfo(iniFilePath, true);
                                    String serversAndPorts = m_dialogOwner.getLDAPServersAndPorts();
                                    // initializeGrid writes rows from index 0 but never removes
                                    // rows, so the old rows must be deleted first or leftovers
                                    // would stay below the loaded list.
                                    while (m_serversGrid.getRows() > 0)
                                        m_serversGrid.deleteRow(0);
                                    initializeGrid(serversAndPorts);
                                    // Tells the view the whole grid changed so it repaints after
                                    // the rows were replaced.
                                    m_serversGridView.totallyChanged();
                                    m_dialogOwner.setLdapInfoFile(iniFilePath);
                                    break;
                                // No keeps the chosen path in the field but loads nothing from it;
                                // Cancel and any other answer change nothing.
                                case MsgDialog.BTN_NO:
                                    m_serverConfigFileEdit.setText(iniFilePath);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        // Each field is disabled separately when its own setting is disallowed; every one of them
        // is disabled when the project can't be written.
        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPHOST))
        {
            m_serverLabel.setEnabled(false);
            m_serverEdit.setEditable(false);
            m_serverEdit.setEnabled(false);
        }
        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPPORT))
        {
            m_portLabel.setEnabled(false);
            m_portEdit.setEditable(false);
            m_portEdit.setEnabled(false);
        }
        if (isReadOnly() || isDisallowed(ConfigItemType.LDAPINFOFILE))
        {
            m_serverConfigFileLabel.setEnabled(false);
            m_serverConfigFileEdit.setEditable(false);
            m_serverConfigFileEdit.setEnabled(false);
            m_serverConfigFileBrowseButton.setEnabled(false);
        }
        if (isReadOnly())
        {
            m_testServerButton.setEnabled(false);
        }
        // From here on, text changes in the name, port and config file fields count as user edits.
        m_isInitializing = false;
    }

    /**
     * Parses a string such as "ldap1:389 ldap2:636" into rows 0 and 1 of the grid and returns 2,
     * the count of space-separated tokens. An empty or blank string writes a single row with an
     * empty name and port and returns 1. Rows are written from index 0 without removing existing
     * ones, so callers clear the grid first when replacing its contents.
     */
    public int initializeGrid(String serversAndPorts)
    {
        serversAndPorts = serversAndPorts.trim();
        int currRow = 0;
        int rowCount = 0;

        if (serversAndPorts.length() != 0)
        {
          StringTokenizer tokenizer1 = new StringTokenizer(serversAndPorts, " "); // tokenize servers
          rowCount = tokenizer1.countTokens();

          while (tokenizer1.hasMoreElements())
          {
            StringTokenizer tokenizer2 = new StringTokenizer((String) tokenizer1.nextElement(), ":"); // tokenize servernames and ports
            // A token with no ":" writes its name into the current row with an empty port, and
            // the row index advances for every entry that has a name.
            if (tokenizer2.hasMoreElements())
            {
              m_serversGrid.setValue(currRow, NAME_COLUMN, (String) tokenizer2.nextElement());
              m_serversGrid.setValue(currRow++, PORT_COLUMN, tokenizer2.hasMoreElements() ? (String) tokenizer2.nextElement() : "");
            }
          }
        }
        else
        {
          m_serversGrid.setValue(currRow, NAME_COLUMN, "");
          m_serversGrid.setValue(currRow, PORT_COLUMN, "");
          rowCount = 1;
        }

        // Column labels and expandable columns are set on every call, including after a reload
        // from file.
        m_serversGrid.setColumnLabel(NAME_COLUMN, I18n.getStr(this, "CONFIGURE_LDAP_SERVER_NAME", "server name"));
        m_serversGrid.setColumnLabel(PORT_COLUMN, I18n.getStr(this, "CONFIGURE_LDAP_PORT_NAME", "port name"));

        m_serversGridView.setExpandableColumn(NAME_COLUMN);
        m_serversGridView.setExpandableColumn(PORT_COLUMN);

        return rowCount;
    }

    /**
     * Builds the inverse of initializeGrid: each row becomes its name, followed by ":" and the
     * port when a port is present, and entries are joined with single spaces and no trailing
     * space. For example, rows ("ldap1","389") and ("ldap2","636") give "ldap1:389 ldap2:636".
     */
    private String assembleServersAndPorts()
    {
      int n = m_serversGrid.getRows();
      String servers = new String();
      String serverName, port;

      for (int i = 0; i < n; i++)
      {
        serverName = (String)m_serversGrid.getValue(i, NAME_COLUMN);
        servers = servers.concat(serverName);
        port = (String)m_serversGrid.getValue(i, PORT_COLUMN);

        if ( (port != "") && (port != null))
          servers = servers.concat(":").concat(port);

        if ( i < (n-1) )
          servers = servers.concat(" ");
      }

      return servers;
    }

    /**
     * Gives the same "name" or "name:port" form as one entry of assembleServersAndPorts, for the
     * row passed in.
     */
    public String getServerAndPortFromRow(int row)
    {
      String serverAndPort = new String();
      String serverName = (String)m_serversGrid.getValue(row, NAME_COLUMN);
      String port = (String)m_serversGrid.getValue(row, PORT_COLUMN);

      serverAndPort = serverName;
      if (port != "")
        serverAndPort = serverAndPort.concat(":").concat(port);

      return serverAndPort;
    }

    /**
     * Swaps the selected row with the one above and moves the selection with it; for example, rows
     * a, b, c with row 2 selected become a, c, b with row 1 selected.
     */
    public void moveServerUpClicked()
    {
      int row = m_serversGridView.getSelectedRow();
      // A value below 1 covers both the first row and no selection (-1).
      if (row < 1) // first row
      {
        MsgDialog.showMessage(I18n.getStr(this, "LDAP_MOVE_SERVER_UP_TITLE", "Move Server Up"),
                              I18n.getStr(this, "LDAP_MOVE_SERVER_UP_WARNING_MESSAGE", "You cannot move the first row up."),
                              MsgDialog.OK);
        return;
      }

      String serverNameToMove = (String)m_serversGrid.getValue(row - 1, NAME_COLUMN); // save
      String portToMove = (String)m_serversGrid.getValue(row - 1, PORT_COLUMN);

      m_serversGrid.setValue(row - 1, NAME_COLUMN, (String)m_serversGrid.getValue(row, NAME_COLUMN));
      m_serversGrid.setValue(row - 1, PORT_COLUMN, (String)m_serversGrid.getValue(row, PORT_COLUMN));
      m_serversGrid.setValue(row, NAME_COLUMN, serverNameToMove);
      m_serversGrid.setValue(row, PORT_COLUMN, portToMove);

      m_serversGridView.select(row - 1);
      // The owner's string is rebuilt after the swap so it keeps the new order.
      m_dialogOwner.setLDAPServersAndPorts(assembleServersAndPorts());
      setModified(true);
    }

    /**
     * Swaps the selected row with the one below and moves the selection down with it.
     * onSelectChange disables this button when no row is selected, and the check below handles the
     * last row.
     */
    public void moveServerDownClicked()
    {
      int row = m_serversGridView.getSelectedRow();
      if (row == m_serversGrid.getRows() - 1) // last row
      {
        MsgDialog.showMessage(I18n.getStr(this, "LDAP_MOVE_SERVER_DOWN_TITLE", "Move Server Down"),
                              I18n.getStr(this, "LDAP_MOVE_SERVER_DOWN_WARNING_MESSAGE", "You cannot move the last row down."),
                              MsgDialog.OK);
        return;
      }

      String serverNameToMove = (String)m_serversGrid.getValue(row + 1, NAME_COLUMN); // save
      String portToMove = (String)m_serversGrid.getValue(row + 1, PORT_COLUMN);

      m_serversGrid.setValue(row + 1, NAME_COLUMN, (String)m_serversGrid.getValue(row, NAME_COLUMN));
      m_serversGrid.setValue(row + 1, PORT_COLUMN, (String)m_serversGrid.getValue(row, PORT_COLUMN));
      m_serversGrid.setValue(row, NAME_COLUMN, serverNameToMove);
      m_serversGrid.setValue(row, PORT_COLUMN, portToMove);

      m_serversGridView.select(row + 1);
      m_dialogOwner.setLDAPServersAndPorts(assembleServersAndPorts());
      setModified(true);
    }

    /**
     * Removes the selected row, repaints the whole view, and pushes the shorter list to the owner.
     */
    public void deleteServerClicked()
    {
      int row = m_serversGridView.getSelectedRow();
      if (row == -1)
      {
        MsgDialog.showMessage(I18n.getStr(this, "LDAP_DELETE_SERVER_TITLE", "Delete Server"),
                              I18n.getStr(this, "LDAP_DELETE_SERVER_WARNING_MESSAGE", "Please select a row, then hit the Delete Server button again."),
                              MsgDialog.OK);
        return;
      }

      m_serversGrid.deleteRow(row);
      m_serversGridView.totallyChanged();
      m_dialogOwner.setLDAPServersAndPorts(assembleServersAndPorts());
      setModified(true);
    }


    /**
     * Treated as read-only when there is no owner dialog; otherwise it follows whether the owner's
     * project can be written.
     */
    private boolean isReadOnly()
    {
        boolean readOnly = true;
        if (m_dialogOwner != null)
            readOnly = !m_dialogOwner.getConfigureProject().canWrite();
        return readOnly;
    }

    /**
     * Without an owner nothing is disallowed; otherwise the owner decides for the given setting
     * code.
     */
    private boolean isDisallowed(int code)
    {
        boolean result = false;
        if (m_dialogOwner != null)
            result = m_dialogOwner.isDisallowed(code);
        return result;
    }

    private void setModified(boolean modified)
    {
        if (m_dialogOwner != null)
        {
            m_dialogOwner.setModified(modified);
            // Any change also clears the owner's m_connectionOK, so an earlier successful Test no
            // longer counts once the settings change.
            m_dialogOwner.m_connectionOK = false;
        }
    }

    private void setAddButtonState()
    {
        // Add is enabled only when both the name and the port field hold text; the length test is
        // on untrimmed text.
        if (m_portEdit.getText().length() == 0 || m_serverEdit.getText().length() == 0)
            m_addButton.setEnabled(false);
        else
            m_addButton.setEnabled(true);
    }

    public static void main(String[] args)
    {
        ConfigureProjectLdapServers panel = new ConfigureProjectLdapServers();
        Frame frame = new Frame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Grid view whose onSelectChange keeps the panel's move, delete and Test controls in step with
     * the selected row. It writes the state flags and calls checkState on each tool button, and
     * switches Test directly.
     */
    public static class ServersListGridSelectView extends GridSelectView
    {
        private final ConfigureProjectLdapServers configurePanel;

        public ServersListGridSelectView(ConfigureProjectLdapServers configure)
        {
            configurePanel = configure;
        }

        public void onSelectChange()
        {
          int i = getSelectedRow();
          // No selection disables all three tool commands and the Test button.
          if (i < 0) // nothing selected
          {
            configurePanel.m_moveServerUpState = false;
            configurePanel.m_moveServerUpButton.checkState();
            configurePanel.m_moveServerDownState = false;
            configurePanel.m_moveServerDownButton.checkState();
            configurePanel.m_deleteServerState = false;
            configurePanel.m_deleteServerButton.checkState();

            configurePanel.m_testServerButton.setEnabled(false);
          }
          else
          {
            // can't move the first row up
            if (i == 0)
            {
              configurePanel.m_moveServerUpState = false;
              configurePanel.m_moveServerUpButton.checkState();
            }
            else
            {
              configurePanel.m_moveServerUpState = true;
              configurePanel.m_moveServerUpButton.checkState();
            }

            // can't move the last row down
            if (i == configurePanel.m_serversGrid.getRows() - 1)
            {
              configurePanel.m_moveServerDownState = false;
              configurePanel.m_moveServerDownButton.checkState();
            }
            else
            {
              configurePanel.m_moveServerDownState = true;
              configurePanel.m_moveServerDownButton.checkState();
            }

            // Delete and Test are enabled for any selected row, then turned off again below for
            // the case of a blank first row.
            configurePanel.m_deleteServerState = true;
            configurePanel.m_deleteServerButton.checkState();

            configurePanel.m_testServerButton.setEnabled(true);

            // an empty first row can be neither deleted nor tested
            if (i == 0) // first row
            {
              // if the first server entry is blank
              if ((configurePanel.getServerAndPortFromRow(i)) == "")
              {
                configurePanel.m_deleteServerState = false;
                configurePanel.m_deleteServerButton.checkState();

                configurePanel.m_testServerButton.setEnabled(false);
              }
            }
          }
        }
    }
}
