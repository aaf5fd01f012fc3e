/*
 * Builds a fixed catalogue of version-control privileges and answers lookups between their names.
 * Each privilege has an uppercase internal name and a display name fetched through I18n.getStr.
 * The constructor fills two index-aligned Vectors and two Hashtables that map display names to
 * internal names and back. It also fills two more Hashtables that pair eight "No ..." display
 * names with positive display names, in both directions. Every construction stores the new object
 * in the static singleton field, which getCorePrivileges returns, building one on first use; the
 * four lookup methods return null when nothing matches.
 */
package pvcs.vm.param;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.I18n;

/**
 * All instance state is Vectors and Hashtables of Strings, so instances can be serialized. The
 * static singleton field is not part of the serialized form. Deserialization does not run this
 * class's constructor, so a deserialized copy never becomes the singleton.
 */
public class CorePrivileges implements Serializable {
  /**
   * Holds the display names of all 45 privileges, in the order they are added in the constructor.
   * Position i here names the same privilege as position i in m_internalCorePrivileges.
   * getPrivileges hands out this very Vector rather than a copy.
   */
  private Vector m_corePrivileges = null;

  /**
   * Holds the 45 uppercase internal names, in the same order as the display names in
   * m_corePrivileges. Reordering one list without the other breaks that index pairing.
   */
  private Vector m_internalCorePrivileges = null;

  /**
   * Maps each of the 45 display names to its internal name, and backs lookUpInternalName. Keys are
   * the translated strings exactly as I18n returned them at construction, so matching depends on
   * case and exact text.
   */
  private Hashtable m_lookupByDisplayName = null;

  /**
   * Maps each of the 45 internal names to its display name, and backs lookUpDisplayName. Every key
   * is uppercase, which matters because that method uppercases its argument before the lookup.
   */
  private Hashtable m_lookupByInternalName = null;

  /**
   * Maps only the eight negative ("No ...") display names to their positive display names, and
   * backs lookUpNonNegativeDisplayName.
   */
  private Hashtable m_lookupByNegativeDisplayName = null;

  /**
   * The reverse of m_lookupByNegativeDisplayName: the eight positive display names mapped to their
   * negative ones. It backs lookUpNegativeDisplayName.
   */
  private Hashtable m_lookupByNonNegativeDisplayName = null;

  /** The singleton CorePrivileges object */
  private static CorePrivileges c_corePrivileges = null;

