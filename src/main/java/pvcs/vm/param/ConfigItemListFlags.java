package pvcs.vm.param;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * This class is internal to the pvcs.vm.param package for defining flags
 * for a config item list.  Java has no concept of bit flags or unsigned
 * integers like C does, so each bit is represented by a <CODE>Flag</CODE>.
 */
public class ConfigItemListFlags extends Flags
	implements java.io.Serializable
{

	/**
	 * Bits 0 to 4 select groups to include; the EXCLUDE flags at bits 8 to 12 mirror them in the
	 * same order.
	 */
	public static Flag INCLUDE_BASIC = new Flag(0, "INCLUDE BASIC SETTINGS", "");
	public static Flag INCLUDE_ADVANCED = new Flag(1, "INCLUDE ADVANCED SETTINGS", "");
	public static Flag INCLUDE_CONSOLE = new Flag(2, "INCLUDE CONSOLE SETTINGS", "");
	public static Flag INCLUDE_DISALLOWED = new Flag(3, "INCLUDE DISALLOWED SETTINGS", "");
	public static Flag INCLUDE_TREE_NODES = new Flag(4, "INCLUDE TREE NODES", "");

	// unnamed bits, kept so the later flags get their bit positions
	private static Flag UNUSED1 = new Flag(5, "", "");
	/**
	 * Bits 5 to 7 carry no meaning, but leaving them out would move the later flags away from
	 * their positions.
	 */
	private static Flag UNUSED2 = new Flag(6, "", "");
	private static Flag UNUSED3 = new Flag(7, "", "");

	/**
	 * Each EXCLUDE flag sits exactly 8 above its INCLUDE partner, so EXCLUDE_CONSOLE is bit 10
	 * against INCLUDE_CONSOLE at bit 2.
	 */
	public static Flag EXCLUDE_BASIC = new Flag(8, "EXCLUDE BASIC SETTINGS", "");
	public static Flag EXCLUDE_ADVANCED = new Flag(9, "EXCLUDE ADVANCED SETTINGS", "");
	public static Flag EXCLUDE_CONSOLE = new Flag(10, "EXCLUDE CONSOLE SETTINGS", "");
	public static Flag EXCLUDE_DISALLOWED = new Flag(11, "EXCLUDE DISALLOWED SETTINGS", "");
	public static Flag EXCLUDE_TREE_NODES = new Flag(12, "EXCLUDE TREE NODES", "");

		
	/** Default constructor */
	public ConfigItemListFlags()
	{
		initFlags();
	}

	/** @param 	flags	an <code>int</code> that represents the flags set */
	public ConfigItemListFlags(int flags)
	{
		initFlags();
		// The flags must be registered before the int is applied, or setFlags has no Flag objects
		// to map the bits onto.
		setFlags(flags);
	}

	/** pvcs.vm.param.ConfigItemListFlags:  Initializes the flags */
	private void initFlags()
	{
		// Flags are added in bit order 0 to 12, unused ones included.
		addFlag(INCLUDE_BASIC);
		addFlag(INCLUDE_ADVANCED);
		addFlag(INCLUDE_CONSOLE);
		addFlag(INCLUDE_DISALLOWED);
		addFlag(INCLUDE_TREE_NODES);
		addFlag(UNUSED1);
		addFlag(UNUSED2);
		addFlag(UNUSED3);
		addFlag(EXCLUDE_BASIC);
		addFlag(EXCLUDE_ADVANCED);
		addFlag(EXCLUDE_CONSOLE);
		addFlag(EXCLUDE_DISALLOWED);
		addFlag(EXCLUDE_TREE_NODES);
	}
}
