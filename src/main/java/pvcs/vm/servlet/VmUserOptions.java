/*
 * Holds per-user option records in a table keyed by user id, reached by static methods through the
 * most recently constructed instance; until one exists, each lookup returns null or false. A
 * user's record is created on its first lookup: a directory named after the user is made under the
 * viewer's properties directory, the islv.ini system property is pointed at useropt.ini inside it,
 * and a new IslvIni is created. The suite settings, VM settings and file filter are built later
 * from that record, with a check, a lock on the instance, and a recheck. persistOptions sets the
 * same system property back to the user's path before persisting.
 */
package pvcs.vm.servlet;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import pvcs.i18n.I18n;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.util.IslvIni;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmUserSettingsCmdOptions;

public class VmUserOptions
{
  private static final String ISLVINI_SYSPROPERTY = "islv.ini";
  private static final String USER_OPTIONS_INI_FILE = "useropt.ini";

  /**
   * Each constructor call replaces this, so records held by an earlier instance can no longer be
   * reached from the static methods.
   */
  private static VmUserOptions c_vmUserOptions = null;

  /**
   * A Hashtable rejects null keys, so a null user id throws NullPointerException on get or put.
   */
  protected Hashtable m_userToOptionsRecord = new Hashtable();

  public VmUserOptions()
  {
    c_vmUserOptions = this;
  }

  /**
   * Returns the most recently created instance, or null if none exists.
   */
  public static VmUserOptions getVmUserOptions()
  {
    return c_vmUserOptions;
  }

  /**
   * Persist the in memory options back to the ini file.
   */
  public static boolean persistOptions(String userId)
  {
    if (c_vmUserOptions == null)
      return false;
    // Uses the same lock as the creation paths, so a record is never persisted while its settings
    // are being built.
    synchronized (c_vmUserOptions)
    {
      // Reads the table directly instead of calling getOptionsRecord, so persisting never creates
      // a record or a user directory.
      UserOptionsRecord optRec = (UserOptionsRecord) c_vmUserOptions.m_userToOptionsRecord
          .get(userId);
      if (optRec != null)
      {
        // The property is process-wide, so it is reset to this user's file right before the
        // persist call.
        System.getProperties().put(ISLVINI_SYSPROPERTY, optRec.m_islvIniPath);
        VmUserSettingsCmdOptions vmOptions = optRec.m_vmOptions;
        SuiteGuiSettingsCmdOptions suiteOptions = optRec.m_suiteOptions;
        // Suite options are checked first: when both settings objects exist, only the suite
        // options are persisted. false means there is no record or neither object has been built
        // yet.
        if (suiteOptions != null)
        {
          suiteOptions.persist();
          return true;
        }
        if (vmOptions != null)
        {
          vmOptions.persist();
          return true;
        }
      }
    }

    return false;
  }

  public static SuiteGuiSettingsCmdOptions getSuiteGuiSettingsCmdOptions(
      PvcsServlet servlet, HttpServletRequest req)
  {
    // The cast requires the servlet's session to be a VmHttpSession; any other type throws
    // ClassCastException.
    VmHttpSession vmSession = (VmHttpSession) servlet.getPvcsHttpSession(req);
    String userId = vmSession.getCurrentUserId();
    return getSuiteGuiSettingsCmdOptions(userId);

  }

  public static SuiteGuiSettingsCmdOptions getSuiteGuiSettingsCmdOptions(
      String userId)
  {
    if (c_vmUserOptions == null)
      return null;
    SuiteGuiSettingsCmdOptions res = null;
    UserOptionsRecord optRec;
    // May create the record and the user's directory on the first call for this user.
    optRec = getOptionsRecord(userId);
    if (optRec != null)
    {
      res = optRec.m_suiteOptions;
      if (res == null)
      {
        synchronized (c_vmUserOptions)
        {
          // recheck whether the options are drifting around there's no double
          // initialization
          res = optRec.m_suiteOptions;
          // Built only when the record has an IslvIni; otherwise null is returned and the next
          // call tries again.
          if (res == null && optRec.m_islvIni != null)
          {
            res = new SuiteGuiSettingsCmdOptions(optRec.m_islvIni);
            optRec.m_suiteOptions = res;
          }
        }
      }
    }
    return res;
  }

  public static VmUserSettingsCmdOptions getVmUserSettingsCmdOptions(
      PvcsServlet servlet, HttpServletRequest req)
  {
    VmHttpSession vmSession = (VmHttpSession) servlet.getPvcsHttpSession(req);
    String userId = vmSession.getCurrentUserId();
    return getVmUserSettingsCmdOptions(userId);
  }

