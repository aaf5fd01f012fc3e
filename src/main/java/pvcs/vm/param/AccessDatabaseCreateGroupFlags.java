package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flags;

/**
 * Flag set for creating a group in an access control database. It is handed
 * through the access database services to the native library unchanged; no
 * caller sets a flag in it.
 */
public class AccessDatabaseCreateGroupFlags extends Flags implements Serializable
{
    public AccessDatabaseCreateGroupFlags()
    {
        super();
    }
}
