/*
 * Checked exception pairing a message with a changeable integer severity state and a read-only
 * error code.
 */
package pvcs.exception;

public class PvcsException extends Exception {
    /**
     * Severity values held in m_errorState; neither the constructor nor the setter limits the
     * state to these three.
     */
    public static final int ERROR_STATE = -1;
    public static final int WARNING_STATE = 1;
    public static final int INFO_STATE = 0;
    protected int m_errorState;

    private int m_dtkErrorCode;

    public PvcsException(String message) {
        // Without an explicit state, the exception counts as an error.
        this(message, ERROR_STATE);
    }

    public PvcsException(String message, int errorState) {
        super(message);
        m_errorState = errorState;
    }

    public int getErrorState() {
        return m_errorState;
    }

    public void setErrorState(int errorState) {
        m_errorState = errorState;
    }

    public int getErrorCode() {
        return m_dtkErrorCode;
    }
}
