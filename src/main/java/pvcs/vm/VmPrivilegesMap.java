/*
 * Converts a table of named privilege flags, keyed by strings in vmsPrivMap, into a table keyed by
 * the Integer privilege constants listed in c_privArray. getNewPrivilegeMap reads the project's
 * DISALLOW setting once, then calls mapPrivilege for every constant in c_privArray and collects
 * the Boolean answers. mapPrivilege first looks for a one-to-one name in the static c_mapTable.
 * Failing that, it picks a case that ANDs two or three named flags (absent flags count as true),
 * applies the DISALLOW list, inspects the root login's workspace, or asks the access database
 * through isUnlimited. The only shared state is the two static tables, which are filled when the
 * class loads and are read, never changed, by the methods.
 */
package pvcs.vm;

import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuitePrivileges;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.VmPrivileges;

/**
 * Has only static members, so callers use it without an instance and every call sees the same two
 * tables.
 */
public class VmPrivilegesMap
{
  /**
   * Maps a privilege constant to the single vmsPrivMap name whose value is returned unchanged by
   * mapPrivilege; several constants share one name, so they always get the same answer.
   */
  public static Hashtable c_mapTable;

  /**
   * Lists every privilege that getNewPrivilegeMap produces, in the order it visits them; each
   * entry is answered either by c_mapTable or by a named case in mapPrivilege, and a constant
   * missing from both would come out as FALSE.
   */
  public static final Integer [] c_privArray =
  {
    VmPrivileges.SUPERUSER,
    VmPrivileges.CHANGE_TOOLBAR,
    VmPrivileges.GET_TIP,
    VmPrivileges.GET_NON_TIP,
    VmPrivileges.PUT_TRUNK,
    VmPrivileges.PUT_BRANCH,
    VmPrivileges.CREATE_BRANCH,
    VmPrivileges.LOCK_TIP,
    VmPrivileges.LOCK_NON_TIP,
    VmPrivileges.UNLOCK,
    VmPrivileges.BREAK_LOCK,
    VmPrivileges.ASSIGN_LABEL,
    VmPrivileges.RENAME_LABEL,
    VmPrivileges.DELETE_LABEL,
    VmPrivileges.ASSIGN_PROMOGROUP,
    VmPrivileges.CHANGE_PROMOGROUP,
    VmPrivileges.REMOVE_PROMOGROUP,
    VmPrivileges.PROMOTE_TO_NEXT_PROMOGROUP,
    VmPrivileges.CREATE_ARCHIVE,
    VmPrivileges.CHANGE_ACCESS_LIST,
    VmPrivileges.CHANGE_COMMENT_DELIMITER,
    VmPrivileges.CHANGE_OWNER,
    VmPrivileges.CHANGE_PROTECTION,
    VmPrivileges.CHANGE_WORKFILE_NAME,
    VmPrivileges.MODIFY_CHANGE_DESCRIPTION,
    VmPrivileges.MODIFY_ARCHIVE_DESCRIPTION,
    VmPrivileges.DELETE_REVISION_TIP,
    VmPrivileges.DELETE_REVISION_NON_TIP,
    VmPrivileges.VIEW_ARCHIVE_HEADER,
    VmPrivileges.VIEW_ARCHIVE_REVISION,
    VmPrivileges.VIEW_JOURNAL_REPORT,
    VmPrivileges.CREATE_PROJECT,
    VmPrivileges.MODIFY_PROJECT,
    VmPrivileges.DELETE_PROJECT,
    VmPrivileges.COPY_PROJECT,
    VmPrivileges.ADD_FILES_TO_PROJECT,
    VmPrivileges.REMOVE_FILES_FROM_PROJECT,
    VmPrivileges.CONFIGURE_PROJECT,
    VmPrivileges.CONFIGURE_SECURITY,
    VmPrivileges.CREATE_FOLDER,
    VmPrivileges.MODIFY_FOLDER,
    VmPrivileges.DELETE_FOLDER,
    VmPrivileges.COPY_FOLDER,
    VmPrivileges.ADD_FILES_TO_FOLDER,
    VmPrivileges.REMOVE_FILES_FROM_FOLDER,
    VmPrivileges.UPDATE_PROJECT_FOLDER,
      //suite begins
    SuitePrivileges.CREATE_WORKSPACE_PUBLIC,
    SuitePrivileges.MODIFY_WORKSPACE_PUBLIC,
    SuitePrivileges.DELETE_WORKSPACE_PUBLIC,
    SuitePrivileges.CREATE_WORKSPACE_PRIVATE,
    SuitePrivileges.MODIFY_WORKSPACE_PRIVATE,
    SuitePrivileges.DELETE_WORKSPACE_PRIVATE,
      //suite ends
      VmPrivileges.CHANGE_WORKFILE_LOCATION,
      VmPrivileges.CHANGE_DEFAULT_VERSION,
      VmPrivileges.CHANGE_BASE_VERSION,
      VmPrivileges.CHANGE_BRANCH_VERSION,
      VmPrivileges.CHANGE_DEFAULT_PROMOGROUP,
      VmPrivileges.DIFF
  };

