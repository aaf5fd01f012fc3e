/*
 * Defines five lock flags, each with an index and two labels, and registers all five into the
 * Flags base in a fixed order. Both constructors call initFlags first, so the flags exist by the
 * time setFlags(iFlags) runs.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class LockFlags extends Flags implements Serializable
{
	public static Flag MULTILOCK =
		new pvcs.util.Flag(0,
			"MULTILOCK",
			"NO MULTILOCK");
	public static Flag NO_MULTILOCK =
		new Flag(1,
			"NO MULTILOCK",
			"MULTILOCK");
	public static Flag BRANCH_PERMITTED =
	    new Flag(2,
	        "BRANCH PERMITTED",
	        "NO BRANCH PERMITTED");
	public static Flag NO_BRANCH_PERMITTED =
	    new Flag(3,
	        "NO BRANCH PERMITTED",
	        "BRANCH PERMITTED");
	/**
	 * Unlike the other four flags, this one gives an empty second label.
	 */
	public static Flag NO_WORKPATH =
		new Flag(4,
	        "NO WORKPATH",
	        "");

	public LockFlags()
	{
		super();
		initFlags();
	}

	public LockFlags(int iFlags)
	{
		super();
		initFlags();
		setFlags(iFlags);
	}

	private void initFlags()
	{
		addFlag(MULTILOCK);
		addFlag(NO_MULTILOCK);
		addFlag(BRANCH_PERMITTED);
		addFlag(NO_BRANCH_PERMITTED);
		addFlag(NO_WORKPATH);
	}
}
