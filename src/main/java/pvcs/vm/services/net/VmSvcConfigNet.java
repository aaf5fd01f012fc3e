/*
 * Forwards each configuration call to a remote service: every method packs its arguments into an
 * Object array, boxing ints and booleans as Integer and Boolean, passes that array with the
 * method's name string to an inherited runRemote, runRemoteVm or runRemotePvcs helper, and casts
 * whatever comes back to the declared return type. The service targeted is fixed once by the
 * identifier handed to the superclass constructor, so all methods share that connection and
 * service.
 */
package pvcs.vm.services.net;

import java.io.IOException;
import java.util.Date;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
import pvcs.vm.param.ConfigItemInfo;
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
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcConfig;

/**
 * The VmSvcConfigNet class represents the client side of the configuration
 * services. It acts as a proxy, running each configuration call on the
 * remote service.
 */
public class VmSvcConfigNet extends VmSvcFileNet implements VmSvcConfig
{
  /**
   * Creates a new VmSvcConfigNet object.
   */
  public VmSvcConfigNet(PvcsConnection con, PvcsRemoteService managerSvc)
  {
    // VM_SVC_CONFIG is the service identifier the inherited helpers use for every call below; the
    // connection and manager service go to the superclass unchanged.
    super(VmServicesRemote.VM_SVC_CONFIG, con, managerSvc);
  }

  /**
   * Creates a configuration remotely.
   */
  public void create(String cfgName) throws IOException
  {
    try
    {
      // Only create uses the plain runRemote helper, so its exceptions are sorted out here rather
      // than passed through as VmException or PvcsException.
      this.runRemote("create", new Object[]
        {
          cfgName
        });
    }
    catch (Exception e)
    {
      // Runtime and IO exceptions are rethrown as they are; any other exception becomes a
      // PvcsRuntimeException that keeps only its message, so the method never throws a checked
      // exception other than IOException.
      if (e instanceof RuntimeException)
        throw (RuntimeException)e;
      else if (e instanceof IOException)
        throw (IOException)e;
      else
        throw new PvcsRuntimeException(e.getMessage());
    }
  }

  /**
   * Gets a configuration item's values.
   */
  public ConfigItemValue getValue(VmsContext context, int config,
    boolean expandVariables) throws VmException
  {
    // The config number and flag are boxed because the argument list is an Object array, and the
    // result is cast, so a reply of another type would raise ClassCastException here.
    return (ConfigItemValue)this.runRemoteVm("getValue", new Object[]
      {
        context, new Integer(config), new Boolean(expandVariables)
      });
  }

  /**
   * Gets an array of configuration item's values.
   */
  public ConfigItemValue[] getValues(VmsContext context, int[] items,
    boolean expandVariables) throws VmException
  {
    // The int array travels as one element of the argument array, not as separate boxed values.
    return (ConfigItemValue[])this.runRemoteVm("getValues", new Object[]
      {
        context, items, new Boolean(expandVariables)
      });
  }

  /**
   * Sets a configuration item's value.
   */
  public void setValue(VmsContext context, int item, ConfigItemValue value,
    ConfigItemValueFlags flags) throws VmException
  {
    // The remote result is ignored; only exceptions report failure.
    this.runRemoteVm("setValue", new Object[]
      {
        context, new Integer(item), value, flags
      });
  }

  /**
   * Returns configuration item's information.
   */
  public ConfigItemInfo getInfo(VmsContext context, int item) throws VmException
  {
    return (ConfigItemInfo)this.runRemoteVm("getInfo", new Object[]
      {
        context, new Integer(item)
      });
  }

  /**
   * Opens a project configuration for editing.
   */
  public ConfigureProject configureProjectOpen(VmsContext context,
    ConfigureProjectOpenCmdOptions options)
    throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException,
    VmConfigurationAlreadyLockedException, VmConfigurationOpenedReadOnlyException,
    VmInvalidParameterException, VmUnableToOpenConfigurationException,
    VmUnableToOpenConfigurationWorkItemException, VmException, PvcsException
  {
    // The returned ConfigureProject comes straight from the remote reply; the save and close calls
    // below take a ConfigureProjectSaveCloseCmdOptions instead.
    return (ConfigureProject)this.runRemotePvcs("configureProjectOpen", new Object[]
      {
        context, options
      });
  }

  /**
   * Saves an open project configuration opted for editing.
   */
  public Date configureProjectSave(ConfigureProjectSaveCloseCmdOptions options)
    throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException,
    VmConfigurationOpenedReadOnlyException, VmInvalidParameterException,
    VmUnableToOpenConfigurationException, VmUnableToOpenConfigurationWorkItemException,
    VmConfigurationModifiedByOtherException, VmException, PvcsException
  {
    // The remote reply is cast to Date, so a null reply yields null.
    return (Date)this.runRemotePvcs("configureProjectSave", new Object[]
      {
        options
      });
  }

  /**
   * Closes an open project configuration opted for editing.
   */
  public void configureProjectClose(ConfigureProjectSaveCloseCmdOptions options)
    throws IllegalArgumentException, PvcsException
  {
    // Like setValue, the remote result is discarded.
    this.runRemotePvcs("configureProjectClose", new Object[]
      {
        options
      });
  }

  /**
   * Creates a new configuration from default configuration values.
   */
  public String createFromDefault(VmsContext context, VmCreateCmdOptions options)
    throws PvcsException
  {
    // Unlike create, this variant goes through runRemotePvcs and so can surface PvcsException
    // directly.
    return (String)this.runRemotePvcs("createFromDefault", new Object[]
      {
        context, options
      });
  }

  public String getAccessDbPath(VmsContext context, boolean computed) throws PvcsException
  {
    // The computed flag is boxed as a Boolean and sent alongside the context; the returned path is
    // cast to String.
    return (String)this.runRemotePvcs("getAccessDbPath", new Object[]
      {
        context, new Boolean(computed)
      });
  }
}
