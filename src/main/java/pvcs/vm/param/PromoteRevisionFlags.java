/*
 * Builds a flag set with two entries about promoting across branches, PROMOTE_ACROSS_BRANCHES with
 * value 0 and NO_PROMOTE_ACROSS_BRANCHES with value 1.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Represents the PromoteRevision flags.
 *
 */
public class PromoteRevisionFlags extends Flags implements Serializable {
    public static Flag PROMOTE_ACROSS_BRANCHES = new Flag(0x0, "PROMOTE ACROSS BRANCHES", "");
    public static Flag NO_PROMOTE_ACROSS_BRANCHES = new Flag(0x1, "NO PROMOTE ACROSS BRANCHES", "");

    public PromoteRevisionFlags() {
        super();
        initFlags();
    }

    public PromoteRevisionFlags(int val) {
        super();
        initFlags();
        // initFlags runs first, so both flags are registered before val is applied.
        setFlags(val);
    }

    private void initFlags() {
        addFlag(PROMOTE_ACROSS_BRANCHES);
        addFlag(NO_PROMOTE_ACROSS_BRANCHES);
    }
}
