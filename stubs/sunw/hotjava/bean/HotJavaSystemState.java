// Stand-in for sunw.hotjava.bean.HotJavaSystemState of the HotJava browser bean (no registry
// serves it): the settings that all browsers of the program share.
package sunw.hotjava.bean;

import java.util.Hashtable;

public class HotJavaSystemState {
    private static SystemProperties s_userProperties = new SystemProperties(new Hashtable());

    public SystemProperties getUserProperties() {
        return s_userProperties;
    }

    public void setUserProperties(SystemProperties properties) {
        s_userProperties = properties;
    }
}
