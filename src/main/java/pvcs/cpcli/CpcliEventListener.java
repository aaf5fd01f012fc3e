/*
 * Forwards command-run events, per-command results, exceptions and log messages to the native
 * eventCallback, keyed by an integer handle that Cpcli looks up from the current system session.
 * Each listener method flattens its event into a PVCSPCLI_EVENT_* type code plus up to four
 * strings: name, class name, info text and result text. resultAvailable and exceptionOccurred go
 * through reportSuccess or reportFailure, while runComplete, processError, progressOnly and
 * message call the callback directly. After every callback, a positive return throws
 * PvcsUserCancelledRuntimeException, so the native side can stop the run from any event.
 */
package pvcs.cpcli;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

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

public class CpcliEventListener implements RunCmdListener, PvcsCmdResultListener, MsgListener {
    /**
     * Type codes are passed unchanged as the second argument of eventCallback, so renumbering them
     * changes what the native side receives.
     */
    public static final int PVCSPCLI_EVENT_UNKNOWN = 0;
    public static final int PVCSPCLI_EVENT_RUN_COMPLETE = 1;
    public static final int PVCSPCLI_EVENT_EXCEPTION = 2;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_PROGRESS = 3;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_SUCCESS = 4;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_ERROR = 5;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_INFO = 6;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_WARNING = 7;
    public static final int PVCSPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE = 8;
    public static final int PVCSPCLI_EVENT_MESSAGE_LOG = 9;
    
    public CpcliEventListener()
    {
    }
    
