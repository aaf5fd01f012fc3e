package pvcs.util;

/**
* WhichOS is a utility class for determining what environment this
* code is running on.
* <p>
* It determines which operating system this code is running on
* out of a set of operating systems we anticipate running
* this code on.  The possible OS's currently are:  Solaris,
* Win32, HP-UX, AIX, Linux.
* <p>
* It also determines whether it is running in an applet.
*/

public class WhichOS
{
	static boolean IS_WINDOWS_2003 = false;
	static boolean IS_WINDOWS_XP = false;
	static boolean IS_WINDOWS_2000 = false;
	static boolean IS_WINDOWS_NT = false;
	static boolean IS_WINDOWS_95 = false;
	static boolean IS_WINDOWS_98 = false;
	static boolean IS_SOLARIS = false;
	static boolean IS_AIX = false;
	static boolean IS_HPUX = false;
	static boolean IS_LINUX = false;
	static boolean IS_APPLET;
	static boolean IS_JRE_PLUGIN;
  static boolean USE_DAEMONS;

	public static final String WINDOWS = "Win32";
	public static final String WINDOWS_2003 = "Windows 2003";
	public static final String WINDOWS_XP = "Windows XP";
	public static final String WINDOWS_2000 = "Windows 2000";
	public static final String WINDOWS_NT = "Windows NT";
	public static final String WINDOWS_95 = "Windows 95";
	public static final String WINDOWS_98 = "Windows 98";
	public static final String HPUX = "HP-UX";
	public static final String SOLARIS = "Solaris";
	public static final String AIX = "AIX";
	public static final String LINUX = "Linux";

