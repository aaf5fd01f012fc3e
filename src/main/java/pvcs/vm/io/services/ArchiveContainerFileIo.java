package pvcs.vm.io.services;

import com.objectspace.jgl.Sequence;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.io.file.FileId;
import pvcs.util.FileSequenceNumber;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmBranch;
import pvcs.vm.VmRevision;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfo;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.services.VmServices;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.file.VmSvcArchiveFile;
import pvcs.vm.vms.file.PureJavaArchiveFile;

public class ArchiveContainerFileIo extends BranchContainerFileIo
{
    //==== methods ============================================

    /*
     * clear cached children so that the loading thread will
     * force a load from disk when another thread calls
     * loadChildren().
     */
    public void invalidateChildren()
    {
        // Invalidating the sequence number as well as dropping the cached list makes the next load
        // read the archive from disk.
        if (m_childrenSequenceNum != null)
        {
            // invalidate the current sequence number
            // if it exists
            m_childrenSequenceNum.invalidate();
        }

        m_children = null;
    }



    /**
     * Get the number of milliseconds the children were last modified
     * due to any cause whatsoever.
     */
    public long lastModifiedChildren()
    {
        FileSequenceNumber seqnum = getChildrenSequenceNumber();
        return seqnum.lastModified();
    }


    /**
     * only load children if they have NOT been loaded
     */
    public void loadChildren()
    {
        // This check runs outside the lock, so a thread that sees a load already running returns
        // without waiting, even though the children may still be unloaded.
        if (m_loadingChildren)
        {
            // skip loading children if already loading
            return;
        }

        synchronized (this)
        {
            try
            {
                loadArchiveChildren();

                // clear any previous Load exception
                m_entity.loadAttribute(VmTypeManager.ARCHIVE_IO_PROBLEM,
                                       null);
            }
            catch (ThreadDeath e)
            {
                // clear any previous Load exception
                m_entity.loadAttribute(VmTypeManager.ARCHIVE_IO_PROBLEM,
                                       null);
                throw e;
            }
            catch (Throwable e)
            {
                // Only archive I/O and corruption failures are recorded on the entity; every
                // failure, these included, reaches the caller wrapped in PvcsLoadException.
                if ((e instanceof VmArchiveIOException) ||
                    (e instanceof VmCorruptArchiveException))
                {
                    // keep track of the archive problem
                    // on the entity
                    m_entity.loadAttribute(VmTypeManager.ARCHIVE_IO_PROBLEM,
                                           e);
                }

                throw new PvcsLoadException(e);
            }
            finally
            {
                m_loadingChildren = false;
            }
        }
    }



    private static final transient int NONE = -101;



    protected void loadArchiveChildren()
        throws VmCorruptArchiveException, VmArchiveIOException
    {
        MemoryMonitor monitor = new MemoryMonitor();
        // On OutOfMemoryError the load is retried from scratch for as long as the MemoryMonitor
        // allows; a missing type is turned into an unchecked exception and never retried.
        while(true)
        {
            try
            {
                doArchiveLoadChildren();
                return;
            }
            catch(OutOfMemoryError e)
            {
                if(!monitor.retry())
                    throw e;
            }
            catch(PvcsTypeNotFoundException e2)
            {
                throw new PvcsRuntimeException(e2.getMessage());
            }
        }
    }

