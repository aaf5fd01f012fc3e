package pvcs.vm.services.file;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.vm.param.CacheOfDirectives;
import pvcs.vm.param.ConfigAction;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigInfoList;
import pvcs.vm.param.ConfigItemInfo;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigItemValueFlags;
import pvcs.vm.param.ConfigureProject;
import pvcs.vm.param.ConfigureProjectOpenCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.VmConfigurationAlreadyLockedException;
import pvcs.vm.param.VmConfigurationModifiedByOtherException;
import pvcs.vm.param.VmConfigurationOpenedReadOnlyException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmUnableToOpenConfigurationWorkItemException;
import pvcs.vm.param.VmsConfiguration;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcConfig;
import pvcs.vm.vms.Configuration;
import pvcs.vm.vms.GlobalItems;

/**
 * Services-level file object for a configuration. This class
 * implements all interesting methods on a configuration.
 * 
 */

public class VmSvcConfigFile extends VmSvcFileFile implements VmSvcConfig {

  /*
   * ATTRIBUTES
   */


  // PvcsConnection information
  /**
   * Resource lock.
   */
  protected static KeyResourceLock m_resourceLock = null;

  /**
   * PVCS global identifier.
   */
  protected PvcsConnection m_connection;

  Configuration m_configuration;
  
  /**
   * Cache of directive values - note that the cache is accessible by all
   * configuration objects and retains cache values across instantiations of
   * these objects.
   */
  protected static CacheOfDirectives c_cacheOfDirectives =
      new CacheOfDirectives();

  /*
   * METHODS
   */

  /**
   * Class constructor.
   * 
   * @param connectionIn PVCS global identifier.
   * @param resourceLockIn resource lock.
   */

  public VmSvcConfigFile(PvcsConnection connectionIn,
      KeyResourceLock resourceLockIn) {
    super();

    m_connection = connectionIn;
    // The lock field is static, so each new instance replaces the lock that every other instance
    // and later Configuration objects see; the last constructor call wins.
    m_resourceLock = resourceLockIn;
    m_configuration = new Configuration(m_connection, m_resourceLock);
  }

  /**
   * Create a new configuration at the specified address.
   */
  public void create(String strAddr) throws IOException {
    m_configuration.create(strAddr);
  }

  /**
   * Same as getValue, but with SAM bypassed for the duration of the call.
   */
  public ConfigItemValue getValueBSAM(
      VmsContext vmsContext, 
      int iItemCodeIn,
      boolean bGetDefaultValueIn)
      throws Throwable {
    
      Object rtnVal = null;
      
      try {
        // Bypass is switched on for the whole nested call, including any cache lookup and
        // configuration action inside getValue.
        vmsContext.setSAMbypass();
        ConfigItemValue val = getValue(
            vmsContext,
            iItemCodeIn,
            bGetDefaultValueIn);
        
        vmsContext.setSAMnormal();
        return val;
      } catch(Throwable t) {
        // This restores normal mode on every failure path, not just VmException, then rethrows the
        // same Throwable unchanged.
        vmsContext.setSAMnormal();
        throw(t);
      }
  }

  /**
   * Return the current or default value (depending on parameter) of the
   * specified value from the configuration. If the default value of the item is
   * requested, this value is also returned for items withoult default values
   * while the type of this value is determined by type of the item.
   * 
   */

