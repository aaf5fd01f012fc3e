/*
 * Wraps the outcome of a command action on one item as an event that carries the result, the
 * item's 1-based position and the total count. The constructor chooses the listener method to
 * dispatch to: the exception method for a Throwable result, the progress-only method when flagged,
 * otherwise the result-available method. getErrorState maps the result to an error state.
 */
package pvcs.cmd;

import pvcs.event.PvcsEvent;
import pvcs.exception.PvcsException;

/**
 * PvcsCmdResultEvent objects contain the result of a command operation
 */
public class PvcsCmdResultEvent extends PvcsEvent {
    protected Object m_result;
    protected int m_current;
    protected int m_size;

    public PvcsCmdResultEvent(Object src, Object result, int curr) {
        this(src, result, curr, false);
    }

    public PvcsCmdResultEvent(Object src, Object result, int curr, boolean progressOnly) {
        // Without a size argument the total is -1, so getSize returns -1 for these events.
        this(src, result, curr, -1, progressOnly);
    }
    
    public PvcsCmdResultEvent(Object src, Object result, int curr, int size) {
        this(src, result, curr, size, false);
    }
    
    public PvcsCmdResultEvent(Object src, Object result, int curr, int size, boolean progressOnly) {
        // The listener class is resolved once and cached in the static field; a missing class
        // becomes NoClassDefFoundError.
        super(src, 
              (resultListenerClass == null ? (resultListenerClass = classForName("pvcs.cmd.PvcsCmdResultListener")) : resultListenerClass).getName(),
              PvcsCmdResultListener.RESULT_AVAIL_METHOD);
        this.m_result = result;
        // A Throwable result wins over progressOnly, so an exception flagged as progress-only
        // still goes to the exception method.
        if (m_result instanceof Throwable) {
            m_listenerMethodName = PvcsCmdResultListener.EXCEPTION_OCCURRED_METHOD;
        } else {
            if (progressOnly) {
                m_listenerMethodName = PvcsCmdResultListener.PROGRESS_ONLY_METHOD;
            }
        }
        this.m_current = curr;
        this.m_size = size;
    }

    public Object getResult() {
        return m_result;
    }

    public Throwable getError() {
        if (m_result instanceof Throwable) {
            return (Throwable)m_result;
        } else {
            return null;
        }
    }
    /**
     * Return the error state associated with this exception.
     */
    public int getErrorState() {
        // PvcsException is tested before the general Throwable case so its own error state is
        // returned instead of ERROR_STATE.
        if (m_result instanceof PvcsException) {
            return ((PvcsException)m_result).getErrorState();
        } else if (m_result instanceof Throwable) {
            return PvcsException.ERROR_STATE;
        } else if (m_result instanceof PvcsCmdInfo) {
            return ((PvcsCmdInfo)m_result).getErrorState();
        } else {
            return PvcsException.INFO_STATE;
        }
    }

    public int getCurrent() {
        return m_current;
    }

    public int getSize() {
        return m_size;
    }

    // data
    private static Class resultListenerClass;

    // methods
    private static Class classForName(String c) {
        try {
            return Class.forName(c);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