  /**
   * Runs once when the class is loaded, so c_mapTable is complete before any static method can
   * read it.
   */
  static
  {
    c_mapTable = new Hashtable();

    c_mapTable.put(VmPrivileges.SUPERUSER,            "SUPERUSER");
    c_mapTable.put(VmPrivileges.CHANGE_TOOLBAR,       "NOOPTIONSTOOLBAR");
    c_mapTable.put(VmPrivileges.CREATE_BRANCH,        "STARTBRANCH");
    c_mapTable.put(VmPrivileges.VIEW_JOURNAL_REPORT,  "NOACTIONSJOURNALREPORT");
    c_mapTable.put(VmPrivileges.CREATE_PROJECT,       "NOPROJECTNEWPROJECT");
    // MODIFY_PROJECT reads the same folder-change name as MODIFY_FOLDER, so those two privileges
    // can never differ.
    c_mapTable.put(VmPrivileges.MODIFY_PROJECT,       "NOFOLDERCHANGEFOLDER");
    c_mapTable.put(VmPrivileges.DELETE_PROJECT,       "NOPROJECTDELETEPROJECT");
    c_mapTable.put(VmPrivileges.COPY_PROJECT,         "NOPROJECTCOPYPROJECT");
    // ADD_FILES_TO_PROJECT, REMOVE_FILES_FROM_PROJECT, ADD_FILES_TO_FOLDER and
    // REMOVE_FILES_FROM_FOLDER all read NOFOLDERCHANGEFOLDERMEMBERS, so one flag grants or denies
    // all four.
    c_mapTable.put(VmPrivileges.ADD_FILES_TO_PROJECT, "NOFOLDERCHANGEFOLDERMEMBERS");
    c_mapTable.put(VmPrivileges.REMOVE_FILES_FROM_PROJECT, "NOFOLDERCHANGEFOLDERMEMBERS");
    c_mapTable.put(VmPrivileges.CONFIGURE_PROJECT,    "NOPROJECTCONFIGUREPROJECT");
    c_mapTable.put(VmPrivileges.CREATE_FOLDER,        "NOFOLDERNEWFOLDER");
    c_mapTable.put(VmPrivileges.MODIFY_FOLDER,        "NOFOLDERCHANGEFOLDER");
    c_mapTable.put(VmPrivileges.DELETE_FOLDER,        "NOFOLDERDELETEFOLDER");
    c_mapTable.put(VmPrivileges.COPY_FOLDER,          "NOFOLDERCOPYFOLDERMEMBERS");
    c_mapTable.put(VmPrivileges.ADD_FILES_TO_FOLDER,  "NOFOLDERCHANGEFOLDERMEMBERS");
    c_mapTable.put(VmPrivileges.REMOVE_FILES_FROM_FOLDER, "NOFOLDERCHANGEFOLDERMEMBERS");
    c_mapTable.put(VmPrivileges.UPDATE_PROJECT_FOLDER, "NOFOLDERUPDATEPROJECTFOLDER");
  }

