/*
 * Wraps a RunCmdListener and forwards both callbacks to it when one was given, so a null listener
 * is allowed.
 */
package pvcs.suite;

import java.io.Serializable;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.RunCmdListener;
import pvcs.cmd.RunCmdOptions;
import pvcs.event.PvcsCallbackEvent;
import pvcs.event.PvcsMessageEvent;
import pvcs.system.PvcsSystem;

public class RunCmdListenerWrapper
    implements RunCmdListener, Serializable
{

    private RunCmdListener m_actual;

    public RunCmdListenerWrapper(RunCmdListener actual)
    {
        m_actual = actual;
    }

    public void runComplete(RunCmdOptions options, PvcsSelectionSet ss)
    {
        if(m_actual != null)
            m_actual.runComplete(options, ss);
    }

    public void processError(Throwable e)
    {
        // The error is first posted asynchronously as a show-throwable message event. Any
        // exception from firing it is ignored, so the wrapped listener still receives the error.
        PvcsCallbackEvent msg = new PvcsMessageEvent(null, PvcsMessageEvent.SHOW_THROWABLE_ID, e);
        msg.setAsync(true);
        try
        {
            PvcsSystem.getSystem().fireEvent(msg);
        }
        catch(Exception exception) { }
        if(m_actual != null)
            m_actual.processError(e);
    }
}
