package pvcs.vm;

import pvcs.exception.PvcsException;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmsContext;

/**
 * The root of the VM project hierarchy. Besides acting as a project root, it looks up archives by
 * file name, either freshly or from a cache, and creates archives within an explicit VmsContext.
 */
public interface VmProjectRoot
    extends PvcsProjectRoot
{
    /**
     * Upper limit, in characters, for a root name. It has the same value as the project name
     * limit, but the two are separate constants and can be changed independently.
     */
    public static final int MAX_ROOT_NAME_LENGTH = 64;

    /**
     * Retrieves a VM archive from a filename.
     *
     * @param filename a <code>String</code> which is the name of an
     * archive.
     * @return a <code>VmArchive</code> representing the given file.
     * @see #getCachedArchive(java.lang.String)
     */
    public VmArchive getArchive(String filename);


    /**
     * Retrieves a cached VM archive from a filename.
     *
     * @param filename a <code>String</code> which is the name of an
     * archive.
     * @return a <code>VmArchive</code> representing the given file.
     * @see #getArchive(java.lang.String)
     */
    public VmArchive getCachedArchive(String filename);

    /**
     * Creates a new archive.
     * @param cmdOptions create archive command options
     * @param context the <code>VmsContext</code> to use
     * @return the newly created archive
     * @exception PvcsEntityCreationException if the archive entity cannot be created.
     * @exception PvcsTypeNotFoundException if the type of the archive cannot be determined.
     * @exception PvcsException if an error occurs
     * @exception Exception on any other type of error
     */
    public VmArchive newArchive(CreateArchiveCmdOptions cmdOptions,
                               VmsContext context)
    	throws PvcsException, PvcsTypeNotFoundException, PvcsEntityCreationException,
        Exception;
}
