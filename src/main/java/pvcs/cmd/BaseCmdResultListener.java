/*
 * Turns command result events into printed messages: a nonzero error state or an exception is
 * formatted by severity and printed to the session's error stream. Both resultAvailable and
 * exceptionOccurred send failures through reportFailure, while success and progress do nothing
 * here unless a subclass overrides them.
 */
package pvcs.cmd;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsListenerException;
import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;

public class BaseCmdResultListener extends BaseCmdPrompt implements
        PvcsCmdResultListener {

    public BaseCmdResultListener(PvcsSystem system) {
        super(system);
    }

    public void resultAvailable(PvcsCmdResultEvent event) {
        int errorState = event.getErrorState();

        if (errorState != 0) {
            String cmdName = getName(event);

            Object result = event.getResult();
            // Only a PvcsCmdInfo result supplies a summary; any other result, including null,
            // gives an empty summary.
            String summary = result instanceof PvcsCmdInfo ? ((PvcsCmdInfo) result)
                    .getSummaryInfo() : "";

            reportFailure(errorState, cmdName, summary, event.getSessionId());
        } else {
            reportSuccess(event);
        }
    }

    public void exceptionOccurred(PvcsCmdResultEvent event)
            throws PvcsListenerException {
        int errorState = event.getErrorState();
        String cmdName = getName(event);

        String msg = event.getError().getMessage();

        // When the exception carries no message, its toString text is placed inside the localized
        // unexpected-error message instead.
        if (msg == null) {
            msg = I18n.getStr(this, "UNEXPECTED_ERROR", "Unexpected error <{0}>",
                    event.getError().toString());
        }

        reportFailure(errorState, cmdName, msg, event.getSessionId());
    }

    /**
     * Empty hook, so progress events are ignored unless a subclass overrides it.
     */
    public void progressOnly(PvcsCmdResultEvent event)
            throws PvcsListenerException {
    }

    /**
     * Empty hook, reached only when the error state is 0.
     */
    public void reportSuccess(PvcsCmdResultEvent event) {
    }

    public void reportFailure(int errorState, String name, String summary, Long sessionID) {
        String msg = null;

        switch (errorState) {
            case PvcsException.INFO_STATE:
                msg = I18n.getStr(this, "MSG_INFO", "Info: {0}: {1}", new Object[]{name, summary});
                break;

            case PvcsException.WARNING_STATE:
                msg = I18n.getStr(this, "MSG_WARNING", "Warning: {0}: {1}", new Object[]{name, summary});
                break;

            case PvcsException.ERROR_STATE:
                msg = I18n.getStr(this, "MSG_ERROR", "Error: {0}: {1}", new Object[]{name, summary});
                break;

            // A state outside the three known constants, such as 7, prints "State 7 Error: name:
            // summary" with the default text.
            default:
                msg = I18n.getStr(this, "MSG_UNKNOWN_STATE", "State {0} Error: {1}: {2}",
                        new Object[]{String.valueOf(errorState), name, summary});
        }

        getErr(sessionID).println(msg);
    }

    protected String getName(PvcsCmdResultEvent event) {
        return event.getSource().toString();
    }
}
