/*
 * Declares the operations an implementation must provide over configurations, and it extends
 * VmSvcFile. These cover creating a file at a path, reading and writing configuration items by
 * integer id, opening, saving and closing a project configuration, creating one from defaults, and
 * locating the access database path. Open takes a VmsContext, but save and close take only their
 * options object, so anything they need about the open configuration must come from those options
 * or from state the implementation keeps.
 */
package pvcs.vm.services;

import java.io.IOException;
import java.util.Date;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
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

/*
 ===============================================================================
 Name          : VmSvcConfig.java

 Description   : Service interface for performing standard operations on PVCS
 configurations.

 Platform      : Java

 ===============================================================================
 */

public interface VmSvcConfig extends VmSvcFile {

    // Methods to be overridden when implementing this interface

    public void create(String pathname) throws IOException;

    // Methods for handling configurations

    public ConfigItemValue getValue(VmsContext ctx, int itemId, boolean isInitial)
            throws VmException;

    /**
     * Batch form of getValue: takes an int array of item ids and returns an array of values. The
     * same isInitial flag applies to every item in the batch.
     */
    public ConfigItemValue[] getValues(VmsContext ctx, int[] items,
            boolean isInitial) throws VmException;

    /**
     * Writing is controlled by the ConfigItemValueFlags argument, and every failure is reported as
     * VmException.
     */
    public void setValue(VmsContext ctx, int itemId, ConfigItemValue value,
            ConfigItemValueFlags flags) throws VmException;

    /**
     * Returns descriptive information about one item id, separate from the item's value.
     */
    public ConfigItemInfo getInfo(VmsContext ctx, int itemId) throws VmException;

    /**
     * Open declares distinct failures for a configuration that is locked, read-only or cannot be
     * opened, so callers can react to each case.
     */
    public ConfigureProject configureProjectOpen(VmsContext ctx,
            ConfigureProjectOpenCmdOptions options) throws IllegalArgumentException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException,
            VmConfigurationAlreadyLockedException,
            VmConfigurationOpenedReadOnlyException,
            VmInvalidParameterException,
            VmUnableToOpenConfigurationException,
            VmUnableToOpenConfigurationWorkItemException,
            VmException, PvcsException;

    /**
     * Returns a Date. Changes made by someone else since opening are reported through
     * VmConfigurationModifiedByOtherException.
     */
    public Date configureProjectSave(ConfigureProjectSaveCloseCmdOptions options)
            throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException,
            VmConfigurationOpenedReadOnlyException, VmInvalidParameterException,
            VmUnableToOpenConfigurationException,
            VmUnableToOpenConfigurationWorkItemException,
            VmConfigurationModifiedByOtherException,
            VmException, PvcsException;

    /**
     * Close declares only IllegalArgumentException and PvcsException, fewer failures than open or
     * save.
     */
    public void configureProjectClose(ConfigureProjectSaveCloseCmdOptions options)
            throws IllegalArgumentException, PvcsException;

    // Methods for managing configurations

    public String createFromDefault(VmsContext ctx, VmCreateCmdOptions options) throws PvcsException;

    /**
     * The boolean argument chooses which access database path is returned, and any failure is
     * reported as PvcsException.
     */
    public String getAccessDbPath(VmsContext ctx, boolean isUserOwned) throws PvcsException;

}
