/*
 * Option holder for opening a project configuration, carrying only whether it is opened for
 * writing; the no-argument constructor makes that false.
 */
package pvcs.vm.param;

public class ConfigureProjectOpenCmdOptions extends VmCmdOptions {
private boolean m_forWriting;


public ConfigureProjectOpenCmdOptions() {
    m_forWriting = false;
}

public ConfigureProjectOpenCmdOptions(boolean m_forWriting) {
    this.m_forWriting = m_forWriting;
}

public void setForWriting(boolean m_forWriting) {
    this.m_forWriting = m_forWriting;
}

public boolean isForWriting() {
    return this.m_forWriting;
}

/**
 * The debug string puts a line break after the opening parenthesis and prints the flag as true or
 * false.
 */
public String toString() {
    return new StringBuffer()
        .append("ConfigureProjectOpenCmdOptions(\n")
        .append("forWriting = ").append(m_forWriting)
        .append(")")
        .toString();
}


}
