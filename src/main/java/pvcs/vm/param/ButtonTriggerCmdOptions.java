/*
 * Bundles the data for a button trigger command: an EventTriggerData object, a command line, its
 * arguments and a recursive switch, which the no-argument constructor leaves null, null, null and
 * false. clone builds a new instance from the same four values, so the EventTriggerData object and
 * strings are shared rather than copied.
 */
package pvcs.vm.param;

public class
ButtonTriggerCmdOptions
    extends pvcs.vm.param.VmCmdOptions
    implements Cloneable
{
    /**
     * The fields have package access, so other classes in pvcs.vm.param can read or set them
     * without the accessors.
     */
    EventTriggerData
    m_eventTriggerData = null;

    String
    m_cmdLine = null;

    String
    m_cmdArgs = null;

    boolean
    m_recursive = false;

    public
    ButtonTriggerCmdOptions()
    {
	this(null, null, null, false);
    }

    public
    ButtonTriggerCmdOptions(
				EventTriggerData eventTriggerData,
				String           cmdLine,
				String           cmdArgs,
				boolean          recursive)
    {
	m_eventTriggerData = eventTriggerData;
	m_cmdLine = cmdLine;
	m_cmdArgs = cmdArgs;
	m_recursive = recursive;
    }

    public void
    setRecursive(boolean recursive)
    {
	m_recursive = recursive;
    }

    public boolean
    getRecursive()
    {
	return m_recursive;
    }

    public void
    setEventTriggerData(EventTriggerData data)
    {
	m_eventTriggerData = data;
    }

    public EventTriggerData
    getEventTriggerData()
    {
	return m_eventTriggerData;
    }

    public void
    setCmdLine(String cmdLine)
    {
	m_cmdLine = cmdLine;
    }

    public String
    getCmdLine()
    {
	return m_cmdLine;
    }

    public void
    setCmdArgs(String cmdArgs)
    {
	m_cmdArgs = cmdArgs;
    }

    public String
    getCmdArgs()
    {
	return m_cmdArgs;
    }

    public synchronized Object
    clone()
    {
	return new ButtonTriggerCmdOptions(
		        m_eventTriggerData,
			m_cmdLine,
			m_cmdArgs,
			m_recursive);
    }

    public String
    toString()
    {
	// getClass().getName() gives the runtime class, so a subclass prints under its own name;
	// m_eventTriggerData is not printed.
	String str = new String(this.getClass().getName() + "(\n");

	str = str + "cmdLine = " + m_cmdLine + ",\n";
	str = str + "cmdArgs = " + m_cmdArgs + ",\n";
	str = str + "recursive = " + m_recursive +"\n";

	return str;
    }
}
