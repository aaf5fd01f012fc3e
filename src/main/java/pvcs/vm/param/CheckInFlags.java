/*
 * Defines twenty named check-in flags, each a Flag with a distinct index from 0 to 19 and two text
 * strings, and a Flags subclass that registers all of them whenever an instance is built. The int
 * constructor registers the flags before applying the given bits, so setFlags always works on the
 * full registered set. Several flags come in opposing pairs, such as FORCE_PUT and NO_FORCE_PUT or
 * TRANSLATE and NO_TRANSLATE.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class CheckInFlags   extends Flags implements Serializable
{
    /**
     * The flag fields are static but not final, so reassigning one changes what every later
     * instance registers.
     */
    public static Flag REPLACE_LABEL             = new Flag(0,  "REPLACE LABEL", "NO REPLACE_LABEL");
    public static Flag NO_REPLACE_LABEL          = new Flag(1,  "NO REPLACE LABEL", "NO REPLACE_LABEL");
    public static Flag FLOATING_BRANCH_LABEL     = new Flag(2,  "FLOATING BRANCH LABEL", "NO FLOATING BRANCH LABEL");
    public static Flag FORCE_BRANCH              = new Flag(3,  "FORCE BRANCH", "NO FORCE BRANCH");
    public static Flag FORCE_PUT                 = new Flag(4,  "FORCE PUT", "NO FORCE PUT");
    public static Flag RELOCK                    = new Flag(5,  "RELOCK", "NO RELOCK");
    public static Flag NO_DELETE_WORKITEM        = new Flag(6,  "NO DELETE WORKITEM", "DELETE WORKITEM");
    public static Flag DELETE_WORKITEM           = new Flag(7,  "DELETE WORKITEM", "NO DELETE WORKITEM");
    public static Flag AUTOCREATE_ARCHIVE        = new Flag(8,  "AUTOCREATE_ARCHIVE", "NO AUTOCREATE ARCHIVE");
    public static Flag NO_AUTOCREATE_ARCHIVE     = new Flag(9,  "NO AUTOCREATE_ARCHIVE",  "AUTOCREATE ARCHIVE");
    public static Flag NO_PROMPT                 = new Flag(10, "PROMPT", "NO PROMPT");
    public static Flag DELETE_CHANGE_DESCRIPTION = new Flag(11, "DELETE CHANGE DESCRIPTION", "NO DELETE CHANGE DESCRIPTION");
    public static Flag KEEP_CHANGE_DESCRIPTION   = new Flag(12, "KEEP CHANGE DESCRIPTION", "NO KEEP CHANGE DESCRIPTION");
    public static Flag IGNORE_WHITESPACE         = new Flag(13, "IGNORE WHITESPACE", "NO IGNORE WHITESPACE");
    public static Flag NO_FORCE_PUT              = new Flag(14, "NO FORCE PUT", "FORCE PUT");
    public static Flag TRANSLATE                 = new Flag(15, "EOL TRANSLATION", "NO EOL TRANSLATION");
    public static Flag NO_TRANSLATE              = new Flag(16, "NO EOL TRANSLATION", "EOL TRANSLATION");
    public static Flag USE_MOD_TIME_PARAM        = new Flag(17, "USE MOD TIME PARAM",        "DONT USE MOD TIME PARAM");
    public static Flag USE_ATTRIBUTES_PARAM      = new Flag(18, "USE FILE ATTRIBUTES PARAM", "DONT USE FILE ATTRIBUTES PARAM");
    public static Flag NO_WORKFILE_UPDATE        = new Flag(19, "NO WORKFILE UPDATE", "ALLOW WORKFILE UPDATE");

    public CheckInFlags()
    {
        super();
        // Registration has to happen in every constructor, because a fresh Flags starts without
        // these flags.
        initFlags();
    }

    public CheckInFlags(int flags)
    {
        super();
        // initFlags must come before setFlags so the value is applied to flags that are already
        // registered.
        initFlags();
        setFlags(flags);
    }

    /**
     * Registers the flags in index order 0 to 19; adding a flag means declaring it with a new
     * index and adding it here.
     */
    private void initFlags()
    {
        addFlag(REPLACE_LABEL);
        addFlag(NO_REPLACE_LABEL);
        addFlag(FLOATING_BRANCH_LABEL);
        addFlag(FORCE_BRANCH);
        addFlag(FORCE_PUT);
        addFlag(RELOCK);
        addFlag(NO_DELETE_WORKITEM);
        addFlag(DELETE_WORKITEM);
        addFlag(AUTOCREATE_ARCHIVE);
        addFlag(NO_AUTOCREATE_ARCHIVE);
        addFlag(NO_PROMPT);
        addFlag(DELETE_CHANGE_DESCRIPTION);
        addFlag(KEEP_CHANGE_DESCRIPTION);
        addFlag(IGNORE_WHITESPACE);
        addFlag(NO_FORCE_PUT);
        addFlag(TRANSLATE);
        addFlag(NO_TRANSLATE);
        addFlag(USE_MOD_TIME_PARAM);
        addFlag(USE_ATTRIBUTES_PARAM);
        addFlag(NO_WORKFILE_UPDATE);
    }
}
