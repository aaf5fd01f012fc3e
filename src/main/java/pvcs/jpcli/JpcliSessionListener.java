package pvcs.jpcli;

import pvcs.session.PvcsSession;
import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;
import pvcs.system.PvcsSystem;

/**
 * Carries the run context over to new sessions and unbinds removed sessions
 */
public class JpcliSessionListener implements PvcsSessionListener {
	
	/**
	 * Constructor
	 */
	public JpcliSessionListener() {
		super();
	}
	
	/**
	 * Called when a {@link PvcsSession} is registered with the {@link PvcsSystem}; copies the run context
	 * of the session to the new session.
	 * @param	event			the information associated with the event
	 */
	public void registerSession(PvcsSessionEvent event) {
		PvcsSession oldSession = event.getSession();
		PvcsSession newSession = event.getNewSession();
		
		// The old session's run context is shared by reference, so callback changes on one session
		// are seen by both.
		JpcliRunContext jRunContext = (JpcliRunContext)oldSession.getValue("pvcs.jpcli.JpcliRunContext");
		if(jRunContext!=null) {
			newSession.putValue("pvcs.jpcli.JpcliRunContext", jRunContext);
		}
		else {
			// Removing the key keeps the new session from keeping a run context the old session no
			// longer has.
			newSession.removeValue("pvcs.jpcli.JpcliRunContext");
		}
	}
	
	/**
	 * Called when a {@link PvcsSession} is bound to the {@link PvcsSystem}.
	 * @param	event			the information associated with the event
	 */
	public void bindSession(PvcsSessionEvent event) {
	}
	
	/**
	 * Called when a {@link PvcsSession} is unregistered from the {@link PvcsSystem}.
	 * @param	event			the information associated with the event
	 */
	public void unregisterSession(PvcsSessionEvent event) {
	}
	
	/**
	 * Called when a {@link PvcsSession} is removed; unbinds it from the {@link PvcsSystem}.
	 * @param	event			the information associated with the event
	 */
	public void removeSession(PvcsSessionEvent event) {
		PvcsSession session = event.getSession();
		// A null session is ignored; otherwise it is unbound from the system.
		if(session!=null) {
			PvcsSystem.getSystem().unBindSession(session);
		}
	}
}
