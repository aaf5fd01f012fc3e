package pvcs.vm.param;

import pvcs.workitem.PvcsWorkItem;

/**
 * Work item and path settings shared by the check-in and check-out command options.
 */
public abstract class CheckInOutCmdOptions extends VmCmdOptions implements Cloneable {

    private PvcsWorkItem m_workItem;
    private boolean m_recursive;
    private boolean m_useWorkpathAttribute;
    private String m_baseProjectPath;
    private PvcsWorkItem m_computedWorkItem;
    private boolean m_workItemIsTarget;
    private String m_prefix;
    private String m_matchPrefix;
    private boolean m_useDefaultPromoGroup;
    private String m_entityPathPrefix;
    private String m_issueLinkInfo;
    private String m_issueLinkExe;

    /**  Constructor for the CheckInOutCmdOptions object */
    public CheckInOutCmdOptions() {
        // The no-argument form starts with a null work item, all flags false and null strings.
        this( null, false, false, null, false, false, null, null, null );
    }

    /**
     * Constructor for the CheckInOutCmdOptions object
     */
    public CheckInOutCmdOptions( CheckInOutCmdOptions cciop ) {
        // The copy shares the same work item reference. The computed work item, the prefix and the
        // match prefix are not copied and remain null.
        super( cciop );
        m_workItem = cciop.m_workItem;
        m_recursive = cciop.m_recursive;
        m_useWorkpathAttribute = cciop.m_useWorkpathAttribute;
        m_baseProjectPath = cciop.m_baseProjectPath;
        m_workItemIsTarget = cciop.m_workItemIsTarget;
        m_useDefaultPromoGroup = cciop.m_useDefaultPromoGroup;
        m_entityPathPrefix = cciop.m_entityPathPrefix;
        m_issueLinkInfo = cciop.m_issueLinkInfo;
        m_issueLinkExe = cciop.m_issueLinkExe;
    }

    /**
     * Constructor for the CheckInOutCmdOptions object
     */
    protected CheckInOutCmdOptions(
            PvcsWorkItem workItem,
            boolean recursive,
            boolean useWorkpathAttribute,
            String baseProjectPath,
            boolean workItemTarget,
            boolean useDefaultPG,
            String entityPrefix,
            String issueLinkInfo,
            String issueLinkExe ) {
        m_workItem = workItem;
        m_recursive = recursive;
        m_useWorkpathAttribute = useWorkpathAttribute;
        m_baseProjectPath = baseProjectPath;
        m_workItemIsTarget = workItemTarget;
        m_useDefaultPromoGroup = useDefaultPG;
        m_entityPathPrefix = entityPrefix;
        m_issueLinkInfo = issueLinkInfo;
        m_issueLinkExe = issueLinkExe;
    }

    /**
     * Gets the workItem attribute of the CheckInOutCmdOptions object
     *
     * @return The workItem value
     */
    public PvcsWorkItem getWorkItem() {
        return m_workItem;
    }

    /**
     * Sets the workItem attribute of the CheckInOutCmdOptions object
     *
     * @param workItem The new workItem value
     */
    public void setWorkItem( PvcsWorkItem workItem ) {
        m_workItem = workItem;
    }

    /**
     * Gets the recursive attribute of the CheckInOutCmdOptions object
     *
     * @return The recursive value
     */
    public boolean getRecursive() {
        return m_recursive;
    }

    /**
     * Sets the recursive attribute of the CheckInOutCmdOptions object
     *
     * @param recursive The new recursive value
     */
    public void setRecursive( boolean recursive ) {
        m_recursive = recursive;
    }

    /**
     * Gets the computedWorkItem attribute of the CheckInOutCmdOptions object
     *
     * @return The computedWorkItem value
     */
    public PvcsWorkItem getComputedWorkItem() {
        return m_computedWorkItem;
    }

    /**
     * Sets the computedWorkItem attribute of the CheckInOutCmdOptions object
     *
     * @param computedWorkItem The new computedWorkItem value
     */
    public void setComputedWorkItem( PvcsWorkItem computedWorkItem ) {
        m_computedWorkItem = computedWorkItem;
    }

    /**
     * Gets the useWorkpathAttribute attribute of the CheckInOutCmdOptions object
     *
     * @return The useWorkpathAttribute value
     */
    public boolean getUseWorkpathAttribute() {
        return m_useWorkpathAttribute;
    }