  /**
   * Public, so callers may build extra instances; each finished construction replaces the static
   * singleton. All translated strings are fetched once here, and the tables keep those exact
   * strings for the life of the instance. Hashtable.put rejects null keys and values, so a null
   * display string would end construction with a NullPointerException before the singleton is set.
   */
  public CorePrivileges() {
    // A capacity of 101 exceeds the 45 entries each Vector and the two main Hashtables receive, so
    // none of them needs to grow during construction.
    m_corePrivileges = new Vector(101);
    m_internalCorePrivileges = new Vector(101);
    m_lookupByDisplayName = new Hashtable(101);
    m_lookupByInternalName = new Hashtable(101);
    // The two negative/positive maps hold only eight pairs each, so a smaller initial capacity of
    // 29 suffices.
    m_lookupByNegativeDisplayName = new Hashtable(29);
    m_lookupByNonNegativeDisplayName = new Hashtable(29);
    // internal names
    String superuser = "SUPERUSER";
    // Internal names must stay uppercase, because lookUpDisplayName uppercases its input. A
    // mixed-case internal name added here could never be found through that method.
    String unlimited = "UNLIMITED";
    // the actual privileges
    String get = "GET";
    String getTip = "GETTIP";
    String getNonTip = "GETNONTIP";
    String put = "PUT";
    String putTrunk = "PUTTRUNK";
    String putBranch = "PUTBRANCH";
    String startBranch = "STARTBRANCH";
    String lock = "LOCK";
    String lockTip = "LOCKTIP";
    String lockNonTip = "LOCKNONTIP";
    String unlock = "UNLOCK";
    String breakLock = "BREAKLOCK";
    String addVersion = "ADDVERSION";
    String modifyVersion = "MODIFYVERSION";
    String deleteVersion = "DELETEVERSION";
    String addGroup = "ADDGROUP";
    String modifyGroup = "MODIFYGROUP";
    String deleteGroup = "DELETEGROUP";
    String promote = "PROMOTE";
    String viewAccessDb = "VIEWACCESSDB";
    String initArchive = "INITARCHIVE";
    String changeAccessList = "CHANGEACCESSLIST";
    String changeCommentDelimiter = "CHANGECOMMENTDELIMITER";
    String changeOwner = "CHANGEOWNER";
    String changeProtection = "CHANGEPROTECTION";
    String changeWorkfileName = "CHANGEWORKFILENAME";
    String modifyDescription = "MODIFYDESCRIPTION";
    String modifyChangeDescription = "MODIFYCHANGEDESCRIPTION";
    String modifyWorkfileDescription = "MODIFYWORKFILEDESCRIPTION";
    String deleteRev = "DELETEREV";
    String deleteRevTip = "DELETEREVTIP";
    String deleteRevNonTip = "DELETEREVNONTIP";
    String viewArchive = "VIEWARCHIVE";
    String viewArchiveHeader = "VIEWARCHIVEHEADER";
    String viewArchiveRev = "VIEWARCHIVEREV";
    // These eight "NO..." internal names are the only privileges that also get a paired positive
    // display name further down.
    String noProjectNewProject = "NOPROJECTNEWPROJECT";
    String noFolderChangeFolder = "NOFOLDERCHANGEFOLDER";
    String noProjectDeleteProject = "NOPROJECTDELETEPROJECT";
    String noProjectCopyProject = "NOPROJECTCOPYPROJECT";
    String noFolderChangeFolderMembers = "NOFOLDERCHANGEFOLDERMEMBERS";
    String noProjectConfigureProject = "NOPROJECTCONFIGUREPROJECT";
    String noOptionsSecurity = "NOOPTIONSSECURITY";
    String noActionsJournalReport = "NOACTIONSJOURNALREPORT";
    // the translated privileges
    String superUserDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_SUPERUSER_PRIVILEGE_NAME_", "Superuser");
    // Each call passes this class's name, a key of the form _<INTERNAL>_PRIVILEGE_NAME_, and
    // English text. The resulting string becomes the display name used as a key and value in the
    // tables below.
    String unlimitedDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_UNLIMITED_PRIVILEGE_NAME_", "Unlimited");
    String getDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_GET_PRIVILEGE_NAME_", "Check Out");
    String getTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_GETTIP_PRIVILEGE_NAME_", "Check Out Tip");
    String getNonTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_GETNONTIP_PRIVILEGE_NAME_", "Check Out Non-Tip");
    String putDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PUT_PRIVILEGE_NAME_", "Check In");
    String putTrunkDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PUTTRUNK_PRIVILEGE_NAME_", "Check In Tip");
    String putBranchDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PUTBRANCH_PRIVILEGE_NAME_", "Check In Branch");
    String startBranchDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_STARTBRANCH_PRIVILEGE_NAME_", "Create Branch");
    String lockDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_LOCK_PRIVILEGE_NAME_", "Lock");
    String lockTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_LOCKTIP_PRIVILEGE_NAME_", "Lock Tip");
    String lockNonTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_LOCKNONTIP_PRIVILEGE_NAME_", "Lock Non-Tip");
    String unlockDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_UNLOCK_PRIVILEGE_NAME_", "Unlock");
    String breakLockDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_BREAKLOCK_PRIVILEGE_NAME_", "Break Lock");
    String addVersionDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_ADDVERSION_PRIVILEGE_NAME_", "Add Version Label");
    String modifyVersionDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_MODIFYVERSION_PRIVILEGE_NAME_", "Modify Version Label");
    String deleteVersionDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_DELETEVERSION_PRIVILEGE_NAME_", "Delete Version Label");
    String addGroupDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_ADDGROUP_PRIVILEGE_NAME_", "Add Promotion Group");
    String modifyGroupDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_MODIFYGROUP_PRIVILEGE_NAME_", "Modify Promotion Group");
    String deleteGroupDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_DELETEGROUP_PRIVILEGE_NAME_", "Delete Promotion Group");
    String promoteDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PROMOTE_PRIVILEGE_NAME_", "Promote To The Next Promotion Group");
    String viewAccessDbDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_VIEWACCESSDB_PRIVILEGE_NAME_", "View Access Control Database");
    String initArchiveDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_INITARCHIVE_PRIVILEGE_NAME_", "Create Archive and Workfile");
    String changeAccessListDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_CHANGEACCESSLIST_PRIVILEGE_NAME_", "Modify Archive Access List");
    String changeCommentDelimiterDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_CHANGECOMMENTDELIMITER_PRIVILEGE_NAME_",
        "Modify Comment Delimiter");
    String changeOwnerDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_CHANGEOWNER_PRIVILEGE_NAME_", "Modify Archive Owner");
    String changeProtectionDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_CHANGEPROTECTION_PRIVILEGE_NAME_", "Modify Archive Attributes");
    String changeWorkfileNameDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_CHANGEWORKFILENAME_PRIVILEGE_NAME_", "Modify Versioned File Name");
    String modifyDescriptionDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_MODIFYDESCRIPTION_PRIVILEGE_NAME_", "Modify Description");
    String modifyChangeDescriptionDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_MODIFYCHANGEDESCRIPTION_PRIVILEGE_NAME_",
        "Modify Change Description");
    String modifyWorkfileDescriptionDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_MODIFYWORKFILEDESCRIPTION_PRIVILEGE_NAME_",
        "Modify Workfile Description");
    String deleteRevDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_DELETEREV_PRIVILEGE_NAME_", "Delete Revision");
    String deleteRevTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_DELETEREVTIP_PRIVILEGE_NAME_", "Delete Tip");
    String deleteRevNonTipDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_DELETEREVNONTIP_PRIVILEGE_NAME_", "Delete Non-Tip");
    String viewArchiveDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_VIEWARCHIVE_PRIVILEGE_NAME_", "View Archive Details");
    String viewArchiveHeaderDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_VIEWARCHIVEHEADER_PRIVILEGE_NAME_", "View Archive Header");
    String viewArchiveRevDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_VIEWARCHIVEREV_PRIVILEGE_NAME_", "View Archive Revisions");
    // the "no" versions
    String noProjectNewProjectDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_NOPROJECTNEWPROJECT_PRIVILEGE_NAME_", "No Create Project");
    // The negative display names are stored like every other privilege: in m_corePrivileges and in
    // both main tables. They are also stored in the two negative/positive maps.
    String noFolderChangeFolderDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOFOLDERCHANGEFOLDER_PRIVILEGE_NAME_", "No Modify Project");
    String noProjectDeleteProjectDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOPROJECTDELETEPROJECT_PRIVILEGE_NAME_", "No Delete Project");
    String noProjectCopyProjectDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOPROJECTCOPYPROJECT_PRIVILEGE_NAME_", "No Copy Project");
    String noFolderChangeFolderMembersDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOFOLDERCHANGEFOLDERMEMBERS_PRIVILEGE_NAME_",
        "No Add or Remove Versioned Files");
    String noProjectConfigureProjectDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOPROJECTCONFIGUREPROJECT_PRIVILEGE_NAME_",
        "No Configure Project");
    String noOptionsSecurityDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_NOOPTIONSSECURITY_PRIVILEGE_NAME_", "No Configure Security");
    String noActionsJournalReportDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_NOACTIONSJOURNALREPORT_PRIVILEGE_NAME_", "No Show Journal");
    // the positive versions
    String projectNewProjectDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PROJECTNEWPROJECT_PRIVILEGE_NAME_", "Create Project");
    // The eight positive display names are never added to the Vectors or to the display/internal
    // tables. They appear only in the negative/positive maps, so lookUpInternalName returns null
    // for them, and getPrivileges does not list them.
    String folderChangeFolderDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_FOLDERCHANGEFOLDER_PRIVILEGE_NAME_", "Modify Project");
    String projectDeleteProjectDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_PROJECTDELETEPROJECT_PRIVILEGE_NAME_", "Delete Project");
    String projectCopyProjectDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_PROJECTCOPYPROJECT_PRIVILEGE_NAME_", "Copy Project");
    String folderChangeMembersDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_FOLDERCHANGEMEMBERS_PRIVILEGE_NAME_",
        "Add or Remove Versioned Files");
    String projectConfigureProjectDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_PROJECTCONFIGUREPROJECT_PRIVILEGE_NAME_",
        "Configure Project");
    String actionsSecurityDisp = I18n.getStr(CorePrivileges.class.getName(),
        "_ACTIONSSECURITY_PRIVILEGE_NAME_", "Configure Security");
    String actionsJournalReportDisp = I18n.getStr(CorePrivileges.class
        .getName(), "_ACTIONSJOURNALREPORT_PRIVILEGE_NAME_", "Show Journal");
    // add internal privileges
    m_internalCorePrivileges.addElement(superuser);
    // The internal names are appended in a fixed order. The display-name block below must use the
    // same order, because callers can pair the two Vectors by index.
    m_internalCorePrivileges.addElement(unlimited);
    m_internalCorePrivileges.addElement(get);
    m_internalCorePrivileges.addElement(getTip);
    m_internalCorePrivileges.addElement(getNonTip);
    m_internalCorePrivileges.addElement(put);
    m_internalCorePrivileges.addElement(putTrunk);
    m_internalCorePrivileges.addElement(putBranch);
    m_internalCorePrivileges.addElement(startBranch);
    m_internalCorePrivileges.addElement(lock);
    m_internalCorePrivileges.addElement(lockTip);
    m_internalCorePrivileges.addElement(lockNonTip);
    m_internalCorePrivileges.addElement(unlock);
    m_internalCorePrivileges.addElement(breakLock);
    m_internalCorePrivileges.addElement(addVersion);
    m_internalCorePrivileges.addElement(modifyVersion);
    m_internalCorePrivileges.addElement(deleteVersion);
    m_internalCorePrivileges.addElement(addGroup);
    m_internalCorePrivileges.addElement(modifyGroup);
    m_internalCorePrivileges.addElement(deleteGroup);
    m_internalCorePrivileges.addElement(promote);
    m_internalCorePrivileges.addElement(viewAccessDb);
    m_internalCorePrivileges.addElement(initArchive);
    m_internalCorePrivileges.addElement(changeAccessList);
    m_internalCorePrivileges.addElement(changeCommentDelimiter);
    m_internalCorePrivileges.addElement(changeOwner);
    m_internalCorePrivileges.addElement(changeProtection);
    m_internalCorePrivileges.addElement(changeWorkfileName);
    m_internalCorePrivileges.addElement(modifyDescription);
    m_internalCorePrivileges.addElement(modifyChangeDescription);
    m_internalCorePrivileges.addElement(modifyWorkfileDescription);
    m_internalCorePrivileges.addElement(deleteRev);
    m_internalCorePrivileges.addElement(deleteRevTip);
    m_internalCorePrivileges.addElement(deleteRevNonTip);
    m_internalCorePrivileges.addElement(viewArchive);
    m_internalCorePrivileges.addElement(viewArchiveHeader);
    m_internalCorePrivileges.addElement(viewArchiveRev);
    m_internalCorePrivileges.addElement(noProjectNewProject);
    m_internalCorePrivileges.addElement(noFolderChangeFolder);
    m_internalCorePrivileges.addElement(noProjectDeleteProject);
    m_internalCorePrivileges.addElement(noProjectCopyProject);
    m_internalCorePrivileges.addElement(noFolderChangeFolderMembers);
    m_internalCorePrivileges.addElement(noProjectConfigureProject);
    m_internalCorePrivileges.addElement(noOptionsSecurity);
    m_internalCorePrivileges.addElement(noActionsJournalReport);
    // add translated privileges
    m_corePrivileges.addElement(superUserDisp);
    // This list mirrors the internal list above entry for entry; for example, index 2 is getDisp
    // here and "GET" there. It is the list getPrivileges returns.
    m_corePrivileges.addElement(unlimitedDisp);
    m_corePrivileges.addElement(getDisp);
    m_corePrivileges.addElement(getTipDisp);
    m_corePrivileges.addElement(getNonTipDisp);
    m_corePrivileges.addElement(putDisp);
    m_corePrivileges.addElement(putTrunkDisp);
    m_corePrivileges.addElement(putBranchDisp);
    m_corePrivileges.addElement(startBranchDisp);
    m_corePrivileges.addElement(lockDisp);
    m_corePrivileges.addElement(lockTipDisp);
    m_corePrivileges.addElement(lockNonTipDisp);
    m_corePrivileges.addElement(unlockDisp);
    m_corePrivileges.addElement(breakLockDisp);
    m_corePrivileges.addElement(addVersionDisp);
    m_corePrivileges.addElement(modifyVersionDisp);
    m_corePrivileges.addElement(deleteVersionDisp);
    m_corePrivileges.addElement(addGroupDisp);
    m_corePrivileges.addElement(modifyGroupDisp);
    m_corePrivileges.addElement(deleteGroupDisp);
    m_corePrivileges.addElement(promoteDisp);
    m_corePrivileges.addElement(viewAccessDbDisp);
    m_corePrivileges.addElement(initArchiveDisp);
    m_corePrivileges.addElement(changeAccessListDisp);
    m_corePrivileges.addElement(changeCommentDelimiterDisp);
    m_corePrivileges.addElement(changeOwnerDisp);
    m_corePrivileges.addElement(changeProtectionDisp);
    m_corePrivileges.addElement(changeWorkfileNameDisp);
    m_corePrivileges.addElement(modifyDescriptionDisp);
    m_corePrivileges.addElement(modifyChangeDescriptionDisp);
    m_corePrivileges.addElement(modifyWorkfileDescriptionDisp);
    m_corePrivileges.addElement(deleteRevDisp);
    m_corePrivileges.addElement(deleteRevTipDisp);
    m_corePrivileges.addElement(deleteRevNonTipDisp);
    m_corePrivileges.addElement(viewArchiveDisp);
    m_corePrivileges.addElement(viewArchiveHeaderDisp);
    m_corePrivileges.addElement(viewArchiveRevDisp);
    m_corePrivileges.addElement(noProjectNewProjectDisp);
    m_corePrivileges.addElement(noFolderChangeFolderDisp);
    m_corePrivileges.addElement(noProjectDeleteProjectDisp);
    m_corePrivileges.addElement(noProjectCopyProjectDisp);
    m_corePrivileges.addElement(noFolderChangeFolderMembersDisp);
    m_corePrivileges.addElement(noProjectConfigureProjectDisp);
    m_corePrivileges.addElement(noOptionsSecurityDisp);
    m_corePrivileges.addElement(noActionsJournalReportDisp);
    // display name -> internal name
    m_lookupByDisplayName.put(superUserDisp, superuser);
    // If two display strings came out identical, the later put would overwrite the earlier one.
    // For example, if getDisp and putDisp were the same text, lookUpInternalName would return
    // "PUT" for that text and "GET" could not be reached by display name.
    m_lookupByDisplayName.put(unlimitedDisp, unlimited);
    m_lookupByDisplayName.put(getDisp, get);
    m_lookupByDisplayName.put(getTipDisp, getTip);
    m_lookupByDisplayName.put(getNonTipDisp, getNonTip);
    m_lookupByDisplayName.put(putDisp, put);
    m_lookupByDisplayName.put(putTrunkDisp, putTrunk);
    m_lookupByDisplayName.put(putBranchDisp, putBranch);
    m_lookupByDisplayName.put(startBranchDisp, startBranch);
    m_lookupByDisplayName.put(lockDisp, lock);
    m_lookupByDisplayName.put(lockTipDisp, lockTip);
    m_lookupByDisplayName.put(lockNonTipDisp, lockNonTip);
    m_lookupByDisplayName.put(unlockDisp, unlock);
    m_lookupByDisplayName.put(breakLockDisp, breakLock);
    m_lookupByDisplayName.put(addVersionDisp, addVersion);
    m_lookupByDisplayName.put(modifyVersionDisp, modifyVersion);
    m_lookupByDisplayName.put(deleteVersionDisp, deleteVersion);
    m_lookupByDisplayName.put(addGroupDisp, addGroup);
    m_lookupByDisplayName.put(modifyGroupDisp, modifyGroup);
    m_lookupByDisplayName.put(deleteGroupDisp, deleteGroup);
    m_lookupByDisplayName.put(promoteDisp, promote);
    m_lookupByDisplayName.put(viewAccessDbDisp, viewAccessDb);
    m_lookupByDisplayName.put(initArchiveDisp, initArchive);
    m_lookupByDisplayName.put(changeAccessListDisp, changeAccessList);
    m_lookupByDisplayName.put(changeCommentDelimiterDisp,
        changeCommentDelimiter);
    m_lookupByDisplayName.put(changeOwnerDisp, changeOwner);
    m_lookupByDisplayName.put(changeProtectionDisp, changeProtection);
    m_lookupByDisplayName.put(changeWorkfileNameDisp, changeWorkfileName);
    m_lookupByDisplayName.put(modifyDescriptionDisp, modifyDescription);
    m_lookupByDisplayName.put(modifyChangeDescriptionDisp,
        modifyChangeDescription);
    m_lookupByDisplayName.put(modifyWorkfileDescriptionDisp,
        modifyWorkfileDescription);
    m_lookupByDisplayName.put(deleteRevDisp, deleteRev);
    m_lookupByDisplayName.put(deleteRevTipDisp, deleteRevTip);
    m_lookupByDisplayName.put(deleteRevNonTipDisp, deleteRevNonTip);
    m_lookupByDisplayName.put(viewArchiveDisp, viewArchive);
    m_lookupByDisplayName.put(viewArchiveHeaderDisp, viewArchiveHeader);
    m_lookupByDisplayName.put(viewArchiveRevDisp, viewArchiveRev);
    m_lookupByDisplayName.put(noProjectNewProjectDisp, noProjectNewProject);
    m_lookupByDisplayName.put(noFolderChangeFolderDisp, noFolderChangeFolder);
    m_lookupByDisplayName.put(noProjectDeleteProjectDisp,
        noProjectDeleteProject);
    m_lookupByDisplayName.put(noProjectCopyProjectDisp, noProjectCopyProject);
    m_lookupByDisplayName.put(noFolderChangeFolderMembersDisp,
        noFolderChangeFolderMembers);
    m_lookupByDisplayName.put(noProjectConfigureProjectDisp,
        noProjectConfigureProject);
    m_lookupByDisplayName.put(noOptionsSecurityDisp, noOptionsSecurity);
    m_lookupByDisplayName.put(noActionsJournalReportDisp,
        noActionsJournalReport);
    // internal name -> display name
    m_lookupByInternalName.put(superuser, superUserDisp);
    // Keys are the uppercase internal names. For example, lookUpDisplayName("lockTip") uppercases
    // the argument to "LOCKTIP" and finds lockTipDisp, which is "Lock Tip" when I18n yields the
    // English text.
    m_lookupByInternalName.put(unlimited, unlimitedDisp);
    m_lookupByInternalName.put(get, getDisp);
    m_lookupByInternalName.put(getTip, getTipDisp);
    m_lookupByInternalName.put(getNonTip, getNonTipDisp);
    m_lookupByInternalName.put(put, putDisp);
    m_lookupByInternalName.put(putTrunk, putTrunkDisp);
    m_lookupByInternalName.put(putBranch, putBranchDisp);
    m_lookupByInternalName.put(startBranch, startBranchDisp);
    m_lookupByInternalName.put(lock, lockDisp);
    m_lookupByInternalName.put(lockTip, lockTipDisp);
    m_lookupByInternalName.put(lockNonTip, lockNonTipDisp);
    m_lookupByInternalName.put(unlock, unlockDisp);
    m_lookupByInternalName.put(breakLock, breakLockDisp);
    m_lookupByInternalName.put(addVersion, addVersionDisp);
    m_lookupByInternalName.put(modifyVersion, modifyVersionDisp);
    m_lookupByInternalName.put(deleteVersion, deleteVersionDisp);
    m_lookupByInternalName.put(addGroup, addGroupDisp);
    m_lookupByInternalName.put(modifyGroup, modifyGroupDisp);
    m_lookupByInternalName.put(deleteGroup, deleteGroupDisp);
    m_lookupByInternalName.put(promote, promoteDisp);
    m_lookupByInternalName.put(viewAccessDb, viewAccessDbDisp);
    m_lookupByInternalName.put(initArchive, initArchiveDisp);
    m_lookupByInternalName.put(changeAccessList, changeAccessListDisp);
    m_lookupByInternalName.put(changeCommentDelimiter,
        changeCommentDelimiterDisp);
    m_lookupByInternalName.put(changeOwner, changeOwnerDisp);
    m_lookupByInternalName.put(changeProtection, changeProtectionDisp);
    m_lookupByInternalName.put(changeWorkfileName, changeWorkfileNameDisp);
    m_lookupByInternalName.put(modifyDescription, modifyDescriptionDisp);
    m_lookupByInternalName.put(modifyChangeDescription,
        modifyChangeDescriptionDisp);
    m_lookupByInternalName.put(modifyWorkfileDescription,
        modifyWorkfileDescriptionDisp);
    m_lookupByInternalName.put(deleteRev, deleteRevDisp);
    m_lookupByInternalName.put(deleteRevTip, deleteRevTipDisp);
    m_lookupByInternalName.put(deleteRevNonTip, deleteRevNonTipDisp);
    m_lookupByInternalName.put(viewArchive, viewArchiveDisp);
    m_lookupByInternalName.put(viewArchiveHeader, viewArchiveHeaderDisp);
    m_lookupByInternalName.put(viewArchiveRev, viewArchiveRevDisp);
    m_lookupByInternalName.put(noProjectNewProject, noProjectNewProjectDisp);
    m_lookupByInternalName.put(noFolderChangeFolder, noFolderChangeFolderDisp);
    m_lookupByInternalName.put(noProjectDeleteProject,
        noProjectDeleteProjectDisp);
    m_lookupByInternalName.put(noProjectCopyProject, noProjectCopyProjectDisp);
    m_lookupByInternalName.put(noFolderChangeFolderMembers,
        noFolderChangeFolderMembersDisp);
    m_lookupByInternalName.put(noProjectConfigureProject,
        noProjectConfigureProjectDisp);
    m_lookupByInternalName.put(noOptionsSecurity, noOptionsSecurityDisp);
    m_lookupByInternalName.put(noActionsJournalReport,
        noActionsJournalReportDisp);
    // negative display name -> positive display name
    m_lookupByNegativeDisplayName.put(noProjectNewProjectDisp,
        projectNewProjectDisp);
    // With the English texts, "No Create Project" maps to "Create Project" and "No Configure
    // Security" maps to "Configure Security". The pairing comes from these put calls, not from
    // stripping a prefix, so a translation need not start with any particular word.
    m_lookupByNegativeDisplayName.put(noFolderChangeFolderDisp,
        folderChangeFolderDisp);
    m_lookupByNegativeDisplayName.put(noProjectDeleteProjectDisp,
        projectDeleteProjectDisp);
    m_lookupByNegativeDisplayName.put(noProjectCopyProjectDisp,
        projectCopyProjectDisp);
    m_lookupByNegativeDisplayName.put(noFolderChangeFolderMembersDisp,
        folderChangeMembersDisp);
    m_lookupByNegativeDisplayName.put(noProjectConfigureProjectDisp,
        projectConfigureProjectDisp);
    m_lookupByNegativeDisplayName.put(noOptionsSecurityDisp,
        actionsSecurityDisp);
    m_lookupByNegativeDisplayName.put(noActionsJournalReportDisp,
        actionsJournalReportDisp);
    // positive display name -> negative display name
    m_lookupByNonNegativeDisplayName.put(projectNewProjectDisp,
        noProjectNewProjectDisp);
    // Each put here must reverse one put in the block above. Keeping the two blocks in step lets a
    // name convert to its opposite and back to the same string, for example "Show Journal" to "No
    // Show Journal" and back.
    m_lookupByNonNegativeDisplayName.put(folderChangeFolderDisp,
        noFolderChangeFolderDisp);
    m_lookupByNonNegativeDisplayName.put(projectDeleteProjectDisp,
        noProjectDeleteProjectDisp);
    m_lookupByNonNegativeDisplayName.put(projectCopyProjectDisp,
        noProjectCopyProjectDisp);
    m_lookupByNonNegativeDisplayName.put(folderChangeMembersDisp,
        noFolderChangeFolderMembersDisp);
    m_lookupByNonNegativeDisplayName.put(projectConfigureProjectDisp,
        noProjectConfigureProjectDisp);
    m_lookupByNonNegativeDisplayName.put(actionsSecurityDisp,
        noOptionsSecurityDisp);
    m_lookupByNonNegativeDisplayName.put(actionsJournalReportDisp,
        noActionsJournalReportDisp);
    // register this instance as the singleton
    c_corePrivileges = this;
  }

  /** Return the singleton CorePrivileges object, creating it if needed */
  public static CorePrivileges getCorePrivileges() {
    // Builds the instance on first call. The constructor already assigns the static field, so this
    // assignment stores the same object again. If any caller has already run new CorePrivileges(),
    // that instance is returned and no new one is built.
    if (c_corePrivileges == null) c_corePrivileges = new CorePrivileges();
    return c_corePrivileges;
  }

  /**
   * Returns the live 45-entry Vector of display names in construction order, starting with the
   * superuser and unlimited entries. Adding or removing elements through it changes the list every
   * holder of this instance sees.
   */
  public Vector getPrivileges() {
    return m_corePrivileges;
  }

  /**
   * This method looks up the internal name of the privilege based on the
   * displayed, presumably translated, name
   * 
   * @param name
   *          displayed, presumably translated privilege name
   * @return internal name for this privilege, null indicates that no match was
   *         found
   */
  public String lookUpInternalName(String name) {
    // Matching is exact and case-sensitive against the strings fetched at construction. Any of the
    // eight positive display names returns null, since they are absent from this table, and
    // Hashtable.get throws NullPointerException for a null name.
    return (String) m_lookupByDisplayName.get(name);
  }

  /**
   * This method looks up the (presumably translated) display name of the
   * privilege based on the privilege's internal name
   * 
   * @param name
   *          internal name of the privilege
   * @return displayed name for this privilege, null indicates that no match was
   *         found
   */
  public String lookUpDisplayName(String name) {
    // Only this lookup normalises case, so "get", "Get" and "GET" all return getDisp. A null name
    // throws NullPointerException from toUpperCase, and an unknown name such as "CHECKOUT" returns
    // null.
    return (String) m_lookupByInternalName.get(name.toUpperCase());
  }

  /**
   * This method looks up the (presumably translated) non-negative display name
   * of the privilege based on its negative display name
   * 
   * @param name
   *          negative display name
   * @return non-negative displayed name for this privilege, null indicates that
   *         no match was found
   */
  public String lookUpNonNegativeDisplayName(String name) {
    // Only the eight negative display names match here. Passing a positive name such as "Create
    // Project", or any ordinary privilege name such as "Lock", returns null. A null name throws
    // NullPointerException from Hashtable.get.
    return (String) m_lookupByNegativeDisplayName.get(name);
  }

  /**
   * This method looks up the (presumably translated) negative display name of
   * the privilege based on its non-negative display name
   * 
   * @param name
   *          non-negative display name
   * @return negative displayed name for this privilege, null indicates that no
   *         match was found
   */
  public String lookUpNegativeDisplayName(String name) {
    // Only the eight positive display names match. Passing a negative name returns null rather
    // than echoing it back, and a null name throws NullPointerException from Hashtable.get.
    return (String) m_lookupByNonNegativeDisplayName.get(name);
  }
}
