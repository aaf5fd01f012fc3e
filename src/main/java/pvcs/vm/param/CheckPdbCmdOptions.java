package pvcs.vm.param;

import java.util.Hashtable;

/**
 * A command parameter object for an VM Check Pdb command.
 *
 */
public class CheckPdbCmdOptions  extends VmCmdOptions implements Cloneable
{
	private boolean m_recursive;
	private boolean m_verbose;
	/**
	 * Maps each archive to the result recorded for it during one command run. It is null until
	 * beginCommand is called.
	 */
	private Hashtable m_completedCollection;

	/**
	 * Constructs a new options object with default parameter values.
	 */
	public CheckPdbCmdOptions()
	{
		this(true);
	}

	/**
	 * Constructs a new options object with a specified recursive parameter.
	 * @param recursive determines if the command should recursively descend
     * into the specified folder
	 */
	public CheckPdbCmdOptions(boolean recursive)
	{
	   m_recursive = recursive;
	}

	/**
	 * Constructs a new options object which is a copy of a
 	 * previous options object.
	 * @param orig the options object being copied
	 */
	public CheckPdbCmdOptions(CheckPdbCmdOptions orig)
	{
		super(orig);
		m_recursive = orig.m_recursive;
		m_verbose = orig.m_verbose;
		// The copy shares the same results table, so occurrences recorded through a clone are seen
		// by the original.
		m_completedCollection = orig.m_completedCollection;
	}

	public boolean getRecursive()
	{
		return m_recursive;
	}

    public void setRecursive(boolean b)
	{
		m_recursive = b;
	}

    public boolean getVerbose()
	{
		return m_verbose;
	}

    public void setVerbose(boolean b)
	{
		m_verbose = b;
	}

    public void beginCommand()
	{
		// Must run before getOccurred or setOccurred, or those calls throw NullPointerException.
		// Calling it again discards earlier results.
		m_completedCollection = new Hashtable();
	}

    public String getOccurred(VmsArchive a)
	{
		return (String)m_completedCollection.get(a);
	}

    /**
     * Hashtable rejects null, so a null archive or value throws.
     */
    public void setOccurred(VmsArchive a, String value)
	{
		m_completedCollection.put(a, value);
	}

    public synchronized Object clone()
	{
		return new CheckPdbCmdOptions(this);
	}

	public String toString()
	{
		return new StringBuffer("CheckPdbCmdOptions(recursive = ").append(m_recursive).append(")").toString();
	}
}
