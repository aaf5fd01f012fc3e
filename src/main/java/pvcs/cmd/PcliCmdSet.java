package pvcs.cmd;

import pvcs.i18n.I18n;

/**
 * Represents a command set for the pcli
 */
public class PcliCmdSet extends PvcsCmdSet
{
	/**
	 * Set by every constructor call, so a direct new replaces the instance getCmdSet returns.
	 */
	static protected PcliCmdSet c_pcliCmdSet = null;

	// FYI: The command set gets its interface by using the CmdSet's classname
	// instead of specifying an interface as the hardcoded string defined here. 
	public static final
		String INTERFACE = PcliCmdSet.class.getName();


	public PcliCmdSet()
	{
		super(false,I18n.getStr(INTERFACE,"PCLI_CMD_SET","pcli"));
		c_pcliCmdSet = this;
	}

	/**
	 * Factory method.  This has only one instance.
	 */
	public static PcliCmdSet getCmdSet()
	{
		// This unsynchronized fast path can see null during creation; createCmdSet checks again
		// under the lock.
		if (c_pcliCmdSet != null) return c_pcliCmdSet;
		return createCmdSet();
	}

	/**
	 * Creates the single instance if none exists yet.
	 */
	private static synchronized PcliCmdSet createCmdSet()
	{

		if (c_pcliCmdSet != null) return c_pcliCmdSet;
		// The constructor itself stores the new instance in c_pcliCmdSet.
		return new PcliCmdSet();
	}

	protected String getPropertyFile()
	{
		return (String)getSystem().getValue("pvcs.cmd.pclicmdset.propfile", "pvcs/cmd/pclicmdset.properties");
	}
}
