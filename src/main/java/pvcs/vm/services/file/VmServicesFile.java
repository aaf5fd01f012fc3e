/*
 * Builds the file-based version-manager services when init is given a connection. Initialization
 * creates one lock shared by the access-db, archive and config services, creates the event and
 * vconfig services, loads the vconfig language, creates the event manager, and sets server-mode
 * global flags. After that it publishes the temp directory as the default work and archive work
 * directory, unless a vconfig sets or disallows directives 38 or 39. The lock and event manager
 * are static, so each init replaces them for all instances. The getters return services made by
 * init and give null before it runs.
 */
package pvcs.vm.services.file;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.util.UniqueFiles;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.ConfigItemIntegerValueList;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.VmCurrentUser;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.services.VmSvcEvents;
import pvcs.vm.services.VmSvcVConfig;
import pvcs.vm.vms.CurrentUser;
import pvcs.vm.vms.GlobalItems;
import pvcs.vm.vms.Version;

/**
 * The file version of the Vm "services" API.
 * 
 */
public class VmServicesFile extends SystemInterfaceAdapter implements VmServices
{
  /**
   * Null until the first init. Each later init swaps in a new lock that removeLocksForSession then
   * uses.
   */
  protected static KeyResourceLock m_resourceLock = null;
  protected static VmSvcEventManager c_svcEventManager = null;

  protected VmSvcAccessDb m_svcAccessDb;
  protected VmSvcArchive m_svcArchive;
  protected VmSvcConfig m_svcConfig;
  protected VmSvcEvents m_svcEvents;
  protected VmSvcVConfig m_svcVConfig;

  static Class vmServicesInterfaceClass;

  public Class getInterfaceClass()
  {
    // Loads the interface class on the first call and caches it in a static field. If the class is
    // missing, classForName turns that into NoClassDefFoundError.
    return (vmServicesInterfaceClass == null) ? (vmServicesInterfaceClass = 
      classForName("pvcs.vm.services.VmServices")) : vmServicesInterfaceClass;
  }

  public void init(PvcsConnection iConnection)
  {
    super.init(iConnection);
    // The connection must be stored before oneTimeInitialization, because every service
    // constructor there receives m_connection.
    m_connection = iConnection;
    oneTimeInitialization();
  }

  private void oneTimeInitialization()
  {
    // Initialize these as appropriate to file/repository
    try
    {
      // The same lock object goes to the next three services.
      m_resourceLock = new KeyResourceLock(m_connection);

      m_svcAccessDb = new VmSvcAccessDbFile(m_connection, m_resourceLock);
      m_svcArchive = new VmSvcArchiveFile(m_connection, m_resourceLock);
      m_svcConfig = new VmSvcConfigFile(m_connection, m_resourceLock);
      m_svcEvents = new VmSvcEventsFile();      
      m_svcVConfig = new VmSvcVConfigFile();
      // - initiate initialization of language support
      try
      {
        // Any exception is swallowed, so a missing or unreadable vconfig does not stop
        // initialization.
        getVmSvcVConfig().getLanguage();
      }
      catch(Exception e)
      {
        
      }

      c_svcEventManager = new VmSvcEventManager(m_connection);

      // Set up some global items with server notions.
      GlobalItems globalItems = new GlobalItems();
      globalItems.setGlobalIgnoreParensFlag(true);
      globalItems.setServerModeFlag(true);
      globalItems.setSignalsOffFlag(true);
      globalItems.setGlobalMessagesFlag(false);
      globalItems.setGlobalPromptFlag(false);
    }
    catch (VmException e)
    {
      // Rewraps the checked VmException as unchecked, so init declares no exceptions.
      throw new PvcsWrappedRuntimeException(e);
    }

    // Initialize default directive properties
    setSystemDefaultDirectiveProperties();
  }

