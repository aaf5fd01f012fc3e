package pvcs.vm.param;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * This class is internal to the pvcs.vm.param package for defining flags
 * for a config item value.  Java has no concept of bit flags or unsigned
 * integers like C does, so each bit is represented by a <CODE>Flag</CODE>.
 */
public class ConfigItemValueFlags extends Flags
	implements java.io.Serializable
{
	/**
	 * Indicates that the value of the item is aliased.
	 */
	public static Flag ALIAS_DEFINITION = new Flag(0, "ALIAS DEFINITION", "");
	/**
	 * SET_DEFAULT is bit 1 and GET_DEFAULT is bit 3, with bit 2 unused between them.
	 */
	public static Flag SET_DEFAULT = new Flag(1, "SET DEFAULT", "");
	
	// unnamed bits, kept so the later flags get their bit positions
	private static Flag UNUSED1 = new Flag(2, "", "");
	public static Flag GET_DEFAULT = new Flag(3, "GET DEFAULT", "");
	/**
	 * Bits 4 to 17 are placeholders so that DISALLOW lands on bit 18 and ALLOW on bit 19.
	 */
	private static Flag PLACEHOLDER1 = new Flag(4, "", "");
	private static Flag PLACEHOLDER2 = new Flag(5, "", "");
	private static Flag PLACEHOLDER3 = new Flag(6, "", "");
	private static Flag PLACEHOLDER4 = new Flag(7, "", "");
	private static Flag PLACEHOLDER5 = new Flag(8, "", "");
	private static Flag PLACEHOLDER6 = new Flag(9, "", "");
	private static Flag PLACEHOLDER7 = new Flag(10, "", "");
	private static Flag PLACEHOLDER8 = new Flag(11, "", "");
	private static Flag PLACEHOLDER9 = new Flag(12, "", "");
	private static Flag PLACEHOLDER10 = new Flag(13, "", "");
	private static Flag PLACEHOLDER11 = new Flag(14, "", "");
	private static Flag PLACEHOLDER12 = new Flag(15, "", "");
	private static Flag PLACEHOLDER13 = new Flag(16, "", "");
	private static Flag PLACEHOLDER14 = new Flag(17, "", "");
	
	/**
	 * DISALLOW and ALLOW are separate bits, so both can be set at once, or neither.
	 */
	public static Flag DISALLOW = new Flag(18, "DISALLOW", "");
	public static Flag ALLOW = new Flag(19, "ALLOWED", "");

	/** Default constructor */
	public ConfigItemValueFlags()
	{
		initFlags();
	}

	/** @param 	flags	an <code>int</code> that represents the flags set */
	public ConfigItemValueFlags(int flags)
	{
		initFlags();
		// The flags must be added before the int is applied, or the bits have no Flag objects to
		// map onto.
		setFlags(flags);
	}

	/** pvcs.vm.param.ConfigItemValueFlags:  Initializes the flags */
	private void initFlags()
	{
		// The order of registration follows the bit numbers 0 to 19 with no gaps.
		addFlag(ALIAS_DEFINITION);
		addFlag(SET_DEFAULT);
		addFlag(UNUSED1);
		addFlag(GET_DEFAULT);
		addFlag(PLACEHOLDER1);
		addFlag(PLACEHOLDER2);
		addFlag(PLACEHOLDER3);
		addFlag(PLACEHOLDER4);
		addFlag(PLACEHOLDER5);
		addFlag(PLACEHOLDER6);
		addFlag(PLACEHOLDER7);
		addFlag(PLACEHOLDER8);
		addFlag(PLACEHOLDER9);
		addFlag(PLACEHOLDER10);
		addFlag(PLACEHOLDER11);
		addFlag(PLACEHOLDER12);
		addFlag(PLACEHOLDER13);
		addFlag(PLACEHOLDER14);
		addFlag(DISALLOW);
		addFlag(ALLOW);
	}
}