  /**
   * Builds a fresh map from each constant in c_privArray to its Boolean value for this user and
   * project; vmsPrivMap is read only, and vmProj supplies the DISALLOW list, the workspace and the
   * access-database context.
   */
  public static Hashtable getNewPrivilegeMap(Hashtable vmsPrivMap,
                                             VmProject vmProj)
  {
    ConfigItemIntegerValueList vmConfigItem = null;
    try
    {
      // Read once here and handed to every mapPrivilege call, so the version cases do not each
      // query the project; a PvcsException leaves vmConfigItem null, which those cases treat as
      // nothing disallowed.
      vmConfigItem = (ConfigItemIntegerValueList) vmProj.getConfigSetting("DISALLOW");
    }
    catch (PvcsException e)
    {
      // Without the DISALLOW setting the list stays null.
    }

    // Hashtable refuses null values, so put below throws NullPointerException whenever
    // mapPrivilege returns null, for example when a c_mapTable name is absent from vmsPrivMap.
    Hashtable newPrivMap = new Hashtable();
    // Every constant in c_privArray gets exactly one entry; if c_privArray held a duplicate, the
    // later put would simply overwrite the same key.
    for (int i = 0; i < c_privArray.length; i++)
    {
      Integer newPrivilege = c_privArray[i];
      // Each call is independent; the only thing shared between iterations is vmConfigItem, read
      // once above.
      Boolean newValue = mapPrivilege(newPrivilege, vmsPrivMap, vmConfigItem, vmProj);
      newPrivMap.put(newPrivilege, newValue);
    }
    return newPrivMap;
  }

  /**
   * Looks up privName and falls back to defaultValue when the name is absent; every caller passes
   * Boolean.TRUE, so a flag missing from vmsPrivMap never takes a privilege away.
   */
  private static Boolean getPrivWithDefault(String privName,
                                            Hashtable originPrivMap,
                                            Boolean defaultValue)
  {
    // A present value must be a Boolean, since it is cast without a check.
    Boolean result = (Boolean) originPrivMap.get(privName);
    if (result == null)
    {
      result = defaultValue;
    }
    return result;
  }

