/*
 * Maps the report-differences settings between a keyed property store and a
 * ReportDifferencesCmdOptions object. setOptions flattens a command object into properties, one
 * key per field, and createCmdOptions builds a new command object from those properties, supplying
 * defaults for absent keys. The string constants name the properties and c_keys lists them for
 * getPropertyNames. validate accepts any combination, so no key is mandatory here.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.util.BaseProperties;
import pvcs.workitem.PvcsWorkItem;

/**
 * Defines the options that are common to the report differences command.
 */
public class ReportDifferencesOptions extends PvcsOptions
{
    /**
     * DIALOG_TITLE, REFERENCE_FILE, TARGET_FILE and DIFFERENCE_TYPE are listed in c_keys, but
     * setOptions never writes them and createCmdOptions never reads them, so they stay only in the
     * property store and never reach the command object.
     */
    public static final String DIALOG_TITLE    = "DIALOG_TITLE";

    public static final String REFERENCE_FILE  = "REFERENCE_FILE";
    public static final String REFERENCE_REVISION  = "REFERENCE_REVISION";
    public static final String TARGET_FILE  = "TARGET_FILE";
    public static final String TARGET_REVISION = "TARGET_REVISION";
    public static final String REPORT_OUTPUT  = "REPORT_OUTPUT";
    public static final String APPEND = "APPEND";
    public static final String IGNORE_WHITESPACE = "IGNORE_WHITESPACE";
    public static final String RECORD_LENGTH = "RECORD_LENGTH";
    public static final String COLUMN_MASK = "COLUMN_MASK";
    public static final String TAB_STOPS = "TAB_STOPS";
    public static final String CONTEXT_LINES = "CONTEXT_LINES";
    public static final String SHOW_LINE_NUMBERS = "SHOW_LINE_NUMBERS";
    public static final String SHOW_ALL_DIFFERENCES = "SHOW_ALL_DIFFERENCES";
    public static final String SHOW_MOVES = "SHOW_MOVES";

    public static final String CLIENT_REFERENCE_WORKFILE = "CLIENT_REFERENCE_WORKFILE";
    public static final String CLIENT_REFERENCE_DATE = "CLIENT_REFERENCE_DATE";
    public static final String CLIENT_TARGET_WORKFILE = "CLIENT_TARGET_WORKFILE";
    public static final String CLIENT_TARGET_DATE = "CLIENT_TARGET_DATE";

    /**
     * Four distinct int codes, 0 through 3; this class itself does not read or compare them.
     */
    public static final int DIFFERENCE_TYPE_REVISION_WORKFILE = 0;
    public static final int DIFFERENCE_TYPE_REVISION_SAME = 1;
    public static final int DIFFERENCE_TYPE_REVISION_DIFFERENT = 2;
    public static final int DIFFERENCE_TYPE_WORKFILES = 3;

    public static final String DIFFERENCE_TYPE                  = "DIFFERENCE_TYPE";

    /**
     * Construct a ReportDifferencesOptions object.
     */
    public ReportDifferencesOptions()
    {
    }

    /**
     * Construct a ReportDifferencesOptions object.
     *
     * @param p a properties object containing the relevant options
     */
    public ReportDifferencesOptions(BaseProperties p)
    {
        super(p);
    }

    /**
     * Construct a ReportDifferencesOptions object based on the specified generic object object.
     *
     * @param options the generic options object
     */
    protected ReportDifferencesOptions(PvcsCmdOptions options)
    {
        super(options);
    }

    /**
     * Get the names of the relevant property keys.
     *
     * @return the array of relevant property key names
     */
    public String[] getPropertyNames()
    {
        // Returns the shared static array itself, not a copy, so writing into the result changes
        // the key list seen by every instance.
        return c_keys;
    }

    /**
     * Validate the options.  If the options are not valid, an exception will be thrown indicating what was incorrect.
     *
     * @exception PvcsException indicates an invalid option
     */
    public void validate()
            throws PvcsException
    {
    }


