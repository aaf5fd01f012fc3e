/*
 * An EventObject carrying the finished command and a status string; the source is the handler that
 * fired it.
 */
package pvcs.applet.util;

import java.util.EventObject;

/** An event generated when a NotifierThread stops.
 */
public class NotifierThreadEvent extends EventObject {
    // statuses
    public static final String UNKNOWN       = "Unknown";
    public static final String SUCCESS       = "Success";
    public static final String FAILURE       = "Failure";

    private String m_status;
    private Object m_command;

    public NotifierThreadEvent( Object  source,
                                Object  command,
                                String  status ) {
        super(source);

        m_command       = command;
        // Stored as given, without checking it against the three constants.
        m_status        = status;
    }

    public Object getCommand() { return m_command; }
    public String getStatus() { return m_status; }
}
