package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Component ids for the progress form; only the current file label and progress bar have help, so
 * the other ids are absent from HELPIDS.
 */
public interface ProgressForm extends PvcsForm
{
///////////////////////////////////////////////////////////////////////////////////////////////////
//
// GLOBAL DATA
//
///////////////////////////////////////////////////////////////////////////////////////////////////

// constants

// the ids for the components on this form
public static final String
    PROGRESS_PANEL = "PROGRESS_PANEL",
    CURRENT_FILE_LABEL = "CURRENT_FILE_LABEL",
    PROGRESS_BAR = "PROGRESS_BAR",
    MESSAGE_PANEL = "MESSAGE_PANEL",
    IMAGE_FIELD = "IMAGE_FIELD",
    MESSAGE_TEXT = "MESSAGE_TEXT";
// the ids that have help
public static final String[] HELPIDS =
    {
    CURRENT_FILE_LABEL,
    PROGRESS_BAR
    };

}
