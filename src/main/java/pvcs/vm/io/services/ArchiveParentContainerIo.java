package pvcs.vm.io.services;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.BaseContainer;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.file.FileId;
import pvcs.vm.VmTypeManager;

/**
 * Implements a <code>PvcsContainer</code> for the parent of an
 * <code>Archive</code>. It stores no children; archives are looked
 * up by name through the project root.
 *
 */
public class ArchiveParentContainerIo extends BaseContainer
{
    /**
     * Reports no children, but getChildByName still finds archives by name through the project
     * root of this container's id.
     */
    public boolean hasChildren()
    {
        return (false);
    }

    public PvcsEntity getChildByName(String childName)
    {
        return (VmTypeManager.getVmProjectRoot(getId().getLocator().getRoot())
            .getArchive(childName));
    }

    /**
     * childId must be a FileId; any other PvcsId fails with a ClassCastException.
     */
    public PvcsEntity getChildById(PvcsId childId)
    {
        // The file's path is used as the archive name for the lookup.
        return (getChildByName(((FileId) childId).getFile().getPath()));
    }

    /**
     * Returns null, not an empty array, so callers must check for null.
     */
    public PvcsEntityArray getChildren()
    {
        return (null);
    }

    /**
     * Returns a count of this container's immediate children,
     * regardless of type.
     *
     * @return  always 0.
     */
    public int size()
    {
        return (0);
    }

    public PvcsEntity createChildFrom(PvcsEntity entity, CopyCmdOptions
        copyCmdOptions) throws PvcsTypeNotFoundException,
        PvcsIdCreationException, PvcsLockedByOtherException,
        PvcsBadChildTypeException, PvcsNonUniqueNameException,
        PvcsEntityCreationException
    {
        // this container does not store children
        throw (new PvcsNotSupportedException());
    }

    public void moveChild(PvcsEntity entity, PvcsContainer newParent) throws
        PvcsTypeNotFoundException, PvcsIdCreationException,
        PvcsLockedByOtherException, PvcsBadChildTypeException,
        PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        // this container does not store children
        throw (new PvcsNotSupportedException());
    }

    public void refreshChildren(boolean forceRefresh)
    {
    }

    public long lastModifiedChildren()
    {
        return (0l);
    }

    public long lastModifiedChildrenUnforced()
    {
        return (0l);
    }

    /**
     * Defers to inSyncChildren instead of returning a constant like the other unforced methods.
     */
    public boolean inSyncChildrenUnforced()
    {
        return (inSyncChildren());
    }

    public void invalidateChildren()
    {
    }
}