  /**
   * Answers one privilege: a c_mapTable name wins, otherwise the == chain below picks a case.
   * Because the chain compares with ==, newPrivilege has to be the very constant object from
   * VmPrivileges or SuitePrivileges, as the entries of c_privArray are.
   */
  public static Boolean mapPrivilege(Integer newPrivilege,
                                     Hashtable vmsPrivMap,
                                     ConfigItemIntegerValueList vmConfigItem,
                                     VmProject vmProj)
  {
    // First check if a single value, constant privilege mapping is available
    String vmsPrivName = (String) c_mapTable.get(newPrivilege);
    // The table is consulted before the chain, so a constant listed in both would take the table
    // value and its case would never run.
    if (vmsPrivName != null)
    {
      // Returned without a default, so a name absent from vmsPrivMap yields null here rather than
      // true.
      return (Boolean) vmsPrivMap.get(vmsPrivName);
    }

    // Check-in to the trunk needs both flags; for example, PUTTRUNK absent (true) and
    // NOACTIONSCHECKIN false gives true && false, which is false.
    if (newPrivilege == VmPrivileges.PUT_TRUNK)
    {
      Boolean privAPIcheckin = getPrivWithDefault("PUTTRUNK",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckin = getPrivWithDefault("NOACTIONSCHECKIN",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcheckin.booleanValue() &&
                         noActionsCheckin.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.PUT_BRANCH)
    {
      Boolean privAPIcheckin = getPrivWithDefault("PUTBRANCH",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckin = getPrivWithDefault("NOACTIONSCHECKIN",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcheckin.booleanValue() &&
                        noActionsCheckin.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.GET_TIP)
    {
      // Both get cases read NOACTIONSCHECKOUT, and so do the lock cases below, so one false
      // checkout flag denies getting and locking together.
      Boolean privAPIcheckout = getPrivWithDefault("GETTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckout = getPrivWithDefault("NOACTIONSCHECKOUT",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcheckout.booleanValue() &&
                         noActionsCheckout.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.GET_NON_TIP)
    {
      Boolean privAPIcheckout = getPrivWithDefault("GETNONTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckout = getPrivWithDefault("NOACTIONSCHECKOUT",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcheckout.booleanValue() &&
                         noActionsCheckout.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.DIFF)
    {
        // Only the Actions menu setting governs the difference report.
        Boolean noActionsDiff = getPrivWithDefault("NOACTIONSDIFFERENCEREPORT",
            vmsPrivMap, Boolean.TRUE);
        // The difference-report flag is returned as is, so the result is TRUE when the name is
        // absent.
        return noActionsDiff;
    }
    else if (newPrivilege == VmPrivileges.LOCK_TIP)
    {
      // Locking needs three flags at once: the lock flag, the checkout flag and the lock-action
      // flag; any one false makes the result false.
      Boolean privAPIlock = getPrivWithDefault("LOCKTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckout = getPrivWithDefault("NOACTIONSCHECKOUT",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsLock = getPrivWithDefault("NOACTIONSLOCK",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIlock.booleanValue() &&
                         noActionsCheckout.booleanValue() &&
                         noActionsLock.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.LOCK_NON_TIP)
    {
      Boolean privAPIlock = getPrivWithDefault("LOCKNONTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCheckout = getPrivWithDefault("NOACTIONSCHECKOUT",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsLock = getPrivWithDefault("NOACTIONSLOCK",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIlock.booleanValue() &&
                         noActionsCheckout.booleanValue() &&
                         noActionsLock.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.UNLOCK)
    {
      // UNLOCK and BREAK_LOCK share NOACTIONSUNLOCK, so that flag alone can deny both.
      Boolean privAPIunlock = getPrivWithDefault("UNLOCK",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsUnlock = getPrivWithDefault("NOACTIONSUNLOCK",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIunlock.booleanValue() &&
                         noActionsUnlock.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.BREAK_LOCK)
    {
      Boolean privAPIbreakLock = getPrivWithDefault("BREAKLOCK",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsUnlock = getPrivWithDefault("NOACTIONSUNLOCK",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIbreakLock.booleanValue() &&
                         noActionsUnlock.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.VIEW_ARCHIVE_HEADER)
    {
      // Both archive-view cases share NOACTIONSARCHIVEREPORT.
      Boolean privAPIviewHeader = getPrivWithDefault("VIEWARCHIVEHEADER",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsArchiveReport = getPrivWithDefault("NOACTIONSARCHIVEREPORT",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIviewHeader.booleanValue() &&
                         noActionsArchiveReport.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.VIEW_ARCHIVE_REVISION)
    {
      Boolean privAPIviewRev = getPrivWithDefault("VIEWARCHIVEREV",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsArchiveReport = getPrivWithDefault("NOACTIONSARCHIVEREPORT",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIviewRev.booleanValue() &&
                         noActionsArchiveReport.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.ASSIGN_LABEL)
    {
      // All three flags must be true; for example, ADDVERSION true, NOACTIONSVERSIONLABEL absent
      // (true) and NOADDVERSION false gives false. The rename and delete cases follow the same
      // pattern with their own pair of names.
      Boolean privAPIaddVer = getPrivWithDefault("ADDVERSION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsVersionLabel = getPrivWithDefault("NOACTIONSVERSIONLABEL",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPIaddVer = getPrivWithDefault("NOADDVERSION",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIaddVer.booleanValue() &&
                         noActionsVersionLabel.booleanValue() &&
                         noPrivAPIaddVer.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.RENAME_LABEL)
    {
      Boolean privAPImodifyVer = getPrivWithDefault("MODIFYVERSION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsVersionLabel = getPrivWithDefault("NOACTIONSVERSIONLABEL",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPImodifyVer = getPrivWithDefault("NOMODIFYVERSION",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPImodifyVer.booleanValue() &&
                         noActionsVersionLabel.booleanValue() &&
                         noPrivAPImodifyVer.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.DELETE_LABEL)
    {
      Boolean privAPIdeleteVer = getPrivWithDefault("DELETEVERSION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsVersionLabel = getPrivWithDefault("NOACTIONSVERSIONLABEL",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPIdeleteVer = getPrivWithDefault("NODELETEVERSION",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdeleteVer.booleanValue() &&
                         noActionsVersionLabel.booleanValue() &&
                         noPrivAPIdeleteVer.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.ASSIGN_PROMOGROUP)
    {
      // The four promotion-group cases share NOACTIONSPROMOTIONGROUP and each adds its own pair of
      // names, all ANDed together.
      Boolean privAPIaddGroup = getPrivWithDefault("ADDGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsPromotionGroup = getPrivWithDefault("NOACTIONSPROMOTIONGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPIaddGroup = getPrivWithDefault("NOADDGROUP",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIaddGroup.booleanValue() &&
                         noActionsPromotionGroup.booleanValue() &&
                         noPrivAPIaddGroup.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_PROMOGROUP)
    {
      Boolean privAPImodifyGroup = getPrivWithDefault("MODIFYGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsPromotionGroup = getPrivWithDefault("NOACTIONSPROMOTIONGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPImodifyGroup = getPrivWithDefault("NOMODIFYGROUP",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPImodifyGroup.booleanValue() &&
                         noActionsPromotionGroup.booleanValue() &&
                         noPrivAPImodifyGroup.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.REMOVE_PROMOGROUP)
    {
      Boolean privAPIdeleteGroup = getPrivWithDefault("DELETEGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsPromotionGroup = getPrivWithDefault("NOACTIONSPROMOTIONGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPIdeleteGroup = getPrivWithDefault("NODELETEGROUP",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdeleteGroup.booleanValue() &&
                         noActionsPromotionGroup.booleanValue() &&
                         noPrivAPIdeleteGroup.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.PROMOTE_TO_NEXT_PROMOGROUP)
    {
      Boolean privAPIpromote = getPrivWithDefault("PROMOTE",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsPromotionGroup = getPrivWithDefault("NOACTIONSPROMOTIONGROUP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noPrivAPIpromote = getPrivWithDefault("NOPROMOTE",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIpromote.booleanValue() &&
                         noActionsPromotionGroup.booleanValue() &&
                         noPrivAPIpromote.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CREATE_ARCHIVE)
    {
      // Archive creation pairs INITARCHIVE with NOACTIONSCREATEARCHIVE.
      Boolean privAPIcreate = getPrivWithDefault("INITARCHIVE",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsCreateArchive = getPrivWithDefault(
          "NOACTIONSCREATEARCHIVE",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcreate.booleanValue() &&
                         noActionsCreateArchive.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_ACCESS_LIST)
    {
      // This and the next six cases each pair their own flag with NOACTIONSCHANGEATTRIBUTES, so
      // that one flag can deny all seven attribute changes.
      Boolean privAPIaccessList = getPrivWithDefault("CHANGEACCESSLIST",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIaccessList.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_COMMENT_DELIMITER)
    {
      Boolean privAPIcommentDelim = getPrivWithDefault(
          "CHANGECOMMENTDELIMITER",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIcommentDelim.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_OWNER)
    {
      Boolean privAPIowner = getPrivWithDefault("CHANGEOWNER",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIowner.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_PROTECTION)
    {
      Boolean privAPIprotection = getPrivWithDefault("CHANGEPROTECTION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIprotection.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_WORKFILE_NAME)
    {
      Boolean privAPIworkfileName = getPrivWithDefault("CHANGEWORKFILENAME",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIworkfileName.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.MODIFY_CHANGE_DESCRIPTION)
    {
      Boolean privAPIdescription = getPrivWithDefault(
          "MODIFYCHANGEDESCRIPTION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdescription.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.MODIFY_ARCHIVE_DESCRIPTION)
    {
      // The archive description case reads the MODIFYWORKFILEDESCRIPTION name.
      Boolean privAPIdescription = getPrivWithDefault(
          "MODIFYWORKFILEDESCRIPTION",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsChangeAttributes = getPrivWithDefault("NOACTIONSCHANGEATTRIBUTES",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdescription.booleanValue() &&
                         noActionsChangeAttributes.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.DELETE_REVISION_TIP)
    {
      // The tip and non-tip delete cases share NOACTIONSDELETEREVISION.
      Boolean privAPIdeleteRevTip = getPrivWithDefault("DELETEREVTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsDeleteRevision = getPrivWithDefault(
          "NOACTIONSDELETEREVISION",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdeleteRevTip.booleanValue() &&
                         noActionsDeleteRevision.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.DELETE_REVISION_NON_TIP)
    {
      Boolean privAPIdeleteRevNonTip = getPrivWithDefault("DELETEREVNONTIP",
          vmsPrivMap, Boolean.TRUE);
      Boolean noActionsDeleteRevision = getPrivWithDefault(
          "NOACTIONSDELETEREVISION",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIdeleteRevNonTip.booleanValue() &&
                         noActionsDeleteRevision.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CONFIGURE_SECURITY)
    {
      // Security configuration pairs VIEWACCESSDB with NOOPTIONSSECURITY.
      Boolean privAPIviewAccess = getPrivWithDefault("VIEWACCESSDB",
          vmsPrivMap, Boolean.TRUE);
      Boolean noOptionSecurity = getPrivWithDefault("NOOPTIONSSECURITY",
          vmsPrivMap, Boolean.TRUE);
      return new Boolean(privAPIviewAccess.booleanValue() &&
                         noOptionSecurity.booleanValue());
    }
    else if (newPrivilege == VmPrivileges.CHANGE_WORKFILE_LOCATION)
    {
      // Without the folder change privilege, the workfile location may only be
      // changed when a workspace exists that is not owned by "Public".

      PvcsWorkspace wksp = vmProj.getId().getLocator().
          getRootLogin().getWorkspace();
      // The project's root login is followed to its workspace, so vmProj and each step along that
      // chain must be non-null.
      boolean noWorkspace = wksp == null;
      // The owner is compared case-sensitively with "Public", and getOwner must not return null
      // when a workspace exists.
      boolean publicWorkspace = (wksp != null) && wksp.getOwner().equals("Public");
      boolean hasPriv = true;
      // NOFOLDERCHANGEFOLDER is unboxed directly, so it must be present in vmsPrivMap. Cases: flag
      // true gives true; flag false with no workspace gives false; flag false with a "Public"
      // workspace gives false; flag false with any other owner gives true.
      if (((Boolean) vmsPrivMap.get("NOFOLDERCHANGEFOLDER")).booleanValue() ||
          (!noWorkspace && !publicWorkspace))
        hasPriv = true;
      else
        hasPriv = false;

      return new Boolean(hasPriv);
    }
    else if (newPrivilege == VmPrivileges.CHANGE_DEFAULT_VERSION)
    {
      // A user with project settings privileges can modify the default version.
      boolean hasPriv = false;
      // NOPROJECTCONFIGUREPROJECT is unboxed directly, so it must be present; when it is false,
      // the DISALLOW list is not consulted.
      if (((Boolean) vmsPrivMap.get("NOPROJECTCONFIGUREPROJECT")).booleanValue())
      {
        hasPriv = true;
      }
      // With no DISALLOW setting, vmConfigItem is null and the project-settings flag alone
      // decides.
      if (hasPriv && vmConfigItem != null)
      {
        // If disallow default version is set hasPriv is false
        Integer noDefaultVersion = vmConfigItem.getValue(new Integer(34));
        if (noDefaultVersion != null) // Null if the item is not set
        {
          // Entry 34 set to 0 keeps the privilege; any other value removes it, for example 1 gives
          // false.
          hasPriv = (noDefaultVersion.intValue() == 0);
        }
      }
      return new Boolean(hasPriv);
    }
    else if (newPrivilege == VmPrivileges.CHANGE_BASE_VERSION)
    {
      // A user with project settings privileges can modify the base promotion version.
      boolean hasPriv = false;
      // Same steps as the default-version case, but the DISALLOW entry read is 35.
      if (((Boolean) vmsPrivMap.get("NOPROJECTCONFIGUREPROJECT")).booleanValue())
      {
        hasPriv = true;
      }
      if (hasPriv && vmConfigItem != null)
      {
        // If disallow base version is set hasPriv is false
        Integer noBaseVersion = vmConfigItem.getValue(new Integer(35));
        if (noBaseVersion != null) // Null if the item is not set
        {
          // As before, only a stored 0 keeps the privilege.
          hasPriv = (noBaseVersion.intValue() == 0);
        }
      }
      return new Boolean(hasPriv);
    }
    else if (newPrivilege == VmPrivileges.CHANGE_BRANCH_VERSION)
    {
      // A user with project settings privileges can modify the branch base promotion version.
      boolean hasPriv = false;
      // Same steps again, with DISALLOW entry 36.
      if (((Boolean) vmsPrivMap.get("NOPROJECTCONFIGUREPROJECT")).booleanValue())
      {
        hasPriv = true;
      }
      if (hasPriv && vmConfigItem != null)
      {
        // If disallow branch base version is set hasPriv is false
        Integer noBranchVersion = vmConfigItem.getValue(new Integer(36));
        if (noBranchVersion != null) // Null if the item is not set
        {
          // As before, only a stored 0 keeps the privilege.
          hasPriv = (noBranchVersion.intValue() == 0);
        }
      }
      return new Boolean(hasPriv);
    }
    else if (newPrivilege == VmPrivileges.CHANGE_DEFAULT_PROMOGROUP)
    {
      // A user with project settings privileges can modify the promotion group.
      return (Boolean) vmsPrivMap.get("NOPROJECTCONFIGUREPROJECT");
    }
    else if (newPrivilege == SuitePrivileges.CREATE_WORKSPACE_PUBLIC)
    {
      // A superuser may; otherwise the UNLIMITED privilege decides.
      Boolean superVM = ((Boolean) vmsPrivMap.get("SUPERUSER")).booleanValue() ?
          (Boolean) vmsPrivMap.get("SUPERUSER") : isUnlimited(vmsPrivMap, vmProj);
      // The conditional evaluates only the chosen branch, so isUnlimited, and its access-database
      // query, runs only when SUPERUSER is false; SUPERUSER must be present because it is unboxed.
      return superVM;
    }
    else if (newPrivilege == SuitePrivileges.MODIFY_WORKSPACE_PUBLIC)
    {
      // A superuser may; otherwise the UNLIMITED privilege decides.
      Boolean superVM = ((Boolean) vmsPrivMap.get("SUPERUSER")).booleanValue() ?
          (Boolean) vmsPrivMap.get("SUPERUSER") : isUnlimited(vmsPrivMap, vmProj);
      // Repeats the create case; a non-superuser triggers a separate access-database query for
      // each of the three public workspace privileges.
      return superVM;
    }
    else if (newPrivilege == SuitePrivileges.DELETE_WORKSPACE_PUBLIC)
    {
      // A superuser may; otherwise the UNLIMITED privilege decides.
      Boolean superVM = ((Boolean) vmsPrivMap.get("SUPERUSER")).booleanValue() ?
          (Boolean) vmsPrivMap.get("SUPERUSER") : isUnlimited(vmsPrivMap, vmProj);
      // Same rule as the create and modify cases above.
      return superVM;
    }
    else if (newPrivilege == SuitePrivileges.CREATE_WORKSPACE_PRIVATE)
    {
      // Private workspaces are always allowed.
      return Boolean.TRUE;
    }
    else if (newPrivilege == SuitePrivileges.MODIFY_WORKSPACE_PRIVATE)
    {
      // Private workspaces are always allowed.
      return Boolean.TRUE;
    }
    else if (newPrivilege == SuitePrivileges.DELETE_WORKSPACE_PRIVATE)
    {
      // Private workspaces are always allowed.
      return Boolean.TRUE;
    }
    else
    {
      // Reached only by a privilege that neither c_mapTable nor any case above names, which denies
      // it.
      return Boolean.FALSE;
    }
  }

  /**
   * Asks the access database for the project's VM services whether the current user holds the
   * UNLIMITED privilege, using the context from vmProj.getVmsContext(false).
   */
  public static Boolean isUnlimited(Hashtable vmsPrivMap, VmProject vmProj)
  {
    // return whether the user has VM UNLIMITED privilege

    Boolean unlimited;
    try
    {
      // The primitive answer is wrapped in a new Boolean so callers can store it directly in the
      // privilege map.
      unlimited = new Boolean(VmTypeManager.getVmServices(vmProj).
                              getVmSvcAccessDb().doesUserHavePrivilege(
                              vmProj.getVmsContext(false), "UNLIMITED"));
    }
    catch (PvcsException e)
    {
       // A PvcsException anywhere in the lookup denies the privilege rather than propagating;
       // other exceptions are not caught here.
       unlimited = Boolean.FALSE;
    }
    return unlimited;
  }
}
