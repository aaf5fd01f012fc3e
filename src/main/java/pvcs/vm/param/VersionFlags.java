/*
 * Defines six shared version Flag constants with indices 0 to 5, and a Flags set that registers
 * all six when it is constructed.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class VersionFlags extends Flags implements Serializable
{
	public static Flag REPLACE_VERSION =
		new Flag(0, "REPLACE VERSION", "NO REPLACE VERSION");
	public static Flag NO_REPLACE_VERSION =
		new Flag(1, "NO REPLACE VERSION", "REPLACE VERSION");
	public static Flag BRANCH_VERSION =
		new Flag(2, "BRANCH VERSION", "NO BRANCH VERSION");
	public static Flag RENAME_VERSION =
		new Flag(3, "RENAME VERSION", "NO RENAME VERSION");
	public static Flag DELETE_VERSION =
		new Flag(4, "DELETE VERSION", "NO DELETE VERSION");
	public static Flag FLOATING_VERSION =
		new Flag(5, "FLOATING VERSION", "NO FLOATING VERSION");
	
	public VersionFlags()
	{
		initFlags();
	}

	public VersionFlags(int initFlags)
	{
		// initFlags must run before setFlags, so the given value is applied to a set that already
		// holds all six flags.
		initFlags();
		setFlags(initFlags);	
	}

	private void initFlags()
	{
		addFlag(REPLACE_VERSION);
		addFlag(NO_REPLACE_VERSION);
		addFlag(BRANCH_VERSION);
		addFlag(RENAME_VERSION);
		addFlag(DELETE_VERSION);
		addFlag(FLOATING_VERSION);
	}
}
