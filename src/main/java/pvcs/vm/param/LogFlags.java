/*
 * Declares nine named log flags as Flag constants, each built from a number and two labels, and
 * registers all of them in a Flags set. Both constructors call initFlags first, so the int
 * constructor applies its value through setFlags only after all nine flags are added.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class LogFlags extends Flags implements Serializable {

    public static Flag NO_HEADER =
        new Flag(0, "NO HEADER", "HEADER");
    public static Flag NO_REVISIONS =
        new Flag(1, "NO REVISIONS", "REVISIONS");
    public static Flag NO_INDENT =
        new Flag(2, "NO IDENT", "IDENT");
    public static Flag VERSIONS =
        new Flag(3, "VERSIONS", "");
    public static Flag LOCKERS =
        new Flag(4, "LOCKERS", "");
    public static Flag CHECK_TIP =
        new Flag(5, "CHECK_TIP", "");
    public static Flag NEWEST =
        new Flag(6, "NEWEST", "");
    public static Flag GROUPS =
        new Flag(7, "GROUPS", "");
    public static Flag APPEND =
        new Flag(8, "APPEND", "OVERWRITE");

    public LogFlags() {
        initFlags();
    }
    
    public LogFlags(int flags) {
        initFlags();
        setFlags(flags);
    }
    
    /**
     * Adds the flags in the same order as their first constructor arguments, 0 through 8.
     */
    private void initFlags() {
        addFlag(NO_HEADER);
        addFlag(NO_REVISIONS);
        addFlag(NO_INDENT);
        addFlag(VERSIONS);
        addFlag(LOCKERS);
        addFlag(CHECK_TIP);
        addFlag(NEWEST);
        addFlag(GROUPS);
        addFlag(APPEND);
    }
}
