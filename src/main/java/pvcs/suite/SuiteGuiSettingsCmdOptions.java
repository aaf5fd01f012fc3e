/*
 * Holds the client settings as key/value pairs: SETTINGS_KEYS_VALUES pairs each key with its
 * default, and the key constants below read their names from that array by position. The
 * constructor runs initSettings, which fills the live table m_settings with the defaults, builds
 * the file-backed SettingsIni from the same key list and table, and then merges the file's values
 * into the live table. Later, save merges the live values back into the SettingsIni copy, and
 * persist writes that copy out. Calling save before persist is what makes persist write the
 * current live values.
 */
package pvcs.suite;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.util.IslvIni;
import pvcs.util.SettingField;
import pvcs.util.SettingsTable;
import pvcs.util.WhichOS;

/**
 * Command options holding the settings of the desktop and web clients that are not specific to
 * Version Manager: window placement, confirmations, which action dialogs are shown, the file
 * cache and the databases open at exit. The values start at their defaults and are then read
 * from the user's ini file.
 */
public class SuiteGuiSettingsCmdOptions extends PvcsCmdOptions
{
    // Declare available key/value pairs, their orders and defaults if applicable
    public static final SettingField[] SETTINGS_KEYS_VALUES =
    {
        new SettingField("pvcs.app.enablelog", new Boolean(false)),
        new SettingField("pvcs.app.window.width", new Integer(640)),
        new SettingField("pvcs.app.window.height", new Integer(480)),
        new SettingField("pvcs.app.window.x", new Integer(0)),
        new SettingField("pvcs.app.window.y", new Integer(0)),
        new SettingField("pvcs.app.splitter.horizontal", new Integer(200)),
        new SettingField("pvcs.app.splitter.vertical", new Integer(200)),
        new SettingField("pvcs.app.showwelcome", new Boolean(true)),
        new SettingField("pvcs.app.showrevisions", new Boolean(false)),
        new SettingField("pvcs.app.showadvancedcopy", new Boolean(false)),
        new SettingField("pvcs.app.includesubprojects", new Boolean(false)),
        new SettingField("pvcs.app.delimiter", new Integer(3)),
        new SettingField("pvcs.confirm.copy", new Boolean(true)),
        new SettingField("pvcs.confirm.move", new Boolean(true)),
        new SettingField("pvcs.confirm.delete", new Boolean(true)),
        new SettingField("pvcs.checkin.deleteworkfile", new Boolean(false)),
        new SettingField("pvcs.checkin.newerthanworkfile", new Boolean(false)),
        new SettingField("pvcs.checkout.readonlyrevision", new Boolean(false)),
        new SettingField("pvcs.checkout.overwriteworkfile", new Integer(0)),
        new SettingField("pvcs.isdifferent.mode", new Integer(1)),
        new SettingField("pvcs.filecache.minsize", new Integer(50)),
        new SettingField("pvcs.filecache.maxpercent", new Integer(0)),
        new SettingField("pvcs.dialogs.results.autodismiss", new Boolean(false)),
        new SettingField("pvcs.dialogs.file.getfile.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.file.checkout.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.file.lock.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.file.unlock.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.file.history.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.file.difference.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.project.getfile.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.project.checkout.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.project.lock.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.project.unlock.display", new Boolean(true)),
        new SettingField("pvcs.dialogs.project.history.display", new Boolean(true)),
        new SettingField(SettingsIni.PDBS_OPEN, new Vector()),
        new SettingField(SettingsIni.FOLDERS_OPEN, new Vector()),
        new SettingField("pvcs.location.browser", ""),
        new SettingField("pvcs.location.acrobat", ""),
        new SettingField("pvcs.editor.location", (WhichOS.isWindows() ? "" : "xterm -e vi")),
        new SettingField("pvcs.editor.usewindowsassociations", new Boolean(true)),
        new SettingField("pvcs.teamtrack.integration", new Boolean(false)),
        new SettingField("pvcs.help.basepath", ""),
        new SettingField("pvcs.help.window.width", new Integer(640)),
        new SettingField("pvcs.help.window.height", new Integer(480)),
        new SettingField("pvcs.help.window.x", new Integer(0)),
        new SettingField("pvcs.help.window.y", new Integer(0)),
        new SettingField("pvcs.fileserver.inipath", ""),
    };