    protected void doArchiveLoadChildren()
        throws PvcsTypeNotFoundException,
               VmCorruptArchiveException,
               VmArchiveIOException
    {
        VmSvcArchive svcArchive = VmTypeManager.getVmServices(m_entity).getVmSvcArchive();

        // loading children of an Archive
        final String archiveName = getName();
        final int initialCapacity = 50;
        Vector children = new Vector(initialCapacity);

        ArchiveAttrFileIo aafio = (ArchiveAttrFileIo)getPvcsAttributeHelper();

        long prev = NONE, timeout = NONE;

        // "timeout" is the time the children were last modified
        timeout = lastModifiedChildren();

        long attributesModified = timeout;

        // cursor over the revisions of the archive in tree order
        Enumeration revEnum = null;

        RevInfoFlags flags = new RevInfoFlags();
        flags.setFlag(RevInfoFlags.RECURSE);

        // attributes and children may share the same sequence number;
        // in that case the children's modification time is reused
        if (aafio.getAttrSequenceNumber() ==
            getChildrenSequenceNumber())
        {
            // only one call necessary
            attributesModified = timeout;
        }
        else
        {
            attributesModified = aafio.lastModifiedAttributes();
        }

        // The archive file is read again only when the attributes changed after they were last
        // cached; otherwise revisions come from the archive service below.
        if (attributesModified > aafio.lastCachedAttributes())
        {
            revEnum = getRevDataIfAvailable(svcArchive, flags);
            aafio.loadArchiveAttributes(svcArchive);
        }
        if (revEnum == null)
        {
            revEnum = svcArchive.getRevisionInfo(archiveName, flags);
        }
        
        // last revision loaded on the trunk
        VmRevision fetchedLeaf = null;

        // set when a branch load consumed the remaining revisions
        boolean rerun = false;

        boolean needNewBranch = true;
        String branchPrefix = null;

        while (revEnum.hasMoreElements())
        {
            RevInfo rev = (RevInfo)revEnum.nextElement();

            int levels = rev.getRevisionTreeLevel();
            Sequence pairsHere = rev.getVersionLabelPair();
            // Level 1 is the trunk; anything deeper starts a branch off the previous trunk
            // revision, and loadBranch returns the next unconsumed revision, which is processed
            // here as a trunk revision.
            if (levels > 1)
            {
                // this is a branch
                rev = loadBranch(revEnum, rev, fetchedLeaf, pairsHere, attributesModified, timeout);

                // rerun stops the final removeCachedChildren, because the recursive load has
                // already set the children of the last trunk revision to its branches.
                if (rev == null)
                {
                    // no revisions left after the branch
                    rerun = true;
                    break;
                }
            }
            else if (fetchedLeaf != null)
            {
                // the previous revision has no branches
                removeCachedChildren(fetchedLeaf, timeout);
            }

            // pick off some basic information about this revision
            // and add it to our list of revisions
            String revNum = rev.getRevisionNumber();

            // branchPrefix is the revision number up to and including its last dot, so "1.5" gives
            // "1."; a revision outside that prefix starts a new one and receives the label pairs.
            if (!needNewBranch)
            {
                if (!revNum.startsWith(branchPrefix))
                {
                    // this revision is outside the current prefix
                    needNewBranch = true;
                }
            }

            // bind this revision to the archive entity
            PvcsEntity parentEntity = getPvcsEntityCore().getPvcsEntity();

            // load the new Revision; label pairs go only to the
            // first revision of a new prefix
            VmRevision revision = loadRevision(parentEntity,
                                         rev,
                                         needNewBranch ? pairsHere : null,
                                         attributesModified);

            // Only the first revision of each prefix gets pairsHere, so label pairs are attached
            // once per prefix rather than to every revision.
            if (needNewBranch)
            {
                // remember the prefix of this revision number
                branchPrefix = revNum.substring(0, revNum.lastIndexOf('.') + 1);
                needNewBranch = false;
            }

            children.addElement(revision);
            fetchedLeaf = revision;
        }

        // wrapup on this set of siblings before return
        if (fetchedLeaf != null)
        {
            // remove any lingering children of the last revision
            if (!rerun)
                removeCachedChildren(fetchedLeaf, timeout);
        }

        // trim the extra space needed in the container
        // to save memory
        children.trimToSize();

        setChildren(children, timeout);
    }    


    /**
     * Children of an archive are loaded from the archive itself,
     * so these modification operations do nothing.
     */
    public void addChild(PvcsEntity child)
        throws PvcsLockedByOtherException
    {
        // do nothing
    }


    public void addChildren(Enumeration children)
        throws PvcsLockedByOtherException
    {
        // do nothing
    }


    public void removeChild(PvcsEntity child)
        throws PvcsLockedByOtherException
    {
        // do nothing
    }

    public void removeChildren(Enumeration children)
        throws PvcsLockedByOtherException
    {
        // do nothing
    }


