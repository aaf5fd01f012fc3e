package pvcs.vm.servlet;

import java.io.FileReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import pvcs.util.StringArray;

/**
 * Resolves the servlet descriptor schemas to files under the doc base, so parsing need not fetch
 * them over the network; returning null leaves the parser to resolve the systemId itself.
 */
public class VmEntityResolver implements EntityResolver
{

	private String m_DocBase = null;
	private FileReader m_fr = null;

	VmEntityResolver(String docBase)
	{
		m_DocBase = docBase;
	}


	public InputSource resolveEntity (String publicId, String systemId)
	{
		final String DTD_PREFIX = "http://java.sun.com/j2ee/dtds/";
		final String XSD_PREFIX = "http://java.sun.com/xml/ns/j2ee/";

		String docBase = null;

		docBase = m_DocBase;

		StringArray systemArray = new StringArray ();

		try
		{
			// these all have to be relative file paths based on the current docBase
			systemArray.addElement ("");
			systemArray.addElement ("web-app_2_4.xsd");
			// The '?' stands for the version separator and is replaced by '.' or '_' below, so
			// both spellings of a name match.
			systemArray.addElement ("web-app_2?2.dtd");
			systemArray.addElement ("web-app_2?3.dtd");

			// The empty first entry matches any systemId under the prefix and loads the file named
			// by its remainder.
			for (String systemIdReplacement : (Iterable<String>) systemArray)
			{
				String sysPrefix = DTD_PREFIX;
				boolean isXsd = systemIdReplacement.endsWith(".xsd");
				if (isXsd)
				{
					sysPrefix = XSD_PREFIX;
				}
				// Two passes: i == 0 matches the '.' spelling first and falls back to '_', i == 1
				// does the reverse. For web-app_2?3.dtd, pass 0 tries web-app_2.3.dtd, then
				// web-app_2_3.dtd.
				for (int i = 0; i < 2; i++)
				{
					// the dtd files have versions in their name; we support
					// dots or underscores as the version separator.
					String systemA;
					String systemB;

					systemA = "";
					systemB = "";

					if (systemIdReplacement.length() == 0)
					{
						// in this case we're here for the default systemId.
						i = 1;
						// Setting i to 1 makes this a single pass; when the prefix does not match,
						// systemA stays empty and the prefix alone never equals a systemId that
						// lacks it.
						if (systemId.startsWith(sysPrefix))
						{
							systemA = systemId.substring (sysPrefix.length());
							systemB = systemA;
						}
					}
					else
					{
						systemA = systemIdReplacement.replace ('?', i == 1 ? '_' : '.');
						systemB = systemIdReplacement.replace ('?', i != 1 ? '_' : '.');
					}

					if (systemId.equals (sysPrefix + systemA))
					{
						// first, try systemA (the name matching the systemId).
						// then, if that loadup fails, try systemB (the same
						// name with the other version separator).

						for (int j = 0; j < 2; j++)
						{
							String dtdFileName;

							try
							{
								dtdFileName = j == 0 ? systemA : systemB;
								// The reader stays open for the parser to consume, so it is not
								// closed here.
								m_fr = new FileReader(docBase + dtdFileName);
								System.out.println ("loaded local dtd: " + docBase + dtdFileName +
									" loop " + systemIdReplacement);
								return new InputSource(m_fr);
							}
							catch (Exception e)
							{
								m_fr = null;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// fall through to the remote dtd
		}

		// Reached only when no local file opened.
		System.out.println ("Loaded remote dtd: " + systemId);

		return null;
	}

}
