/*
 * Defines two output destination flags, STDOUT numbered 0 and STDERR numbered 1, and builds a
 * Flags set registering both, optionally applying an int afterwards.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Destination for command verbose display.
 */
public class RedirectOutputFlags extends Flags implements Serializable
	{
	public static Flag STDOUT 			= new Flag(0, "STDOUT", "");
	public static Flag STDERR			= new Flag(1, "STDERR", "");

	public RedirectOutputFlags()
		{
		initFlags();
		}

	public RedirectOutputFlags(int flags)
		{
		initFlags();
		setFlags(flags);
		}

	private void initFlags()
		{
		addFlag(STDOUT);
		addFlag(STDERR);
		}
	}
