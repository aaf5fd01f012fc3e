package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * ConfigFlags is a list of relevant flags concerning configuration
 * control.  This class was derived from pvcs.util.Flags and extends
 * it to provide support for the control parameters settings concerning
 * configuration.
 * <br><br>
 * APPEND
 *     This flag provides information about the way in which
 *     configuration files are handled.  When set, directives are
 *     retrieved as an addition to the configuration.  When cleared, the
 *     directives override the current configuration set.
 *         <ul>
 *             <li>&nbsp;&nbsp;A set flag = "APPEND"</li>
 *             <li>&nbsp;&nbsp;A cleared flag = "OVERWRITE"</li>
 *         </ul>
 * <br>
 * IS MASTER FILE
 *     This flag provides information as to whether or not the version
 *     file being applied is a master configuration file.
 *         <ul>
 *             <li>&nbsp;&nbsp;A set flag = "IS MASTER FILE"</li>
 *             <li>&nbsp;&nbsp;A cleared flag = "NOT MASTER FILE"</li>
 *         </ul>
 * <br>
 * READ MASTER
 *     If this flag is set, this configuration's master directive
 *     is read, but not parsed.
 * <br>
 * NO MASTER FILE
 *     This flag may be set by the master directive in a child file.
 *     If set, it is desired that its master file not be used:
 *         <ul>
 *             <li>&nbsp;&nbsp;A set flag = "NO MASTER FILE"</li>
 *             <li>&nbsp;&nbsp;A cleared flag = "USE MASTER FILE"</li>
 *         </ul>
 * <br>
 * ABORT
 *     If this flag is set, corruption detected aborts process.
 * <br>
 * UPDATE
 *     If this flag is set, corruption detected reloads config.
 * <br>
 */

public class ConfigFlags extends Flags implements Serializable {

    /**
     * Each Flag takes a bit position, the text shown when the flag is set, and the text shown when
     * it is cleared.
     */
    public static Flag APPEND = new Flag(0, "APPEND", "OVERWRITE");
    public static Flag IS_MASTER_FILE = new Flag(1, "IS MASTER FILE", "NOT MASTER FILE");
    public static Flag READ_MASTER_FILE = new Flag(2, "READ MASTER", "");
    public static Flag NO_MASTER_FILE = new Flag(3, "NO MASTER FILE", "USE MASTER FILE");
    /**
     * Positions 4 to 7 are reserved so that ABORT and UPDATE keep bits 8 and 9.
     */
    private static Flag PLACEHOLDER1 = new Flag(4, "", "");
    private static Flag PLACEHOLDER2 = new Flag(5, "", "");
    private static Flag PLACEHOLDER3 = new Flag(6, "", "");
    private static Flag PLACEHOLDER4 = new Flag(7, "", "");
    public static Flag ABORT = new Flag(8, "ABORT", "");
    public static Flag UPDATE = new Flag(9, "UPDATE", "");

    public ConfigFlags() {
        initFlags();
    }

    /**
     * in_value is applied only after initFlags has registered every position, so its bits can map
     * onto known flags.
     */
    public ConfigFlags(int in_value) {
        initFlags();

        setFlags(in_value);
    }

    /**
     * Registers every position from 0 to 9 in ascending order, including the reserved ones.
     */
    private void initFlags() {
        addFlag( ConfigFlags.APPEND );
        addFlag( ConfigFlags.IS_MASTER_FILE );
        addFlag( ConfigFlags.READ_MASTER_FILE );
        addFlag( ConfigFlags.NO_MASTER_FILE );
        addFlag( ConfigFlags.PLACEHOLDER1 );
        addFlag( ConfigFlags.PLACEHOLDER2 );
        addFlag( ConfigFlags.PLACEHOLDER3 );
        addFlag( ConfigFlags.PLACEHOLDER4 );
        addFlag( ConfigFlags.ABORT );
        addFlag( ConfigFlags.UPDATE );
    }
}
