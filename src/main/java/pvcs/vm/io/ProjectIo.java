package pvcs.vm.io;

import java.util.Hashtable;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.vm.Project;
import pvcs.vm.WorkspaceConfigProperties;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmUnableToOpenConfigurationException;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcConfig;

/**
 * The <code>ProjectIo</code> class represents a project
 *
 */
public class ProjectIo extends Project
{
//    ----------------------------------------------------------------
//    Constants ------------------------------------------------------
    public static final String ACCESSDB_DIRECTIVE = "AccessDB";

//    -----------------------------------------------------------------
//    Methods --------------------------------------------------------
    public String computeArchiveName (String projectName)
	    throws VmInvalidParameterException,
		    PvcsFileSystemInvalidFilenameException,
		    PvcsException
    {
	// The context is fetched on every call with the same false argument used throughout this
	// class.
	VmsContext context = getVmsContext (false);
	return getVmServices ().getVmSvcArchive ().computeArchiveName
		(context, projectName);

    }

    public String computeArchiveLeafName (String type, Hashtable overrideAttrs)
    {
	return getVmServices ().getVmSvcArchive ().computeArchiveLeafName
		(type, overrideAttrs);
    }


    /**
     * Returns true if the project can determine its own AccessDb file;
     * false otherwise.
     * The only ways a Project object can determine its own AccessDb file are:
     * (1) from the AccessDB property in their PVCSCONFIG file or
     * (2) from the AccessDB property in its VCONFIG file.
     */
    public boolean hasAccessDb ()
        throws VmInvalidParameterException,
                VmUnableToOpenConfigurationException, VmException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchDirectoryException,
                PvcsException
    {
        return hasAccessDb (false);
    }

    /**
     * With localOnly true, only this project's own config file is consulted; an empty path counts
     * the same as no path, so both give false.
     */
    public boolean hasAccessDb (boolean localOnly)
        throws VmInvalidParameterException,
                VmUnableToOpenConfigurationException, VmException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchDirectoryException,
                PvcsException {

        String accessDbPath = getAccessDbPath (localOnly);
        return accessDbPath != null && accessDbPath.length() != 0;
    }

    public boolean isUserValid (String userName, String password)
            throws PvcsException {

        // A project (not a root) that has its own PVCSCONFIG file is
        // reported as an access denied error.
        if (!isRoot() && this.hasConfig()) {
            // Thrown before the access database is looked up, so such a project fails here even
            // when a .acc path is configured; the empty string is passed as the first argument.
            throw new VmNoSuchUserInAccessDBException ("" ,userName);
        }

        // Find out if a .acc file was specified for this project.
        String accDbPath = getAccessDbPath ();
        // Only null is rejected here; the no-argument lookup already turns an empty path into
        // null.
        if (accDbPath == null) {
            throw new VmAccessDBNotSpecifiedException ();
        }

        VmsContext context = getVmsContext (false);
        // The result of this call is not inspected: an invalid user is expected to surface as a
        // thrown exception, so reaching the next line means the check passed.
        getVmServices ().getVmSvcAccessDb ().isUserValid
                (context, userName, password);
        return true;
    }

    public String getAccessDbPath ()
        throws VmInvalidParameterException,
                VmUnableToOpenConfigurationException, VmException,
                PvcsFileSystemAccessDeniedException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemNoSuchDirectoryException,
                PvcsException
    {
        return getAccessDbPath (false);
    }

    /**
     * Returns a non-empty path or null; only the localOnly branch may pass through whatever the
     * config service returned, including an empty string.
     */
    public String getAccessDbPath (boolean localOnly)
            throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException,
            PvcsException
    {

        // Do not check for config if we're only looking for localized config
        // information and hasConfig() returns false.
        if (localOnly && !hasConfig ()) {
            return null;
        }

        VmServices svcs = getVmServices ();
        String accDbPath = svcs.getVmSvcConfig ().getAccessDbPath (
                getVmsContext (false), localOnly);
        // An empty string is treated as not found, so an empty PVCSCONFIG entry still falls back
        // to VCONFIG.
        boolean gotAccDb = accDbPath != null && accDbPath.length() > 0;

        // If we're looking only for localized config info, return what we
        // found, or null if nothing was found.
        if (localOnly) {
            // The VCONFIG fallback is skipped entirely for local-only lookups.
            return accDbPath;
        }

        // Fall back to the VCONFIG file (pvcsconfig has a higher priority than vconfig).
        if (!gotAccDb) {
            accDbPath = svcs.getVmSvcVConfig().getAccessDbName ();
            gotAccDb = accDbPath != null && accDbPath.length() > 0;
        }
        // Normalises an empty VCONFIG result to null so callers only need a null check.
        if (!gotAccDb) {
            accDbPath = null;
        }
        return accDbPath;
    }

    public WorkspaceConfigProperties getWorkspaceConfigProperties ()
            throws PvcsException
    {
        VmSvcConfig vmConfig = getVmServices ().getVmSvcConfig ();
        // config item ids: default version, base version, branch version
        int itemIds[] = {34, 35, 36};
        ConfigItemValue values[] =
                vmConfig.getValues (getVmsContext (false), itemIds, false);
        // A config value wins over the project's own property; if both are missing or empty the
        // result is null.
        String defaultVersion = getStringToShow (values[0], getDefaultVersion ());
        String baseVersion = getStringToShow (values[1], getBaseVersion ());
        String branchVersion = getStringToShow (values[2], getBranchVersion ());

        String defaultDevPromoGroup = getDefaultDevPromoGroup ();

        return new WorkspaceConfigProperties (this, defaultVersion, baseVersion, branchVersion, defaultDevPromoGroup);
    }

    protected String getStringToShow (ConfigItemValue value, String ifValueNotSet)
    {
        String prop = null;
        // Any value that is not a string item, including null, is treated as unset.
        if (value instanceof ConfigItemStringValue) {
            prop = ((ConfigItemStringValue) value).getValue ();
            if (prop.length () <= 0) {
                prop = null;
            }
        }
        if (prop == null && ifValueNotSet != null && ifValueNotSet.length () > 0) {
            prop = ifValueNotSet;
        }
        return prop;
    }

    public String getServerConfigFile ()
            throws VmInvalidParameterException, VmUnableToOpenConfigurationException,
            VmException, PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException, PvcsException
    {
        return getServerConfigFile (false);
    }

    /**
     * Unlike getAccessDbPath, there is no empty-to-null normalisation; the config value's toString
     * is returned as is.
     */
    public String getServerConfigFile (boolean localOnly)
            throws VmInvalidParameterException,
            VmUnableToOpenConfigurationException, VmException,
            PvcsFileSystemAccessDeniedException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemNoSuchDirectoryException,
            PvcsException
    {
        // Do not check for config if we're only looking for localized config
        // information and hasConfig() returns false.
        if (localOnly && !hasConfig ()) {
            return null;
        }

        // Item id for the config file entry, passed to the config service.
        int ITEM_CFGFILE = 114;
        VmSvcConfig vcfg = getVmServices ().getVmSvcConfig ();
        VmsContext context = getVmsContext (false);
        ConfigItemValue value = vcfg.getValue (context, ITEM_CFGFILE, false);
        String cfgFile = value.toString ();
        return cfgFile;
    }
}