    /**
     * Set the  options from the specified generic object.
     *
     * @param options the generic options object
     */
    protected void setOptions(PvcsCmdOptions options)
    {
        clear();

        // All properties become active upon setting

        ReportDifferencesCmdOptions o = (ReportDifferencesCmdOptions)options;

        // Each of the sixteen fields of the command object gets its own key. The cast above throws
        // ClassCastException if options is any other PvcsCmdOptions subtype.
        setStringProperty(REFERENCE_REVISION, o.getReferenceRevision());
        setStringProperty(TARGET_REVISION, o.getTargetRevision());
        // The report output is stored as a plain object and cast back to PvcsWorkItem in
        // createCmdOptions, so anything put under this key by other code must be a PvcsWorkItem or
        // that cast fails.
        setProperty(REPORT_OUTPUT, o.getReportOutput());
        setBooleanProperty(APPEND, o.getAppend());
        setBooleanProperty(IGNORE_WHITESPACE, o.getIgnoreWhitespace());
        setIntProperty(RECORD_LENGTH, o.getRecordLength());
        setStringProperty(COLUMN_MASK, o.getColumnMask());
        setIntProperty(TAB_STOPS, o.getTabStops());
        setIntProperty(CONTEXT_LINES, o.getContextLines());
        setBooleanProperty(SHOW_LINE_NUMBERS, o.getShowLineNumbers());
        setBooleanProperty(SHOW_ALL_DIFFERENCES, o.getShowAllDifferences());
        setBooleanProperty(SHOW_MOVES, o.getShowMoves());
        setStringProperty(CLIENT_REFERENCE_WORKFILE, o.getClientReferenceWorkfile());
        // The two client dates go through setDateProperty and return through getDatePropertySafe,
        // while the two client workfile paths are plain strings.
        setDateProperty(CLIENT_REFERENCE_DATE, o.getClientReferenceDate());
        setStringProperty(CLIENT_TARGET_WORKFILE, o.getClientTargetWorkfile());
        setDateProperty(CLIENT_TARGET_DATE, o.getClientTargetDate());
    }

    /**
     * Create the generic object object based on the specified input and output options.
     *
     * @return a new ReportDifferencesCmdOptions object
     */
    protected PvcsCmdOptions createCmdOptions()
    {
        // Missing keys fall back to false for booleans, except SHOW_MOVES which defaults to true,
        // and to 0 for ints. For an empty store this gives append false, tab stops 0, showMoves
        // true and showLineNumbers false, whereas the no-argument ReportDifferencesCmdOptions
        // constructor sets showLineNumbers true, so the two defaults differ on that flag. The
        // sixteen-argument constructor is used so the client workfile and date fields are carried
        // over too.
        ReportDifferencesCmdOptions o = new ReportDifferencesCmdOptions(getStringPropertySafe(REFERENCE_REVISION),
                                                                          getStringPropertySafe(TARGET_REVISION),
                                                                          (PvcsWorkItem)getPropertySafe(REPORT_OUTPUT),
                                                                          getBooleanPropertySafe(APPEND, false),
                                                                          getBooleanPropertySafe(IGNORE_WHITESPACE, false),
                                                                          getIntPropertySafe(RECORD_LENGTH, 0),
                                                                          getStringPropertySafe(COLUMN_MASK),
                                                                          getIntPropertySafe(TAB_STOPS, 0),
                                                                          getIntPropertySafe(CONTEXT_LINES, 0),
                                                                          getBooleanPropertySafe(SHOW_LINE_NUMBERS, false),
                                                                          getBooleanPropertySafe(SHOW_ALL_DIFFERENCES, false),
                                                                          getBooleanPropertySafe(SHOW_MOVES, true),
                                                                          getStringPropertySafe(CLIENT_REFERENCE_WORKFILE),
                                                                          getDatePropertySafe(CLIENT_REFERENCE_DATE),
                                                                          getStringPropertySafe(CLIENT_TARGET_WORKFILE),
                                                                          getDatePropertySafe(CLIENT_TARGET_DATE));
        return (PvcsCmdOptions)o;
    }

    public String toString()
    {
        // m_properties is inherited from PvcsOptions, so this prints the whole store rather than
        // the per-field layout of ReportDifferencesCmdOptions.toString.
        return m_properties.toString();
    }

    /**
     * Twenty keys. The trailing comma is legal in a Java array initializer, and the order here is
     * the order getPropertyNames returns.
     */
    protected static final String c_keys[] =
    {
        DIALOG_TITLE,
        REFERENCE_FILE,
        REFERENCE_REVISION,
        TARGET_FILE,
        TARGET_REVISION,
        REPORT_OUTPUT,
        APPEND,
        IGNORE_WHITESPACE,
        RECORD_LENGTH,
        COLUMN_MASK,
        TAB_STOPS,
        CONTEXT_LINES,
        SHOW_LINE_NUMBERS,
        SHOW_ALL_DIFFERENCES,
        SHOW_MOVES,
        CLIENT_REFERENCE_WORKFILE,
        CLIENT_REFERENCE_DATE,
        CLIENT_TARGET_WORKFILE,
        CLIENT_TARGET_DATE,
        DIFFERENCE_TYPE,
    };
}
