/*
 * Maps a search on a version label plus a promotion group between a SearchCmdOptions object and a
 * named property set. setOptions fills the properties from a command, and createCmdOptions
 * rebuilds the command options from them. validate requires both the label and the group to be
 * non-blank. A climb-promotion-model flag travels alongside the show index and the not-matched
 * flag in both directions.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;

public class FilterVersionLabelPromotionGroupSearchOptions
	extends PvcsOptions
{
	static public final String	VERSION_LABEL = "VERSION_LABEL";
	static public final String	PROMOTION_GROUP = "PROMOTION_GROUP";
	static public final String	CLIMB_PROMOTION_MODEL = "CLIMB_PROMOTION_MODEL";
	static public final String	SHOW_FILES_DIFFER_BY = "SHOW_FILES_DIFFER_BY";
	static public final String	NOT_MATCHED_BY_FILTER = "NOT_MATCHED_BY_FILTER";
		
	protected static final String[] keys = 
	{
		VERSION_LABEL,
		PROMOTION_GROUP,
		CLIMB_PROMOTION_MODEL,
		SHOW_FILES_DIFFER_BY,
		NOT_MATCHED_BY_FILTER,
	};


	public FilterVersionLabelPromotionGroupSearchOptions()
	{
		super();
	}

	public String[] getPropertyNames()
	{
		return keys;
	}

	public void validate() throws PvcsException
	{
		String	versionLabel = getStringProperty(VERSION_LABEL),
				promotionGroup = getStringProperty(PROMOTION_GROUP);

		// Both values must be non-null and hold something other than whitespace, otherwise
		// NoFilterValueException is thrown.
		if (versionLabel != null && promotionGroup != null &&
		    versionLabel.trim().length() != 0 && 
		    promotionGroup.trim().length() != 0)
			return;
		else
			throw new NoFilterValueException();
	}


	protected void setOptions(PvcsCmdOptions options)
	{
		clear();

		// A non-SearchCmdOptions argument fails with ClassCastException. searchStrings[0] is read
		// as the version label and searchStrings[1] as the promotion group, so the array needs at
		// least two entries.
		SearchCmdOptions	searchOptions = (SearchCmdOptions)options;

		String[]	searchStrings = searchOptions.getSearchStrings();

		setStringProperty(VERSION_LABEL, searchStrings[0]);
		setStringProperty(PROMOTION_GROUP, searchStrings[1]);
		setStringProperty(SHOW_FILES_DIFFER_BY, searchOptions.getShowFileIndex() == null ? "0" : searchOptions.getShowFileIndex());
		setStringProperty(NOT_MATCHED_BY_FILTER, searchOptions.getNotMatchedFilter() == null ? "false" : searchOptions.getNotMatchedFilter());
		// A null climb flag is stored as "false", the same default that createCmdOptions uses when
		// the property is missing.
		setStringProperty(CLIMB_PROMOTION_MODEL, searchOptions.getClimbPromotionModel() == null ? "false" : searchOptions.getClimbPromotionModel());
	}

	protected PvcsCmdOptions createCmdOptions()
	{
		// The label and group reads are not guarded, so a missing property here propagates to the
		// caller.
		String[]	searchStrings = {getStringProperty(VERSION_LABEL), getStringProperty(PROMOTION_GROUP)};
		String		searchString = null, showIndex, notMatchedFilter, climbPromotionModel;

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

		// A missing climb flag falls back to "false", matching the null default written by
		// setOptions.
		try
		{
			climbPromotionModel = getStringProperty(CLIMB_PROMOTION_MODEL);
		}
		catch (PvcsMissingPropertyException pmpe)
		{
			climbPromotionModel = "false";
		}


		// Unlike the two-label filter, this one passes the climb flag as the fourth argument.
		return new SearchCmdOptions(searchStrings, showIndex, notMatchedFilter, climbPromotionModel);
	}
}
