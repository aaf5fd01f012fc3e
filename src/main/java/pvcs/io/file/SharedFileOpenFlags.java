/*
 * Defines ten named open options, indexed 0 to 9, and registers all of them on every instance so
 * that an integer value can be applied through setFlags.
 */
package pvcs.io.file;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class SharedFileOpenFlags extends Flags implements Serializable
{
    /**
     * These Flag objects are static and not final, so every instance registers the same shared
     * objects.
     */
    public static Flag READ_ONLY = new Flag( 0, "READ ONLY", "" );
    public static Flag WRITE_ONLY = new Flag( 1, "WRITE ONLY", "" );
    public static Flag READ_WRITE = new Flag( 2, "READ_WRITE", "" );
    public static Flag APPEND = new Flag( 3, "APPEND", "" );
    public static Flag CREATE = new Flag( 4, "CREATE", "" );
    public static Flag TRUNCATE = new Flag( 5, "TRUNCATE", "" );
    public static Flag EXCLUSIVE = new Flag( 6, "EXCLUSIVE", "" );
    public static Flag BINARY = new Flag( 7, "BINARY", "" );
    public static Flag LOCK_FOR_READING = new Flag( 8, "LOCK FOR READING", "" );
    public static Flag LOCK_FOR_WRITING = new Flag( 9, "LOCK FOR WRITING", "" );

    public SharedFileOpenFlags()
    {
        super();
        initFlags();
    }

    public SharedFileOpenFlags( int flagValue )
    {
        super();
        initFlags();
        // Runs only after initFlags has registered all ten flags.
        setFlags( flagValue );
    }

    private void initFlags()
    {
        addFlag( READ_ONLY );
        addFlag( WRITE_ONLY );
        addFlag( READ_WRITE );
        addFlag( APPEND );
        addFlag( CREATE );
        addFlag( TRUNCATE );
        addFlag( EXCLUSIVE );
        addFlag( BINARY );
        addFlag( LOCK_FOR_READING );
        addFlag( LOCK_FOR_WRITING );
    }
}