  public void setSystemDefaultDirectiveProperties()
  {
    // Publish the temp directory as default work directories unless
    // the vconfig sets or disallows the corresponding directive.

    boolean archiveWorkDirFlag = true;
    boolean workDirFlag = true;

    // With no vconfig both flags stay true, and both defaults are published.
    if (isVconfiged())
    {
      VmsContext context = new BaseVmsContext(null, null, null, false, null);
      context.setIgnoreAccessControl(0);

      // Check if archive work dir (39) and work dir (38) are set
      if (isDirectiveSet(context, 39)
          || isDirectiveDisallowed(context, 39))
      {
        // For example, if directive 39 has the value "x", or the disallowed list maps 39 to 1, the
        // archive work default is not published.
        archiveWorkDirFlag = false;
      }

      if (isDirectiveSet(context, 38)
          || isDirectiveDisallowed(context, 38))
      {
        workDirFlag = false;
      }
    }

    if (archiveWorkDirFlag == true)
    {
      // Both keys receive the same path from UniqueFiles.getDesiredTempDirPath.
      PvcsSystem.getSystem().putValue("pvcs.vm.defaultArchiveWorkDir",
        UniqueFiles.getDesiredTempDirPath());
    }

    if (workDirFlag == true)
    {
      PvcsSystem.getSystem().putValue("pvcs.vm.defaultWorkDir",
        UniqueFiles.getDesiredTempDirPath());
    }

  }

  /**
   * Reads directive 56 as a map of integers and looks up ID. The result is true only when the
   * mapped value is non-zero: 39→1 gives true, 39→0 gives false. A missing entry, or a
   * PvcsException while reading, gives false.
   */
  public boolean isDirectiveDisallowed(VmsContext iContext, int ID)
  {

    // Look the directive up in the disallowed directives list (56).

    boolean result = false;
    ConfigItemIntegerValueList value = null;

    try
    {
      // Assumes directive 56 holds a ConfigItemIntegerValueList. Any other type throws
      // ClassCastException, which this catch does not handle.
      value = (ConfigItemIntegerValueList) getVmSvcConfig().getValue(iContext,
        56, false);
    }
    catch (PvcsException e)
    {

      //Print out debug error message
      e.printStackTrace();
    }

    if (value != null)
    {
      Integer val = value.getValue(new Integer(ID));

      if (val != null)
      {
        result = (val.intValue() != 0);
      }

    }
    // Return result
    return result;
  }

  /**
   * Returns true only for a non-empty string value, so "" or a PvcsException gives false.
   */
  public boolean isDirectiveSet(VmsContext iContext, int iDirectiveNumber)
  {
    // A directive counts as set when it has a non-empty string value.

    String value = null;

    try
    {

      value = ((ConfigItemStringValue) getVmSvcConfig().getValue(iContext,
        iDirectiveNumber, false)).getValue();

    }
    catch (PvcsException e)
    {
      ; // getValue can throw an exception if an item does not have
      // an intrinsic value.
    }

    if (value != null && value.length() > 0)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns true when getMasterConfigFileName throws a PvcsException, so directives 38 and 39 are
   * still checked in that case.
   */
  public boolean isVconfiged()
  {
    try
    {
      String val = getVmSvcVConfig().getMasterConfigFileName();
      if (val == null || val.length() == 0)
      {        
        return false;
      }
      else
      {
        return true;
      }
    }
    catch (PvcsException e)
    {
      return true;
    }

  }

  /**
   * These accessors return fields that init fills; before init they give null.
   */
  public VmSvcVConfig getVmSvcVConfig()
  {
    return m_svcVConfig;
  }

  public VmSvcConfig getVmSvcConfig()
  {
    return m_svcConfig;
  }

  public VmSvcAccessDb getVmSvcAccessDb()
  {
    return m_svcAccessDb;
  }

  public VmSvcArchive getVmSvcArchive()
  {
    return m_svcArchive;
  }

  public VmSvcEvents getVmSvcEvents()
  {
    return m_svcEvents;
  }

  public VmCurrentUser getCurrentUser(VmsContext iContext) throws PvcsException
  {
    return CurrentUser.getCurrentUser(iContext);
  }

  public String getVersion() throws VmException
  {
    return Version.getVersion();
  }

  /**
   * Static, and does nothing until some instance has run init and created the lock.
   */
  public static void removeLocksForSession(Long sessionId)
  {
    if (m_resourceLock != null)
      m_resourceLock.removeLocksForSession(sessionId);
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Keeps only the message of the ClassNotFoundException, not the exception itself as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
