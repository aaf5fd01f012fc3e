/*
 * Defines the control identifiers of the toolbar configuration form. They cover the user tools
 * list with its add, remove and reorder buttons, and the fields of one tool: image, description,
 * executable, arguments, tooltip, and whether the tool shows on the toolbar and on the actions
 * menu.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ToolbarConfigGeneralForm
    extends
        PvcsForm {

    public final static String USER_TOOLS_LIST               = "USER_TOOLS_LIST";
    public final static String ADD_BUTTON                    = "ADD_BUTTON";
    public final static String REMOVE_BUTTON                 = "REMOVE_BUTTON";
    public final static String MOVE_UP_BUTTON                = "MOVE_UP_BUTTON";
    public final static String MOVE_DOWN_BUTTON              = "MOVE_DOWN_BUTTON";
    public final static String IMAGE_BROWSE                  = "IMAGE_BROWSE";
    public final static String TOOL_DESCRIPTION_EDIT         = "TOOL_DESCRIPTION_EDIT";
    public final static String EXECUTABLE_EDIT               = "EXECUTABLE_EDIT";
    public final static String EXECUTABLE_BROWSE             = "EXECUTABLE_BROWSE";
    public final static String ARGUMENTS_EDIT                = "ARGUMENTS_EDIT";
    public final static String ARGS_BROWSE                   = "ARGS_BROWSE";
    public final static String TOOLTIP_EDIT                  = "TOOLTIP_EDIT";
    public final static String SHOW_ON_TOOLBAR_CHECKBOX      = "SHOW_ON_TOOLBAR_CHECKBOX";
    public final static String SHOW_ON_ACTIONS_MENU_CHECKBOX = "SHOW_ON_ACTIONS_MENU_CHECKBOX";
          
    /**
     * Collects all fourteen identifiers in declaration order; each string equals its constant's
     * name, so a new control needs both a constant and an entry here.
     */
    public final static String HELPIDS[] =
    {
        USER_TOOLS_LIST,
        ADD_BUTTON,
        REMOVE_BUTTON,
        MOVE_UP_BUTTON,
        MOVE_DOWN_BUTTON,
        IMAGE_BROWSE,
        TOOL_DESCRIPTION_EDIT,
        EXECUTABLE_EDIT,
        EXECUTABLE_BROWSE,
        ARGUMENTS_EDIT,
        ARGS_BROWSE,
        TOOLTIP_EDIT,
        SHOW_ON_TOOLBAR_CHECKBOX,
        SHOW_ON_ACTIONS_MENU_CHECKBOX,
    };
}