  public ConfigItemValue getValue(VmsContext vmsContext, final int iItemCodeIn, final boolean bGetDefaultValueIn)
           throws VmException {

    ConfigAction configAction = new ConfigAction() {
      public Object performAction(VmsConfiguration configurationIn)
           throws VmException {
        
        // Starting at 2 means the finally block restores nothing unless item 86 was read while the
        // mode was something else.
        int accessMode = 2;
        try {
          if (iItemCodeIn == ConfigItemType.ACCESSCONTROL) {
            // For this item, temporarily switch the access control mode
            // to 2 while the value is read.
            accessMode = GlobalItems.getAccessControlMode();
            if (accessMode != 2) {
              GlobalItems.setAccessControlMode(2);
            }
          }

          return configurationIn.getValue(iItemCodeIn, bGetDefaultValueIn);

        } finally {
          // This runs even when the read throws, so the global mode is always put back to its
          // earlier value.
          if (accessMode != 2) {
            // Restore the previous access control mode.
            GlobalItems.setAccessControlMode(accessMode);
          }
        }
      }
    };

    ConfigItemValue retval = null;

    try
    {
      // The loop body runs exactly once.
      for (int i=0; i<1; i++)
      {
        // Check first for a value in the configuration list
        ConfigInfo[] aConfigInfo = vmsContext.getConfigList();
        // With no configuration list there is no cache key, and the cache holds current values
        // only; in both cases the value is read directly every time and never cached.
        if (aConfigInfo == null || bGetDefaultValueIn)
          return (ConfigItemValue)m_configuration.configAction(vmsContext, configAction);

        // The cache is static and keyed by the configuration list plus item code, so a hit may
        // come from a value another instance stored.
        retval = c_cacheOfDirectives.find(new ConfigInfoList(aConfigInfo), iItemCodeIn);

        if (retval == null)
        {
          // A null result is stored as well, but find cannot tell it from a miss, so such items
          // are re-read on every call.
          retval = (ConfigItemValue)m_configuration.configAction(vmsContext, configAction);
          c_cacheOfDirectives.add(new ConfigInfoList(aConfigInfo), iItemCodeIn, retval);
        }
      }
      return retval;
    }
    catch (VmException x)
    {
      throw x;
    }
    catch (PvcsException x)
    {
      // Only the message survives this conversion; the original exception type and stack are
      // dropped.
      VmException e = new VmException(x.getMessage());
      throw e;
    }
  }
  
  /**
   * Callers that change configuration values must call this, or getValue keeps returning stale
   * cached entries for that list.
   */
  public void invalidateCacheOfDirectives(ConfigInfoList list, boolean lastOnly)
   {
     c_cacheOfDirectives.invalidate(list, lastOnly);
   }

 
  
  public ConfigItemValue[] getValues(VmsContext vmsContext, final int[] itemCodes,
      final boolean getDefaultValue) throws VmException {

    // Create a new configuration action to retrieve the config values and
    // return in an array of objects.
    ConfigAction configAction = new ConfigAction() {

      public Object performAction(VmsConfiguration conf) throws VmException {
        // Run through the item codes retrieving and adding to the vector the
        // value for each item. Notice that this method reads the values
        // directly from the configuration, not through getValue and its cache.
        Vector v = new Vector();
        // Values come in item-code order, so result index i matches itemCodes[i].
        for (int i = 0; i < itemCodes.length; i++)
          v.addElement(conf.getValue(itemCodes[i], getDefaultValue));

        // Return an array of objects that will be type cast by the caller
        if (v.size() == 0)
          return null;
        else {
          ConfigItemValue[] retVal = new ConfigItemValue[v.size()];
          v.copyInto(retVal);
          return retVal;
        }
      }
    };

    try {
      // Perform the action of retrieving the config values
      return (ConfigItemValue[]) m_configuration.configAction(vmsContext, configAction);
    }
   catch (VmException x)
    {
      throw x;
    }
    catch (PvcsException x)
    {
      VmException e = new VmException(x.getMessage());
      throw e;
    }
  }

  public void setValue(VmsContext vmsContext, final int itemCode, final ConfigItemValue itemValue,
      final ConfigItemValueFlags configFlags) throws VmException {

    ConfigAction configAction = new ConfigAction() {
      public Object performAction(VmsConfiguration conf) throws VmException {
        conf.setValue(itemCode, itemValue, configFlags);
        return null;
      }
    };

    try {
      m_configuration.configAction(vmsContext, configAction);
      // The cache is cleared only after the set succeeds; a failed set leaves cached entries
      // untouched.
      invalidateCacheOfDirectives(new ConfigInfoList(vmsContext.getConfigList()), true);
    }
   catch (VmException x)
    {
      throw x;
    }
    catch (PvcsException x)
    {
      VmException e = new VmException(x.getMessage());
      throw e;
    }
  }

