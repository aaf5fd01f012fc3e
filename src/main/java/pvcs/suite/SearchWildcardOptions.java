/*
 * Property-based form of a wildcard search filter, adding the IGNORE_CASE key to the inherited
 * SEARCH_STRING and converting to and from SearchWildcardCmdOptions.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.exception.PvcsException;

public class SearchWildcardOptions extends SearchOptions
{
	public static final String IGNORE_CASE = "IGNORE_CASE";

	protected static final String[] c_keys =
		{SearchOptions.SEARCH_STRING, IGNORE_CASE};

	public String[] getPropertyNames()
	{
		return c_keys;
	}

	public void validate() throws PvcsException
	{
		// Only the search string is checked; IGNORE_CASE is not validated.
		super.validate();
	}

	protected void setOptions(PvcsCmdOptions options)
	{
		clear();

		SearchWildcardCmdOptions opts = (SearchWildcardCmdOptions) options;

		setStringProperty(SearchOptions.SEARCH_STRING, opts.getSearchString());
		setBooleanProperty(IGNORE_CASE, opts.getIgnoreCase());
	}

	protected PvcsCmdOptions createCmdOptions()
	{
		// false is passed as the second argument for IGNORE_CASE, unlike the true used by the
		// no-argument SearchWildcardCmdOptions constructor.
		SearchWildcardCmdOptions options =
			new SearchWildcardCmdOptions(
				getStringProperty(SearchOptions.SEARCH_STRING),
				getBooleanPropertySafe(IGNORE_CASE, false));
		return options;
	}
}
