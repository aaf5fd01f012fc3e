package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flag set telling how a list of user ids changes the access list of an archive:
 * ADD appends the ids, CLEAR removes them (an empty list clears the whole
 * access list) and REPLACE sets the access list to the ids.
 */
public class AccessListFlags extends Flags implements Serializable
{
    public static Flag ADD     = new Flag(0, "ADD", "");
    public static Flag CLEAR   = new Flag(1, "CLEAR", "");
    public static Flag REPLACE = new Flag(2, "REPLACE", "");

    public AccessListFlags()
    {
        super();
        initFlags();
    }

    private void initFlags()
    {
        addFlag(ADD);
        addFlag(CLEAR);
        addFlag(REPLACE);
    }
}
