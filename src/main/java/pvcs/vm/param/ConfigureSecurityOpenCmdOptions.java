/*
 * Option holder for opening a security configuration, with a write flag that defaults to false and
 * an access database path that starts null under either constructor.
 */
package pvcs.vm.param;

public class ConfigureSecurityOpenCmdOptions extends VmCmdOptions {
private boolean m_forWriting;
private String m_accessDbPath;


public ConfigureSecurityOpenCmdOptions() {
    m_forWriting = false;
}
public ConfigureSecurityOpenCmdOptions(boolean m_forWriting) {
    this.m_forWriting = m_forWriting;
}
public void setForWriting(boolean m_forWriting) {
    this.m_forWriting = m_forWriting;
}
public boolean isForWriting() {
    return this.m_forWriting;
}
public String getAccessDbPath() {
    return m_accessDbPath;
}
public void setAccessDbPath(String m_accessDbPath) {
    this.m_accessDbPath = m_accessDbPath;
}
/**
 * The debug string shows the write flag but not the path.
 */
public String toString() {
    return new StringBuffer()
        .append("ConfigureSecurityOpenCmdOptions(\n")
        .append("forWriting = ").append(m_forWriting)
        .append(")")
        .toString();
}


}
