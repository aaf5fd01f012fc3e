package pvcs.jpcli;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.RunCmdListener;
import pvcs.cmd.RunCmdOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgEvent;
import pvcs.i18n.MsgListener;
import pvcs.i18n.MsgLog;
import pvcs.i18n.S;
import pvcs.system.PvcsSystem;
import pvcs.util.PvcsReflect;

/**
 * Event listener that passes command, result and message events on to the registered event callback.
 */
public class JpcliEventListener 
			implements RunCmdListener, PvcsCmdResultListener, MsgListener {

	/**
	 * Event indicating that a run of actions has completed
	 * @param	opts			{@link RunCmdOptions} describing the recently completed run
	 * @param 	selectionSet		{@link PvcsSelectionSet} the current selection set
	 */	
	public void runComplete(RunCmdOptions opts, PvcsSelectionSet selectionSet) {
		// A positive return from the callback means the user cancelled, so the run is aborted by
		// throwing; zero or a negative value lets it continue.
		if(eventCallback(JpcliEventCallback.JPCLI_EVENT_RUN_COMPLETE, null, null, null, null)>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}
	
	/**
	 * Passes the throwable's class name, its toString and its message as the data type, message
	 * and data fields; error must not be null.
	 */
	public void processError(Throwable error) {
		if(eventCallback(JpcliEventCallback.JPCLI_EVENT_EXCEPTION, null, error.getClass().getName(), error.toString(), error.getMessage())>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}
	
	/**
	 * Notify listeners of an {@link PvcsCmdResultEvent}.
	 * @param	event			the result event
	 */
	public void resultAvailable(PvcsCmdResultEvent event) {

		// Zero means success; every other state, including warnings and info, is routed to
		// reportFailure.
		int errState = event.getErrorState();
		
		if(errState!=0) {

			String name = getName(event);
			
			// The result is dereferenced without a null check, so a failing event must carry a
			// result.
			Object result = event.getResult();
			String className = result.getClass().getName();
			// Stays empty unless the result is a PvcsCmdInfo, so the failure text then carries
			// only the caption.
			String msg = "";
			if (result instanceof PvcsCmdInfo) {
				 msg = ((PvcsCmdInfo)result).getSummaryInfo();
			}
			reportFailure(errState, name, msg, className, null, event.getSessionId());
		}
		else {
			reportSuccess(event);
		}
	}
	
	/**
	 * Occasionally ventures are aborted because one or more errors occurred. These errors appear
	 * as {@link PvcsCmdResultEvent}s.
	 * @param	event			the information associated with the error
	 * @throws	PvcsListenerException
	 */
	public void exceptionOccurred(PvcsCmdResultEvent event) throws PvcsListenerException {

		int errState = event.getErrorState();
		String name = getName(event);
		String msg = event.getError().getMessage();
		String className = event.getError().getClass().getName();
		// A null message is replaced by a localized text holding the error's toString.
		if(msg==null)
			msg = I18n.getStr(this, "UNEXPECTED_ERROR", "Unexpected error <{0}>", event.getError().toString());
		
		// Extract any archive name...
		String aname = null;
		// The archive name is optional: it is looked up by reflection so any error type with a
		// getArchiveName method supplies one, and any failure leaves it null.
		try {
			Object[] args = { };
			Method m = PvcsReflect.findMethod(event.getError(), "getArchiveName", args);
			if(m!=null) {
				aname = (String)m.invoke(event.getError(), args);
			}
		}
		catch (IllegalAccessException e) {
		}
		catch (InvocationTargetException e) {
		}
		catch(Exception e) {
		}
		
		reportFailure(errState, name, msg, className, aname, event.getSessionId());
	}
	
	/**
	 * This event allows the user interface to display progress information to the user.
	 * @param	event			the information associated with the progress detected
	 * @throws	PvcsListenerException
	 */
	public void progressOnly(PvcsCmdResultEvent event) throws PvcsListenerException {
		// The data field carries the event source and the progress field
		// the result, both as strings.
		int evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_PROGRESS;
		String caption = getName(event);
		String dataType = null;
		String data = null;
		String progress = null;

		Object p = event.getSource();
		Object r = event.getResult();

		if(r!=null)
			dataType = r.getClass().getName();

		if(p!=null)
			data = p.toString();

		if(r!=null)
			progress = r.toString();

		if(eventCallback(evtType, caption, dataType, data, progress)>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}
	
	/**
	 * Assumes every event has a non-null source.
	 */
	protected String getName(PvcsCmdResultEvent event) {
		return(event.getSource().toString());
	}
	
	protected void reportSuccess(PvcsCmdResultEvent event) {
		int evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_SUCCESS;
		String name = getName(event);
		String dataType = null;
		String dataSummary = null;
		String data = null;

		Object p = event.getResult();

		if(p!=null) {
			
			dataType = p.getClass().getName();
			
			 // The summary prefers the result's getSummaryInfo prefixed by the caption, e.g. name
			 // "foo" and summary "3 files" give "foo 3 files"; on failure or absence it falls back
			 // to toString.
			 try  {
				Object[] args = { };
				Method meth = PvcsReflect.findMethod(p, "getSummaryInfo", args);
				if(meth!=null) {
					dataSummary = (String)meth.invoke(p, args);
					// A null summary from the method becomes "<name> null" here, so the toString
					// fallback below is not reached for it.
					dataSummary = name + " " + dataSummary;
				}
			}
			catch (Exception e) {
				dataSummary = null;
			}
			
			if(dataSummary==null) {
				dataSummary = p.toString();
			}
			
			// Make a parsable string if possible...
			try {
				Object[] args = { };
				Method meth = PvcsReflect.findMethod(p, "toParsableString", args);
				if(meth!=null) {
					data = (String)meth.invoke(p, args);
				}
				else {
					data = p.toString();
				}
			}
			catch(Exception e) {
				data = p.toString();
			}
		}

		if(eventCallback(evtType, name, dataType, dataSummary, data)>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}
	
	/**
	 * Informs of failure, warning, or other problem.
	 * @param				errState
	 * @param				caption -- likely the name of the operation that caused the problem
	 * @param				msg -- see the state parameter for usage
	 * @param				className -- the Java class that originated this message
	 * @param				archiveName -- if there is one and it applies
	 */
	public void reportFailure(int errState, String caption, String msg, String className, String archiveName, Long sessionId) {
		// Maps the error state to an event type; any other state is an unknown failure.
		int evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE;
		String msg2 = null;
		
		switch (errState) {
			case PvcsException.INFO_STATE :
				evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_INFO;
				msg2 = I18n.getStr(this, "MSG_INFO", "Info: {0}: {1}", new Object[] {caption, msg});
				break;
			case PvcsException.WARNING_STATE :
				evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_WARNING;
				msg2 = I18n.getStr(this, "MSG_WARNING", "Warning: {0}: {1}", new Object[] {caption, msg});
				break;
			case PvcsException.ERROR_STATE :
				evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_ERROR;
				msg2 = I18n.getStr(this, "MSG_ERROR", "Error: {0}: {1}", new Object[] {caption, msg});
				break;
			default :
				evtType = JpcliEventCallback.JPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE;
				msg2 = I18n.getStr(this, "MSG_UNKNOWN_STATE", "State {0} Error: {1}: {2}", new Object[] {String.valueOf(errState), caption, msg});
		}
		
		if(eventCallback(evtType, caption, className, msg2, archiveName)>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}

	/**
	 * Passes a message event on to the event callback; the stack trace of an attached exception
	 * is printed to the command output when requested or for runtime exceptions and errors.
	 * @param	event
	 */
	public void message(MsgEvent event) {
		int evtType = JpcliEventCallback.JPCLI_EVENT_MESSAGE_LOG;
		String caption = null;
		String className = null;
		String msg = "";
		String msg2 = "";
		
		Throwable t = event.getException();
		if(t!=null) {
			className = t.getClass().getName();
		}
		// The message type description is always present, so msg is never empty and is never
		// nulled below.
		msg = "[" + event.getMessageTypeDescription() + "]" + " ";
		if(event.getAdditionalMessage() != null)
			msg = msg + event.getAdditionalMessage() + S.CR;
		if(t!=null)
			msg2 = msg2+getExceptionMessage(t) + S.CR;
		
		// The stack trace is printed for runtime exceptions and errors even when the event does
		// not ask for it, since these usually point to a programming fault.
		if(t!=null && (event.getDisplayCallStack() || t instanceof RuntimeException || t instanceof Error)) {
			PrintWriter pw = null;

			CmdContext cc = CmdContext.getCmdContext(PvcsSystem.getSystem().getSession());
			pw = cc.getOut();
			
			if(pw!=null) {
				t.printStackTrace(pw);
				pw.println();
			}
		}
		
		// Empty strings are passed to the callback as null.
		if(msg!=null && msg.length()==0) {
			msg = null;
		}
		if(msg2!=null && msg2.length()==0) {
			msg2 = null;
		}
		
		if(eventCallback(evtType, caption, className, msg, msg2)>0) {
			throw(new PvcsUserCancelledRuntimeException());
		}
	}
	
	/**
	 * Get the error message from the exception
	 * @param	exception
	 * @return					the error message
	 */
	static public String getExceptionMessage(Throwable exception) {
		String msg = "";
		// NoClassDefFoundError is reported with the out-of-memory text as well as
		// OutOfMemoryError.
		if(exception instanceof OutOfMemoryError || exception instanceof NoClassDefFoundError)
			msg = MsgLog.outOfMemoryText();
		else {
			msg = exception.getMessage();
			// Falls back to the class name so the returned message is never null or empty.
			if(msg==null || msg.length()==0) {
				msg = exception.getClass().getName();
			}
		}
		return(msg);
	}
	
	/**
	 * Allow the registered callback handler to process the event
	 * @param	eventType			the type of event to pass along to the handler
	 * @param	caption
	 * @param	dataType
	 * @param	msg
	 * @param	data
	 * @return						a positive number indicates that the user cancelled the operation,
	 * 									-1 that no run context or event handler was available
	 */
	private int eventCallback(int eventType, String caption, String dataType, String msg, String data) {
		JpcliRunContext runContext = null;
		JpcliEventCallback eventHandler = null;
		Object userContext = null;
		
		// Any failure to reach the session or its run context yields -1, which callers treat as
		// not cancelled.
		try {
			runContext = (JpcliRunContext)PvcsSystem.getSystem().getSession().getValue("pvcs.jpcli.JpcliRunContext");
			
		}
		catch(Exception e) {
			return(-1);
		}
		// No run context stored under this key also yields -1.
		if(runContext==null)
			return(-1);
		userContext = runContext.getUserContext();
		try {
			eventHandler = runContext.getEvent();
			return(eventHandler.Event(eventType, caption, dataType, msg, data, userContext));
		}
		catch(JpcliCallbackException e) {
			return(-1);
		}
	}
	
}
