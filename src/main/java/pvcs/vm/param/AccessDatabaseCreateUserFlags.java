package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flag set for creating a user in an access control database. ADD_USER adds a
 * new user; REPLACE_USER rewrites an existing user (password, privileges, dates).
 */
public class AccessDatabaseCreateUserFlags extends Flags implements Serializable
{
    public static Flag ADD_USER     = new Flag(0, "ADD USER", "");
    public static Flag REPLACE_USER = new Flag(1, "REPLACE USER", "");

    public AccessDatabaseCreateUserFlags()
    {
        super();
        initFlags();
    }

    private void initFlags()
    {
        addFlag(ADD_USER);
        addFlag(REPLACE_USER);
    }
}
