/*
 * A Flags subclass with no flags registered; the int constructor still calls setFlags after the
 * empty initFlags.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flags;

public class DeleteFlags extends Flags implements Serializable {


public DeleteFlags() {
    initFlags();
}


public DeleteFlags(int flags) {
    initFlags();
    setFlags(flags);
}


private void initFlags() {
    // No flags yet
}


}
