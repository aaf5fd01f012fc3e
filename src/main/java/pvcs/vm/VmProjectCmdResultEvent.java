package pvcs.vm;

import pvcs.cmd.PvcsCmdResultEvent;

/**
 * The event carrying a Vm project as command result.
 *
 * @see VmProject
 */
public class VmProjectCmdResultEvent
    extends PvcsCmdResultEvent

{
    /**
     * Creates a new VmProjectCmdResultEvent.
     *
     * @param source the source of the event.
     * @param target the target of the event.
     * @param cmdType the type of command that just executed.
     * @param result the <code>VmProject</code> resulting from the command.
     */
    public VmProjectCmdResultEvent(Object source,
                                   Object target,
                                   int cmdType,
                                   VmProject result)
    {
        // The result is carried in this subclass, so false is handed to the base event for every
        // VmProject result. Callers read the project through getVmProjectResult, not through the
        // base event.
        super(source,
              target,
              cmdType,
              false);

        // Stored as given, with no null check; a null project reaches the listeners unchanged.
        m_result = result;
    }


    /**
     * Retrieves the result of the notified command.
     *
     * @return the <code>VmProject</code> resulting from the command.
     */
    public VmProject getVmProjectResult()
    {
        // The same instance given to the constructor, or whatever a subclass has since placed in
        // the protected field.
        return m_result;
    }


    /**
     * The result of the notified command.
     */
    protected VmProject m_result;
}
