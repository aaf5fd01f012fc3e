package pvcs.test;

import java.io.File;
import java.io.IOException;

/**
 * ValidateOptions class<p>
 *
 * This class is used to store options for the actual validation.
 *
 */
class ValidateOptions {
    
    /**
     * Indicates the dir that should be used for the test root
     */
    protected String m_dir;

    /**
     * Indicates which test roots should validated
     */
    protected int m_testRoots;
    /**
     * Bit flags for m_testRoots, combined with OR; each root owns one bit, so a new root needs a
     * fresh power of two.
     */
    protected static final int ROOT_FILE53 = 0x0001;
    protected static final int ROOT_FILE   = 0x0002;
    protected static final int ROOT_CLIENT53 = 0x0004;
    protected static final int ROOT_CLIENT = 0x0008;
    /**
     * Sets all sixteen low bits, so it covers every root flag above and any later one up to
     * 0x8000.
     */
    protected static final int ROOT_ALL = 0xffff;

    /**
     * Indicates the other options for validation
     */
    protected int m_options;
    /**
     * Bit flags for m_options, tested with isOption; they share values with the root flags but
     * live in a different field, so the two sets must not be mixed.
     */
    protected static final int KEEP  =  0x0001;
    protected static final int QUIET =  0x0002;
    protected static final int LOG   =  0x0004;

    /**
     * Indicates the number of sample test objects that should be generated
     */
    protected int m_projects;
    protected int m_folders;
    protected int m_items;
    protected int m_brItems;
    protected int m_labels;

    /**
     * Indicates where error messages should be redirected to
     */
    protected String m_logErrors;

    /**
     * default constructor
     */
    public ValidateOptions() {
	File file = new File(".");
	try {
	    // If the canonical path cannot be resolved, the exception is swallowed and m_dir stays
	    // null.
	    m_dir = file.getCanonicalPath();
	}
	catch (IOException e) {
	}
	// No roots and no options are selected by default; callers add them with addTestRoot and
	// addOption.
	m_testRoots = 0x0000;
	m_options   = 0x0000;
	m_projects     = 2;
	m_folders      = 2;
	m_items        = 2;
	m_brItems      = 1;
	m_labels       = 1;
	m_logErrors = "stderr";
    }

    /**
     * details constructor, initializes all the main parameters
     *
     * @param dir The dir that should be used for the test root
     * @param testRoots Indicates which test roots should validated
     * @param options Indicates the other options for validation
     * @param projects Indicates the number of sample test objects 
     *        that should be generated
     * @param folders Indicates the number of sample test objects 
     *        that should be generated
     * @param items Indicates the number of sample test objects 
     *        that should be generated
     * @param brItems Indicates the number of sample test objects 
     *        that should be generated
     */
    public ValidateOptions(String dir, int testRoots, int options,
			   int projects, int folders, int items,
			   int brItems) {
	// m_labels and m_logErrors are not set here, so they keep the Java defaults of 0 and null,
	// unlike the no-argument constructor's 1 and "stderr".
	m_dir = dir;
	m_testRoots = testRoots;
	m_options   = options;
	m_projects  = projects;
	m_folders   = folders;
	m_items     = items;
	m_brItems   = brItems;
    }

    public String getDir() {
	return m_dir;
    }

    public void setDir(String dir) {
	m_dir = dir;
    }

    public int getTestRoots() {
	return m_testRoots;
    }

    public void addTestRoot(int testRoot) {
	// ORs the flag in, so adding the same root twice changes nothing, and earlier roots are kept.
	m_testRoots |= testRoot;
    }

    public void setTestRoots(int testRoots) {
	m_testRoots = testRoots;
    }

    public int getOptions() {
	return m_options;
    }

    public void addOption(int opt) {
	m_options |= opt;
    }

    public void setOptions(int options) {
	m_options = options;
    }

    public boolean isOption(int option) {
	// True if any bit of the argument is set, so a combined mask such as KEEP|QUIET passes when
	// either one is on.
	return ((m_options & option) != 0);
    }

    public int getProjects() {
	return m_projects;
    }

    public void setProjects(int projects) {
	m_projects = projects;
    }

    public int getFolders() {
	return m_folders;
    }

    public void setFolders(int folders) {
	m_folders = folders;
    }

    public int getItems() {
	return m_items;
    }

    public void setItems(int items) {
	m_items = items;
    }

    public int getBrItems() {
	return m_brItems;
    }

    public void setBrItems(int brItems) {
	m_brItems = brItems;
    }

    public int getLabels() {
	return m_labels;
    }

    public void setLabels(int labels) {
	m_labels = labels;
    }

    public String getLogErrors() {
	return m_logErrors;
    }
    
    public void setLogErrors(String logErrors) {
	m_logErrors = logErrors;
    }

}
