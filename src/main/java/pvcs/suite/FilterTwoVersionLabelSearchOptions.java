/*
 * Maps a search on two version labels between a SearchCmdOptions object and a named property set.
 * setOptions copies a command's search strings and flags into properties, and createCmdOptions
 * rebuilds a SearchCmdOptions from those properties. validate checks that both labels are present
 * before the options are used.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;

public class FilterTwoVersionLabelSearchOptions
	extends PvcsOptions
{
	static public final String	FIRST_VERSION_LABEL = "FIRST_VERSION_LABEL";
	static public final String	SECOND_VERSION_LABEL = "SECOND_VERSION_LABEL";
	static public final String	SHOW_FILES_DIFFER_BY = "SHOW_FILES_DIFFER_BY";
	static public final String	NOT_MATCHED_BY_FILTER = "NOT_MATCHED_BY_FILTER";

		
	/**
	 * getPropertyNames returns this array as the full set of property names these options use.
	 */
	protected static final String[] keys = 
	{
		FIRST_VERSION_LABEL,
		SECOND_VERSION_LABEL,
		SHOW_FILES_DIFFER_BY,
		NOT_MATCHED_BY_FILTER,
	};


	public FilterTwoVersionLabelSearchOptions()
	{
		super();
	}

	public String[] getPropertyNames()
	{
		return keys;
	}

	public void validate() throws PvcsException
	{
		String	firstVersionLabel = getStringProperty(FIRST_VERSION_LABEL),
				secondVersionLabel = getStringProperty(SECOND_VERSION_LABEL);

		// Both labels must be non-null and hold something other than whitespace, so a label of
		// only spaces fails just as an empty one does.
		if (firstVersionLabel != null && secondVersionLabel != null &&
		    firstVersionLabel.trim().length() != 0 && 
		    secondVersionLabel.trim().length() != 0)
			return;
		else
			throw new NoFilterValueException();
	}


	protected void setOptions(PvcsCmdOptions options)
	{
		clear();

		// Any other options type fails with ClassCastException. The search strings array must hold
		// at least two entries: index 0 is the first label and index 1 the second.
		SearchCmdOptions	searchOptions = (SearchCmdOptions)options;

		String[]	searchStrings = searchOptions.getSearchStrings();

		setStringProperty(FIRST_VERSION_LABEL, searchStrings[0]);
		setStringProperty(SECOND_VERSION_LABEL, searchStrings[1]);
		// A null show index is stored as "0" and a null not-matched flag as "false", so this
		// method never leaves these two properties unset.
		setStringProperty(SHOW_FILES_DIFFER_BY, searchOptions.getShowFileIndex() == null ? "0" : searchOptions.getShowFileIndex());
		setStringProperty(NOT_MATCHED_BY_FILTER, searchOptions.getNotMatchedFilter() == null ? "false" : searchOptions.getNotMatchedFilter());
	}

	protected PvcsCmdOptions createCmdOptions()
	{
		// These two reads are not guarded, so a missing label property propagates out of this
		// method. The two optional values below fall back to defaults instead.
		String[]	searchStrings = {getStringProperty(FIRST_VERSION_LABEL), getStringProperty(SECOND_VERSION_LABEL)};
		String		searchString = null, showIndex, notMatchedFilter;

		try
		{
			showIndex = getStringProperty(SHOW_FILES_DIFFER_BY);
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


		// The fourth argument is null because this filter has no climb-promotion-model setting.
		return new SearchCmdOptions(searchStrings, showIndex, notMatchedFilter, null);
	}
}