    /*
     * For Archives, the children sequence number is created lazily
     * from the archive file path.
     */
    public FileSequenceNumber getChildrenSequenceNumber()
    {
        // Created on first use from the archive file path; the entity id has to be a FileId or the
        // cast fails.
        if(m_childrenSequenceNum == null)
        {
            String strFile = ((FileId)m_entity.getId()).getFile().getPath();
            VmSvcArchive svcArchive = getVmServices().getVmSvcArchive();
            m_childrenSequenceNum = new ArchiveFileSequenceNumber(strFile, svcArchive);
        }
        return m_childrenSequenceNum;
    }
    

    /**
     * Load the branches that start at the given revision info, together
     * with their revisions, recursing into nested branches.
     * Returns the first revision info that does not belong to these
     * branches, or null if the revisions ran out.
     */
    RevInfo loadBranch(Enumeration revEnum,
                         RevInfo rev,
                         VmRevision parentRevision,
                         Sequence   affixedLabels,
                         long prev,
                         long timeout)
        throws VmCorruptArchiveException,
               VmArchiveIOException,
               PvcsTypeNotFoundException
    {
        int parentLevel = rev.getRevisionTreeLevel();

        // This vector keeps track of all the branches at this
        // level in ascending left-to-right order.
        Vector branches = new Vector();

        // Create the branch that hangs off the parent.
        PvcsEntity branch = newBranch(parentRevision, rev, prev);

        String branchID = branch.getName() + ".";
        branches.addElement(branch);

        // revisions on the current branch
        Vector revisions = new Vector(50);

        VmRevision vCur = loadRevision(branch,
                                    rev,
                                    null,
                                    prev);
        RevInfo leaf = rev;

        // add this revision under the branch
        revisions.addElement(vCur);

        VmRevision vPrev = vCur;

        // set when this level is finished
        boolean rerun = false;

        // set when the current branch is finished
        boolean branchDone = false;

        // get the next revision
        while (revEnum.hasMoreElements())
        {
            rev = (RevInfo)revEnum.nextElement();

            // get revision numbers and levels for comparison
            String currentRev = rev.getRevisionNumber();
            int currentLevel = rev.getRevisionTreeLevel();

            if (currentLevel > parentLevel)
            {
                // nested branch off the previous revision
                rev = loadBranch(revEnum, rev, vPrev, affixedLabels, prev, timeout);

                if (rev == null)
                {
                    // no revisions left
                    branchDone = true;
                    rerun = true;
                }
                else
                {
                    // renew our loop variables
                    currentLevel = rev.getRevisionTreeLevel();
                    currentRev = rev.getRevisionNumber();
                }
            }
            else
            {
                // the previous revision has no branches
                removeCachedChildren(vPrev, timeout);
            }

            if (currentLevel < parentLevel)
            {
                // back at a lower level: this level is finished
                branchDone = true;
                rerun = true;
            }
            else if (!currentRev.startsWith(branchID))
            {
                // a sibling branch starts here
                branchDone = true;
            }

            if (branchDone)
            {
                loadChildrenReverse(branch.getPvcsContainer(),
                                    revisions,
                                    timeout);

                // attach floating labels to the last revision of the branch
                loadFloatingLabels(leaf, affixedLabels);

                // rerun means the returned revision belongs to an outer level or revisions ran
                // out, so no new sibling branch may be opened here; the caller has to process that
                // revision.
                if (rerun)
                {
                    break;
                }

                // A sibling branch of the same parent revision starts with the revision that ended
                // the previous one; that revision is loaded onto the new branch by the code that
                // follows.
                branch = newBranch(parentRevision, rev, prev);
                branchID = branch.getName() + ".";
                branches.addElement(branch);
                revisions = new Vector(50);
                branchDone = false;
            }

            // load a sibling revision on the current branch
            VmRevision vNext = loadRevision(branch,
                                 rev,
                                 null,
                                 prev);
            leaf = rev;

            // add this revision under the branch
            revisions.addElement(vNext);
            vPrev = vNext;
        }

        // Reached only when the loop ended without finishing the branch, so the last branch still
        // needs its revisions stored, its floating labels and its leaf's children cleared;
        // returning null tells every caller that nothing is left.
        if (!revEnum.hasMoreElements() && !branchDone)
        {
            // revisions ran out while on a branch
            rev = null;
            removeCachedChildren(vPrev, timeout);

            loadChildrenReverse(branch.getPvcsContainer(),
                                revisions,
                                timeout);

            loadFloatingLabels(leaf, affixedLabels);
        }

        // hang the branches off the parent revision
        loadChildrenReverse(parentRevision.getPvcsContainer(),
                            branches,
                            timeout);

        return rev;
    }

