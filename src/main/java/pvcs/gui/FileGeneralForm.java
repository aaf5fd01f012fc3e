package pvcs.gui;

/**
 * Used for UI design purposes.  Keeps IDs for components to facillate help ids.
 */
public interface FileGeneralForm extends PvcsForm {
    /** id for UI component look in combo box **/
    public static final String LOOK_IN_CHOICE = "LOOK_IN_CHOICE";
    /** id for UI component back button **/
    public static final String PARENT_DIRECTORY_BUTTON = "PARENT_DIRECTORY_BUTTON";
    /** id for UI component new folder button **/
    public static final String NEW_DIRECTORY_BUTTON = "NEW_DIRECTORY_BUTTON";
    /** id for UI component for file name/file browse contents view **/
    public static final String CONTENT_VIEW = "CONTENT_VIEW";
    /** id for UI component for selection label **/
    public static final String SELECTION_LABEL = "SELECTION_LABEL";
    /** id for UI component for selection text field **/
    public static final String SELECTION_EDIT = "SELECTION_EDIT";
    
    
    /** All Help IDs **/
    public static final String HELPIDS[] = {
        LOOK_IN_CHOICE,
        PARENT_DIRECTORY_BUTTON,
        NEW_DIRECTORY_BUTTON,
        CONTENT_VIEW,
        SELECTION_EDIT
    };
}