    /**
     * Sets the useWorkpathAttribute attribute of the CheckInOutCmdOptions object
     *
     * @param useWorkpathAttribute The new useWorkpathAttribute value
     */
    public void setUseWorkpathAttribute( boolean useWorkpathAttribute ) {
        m_useWorkpathAttribute = useWorkpathAttribute;
    }

    /**
     * Gets the prefix attribute of the CheckInOutCmdOptions object
     *
     * @return The prefix value
     */
    public String getPrefix() {
        // Not set by any constructor. It stays null until setPrefix is called and is not carried
        // over by the copy constructor.
        return m_prefix;
    }

    /**
     * Sets the prefix attribute of the CheckInOutCmdOptions object
     *
     * @param prefix The new prefix value
     */
    public void setPrefix( String prefix ) {
        m_prefix = prefix;
    }

    /**
     * Gets the matchPrefix attribute of the CheckInOutCmdOptions object
     *
     * @return The matchPrefix value
     */
    public String getMatchPrefix() {
        // Like the prefix, it starts null and is not copied.
        return m_matchPrefix;
    }

    /**
     * Sets the matchPrefix attribute of the CheckInOutCmdOptions object
     *
     * @param matchPrefix The new matchPrefix value
     */
    public void setMatchPrefix( String matchPrefix ) {
        m_matchPrefix = matchPrefix;
    }

    /**
     * Gets the workItemTarget attribute of the CheckInOutCmdOptions object
     *
     * @return The workItemTarget value
     */
    public boolean getWorkItemTarget() {
        return m_workItemIsTarget;
    }

    /**
     * Sets the workItemTarget attribute of the CheckInOutCmdOptions object
     *
     * @param workItemTarget The new workItemTarget value
     */
    public void setWorkItemTarget( boolean workItemTarget ) {
        m_workItemIsTarget = workItemTarget;
    }

    /**
     * Gets the baseProjectPath attribute of the CheckInOutCmdOptions object
     *
     * @return The baseProjectPath value
     */
    public String getBaseProjectPath() {
        return m_baseProjectPath;
    }

    /**
     * Sets the baseProjectPath attribute of the CheckInOutCmdOptions object
     *
     * @param baseProjectPath The new baseProjectPath value
     */
    public void setBaseProjectPath( String baseProjectPath ) {
        m_baseProjectPath = baseProjectPath;
    }

    /**
     * @return Returns the useDefaultPromoGroup.
     */
    public boolean useDefaultPromoGroup() {
        return m_useDefaultPromoGroup;
    }

    /**
     * @param useDefaultPromoGroup The useDefaultPromoGroup to set.
     */
    public void setUseDefaultPromoGroup (boolean useDefaultPromoGroup) {
        m_useDefaultPromoGroup = useDefaultPromoGroup;
    }

    /**
     * @return Returns the entityPathPrefix.
     */
    public String getEntityPathPrefix() {
        return m_entityPathPrefix;
    }

    /**
     * @param entityPathPrefix The entityPathPrefix to set.
     */
    public void setEntityPathPrefix(String entityPathPrefix) {
        m_entityPathPrefix = entityPathPrefix;
    }

    /**
     * @return Returns the issueLinkInfo.
     */
    public String getIssueLinkInfo() {
        return m_issueLinkInfo;
    }

    /**
     * @param issueLinkInfo The issueLinkInfo to set.
     */
    public void setIssueLinkInfo( String issueLinkInfo ) {
        m_issueLinkInfo = issueLinkInfo;
    }

    public String getIssueLinkExe() {
        return m_issueLinkExe;
    }

    public void setIssueLinkExe( String issueLinkExe ) {
        m_issueLinkExe = issueLinkExe;
    }

    /**
     * Debug text only. It leaves out the computed work item, the prefix and the match prefix.
     */
    public String toString() {
        return ( "workItem"
                 + " = " + m_workItem
                 + ",\n"
                 + "recursive"   + " = " + m_recursive +
                 ",\n"
                 + "useWorkpathAttribute" + " = " + m_useWorkpathAttribute +
                 ",\n"
                 + "baseProjectPath" + " = " + m_baseProjectPath +
                 ",\n"
                 + "workItemIsTarget" + " = " + m_workItemIsTarget +
                 ",\n"
                 + "useDefaultGroup" + " = " + m_useDefaultPromoGroup +
                 ",\n"
                 + "entityPathPrefix"  + " = " + m_entityPathPrefix +
                 ",\n"
                 + "issueLinkInfo"  + " = " + m_issueLinkInfo +
                 ",\n"
                 + "issueLinkExe"  + " = " + m_issueLinkExe +
                 "\n"
                );
    }
}
