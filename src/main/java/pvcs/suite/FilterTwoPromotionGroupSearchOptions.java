/*
 * Bridges SearchCmdOptions and named string properties for a filter that compares two promotion
 * groups. setOptions stores the first two search strings as the two groups, plus the show-differ
 * index and the not-matched flag, replacing null values with "0" and "false". createCmdOptions
 * rebuilds the options from those properties, with the same defaults for missing values and no
 * climb setting. validate requires both groups to be non-blank.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;

public class FilterTwoPromotionGroupSearchOptions extends PvcsOptions {
    public static final String FIRST_PROMOTION_GROUP = "FIRST_PROMOTION_GROUP";
    public static final String SECOND_PROMOTION_GROUP = "SECOND_PROMOTION_GROUP";

    public static final String SHOW_FILES_DIFFER_BY = "SHOW_FILES_DIFFER_BY";
    public static final String NOT_MATCHED_BY_FILTER = "NOT_MATCHED_BY_FILTER";
    protected static final String[] keys = new String[]{FIRST_PROMOTION_GROUP, SECOND_PROMOTION_GROUP, SHOW_FILES_DIFFER_BY, NOT_MATCHED_BY_FILTER};

    public String[] getPropertyNames() {
        return keys;
    }

    public void validate()
            throws PvcsException {
        String propertyValue1 = getStringProperty(FIRST_PROMOTION_GROUP);
        String propertyValue2 = getStringProperty(SECOND_PROMOTION_GROUP);
        // Trimming means a group name of only whitespace counts as missing, so " " fails
        // validation here.
        if (propertyValue1 == null || propertyValue2 == null ||
                propertyValue1.trim().length() == 0 ||
                propertyValue2.trim().length() == 0)
            throw new NoFilterValueException();
    }

    protected void setOptions(PvcsCmdOptions cmdOptions) {
        clear();
        SearchCmdOptions options = (SearchCmdOptions) cmdOptions;
        // Needs at least two search strings; a shorter array throws
        // ArrayIndexOutOfBoundsException, and strings beyond the second are dropped.
        String[] searchStrings = options.getSearchStrings();
        setStringProperty(FIRST_PROMOTION_GROUP, searchStrings[0]);
        setStringProperty(SECOND_PROMOTION_GROUP, searchStrings[1]);

        String value = options.getShowFileIndex() == null ? "0" : options.getShowFileIndex();
        setStringProperty(SHOW_FILES_DIFFER_BY, value);
        value = options.getNotMatchedFilter() == null ? "false" : options.getNotMatchedFilter();
        setStringProperty(NOT_MATCHED_BY_FILTER, value);
    }

    protected PvcsCmdOptions createCmdOptions() {
        // The two group properties are read without a fallback, unlike the two optional properties
        // below.
        String[] searchStrings = {getStringProperty(FIRST_PROMOTION_GROUP), getStringProperty(SECOND_PROMOTION_GROUP)};
        String[] filterOption = null;
        filterOption = null;
        String value = null;
        String notMatchedFilter = null;
        try {
            value = getStringProperty(SHOW_FILES_DIFFER_BY);
        } catch (PvcsMissingPropertyException e) {
            value = "0";
        }
        try {
            notMatchedFilter = getStringProperty(NOT_MATCHED_BY_FILTER);
        } catch (PvcsMissingPropertyException e) {
            notMatchedFilter = "false";
        }
        // The climb argument is null because this property set has no climb entry.
        SearchCmdOptions options = new SearchCmdOptions(searchStrings, value, notMatchedFilter, null);
        return options;
    }
}
