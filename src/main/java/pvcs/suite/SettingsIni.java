/*
 * Reads and writes application settings as text in one section of an ini object, on top of
 * SettingsTable. Construction chooses the ini, reads each field into m_settings by the type of its
 * default, and registers the instance in a shared list. Booleans, integers and strings are stored
 * as their text and string arrays as comma lists, while the three known Vector keys nest lists
 * inside lists to rebuild OpenRootInfo, folder StringArray and FilterMRUInfo entries.
 * mergeSettings writes the save table into the ini, and saveAllSettings or saveSettings pass an
 * ini to the user-io interface's saveIslvIni.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsUserIo;
import pvcs.system.PvcsSystem;
import pvcs.util.DelimitedStringList;
import pvcs.util.IslvIni;
import pvcs.util.SettingField;
import pvcs.util.SettingsTable;
import pvcs.util.SmartCommaSeparatedStringList;
import pvcs.util.SmartDelimitedStringList;
import pvcs.util.StringArray;

public class SettingsIni extends SettingsTable
{
	/**
	 * Tags stored as element 0 of a filter vector; SearchCmdOptions.fromStringVector uses them to
	 * choose the plain or the wildcard parser.
	 */
	public static final String WILDCARD = "WildCard_1";
	public static final String SEARCH = "Search_1";
	public static final String OPENROOTINFO = "Root_1";
	public static final String FILTER = "Filter_1";

	public static final String PVCS_SECTION = "PVCSGUI_6.5";

	/**
	 * MRU_FILTERS, PDBS_OPEN and FOLDERS_OPEN are the only keys readVector and writeVector handle;
	 * other Vector keys read as null.
	 */
	public static final String MRU_FILTERS =
		"vm.filter.mostrecentlyusedfilters";
	public static final String PDBS_OPEN = "pvcs.database.openList";
	public static final String FOLDERS_OPEN = "pvcs.database.openFolder";
	
	public static final String TRUE = "true";
	public static final String FALSE = "false";	

	/**
	 * Shared ini cached by initialize when an instance is built without one; m_islvini is the ini
	 * this instance actually reads and writes.
	 */
	protected static IslvIni c_islvini;
	protected IslvIni m_islvini;

	protected static Vector c_saveSettings = new Vector();
	/**
	 * Table whose entries writeSettings copies into the ini; it is the defaultSettings given to
	 * the constructor.
	 */
	protected SettingsTable m_saveSettings;

	public SettingsIni(SettingField[] fields, SettingsTable defaultSettings)
	{
		this(fields, defaultSettings, null);
	}

	public SettingsIni(
		SettingField[] fields,
		SettingsTable defaultSettings,
		IslvIni islvini)
	{
		// initialize must run first because readSettings reads through m_islvini; m_saveSettings
		// is assigned only after reading, which readSettings does not need.
		initialize(islvini);
		readSettings(fields);
		c_saveSettings.addElement(this);
		m_saveSettings = defaultSettings;
	}

	protected synchronized void initialize(IslvIni islvini)
	{
		// An explicit ini wins, then the cached shared one, and only then the ini fetched from the
		// user-io interface.
		if (islvini != null)
		{
			m_islvini = islvini;
			return;
		}

		if (c_islvini != null)
		{
			m_islvini = c_islvini;
			return;
		}

		PvcsUserIo userIo =
			(PvcsUserIo) PvcsSystem.getSystem().getInterface(PvcsUserIo.class);
		// Caching it lets later instances without their own ini share this one; an ini passed in
		// explicitly is not cached here.
		c_islvini = userIo.getIslvIni();
		m_islvini = c_islvini;
	}

	protected void readSettings(SettingField[] fields)
	{
		for (int i = 0; i < fields.length; i++)
		{
			SettingField f = fields[i];
			String key = f.getKey();
			Object defaultValue = f.getDefault();

			Object value = null;
			
			// The type of each field's default picks the reader, so a field defaulting to
			// Boolean.FALSE is read with readBoolean; defaults of any other type are skipped.
			if (defaultValue instanceof Boolean)
			{
				value = readBoolean(key);
			}
			else if (defaultValue instanceof Integer)
			{
				value = readInteger(key);
			}
			else if (defaultValue instanceof String)
			{
				value = readString(key);
			}
			else if (defaultValue instanceof StringArray)
			{
				value = readStringArray(key);
			}
			else if (defaultValue instanceof Vector)
			{
				value = readVector(key);
			}

			if (value != null)
			{
				m_settings.put(key, value);
			}
		}
	}

	public void mergeSettings(SettingsTable table)
	{
		super.mergeSettings(table);
		// The merged values reach the ini only through this write; passing the ini to saveIslvIni
		// is left to saveAllSettings or saveSettings.
		writeSettings();
	}

	/**
	 * Saves this instance's ini, while the static saveSettings saves the shared one; the two
	 * differ when an ini was passed to the constructor.
	 */
	public void saveAllSettings()
	{
		((PvcsUserIo) PvcsSystem.getSystem().getInterface(PvcsUserIo.class))
				.saveIslvIni(m_islvini);
	}

	public static void saveSettings()
	{
		((PvcsUserIo) PvcsSystem.getSystem().getInterface(PvcsUserIo.class))
				.saveIslvIni(c_islvini);
	}

	protected void writeSettings()
	{
		// Same type dispatch as readSettings, in reverse; values of other types are not written.
		Enumeration e = m_saveSettings.getAllEntries();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			Object value = m_saveSettings.getEntry(key);

			if (value instanceof Boolean)
			{
				writeBoolean(key, (Boolean) value);
			}
			else if (value instanceof Integer)
			{
				writeInteger(key, (Integer) value);
			}
			else if (value instanceof String)
			{
				writeString(key, (String) value);
			}
			else if (value instanceof StringArray)
			{
				writeStringArray(key, (StringArray) value);
			}
			else if (value instanceof Vector)
			{
				writeVector(key, (Vector) value);
			}
		}
	}

	public Boolean readBoolean(String key)
	{
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		// An empty value means unset; otherwise Boolean is true only for "true" in any case, so
		// "TRUE" reads as true and "yes" as false.
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			Boolean b = new Boolean(value);
			return b;
		}
	}

	public Integer readInteger(String key)
	{
		// Going through readString turns an empty value into null; non-numeric text such as "abc"
		// makes the Integer constructor throw NumberFormatException.
		String value = readString(key);
		if (value == null)
		{
			return null;
		}
		else
		{
			Integer i = new Integer(value);
			return i;
		}
	}

	public String readString(String key)
	{
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		// An empty string counts as absent, so this method never returns an empty string.
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			return value;
		}
	}

	public StringArray readStringArray(String key)
	{
		return readListAsStringArray(key);
	}

	public Vector readVector(String key)
	{
		if (key.equals(PDBS_OPEN))
		{
			return readOpenRoots(key);
		}
		if (key.equals(FOLDERS_OPEN))
		{
			return readOpenFolders(key);
		}
		if (key.equals(MRU_FILTERS))
		{
			return readFilterMRUInfos(key);
		}
		return null;
	}

	public void writeBoolean(String key, Boolean b)
	{
		m_islvini.setStringValue(
			PVCS_SECTION,
			key,
			b.booleanValue() ? TRUE : FALSE);
	}

	public void writeInteger(String key, Integer i)
	{
		m_islvini.setStringValue(PVCS_SECTION, key, i.toString());
	}

	public void writeString(String key, String value)
	{
		m_islvini.setStringValue(PVCS_SECTION, key, value);
	}

	public void writeStringArray(String key, StringArray sa)
	{
		Vector v = new Vector(sa.size());
		for (int i = 0; i < sa.size(); i++)
		{
			v.addElement(sa.getString(i));
		}
		DelimitedStringList dsl = new SmartCommaSeparatedStringList(v);
		m_islvini.setStringValue(PVCS_SECTION, key, dsl.toString());
	}

	public void writeVector(String key, Vector v)
	{
		int size = v.size();
		// An empty list is written as a single space: the readers return null only for a
		// zero-length value, so this keeps the key from reading as unset.
		if (size == 0)
		{
			m_islvini.setStringValue(PVCS_SECTION, key, " "); // Not Null
			return;
		}
		Vector vNew = new Vector(size);

		DelimitedStringList dsl = null;
		boolean writeMRU = key.equals(MRU_FILTERS);
		boolean writePDBs = key.equals(PDBS_OPEN);
		boolean writeFolders = key.equals(FOLDERS_OPEN);
		// The empty case above is written even for other keys, but a non-empty vector under any
		// other key writes nothing.
		if (!writeMRU && !writePDBs && !writeFolders)
			return;

		// Inner level: an OpenRootInfo or a folder StringArray becomes a comma list, and an MRU
		// FilterMRUInfo becomes a semicolon list.
		for (int i = 0; i < v.size(); i++)
		{
			if (writePDBs)
			{
				Vector stv = ((OpenRootInfo) v.elementAt(i)).toStringVector();
				dsl = new SmartCommaSeparatedStringList(stv);
			}
			else if (writeFolders)
			{
				dsl =
					new SmartCommaSeparatedStringList((StringArray) v
							.elementAt(i));
			}
			else if (writeMRU)
			{
				Vector stv =
					((FilterMRUInfo) v.elementAt(i)).toStringVector();
				dsl = new SemiColonSeparatedStringList(stv);
			}
			vNew.addElement(dsl.toString());
		}

		DelimitedStringList thisListOfLists;
		// Outer level: MRU entries are joined with ':' because each entry already uses ';', and
		// the other keys join with ';', matching readSuperSuperList and readSuperList.
		if (writeMRU)
			thisListOfLists = new ColonSeparatedStringList(vNew);
		else
			thisListOfLists = new SemiColonSeparatedStringList(vNew);
		
		
		m_islvini.setStringValue(
			PVCS_SECTION,
			key,
			thisListOfLists.toString());
	}

	public Vector readListAsVector(String key)
	{
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			DelimitedStringList dsl =
				new SmartCommaSeparatedStringList(value);
			return dsl.toStringVector();
		}
	}

	public StringArray readListAsStringArray(String key)
	{
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			DelimitedStringList dsl =
				new SmartCommaSeparatedStringList(value);
			return dsl.toStringArray();
		}
	}

	public Vector readSuperList(String key)
	{
		// Splits only the outer ';' level and returns each inner list as its raw string.
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			DelimitedStringList listOfLists =
				new SemiColonSeparatedStringList(value);
			return listOfLists.toStringVector();
		}
	}

	public Vector readSuperSuperList(String key)
	{
		// Splits only the outer ':' level used for MRU filters; each piece is still a ';' list for
		// readFilterMRUInfo.
		String value = m_islvini.getStringValue(PVCS_SECTION, key);
		if (value.length() == 0)
		{
			return null;
		}
		else
		{
			DelimitedStringList listOfListOfLists =
				new ColonSeparatedStringList(value);
			return listOfListOfLists.toStringVector();
		}
	}

	public FilterMRUInfo readFilterMRUInfo(String s)
	{

		DelimitedStringList list = new SemiColonSeparatedStringList(s);
		Vector listV = list.toStringVector();
		return FilterMRUInfo.fromStringVector(listV);

	}

	public Vector readFilterMRUInfos(String key)
	{

		Vector listOfListsOfLists = readSuperSuperList(key);
		if (listOfListsOfLists == null)
		{
			return null;
		}
		Vector v = new Vector(listOfListsOfLists.size());

		for (int i = 0; i < listOfListsOfLists.size(); i++)
		{
			v.addElement(readFilterMRUInfo((String) listOfListsOfLists
					.elementAt(i)));
		}
		return v;
	}

	public OpenRootInfo readOpenRootInfo(String s)
	{

		DelimitedStringList dsl = new SmartCommaSeparatedStringList(s);
		Vector v = dsl.toStringVector();
		if (v == null)
			return null;
		OpenRootInfo ori = OpenRootInfo.fromStringVector(v);
		return ori;

	}

	public Vector readOpenFolders(String key)
	{

		// Each ';' piece is a comma list turned back into a StringArray, mirroring the folder
		// branch of writeVector.
		Vector listOfLists = readSuperList(key);
		if (listOfLists == null)
		{
			return null;
		}
		Vector v = new Vector(listOfLists.size());

		DelimitedStringList dsl;
		for (int i = 0; i < listOfLists.size(); i++)
		{
			dsl =
				new SmartCommaSeparatedStringList((String) listOfLists
						.elementAt(i));
			v.addElement(dsl.toStringArray());
		}
		return v;
	}

	public Vector readOpenRoots(String key)
	{

		Vector listOfLists = readSuperList(key);
		if (listOfLists == null)
		{
			return null;
		}
		Vector v = new Vector(listOfLists.size());

		for (int i = 0; i < listOfLists.size(); i++)
		{
			v.addElement(readOpenRootInfo((String) listOfLists
					.elementAt(i)));
		}
		return v;
	}

	/**
	 * Joins and splits with ':'; as a non-static inner class it is always created from a
	 * SettingsIni instance.
	 */
	class ColonSeparatedStringList extends SmartDelimitedStringList
	{
		public ColonSeparatedStringList(String p_list)
		{
			super(p_list, ":");
		}

		public ColonSeparatedStringList(Vector p_list)
		{
			super(p_list, ":");
		}
	}


	/**
	 * The ';' counterpart, used for the outer level of folders and open roots and for the inner
	 * level of MRU entries.
	 */
	class SemiColonSeparatedStringList extends SmartDelimitedStringList
	{
		public SemiColonSeparatedStringList(String p_list)
		{
			super(p_list, ";");
		}

		public SemiColonSeparatedStringList(Vector p_list)
		{
			super(p_list, ";");
		}
	}
}
