/*
 * Defines string constants, each equal to its own name, for the controls of a general archive
 * attributes form extending PvcsForm, covering locking, keyword expansion, comment prefix, write
 * protection, delta storage and a recursive checkbox.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ArchiveAttributesGeneralForm extends PvcsForm {
    public static final String EXCLUSIVE_LOCK_CHOICE = "EXCLUSIVE_LOCK_CHOICE";
    public static final String EXPAND_KEYWORDS_CHOICE = "EXPAND_KEYWORDS_CHOICE";
    public static final String COMMENT_MODIFY_CHOICE = "COMMENT_MODIFY_CHOICE";
    public static final String COMMENT_PREFIX_LABEL = "COMMENT_PREFIX_LABEL";
    public static final String COMMENT_PREFIX_EDIT = "COMMENT_PREFIX_EDIT";
    public static final String WRITE_PROTECT_CHOICE = "WRITE_PROTECT_CHOICE";
    public static final String WRITE_PROTECT_LABEL  = "WRITE_PROTECT_LABEL";
    public static final String STORE_DELTA_CHOICE = "STORE_DELTA_CHOICE";

    public static final String RECURSIVE_CB = "RECURSIVE_CB";

    /**
     * Holds every control name except the two labels, COMMENT_PREFIX_LABEL and
     * WRITE_PROTECT_LABEL, in declaration order.
     */
    public static final String[] HELPIDS = 
        new String[] {
            EXCLUSIVE_LOCK_CHOICE,
            EXPAND_KEYWORDS_CHOICE,
            COMMENT_MODIFY_CHOICE,
            COMMENT_PREFIX_EDIT,
            WRITE_PROTECT_CHOICE, 
            STORE_DELTA_CHOICE, 
            RECURSIVE_CB,
    };
}
