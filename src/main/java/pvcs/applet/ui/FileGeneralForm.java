/*
 * Names given to the file panel's components, shared by FileGeneral and any code that looks them
 * up by name.
 */
package pvcs.applet.ui;

public interface FileGeneralForm
{
    String      LOOK_IN_CHOICE = "LOOK_IN_CHOICE";
    String      PARENT_DIRECTORY_BUTTON = "PARENT_DIRECTORY_BUTTON";
    String      NEW_DIRECTORY_BUTTON = "NEW_DIRECTORY_BUTTON";

    String      CONTENT_VIEW = "CONTENT_VIEW";

    String      SELECTION_LABEL = "SELECTION_LABEL";
    String      SELECTION_EDIT = "SELECTION_EDIT";
}
