/*
 * Option holder that passes a ConfigureProject to a save-and-close command; the object is stored
 * by reference, not copied, and the no-argument constructor leaves it null until
 * setConfigureProject is called.
 */
package pvcs.vm.param;

public class ConfigureProjectSaveCloseCmdOptions extends VmCmdOptions {
private ConfigureProject m_configureProject;


public ConfigureProjectSaveCloseCmdOptions() {
    m_configureProject = null;
}
public ConfigureProjectSaveCloseCmdOptions(ConfigureProject m_configureProject) {
    this.m_configureProject = m_configureProject;
}
public void setConfigureProject(ConfigureProject m_configureProject) {
    this.m_configureProject = m_configureProject;
}
public ConfigureProject getConfigureProject() {
    return m_configureProject;
}
/**
 * A null project prints as "null" through StringBuffer.append.
 */
public String toString() {
    return new StringBuffer()
        .append("ConfigureProjectSaveCloseCmdOptions(\n")
        .append("configureProject = ").append(m_configureProject)
        .append(")")
        .toString();
}


}
