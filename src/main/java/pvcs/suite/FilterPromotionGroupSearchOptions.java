/*
 * Bridges SearchCmdOptions and four named string properties for a single-search-string filter.
 * setOptions clears the set, stores the first search string, and replaces null climb, show-index
 * and not-matched values with "false", "0" and "false". createCmdOptions rebuilds a
 * SearchCmdOptions from those properties, using the same defaults when the three optional
 * properties are missing. validate requires a non-empty search string.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsMissingPropertyException;

public class FilterPromotionGroupSearchOptions extends PvcsOptions {
    public static final String SEARCH_STRING = "SEARCH_STRING";
    public static final String CLIMB_PROMOTION_MODEL = "CLIMB_PROMOTION_MODEL";
    public static final String SHOW_FILES_CONTAIN = "SHOW_FILES_CONTAIN";
    public static final String NOT_MATCHED_BY_FILTER = "NOT_MATCHED_BY_FILTER";
    protected static final String[] keys = new String[]{SEARCH_STRING, CLIMB_PROMOTION_MODEL, SHOW_FILES_CONTAIN, NOT_MATCHED_BY_FILTER};

    public String[] getPropertyNames() {
        return keys;
    }

    /**
     * A search string of only spaces passes here, because this check does not trim, unlike the
     * two-group variant.
     */
    public void validate()
            throws PvcsException {
        String propertyValue = getStringProperty(SEARCH_STRING);
        if (propertyValue == null || propertyValue.length() == 0)
            throw new NoFilterValueException();
    }

    protected void setOptions(PvcsCmdOptions cmdOptions) {
        // Clearing first ensures that no property from an earlier options object survives.
        clear();
        SearchCmdOptions options = (SearchCmdOptions) cmdOptions;
        setStringProperty(SEARCH_STRING, options.getSearchString());
        String value = options.getClimbPromotionModel() == null ? "false" : options.getClimbPromotionModel();
        setStringProperty(CLIMB_PROMOTION_MODEL, value);
        value = options.getShowFileIndex() == null ? "0" : options.getShowFileIndex();
        setStringProperty(SHOW_FILES_CONTAIN, value);
        value = options.getNotMatchedFilter() == null ? "false" : options.getNotMatchedFilter();
        setStringProperty(NOT_MATCHED_BY_FILTER, value);
    }

    protected PvcsCmdOptions createCmdOptions() {
        // The search string is wrapped as a one-element array; only the three reads below are
        // guarded with defaults.
        String value = getStringProperty(SEARCH_STRING);
        String[] searchStrings = {value};
        String[] filterOption = null;
        String notMatchedFilter = null;
        String climbPM = null;
        try {
            value = getStringProperty(SHOW_FILES_CONTAIN);
        } catch (PvcsMissingPropertyException e) {
            value = "0";
        }
        try {
            notMatchedFilter = getStringProperty(NOT_MATCHED_BY_FILTER);
        } catch (PvcsMissingPropertyException e) {
            notMatchedFilter = "false";
        }
        try {
            climbPM = getStringProperty(CLIMB_PROMOTION_MODEL);
        }
        catch (PvcsMissingPropertyException e) {
            climbPM = "false";
        }
        // The arguments are passed in the order search strings, show-file index, not-matched flag,
        // climb flag.
        SearchCmdOptions options = new SearchCmdOptions(searchStrings, value, notMatchedFilter, climbPM);
        return options;
    }
}
