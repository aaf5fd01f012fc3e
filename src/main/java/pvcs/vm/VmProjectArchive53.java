package pvcs.vm;

import java.io.IOException;
import java.util.Enumeration;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.vm.param.VmArchiveIOException;

/**
 * Extends the access to the list of archives of a VM Project.
 *
 * @see VmVersionedItem
 */
public interface VmProjectArchive53
    extends VmProjectArchive
{
    /**
     * Adds an archive to this VM Project.
     *
     * @param itemName the name of the item for the archive.
     * @param archivePath the full path of the archive.
     * @return the versioned item for the added archive.
     * @exception PvcsLockedByOtherException if the lock for this VM
     * Project could not be obtained.
     * @see #getProjectArchive(java.lang.String)
     * @see #getProjectArchivesByName(java.lang.String)
     * @see #getProjectArchives(java.util.Vector)
     * @see #isVersionedItemListStale(int)
     * @see #inSyncProjectArchives()
     * @see #loadProjectArchives()
     * @see #registerProjectArchive(VmVersionedItem)
     * @see #unRegisterProjectArchive(VmVersionedItem)
     */
    public VmVersionedItem addProjectArchive(String itemName,
                                             String archivePath)
        throws PvcsLockedByOtherException;


    /**
     * Stores all of the given archives into this VM Project.
     *
     * @param archives the list of archives associated with this VM
     * Project.
     * @exception PvcsLockedByOtherException if the lock for this VM
     * Project could not be obtained.
     * @exception VmArchiveIOException on I/O error.
     * @exception PvcsException if an error occurs.
     * @throws IOException if an I/O error occurs.
     */
    public void updateProjectArchives(Enumeration archives)
        throws PvcsLockedByOtherException,
               VmArchiveIOException,
               PvcsIoException,
               PvcsException,
               IOException;
}