    /**
     * remove children
     */
    protected void removeCachedChildren(VmRevision toDrop, long timeout)
    {
        // Replacing the children with an empty list marks this revision, as of timeout, as having
        // no branches.
        RevisionContainerFileIo arc = (RevisionContainerFileIo)toDrop.getPvcsContainer();
        arc.setChildren(new Vector(), timeout);
    }

    /**
     * Set the children of the container to the passed in
     * items in reverse order.
     */
    protected void loadChildrenReverse(PvcsContainer container,
                                       Vector thisBranch,
                                       long timeout)
    {
        // Input is in archive order; containers are given it reversed, so for three items a, b, c
        // the container gets c, b, a.
        Vector reverseOrder = new Vector(thisBranch.size());

        for (int i = thisBranch.size() - 1; i >= 0; --i)
        {
            Object obj = thisBranch.elementAt(i);
            reverseOrder.addElement(obj);
        }
        //now pass children into the container
        if (container instanceof BranchContainerFileIo)
        {
            //branch containers
            BranchContainerFileIo baio = (BranchContainerFileIo) container;
            baio.setChildren(reverseOrder, timeout);
        }
        else if (container instanceof RevisionContainerFileIo)
        {
            //revision containers
            RevisionContainerFileIo raio = (RevisionContainerFileIo) container;
            raio.setChildren(reverseOrder, timeout);
        }
        else
        {
            // Only branch and revision containers accept children from this loader.
            throw new PvcsNotSupportedException();
        }
    }

    /**
     * Find or create the cached branch entity for the
     * branch of the given revision.
     */
    VmBranch newBranch(VmRevision parent,
                                RevInfo rev,
                                long timeout)
        throws PvcsTypeNotFoundException
    {
        String parentRevisionNumber = rev.getRevisionNumber();
        String branchNumber = parentRevisionNumber.substring(0, parentRevisionNumber.lastIndexOf('.'));

        // this block of code caches and retrieves the
        // synchronized instance of the branch.
        RevId id = new RevId((FileId)m_entity.getId(),
                                   branchNumber
                                   );
        PvcsLocator loc = id.getLocator();
        PvcsEntityCore entityc = loc.findCachedActiveEntity(id);

        // An entity already cached for this id is reused, so the branch keeps a single instance;
        // only a new one has its parent, name and archive set.
        if (entityc == null)
        {
            // create a new entity with the proper
            // context
            entityc = m_entity.getTypeMgr().
                newEntity(VmTypeManager.BRANCH_TYPEID);

            // preload required attributes
            entityc.loadAttribute(PvcsTypeManager.PVCSID, id);
            entityc.loadAttribute(PvcsTypeManager.PARENTREF, parent);
            entityc.loadAttribute(PvcsTypeManager.NAMEID, branchNumber);
            entityc.loadAttribute(VmTypeManager.ARCHIVEREF,
                                  m_entity.getPvcsEntity());

            // register the entity as a valid initialized
            // cached object
            loc.registerEntity(entityc);
        }

        // mark the attributes as cached as of timeout
        BranchAttrFileIo aafio = (BranchAttrFileIo)entityc.getPvcsAttributeHelper();
        // The cached-as-of time is updated for new and reused branches alike.
        aafio.setLastCachedAttributes(timeout);

        BranchContainerFileIo container = (BranchContainerFileIo)entityc.getPvcsContainer();

        return VmTypeManager.getVmBranch(entityc.getPvcsEntity());
    }


