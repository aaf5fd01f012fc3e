package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flags that control how a checkout is performed:
 * GET PIPE, LOCK, UPDATE, TOUCH, WRITABLE, OVERWRITE, NEWER,
 * MULTILOCK, BRANCH PERMITTED, EOL TRANSLATION and USE MOD TIME PARAM,
 * most of them with a negated counterpart.
 */

public class CheckOutFlags extends Flags implements Serializable {
    /**
     * Each Flag carries a bit index and its set and unset names. OVERWRITE/NO_OVERWRITE,
     * MULTILOCK/NO_MULTILOCK, BRANCH_PERMITTED/NO_BRANCH_PERMITTED and TRANSLATE/NO_TRANSLATE are
     * separate bits, so "not set" can be told apart from "explicitly off".
     */
    public static Flag GET_PIPE = new Flag(0, "GET PIPE", "NO GET PIPE");
    public static Flag LOCK = new Flag(1, "LOCK", "NO LOCK");
    public static Flag UPDATE = new Flag(2, "UPDATE", "NO UPDATE");
    public static Flag TOUCH = new Flag(3, "TOUCH", "NO TOUCH");
    public static Flag WRITABLE = new Flag(4, "WRITABLE", "NO WRITABLE");
    public static Flag OVERWRITE = new Flag(5, "OVERWRITE", "NO OVERWRITE");
    public static Flag NO_OVERWRITE = new Flag(6, "NO OVERWRITE", "OVERWRITE");
    public static Flag NEWER = new Flag(7, "NEWER", "NO NEWER");
    public static Flag MULTILOCK = new Flag(8, "MULTILOCK", "NO MULTILOCK");
    public static Flag NO_MULTILOCK = new Flag(9, "NO MULTILOCK", "MULTILOCK");
    public static Flag BRANCH_PERMITTED = new Flag(10, "BRANCH PERMITTED", "NO BRANCH PERMITTED");
    public static Flag NO_BRANCH_PERMITTED = new Flag(11, "NO BRANCH PERMITTED", "BRANCH PERMITTED");
    public static Flag TRANSLATE = new Flag(12, "EOL TRANSLATION", "NO EOL TRANSLATION");
    public static Flag NO_TRANSLATE = new Flag(13, "NO EOL TRANSLATION", "EOL TRANSLATION");

    //  use the mod time given by the user of the API call to tell the server
    //  what to set the time of the workfile to
    public static Flag USE_MOD_TIME_PARAM = new Flag(14, "USE MOD TIME PARAM", "DONT USE MOD TIME PARAM");



    public CheckOutFlags() {
        initFlags();
    }//CheckOutFlags()


    /**
     * initFlags must run before setFlags so the flags exist when the integer value is applied.
     */
    public CheckOutFlags(int flags) {
        initFlags();
        setFlags(flags);
    }//CheckOutFlags(int)


    /**
     * Every flag with an index 0 to 14 is registered here; a new flag must be added in both
     * places.
     */
    private void initFlags() {
        addFlag(GET_PIPE);
        addFlag(LOCK);
        addFlag(UPDATE);
        addFlag(TOUCH);
        addFlag(WRITABLE);
        addFlag(OVERWRITE);
        addFlag(NO_OVERWRITE);
        addFlag(NEWER);
        addFlag(MULTILOCK);
        addFlag(NO_MULTILOCK);
        addFlag(BRANCH_PERMITTED);
        addFlag(NO_BRANCH_PERMITTED);
        addFlag(TRANSLATE);
        addFlag(NO_TRANSLATE);
        addFlag(USE_MOD_TIME_PARAM);
    }//initFlags()

}//class CheckOutFlags
