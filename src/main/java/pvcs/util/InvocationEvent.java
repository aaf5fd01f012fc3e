package pvcs.util;

import java.util.EventObject;

/**
 * Describes a method call on a target, made on a given thread, and is passed to InvocationListener
 * before and after the call.
 */
public class InvocationEvent extends EventObject
{
	// member data
	protected Thread m_thread;
	
	protected String m_methodName = null;

	/**
	 * The event arguments, can be null.
	 */
	protected Object[] m_args = null;

	protected Object m_target;

	/**
	 * Method name used for runnable targets.
	 */
	protected static final String RUN_METHOD = "run";

	/**
	 * Default args when invoking runnable targets.
	 */
	protected static final Object[] RUN_ARGS = new Object[0];

	/**
	 * Construct an event for reporting on a runnable target.
	 */
	public InvocationEvent(Object source, Thread thread, Runnable target)
	{
		super(source);
		
		m_thread = thread;
		m_target = target;
		
		m_methodName = RUN_METHOD;
		m_args = RUN_ARGS;
	}

	public InvocationEvent(Object source, Thread thread, Object target, String methodName, Object[] args)
	{
		super(source);

		m_thread = thread;
		m_target = target;
		m_methodName = methodName;
		m_args = args;
	}

	public Thread getThread() { return m_thread; }
	
	/**
	 * Get the target object.
	 */
	public Object getTarget() { return m_target; }

	/**
	 * Get the method name which was called. Returns null if unknown.
	 */
	public String getMethodName() { return m_methodName; }

	/**
	 * Get the arguments with which the method was called. Returns null if unknown.
	 */
	public Object[] getArguments() { return m_args; }
}
