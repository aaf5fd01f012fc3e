/*
 * Maps a search on a single version-label string between a SearchCmdOptions object and a property
 * set. setOptions stores the string and two flags, and createCmdOptions wraps the stored string in
 * a one-element array for a new SearchCmdOptions. validate requires the string to be non-empty.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;

public class FilterVersionLabelSearchOptions
	extends PvcsOptions
{
	static public final String	SEARCH_STRING = "SEARCH_STRING";
	static public final String	SHOW_FILES_CONTAIN = "SHOW_FILES_CONTAIN";
	static public final String	NOT_MATCHED_BY_FILTER = "NOT_MATCHED_BY_FILTER";
		
	protected static final String[] keys =
	{
		SEARCH_STRING,
		SHOW_FILES_CONTAIN,
		NOT_MATCHED_BY_FILTER,
	};


	public FilterVersionLabelSearchOptions()
	{
		super();
	}

	public String[] getPropertyNames()
	{
		return keys;
	}

	public void validate() throws PvcsException
	{
		String	searchString = getStringProperty(SEARCH_STRING);

		// No trim is applied here, so a whitespace-only search string passes, while a null or
		// empty one throws NoFilterValueException.
		if (searchString != null && searchString.length() != 0)
			return;
		else
			throw new NoFilterValueException();
	}


	protected void setOptions(PvcsCmdOptions options)
	{
		clear();

		SearchCmdOptions	searchOptions = (SearchCmdOptions)options;

		// The value is read through getSearchString rather than the array. createCmdOptions later
		// rebuilds a one-element array from this stored value.
		setStringProperty(SEARCH_STRING, searchOptions.getSearchString());
		// The show index is kept under SHOW_FILES_CONTAIN, with null stored as "0".
		setStringProperty(SHOW_FILES_CONTAIN, searchOptions.getShowFileIndex() == null ? "0" : searchOptions.getShowFileIndex());
		setStringProperty(NOT_MATCHED_BY_FILTER, searchOptions.getNotMatchedFilter() == null ? "false" : searchOptions.getNotMatchedFilter());
	}

	protected PvcsCmdOptions createCmdOptions()
	{
		// This read is not guarded, so a missing search string propagates the exception.
		String[]	searchStrings = {getStringProperty(SEARCH_STRING)};
		String		searchString = null, showIndex, notMatchedFilter;

		try
		{
			showIndex = getStringProperty(SHOW_FILES_CONTAIN);
		}
		catch (PvcsMissingPropertyException pmpe)
		{
			showIndex = "0";
		}

		try
		{
			notMatchedFilter = getStringProperty(NOT_MATCHED_BY_FILTER);
		}
		catch (PvcsMissingPropertyException pmpe)
		{
			notMatchedFilter = "false";
		}


		// The null fourth argument means no promotion-model setting applies.
		return new SearchCmdOptions(searchStrings, showIndex, notMatchedFilter, null);
	}
}
