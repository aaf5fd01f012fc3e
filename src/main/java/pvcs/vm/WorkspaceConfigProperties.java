/*
 * Holds a workspace's project, its default, base and branch versions and its default development
 * promotion group, as a VmCmdOptions subtype. The constructor saves each version and the group a
 * second time as original values. The public fields can then be changed while the originals stay
 * readable through the getOrig accessors.
 */
package pvcs.vm;

import pvcs.vm.param.VmCmdOptions;

public class WorkspaceConfigProperties extends VmCmdOptions implements Cloneable {

	public VmProject m_project;
	public String m_defaultVersion;
	public String m_baseVersion;
	public String m_branchVersion;

	public String m_defaultDevPromoGroup;

	// The values as originally given to the constructor; clone() carries
	// them over unchanged.
	protected String m_origDefault;
	protected String m_origBase;
	protected String m_origBranch;
	protected String m_origDefaultDevPromoGroup;

	public WorkspaceConfigProperties(
			VmProject project,
			String defaultVersion,
			String baseVersion,
			String branchVersion,
			String defaultDevPromoGroup) {
		m_project = project;
		m_defaultVersion = defaultVersion;
		m_baseVersion = baseVersion;
		m_branchVersion = branchVersion;
		m_defaultDevPromoGroup = defaultDevPromoGroup;

		m_origDefault = m_defaultVersion;
		m_origBase = m_baseVersion;
		m_origBranch = m_branchVersion;
		m_origDefaultDevPromoGroup = m_defaultDevPromoGroup;
	}

	public String getOrigDefault() {
		return m_origDefault;
	}
	public String getOrigBase() {
		return m_origBase;
	}
	public String getOrigBranch() {
		return m_origBranch;
	}
	public String getOrigDefaultDevPromoGroup() {
		return m_origDefaultDevPromoGroup;
	}
	/**
	 * Passes the current, possibly edited values to the constructor, which sets the clone's
	 * originals to them, then overwrites those originals with this object's. Example: built with
	 * default "A", then m_defaultVersion set to "B": the constructor gives the clone origDefault
	 * "B", and the next step restores "A". m_project is shared rather than copied, and the
	 * VmCmdOptions state comes from its own constructor, not from this object.
	 */
	public synchronized Object clone() {
		WorkspaceConfigProperties clone = new WorkspaceConfigProperties(
			this.m_project,
			this.m_defaultVersion,
			this.m_baseVersion,
			this.m_branchVersion,
			this.m_defaultDevPromoGroup);

		clone.m_origDefault = this.m_origDefault;
		clone.m_origBase = this.m_origBase;
		clone.m_origBranch = this.m_origBranch;
		clone.m_origDefaultDevPromoGroup = this.m_origDefaultDevPromoGroup;

		return clone;
	}
	/**
	 * Prints only the project and the three versions; the promotion group and the original values
	 * are left out. The last entry keeps its trailing comma before the closing parenthesis.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass().getName() + "(\n");
		buf.append("project = " + m_project + ",\n");
		buf.append("defaultVersion = " + m_defaultVersion + ",\n");
		buf.append("baseVersion = " + m_baseVersion + ",\n");
		buf.append("branchVersion = " + m_branchVersion + ",\n");
		buf.append(")");
		return buf.toString();
	}
}
