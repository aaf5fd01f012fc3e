package pvcs.vm;

import java.util.Date;
import java.util.StringTokenizer;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsNoWorkspaceException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.util.IndiusArray;
import pvcs.util.Sort;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.VmCmdOptions;

/**
 * Backs the show-properties dialog for one entity. Most getters cache their value on first call,
 * and a value set earlier through a setter wins over the lookup. As its own Sort.Compare it sorts
 * m_lockArray, which getLockedBy fills first.
 */
public class ShowPropertiesCmdOptions extends VmCmdOptions implements Cloneable, Sort.Compare {

  private static final String SHOWPROPERTIESCMDOPTIONS = "ShowPropertiesOptions";
  /**
   * Returned by getDefaultPromoGroup when the project has no default promotion group or is not a
   * project.
   */
  public final static String NONE = I18n.getStr(ShowPropertiesCmdOptions.class,"NO_PROMO_GROUP", "[none]");

  protected PvcsEntity m_entity = null;
  protected WorkPathCmdOptions m_workPathOptions = null;

  protected String m_archiveDir = null;
  protected String m_configPath = null;

  protected boolean m_isProjDb = false;
  protected String m_defaultVersion = null;
  protected String m_branchVersion = null;
  protected String m_baseVersion = null;

  protected String m_defaultPromoGroup = null;
  /**
   * Filled only by getLockedBy and read by doCompare, so doCompare is only valid while getLockedBy
   * is sorting.
   */
  protected IndiusArray m_lockArray = null;

  public ShowPropertiesCmdOptions() {
    this(null, null);
  }

  public ShowPropertiesCmdOptions(PvcsEntity entity, WorkPathCmdOptions workPathOptions) {
    m_entity = entity;
    m_workPathOptions = workPathOptions;
  }

  /**
   * Projects report their archive directory, folders an empty string, and anything else is cast to
   * VmVersionedItem. Any other entity type fails with ClassCastException.
   */
  public String getArchiveDir() {
    if (m_archiveDir == null) {
      if (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) {
        m_archiveDir = VmTypeManager.getVmProject(m_entity).getArchiveDir();
      } else if (m_entity.isA(VmTypeManager.VM_FOLDER_ATTRID)) {
        m_archiveDir = "";
      } else {
        m_archiveDir = ((VmVersionedItem)m_entity).getArchivePath();
      }
    }
    return m_archiveDir;
  }

  /**
   * For a project, asks the command set for the workspace configuration once and caches the
   * original base version. On PvcsException the trace is printed, "" is cached, and the lookup is
   * not tried again.
   */
  public String getBaseVersion() {
    if ( (m_baseVersion == null) && (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) ) {
      try {
        PvcsSelectionSet s = new PvcsSelectionSet();
        s.appendSelection(VmTypeManager.getVmProject(m_entity));
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        WorkspaceConfigProperties props = cmdSet.getWorkspaceConfigProperties(s);
        m_baseVersion = props.getOrigBase();
      } catch (PvcsException ex) {
        ex.printStackTrace(System.out);
      }
    }
    if (m_baseVersion == null) m_baseVersion = "";
    return m_baseVersion;
  }

  /**
   * Same caching and failure rules as getBaseVersion, for the original branch version.
   */
  public String getBranchVersion() {
    if ( (m_branchVersion == null) && (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) ) {
      try {
        PvcsSelectionSet s = new PvcsSelectionSet();
        s.appendSelection(VmTypeManager.getVmProject(m_entity));
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        WorkspaceConfigProperties props = cmdSet.getWorkspaceConfigProperties(s);
        m_branchVersion = props.getOrigBranch();
      } catch (PvcsException ex) {
        ex.printStackTrace(System.out);
      }
    }
    if (m_branchVersion == null) m_branchVersion = "";
    return m_branchVersion;
  }

  /**
   * Only projects have a config path. A null path from the project is turned into "" so the lookup
   * runs once.
   */
  public String getConfigFilePath() {
    if (m_configPath == null) {
      if (m_entity.isA( VmTypeManager.VM_PROJECT_ATTRID) ) {
        m_configPath = VmTypeManager.getVmProject(m_entity).getConfigPath();
      } else {
        m_configPath = "";
      }
    }

    if (m_configPath == null)
      m_configPath = "";
    return m_configPath;
  }

