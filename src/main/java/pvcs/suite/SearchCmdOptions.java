/*
 * Holds the options of a search filter and converts them to and from a persisted Vector of
 * strings. The filter carries either one search string in m_searchString or several in
 * searchStrings, plus three flag strings. fromStringVector reads the layout that toStringVector
 * writes: a type tag, the search strings, then the three flags. It hands wildcard-tagged vectors
 * to SearchWildcardCmdOptions and returns null for too-short or unknown ones.
 */
package pvcs.suite;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

public class SearchCmdOptions extends PvcsCmdOptions
{
	static final long serialVersionUID = -8235979095030310218L;

	public static final String MUTIPLE_SELECT_DELIMITER = "$$$$";

	private String[] searchStrings = null;

	/**
	 * These defaults survive when the four-argument constructor gets null for a flag; the setters,
	 * in contrast, store null as given.
	 */
	private String showFileIndex = "0";

	private String notMatchedFilter = "false";

	private String climbPromotionModel = "false";

	/**
	 * The four-argument constructor sets this instead of searchStrings when the array has exactly
	 * one element, and toStringVector writes it in preference to searchStrings.
	 */
	protected String m_searchString;

	/**
	 * toStringVector does not write this value, so it does not survive a round trip through the
	 * vector form.
	 */
	protected String m_delimiter;


	public SearchCmdOptions()
	{
		this(null);
	}


	public SearchCmdOptions(String p_searchString)
	{
		m_searchString = p_searchString;
	}


	public SearchCmdOptions(
		String[] p_searchStrings,
		String p_showFileIndex,
		String p_notMatchedFilter,
		String p_climbPromotionModel)
	{
		// For {"foo"} the string goes to m_searchString and searchStrings stays null; a null,
		// empty or longer array goes to searchStrings and leaves m_searchString as null.
		if (p_searchStrings != null && p_searchStrings.length == 1)
			m_searchString = p_searchStrings[0];
		else
			searchStrings = p_searchStrings;

		if (p_showFileIndex != null)
			showFileIndex = p_showFileIndex;

		if (p_notMatchedFilter != null)
			notMatchedFilter = p_notMatchedFilter;

		if (p_climbPromotionModel != null)
			climbPromotionModel = p_climbPromotionModel;
	}


	//==========================================================================
	//  access methods
	//==========================================================================

	public String getSearchString()
	{
		return m_searchString;
	}

	public void setSearchString(String p_searchString)
	{
		m_searchString = p_searchString;
	}

	public String getClimbPromotionModel()
	{
		return climbPromotionModel;
	}

	public String getNotMatchedFilter()
	{
		return notMatchedFilter;
	}

	public String getShowFileIndex()
	{
		return showFileIndex;
	}

	public void setClimbPromotionModel(String p_climbPromotionModel)
	{
		climbPromotionModel = p_climbPromotionModel;
	}

	public void setNotMatchedFilter(String p_notMatchedFilter)
	{
		notMatchedFilter = p_notMatchedFilter;
	}

	public void setShowFileIndex(String p_showFileIndex)
	{
		showFileIndex = p_showFileIndex;
	}

	public String[] getSearchStrings()
	{
		return searchStrings;
	}

	public void setSearchStrings(String[] p_searchStrings)
	{
		searchStrings = p_searchStrings;
	}

	public String getDelimiter()
	{
		return m_delimiter;
	}

	public void setDelimiter(String p_delimiter)
	{
		m_delimiter = p_delimiter;
	}


	//==========================================================================
	//  utility methods
	//==========================================================================

	public static SearchCmdOptions fromStringVector(Vector p_filterInfo)
	{
		int size = p_filterInfo.size();
		// A valid vector needs at least the tag and one search string.
		if (size < 2)
		{
			return null;
		}

		String filterType = (String) p_filterInfo.elementAt(0);
		// The wildcard subclass parses its own layout, so it gets the whole vector, including the
		// tag.
		if (filterType.equals(SettingsIni.WILDCARD))
		{
			return SearchWildcardCmdOptions.fromStringVector(p_filterInfo);
		}
		else if (!filterType.equals(SettingsIni.SEARCH))
		{
			return null;
		}
		String myMultipleStrings = (String) p_filterInfo.elementAt(1);

		String[] otherFilters = null;
		String otherFilters0 = "0";
		String otherFilters1 = "false";
		String otherFilters2 = "false";
		// Six or more elements means tag, two or more search strings and three flags; any smaller
		// size is read as tag, one string and up to three flags.
		if (size >= 6)
		{
			// Handle the multiple selection filter list case
			otherFilters = new String[size - 4];
			// Everything between the tag and the last three elements is a search string; for size
			// 7, indices 1 to 3 are strings and 4 to 6 are flags.
			for (int i = 0; i < otherFilters.length; i++)
				otherFilters[i] = (String) p_filterInfo.elementAt(i + 1);

			try
			{
				otherFilters0 = (String) p_filterInfo.elementAt(size - 3);
				otherFilters1 = (String) p_filterInfo.elementAt(size - 2);
				otherFilters2 = (String) p_filterInfo.elementAt(size - 1);
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{ // default values have already been specified
			}
		}
		else
		{
			// Handle the single selection filter list case
			otherFilters = new String[1];
			otherFilters[0] = myMultipleStrings;

			try
			{
				// Vector.elementAt throws ArrayIndexOutOfBoundsException past the end, so for size
				// 3 only showFileIndex is read from index 2 and the other two flags keep their
				// defaults.
				otherFilters0 = (String) p_filterInfo.elementAt(2);
				otherFilters1 = (String) p_filterInfo.elementAt(3);
				otherFilters2 = (String) p_filterInfo.elementAt(4);
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{ // default values have already been specified
			}
		}

		// Even the multi-string branch can pass a single-element array, and the constructor then
		// moves it into m_searchString.
		return new SearchCmdOptions(
			otherFilters,
			otherFilters0,
			otherFilters1,
			otherFilters2);
	}

	public Vector toStringVector()
	{
		Vector filterPersistence = new Vector(2);
		filterPersistence.addElement(SettingsIni.SEARCH);

		// The element order here must match what fromStringVector reads: tag, strings, then
		// showFileIndex, notMatchedFilter and climbPromotionModel last.
		if (m_searchString != null)
		{
			filterPersistence.addElement(m_searchString);
		}
		else if (searchStrings != null)
		{
			for (int i = 0; i < searchStrings.length; i++)
			{
				filterPersistence.addElement(searchStrings[i]); // add all strings
			}
		}

		filterPersistence.addElement(showFileIndex);
		filterPersistence.addElement(notMatchedFilter);
		filterPersistence.addElement(climbPromotionModel);

		return filterPersistence;
	}

	public String toString()
	{
		// Only the single search string is printed; the searchStrings array is not.
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName()).append("(");
		buffer.append("\n");
		buffer.append("searchString = ").append(m_searchString);
		buffer.append("\n");
		buffer.append("showFileIndex = ").append(showFileIndex).append(" ");
		buffer.append("\n");
		buffer.append("notMatchedFilter = ").append(notMatchedFilter).append(" ");
		buffer.append("\n");
		buffer.append("climbPromotionModel = ").append(climbPromotionModel).append(" ");
		buffer.append("\n");
		buffer.append("m_delimiter = ").append(m_delimiter).append(" ");
		buffer.append(")");
		buffer.append("\n");

		return buffer.toString();
	}
}
