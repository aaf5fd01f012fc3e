/*
 * A Flags set preloaded with five create-archive flags, each a static Flag built from a number and
 * two display strings; both constructors register them through initFlags before any value is set.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class CreateFlags extends Flags implements Serializable {

public static Flag IGNORE_PATH = new Flag(0, "IGNORE PATH", "NO IGNORE PATH");
public static Flag OVERWRITE   = new Flag(1, "OVERWRITE", "NO OVERWRITE");
public static Flag NO_OVERWRITE   = new Flag(2, "NO OVERWRITE", "OVERWRITE");
public static Flag MAKE_WRITEABLE = new Flag(3, "MAKE WRITEABLE", "NO MAKE WRITEABLE");
public static Flag NO_PROMPT      = new Flag(4, "NO_PROMPT", "PROMPT");

public CreateFlags() {
    initFlags();
}

/**
 * initFlags runs first so that the five flags are registered before setFlags applies the int.
 */
public CreateFlags(int flags) {
    initFlags();
    setFlags(flags);
}


private void initFlags() {

    this.addFlag(CreateFlags.IGNORE_PATH);
    this.addFlag(CreateFlags.OVERWRITE);
    this.addFlag(CreateFlags.NO_OVERWRITE);
    this.addFlag(CreateFlags.MAKE_WRITEABLE);
    this.addFlag(CreateFlags.NO_PROMPT);
}


}
