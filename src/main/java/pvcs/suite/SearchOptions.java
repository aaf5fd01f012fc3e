/*
 * Property-based form of a plain search filter with the single key SEARCH_STRING: setOptions
 * copies the string out of a SearchCmdOptions, createCmdOptions builds one back, and validate
 * rejects a missing or empty value.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;

public class SearchOptions extends PvcsOptions
{
	public static final String SEARCH_STRING = "SEARCH_STRING";

	protected static final String[] c_keys = {SEARCH_STRING};

	public String[] getPropertyNames()
	{
		return c_keys;
	}

	public void validate() throws PvcsException
	{
		String searchString = getStringProperty(SEARCH_STRING);
		if (searchString == null || searchString.length() == 0)
		{
			throw new NoFilterValueException();
		}
	}

	protected void setOptions(PvcsCmdOptions options)
	{
		clear();

		SearchCmdOptions opts = (SearchCmdOptions) options;

		// Only the single string is copied; an array of search strings and the three flags are not
		// kept.
		setStringProperty(SEARCH_STRING, opts.getSearchString());
	}

	protected PvcsCmdOptions createCmdOptions()
	{
		SearchCmdOptions options =
			new SearchCmdOptions(getStringProperty(SEARCH_STRING));
		return options;
	}
}
