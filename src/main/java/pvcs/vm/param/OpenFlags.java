/*
 * Builds a flag set that registers two Flag entries, a private one with value 0 and the public
 * UPDATE with value 1, before any value is applied.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Represents the available open flags.
 *
 */
public class OpenFlags extends Flags implements Serializable {
    static private Flag PLACEHOLDER = new Flag(0x0,"","");
    static public Flag UPDATE = new Flag(0x1,"UPDATE","UPDATE");

    public OpenFlags() {
        super();
        initFlags();
    }
    public OpenFlags(int val) {
        super();
        initFlags();
        // setFlags runs after initFlags, so both flags are already registered when val is applied.
        setFlags(val);
    }
    private void initFlags() {
        addFlag(PLACEHOLDER);
        addFlag(UPDATE);
    }
}
