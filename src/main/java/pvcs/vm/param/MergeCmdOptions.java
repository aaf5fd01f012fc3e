/*
 * Holds the settings for a three-way merge. These are a base revision and two branch revisions,
 * each with an int resolve mode, plus an auto-merge switch, an overwrite permission, an optional
 * work item for output and up to three client file names. Values go in through the constructors or
 * setters and come back unchanged through the getters. Only setOverwritePermission checks its
 * input.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;
import pvcs.workitem.PvcsWorkItem;

public class MergeCmdOptions extends VmCmdOptions {
	
	
	
	
	/**
	 * Read and replaced through getReportOutput and setReportOutput; the no-argument constructor
	 * leaves it null.
	 */
	private PvcsWorkItem m_alternativeOutput;
	
	private String m_baseRevision;
	private String m_branch1Revision;
	private String m_branch2Revision;
	
	/**
	 * The three resolve modes are set only through their setters; both constructors leave them at
	 * the int default 0, and toString does not print them.
	 */
	private int m_baseRevisionResolveVersionOrGroup;
	private int m_branch1RevisionResolveVersionOrGroup;
	private int m_branch2RevisionResolveVersionOrGroup;
	
	
	private boolean m_autoMerge ;
	
	/**
	 * Meant to hold 0, 1 or 2; the no-argument constructor supplies 2.
	 */
	private int     m_overwritePermission;
	
	public MergeCmdOptions() {
		// Defaults: no output item, empty strings for every revision and client file, auto-merge
		// off, overwrite permission 2.
		this(null, "", "", "", false, 2, "", "", "");
	}

	public MergeCmdOptions(
		PvcsWorkItem alternativeOutput,
		String baseRevision,
		String branch1Revision,
		String branch2Revision,
		boolean autoMerge,
		int overwritePermission,
		String clientFile1,
		String clientFile2,
		String clientFile3)
	{
		m_alternativeOutput = alternativeOutput;
		m_baseRevision = baseRevision;
		m_branch1Revision = branch1Revision;
		m_branch2Revision = branch2Revision;
		m_autoMerge = autoMerge;
		// Stored as given, so the 0 to 2 check in setOverwritePermission governs only later
		// changes, not the value passed here.
		m_overwritePermission = overwritePermission;
		m_clientFile1 = clientFile1;
		m_clientFile2 = clientFile2;
		m_clientFile3 = clientFile3;
	}
	
	public PvcsWorkItem getReportOutput() {
		return m_alternativeOutput;
	}

	public void setReportOutput(PvcsWorkItem alternativeOutput) {
		m_alternativeOutput = alternativeOutput;
	}

	public String getBaseRevision() {
		return m_baseRevision;
	}

	public void setBaseRevision(String baseRevision) {
		m_baseRevision = baseRevision;
	}

	public String getBranch1Revision() {
		return m_branch1Revision;
	}

	public void setBranch1Revision(String branch1Revision) {
		m_branch1Revision = branch1Revision;
	}

	public String getBranch2Revision() {
		return m_branch2Revision;
	}

	public void setBranch2Revision(String branch2Revision) {
		m_branch2Revision = branch2Revision;
	}

	public int getBaseRevisionResolveVersionOrGroup() {
		return m_baseRevisionResolveVersionOrGroup;
	}

	public void setBaseRevisionResolveVersionOrGroup(int baseRevisionResolveVersionOrGroup) {
		m_baseRevisionResolveVersionOrGroup = baseRevisionResolveVersionOrGroup;
	}

	public int getBranch1RevisionResolveVersionOrGroup() {
		return m_branch1RevisionResolveVersionOrGroup;
	}

	public void setBranch1RevisionResolveVersionOrGroup(int branch1RevisionResolveVersionOrGroup) {
		m_branch1RevisionResolveVersionOrGroup = branch1RevisionResolveVersionOrGroup;
	}

	public int getBranch2RevisionResolveVersionOrGroup() {
		return m_branch2RevisionResolveVersionOrGroup;
	}

	public void setBranch2RevisionResolveVersionOrGroup(int branch2RevisionResolveVersionOrGroup) {
		m_branch2RevisionResolveVersionOrGroup = branch2RevisionResolveVersionOrGroup;
	}

	public boolean getAutoMerge() {
		return m_autoMerge;
	}

	public void setAutoMerge(boolean autoMerge) {
		m_autoMerge = autoMerge;
	}

	public int getOverwritePermission() {
		return m_overwritePermission;
	}

	/**
	 * @param overwritePermission must be 0, 1 or 2.
	 */
	public void setOverwritePermission(int overwritePermission) throws IllegalArgumentException
	{
		// Any value outside 0..2, for example 3 or -1, throws before the field is touched, so a
		// rejected call keeps the previous permission.
		if (overwritePermission != 0 &&
			overwritePermission != 1 &&
			overwritePermission != 2)
		{
			// The message is looked up by key through I18n, with the English text passed alongside
			// it.
			throw new IllegalArgumentException(I18n.getStr(
				this,
				"MSG_INVALID_MERGE_OVERWRITE_PERMISSION_OPTION",
				"invalid value for merge option overwritePermission"));
		}
		
		m_overwritePermission = overwritePermission;
	}
	
	/*-----------------------------------------
	 * 
	 * Client file properties
	 * 
	 *-----------------------------------------*/

	// file names as they are on the client
	private String m_clientFile1;
	/**
	 * Declared after the constructor, which is harmless: they have no initializers, so the
	 * constructor's assignments stand.
	 */
	private String m_clientFile2;
	private String m_clientFile3;

	public String getClientFile1()
	{
		return m_clientFile1;
	}

	public void setClientFile1(String clientFile)
	{
		m_clientFile1 = clientFile;
	}

	public String getClientFile2()
	{
		return m_clientFile2;
	}

	public void setClientFile2(String clientFile)
	{
		m_clientFile2 = clientFile;
	}

	public String getClientFile3()
	{
		return m_clientFile3;
	}

	public void setClientFile3(String clientFile)
	{
		m_clientFile3 = clientFile;
	}

	public String toString() {
		// One field per line; a null revision, client file or output item prints as the text null
		// through string concatenation.
		return "MergeCmdOptions(\n" +
		"alternativeOutput = " + m_alternativeOutput + ",\n" +
		"baseRevision = " + m_baseRevision + ",\n" +
		"branch1Revision = " + m_branch1Revision + ",\n" +
		"branch2Revision = " + m_branch2Revision + ",\n" +
		"autoMerge = " + m_autoMerge + ",\n" +
		"overwritePermission = " + m_overwritePermission + ",\n" +
		"clientFile1 = " + m_clientFile1 + ",\n" +
		"clientFile2 = " + m_clientFile2 + ",\n" +
		"clientFile3 = " + m_clientFile3 + ")";
	}
}
