/*
 * Names the controls of the build submission form as string keys. They cover the build project,
 * search path and job name fields, private and public availability options, a build machine choice
 * and a build commands area.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface SubmissionForm extends PvcsForm
{
    public static final String SD_BUILD_PROJECT_TEXTFIELD       = "SD_BUILD_PROJECT_TEXTFIELD";
    public static final String SD_SEARCH_PATH_TEXTFIELD         = "SD_SEARCH_PATH_TEXTFIELD";
    public static final String SD_JOB_NAME_TEXTFIELD            = "SD_JOB_NAME_TEXTFIELD";
    public static final String SD_JOB_AVAILABILITY_PRIVATE      = "SD_JOB_AVAILABILITY_PRIVATE";
    public static final String SD_JOB_AVAILABILITY_PUBLIC       = "SD_JOB_AVAILABILITY_PUBLIC";
    public static final String SD_BUILD_MACHINE_CHOICE          = "SD_BUILD_MACHINE_CHOICE";
    public static final String SD_BUILD_COMMANDS_TEXTAREA       = "SD_BUILD_COMMANDS_TEXTAREA";

    /**
     * HELPIDS holds all seven keys in declaration order; a control added above gets no entry here
     * unless it is listed.
     */
    public static final String[] HELPIDS =
    {
        SubmissionForm.SD_BUILD_PROJECT_TEXTFIELD,
        SubmissionForm.SD_SEARCH_PATH_TEXTFIELD,
        SubmissionForm.SD_JOB_NAME_TEXTFIELD,
        SubmissionForm.SD_JOB_AVAILABILITY_PRIVATE,
        SubmissionForm.SD_JOB_AVAILABILITY_PUBLIC,
        SubmissionForm.SD_BUILD_MACHINE_CHOICE,
        SubmissionForm.SD_BUILD_COMMANDS_TEXTAREA
    };
}
