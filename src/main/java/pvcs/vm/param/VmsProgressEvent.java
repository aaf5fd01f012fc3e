/*
 * Extends ProgressEvent with a caller-supplied client context that the constructor stores and
 * getClientContext returns; the field is transient, so Java serialization skips it.
 */
package pvcs.vm.param;

import pvcs.event.ProgressEvent;
import pvcs.event.PvcsNotificationCallbackEventSource;

public class VmsProgressEvent extends ProgressEvent {
    protected transient Object m_clientContext;
    
    public VmsProgressEvent(
            PvcsNotificationCallbackEventSource source,
            int sessionId,
            int type,
            String message,
            Object clientContext) {
        super(source, sessionId, type, message);
        m_clientContext = clientContext;
    }
    
    public Object getClientContext() { return m_clientContext; }
}
