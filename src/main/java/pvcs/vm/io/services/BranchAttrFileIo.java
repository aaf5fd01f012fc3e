package pvcs.vm.io.services;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.io.file.EntityFileIo;
import pvcs.vm.VmArchive;
import pvcs.vm.VmTypeManager;

/**
 * Implements an <code>EntityService</code> for accessing the attributes
 * of a <code>Branch</code> stored in an archive file.
 *
 */
public class BranchAttrFileIo extends EntityFileIo
{
    /**
     * The branch's identity is taken from its foundation entity, so no separate identity is
     * created.
     */
    public BranchAttrFileIo()
    {
    }

    /**
     * @return  the identity of the foundation entity.
     */
    public PvcsId genId()
    {
        return (m_entity.getId());
    }

    /**
     * @throws  PvcsNotSupportedException  the foundation entity
     *          does not need to create a new identity.
     */
    public PvcsId newId()
    {
        throw (new PvcsNotSupportedException());
    }
    
    /**
     * The modification time comes from the owning archive, so any change to the archive shows here
     * as a change to the branch's attributes.
     */
    public long lastModifiedAttributes()
    {
        // foundation entities are not modifiable 'per se'
        // but their defining attributes can be
        // related modification attribute should then be proxied
        // to its defined location, in this case the parent archive
        return(getVmArchive().getPvcsAttributeHelper().lastModifiedAttributes());
    }

    protected void setLastCachedAttributes(long lastCachedAttributes)
    {
        m_lastCachedAttributes = lastCachedAttributes;
    }

    /**
     * Overridden to take no lock, so setting branch attributes never waits on or raises
     * PvcsLockedByOtherException.
     */
    protected void obtainLock() throws PvcsLockedByOtherException
    {
        // no lock is taken for branch attributes
    }
    
    /**
     * The archive is resolved through the branch on every call and is not cached.
     */
    protected VmArchive getVmArchive()
    {
        return (VmTypeManager.getVmBranch(m_entity.getPvcsEntity()).getArchive());
    }
}
