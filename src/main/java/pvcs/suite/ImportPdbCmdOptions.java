/*
 * Holds the input file path, the root path override and the database creation password that
 * ImportPdbCmd.processArg collects.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class ImportPdbCmdOptions extends PvcsCmdOptions {

    protected String m_inputFile = null;
    /**
     * Null unless set from the command line, in which case doImport uses it instead of the file's
     * RootPath.
     */
    protected String m_rootPath = null;
    protected String m_createPdbPassword = null;

    public ImportPdbCmdOptions() {}

    public String getInputFile() {
        return m_inputFile;
    }

    public void setInputFile(String inputFile) {
        m_inputFile = inputFile;
    }

    public void setRootPath(String rootPath) {
        m_rootPath = rootPath;
    }

    public String getRootPath() {
        return m_rootPath;
    }

    public String getPasswordCreatePdb() {
        return m_createPdbPassword;
    }

    public void setPasswordCreatePdb(String passwordCreatePdb) {
        m_createPdbPassword = passwordCreatePdb;
    }
}