    //  Key names, each by its index above
    public static final String ENABLEAPPLOG = SETTINGS_KEYS_VALUES[0].getKey();
    /**
     * Each constant depends on its entry's position in the array, so any insertion or removal must
     * be matched here. For example, inserting a new entry at index 0 would make DELIMITER, at
     * index 11, name "pvcs.app.includesubprojects" instead of "pvcs.app.delimiter".
     */
    public static final String WINDOW_WIDTH = SETTINGS_KEYS_VALUES[1].getKey();
    public static final String WINDOW_HEIGHT = SETTINGS_KEYS_VALUES[2].getKey();
    public static final String WINDOW_X = SETTINGS_KEYS_VALUES[3].getKey();
    public static final String WINDOW_Y = SETTINGS_KEYS_VALUES[4].getKey();
    public static final String SPLITTER_HORIZONTAL = SETTINGS_KEYS_VALUES[5].getKey();
    public static final String SPLITTER_VERTICAL = SETTINGS_KEYS_VALUES[6].getKey();
    public static final String SHOW_WELCOME = SETTINGS_KEYS_VALUES[7].getKey();
    public static final String SHOWREVISIONS = SETTINGS_KEYS_VALUES[8].getKey();
    public static final String SHOW_ADVANCED_COPY = SETTINGS_KEYS_VALUES[9].getKey();
    public static final String INCLUDE_SUBPROJECTS = SETTINGS_KEYS_VALUES[10].getKey();
    public static final String DELIMITER = SETTINGS_KEYS_VALUES[11].getKey();
    public static final String CONFIRM_COPY = SETTINGS_KEYS_VALUES[12].getKey();
    public static final String CONFIRM_MOVE = SETTINGS_KEYS_VALUES[13].getKey();
    public static final String CONFIRM_DELETE = SETTINGS_KEYS_VALUES[14].getKey();
    public static final String CHECKIN_DELETE_WORKFILE = SETTINGS_KEYS_VALUES[15].getKey();
    public static final String NEWERTHAN_WORKFILE = SETTINGS_KEYS_VALUES[16].getKey();
    public static final String CHECKOUT_READONLY_REVISION = SETTINGS_KEYS_VALUES[17].getKey();
    public static final String CHECKOUT_OVERWRITE_WORKFILE = SETTINGS_KEYS_VALUES[18].getKey();
    public static final String IS_DIFFERENT_MODE = SETTINGS_KEYS_VALUES[19].getKey();
    public static final String MIN_FILE_CACHE_SIZE = SETTINGS_KEYS_VALUES[20].getKey();
    public static final String MAX_FILE_CACHE_PERCENT = SETTINGS_KEYS_VALUES[21].getKey();
    public static final String PVCS_DIALOGS_RESULTS_AUTODISMISS = SETTINGS_KEYS_VALUES[22].getKey();
    public static final String DIALOGS_FILE_GETFILE_DISPLAY = SETTINGS_KEYS_VALUES[23].getKey();
    public static final String DIALOGS_FILE_CHECKOUT_DISPLAY = SETTINGS_KEYS_VALUES[24].getKey();
    public static final String DIALOGS_FILE_LOCK_DISPLAY = SETTINGS_KEYS_VALUES[25].getKey();
    public static final String DIALOGS_FILE_UNLOCK_DISPLAY = SETTINGS_KEYS_VALUES[26].getKey();
    public static final String DIALOGS_FILE_HISTORY_DISPLAY = SETTINGS_KEYS_VALUES[27].getKey();
    public static final String DIALOGS_FILE_DIFFERENCE_DISPLAY = SETTINGS_KEYS_VALUES[28].getKey();
    public static final String DIALOGS_PROJECT_GETFILE_DISPLAY = SETTINGS_KEYS_VALUES[29].getKey();
    public static final String DIALOGS_PROJECT_CHECKOUT_DISPLAY = SETTINGS_KEYS_VALUES[30].getKey();
    public static final String DIALOGS_PROJECT_LOCK_DISPLAY = SETTINGS_KEYS_VALUES[31].getKey();
    public static final String DIALOGS_PROJECT_UNLOCK_DISPLAY = SETTINGS_KEYS_VALUES[32].getKey();
    public static final String DIALOGS_PROJECT_HISTORY_DISPLAY = SETTINGS_KEYS_VALUES[33].getKey();
    /** Vector of OpenRootInfo: the project databases open at exit. */
    public static final String DATABASE_OPENLIST = SETTINGS_KEYS_VALUES[34].getKey();
    /** Vector of StringArray: the tree paths selected at exit. */
    public static final String DATABASE_OPENFOLDER = SETTINGS_KEYS_VALUES[35].getKey();
    public static final String BROWSER_LOCATION = SETTINGS_KEYS_VALUES[36].getKey();
    public static final String ACROBAT_LOCATION = SETTINGS_KEYS_VALUES[37].getKey();
    /**
     * The default editor entry is chosen once, when the class loads: an empty string on Windows
     * and "xterm -e vi" on other systems.
     */
    public static final String EDITOR_LOCATION = SETTINGS_KEYS_VALUES[38].getKey();
    public static final String USE_WINDOWS_ASSOCIATIONS = SETTINGS_KEYS_VALUES[39].getKey();
    public static final String USE_TEAMTRACK_INTEGRATION = SETTINGS_KEYS_VALUES[40].getKey();
    public static final String HELP_BASE_PATH = SETTINGS_KEYS_VALUES[41].getKey();
    public static final String HELP_WINDOW_WIDTH = SETTINGS_KEYS_VALUES[42].getKey();
    public static final String HELP_WINDOW_HEIGHT = SETTINGS_KEYS_VALUES[43].getKey();
    public static final String HELP_WINDOW_X = SETTINGS_KEYS_VALUES[44].getKey();
    public static final String HELP_WINDOW_Y = SETTINGS_KEYS_VALUES[45].getKey();
    /**
     * This is the last entry, so valid indices run from 0 to 46 and the array holds 47 settings.
     */
    public static final String FILE_SERVER_INI_PATH = SETTINGS_KEYS_VALUES[46].getKey();

