package pvcs.vm.param;

import java.util.Vector;

/**
 * This class represents the set of options and data for VM's promote command.
 *
 */
public class PromoteCmdOptions extends VmCmdOptions implements Cloneable {

    private String m_fromGroup;
    private int m_okToPromoteAcrossBranches;
    private boolean m_recursive;
    private Vector m_completedCollection;

    /**
     * Creates a new PromoteCmdOptions object with an empty
     * fromGroup, and okToPromoteAcrossBranches set to
     * 2 (YES).  recursive is set to true.
     */
    public PromoteCmdOptions() {
        // 2 matches the YES value used by ModifyArchivesCmdOptions.
        this("", 2, true);
    }

    /**
     * Creates a PromoteCmdOptions object using the given
     * arguments.
     *
     * @param fromGroupName name of promotion group to move FROM
     * @param okToPromoteAcrossBranches either YES or NO
     * @param recursive either true or false.
     */
    public PromoteCmdOptions(String fromGroupName, int okToPromoteAcrossBranches, boolean recursive) {
        m_fromGroup = fromGroupName;
        m_okToPromoteAcrossBranches = okToPromoteAcrossBranches;
        m_recursive = recursive;

    }
    /**
     * Copy constructor.
     */
    public PromoteCmdOptions(PromoteCmdOptions pco) {
        super(pco);
        m_fromGroup = pco.m_fromGroup;
        m_okToPromoteAcrossBranches = pco.m_okToPromoteAcrossBranches;
        m_recursive = pco.m_recursive;
        // The copy shares the completed collection, so archives marked through either object are
        // seen by both.
        m_completedCollection = pco.m_completedCollection;
    }

    /**
     * Returns the 'from' group.
     */
    public String getFromGroup() {
        return m_fromGroup;
    }

    /**
     * Set the 'from' group.
     */
    public void setFromGroup(String fromGroup) {
        m_fromGroup = fromGroup;
    }

    /**
     * Returns okToPromoteAcrossBranches.
     */
    public int getOkToPromoteAcrossBranches() {
        return m_okToPromoteAcrossBranches;
    }

    /**
     * Sets okToPromoteAcrossBranches.
     */
    public void setOkToPromoteAcrossBranches(int value) {
        m_okToPromoteAcrossBranches = value;
    }

    /**
     * Returns recursive flag
     */
    public boolean getRecursive() {
        return m_recursive;
    }

    /**
     * Sets recursive flag
     */
    public void setRecursive(boolean value) {
        m_recursive = value;
    }

    public void beginCommand() {
        // Must be called before hasOccurred or setOccurred, which otherwise throw
        // NullPointerException on a null collection.
        m_completedCollection = new Vector(10);
    }
    public boolean hasOccurred(VmsArchive arch) {
        return m_completedCollection.contains(arch);
    }
    public void setOccurred(VmsArchive arch) {
        // No duplicate check; callers test hasOccurred first to record each archive only once.
        m_completedCollection.addElement(arch);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("PromoteCmdOptions(");
        buf.append("\nfromGroup = ").append(m_fromGroup).append(",\n");
        buf.append("okToPromoteAcrossBranches = ").append(m_okToPromoteAcrossBranches).append(",\n");
        buf.append("recursive = ").append(m_recursive).append(")");
        return buf.toString();
    }

    /**
     * Returns a new copy of this instance.
     */
    public synchronized Object clone() {
        return new PromoteCmdOptions(this);
    }
}
