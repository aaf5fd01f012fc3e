package pvcs.vm;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.PvcsHelper;
import pvcs.suite.PvcsLockedByOtherException;

/**
 * Gives access to the list of archives of a VM Project.
 *
 * @see VmVersionedItem
 */
public interface VmProjectArchive
    extends PvcsHelper
{
    /**
     * Retrieves the named archive stored at this VM Project.
     *
     * @param itemName the name of the archive to retrieve.
     * @return the VmVersionedItem representing the named archive.
     */
    public VmVersionedItem getProjectArchive(String itemName);


    /**
     * Returns an enumeration of all the archives related to the given
     * item name.
     *
     * @param itemName the name of the archives to retrieve
     * @return an <code>Enumeration</code> of
     * <code>VmVersionedItem</code> objects related to the given
     * name.
     * @see #getProjectArchive(String)
     */
    public Enumeration getProjectArchivesByName(String itemName);


    /**
     * Fills the given <code>Vector</code> with the archives of this
     * VM Project.
     *
     * @param itemList the <code>java.util.Vector</code> to be filled.
     * @return the number of elements in the list.
     * @see VmProjectArchive53#addProjectArchive(java.lang.String, java.lang.String)
     * @see #isVersionedItemListStale(int)
     * @see #loadProjectArchives()
     */
    public int getProjectArchives(Vector itemList);


    /**
     * Indicates whether the list of versioned items is stale.
     *
     * @return <code>true</code> if the list is stale.
     */
    public boolean isVersionedItemListStale(int i);


    /**
     * Indicates whether the list of archives associated with the VM
     * Project is in sync.
     *
     * @return <code>true</code> if the list of archives is in sync.
     * @see #isVersionedItemListStale(int)
     * @see #loadProjectArchives()
     */
    public boolean inSyncProjectArchives();


    /**
     * Loads the list of archives associated with the VM Project.
     *
     * @see #inSyncProjectArchives()
     * @see #isVersionedItemListStale(int)
     */
    public void loadProjectArchives();


    /**
     * Adds the given archive to the list of archives of this VM Project.
     *
     * @param archive the archive to add.
     * @exception PvcsLockedByOtherException if the lock for the VM
     * Project could not be obtained.
     */
    public void registerProjectArchive(VmVersionedItem archive)
        throws PvcsLockedByOtherException;


    /**
     * Removes the given archive from the list of archives of this VM
     * Project.
     *
     * @param archive the archive to remove.
     * @exception PvcsLockedByOtherException if the lock for the VM
     * Project could not be obtained.
     */
    public void unRegisterProjectArchive(VmVersionedItem archive)
        throws PvcsLockedByOtherException;
}
