/*
 * Names the controls of the project file types panel as constants equal to their own names, and
 * lists in HELPIDS the ones that carry help. A types list sits beside a detail group with archive
 * suffix, delta, end of line, comment prefix and newline fields. A COBOL section follows with
 * masking and renumbering fields and a record length, and the list ends with add, copy and delete
 * buttons.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the configure project file types form panel; HELPIDS lists those that carry help.
 */
public interface ConfigureProjectFileTypesForm extends PvcsForm
{
    /**
     * The types list and its container come first; the detail group holds the fields below for the
     * chosen type.
     */
    public final static String TYPES_LIST            = "TYPES_LIST";
    public final static String TYPES_CONTAINER       = "TYPES_CONTAINER";
    public final static String TYPE_DETAIL_GB        = "TYPE_DETAIL_GB";
    public final static String ARCHIVE_SUFFIX_LABEL  = "ARCHIVE_SUFFIX_LABEL";
    public final static String ARCHIVE_SUFFIX_EDIT   = "ARCHIVE_SUFFIX_EDIT";
    public final static String STORE_DELTAS_CB       = "STORE_DELTAS_CB";
    public final static String XLATE_EOL_CB          = "XLATE_EOL_CB";
    public final static String EXPAND_KEYWORDS_CB_GB = "EXPAND_KEYWORDS_CB_GB";
    public final static String COMMENT_PREFIX_LABEL  = "COMMENT_PREFIX_LABEL";
    public final static String COMMENT_PREFIX_EDIT   = "COMMENT_PREFIX_EDIT";
    public final static String NEWLINE_CHAR_LABEL    = "NEWLINE_CHAR_LABEL";
    public final static String NEWLINE_CHAR_EDIT     = "NEWLINE_CHAR_EDIT";
    /**
     * The COBOL section pairs a mask check box and range with a renumber check box whose range,
     * start and step fields follow.
     */
    public final static String COL_MASK_RENUM_CB_GB  = "COL_MASK_RENUM_CB_GB";
    public final static String COBOL_MASK_CB         = "COBOL_MASK_CB";
    public final static String MASK_RANGE_LABEL      = "MASK_RANGE_LABEL";
    public final static String MASK_RANGE_EDIT       = "MASK_RANGE_EDIT";
    public final static String MASK_RANGE_INFO_LABEL = "MASK_RANGE_INFO_LABEL";
    public final static String COBOL_RENUM_CB        = "COBOL_RENUM_CB";
    public final static String RENUM_RANGE_LABEL     = "RENUM_RANGE_LABEL";
    public final static String RENUM_RANGE_CHOICE    = "RENUM_RANGE_CHOICE";
    public final static String RENUM_START_LABEL     = "RENUM_START_LABEL";
    public final static String RENUM_START_EDIT      = "RENUM_START_EDIT";
    public final static String RENUM_BY_LABEL        = "RENUM_BY_LABEL";
    public final static String RENUM_BY_EDIT         = "RENUM_BY_EDIT";
    public final static String RECORD_LENGTH_LABEL   = "RECORD_LENGTH_LABEL";
    public final static String RECORD_LENGTH_EDIT    = "RECORD_LENGTH_EDIT";
    /**
     * The add, copy and delete buttons act on the types list and all three carry help.
     */
    public final static String ADD_FILE_TYPE         = "ADD_FILE_TYPE";
    public final static String COPY_FILE_TYPE        = "COPY_FILE_TYPE";
    public final static String DELETE_FILE_TYPE      = "DELETE_FILE_TYPE";
    /**
     * Sixteen of the twenty-nine names carry help. The container, the detail group, both names
     * ending in _CB_GB and all nine text labels, including MASK_RANGE_INFO_LABEL, are left out.
     */
    public final static String[] HELPIDS = {
        TYPES_LIST,
        ARCHIVE_SUFFIX_EDIT,
        STORE_DELTAS_CB,
        XLATE_EOL_CB,
        COMMENT_PREFIX_EDIT,
        NEWLINE_CHAR_EDIT,
        COBOL_MASK_CB,
        MASK_RANGE_EDIT,
        COBOL_RENUM_CB,
        RENUM_RANGE_CHOICE,
        RENUM_START_EDIT,
        RENUM_BY_EDIT,
        RECORD_LENGTH_EDIT,
        ADD_FILE_TYPE,
        COPY_FILE_TYPE,
        DELETE_FILE_TYPE
    };
}