  public static VmUserSettingsCmdOptions getVmUserSettingsCmdOptions(
      String userId)
  {
    if (c_vmUserOptions == null)
      return null;
    VmUserSettingsCmdOptions res = null;
    UserOptionsRecord optRec;

    optRec = getOptionsRecord(userId);
    if (optRec != null)
    {
      res = optRec.m_vmOptions;
      if (res == null)
      {
        synchronized (c_vmUserOptions)
        {
          // recheck whether the options are drifting around there's no double
          // initialization
          res = optRec.m_vmOptions;
          // Same rule as for the suite options: no IslvIni means a null result and no cached
          // value.
          if (res == null && optRec.m_islvIni != null)
          {
            res = new VmUserSettingsCmdOptions(optRec.m_islvIni);
            optRec.m_vmOptions = res;
          }
        }
      }
    }
    return res;
  }

  public static VmFileFilter getVmFileFilter(PvcsServlet servlet, HttpServletRequest req)
  {
    VmHttpSession vmSession = (VmHttpSession) servlet.getPvcsHttpSession(req);
    String userId = vmSession.getCurrentUserId();
    return getVmFileFilter(userId);
  }

  public static VmFileFilter getVmFileFilter(String userId)
  {
    if (c_vmUserOptions == null)
      return null;
    VmFileFilter res = null;
    UserOptionsRecord optRec;

    optRec = getOptionsRecord(userId);
    if (optRec != null)
    {
      res = optRec.m_filter;
      if (res == null)
      {
        synchronized (c_vmUserOptions)
        {
          // recheck whether the options are drifting around there's no double
          // initialization
          res = optRec.m_filter;
          // The filter does not need an IslvIni, so it is always created once a record exists, and
          // it is bound to the user id passed in.
          if (res == null)
          {
            res = new VmFileFilter();
            res.setActiveUserId(userId);
            optRec.m_filter = res;
          }
        }
      }
    }
    return res;
  }

  public static IslvIni getIslvIni(PvcsServlet servlet, HttpServletRequest req)
  {
    IslvIni res;
    VmHttpSession vmSession = (VmHttpSession) servlet.getPvcsHttpSession(req);
    String userId = vmSession.getCurrentUserId();
    // Returns null when no instance exists, because getOptionsRecord checks for that case.
    UserOptionsRecord optRec = getOptionsRecord(userId);
    if (optRec != null)
    {
      res = optRec.m_islvIni;
    }
    else
    {
      res = null;
    }
    return res;
  }

  protected static UserOptionsRecord getOptionsRecord(String userId)
  {
    UserOptionsRecord optRec;

    if (c_vmUserOptions == null)
      return null;
    optRec = (UserOptionsRecord) c_vmUserOptions.m_userToOptionsRecord
        .get(userId);
    // The first read is done without the lock; the recheck under the lock ensures that two threads
    // racing on a new user store only one record.
    if (optRec == null) // write lock
    {
      synchronized (c_vmUserOptions)
      {
        // recheck whether the options are drifting around there's no double
        // initialization
        optRec = (UserOptionsRecord) c_vmUserOptions.m_userToOptionsRecord
            .get(userId);
        if (optRec == null)
        {
          optRec = new UserOptionsRecord();
          // When the directory cannot be prepared, nothing is stored, so the next lookup for this
          // user tries again.
          if (!setUserIniPath(optRec, userId))
            return null;
          c_vmUserOptions.m_userToOptionsRecord.put(userId, optRec);
        }
      }
    }

    return optRec;
  }

  protected static boolean setUserIniPath(UserOptionsRecord optRec,
      String userId)
  {
    // at this point, we're inside of synchronized block
    synchronized (c_vmUserOptions)
    {
      Hashtable props = System.getProperties();
      String islvIniDir = VmServletViewer.getPropsDir();
      if (islvIniDir != null)
      {
        // For example, a properties directory of /data/props and a user u1 give /data/props/u1,
        // and then /data/props/u1/useropt.ini below.
        String newDir = MixedFilePath.addLeaf(islvIniDir, userId);
        File f = new File(newDir);
        if (f.exists())
        {
          if (!f.isDirectory()) // oops, this is actually a file!!!!
          {
            System.out.println(I18n.getStr(c_vmUserOptions,
                "USER_OPTIONS_DIR_IS_FILE",
                "The user options directory is a file instead of a directory: \"{0}\"",
                newDir));
            return false;
          }
        }
        else
          f.mkdir();
        newDir = MixedFilePath.addLeaf(newDir, USER_OPTIONS_INI_FILE);
        // The property is set before the IslvIni is constructed, and the path is kept in the
        // record so that persistOptions can restore it.
        props.put(ISLVINI_SYSPROPERTY, newDir); // set path to islv.ini
                                                // accordingly
        optRec.m_islvIni = new IslvIni();
        optRec.m_islvIniPath = newDir;
        return true;
      }
      else
        return false;
    }
  }
}
