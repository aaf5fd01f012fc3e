/*
 * Names the controls of the file server list panel, each constant holding its own name: list order
 * and edit buttons, a test button, the server name and info fields, and a browse button.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the file server configuration general form panel; HELPIDS lists those that carry help.
 */
public interface FileServerConfigurationGeneralForm extends PvcsForm
{
    public final static String UP_BUTTON                            = "UP_BUTTON";
    public final static String DOWN_BUTTON                          = "DOWN_BUTTON";
    public final static String DELETE_BUTTON                        = "DELETE_BUTTON";
    public final static String ADD_BUTTON                           = "ADD_BUTTON";
    public final static String EDIT_BUTTON                          = "EDIT_BUTTON";
    public final static String TEST_BUTTON                          = "TEST_BUTTON";
    public final static String SERVER_NAME                          = "SERVER_NAME";
    public final static String SERVER_CONFIGURATION_INFO_TEXT_FIELD = "SERVER_CONFIGURATION_INFO_TEXT_FIELD";
    public final static String BROWSE_BUTTON                        = "BROWSE_BUTTON";
    /**
     * All nine constants, in declaration order, so every control of this panel carries help.
     */
    public final static String[] HELPIDS = {
        UP_BUTTON,
        DOWN_BUTTON,
        DELETE_BUTTON,
        ADD_BUTTON,
        EDIT_BUTTON,
        TEST_BUTTON,
        SERVER_NAME,
        SERVER_CONFIGURATION_INFO_TEXT_FIELD,
        BROWSE_BUTTON
    };
}
