package pvcs.vm.vms;

import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;

/**
 * An Event Trigger. It can be registered, unregistered, enabled and disabled.
 */
public class EventTrigger {

	// just need to call Init's static code
	static {
		Init.loadOrExit(true);
	}
	
	/**
	 * Refers to all events.
	 */
	
	public static final int ALL_EVENTS = 1;
	
	/**
	 * This event occurs the moment before you check in a workfile.
	 */
	
	public static final int PRE_PUT = 2;
	
	/**
	 * This event occurs the moment after a workfile is checked in.
	 */
	
	public static final int POST_PUT = 3;
	
	/**
	 * This event occurs the moment before you perform a get operation.
	 */
	
	public static final int PRE_GET = 4;
	
	/**
	 * This event occurs the moment after a get operation completes.
	 */
	
	public static final int POST_GET = 5;
	
	/**
	 * This event occurs the moment after a journal operation completes.
	 */
	
	public static final int POST_JOURNAL = 6;

	/**
	 * This event occurs the moment before you promote a revision.
	 */
	
	public static final int PRE_PROMOTE = 7;

	/**
	 * This event occurs the moment before you assign a label to a revision.
	 */
	
	public static final int PRE_VERSION_LABEL = 8;

	/**
	 * This event occurs the moment before you check-in a workfile (even if the
	 * workfile has not been modified for check-in).
	 */
	
	public static final int UNCONDITIONAL_PRE_PUT = 9;

	/**
	 * This event occurs the moment after a promote operation completes.
	 */
	
	public static final int POST_PROMOTE = 10;

	/**
	 * This event occurs the moment after a label is assigned to a revision.
	 */
	
	public static final int POST_VERSION_LABEL = 11;

	/**
	 * This event occurs the moment before a lock operation occurs.
	 */
	
	public static final int PRE_LOCK = 12;

	/**
	 * This event occurs the moment after a lock operation occurs.
	 */
	
	public static final int POST_LOCK = 13;
	
	/**
	 * This event occurs the moment before you unlock a workfile.
	 */
	
	public static final int PRE_UNLOCK = 14;

	/**
	 * This event occurs the moment after a workfile is unlocked.
	 */
	
	public static final int POST_UNLOCK = 15;
	
	/**
	 * This event occurs the moment before you create a new archive.
	 */
	
	public static final int PRE_CREATE_ARCHIVE = 16;
	
	/**
	 * This event occurs the moment after a new archive is created.
	 */
	
	public static final int POST_CREATE_ARCHIVE = 17;

	/**
	 * Unknown trigger type.
	 */
	
	public static final int UNKNOWN_TYPE = 0;

	/**
	 * Command line trigger type.
	 */
	
	public static final int COMMAND_LINE = 1;

	/**
	 * m_id is one of the event constants such as PRE_PUT, and m_type is UNKNOWN_TYPE or
	 * COMMAND_LINE. These value sets overlap: ALL_EVENTS and COMMAND_LINE are both 1.
	 */
	private int m_id;
	private int m_type;
	private String m_trigger;

	/**
	 * Creates an event trigger with the given event id, type and command line.
	 */
	
	public EventTrigger(int id, int type, String trigger) {
		m_id = id;
		m_type = type;
		m_trigger = trigger;
	}

	/**
	 * Returns the event id of this event.
	 * The event id determines when the event trigger is executed.
	 */
	 
	public int getEventId() {
		return m_id;
	}

	/**
	 * Returns the type of this event.
	 */
	 
	public int getEventType() {
		return m_type;
	}

	/**
	 * Returns the command line which the trigger will execute.
	 */
	 
	public String getEventTrigger() {
		return m_trigger;
	}

	/**
	 * Register this EventTrigger with the API.
	 */
	  
	public void register()
		   throws VmInvalidParameterException, VmException
	{
		// Every native call in this class is serialized on the shared Mutex.mutex, so trigger
		// changes never overlap other API calls guarded by that lock.
		synchronized(Mutex.mutex)
		{
			PvcsRegisterEvent();
		}
	}

	/**
	 * Remove the registration for this EventTrigger.
	 */
	 
	public void unregister()
		   throws VmInvalidParameterException, VmException
	{
		  synchronized(Mutex.mutex)
			{
				PvcsUnRegisterEvent();
			}
	}

	/**
	 * Enable this EventTrigger with the API.
	 * @see EventTrigger#disable 
	 */
	  
	public void enable()
		   throws VmInvalidParameterException, VmException
	{
		  synchronized(Mutex.mutex)
			{
				PvcsEnableEvent( true );
			}
	}

	/**
	 * Disable this EventTrigger with the API.
	 * @see EventTrigger#enable 
	 */
	  
	public void disable()
		throws VmInvalidParameterException, VmException
	{
		  synchronized(Mutex.mutex)
			{
				PvcsEnableEvent( false );
			}
	}	

	/**
	 * Returns true if this event trigger is enabled.
	 * 
	 */
	  
	public boolean isEnabled()
	   throws VmInvalidParameterException, VmException
	{
		boolean enabled;
		
		synchronized(Mutex.mutex)
		{
			enabled = PvcsIsEventEnabled();
		}
		
		return enabled;
	}

	/**
	 * Returns true if this event trigger is registered.
	 * 
	 */	  

	public boolean isRegistered()
	   throws VmInvalidParameterException, VmException
	{
		boolean registered;
		
		synchronized(Mutex.mutex)
		{
			registered = PvcsIsEventRegistered();
		}
		
		return registered;
	}	 

	/** 
	 * @param id is the id of the event
	 * @return are there event triggers enabled for the specific id
	 */

	public static boolean isEnabled( int id )
	   throws VmInvalidParameterException, VmException
	{
		boolean enabled;
		
		synchronized(Mutex.mutex)
		{
			enabled = PvcsIsEventEnabled(id);
		}
		
		return enabled;
	}

	/** 
	 * @param id is the id of the event
	 * @return is there a event triggers registered for the specific id
	 */

	public static boolean isRegistered( int id )
	   throws VmInvalidParameterException, VmException
	{
		boolean registered;
		
		synchronized(Mutex.mutex)
		{
			registered = PvcsIsEventRegistered(id);
		}
		
		return registered;
	}

	// JNI Native Methods

	private native void PvcsRegisterEvent()
		   throws VmInvalidParameterException, VmException;
	
	private native void PvcsUnRegisterEvent()
		   throws VmInvalidParameterException, VmException;
	
	private native void PvcsEnableEvent( boolean enable )
		   throws VmInvalidParameterException, VmException;
	
	private native boolean PvcsIsEventEnabled()
		   throws VmInvalidParameterException, VmException;
	
	private native boolean PvcsIsEventRegistered()
		   throws VmInvalidParameterException, VmException;
	
	private native static boolean PvcsIsEventEnabled( int eventID )
		throws VmInvalidParameterException, VmException;
	
	private native static boolean PvcsIsEventRegistered( int eventID )
		throws VmInvalidParameterException, VmException;

}
