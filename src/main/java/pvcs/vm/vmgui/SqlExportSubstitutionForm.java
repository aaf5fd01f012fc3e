/*
 * Defines the control identifiers for the substitution settings of an SQL export form. There are
 * edits for the string delimiter, field separator and line continuation, each with a matching
 * embedded-value edit, plus an embedded-newline edit and the SQL terminator.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SqlExportSubstitutionForm
    extends
        PvcsForm {

    public final static String STRING_DELIMITER_EDIT           = "STRING_DELIMITER_EDIT";
    public final static String STRING_DELIMITER_EMBEDDED_EDIT  = "STRING_DELIMITER_EMBEDDED_EDIT";
    public final static String FIELD_SEPARATOR_EDIT            = "FIELD_SEPARATOR_EDIT";
    public final static String FIELD_SEPARATOR_EMBEDDED_EDIT   = "FIELD_SEPARATOR_EMBEDDED_EDIT";
    public final static String LINE_CONTINUATION_EDIT          = "LINE_CONTINUATION_EDIT";
    public final static String LINE_CONTINUATION_EMBEDDED_EDIT = "LINE_CONTINUATION_EMBEDDED_EDIT";
    public final static String NEWLINE_EMBEDDED_EDIT           = "NEWLINE_EMBEDDED_EDIT";
    public final static String SQL_TERMINATION_EDIT            = "SQL_TERMINATION_EDIT";
      
    /**
     * Lists all eight identifiers in declaration order, each plain edit followed by its embedded
     * counterpart.
     */
    public final static String[] HELPIDS =
      new String[]  {
        STRING_DELIMITER_EDIT, 
        STRING_DELIMITER_EMBEDDED_EDIT,
        FIELD_SEPARATOR_EDIT,
        FIELD_SEPARATOR_EMBEDDED_EDIT,
        LINE_CONTINUATION_EDIT, 
        LINE_CONTINUATION_EMBEDDED_EDIT,
        NEWLINE_EMBEDDED_EDIT,    
        SQL_TERMINATION_EDIT,
    };
}