    /**
     * attach floating labels to an already loaded revision.
     */
    private void loadFloatingLabels(RevInfo rev,
                                    Sequence    floaters)
    {
        // get the archive name for the File
        String archiveName = getName();

        // get the revision detail
        RevDetail revDetail = rev.getRevisionDetail();
        String revNumber = rev.getRevisionNumber();


        // this block of code retrieves the cached
        // instance of the Revision
        RevId id = new RevId((FileId)m_entity.getId(),
                                   revNumber
                              );
        PvcsLocator loc = id.getLocator();
        // Expects the revision to have been loaded already by loadRevision; otherwise entityc is
        // null and this call fails.
        PvcsEntityCore entityc = loc.findCachedActiveEntity(id);

        RevisionAttrFileIo aafio = (RevisionAttrFileIo)entityc.getPvcsAttributeHelper();

        // attach floating labels to tuple
        aafio.loadFloatingLabels(floaters);
    }

    /**
     * stripped-down revision creator to avoid some
     * irrelevant overhead associated with using the newEntity
     * method.
     */
    VmRevision loadRevision(PvcsEntity parent,
                                 RevInfo rev,
                                 Sequence    floaters,
                                 long timeout)
        throws VmCorruptArchiveException,
               VmArchiveIOException,
               PvcsTypeNotFoundException
    {
        // get the archive name for the File
        String archiveName = getName();

        // get the revision detail
        RevDetail revDetail = rev.getRevisionDetail();
        String revNumber = rev.getRevisionNumber();


        // this block of code caches and retrieves the
        // synchronized instance of the Revision
        RevId id = new RevId((FileId)m_entity.getId(),
                                   revNumber
                              );
        PvcsLocator loc = id.getLocator();
        PvcsEntityCore entityc = loc.findCachedActiveEntity(id);

        // A revision already cached is reused and keeps its original parent; only its revision
        // info, detail, labels and cached time are refreshed.
        if (entityc == null)
        {
            // create a new entity with the proper
            // context
            entityc = m_entity.getTypeMgr().
                newEntity(VmTypeManager.REVISION_TYPEID);

            // preload required attributes
            entityc.loadAttribute(PvcsTypeManager.PVCSID, id);
            entityc.loadAttribute(PvcsTypeManager.PARENTREF, parent);
            entityc.loadAttribute(PvcsTypeManager.NAMEID, revNumber);

            // always register the entity as a valid initialized
            // cached object
            loc.registerEntity(entityc);
        }

        RevisionAttrFileIo aafio = (RevisionAttrFileIo)entityc.getPvcsAttributeHelper();

        aafio.setRevInfo(rev);
        aafio.setRevDetail(revDetail);

        // attach floating labels to tuple
        if (floaters != null)
            aafio.loadFloatingLabels(floaters);

        // mark the attributes as cached as of timeout
        aafio.setLastCachedAttributes(timeout);

        RevisionContainerFileIo raio = (RevisionContainerFileIo)entityc.getPvcsContainer();

        return VmTypeManager.getVmRevision(entityc.getPvcsEntity());
    }

    /**
     * helper method to load revision data if available
     * @exception VmCorruptArchiveException
     * @exception VmArchiveIOException
     */

    private Enumeration getRevDataIfAvailable(VmSvcArchive svcArchive,
                                              RevInfoFlags flags)
        throws VmCorruptArchiveException, VmArchiveIOException
    {
        String archiveName = getName();

        // Only file-based archive services can give data straight from the archive file; any other
        // service makes the caller ask the service for it.
        if (!(svcArchive instanceof VmSvcArchiveFile))
        {
            // only file archive services can supply the data
            return null;
        }

        VmSvcArchiveFile svcFile = (VmSvcArchiveFile)svcArchive;
        PureJavaArchiveFile file = null;
        try
        {
            file = svcFile.getArchiveDataIfAvailable(archiveName, null, null);
        }
        catch (Exception e)
        {
            // data not available; the caller falls back to the service
        }
        if (file == null)
            return null;

        // else, archive data was there, so use it
        Enumeration tmp;

        // register the label/revision pairs of this archive
        tmp = file.getVersionRevisionPairs();

        // The label/revision pairs are registered for this archive name before the revision
        // enumeration is returned.
        VersionedItem.getLabelRevPairs().add(archiveName, tmp);

        return file.getRevisionInfo(flags);
    }

    protected PvcsEntityCore getPvcsEntityCore()
    {
        return m_entity;
    }

    protected VmServices getVmServices()
    {
        return VmTypeManager.getVmServices(m_entity);
    }
}
