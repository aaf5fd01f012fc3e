package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flags;

/**
 * Flag set for reading an access control database file. It is handed
 * through the access database services to the native library unchanged; no
 * caller sets a flag in it.
 */
public class AccessDatabaseReadFlags extends Flags implements Serializable
{
    public AccessDatabaseReadFlags()
    {
        super();
    }
}