    /**
     * Sends only the handle and the run-complete type; all four string arguments are null.
     */
    public void runComplete(RunCmdOptions options, PvcsSelectionSet selection)
    {
        int handle;
               
        
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        int code = eventCallback(handle, PVCSPCLI_EVENT_RUN_COMPLETE, null, null, null, null);
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
        }
    }
    
    public void processError(java.lang.Throwable throwable)
    {
        int handle;
        String sourceName;
        String sourceClassName;
        String resultText;
        
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        // The class name fills the callback's className argument, toString() fills the info text,
        // and getMessage(), which may be null, fills the result text.
        sourceName = throwable.getClass().getName();
        sourceClassName = throwable.toString();
        resultText = throwable.getMessage();
        
        int code = eventCallback(handle, PVCSPCLI_EVENT_EXCEPTION, null, sourceName, sourceClassName, resultText);
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
        }
    }
    
    public void resultAvailable(PvcsCmdResultEvent event)
    {
        int errorState = event.getErrorState();
        // A nonzero error state is treated as a failure; zero is reported as success.
        if (errorState != 0) {
            
           	PvcsCmdInfo cmdInfo;
            String name = getName(event);

            Object result = event.getResult();
            String className = result.getClass().getName();
            // Only PvcsCmdInfo results supply summary text as the failure description; other
            // results pass an empty string. Both cases pass null errorText, so the callback's
            // result text is null.
            if (result instanceof PvcsCmdInfo) {
                cmdInfo = (PvcsCmdInfo)result;
            	reportFailure(errorState, name, cmdInfo.getSummaryInfo(), className, null, event.getSessionId());
            }
            else {
            	reportFailure(errorState, name, "", className, null, event.getSessionId());
            }	
        }
        else {
            reportSuccess(event);
        }
    }
    
    public void exceptionOccurred(PvcsCmdResultEvent event)
    throws PvcsListenerException
    {
    	Cpcli cpcli; 
    	int handle;
    	
        cpcli = Cpcli.getCpcli();
        handle = cpcli.getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        int errorState = event.getErrorState();
    	String name = getName(event);
    	String message = event.getError().getMessage();
        String className = event.getError().getClass().getName();
        // A null message is replaced by a localized "Unexpected error <...>" built from the
        // error's toString().
        if (message == null) {
            message = I18n.getStr(this, "UNEXPECTED_ERROR", "Unexpected error <{0}>", event.getError().toString());
        }
        
        // Check for archive name
    	String archiveName = null;
    	// Looks up getArchiveName reflectively on the error's runtime class. Any lookup, invoke or
    	// cast failure leaves archiveName null, so errors without that method are still reported.
    	try {
            
            Object[] args = {};
            Method method = PvcsReflect.findMethod(event.getError(), "getArchiveName", args);
            if (method != null) {
                archiveName = (String)method.invoke(event.getError(), args);
            }
    	}
    	catch (IllegalAccessException ex) {
    	    
    	}
    	catch (InvocationTargetException ex) {
            
    		
    	}
    	catch (Exception ex) {
            
    		
    	}
        
        // The archive name goes in as errorText, which reportFailure passes on as the callback's
        // result text.
        reportFailure(errorState, name, message, className, archiveName, event.getSessionId());
    }
       
    public void progressOnly(PvcsCmdResultEvent event)
    throws PvcsListenerException
    {   
        int handle;
        int code;
        int type = PVCSPCLI_EVENT_CMD_RESULT_PROGRESS;
        String name = getName(event);
        String sourceName = null;
        String resultText = null;
        String resultClassName = null;
        Object source;
        Object result;
        
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        source = event.getSource();
        result = event.getResult();
        
        // A null result leaves both the result class name and the result text null. A null source
        // likewise leaves the info text null.
        if (result != null) {
            resultClassName = result.getClass().getName();
        }
        if (source != null) {
            sourceName = source.toString();
        }
        if (result != null) {
            resultText = result.toString();
        }
        // The argument order places the result's class name in className and the source's
        // toString() in the info slot.
        code = eventCallback(handle, type, name, resultClassName, sourceName, resultText);
        
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
        }
    }

    /**
     * The command name is the event source's toString(). The same value goes to the callback as
     * name in every result path.
     */
    protected String getName(PvcsCmdResultEvent event)
    {
        String name;
        Object source = event.getSource();
        name = source.toString();
        return name;
    }

    /**
     * called to report a command succeeded
     * @param event   the command result event
     */
    protected void reportSuccess(PvcsCmdResultEvent event)
    {
        int handle;
        int code;
        int type = PVCSPCLI_EVENT_CMD_RESULT_SUCCESS;
        String name  = getName(event);
        String className = null;
        String resultText = null;
        String parsableString = null;
        Object result = event.getResult();
    	
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        // Null and Vector results send only the name. Class name, text and parsable string stay
        // null.
        if (result != null && !(result instanceof Vector)) {
            className = result.getClass().getName();
            
            try {
                Object[] args = {};
                // When the result has getSummaryInfo, the text is the name, a space, then the
                // summary. For example, name "a.txt" and summary "done" give "a.txt done".
                Method method = PvcsReflect.findMethod(result, "getSummaryInfo", args);
                if (method != null) {
                    resultText = name + " " + (String)method.invoke(result, args);
                }
            }
            catch (Exception ex) {
                
            }
            
            // Use toString() instead
            if (resultText == null) {
                // The fallback toString() text is not prefixed with the name.
                resultText = result.toString();
            }
            
            try {
                Object[] args = {};
                // The parsable string comes from toParsableString when that method exists. It
                // falls back to toString() when the method is absent or when the call throws.
                Method method = PvcsReflect.findMethod(result, "toParsableString", args);
                if (method != null) {
                    parsableString = (String)method.invoke(result, args);
                }
                else {
                    parsableString = result.toString();
                }
            }
            catch (Exception ex) {
                parsableString = result.toString();
            }
            
        }
        
        code = eventCallback(handle, type, name, className, resultText, parsableString);
        
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
        }
    }
    
    /**
     * called to report some sort of failure
     * @param errorState     the error state of the command
     * @param name           the name of the command
     * @param infoText       the failure description
     * @param exceptionName  the class name of the result or error
     * @param errorText      additional text passed on as the result text
     * @param sessionId      the session id of the event
     */
    public void reportFailure(int errorState, String name, String infoText, String exceptionName, String errorText, Long sessionId)
    {
        int handle;
        int code;
        int type = PVCSPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE;
        String sourceName = name;
        String sourceClassName = exceptionName;
        String resultText = errorText;
        String message;
        
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
    	
        // Maps the error state to a type code and a localized message. An unrecognised state s
        // produces "State s Error: name: info" with the unknown-failure type.
        switch (errorState) {
        case PvcsException.ERROR_STATE:
            type = PVCSPCLI_EVENT_CMD_RESULT_ERROR;
            message = I18n.getStr(this, "MSG_ERROR", "Error: {0}: {1}", new Object[] { name, infoText });
            break;
           
        case PvcsException.INFO_STATE:
            type = PVCSPCLI_EVENT_CMD_RESULT_INFO;
           	message = I18n.getStr(this, "MSG_INFO", "Info: {0}: {1}", new Object[] { name, infoText });
            break;
           
        case PvcsException.WARNING_STATE:
            type = PVCSPCLI_EVENT_CMD_RESULT_WARNING;
            message = I18n.getStr(this, "MSG_WARNING", "Warning: {0}: {1}", new Object[] { name, infoText });
            break;
           
        default:
            type = PVCSPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE;
            message = I18n.getStr(this, "MSG_UNKNOWN_STATE", "State {0} Error: {1}: {2}",
                                 new Object[] {String.valueOf(errorState), name, infoText});
            break;
        }
        
        // The localized message goes as the info text, and errorText goes as the result text.
        code = eventCallback(handle, type, sourceName, sourceClassName, message, resultText);
        
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
        }
    }
    
    public void message(MsgEvent event)
    {
        int handle;
        int type = PVCSPCLI_EVENT_MESSAGE_LOG;
        String className = null;
        String messageText = "";
        String exceptionText = "";
        Throwable exception;
    	
        handle = Cpcli.getCpcli().getHandleFromSession(PvcsSystem.getSystem().getSession());
        
        exception = event.getException();
        if (exception != null) {
            className = exception.getClass().getName();
        }
        
        // The message text always begins with the bracketed type description, followed by the
        // additional message and S.CR when one is present.
        messageText =  "[" + event.getMessageTypeDescription() + "]" +  " ";
        if (event.getAdditionalMessage() != null) {
            messageText += event.getAdditionalMessage() + S.CR;
        }
        if (exception != null) {
            exceptionText += getExceptionMessage(exception) + S.CR;
        }
        if (exception != null) {
            boolean displayCallStack = event.getDisplayCallStack();
            // The stack trace is printed when the event asks for it, and always for
            // RuntimeException and Error, even if the event does not ask.
            boolean outputCallStack = displayCallStack || (exception instanceof RuntimeException || exception instanceof Error);
            if (outputCallStack) {
            	PrintWriter out;
            
            	out = CmdContext.getCmdContext(PvcsSystem.getSystem().getSession()).getOut();
    
        		// With no output writer in the session's command context, the trace is skipped,
        		// but the event is still sent.
        		if (out != null) {
                    exception.printStackTrace(out);
        		    out.println();
            	}
            }
     	}
     	if (messageText != null && messageText.length() == 0) {
            messageText = null;
     	}
     	// Without an exception, exceptionText stays empty and is sent as null.
     	if (exceptionText != null && exceptionText.length() == 0) {
            exceptionText = null;
     	}
     	
    	// Log messages carry no name. className is the exception's class name, or null when there
    	// is no exception.
    	int code = eventCallback(handle, type, null, className,	messageText, exceptionText);
        if (code > 0) {
            // A positive result from the native side cancels the run
            throw new PvcsUserCancelledRuntimeException();
     	}
    }

    public static String getExceptionMessage(Throwable ex)
    {
        String exceptionMsg = null;
        
        // NoClassDefFoundError is reported with the same out-of-memory text as OutOfMemoryError.
        if ( (ex instanceof OutOfMemoryError) || (ex instanceof NoClassDefFoundError) ) {
            exceptionMsg = MsgLog.outOfMemoryText();
        }
        else {
            exceptionMsg = ex.getMessage();
            // A null or empty message is replaced by the exception's class name, so the result is
            // never empty.
            if (exceptionMsg == null || exceptionMsg.length() == 0) {
                exceptionMsg = ex.getClass().getName();
            }
        }
        
        return exceptionMsg;
    }

    /**
     * Implemented natively; a positive return value is treated by every caller as a cancel
     * request.
     */
    private native int eventCallback(int handle, int type, String name, String className, String infoText, String resultText);
}