	/**
	 * Windows names must match os.name exactly, while the Unix family is matched by upper-cased
	 * prefix, so "Linux" and "LINUX" both set IS_LINUX.
	 */
	static
	{
		// keep a reference to this class in the ReferenceHolder
		ReferenceHolder.add(new WhichOS());
		USE_DAEMONS = false;
		// Assumes os.name is always present; a null here would throw and fail class
		// initialization.
		String osName = System.getProperty("os.name");

		if (osName.equals(WINDOWS_NT))
			IS_WINDOWS_NT = true;
		else if (osName.equals(WINDOWS_95))
			IS_WINDOWS_95 = true;
		else if (osName.equals(WINDOWS_98))
			IS_WINDOWS_98 = true;
		else if (osName.equals(WINDOWS_2000))
			IS_WINDOWS_2000 = true;
		else if (osName.equals(WINDOWS_XP))
			IS_WINDOWS_XP = true;
		else if (osName.equals(WINDOWS_2003))
			IS_WINDOWS_2003 = true;
		else
		{
			// Upper-casing first lets each names* helper compare against a single upper-case
			// prefix.
			String upperName = osName.toUpperCase();
			if (namesAix(upperName))
				IS_AIX = true;
			else if (namesHpux(upperName))
				IS_HPUX = true;
			else if (namesLinux(upperName))
				IS_LINUX = true;
			else if (namesSolaris(upperName))
				IS_SOLARIS = true;
			else
			{
				// An unknown OS leaves every flag false, so isWindows() and isUnix() both return
				// false and genericOsName() falls back to the raw os.name.
				System.out.println("Unknown os = " + osName);
			}
		}

		IS_APPLET = false;
		IS_JRE_PLUGIN = false;
		try
		{
			// A null java.vendor makes startsWith throw, which the outer catch logs, leaving both
			// applet flags false.
			String vendor = System.getProperty("java.vendor");

			if (vendor.startsWith("Netscape"))
				IS_APPLET = (System.getProperty("browser") != null);
			else if (vendor.startsWith("Sun") ||
				vendor.startsWith("IBM") ||
				vendor.startsWith("Hewlett"))
			{
				// Reading java.home is only a probe: a restricted sandbox refuses it, and that
				// refusal alone is taken to mean an applet.
				try
				{
					// throws SecurityException when access is restricted
					System.getProperty("java.home");

					if (System.getProperty("browser") != null)
					{
						// The browser property is read again for each test, so a value that
						// changes between reads can fall through both branches.
						if (System.getProperty("browser").equals("sun.applet.AppletViewer"))
							IS_APPLET = true;
						else if (System.getProperty("browser").equals("sun.plugin"))
						{
							IS_APPLET = true;
							IS_JRE_PLUGIN = true;
						}
					}
					else // no browser property - check java.vendor.applet
					{
						if (System.getProperty("java.vendor.applet") != null)
						{
							// Only the exact string "true" counts; any other value leaves
							// IS_APPLET false.
							IS_APPLET = System.getProperty("java.vendor.applet").equals("true");
						}
						// Without a browser property, a detected applet is assumed to run under
						// the JRE plugin.
						if (IS_APPLET)
							IS_JRE_PLUGIN = true;
					}
				}
				catch (SecurityException se)
				{
					IS_APPLET = true;
				}
			}
			else if (vendor.startsWith("Microsoft"))
			{
				IS_APPLET = (System.getProperty("browser") != null);
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in getting applet properties:\n" + e);
			e.printStackTrace();
		}
	}

	public static boolean isWindows2003()
	{
		return(IS_WINDOWS_2003);
	}

	public static boolean isWindowsXP()
	{
		return(IS_WINDOWS_XP);
	}

	public static boolean isWindows2000()
	{
		return(IS_WINDOWS_2000);
	}

	public static boolean isWindowsNT()
	{
		return(IS_WINDOWS_NT);
	}

	public static boolean isWindows95()
	{
		return(IS_WINDOWS_95);
	}

	public static boolean isWindows98()
	{
		return(IS_WINDOWS_98);
	}

	public static boolean isWindows()
	{
		// True for any of the six recognised Windows names; other Windows releases fall into the
		// unknown case and return false.
		return(IS_WINDOWS_2003 || IS_WINDOWS_XP || IS_WINDOWS_2000 || IS_WINDOWS_NT || IS_WINDOWS_95 || IS_WINDOWS_98);
	}

	public static boolean isSolaris()
	{
		return(IS_SOLARIS);
	}

	public static boolean isAix()
	{
		return(IS_AIX);
	}

	public static boolean isHpux()
	{
		return(IS_HPUX);
	}

	public static boolean isLinux()
	{
		return(IS_LINUX);
	}

	public static boolean useDaemons()
	{
		 return USE_DAEMONS;
	}

	public static void setUseDaemons(boolean newVal)
	{
		 USE_DAEMONS = newVal;
	}

	public static boolean isUnix()
	{
		// Like isWindows(), this covers only the four recognised families.
		return(IS_SOLARIS || IS_AIX || IS_HPUX || IS_LINUX);
	}

	public static boolean isOS(String osName)
	{
		// An exact os.name match wins first; e.g. passing "Windows XP" on that system returns true
		// here.
		if (System.getProperty("os.name").equals(osName))
			return(true);

		// On Windows, only the exact match above can succeed; prefix matching applies to the Unix
		// family alone.
		if (isWindows())
			return(false);

		// A caller's "linux" or "sunos" is upper-cased, so it matches by prefix against the same
		// rules used at startup.
		osName = osName.toUpperCase();
		if (namesAix(osName))
			return IS_AIX;
		if (namesHpux(osName))
			return IS_HPUX;
		if (namesLinux(osName))
			return IS_LINUX;
		if (namesSolaris(osName))
			return IS_SOLARIS;
		return(false);
	}

	/**
	* Returns a string which represents the operating system this code
	* is currently running on.
	* <p>
	* @return the operating system code is running on.
	*/
	public static String genericOsName()
	{
		if (isWindows())
			return(WINDOWS);
		else if (IS_SOLARIS)
			return(SOLARIS);
		else if (IS_HPUX)
			return(HPUX);
		else if (IS_AIX)
			return(AIX);
		else if (IS_LINUX)
			return(LINUX);
		else
			return(System.getProperty("os.name"));
	}

	/**
	* Determines if this code is running in an applet or not.
	* <p>
	* @return true if running in an applet, false otherwise
	*/
	public static boolean isApplet()
	{
		return(IS_APPLET);
	}
	public static boolean isJREPlugin()
	{
		return(IS_JRE_PLUGIN);
	}
	private static boolean namesAix(String osName)
	{
		return osName.startsWith("AIX");
	}
	private static boolean namesHpux(String osName)
	{
		// Any name starting with "HP" counts, not just "HP-UX".
		return osName.startsWith("HP");
	}
	private static boolean namesLinux(String osName)
	{
		return osName.startsWith("Linux".toUpperCase());
	}
	private static boolean namesSolaris(String osName)
	{
		// Both "SOLARIS" and "SUNOS"-style names count as Solaris; the argument must already be
		// upper-cased.
		return osName.startsWith("Solaris".toUpperCase()) || osName.startsWith("SUN");
	}
}
