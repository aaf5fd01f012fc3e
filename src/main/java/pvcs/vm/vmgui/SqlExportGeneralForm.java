/*
 * Defines the control identifiers of an SQL export form. They cover the database type choice, a
 * base name field with its browse button, field-type and timestamp-format edits, the maximum line
 * length, and checkboxes for update, view drop and recursion. Each identifier string equals its
 * constant's name, and HELPIDS collects them.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SqlExportGeneralForm
    extends
        PvcsForm {

    public final static String DB_TYPE_CHOICE        = "DB_TYPE_CHOICE";
    public final static String BASE_NAME_EDIT        = "BASE_NAME_EDIT";
    public final static String BASE_NAME_BROWSE      = "BASE_NAME_BROWSE";
    public final static String INTEGER_FIELD_EDIT    = "INTEGER_FIELD_EDIT";
    public final static String TIMESTAMP_FIELD_EDIT  = "TIMESTAMP_FIELD_EDIT";
    public final static String LONG_CHAR_FIELD_EDIT  = "LONG_CHAR_FIELD_EDIT";
    public final static String TIMESTAMP_FORMAT_EDIT = "TIMESTAMP_FORMAT_EDIT";
    public final static String MAX_LINE_LENGTH_EDIT  = "MAX_LINE_LENGTH_EDIT";
    public final static String GEN_UPDATE_CB         = "GEN_UPDATE_CB";
    public final static String GEN_VIEW_DROP_CB      = "GEN_VIEW_DROP_CB";
    public final static String RECURSIVE_CB          = "RECURSIVE_CB";
          
    /**
     * Holds all eleven identifiers in declaration order, so a new control needs both a constant
     * and an entry here.
     */
    public final static String[] HELPIDS =
         new String [] {
        DB_TYPE_CHOICE,
        BASE_NAME_EDIT,
        BASE_NAME_BROWSE,
        INTEGER_FIELD_EDIT,
        TIMESTAMP_FIELD_EDIT,
        LONG_CHAR_FIELD_EDIT,
        TIMESTAMP_FORMAT_EDIT,
        MAX_LINE_LENGTH_EDIT,
        GEN_UPDATE_CB,
        GEN_VIEW_DROP_CB,
        RECURSIVE_CB,
    };  
}
