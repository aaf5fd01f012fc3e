package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.BaseIoProvider;
import pvcs.suite.PvcsIoProvider;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsIoProviderProperties;
import pvcs.suite.PvcsLockedByOtherUserException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootExistsException;
import pvcs.suite.PvcsTypeExtenderException;
import pvcs.suite.RootLocation;
import pvcs.system.PvcsConnection;
import pvcs.util.FileSequenceCache;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsJarLoader;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

/**
 * Base for file-backed IO providers. Each project root may name its own provider in
 * lib/ioprovider.cfg, and lookups are cached per root path.
 */
public abstract class BaseFileIoProvider extends BaseIoProvider
{
    public static final String PROVIDER_FILE = "ioprovider.cfg";
    public static final String LIB_DIR = "lib"; 
    public static final String PDB_TYPES_DIR = "pdbtypes";
    
    /**
     * Maximum number of file IoProvider used to serve
     * project root managers.
     */
    private static final int PROVIDER_CACHE_SIZE =
        Integer.parseInt(System.getProperty("pvcs.providerCacheSize","10"));
    /**
     * Holds at most PROVIDER_CACHE_SIZE roots (default 10, overridable by the
     * pvcs.providerCacheSize system property). A non-numeric value fails class initialisation with
     * NumberFormatException.
     */
    private FileSequenceCache m_providerCache = 
        new FileSequenceCache(PROVIDER_CACHE_SIZE);

    /**
     * Create a project root with the given path to resource file.
     * @param rootPath Path to root directory
     * @param rootName Name of root
     * @param typeName Name of pdb type
     * @param typeOptions Extension options to pdb type
     * @param location Enum indicating location of root
     * @param pvcsConnection Connection over which to create 
     *          root manager.
     * @return a project root
     */
    public PvcsProjectRoot createPDB(
        String rootPath,
        String rootName,
        String typeName,
        String typeOptions,
        RootLocation location,
        PvcsConnection pvcsConnection)
        throws
			PvcsRootExistsException,
			PvcsLockedByOtherUserException,
			PvcsIoProviderException,
			PvcsTypeExtenderException,
			PvcsLoginException,
			PvcsIoException,
			IOException
    {
    	PvcsProjectRoot root = null;
    	
        // Held on the shared project-db mutex so root creation does not interleave with other
        // project db operations.
        synchronized(Mutex.mutex){
        	try {
		        // Switch uid
		        SetUID.switchToEffectiveUID();
		     	
		        // Runs under the effective uid. The finally block switches back to the real uid
		        // even if creation or the copy throws.
		        root = super.createPDB(
		            rootPath, rootName, typeName, typeOptions, location, pvcsConnection);
		        
		        /* Copy the contents of the ../lib/pdbtypes/<type>
		         * to the the lib dir in the root path. */
		        copyInstallFiles(rootPath, pvcsConnection);
        	} finally {
        		// Switch uid
        		SetUID.switchToRealUID();
        	}
        }
        return(root);
    }

    public PvcsIoProvider getProvider(String rootPath)
        throws PvcsIoProviderException
    {
        // The cache key is the path normalised to file form, so mixed separators for the same root
        // share one entry.
        String key = MixedFilePath.convertToFilePath(rootPath);
        PvcsIoProvider provider = (PvcsIoProvider)m_providerCache.find(key);
        if (provider != null)
            return(provider);
            
        // On a file-server root the local lib directory is never consulted, and only the
        // root-handler check below applies.
        boolean useFileServer = false;
        try {
        	useFileServer = ProjectFileAPI.shouldUseFileServer(rootPath);
        } catch (FsApiException e) {
        	// getProvider declares only PvcsIoProviderException, so file-server API errors leave
        	// as an unchecked wrapper.
        	throw new PvcsWrappedRuntimeException(e);
        }
        String fname = null;
        File path = new File(key, LIB_DIR);
        if (!useFileServer && path.isDirectory()) {
        	File f = new File(path, PROVIDER_FILE);
	        if (f.exists()) {
	            try {
	                // Jars in the root's lib directory are loaded so providers named in the config
	                // can come from the root itself.
	                ClassLoader classLoader = getClassLoader(rootPath);
	                PvcsIoProviderProperties list =
	                    new PvcsIoProviderProperties(f.getPath());
	                // Load the IoProviders.
	                PvcsIoProvider [] providerList =
	                    list.getProviders(classLoader);
	                // Return first provider or none.
	                if (providerList.length > 0)
	                    provider = providerList[0];
	            } catch (IOException ie) {
	            }
	        }
	        // Recorded even when the config file is absent, so the cache entry is tied to that
	        // file path.
	        fname = f.getPath();
	    }
        if( provider == null && isRootHandler(rootPath)){
            provider = this;
        }
        
        // A null provider is cached too, so a root with no handler is remembered rather than
        // looked up again.
        m_providerCache.add(key, provider, fname);
	    
	    return(provider);
    }

    /**
     * Get a class loader for the given root.
     */
    public ClassLoader getClassLoader(String path)
    {
        File dir = new File(path, LIB_DIR);
        return(new PvcsJarLoader(dir));
    }

    /**
     * Copy the contents of the ../lib/pdbtypes/<type>
     * to the ../lib dir in the root path.
     */
    protected void copyInstallFiles(
        String rootPath, PvcsConnection pvcsConnection)
        throws PvcsIoException, IOException
    {
        // With no install dir, no type files are copied and the new root gets no pdbtypes content.
        String homeDir = pvcsConnection.getSys().getInstallDir();
        
        if (homeDir == null)
            return;

        // Source
        File src = new PvcsFile(
            homeDir +
            File.separatorChar +
            LIB_DIR +
            File.separatorChar +
            PDB_TYPES_DIR +
            File.separatorChar +
            getName());

        // Destination
        PvcsFile dst = new PvcsFile(rootPath, LIB_DIR);
        
        // Copies the type's install files into the root's lib dir, where getProvider later looks
        // for ioprovider.cfg and jars.
        if (src.exists())
            PvcsFileLib.copyDir(src, dst, true);
    }
}
