/*
 * Finds the settings file (islv.ini on Windows, .islvrc elsewhere), creates it if it is missing
 * and wraps it in an IniFile for reading and writing values. findIni takes the first existing
 * location among a system property, the ISLVINI directory, the user's home, the windir directory
 * and system folders on drives C to F. The typed readers turn stored strings into numbers or
 * booleans, falling back to a default. On a failed save, it switches to the home-directory file.
 */
package pvcs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;

public class IslvIni implements Serializable
{
	//	member data
	protected IniFile m_inifile;

	private static final String	ISLVINI_ENVIRONMENT_VARIABLE	= "ISLVINI";
	private static final String FILE_SEPARATOR_SYSPROPERTY		= "file.separator";
	// system property for specifying the exact path to the islv.ini file
	private static final String	ISLVINI_SYSPROPERTY				= "islv.ini";
	private static final String	ISLVINI_FILENAME				= (WhichOS.isWindows(  ) ? "islv.ini" : ".islvrc");
	/**
	 * Computed once when the class loads, from the user's home directory and the platform
	 * separator.
	 */
	private static final String	ISLVINI_HOME_FILE				=
		System.getProperty("user.home") + System.getProperty(FILE_SEPARATOR_SYSPROPERTY) + ISLVINI_FILENAME;

	private static final String	WINDIR_ENVIRONMENT_VARIABLE		= "windir";
	private static final String	SYS_DIRS[]						= { "windows\\", "win95\\", "winnt35\\", "winnt40\\", "winnt\\", "win98\\" };
	/**
	 * Static, so it is shared by all instances; it is true only while a fallback save is running.
	 */
	private static boolean		retry							= false;
	
	public IslvIni()
	{
		String s = findIni(  );
		File f = new File(s);
		if(!f.exists(  ))
		{
			try
			{
				// Writes a single space so the file exists before IniFile opens it; any
				// IOException is ignored and IniFile still gets the path.
				FileOutputStream fos = new FileOutputStream(s);
				fos.write(' ');
				fos.flush(  );
				fos.close(  );
			}
			catch(IOException e) {}
		}
		m_inifile	= new IniFile(s, true);
	}

	public String getStringValue(String section, String key)
	{
		return  m_inifile.getStringValue(section, key);
	}
	

	public void setStringValue(String section, String key, String value)
	{
		m_inifile.setStringValue(section, key, value);
	}
	
	/**
	 * On IOException, it points the IniFile at the home file, sets retry and calls itself once;
	 * that nested call uses plain save and clears retry. From then on, this instance keeps the
	 * home-file path.
	 */
	public void save()
	{
		if(retry)
		{
			m_inifile.save(  );
			retry = false;
		}
		else
		{
			try
			{
				m_inifile.saveWithException(  );
			}
			catch(IOException ioe)
			{
				m_inifile.m_filename = IslvIni.ISLVINI_HOME_FILE;
				retry = true;
				save(  );
			}
		}
	}
	
	public Enumeration getSections(  )
	{
		return  m_inifile.getSections(  );
	}
	
	public IniFile.Section getSection(String section)
	{
		return  m_inifile.getSection(section);
	}

	public void replaceSection(String section, IniFile.Section section_data)
	{
		if(section_data == null || section == null || section.length(  ) <= 0) return;
		
		m_inifile.replaceSection(section, section_data);
	}
	
	public static String findIni(  )
	{
		// see if the user has set a specific ini in the system properties
		String retStr = System.getProperty( ISLVINI_SYSPROPERTY );
		if( retStr != null )
			return retStr;
		
		File f = new File(NativeEnvironment.getEnvironmentValue(ISLVINI_ENVIRONMENT_VARIABLE) + 
			System.getProperty(FILE_SEPARATOR_SYSPROPERTY) + ISLVINI_FILENAME);

		if(f.exists(  ))
			return f.getAbsolutePath(  );
			
		File g = new File( IslvIni.ISLVINI_HOME_FILE );
		if(g.exists())
			return g.getAbsolutePath();

		File h = new File(NativeEnvironment.getEnvironmentValue(WINDIR_ENVIRONMENT_VARIABLE) + 
			System.getProperty(FILE_SEPARATOR_SYSPROPERTY) + ISLVINI_FILENAME);
		
		if(h.exists(  ))
			return h.getAbsolutePath(  );
		//	And if that fails, look for the ini file in the system directories
		//	of the C: D: E: and F: drives.

		for(int x = 2; x < 6; x++)
		{
			// x runs from 2 to 5, so the letters are 'C' through 'F'; for example, x=2 gives drive
			// "C:\".
			char drive_letter	= (char)( (short)'A' + x);
			String drive		= drive_letter + ":\\";

			File r	= new File(drive);
			if(r != null)
				for(int y = 0; y < SYS_DIRS.length; y++)
				{
					File q = new File(drive + SYS_DIRS[y] + ISLVINI_FILENAME);
					if(q.exists(  ))
						return q.getAbsolutePath(  );
				}
		}

		return "";
	}

	public long readLongParam(String section, String key, long defaultValue)
	{
		String	svalue	= getStringValue(section, key);
		// A missing key becomes "", which fails to parse and so yields defaultValue.
		if(svalue == null) svalue = "";

		long	result;
		try
		{
			result = Long.parseLong(svalue);
		}
		catch(NumberFormatException nfe)
		{
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Parses the value as an int but returns it widened to long.
	 */
	public long readIntParam(String section, String key, int defaultValue)
	{
		String	svalue	= getStringValue(section, key);
		if(svalue == null) svalue = "";

		int	result;
		try
		{
			result = Integer.parseInt(svalue);
		}
		catch(NumberFormatException nfe)
		{
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Matches true/yes and false/no case-insensitively. Any other text is read as an int where
	 * nonzero means true: "2" gives true and "0" gives false. Unparseable text falls back to the
	 * default, passed in as 1 or 0. A missing key returns the default.
	 */
	public boolean readBooleanParam(String section, String key, boolean defaultValue)
	{
		String	svalue		= getStringValue(section, key);
		boolean result	= defaultValue;
		
		if(svalue != null)
		{
			if(svalue.compareToIgnoreCase("true") == 0) result = true;
			else if(svalue.compareToIgnoreCase("false") == 0) result = false;
			else if(svalue.compareToIgnoreCase("yes") == 0) result = true;
			else if(svalue.compareToIgnoreCase("no") == 0) result = false;
			else		
			{
				long numeric_result = readIntParam(section, key, defaultValue? 1: 0);
				result = numeric_result != 0;
			}
		}
		return result;
	}
	
	/**
	 * Prints three keys from one section, overwrites them and saves.
	 */
	public static void main(String[] args)
	{
		IslvIni isi	= new IslvIni(  );
		System.out.println(isi.getStringValue("PVCSGUI_6.0", "HomeDatabasePath"));
		System.out.println(isi.getStringValue("PVCSGUI_6.0", "User"));
		System.out.println(isi.getStringValue("PVCSGUI_6.0", "Pass"));

		
		isi.setStringValue("PVCSGUI_6.0", "HomeDatabasePath", "c:\\this\\is\\a\\test");
		isi.setStringValue("PVCSGUI_6.0", "User", "Alex");
		isi.setStringValue("PVCSGUI_6.0", "Pass", "Example");
		isi.save(  );
	}
}
