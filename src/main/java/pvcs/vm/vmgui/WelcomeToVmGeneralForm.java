/*
 * Declares the component names of the welcome command's general tab form as string constants, and
 * gathers all of them into HELPIDS.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * PVCS Form for WELCOME_TO_VM General Tab
 * <p>
 */

public interface WelcomeToVmGeneralForm extends PvcsForm {

    /**
     * The value of each constant is the same as its own name.
     */
    public static final String OPEN_OLD_53_PROJECT_CB      = "OPEN_OLD_53_PROJECT_CB";
    public static final String OPEN_SAMPLE_PROJECT_CB      = "OPEN_SAMPLE_PROJECT_CB";
    public static final String OPEN_EMPTY_PROJECT_CB       = "OPEN_EMPTY_PROJECT_CB";
    public static final String OPEN_PREVIOUS_DBS_CB        = "OPEN_PREVIOUS_DBS_CB";
    public static final String DONT_SHOW_AGAIN_CB          = "DONT_SHOW_AGAIN_CB";

    /**
     * Holds all five names in declaration order, one entry for each checkbox constant.
     */
    public static final String[] HELPIDS = new String[] {
                                         OPEN_OLD_53_PROJECT_CB,
                                         OPEN_SAMPLE_PROJECT_CB,
                                         OPEN_EMPTY_PROJECT_CB,
                                         OPEN_PREVIOUS_DBS_CB,
                                         DONT_SHOW_AGAIN_CB  };
}
