// Stand-in for sunw.hotjava.bean.SystemProperties of the HotJava browser bean (no registry serves
// it): a table of the browser's settings (e.g. "hotjava.printfont").
package sunw.hotjava.bean;

import java.util.Hashtable;

public class SystemProperties {
    private final Hashtable m_values;

    public SystemProperties(Hashtable values) {
        m_values = values;
    }

    /** The table itself: changes to it change these settings. */
    public Hashtable getValues() {
        return m_values;
    }
}
