/*
 * Option holder that carries a ConfigureSecurity object and an access database path to a security
 * command; both are plain references set by constructor or setter.
 */
package pvcs.vm.param;

public class ConfigureSecurityCmdOptions extends VmCmdOptions {
private ConfigureSecurity m_configureSecurity;
private String m_accessDbPath;


/**
 * Leaves both fields null; no constructor sets the path, only setAccessDbPath does.
 */
public ConfigureSecurityCmdOptions() {
    m_configureSecurity = null;
}
public ConfigureSecurityCmdOptions(ConfigureSecurity m_configureSecurity) {
    this.m_configureSecurity = m_configureSecurity;
}
public void setConfigureSecurity(ConfigureSecurity m_configureSecurity) {
    this.m_configureSecurity = m_configureSecurity;
}
public ConfigureSecurity getConfigureSecurity() {
    return this.m_configureSecurity;
}
public String getAccessDbPath() {
    return m_accessDbPath;
}
public void setAccessDbPath(String m_accessDbPath) {
    this.m_accessDbPath = m_accessDbPath;
}
/**
 * Only the security object is printed; the path is left out of the debug string.
 */
public String toString() {
    return new StringBuffer()
        .append("ConfigureSecurityCmdOptions(\n")
        .append("configureSecurity = ").append(m_configureSecurity)
        .append(")")
        .toString();
}


}
