package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Names of the components on the project browse general form.
 */
public interface ProjectBrowseGeneralForm extends PvcsForm
{    

    /**
     * Component name the dialog uses to look up the entity tree view.
     */
    static String ENTITY_TREE = "ENTITY_TREE";
    static String SELECT_MESSAGE = "SELECT_MESSAGE";

    // List of context-sensitive online help
    static String HELPIDS[]   = {ENTITY_TREE};

} // end of ProjectBrowseGeneralForm interface
