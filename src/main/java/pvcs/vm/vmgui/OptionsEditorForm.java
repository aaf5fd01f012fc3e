/*
 * Declares the string keys naming the components of the editor options form: edit fields with
 * browse controls for an editor path, a browser path and a third path, a checkbox, a double-click
 * action choice and two radio buttons.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface OptionsEditorForm extends PvcsForm
{
    // Constants identifying components.
    String EDITORPATH_EDIT = "EDITORPATH_EDIT";
    String PATH_BROWSE = "PATH_BROWSE";
    String USEWINDEFAULT_CB = "USEWINDEFAULT_CB";
    String DOUBLECLICK_ACTION_CHOICE = "DOUBLECLICK_ACTION_CHOICE";
    String BROWSERPATH_EDIT = "BROWSERPATH_EDIT";
    String BROWSERPATH_BROWSE = "BROWSERPATH_BROWSE";
    String HTML_RB = "HTML_RB";
    String TEXT_RB = "TEXT_RB";
    String ACROBATPATH_EDIT = "ACROBATPATH_EDIT";
    String ACROBATPATH_BROWSE = "ACROBATPATH_BROWSE";
    
    /**
     * Holds all ten keys, with HTML_RB and TEXT_RB placed last instead of in declaration order.
     */
    String[] HELPIDS =
    {
        EDITORPATH_EDIT,
        PATH_BROWSE,
        USEWINDEFAULT_CB,
        DOUBLECLICK_ACTION_CHOICE,
        BROWSERPATH_EDIT,
        BROWSERPATH_BROWSE,
        ACROBATPATH_EDIT,
        ACROBATPATH_BROWSE,
        HTML_RB,
        TEXT_RB
    };
}

// end of file
