package pvcs.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads and writes a Windows style initialization file:
 * <pre>
 * ; comment
 * [Section]
 * key=value
 * </pre>
 * Sections and keys keep the order of the file; a key written later goes to the end of its
 * section and a new section goes to the end of the file. Blank lines and lines starting with
 * ';' or '#' are skipped, and so are lines before the first section. A file that is missing or
 * can't be read gives an empty IniFile; nothing is written until save() is called.
 */
public class IniFile implements Serializable
{
	/** The file that save() writes; IslvIni points it elsewhere when a save fails. */
	String m_filename;
	private final boolean m_ignoreCase;
	private final Vector m_sections = new Vector();
	private final Hashtable m_sectionsByName = new Hashtable();

	/**
	 * A named group of key=value pairs of an IniFile.
	 */
	public static class Section implements Serializable
	{
		private final String m_name;
		private final boolean m_ignoreCase;
		private final Vector m_keys = new Vector();
		private final Hashtable m_values = new Hashtable();

		Section(String name, boolean ignoreCase)
		{
			m_name = name;
			m_ignoreCase = ignoreCase;
		}

		public String getName()
		{
			return m_name;
		}

		/** The keys in file order. */
		public Enumeration getKeys()
		{
			return ((Vector) m_keys.clone()).elements();
		}

		/** The value of key, or null when the section has no such key. */
		public String getString(String key)
		{
			String[] entry = (String[]) m_values.get(lookupName(key, m_ignoreCase));
			return entry == null ? null : entry[1];
		}

		/**
		 * The value of key split on ';' with each element trimmed (see StringArray.decode); an
		 * empty array when the key is missing.
		 */
		public StringArray getStringArray(String key)
		{
			StringArray array = new StringArray();
			array.decode(getString(key));
			return array;
		}

		/** Sets the value of key; a null value removes the key. */
		void setString(String key, String value)
		{
			String lookup = lookupName(key, m_ignoreCase);
			String[] entry = (String[]) m_values.get(lookup);
			if (value == null)
			{
				if (entry != null)
				{
					m_values.remove(lookup);
					m_keys.removeElement(entry[0]);
				}
			}
			else if (entry == null)
			{
				m_values.put(lookup, new String[] { key, value });
				m_keys.addElement(key);
			}
			else
				entry[1] = value;
		}
	}

	/** Reads the named file; section and key names are matched exactly. */
	public IniFile(String filename)
	{
		this(filename, false);
	}

	/**
	 * Reads the named file. With ignoreCase, section and key names are matched regardless of
	 * case, as Windows does for its profile files.
	 */
	public IniFile(String filename, boolean ignoreCase)
	{
		m_filename = filename;
		m_ignoreCase = ignoreCase;
		try
		{
			load(new FileInputStream(filename));
		}
		catch (IOException e)
		{
			// a missing file reads as empty
		}
	}

	/** Reads the named resource through the class loader (the system one if loader is null). */
	public IniFile(ClassLoader loader, String resourceName)
	{
		m_filename = resourceName;
		m_ignoreCase = false;
		InputStream in = (loader != null) ? loader.getResourceAsStream(resourceName)
			: ClassLoader.getSystemResourceAsStream(resourceName);
		if (in != null)
		{
			try
			{
				load(in);
			}
			catch (IOException e)
			{
				// an unreadable resource reads as empty
			}
		}
	}

	private void load(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try
		{
			Section section = null;
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == ';' || line.charAt(0) == '#')
					continue;
				if (line.charAt(0) == '[')
				{
					int end = line.lastIndexOf(']');
					String name = line.substring(1, end > 0 ? end : line.length()).trim();
					section = getOrCreateSection(name);
					continue;
				}
				int equals = line.indexOf('=');
				if (section == null || equals <= 0)
					continue;
				section.setString(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
			}
		}
		finally
		{
			reader.close();
		}
	}

	private static String lookupName(String name, boolean ignoreCase)
	{
		return ignoreCase ? name.toLowerCase() : name;
	}

	private Section getOrCreateSection(String name)
	{
		Section section = getSection(name);
		if (section == null)
		{
			section = new Section(name, m_ignoreCase);
			m_sections.addElement(section);
			m_sectionsByName.put(lookupName(name, m_ignoreCase), section);
		}
		return section;
	}

	/** The sections (IniFile.Section) in file order. */
	public Enumeration getSections()
	{
		return ((Vector) m_sections.clone()).elements();
	}

	/** The named section, or null when the file has none. */
	public Section getSection(String name)
	{
		return (Section) m_sectionsByName.get(lookupName(name, m_ignoreCase));
	}

	/**
	 * Puts a copy of sectionData's keys and values in place of the named section, or adds it at
	 * the end when there is none.
	 */
	public void replaceSection(String name, Section sectionData)
	{
		Section section = new Section(name, m_ignoreCase);
		Enumeration keys = sectionData.getKeys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			section.setString(key, sectionData.getString(key));
		}
		Section old = getSection(name);
		if (old != null)
			m_sections.setElementAt(section, m_sections.indexOf(old));
		else
			m_sections.addElement(section);
		m_sectionsByName.put(lookupName(name, m_ignoreCase), section);
	}

	/** The value of key in section, or the empty string when either is missing. */
	public String getStringValue(String section, String key)
	{
		Section s = getSection(section);
		String value = (s == null) ? null : s.getString(key);
		return value == null ? "" : value;
	}

	/**
	 * Sets the value of key in section, adding the section when needed; a null value removes the
	 * key.
	 */
	public void setStringValue(String section, String key, String value)
	{
		if (value == null && getSection(section) == null)
			return;
		getOrCreateSection(section).setString(key, value);
	}

	/** The value of key in section read as a decimal int; 0 when it is missing or not a number. */
	public int getIntValue(String section, String key)
	{
		try
		{
			return Integer.parseInt(getStringValue(section, key).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public void setIntValue(String section, String key, int value)
	{
		setStringValue(section, key, Integer.toString(value));
	}

	/** Writes the file; a failure is reported on the debug output only. */
	public void save()
	{
		try
		{
			saveWithException();
		}
		catch (IOException e)
		{
			Debug.println("IniFile.save: " + m_filename + ": " + e);
		}
	}

	/** Writes every section and its keys to the file, replacing its contents. */
	public void saveWithException() throws IOException
	{
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_filename)));
		try
		{
			for (int i = 0; i < m_sections.size(); i++)
			{
				Section section = (Section) m_sections.elementAt(i);
				if (i > 0)
					out.newLine();
				out.write("[" + section.getName() + "]");
				out.newLine();
				Enumeration keys = section.getKeys();
				while (keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					out.write(key + "=" + section.getString(key));
					out.newLine();
				}
			}
		}
		finally
		{
			out.close();
		}
	}
}
