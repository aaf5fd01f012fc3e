/*
 * Flag set for workpath warning callbacks that holds one flag, DIFFERENT_CASE. Both constructors
 * register that flag through initFlags, and the int constructor does this before setFlags applies
 * the given value.
 */
package pvcs.vm.vms;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class WorkpathWarningCallbackFlags extends Flags implements Serializable
{
    public WorkpathWarningCallbackFlags()
    {
        super();

        initFlags();
    }

    public WorkpathWarningCallbackFlags(int flags)
    {
        super();

        initFlags();
        setFlags(flags);
    }

    private void initFlags()
    {
        addFlag(DIFFERENT_CASE);
    }

    /**
     * Static, so every instance registers the same Flag object.
     */
    public static Flag  DIFFERENT_CASE = new Flag(0, "DIFFERENT CASE", "");
}