    /**
     * Holds the live values; m_iniSettings is the file-backed copy merged from and to it.
     */
    protected SettingsTable m_settings = new SettingsTable();

    /**
     * Set by initSettings during construction, and used by save and persist; it is built from the
     * same table object as m_settings.
     */
    protected SettingsIni m_iniSettings;

    public SuiteGuiSettingsCmdOptions()
    {
        // The ini file of the current user, found by SettingsIni.
        this(null);
    }

    /**
     * Because initSettings runs from the constructor, a subclass that overrides it runs before
     * that subclass's own field initializers have run.
     */
    public SuiteGuiSettingsCmdOptions(IslvIni matchfile)
    {
        // When matchfile is null, SettingsIni locates the ini file itself, as the no-argument
        // constructor does.
        initSettings(matchfile);
    }

    /*
     * Initialize settings to their defaults, then merge in the values from the ini file.
     */
    protected void initSettings(IslvIni matchfile)
    {
        // Goes over every declared setting in array order, so every key has a value in the table
        // before the file is consulted.
        for (int i = 0; i < SETTINGS_KEYS_VALUES.length; i++)
        {
            // Boolean, Integer and String defaults are immutable and can be shared as they are;
            // only Vector defaults are mutable, so only they are replaced below.
            Object value = SETTINGS_KEYS_VALUES[i].getDefault();
            // Each options object gets its own lists, so that one client's changes don't show
            // in another's defaults.
            if (value instanceof Vector)
                value = new Vector();
            // Stores the default under its key, overwriting any earlier value, so calling
            // initSettings a second time starts again from the defaults.
            m_settings.replaceEntry(SETTINGS_KEYS_VALUES[i].getKey(), value);
        }

        // This must come after the defaults loop, because SettingsIni is handed the table that the
        // loop has already filled.
        m_iniSettings = new SettingsIni(SETTINGS_KEYS_VALUES, m_settings, matchfile);
        // The merge runs from file to live table, which is the opposite direction to save.
        m_settings.mergeSettings(m_iniSettings);
    }

    /**
     * Merges the current settings into the ini settings.
     */
    public void save()
    {
        // Copies the live values into the file-backed copy only; persist is the step that writes
        // them out.
        m_iniSettings.mergeSettings(m_settings);
    }

    /**
     * Writes all ini settings out.
     */
    public void persist()
    {
        // Writes whatever the ini copy holds, so changes made to m_settings since the last save
        // are left out.
        m_iniSettings.saveAllSettings();
    }

    /*
     * Returns the settings table.
     */
    public SettingsTable getSettings()
    {
        // Returns the live table itself, not a copy, so a caller's changes take effect directly
        // and are picked up by the next save.
        return m_settings;
    }

    public String toString()
    {
        // Builds one "key = value," line per setting, in array order. With the defaults, for
        // example, the output begins with the header line and then "pvcs.app.enablelog = false,",
        // and an empty list prints as "[]".
        String str = "SuiteGuiSettingsCmdOptions (\n";

        // Going through the declared array, not the table, means that entries in the table under
        // undeclared keys never appear in the output.
        for (int i = 0; i < SETTINGS_KEYS_VALUES.length; i++)
        {
            String key = SETTINGS_KEYS_VALUES[i].getKey();
            Object value = m_settings.getEntry(key);

            // Settings whose value is null are left out of the output entirely, rather than
            // printed as "null".
            if (value != null)
            {
                str += key + " = " + value + ",\n";
            }
        }

        // The last entry also ends with ",\n", so the closing parenthesis always stands on a line
        // of its own.
        return str + ")";
    }
}