  /**
   * Roots and non-5.3 projects count projects and files. Folders count only files. Projects in a
   * 5.3 root count folders and files. Anything else gives "". Example: 7 children, 2 of them
   * projects, gives "5 File(s), 2 Project(s)".
   */
  public String getContains() {
    PvcsContainer container = m_entity.getPvcsContainer();

    String contains = null;

    if ( m_entity.isRoot() ||
      (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID) && !isIn53Root()) ) {
      // files and projects
      int pCount = container.getChildCount(PvcsTypeManager.PROJECT_TYPEID);
      // Every child that is not a project is counted as a file.
      int fCount = container.size() - pCount;
      contains = I18n.getStr(this,"CONTAINS_PROJECTS_TEXT",
                                  "{0} File(s), {1} Project(s)",
                                  new Object[] {
                                       String.valueOf(fCount),
                                       String.valueOf(pCount) });
    } else {
      if (m_entity.isA(VmTypeManager.VM_FOLDER_ATTRID)) {
        // versioned items
        int fCount = container.size();
        contains = I18n.getStr(this,"CONTAINS_VI_TEXT",
                                    "{0} File(s)",
                                    new Object[] {String.valueOf(fCount) });
      } else {
        if (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID) && isIn53Root()) {
          // it's a 5.3 root project - we only show versionedItems and folders.
          int pCount = container.getChildCount(PvcsTypeManager.FOLDER_TYPEID);
          // In a 5.3 root, every child that is not a folder is counted as a file.
          int fCount = container.size() - pCount;
          contains = I18n.getStr(this,"CONTAINS_FOLDERS_TEXT",
                                      "{0} File(s), {1} Folder(s)",
                                      new Object[] {
                                           String.valueOf(fCount),
                                           String.valueOf(pCount) });
        } else {
          contains = "";
        }
      }
    }
    return contains;
  }

  /**
   * Uses Date.toString, so the text follows the default locale and time zone.
   */
  public String getCreated() {
    if (m_entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))  {
      Date created = ((VmVersionedItem)m_entity).getCreateTime();
      if (created != null) return created.toString();
      return "";
    }
    return "";
  }

  /**
   * Same caching as getBaseVersion, but a missing value becomes NONE instead of "".
   */
  public String getDefaultPromoGroup() {
    if ( (m_defaultPromoGroup == null) && (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) ) {
      try {
        PvcsSelectionSet s = new PvcsSelectionSet();
        s.appendSelection(VmTypeManager.getVmProject(m_entity));
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        WorkspaceConfigProperties props = cmdSet.getWorkspaceConfigProperties(s);
        m_defaultPromoGroup = props.getOrigDefaultDevPromoGroup();
      } catch (PvcsException ex) {
        ex.printStackTrace(System.out);
      }
    }
    if (m_defaultPromoGroup == null) m_defaultPromoGroup = NONE;
    return m_defaultPromoGroup;
  }

  /**
   * @return the default working version if we are looking at a project
   */
  public String getDefaultVersion() {
    if ( (m_defaultVersion == null) && (m_entity.isA(VmTypeManager.VM_PROJECT_ATTRID)) ) {
      try {
        PvcsSelectionSet s = new PvcsSelectionSet();
        s.appendSelection(VmTypeManager.getVmProject(m_entity));
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        WorkspaceConfigProperties props = cmdSet.getWorkspaceConfigProperties(s);
        m_defaultVersion = props.getOrigDefault();
      } catch (PvcsException ex) {
        ex.printStackTrace(System.out);
      }
    }
    if (m_defaultVersion == null) m_defaultVersion = "";
    return m_defaultVersion;
  }

  public String getDescription() {
    if (m_entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
      return ((VmVersionedItem)m_entity).getDescription();
    }
    return "";
  }

  public PvcsEntity getEntity() {
    return m_entity;
  }

  public String getEntityName() {
    return m_entity.getName();
  }

  /**
   * Gives lockers as a comma-separated list ordered by doCompare, or "" when there are no locks or
   * the entity is not a versioned item. Example: locks on 1.2 by a and 1.10 by b give "b, a".
   */
  public String getLockedBy() {
    String lockBy = "";
    // first get the array of locks
    if (m_entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
      VmVersionedItem versionedItem = (VmVersionedItem)m_entity;
      LockInfo[] lockInfo = versionedItem.getLocks();

      StringBuffer oneLine = new StringBuffer("");
      if (lockInfo != null && lockInfo.length > 0) {
        // Replaced on every call, so doCompare always sees the locks of the latest call.
        m_lockArray = new IndiusArray(lockInfo.length);

        for (int i=0; i<lockInfo.length; i++) {
          m_lockArray.addElement(lockInfo[i]);
        }

        // Sorts in place through doCompare, which reads m_lockArray by index. The array must be
        // filled before this call.
        Sort.quicksort(m_lockArray.size(), true, this, new Sort.VectorSwap(m_lockArray));

        for (int i=0; i<m_lockArray.size(); i++) {
          LockInfo currentLock = (LockInfo)m_lockArray.elementAt(i);

          if (i > 0) {
            oneLine.append(",");
            oneLine.append(" ");
          }

          oneLine.append(currentLock.getLocker());
        }
      }
      lockBy  =  oneLine.toString();
    }
    return lockBy;
  }

  public String getOwner() {
    if (m_entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
      return ((VmVersionedItem)m_entity).getOwner();
    }
    return "";
  }

  public String getWorkLocation() {
    // Throws NullPointerException when built with no work path options, as the no-argument
    // constructor does.
    return m_workPathOptions.getComputedWorkpath(false);
  }

  public WorkPathCmdOptions getWorkPathCmdOptions() {
    return m_workPathOptions;
  }

  /**
   * Not cached. Returns null if the lookup fails. Assumes the entity resolves to a project.
   */
  public WorkspaceConfigProperties getWorkspaceConfigProperties() {
      WorkspaceConfigProperties props = null;
      PvcsSelectionSet s = new PvcsSelectionSet();
      s.appendSelection(VmTypeManager.getVmProject(m_entity));
      try {
          VmCmdSet cmdSet = VmCmdSet.getCmdSet();
          props = cmdSet.getWorkspaceConfigProperties(s);
      } catch (PvcsException ex) {
          ex.printStackTrace(System.out);
      }
      return props;
  }

  public String getWorkspaceName() {
    String wsName = null;
    // A login with no workspace means base/public.
    PvcsWorkspace ws = m_entity.getId().getLocator().getRoot().getLocator().getRootLogin().getWorkspace();
    if (ws == null) {
      wsName = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
    } else {
      wsName = ws.getName();
    }
    return wsName;
  }

  /**
   * Picks one of three warnings: none for base/public, public for a workspace owned by another
   * user, private for one owned by the current user.
   */
  public String getWorkWarn() {
    String warn = null;
    // if it's not in a workspace, then it's in base/public
    PvcsProjectRoot root = m_entity.getId().getLocator().getRoot();
    PvcsWorkspace ws = root.getLocator().getRootLogin().getWorkspace();
    if (ws == null) {
      // then it's in base/public
      warn = I18n.getStr(this,"SHOW_PROP_WARN1", "These settings apply to all users of the root workspace.");
    } else {
      // a workspace owned by someone else is treated as public
      CmdOptionsUser user = new CmdOptionsUser(root, root.getRootPath(), null, null);
      SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
      String currentUser = cmdSet.getCurrentUserId(user);

      // Any owner other than the current user id makes the workspace count as public.
      boolean isPublic = !ws.getOwner().equals(currentUser);

      if (isPublic) {
        warn = I18n.getStr(this,"SHOW_PROP_WARN2", "These settings apply to all users of this public workspace.");
      } else {
        warn = I18n.getStr(this,"SHOW_PROP_WARN3", "These settings apply to this private workspace only.");
      }
    }
    return warn;
  }

  /**
   * this method returns true if the specified attribute id is not set in
   * the current workspace
   *
   * @return true if the property is inherited for this entity.
   */
  public boolean isAttrInherited(PvcsTypeId id) {
    // Compares against the login's current workspace, which is null in base/public.
    return isInherited(
      m_entity.getId().getLocator().getRoot().getLocator().getRootLogin().getWorkspace(),
      m_entity.getPvcsAttributeHelper(),
      id);
  }

  /**
   * True when the remote root type, or else the local root type, is "file53". Unlike
   * ShowPropertiesOptions.is53Root, this does not require the entity to be a root.
   */
  public boolean isIn53Root() {
    PvcsTypeManager mgr = getEntity().getType().getTypeMgr();
    String typeName = mgr.getRemoteRootType();
    if (typeName == null) {
      typeName = mgr.getRootType();
    }
    boolean retVal = "file53".equals(typeName);
    return retVal;
  }

  public boolean isProjectDatabase() {
    return getEntity().isA(PvcsTypeManager.ROOT_TYPEID);
  }

  public boolean isRoot() {
    return m_entity.isRoot();
  }

  public void setArchiveDir(String d) {
    m_archiveDir = d;
  }

  public void setBaseVersion(String v) {
    m_baseVersion = v;
  }

  public void setBranchVersion(String v) {
    m_branchVersion = v;
  }

  public void setConfigFilePath(String p) {
    m_configPath = p;
  }

  public void setDefaultPromoGroup(String g) {
    m_defaultPromoGroup = g;
  }

  /**
   * Change the default working version.
   */
  public void setDefaultVersion(String v) {
    m_defaultVersion = v;
  }

  public void setEntity(PvcsEntity e) {
    m_entity = e;
  }

  public void setWorkPathCmdOptions(WorkPathCmdOptions opts) {
    m_workPathOptions = opts;
  }

  /***************************************************************************
   * @return a new object sharing this object's entity and work path options
   */
  public synchronized Object clone() {
    ShowPropertiesCmdOptions opts = new ShowPropertiesCmdOptions(m_entity, m_workPathOptions);
    return opts;
  }

  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append(getClass().getName()+"(\n");
    buff.append("entity = " + m_entity +",\n");
    buff.append("work path options = " + m_workPathOptions + ",\n");
    // Calls getConfigFilePath, which may cache a value and needs a non-null entity.
    buff.append("cfg path = " + getConfigFilePath() + ")\n");
    return buff.toString();
  }

  /**
  * Instance Compare routine for Sort.VectorSwap.  The locks at the specified
  * indexes will be compared and the result returned.
  *
  * Locks on the same revision are ordered by the time they were locked,
  * earlier first. Otherwise higher revision numbers come first, and a
  * revision that is a prefix of the other comes first.
  *
  * @param n1 The index into the vector to get the first object to compare
  * @param n2 The index into the vector to get the object to compare with the first object
  *
  */
  public int doCompare(int n1, int n2) {

    LockInfo lockInfo1 = (LockInfo)m_lockArray.elementAt(n1);
    LockInfo lockInfo2 = (LockInfo)m_lockArray.elementAt(n2);

    StringTokenizer lock_tk1 = new StringTokenizer(lockInfo1.getLockedRevision(),".");
    StringTokenizer lock_tk2 = new StringTokenizer(lockInfo2.getLockedRevision(),".");

    boolean loop = true;
    int compReturn = 0;

    // if the revs are the same, then we compare them by time put on lock
    if (lockInfo1.getLockedRevision().equals(lockInfo2.getLockedRevision())) {
      Date timeLocked1 = lockInfo1.getTimeLocked();
      Date timeLocked2 = lockInfo2.getTimeLocked();

      // in the case where the timeLocked is null, we set the time to zero.
      long time1 = (timeLocked1 == null) ? 0 : timeLocked1.getTime();
      long time2 = (timeLocked2 == null) ? 0 : timeLocked2.getTime();

      if (time1 == time2) {
        return 0;
      } else {
        if (time2 > time1) return -1;
        return 1;
      }
    }

    while (loop == true) {
      int cur_lock_num1;
      int cur_lock_num2;

      // <1> If revision 1 is used up, it comes first unless revision 2 is
      //     used up too; if only revision 2 is used up, it comes first.
      if (lock_tk1.hasMoreElements() == true) {
        String curElement = lock_tk1.nextElement().toString();
        if (curElement.equals("*")) {
          // A "*" item counts as Integer.MAX_VALUE, so it comes before any numbered item at the
          // same position.
          cur_lock_num1 = Integer.MAX_VALUE;
        } else {
          cur_lock_num1 = Integer.parseInt(curElement);
        }
      } else {
        compReturn = lock_tk2.hasMoreElements() ? -1 : 0;
        break;
      }

      if (lock_tk2.hasMoreElements() == true) {
        String curElement = lock_tk2.nextElement().toString();
        if (curElement.equals("*")) {
          cur_lock_num2 = Integer.MAX_VALUE;
        } else {
          cur_lock_num2 = Integer.parseInt(curElement);
        }
      } else {
        compReturn = 1;
        break;
      }

      // <2> If the items differ, the higher one comes first. An item of '*'
      //     counts as Integer.MAX_VALUE.
      if (cur_lock_num1 != cur_lock_num2) {
         if (cur_lock_num1 > cur_lock_num2) {
            compReturn = -1;
         } else {
            compReturn = 1;
         }

         loop = false;

      } else {

        // <3> If the items are equal and items remain in either revision,
        //     continue with the next item.
        if (lock_tk1.hasMoreElements() || lock_tk2.hasMoreElements()) {
          // continue on and get the next element...
          continue;
        } else {
          // <4> Both revisions are used up and all items were equal;
          //     0 is returned.
            compReturn = 0;
            loop = false;
        }
      }
    }

    return compReturn;
  }

  /**
   * @return true if the attribute is unset or set in a workspace other
   * than the given one.
   */
  private static boolean isInherited(PvcsWorkspace workspace,
                                     PvcsAttributeHelper helper,
                                     PvcsTypeId id) {

    // Assumes the attribute value is a String. Any other type fails with ClassCastException.
    String value = (String)helper.getAttribute(id);
    if (value == null) {
      // if the value is null, we automatically inherit
      return true;
    }
    // otherwise, if it's in our workspace, then we consider it to be
    // not inherited.
    PvcsWorkspace wsTry = null;
    try {
      wsTry = helper.getAttributeWorkspace(id);
    } catch (PvcsNoWorkspaceException e) {
      // no workspace holds the attribute
    }
    // Compares by reference. A missing workspace (null) matches base/public, where the workspace
    // is also null.
    return (workspace != wsTry);
  }
}
