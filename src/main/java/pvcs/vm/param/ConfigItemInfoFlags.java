/*
 * Flag set for configuration item info, built on pvcs.util.Flags. Each instance registers 21 Flag
 * objects, covering indexes 0 through 20. Only three of them carry names: BASIC at 16, ADVANCED at
 * 17 and CONSOLE at 20. The other eighteen have empty names and only fill the remaining indexes.
 * The int constructor applies a caller's mask after that registration.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class ConfigItemInfoFlags extends Flags implements Serializable {

	/**
	 * Constructs a ConfigItemInfoFlags with no flags set.
	 */
	public ConfigItemInfoFlags() {
		// Both constructors call initFlags first, so every Flag is added to the set before any
		// mask is applied.
		initFlags();
	}

	/**
	 * Constructs a ConfigItemInfoFlags with the flags in in_value set.
	 * in_value is an integer bit mask.
	 */
	public ConfigItemInfoFlags(int in_value) {
		initFlags();

		// setFlags runs only after initFlags, so the mask is applied to a set that already holds
		// all 21 flags.
		setFlags(in_value);
	}
	
	/**
	 * Indicates that this is BASIC ConfigItem
	 */
	public static Flag BASIC = new Flag(16, "BASIC SETTING", "");
	/**
	 * Indicates that this is ADVANCED ConfigItem
	 */
	public static Flag ADVANCED = new Flag(17, "ADVANCED SETTING", "");

	/**
	 * Indicates that this is CONSOLE APP ConfigItem
	 */
	public static Flag CONSOLE = new Flag(20, "CONSOLE APP ONLY SETTING", "");
	
	/**
	 * These placeholders, along with the ones at 18 and 19 below, have empty names. They exist
	 * only so that each index from 0 to 20 has a registered Flag alongside the three named ones.
	 */
	private static Flag PLACEHOLDER0 = new Flag(0, "", "");
	private static Flag PLACEHOLDER1 = new Flag(1, "", "");
	private static Flag PLACEHOLDER2 = new Flag(2, "", "");
	private static Flag PLACEHOLDER3 = new Flag(3, "", "");

	private static Flag PLACEHOLDER4 = new Flag(4, "", "");
	private static Flag PLACEHOLDER5 = new Flag(5, "", "");
	private static Flag PLACEHOLDER6 = new Flag(6, "", "");
	private static Flag PLACEHOLDER7 = new Flag(7, "", "");

	private static Flag PLACEHOLDER8 = new Flag(8, "", "");
	private static Flag PLACEHOLDER9 = new Flag(9, "", "");
	private static Flag PLACEHOLDER10 = new Flag(10, "", "");
	private static Flag PLACEHOLDER11 = new Flag(11, "", "");

	private static Flag PLACEHOLDER12 = new Flag(12, "", "");
	private static Flag PLACEHOLDER13 = new Flag(13, "", "");
	private static Flag PLACEHOLDER14 = new Flag(14, "", "");
	private static Flag PLACEHOLDER15 = new Flag(15, "", "");

	/**
	 * Indexes 18 and 19 fill the gap between ADVANCED at 17 and CONSOLE at 20.
	 */
	private static Flag PLACEHOLDER18 = new Flag(18, "", "");
	private static Flag PLACEHOLDER19 = new Flag(19, "", "");
	
	//
	// PRIVATE INSTANCE METHODS
	//
	private void initFlags() {
		// Flags are added in ascending index order. The sixteen placeholders come first, then
		// BASIC and ADVANCED at 16 and 17, then the placeholders at 18 and 19.
		addFlag(ConfigItemInfoFlags.PLACEHOLDER0);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER1);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER2);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER3);

		addFlag(ConfigItemInfoFlags.PLACEHOLDER4);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER5);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER6);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER7);

		addFlag(ConfigItemInfoFlags.PLACEHOLDER8);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER9);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER10);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER11);

		addFlag(ConfigItemInfoFlags.PLACEHOLDER12);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER13);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER14);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER15);

		addFlag(ConfigItemInfoFlags.BASIC);
		addFlag(ConfigItemInfoFlags.ADVANCED);

		addFlag(ConfigItemInfoFlags.PLACEHOLDER18);
		addFlag(ConfigItemInfoFlags.PLACEHOLDER19);

		// CONSOLE is added last because its index, 20, is the highest registered.
		addFlag(ConfigItemInfoFlags.CONSOLE);
		
	}
}
