/*
 * Holds a wildcard search filter: one search string inherited from SearchCmdOptions plus an
 * ignore-case flag, stored as a three-element Vector of the WILDCARD tag, the string and TRUE or
 * FALSE.
 */
package pvcs.suite;

import java.util.Vector;

public class SearchWildcardCmdOptions extends SearchCmdOptions
{
	static final long serialVersionUID = -6674651610391736097L;

	protected boolean m_ignoreCase;


	public SearchWildcardCmdOptions()
	{
		// The no-argument form has no search string and ignores case.
		this(null, true);
	}


	public SearchWildcardCmdOptions(String p_searchString, boolean p_ignoreCase)
	{
		super(p_searchString);

		m_ignoreCase = p_ignoreCase;
	}


    //==========================================================================
    //  access methods
    //==========================================================================

	public boolean getIgnoreCase()
	{
		return m_ignoreCase;
	}

	public void setIgnoreCase(boolean p_ignoreCase)
	{
		m_ignoreCase = p_ignoreCase;
	}


    //========================================================================
    //  utility methods
    //========================================================================

	public static SearchCmdOptions fromStringVector(Vector p_filterInfo)
	{
		// The tag is not checked here; SearchCmdOptions.fromStringVector checks it before
		// delegating.
		if (p_filterInfo.size() != 3)
		{
			return null;
		}

		String searchString = (String) p_filterInfo.elementAt(1);
		// Only the exact text "true" gives true, since the comparison is case-sensitive: "TRUE" or
		// a null element gives false.
		boolean ignoreCase = SettingsIni.TRUE.equals((String)p_filterInfo.elementAt(2));

		return new SearchWildcardCmdOptions(searchString, ignoreCase);
	}

	public Vector toStringVector()
	{
		Vector filterPersistence = new Vector(3);
		filterPersistence.addElement(SettingsIni.WILDCARD);
		// A null search string is stored as a null element.
		filterPersistence.addElement(m_searchString);
		filterPersistence.addElement(m_ignoreCase ? SettingsIni.TRUE : SettingsIni.FALSE);
		return filterPersistence;
	}


	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName()).append("(");
		buffer.append("\n");
		buffer.append("searchString = ").append(m_searchString).append(",");
		buffer.append("\n");
		buffer.append("ignoreCase = ").append(m_ignoreCase).append(")");
		buffer.append("\n");

		return buffer.toString();
	}
}
