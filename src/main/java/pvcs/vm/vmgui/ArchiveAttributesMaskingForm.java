/*
 * Defines string constants, each equal to its own name, for two radio button groups on an archive
 * attributes masking form, one for masking and one for renumbering, plus their edit fields.
 * HELPIDS lists all thirteen control names. Each group also gets a group name, an array of its
 * buttons and a parallel int array of button values.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ArchiveAttributesMaskingForm extends PvcsForm {
    public static final String NO_CHANGE_MASKING_RB = "NO_CHANGE_MASKING_RB";
    public static final String NO_MASKING_RB = "NO_MASKING_RB";
    public static final String COBOL_MASKING_RB = "COBOL_MASKING_RB";
    public static final String MASK_RANGES_RB = "MASK_RANGES_RB";
    public static final String MASK_RANGES_EDIT = "MASK_RANGES_EDIT";

    public static final String NO_CHANGE_RENUMBERING_RB = "NO_CHANGE_RENUMBERING_RB";
    public static final String NO_RENUMBERING_RB = "NO_RENUMBERING_RB";
    public static final String COBOL_RENUMBERING_RB = "COBOL_RENUMBERING_RB";
    public static final String RENUMBER_RB = "RENUMBER_RB";
    public static final String STARTING_LINE_EDIT = "STARTING_LINE_EDIT";
    public static final String LINE_INCREMENT_EDIT = "LINE_INCREMENT_EDIT";
    public static final String FROM_COLUMN_EDIT = "FROM_COLUMN_EDIT";
    public static final String TO_COLUMN_EDIT = "TO_COLUMN_EDIT";

    public static final String[] HELPIDS = 
        new String[] {
            NO_CHANGE_MASKING_RB,
            NO_MASKING_RB,
            COBOL_MASKING_RB,
            MASK_RANGES_RB,
            MASK_RANGES_EDIT,
            NO_CHANGE_RENUMBERING_RB,
            NO_RENUMBERING_RB,
            COBOL_RENUMBERING_RB,
            RENUMBER_RB,
            STARTING_LINE_EDIT,
            LINE_INCREMENT_EDIT,
            FROM_COLUMN_EDIT,
            TO_COLUMN_EDIT,
    };


    /**
     * The group names MASKING_CBG and RENUMBERING_CBG are kept out of HELPIDS, which names only
     * individual buttons and edits.
     */
    public static final String MASKING_CBG = "MASKING_CBG";
    public static final String[] rbMaskingControls = 
        new String[] {
            NO_CHANGE_MASKING_RB,
            NO_MASKING_RB,
            COBOL_MASKING_RB,
            MASK_RANGES_RB,
    };
    /**
     * Lines up with rbMaskingControls by index, so COBOL_MASKING_RB at position 2 gets value 2;
     * keeping both arrays the same length and order keeps each button paired with its value.
     */
    public static final int[] rbMaskingValues = 
        new int[] {
            0,
            1,
            2,
            3
    };

    public static final String RENUMBERING_CBG = "RENUMBERING_CBG";
    public static final String[] rbRenumberingControls = 
        new String[] {
            NO_CHANGE_RENUMBERING_RB,
            NO_RENUMBERING_RB,
            COBOL_RENUMBERING_RB,
            RENUMBER_RB,
    };
    /**
     * Renumbering uses the same scheme: NO_CHANGE_RENUMBERING_RB at position 0 gets 0, and
     * RENUMBER_RB at position 3 gets 3.
     */
    public static final int[] rbRenumberingValues = 
        new int[] {
            0,
            1,
            2,
            3
    };
}
