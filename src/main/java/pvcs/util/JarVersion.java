/*
 * Records name and version pairs, and each constructor call registers the new object with
 * VersionList. initialize walks the class path once, reads the manifest of each .jar entry and
 * creates a JarVersion when both Implementation-Title and Implementation-Version are present.
 * Entries that are not jars, lack a manifest or throw IOException are skipped; main prints every
 * registered version.
 */
package pvcs.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;

public class JarVersion extends PvcsVersion
{

	String m_name = null;
	String m_version = null;

	public JarVersion(String name, String version) {

		m_name		= name;
		m_version	= version;
		VersionList.addVersion( this );
	}


	public String getComponentName() { return m_name; }
	public String getComponentVersion() { return m_version; }

	static boolean m_initialized = false;

	public static void
	initialize() {

		if (m_initialized)
			return;

		// The flag is set before scanning, so later calls return at once even if the scan hit
		// errors.
		m_initialized = true;

		String classpath	= System.getProperty("java.class.path");
		String pathsep		= System.getProperty("path.separator");

		// With path separator ":", the class path "a.jar:classes:b.jar" yields three entries, and
		// only a.jar and b.jar are opened.
		StringTokenizer st	= new StringTokenizer(classpath, pathsep, false);

		while (st.hasMoreTokens()) {

			String element = st.nextToken();

			if (! element.endsWith(".jar"))
				continue;

			try {

				JarFile jar		= new JarFile(element);
				Manifest man	= jar.getManifest();

				if (man == null)
					continue;

				Attributes attr = man.getMainAttributes();

				String version	= attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				String tag		= attr.getValue(Attributes.Name.IMPLEMENTATION_TITLE);

				if ((version != null) && (tag != null))
					new JarVersion(tag, version);

			} catch (IOException e) { }
		}
	}


	public static void
	main(String argv[]) {

		initialize();

		Enumeration en = VersionList.getVersions();

		while (en.hasMoreElements())  {

			PvcsVersion version =
				(PvcsVersion) en.nextElement();

			System.out.println("  " + version.getComponentName() +
				"  " + version.getComponentVersion());
		}
	}
}
