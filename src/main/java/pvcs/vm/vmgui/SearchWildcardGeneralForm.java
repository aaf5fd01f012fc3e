/*
 * Declares the control identifiers for a wildcard search form and lists both as its help
 * identifiers.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SearchWildcardGeneralForm
    extends
        PvcsForm {

    public final static String WILDCARD_EDIT  = "WILDCARD_EDIT";
    public final static String IGNORE_CASE_CB = "IGNORE_CASE_CB";

    public final static String[] HELPIDS =
    {
        WILDCARD_EDIT,  
        IGNORE_CASE_CB,
    };
}
