/*
 * Holds the Version Manager user settings as a fixed table of keys with defaults, a live
 * SettingsTable of current values and an ini-backed SettingsIni copy. Construction fills the live
 * table with defaults and then merges in the ini values. save() pushes live values into the ini
 * copy and persist() writes that copy out, so edits reach the ini only if save() runs before
 * persist().
 */
package pvcs.vm;

import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.suite.SettingsIni;
import pvcs.util.IslvIni;
import pvcs.util.SettingField;
import pvcs.util.SettingsTable;
import pvcs.util.WhichOS;
import pvcs.vm.param.VmCmdOptions;

/**
 * Command options holding the Version Manager user settings.
 *
 */

public class VmUserSettingsCmdOptions extends VmCmdOptions
{

    /**
     * The first element loads and caches the class object, and later elements reuse it; the
     * qualified name lets this initializer read cachedClass before its declaration, where it still
     * holds the default null.
     */
    public static final String[] DOUBLECLICK_ACTION_LIST =
    {
        I18n.getStr(VmUserSettingsCmdOptions.cachedClass == null ? (VmUserSettingsCmdOptions.cachedClass = loadClass("pvcs.vm.VmUserSettingsCmdOptions")) : VmUserSettingsCmdOptions.cachedClass, "DOUBLECLICK_ACTION_ASK", "Ask"),
        I18n.getStr(VmUserSettingsCmdOptions.cachedClass == null ? (VmUserSettingsCmdOptions.cachedClass = loadClass("pvcs.vm.VmUserSettingsCmdOptions")) : VmUserSettingsCmdOptions.cachedClass, "DOUBLECLICK_ACTION_EDIT", "Edit File"),
        I18n.getStr(VmUserSettingsCmdOptions.cachedClass == null ? (VmUserSettingsCmdOptions.cachedClass = loadClass("pvcs.vm.VmUserSettingsCmdOptions")) : VmUserSettingsCmdOptions.cachedClass, "DOUBLECLICK_ACTION_VIEW", "View File")
    };

    // Doubleclick args
    public static final String DOUBLECLICK_ACTION_ASK = DOUBLECLICK_ACTION_LIST[0];
    /**
     * Each action constant is the localized label at that index, so reordering
     * DOUBLECLICK_ACTION_LIST changes which text each constant holds; the doubleclick setting's
     * default is the Ask label.
     */
    public static final String DOUBLECLICK_ACTION_EDIT = DOUBLECLICK_ACTION_LIST[1];
    public static final String DOUBLECLICK_ACTION_VIEW = DOUBLECLICK_ACTION_LIST[2];

    // Declare available key/value pairs, their orders and defaults if applicable
    public static final SettingField[] SETTINGS_KEYS_VALUES =
    {
        new SettingField("vm.editor.usewindowsassociations", new Boolean(true)),
        new SettingField("vm.editor.location", (WhichOS.isWindows() ? "" : "xterm -e vi")),
        new SettingField("vm.editor.doubleclick.defaultaction", DOUBLECLICK_ACTION_ASK),
        new SettingField("vm.filter.mostrecentlyusedfilters", new Vector()),
        new SettingField("vm.filter.currentfilter", new Integer(0)),
        new SettingField("vm.filter.recursivefilter", new Boolean(false)),
        new SettingField("vm.filter.filterWarning", new Boolean(true)),
        new SettingField("vm.project.projectArchivesWarning", new Boolean(true)),
        new SettingField("vm.reportoutput.text", new Boolean(false)),
        new SettingField("vm.sort.column", new Integer(0)),
        new SettingField("vm.sort.ascending", new Boolean(true)),
    };

    //  Key names
    public static final String USEWINDOWSASSOCIATIONS = SETTINGS_KEYS_VALUES[0].getKey();
    /**
     * Key constants are read by position, e.g. index 1 gives "vm.editor.location"; inserting a
     * field shifts every later constant.
     */
    public static final String EDITORLOCATION = SETTINGS_KEYS_VALUES[1].getKey();
    public static final String DOUBLECLICK_ACTION = SETTINGS_KEYS_VALUES[2].getKey();
    public static final String MOST_RECENTLY_USED_FILTERS = SETTINGS_KEYS_VALUES[3].getKey();
    public static final String CURRENT_FILTER = SETTINGS_KEYS_VALUES[4].getKey();
    public static final String RECURSIVE_FILTER = SETTINGS_KEYS_VALUES[5].getKey();
    public static final String FILTER_WARNING = SETTINGS_KEYS_VALUES[6].getKey();
    public static final String PROJECT_ARCHIVES_WARNING = SETTINGS_KEYS_VALUES[7].getKey();
    public static final String REPORTOUTPUT_TEXT = SETTINGS_KEYS_VALUES[8].getKey();
    public static final String SORT_COLUMN = SETTINGS_KEYS_VALUES[9].getKey();
    public static final String SORT_ASCENDING = SETTINGS_KEYS_VALUES[10].getKey();

    /**
     * Live current values, filled with defaults and ini values by initSettings.
     */
    protected SettingsTable m_settings = new SettingsTable();

    /**
     * Null until initSettings runs; save() and persist() depend on it.
     */
    protected SettingsIni m_iniSettings;

    // Cached class object used for resource lookups
    static Class cachedClass;

    public VmUserSettingsCmdOptions()
    {
        // A null matchfile is passed on to SettingsIni unchanged.
        this(null);
    }

    public VmUserSettingsCmdOptions(IslvIni matchfile)
    {
        initSettings(matchfile);
    }

    /*
     * Initialize settings to their defaults, then merge in the values from the ini file.
     */
    protected void initSettings(IslvIni matchfile)
    {
        // Defaults go in first so every key has an entry even when the ini lacks it; for example,
        // the editor location defaults to an empty string on Windows and to "xterm -e vi"
        // elsewhere.
        for (int i = 0; i < SETTINGS_KEYS_VALUES.length; i++)
        {
            String key = SETTINGS_KEYS_VALUES[i].getKey();
            m_settings.replaceEntry(key, SETTINGS_KEYS_VALUES[i].getDefault());
        }

        // The ini copy is built from the key table and the defaults-filled live table before its
        // values are merged back over the defaults.
        m_iniSettings = new SettingsIni(SETTINGS_KEYS_VALUES, m_settings, matchfile);
        m_settings.mergeSettings(m_iniSettings);
    }

    /**
     * Merges the current settings into the ini settings.
     */
    public void save()
    {
        // Without this call, persist() writes whatever the ini copy already held.
        m_iniSettings.mergeSettings(m_settings);
    }

    /**
     * Writes all ini settings out.
     */
    public void persist()
    {
        m_iniSettings.saveAllSettings();
    }

    /*
     * Returns the settings table.
     */
    public SettingsTable getSettings()
    {
        return m_settings;
    }

    public String toString()
    {
        String str = "VmUserSettingsCmdOptions (\n";

        // Lists keys in table order and skips null values, e.g. "VmUserSettingsCmdOptions
        // (\nvm.sort.column = 0,\n)".
        for (int i = 0; i < SETTINGS_KEYS_VALUES.length; i++)
        {
            String key = SETTINGS_KEYS_VALUES[i].getKey();
            Object value = m_settings.getEntry(key);

            if (value != null)
            {
                str += key + " = " + value + ",\n";
            }
        }

        return str + ")";
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * static initializers above can call it without a try block.
     */
    static Class loadClass(String name)
{
	Class c;
	try
	{
	  c = Class.forName(name);
	}
	catch (ClassNotFoundException e)
	{
	  throw new NoClassDefFoundError(e.getMessage());
	}
	return c;
}	
}