  public ConfigItemInfo getInfo(VmsContext vmsContext, final int itemCode)
      throws VmException {

    ConfigAction configAction = new ConfigAction() {
      public Object performAction(VmsConfiguration conf) throws VmException {
        ConfigItemInfo cii = conf.getInfo(itemCode);
        return (cii);
      }
    };

    try {
      return (ConfigItemInfo) m_configuration.configAction(vmsContext, configAction);
    }
   catch (VmException x)
    {
      throw x;
    }
    catch (PvcsException x)
    {
      VmException e = new VmException(x.getMessage());
      throw e;
    }
  }

  public ConfigureProject configureProjectOpen(VmsContext vmsContext,
      ConfigureProjectOpenCmdOptions options) 
      throws IllegalArgumentException,
      PvcsFileSystemAccessDeniedException, 
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemNoSuchDirectoryException, 
      VmConfigurationAlreadyLockedException,
      VmConfigurationOpenedReadOnlyException, 
      VmInvalidParameterException,
      VmUnableToOpenConfigurationException, 
      VmUnableToOpenConfigurationWorkItemException,
      VmException, 
      PvcsException {
    return m_configuration.configureProjectOpen(vmsContext, options);
  }

  public Date configureProjectSave(ConfigureProjectSaveCloseCmdOptions options) 
      throws IllegalArgumentException,
      PvcsFileSystemAccessDeniedException, 
      PvcsFileSystemInvalidFilenameException,
      PvcsFileSystemNoSuchDirectoryException, 
      VmConfigurationOpenedReadOnlyException,
      VmInvalidParameterException, 
      VmUnableToOpenConfigurationException,
      VmUnableToOpenConfigurationWorkItemException, 
      VmConfigurationModifiedByOtherException, 
      VmException, 
      PvcsException {
    // Invalidation happens before the save, so cached entries are dropped even if the save then
    // throws.
    invalidateCacheOfDirectives(options.getConfigureProject().getConfigInfoList(), true);
    return m_configuration.configureProjectSave(options);
  }

  public void configureProjectClose(ConfigureProjectSaveCloseCmdOptions options) 
      throws IllegalArgumentException,
      PvcsException {
        m_configuration.configureProjectClose(options);
  }

  public String createFromDefault(VmsContext vmsCtxIn,
      VmCreateCmdOptions createOptsIn) throws pvcs.exception.PvcsException {
    return m_configuration.createFromDefault(vmsCtxIn, createOptsIn);
  }

  public String getAccessDbPath(VmsContext vmcontext, boolean readFromCfg) throws PvcsException { {
    // Only the non-config read goes through the static cache; readFromCfg true always reads fresh
    // and stores nothing.
    if (!readFromCfg)
       {
         //Check first for a value in the configuration list
         ConfigInfo[] aConfigInfo = vmcontext.getConfigList();
         ConfigItemValue retval = null;
         // Item code 46 is the same key getValue uses, so either method can fill the entry the
         // other one reads.
         retval = c_cacheOfDirectives.find(new ConfigInfoList(aConfigInfo), 46);
         
         if (retval == null)
         {
           String v = m_configuration.getAccessDbPath(vmcontext, readFromCfg);
           // The path is wrapped as a string value so it fits the same cache that getValue uses.
           retval = new ConfigItemStringValue(v, null);
           c_cacheOfDirectives.add(new ConfigInfoList(aConfigInfo), 46, retval);
         }
         // This cast needs the entry under item 46 to be a ConfigItemStringValue, including one
         // stored earlier by getValue.
         return ((ConfigItemStringValue)retval).getValue();
       }
       else
         return m_configuration.getAccessDbPath(vmcontext, readFromCfg);
      }
  }
}
