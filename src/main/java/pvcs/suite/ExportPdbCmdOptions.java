/*
 * Holds the two ExportPdb settings that processArg sets: whether -z recursion is on (default
 * false) and the -f output file, where null means exportPdb writes to standard out.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class ExportPdbCmdOptions extends PvcsCmdOptions {
    protected boolean m_recursive = false;
    protected String m_outputFile = null;
    public boolean getRecursive() {
        return this.m_recursive;
    }

    public void setRecursive(boolean recursive) {
        this.m_recursive = recursive;
    }

    public String getOutputFile() {
        return m_outputFile;
    }

    public void setOutputFile(String outputFile) {
        this.m_outputFile = outputFile;
    }
}
