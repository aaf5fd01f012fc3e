package pvcs.suite.io;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsInternalException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.i18n.I18n;
import pvcs.suite.BaseContainer;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsAttribute;
import pvcs.suite.PvcsAttributeHelper;
import pvcs.suite.PvcsBadCharInNameRuntimeException;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsIndexedEntities;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNoNestedTransException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsSkipEntityException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.util.CachedThread;
import pvcs.util.Debug;
import pvcs.util.MixedFilePath;

/**
 * ContainerIo holds the implementation for an Pvcs Entity Container.
 * A Pvcs Container is able to hold other Pvcs Entity objects. ContainerIo
 * extends the BaseContainer class.
 */

public abstract class ContainerIo
extends BaseContainer
implements PvcsTransactionSupport
{
    // Optional cache of recently used containers
    protected static ContainerIo[] c_cachedContainerIo;
    /**
     * Index of the most recently registered slot in c_cachedContainerIo; -1 means nothing has been
     * registered yet, so the first registration lands in slot 0.
     */
    protected static int c_lastCached = -1;
    /**
     * Set by the first constructor call so the cache array is sized at most once for all
     * instances.
     */
    protected static boolean c_initialized = false;

    /**
     * Cached child list; null means not loaded or invalidated, and getChildrenCollection reloads
     * it on the next read.
     */
    protected PvcsEntityArray   m_children = null;
    /**
     * Time of the last lastModifiedChildren probe in this run; -1 (set by refreshChildren) forces
     * a probe on the next unforced check.
     */
    protected long              m_lastCheckedChildren = 0;
    /**
     * lastModifiedChildren value recorded at the last probe, reused until the refresh interval
     * elapses.
     */
    protected long              m_lastModifiedCache = -1;
    /**
     * True while loadChildren runs, so invalidateChildren keeps the list a load is filling and a
     * nested load can return early.
     */
    protected transient boolean m_loadingChildren = false;

    /**
     * Pending child operations keyed by child entity, each holding its OR-ed op bits and optional
     * data; null when nothing is pending.
     */
    protected Hashtable m_changedChildren = null;
    /**
     * Working sorted child list with pending adds, removes, moves and renames applied; null until
     * the first change after a lock.
     */
    protected Vector    m_mergedChildren  = null;
    /**
     * Array built from m_mergedChildren by getChangedChildren; showChildChanges installs it as
     * m_children.
     */
    protected PvcsEntityArray m_mergedChildrenArray;

    /**
     * External constructor, sets up the shared container cache on first use.
     */

    public ContainerIo()
    {
        // The cache size is always 0 here, so c_cachedContainerIo stays null and
        // getChildrenCollection never calls cacheFix.
        if (!c_initialized) {
            int numToCache = 0;
            if (numToCache > 0) {
                c_cachedContainerIo = new ContainerIo[numToCache];
            }
            c_initialized = true;
        }
    }

    /**
     * Returns a child of this container if one exists.
     * returns null if there is no child with the given name.
     * @param name The name of the child to search for.
     * @return The child if one exists with the given name.
     */

    public PvcsEntity getChildByName(String name)
    {
        // Searches with a null type id, so the name alone decides the match.
        return binaryChildSearch(getChildren(), name, null);
    }

    /**
     * Lock this container for editing.
     * @param ops The type of editing we want to do.
     */

    public void lock(int ops)
    throws PvcsLockedByOtherException
    {
        // Read the save ops before locking so the check below sees only ops that were not already
        // held.
        PvcsTransactionHelper helper = getPvcsTransactionHelper();

        // Get the current save operations on this entity prior to
        // locking. This routine automatically synchronizes.
        int entitySaveOps = helper.getSaveOps();

        // Do our locking
        helper.lock(getTransaction(), this, ops);

        // If any of the requested operations are new and change the child list,
        // make sure the children are loaded and in sync first.
        if (((entitySaveOps & ops) != ops) &&
                ((ops & 0x438) != 0))
        {
            // Reload only when a newly requested op touches the child list (mask 0x438 covers ops
            // 8, 16, 32 and 1024), so pending merges start from a current list.
            checkLoadChildren();
        }
    }

    /**
     * Unlocks this container only
     */

    public void unlock()
    {
        // Drop pending child changes and merged lists; leaving them would mix stale edits into the
        // next lock.
        m_changedChildren = null;
        m_mergedChildren = null;
        m_mergedChildrenArray = null;

        getPvcsTransactionHelper().unlock(this);
    }

    /**
     * Save all pending changes to this container.
     */

    public final void saveChanges()
    throws PvcsIoException, IOException
    {
        // Runs before doSaveChanges, and saveChanges is final, so subclasses that override
        // doSaveChanges cannot skip the pre-commit actions.
        preCommitChanges();         // Run type specific pre commit actions
        doSaveChanges();            // Call save changes, so overriding this does not prevent preCommitChanges
    }

    /**
     * Actual saveChanges which gets called after preCommitChanges()
     */

    protected void doSaveChanges()
    throws PvcsIoException, IOException
    {
        getPvcsTransactionHelper().saveChanges(this);
    }

    /**
     * Create a temporary semaphore in this Entity's associated
     * Pvcs data store.
     *
     * @exception PvcsLockedByOtherException
     * @return The new semaphore.
     */

    public PvcsSemaphore createSemaphore()
    throws PvcsLockedByOtherException
    {
        // Assumes the attribute helper is an EntityIo; any other helper causes a
        // ClassCastException.
        return ((EntityIo)m_entity.getPvcsAttributeHelper()).createSemaphore();
    }

    /**
     * Returns last time cached in synch for children.
     */

    public long lastCachedChildren()
    {
        PvcsEntityArray children = m_children;
        // Copy the field to a local first so a concurrent invalidateChildren cannot null it
        // between the test and the call.
        return children != null ? children.lastCached() : -1;
    }

    /**
     * Returns the last modified time for contained objects.
     * Unforced version will not check again until the refresh interval has elapsed.
     */

    public long lastModifiedChildrenUnforced()
    {
        long lastModified = -1;
        long lCached = lastCachedChildren();

        // Children never cached: there is nothing to compare against, so always probe.
        if (lCached < 0) {
            // We've never cached the children before, so we can't say

            return lastModifiedChildren();
        } else if (m_lastCheckedChildren < 0) {
            // This is the first time we've checked in this run

            lastModified = lastModifiedChildren();

            // First check in this run: record the probe and its time, and drop the cache if the
            // store changed after it was cached.
            m_lastModifiedCache = lastModified;
            m_lastCheckedChildren = System.currentTimeMillis();

            if (lastModified > lCached) {
                invalidateChildren();
            }

            return lastModified;
        } else {
            // Cached value already exists, so use it

            long refreshInterval = getId().getLocator().getRoot().getRefreshInterval();
            // Start from the cache time; a negative refresh interval means probe only when that
            // value is unusable below.
            lastModified = lCached;

            // An interval of 0 disables throttling and probes every time.
            if (refreshInterval == 0) {
                lastModified = lastModifiedChildren();
            } else if (refreshInterval > 0) {
                // Probe again only after the interval; e.g. interval 5000 with the last check 3000
                // ms ago reuses the cached values.
                if ((System.currentTimeMillis() - m_lastCheckedChildren) > refreshInterval) {
                    lastModified = lastModifiedChildren();

                    m_lastModifiedCache = lastModified;
                    m_lastCheckedChildren = System.currentTimeMillis();
                } else if (m_lastModifiedCache > lastModified) {//we most recently checked "good", even though cached time
                    lastModified = m_lastModifiedCache;         //is more recent
                }
            }
        }

        // Fall back to a real probe if no usable time was found.
        if (lastModified < 0 ) {
            lastModified = lastModifiedChildren();
        }

        return lastModified;
    }

    public void refreshChildren(boolean deep)
    {
        // Makes the next lastModifiedChildrenUnforced call treat this as its first check and probe
        // again.
        m_lastCheckedChildren = -1;//-1 means "we've never checked it in this run"
        if (!deep) {
            return;
        }

        PvcsEntityArray children = m_children;
        if(children == null) {
            return;
        }

        // A deep refresh also resets each cached child; children not yet loaded are skipped.
        Enumeration enumer = children.elements();
        while (enumer.hasMoreElements()) {
            ((PvcsEntity)enumer.nextElement()).refresh();
        }
    }

    /**
     * Returns true if the children have not been modified since they were last cached.
     */

    public boolean inSyncChildren()
    {
        return inSyncChildren(true);
    }

    /**
     * Returns true if the children have not been modified since they were last cached.
     * Unforced version will not check until the refresh interval has elapsed.
     */

    public boolean inSyncChildrenUnforced()
    {
        return inSyncChildren(false);
    }

    protected boolean inSyncChildren(boolean forced)
    {
        long lCached = lastCachedChildren();

        if (lCached == -1) {
            // Never cached means always out of sync, which forces a load.
            return false;
        } else {
            // Pending child changes keep the cached children in sync
            int saveOps = 1083;
            // 1083 is 0x43B, the child-list op bits plus ops 1, 2 and 16 from the same bit set.
            int actualOps = getSaveOps();
            long lModified;

            if (forced) {
                lModified = lastModifiedChildren();
            } else {
                lModified = lastModifiedChildrenUnforced();
            }

            // Any pending child-list op keeps the cached list authoritative even if the store is
            // newer, so local edits are not thrown away.
            return ((actualOps & saveOps) != 0) || (lCached >= lModified);
        }
    }

    /**
     * Returns true if this container has children.
     * @return True if we have children, false if not.
     */

    public boolean hasChildren()
    {
        // Goes through getChildren, so it may trigger a load.
        return getChildren().size() > 0;
    }

    /**
     * Returns all the children of this container.
     * @return Array of all the children of this container.
     */

    public PvcsEntityArray getChildren()
    {
        // Access is checked before any load is attempted.
        checkAccess();

        if (!inSyncChildrenUnforced()) {
            // Reloads only when out of sync; otherwise the cached or merged list is returned as
            // is.
            loadChildren();
        }

        return getChildrenCollection();
    }

    /**
     * Returns number of children.
     * @return The number of contained items.
     */

    public int size()
    {
        // Skips the sync check, so the count may be stale; it still loads if nothing is cached.
        return getChildrenCollection().size();
    }

    /**
     * Create a new child object and child hierarchy if needed.
     * @param typeId  The type of object to create
     * @param name    The name of object to create
     * @param attrs   Attributes to be set on the new object
     */
    public PvcsEntity createChild(PvcsTypeId typeId, String name, Hashtable attrs)
    throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException,
    PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        checkAccess();
        // Wraps the map so it is applied to the child when it is created.
        return createChild(typeId, name, new InitAttrsFromHashtable(attrs));
    }

    /**
     * Create a new child object and child hierarchy if needed.
     * @param source   The object to copy from
     */
    public PvcsEntity createChildFrom(final PvcsEntity source, final CopyCmdOptions options)
    throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException,
    PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        // The copy permission on the source is checked against this container before anything is
        // created.
        source.checkCopyAccess(this);

        // Must be final for inner class access
        final Object[] args = new Object[] { source, options };
        // Runs against the new child during createEntity: copies the source's copyable attributes,
        // then lets the type adjust with the source and options.
        final InitAttributes attrs = new InitAttributes() {
            public void load(PvcsEntity child) throws PvcsEntityCreationException
            {
                copyAttributes(source.getCore(), child.getCore());
                child.getType().preCreateChildFrom(child, args);
            }
        };

        PvcsTypeId typeId = source.getType().getTypeId();
        String newName = source.getName();

        if (options.getNewName() != null) {
            newName = options.getNewName();
        }

        // Loops at most twice in practice: a bad-character name is replaced by the converted
        // source name and retried.
        while (true) {
            PvcsEntity child;

            try {
                child = createChild(typeId, newName, attrs);
            } catch (PvcsBadCharInNameRuntimeException e) {
                // Retry with the source name converted to a legal directory name
                newName = MixedFilePath.toDirectoryName(source.getName());
                continue;
            } catch (PvcsSkipEntityException e) {
                // The child type asked to skip this entity, so nothing is created and null is
                // returned.
                return null;
            }

            // Op CREATE_CHILD_FROM marks a copy; preCommitChanges reads the args stored with it to
            // fire the copy event.
            lock(PvcsTransactionHelper.CREATE_CHILD_FROM);
            queueChildChange(child, PvcsTransactionHelper.CREATE_CHILD_FROM, args);
            return child;
        }
    }

    /**
     * Copies only the attribute ids the target type lists as copyable and the source has; a
     * missing source attribute is left unset.
     */
    protected static void copyAttributes(PvcsEntityCore source, PvcsEntityCore target)
    {
        // Copy attributes
        for (Enumeration e = target.getType().getCopyAttrIds(); e.hasMoreElements(); ) {
            PvcsTypeId attrId = (PvcsTypeId) e.nextElement();

            PvcsAttribute attr = source.fetchAttribute(attrId);
            if (attr != null) {
                target.loadAttribute(attrId, attr.getValue());
            }
        }
    }

    /**
     * Create a new child object and child hierarchy if needed.
     * @param typeId  The type of object to create
     * @param name    The name of object to create
     * @param attrs   Attributes to be set on the new object
     */

    protected PvcsEntity createChild(PvcsTypeId typeId, String name, InitAttributes attrs)
    throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException,
    PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        // Looked up through the type manager; an unknown id fails before any lock is taken.
        PvcsType childType = m_entity.getTypeMgr().getType(typeId);

        if (childType == null) {
            throw new PvcsTypeNotFoundException(typeId);
        }

        // Lock the parent entity
        lock(PvcsTransactionHelper.CHILD_ADDED);

        // Verify that the type fits and the name is unique.
        verify(childType, name);

        // Create the entity within, without saving it.
        PvcsEntity child = createEntity(childType, name, attrs);

        // Add this to a cached array
        addChild(child);

        // The child is queued as an add but not yet saved; it persists only through saveChanges.
        return child;
    }

    /**
     * Verify that this is a valid child Type, along with the uniqueness of the name.
     */

    public void verify(PvcsType childType, String name)
    throws PvcsBadChildTypeException, PvcsNonUniqueNameException
    {
        // The type is checked before the name, so a bad child type is reported even when the name
        // also clashes.
        checkAccess();

        // Throws PvcsBadChildTypeException when this container's type does not allow the child
        // type.
        m_entity.getType().checkChildType(childType);
        // Throws for an illegal name; a name that is both illegal and a duplicate reports the
        // illegal name.
        checkName(name, childType);
    }

    /**
     * Verify that the name is legal for the given child type.
     */

    public void checkName(String name, PvcsType childType)
    throws PvcsNonUniqueNameException
    {
        // If converted name is different, throw convert problem
        String convertedName = null;

        // The name must already be in converted form; any change means it holds illegal
        // characters. This is an unchecked exception that createChildFrom catches to retry.
        if (childType.mapsToDirectoryName()) {
            convertedName = MixedFilePath.toDirectoryName(name);

            if (!name.equals(convertedName)) {
                throw new PvcsBadCharInNameRuntimeException(name, childType);
            }
        } else if (childType.mapsToFileName()) {
            convertedName = MixedFilePath.toFileName(name);

            if (!name.equals(convertedName)) {
                throw new PvcsBadCharInNameRuntimeException(name, childType);
            }
        }

        // Verify that name is unique
        final PvcsTypeId childTypeId = childType.getTypeId();

        final PvcsIndexedEntities entities;

        // With pending changes, uniqueness is checked against the merged list so names added in
        // this transaction count too.
        if (m_mergedChildren != null) {
            entities = new PvcsIndexedEntities() {
                public PvcsEntity entityAt(int index)
                {
                    return (PvcsEntity) m_mergedChildren.elementAt(index);
                }

                public int size()
                {
                    return m_mergedChildren.size();
                }
            };
        } else {
            entities = getChildrenCollection();
        }

        // Matching is by name and child type, so the same name under a different type is allowed.
        if (binaryChildSearch(entities, name, childTypeId) != null) {
            throw new PvcsNonUniqueNameException(name, childTypeId, this);
        }
    }

    /**
     * Add a Pvcs Entity to this Container.
     * @param child A Pvcs Entity.
     */

    public void addChild(PvcsEntity child)
    throws PvcsLockedByOtherException
    {
        // A null child is ignored without locking.
        if (child == null) {
            return;
        }

        // Lock before queueing so the merge starts from a loaded, in-sync list.
        lock(PvcsTransactionHelper.CHILD_ADDED);

        queueChildChange(child, PvcsTransactionHelper.CHILD_ADDED);

        // The type is notified that the child is being added; addedToContainer follows on
        // showChildChanges.
        child.getType().addingToContainer(child);
    }


    /**
     * Add a Pvcs Entity Enumeration to the cache.
     * @param children
     */
    public void addChildren(Enumeration children)
    throws PvcsLockedByOtherException
    {
        // If there were no children, we won't want to lock ourselves
        // for editing, or add anything.

        if ((children == null) || !children.hasMoreElements()) {
            // Nothing to add means no lock is taken and no change is queued.
            return;
        }

        // One lock covers the whole batch.
        lock(PvcsTransactionHelper.CHILD_ADDED);

        while (children.hasMoreElements()) {
            PvcsEntity child = (PvcsEntity) children.nextElement();

            queueChildChange(child, PvcsTransactionHelper.CHILD_ADDED);

            child.getType().addingToContainer(child);
        }
    }

    /**
     * Remove the given item from our cache.
     * @param child The child object to remove.
     */

    public void removeChild(PvcsEntity child)
    throws PvcsLockedByOtherException
    {
        // A null child is ignored without locking.
        if (child == null) {
            return;
        }

        Vector things = new Vector();
        things.addElement(child);

        Vector entitiesToLock = new Vector();
        Vector containersToLock = new Vector();

        // Locks the child and, for types that lock children, its whole subtree before the remove
        // is queued.
        lockHierarchyForRemove(this, things.elements(), entitiesToLock, containersToLock);

        // The two lock lists are stored with the remove; showChildChanges marks every entity in
        // them deleted.
        Vector data = new Vector();
        data.addElement(entitiesToLock);
        data.addElement(containersToLock);

        // The entity is dropped from the merged list at once.
        queueChildChange(child, PvcsTransactionHelper.CHILD_REMOVED, data);

        child.getType().removingFromContainer(child);
    }

    /**
     * Remove the given items from our cache.
     * @param objects An enumeration of objects to remove from the cache.
     */

    public void removeChildren(Enumeration objects)
    throws PvcsLockedByOtherException
    {
        // An empty or null enumeration returns without locking.
        if (objects == null || !objects.hasMoreElements()) {
            return;
        }

        Vector things = new Vector();

        // The enumeration is copied first because it is read twice: once for locking and once for
        // queueing.
        while (objects.hasMoreElements()) {
            things.addElement(objects.nextElement());
        }

        Vector entitiesToLock = new Vector();
        Vector containersToLock = new Vector();

        // All items are locked in one nested transaction, so a conflict on any item fails the
        // whole batch.
        lockHierarchyForRemove(this, things.elements(), entitiesToLock, containersToLock);

        Vector data = new Vector();
        data.addElement(entitiesToLock);
        data.addElement(containersToLock);

        for (int i = 0; i < things.size(); i++) {
            PvcsEntity item = (PvcsEntity) things.elementAt(i);

            // Only the first item carries the lock lists; the rest get null. A second data value
            // for the same entity would throw PvcsNotSupportedException.
            queueChildChange(item, PvcsTransactionHelper.CHILD_REMOVED, data);
            data = null;

            item.getType().removingFromContainer(item);
        }
    }

    /**
     * Move a child into another container.
     * @param oldEntity The child to move.
     * @param newContainer The container to move the child into.
     */

    public void moveChild(PvcsEntity oldEntity, PvcsContainer newContainer)
    throws PvcsTypeNotFoundException, PvcsLockedByOtherException,
    PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsIdCreationException,
    PvcsEntityCreationException
    {
        // Access is checked before either container is locked.
        oldEntity.checkMoveAccess(newContainer);

        ((ContainerIo)newContainer.getPvcsContainer()).adoptChild(oldEntity);

        // The target adopts the child first, so a type or name conflict there fails before this
        // container queues the move.
        lock(PvcsTransactionHelper.MOVE_CHILD);

        // Op 1024 removes the entity from this container's merged list.
        queueChildChange(oldEntity, PvcsTransactionHelper.MOVE_CHILD);

        ((EntityIo)oldEntity.getPvcsAttributeHelper()).moveTo(newContainer);
    }

    /**
     * Move a child into this cache.
     * @param oldContainer The child to move.
     */

    protected void adoptChild(PvcsEntity oldContainer)
    throws PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsNonUniqueNameException
    {
        // Lock this container for adopting
        lock(PvcsTransactionHelper.ADOPT_CHILD);

        // Verify that the type fits and the name is unique.
        verify(oldContainer.getType(), oldContainer.getName());

        // Add this to a cached array
        addChild(oldContainer);

        // Queue the change operation
        queueChildChange(oldContainer, PvcsTransactionHelper.ADOPT_CHILD);
    }

    //-------------------------------------------------------------------
    // Events
    //-------------------------------------------------------------------

    /**
     * This runs any type specific pre commit actions that may be needed.
     * @exception PvcsIoException
     */

    protected void preCommitChanges()
    throws PvcsIoException, IOException
    {
        // If there's no ModifiedPvcsEntitys, then no operations
        if (m_changedChildren == null) {
            // No pending child changes means there is nothing to commit early.
            return;
        }

        int savingOps = getSaveOps();

        // Only moves (0x200) and copies (0x1000) need work before the save.
        if ((savingOps & 0x1200) != 0) {
            Enumeration children = m_changedChildren.keys();
            // keys() and elements() of the same unmodified Hashtable return entries in the same
            // order, so they pair up step by step.
            Enumeration ops = m_changedChildren.elements();
            int total = m_changedChildren.size();
            // 1-based counter for copy progress events; it counts every changed child, not only
            // copies.
            int current = 1;

            while (children.hasMoreElements()) {
                PvcsEntity child = (PvcsEntity) children.nextElement();
                ChangedChildType childType = (ChangedChildType)ops.nextElement();
                int childOps = childType.getOp();

                if ((childOps & PvcsTransactionHelper.ADOPT_CHILD) != 0) {
                    PvcsContainer newParent = child.getParent();
                    PvcsEntityCore core = child.getCore();

                    // The child gets this container as its parent reference and id before the move
                    // is committed.
                    core.loadAttribute(PvcsTypeManager.PARENTREF, this);
                    core.loadAttribute(PvcsTypeManager.PARENTPVCSID, m_entity.getId());

                    ((EntityIo)child.getPvcsAttributeHelper()).committingMove(newParent);
                }

                if ((childOps & PvcsTransactionHelper.CREATE_CHILD_FROM) != 0) {
                    // Data stored by createChildFrom: [source, options].
                    Object[] args = (Object[]) childType.getData();

                    child.getType().creatingChildFrom(child, args);
                    fireCopyEvent(args[0], child, current, total);
                }

                current++;
            }
        }
    }

    /**
     * Fires a copy event.
     */

    protected void fireCopyEvent(Object source, Object target, int current, int total)
    {
        final PvcsCmdResultEvent event = new PvcsCmdResultEvent(
                target, source, current, total);

        // Listener failures are ignored so the save goes on.
        try {
            PvcsCmdSet.fireCmdResultEvent(event);
        } catch (PvcsListenerException e) {
            // Do nothing.
        }
    }

    //-------------------------------------------------------------------
    // Protected Helper routines
    //-------------------------------------------------------------------

    /**
     * Provide an external way to load the children.
     */

    public void loadChildren()
    {
        // Verify that we are on the right thread
        CachedThread.checkThread();

        // Read before synchronizing so a recursive or overlapping load is detected.
        boolean wasLoading = m_loadingChildren;

        synchronized(this) {
            // Another load was in progress and has filled the cache, so skip reloading.
            if (wasLoading && (lastCachedChildren() != -1L)) {
                // An earlier load already filled the cache while this call waited.
                return;
            }

            try
            {
                m_loadingChildren = true;
                loadChildrenHelper();
            }
            finally
            {
                // Always cleared, even on failure, so invalidateChildren is not blocked for good.
                m_loadingChildren = false;
            }
        }
    }

    /**
     * Retries on OutOfMemoryError for as long as MemoryMonitor allows; other failures are wrapped
     * as PvcsLoadException.
     */
    protected void loadChildrenHelper()
    {
        MemoryMonitor memoryMonitor = new MemoryMonitor();

        while (true) {
            try {
                long startTime = 0;

                if (Debug.getMode() == Debug.VERBOSE) {
                    startTime = System.currentTimeMillis();
                    Debug.println("Loading Children");
                }

                // In this class getChildList returns null, so a subclass must override it or the
                // size call below fails and is wrapped as PvcsLoadException.
                PvcsEntityArray newChildren = getChildList();

                // Verify that we are on the right thread
                CachedThread.checkThread();

                if (Debug.getMode() == Debug.VERBOSE) {
                    long endTime = System.currentTimeMillis();

                    Debug.println("Children Loaded in millis: " + (endTime - startTime));
                }

                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("---------- Old Child list is ----------");
                }

                // Now we need to do a merge to remove any old child entities.
                Hashtable oldChildren = new Hashtable();
                Enumeration oldEnum = null;

                // Index the old children by id
                PvcsEntityArray children = m_children;
                if (children != null) {
                    oldEnum = children.elements();

                    while (oldEnum.hasMoreElements()) {
                        PvcsEntity current = (PvcsEntity)oldEnum.nextElement();
                        oldChildren.put(current.getId(), current);

                        if (Debug.getMode() == Debug.VERBOSE) {
                            Debug.println("\t" + current.getType().getName() + " ==> " +
                                    current.getName());
                        }
                    }
                }

                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("---------- New Child list is ----------");
                }

                // Go through our new child list and remove from the Old list all the known entities.
                int numChildren = newChildren.size();

                for (int i = 0; i < numChildren; i++) {
                    PvcsEntity newChild = newChildren.elementAt(i);
                    PvcsEntity oldChild = (PvcsEntity) oldChildren.get(newChild.getId());

                    if (Debug.getMode() == Debug.VERBOSE) {
                        if (oldChild == null) {
                            Debug.println("\tNew Child: " + newChild.getType().getName() + " ==> " +
                                    newChild.getName());
                        } else if (oldChild == newChild) {
                            Debug.println("\tOLD Child: " + newChild.getType().getName() + " ==> " +
                                    newChild.getName());
                        } else if (oldChild.equals(newChild)) {
                            Debug.println("******* ERROR CASE ******** EQUIVILENT Child not Mapped!");
                            Debug.println("Memory Leak of entity: " + newChild.getType().getName() + " ==> " +
                                    newChild.getName());
                        } else {
                            Debug.println("****** Internal Error, imposible case: ID mismatch? ********");
                            Debug.println("\tChild: " + newChild.getType().getName() + " ==> " +
                                    newChild.getName());
                        }
                    }

                    // Whatever is left in oldChildren after this loop is no longer in the store.
                    if (oldChild != null) {
                        oldChildren.remove(oldChild.getId());
                    }
                }

                // What remains now are old entities which better be deleted.
                if (oldEnum != null) {
                    Enumeration deadEnum = oldChildren.elements();

                    while (deadEnum.hasMoreElements()) {
                        PvcsEntity deadChild = (PvcsEntity)deadEnum.nextElement();

                        // Unregister this child.

                        deadChild.getId().getLocator().unregisterEntity(deadChild.getCore());

                        if (Debug.getMode() == Debug.VERBOSE) {
                            Debug.println("\tRemoving old child entity: " + deadChild.getType().getName() +
                                    " ==> " + deadChild.getName());
                        }
                    }
                }

                // Store the children.
                m_children = newChildren;

                return;
            } catch (OutOfMemoryError e) {
                // MemoryMonitor.retry decides whether to try again after memory runs out; when it
                // gives up, the error becomes a load failure.
                if (!memoryMonitor.retry()) {
                    throw new PvcsLoadException(e);
                }
            } catch (PvcsLoadException e) {
                throw e;
            } catch (ThreadDeath e) {
                // ThreadDeath is rethrown unwrapped so thread stop still works.
                throw e;
            } catch (Throwable e) {
                throw new PvcsLoadException(e);
            }
        }
    }

    /**
     * Invalidates our cache, marking it so that we'll reload if somebody calls the GetChildren.
     */

    public void invalidateChildren()
    {
        int savingOps = getSaveOps();

        // Only make sure m_children is null if no one is loading children and no child changes are pending.
        if (!m_loadingChildren && ((savingOps & 0x438) == 0)) {
            // Keep the list if a load is running or if child-list changes (ops 8, 16, 32, 1024)
            // are pending, since they depend on it.
            m_children = null;
        }
    }

    /**
     * Show attribute changes which occured on all children while locked.
     */

    protected void showChildAttributes()
    {
        Enumeration children = getChildrenCollection().elements();
        while (children.hasMoreElements()) {
            ((EntityIo)((PvcsEntity)children.nextElement()).getPvcsAttributeHelper()).showAttributeChanges();
        }
    }

    //-------------------------------------------------------------------
    // Protected Utility Routines
    //-------------------------------------------------------------------

    /**
     * Returns the transaction helper of this entity's Io helper.
     */

    protected PvcsTransactionHelper getPvcsTransactionHelper()
    {
        PvcsAttributeHelper helper = m_entity.getPvcsAttributeHelper();

        // Only EntityIo helpers support transactions; any other helper is reported as not
        // supported.
        if (helper instanceof EntityIo) {
            return ((EntityIo)helper).getPvcsTransactionHelper();
        }

        throw new PvcsNotSupportedException();
    }

    /**
     * Returns the Save operations needed on this guy.
     */

    protected int getSaveOps()
    {
        PvcsAttributeHelper helper = m_entity.getPvcsAttributeHelper();

        if (helper instanceof EntityIo) {
            return ((EntityIo)helper).getSaveOps();
        }

        throw new PvcsNotSupportedException();
    }

    /**
     * Get the cached array of children.  This routine does not care if the array is in synch, and should
     * only be used for debugging, or for internal algorithms that can handle non-synchronized children.
     */

    public PvcsEntityArray getCachedChildren()
    {
        return m_children;
    }

    /**
     * Get the array of children, loading it if there is no cached array. Callers
     * of this routine must insure that the children are up to synch
     * with the lower level implementation of this entity.
     */

    public PvcsEntityArray getChildrenCollection()
    {
        // Keep this container registered in the container cache, if the cache is enabled.
        if (c_cachedContainerIo != null) {
            // Never reached while the cache size is 0.
            cacheFix();
        }

        // If there is an existing children array and it hasn't been dumped, return it.
        PvcsEntityArray cached = m_children;
        if (cached != null) {
            return cached;
        }

        // The block/unBlock pair keeps this container from being flushed while it loads.
        try {
            // Save ourselves to avoid getting flushed until we return
            MemoryMonitor.block(this);

            // Load the children
            loadChildren();

            // If our cache is still empty, then return an empty array
            PvcsEntity[] emptyList = new PvcsEntity[0];

            // Get the children array
            PvcsEntityArray children = m_children;

            // If there is still no children array, use an empty one
            if (children == null) {
                // An empty array stands for "loaded, no children" so the next call does not
                // reload; it uses the current cache time, which may be -1.
                children = new BaseEntityArray(emptyList, lastCachedChildren());
                m_children = children;
            }

            return children;
        } finally {
            // Always unblocked, even when the load throws.
            MemoryMonitor.unBlock(this);
        }
    }

    /**
     * Indicates that the container level array is no longer in synch.
     */

    protected void queueChildChange(PvcsEntity entity, int ops)
    {
        queueChildChange(entity, ops, (Object)null);
    }

    /**
     * Indicates that the container level array is no longer in synch.
     */

    protected void queueChildChange(PvcsEntity entity, int ops, Object data)
    {
        // Created on first use; cleared by unlock and by showChildChanges.
        if (m_changedChildren == null) {
            m_changedChildren = new Hashtable();
        }

        // Get the existing guys ops and or in the new
        ChangedChildType childType = (ChangedChildType) m_changedChildren.get(entity);

        if (childType == null) {
            m_changedChildren.put(entity, new ChangedChildType(ops, data));
        } else {
            // Ops for the same child are OR-ed, e.g. 8 then 256 gives 264.
            childType.addOp(ops);
            if (data != null) {
                if (childType.getData() != null) {
                    // Each child holds at most one data value across ops; a second one throws
                    // PvcsNotSupportedException.
                    throw new PvcsNotSupportedException();
                }
                childType.setData(data);
            }
        }

        // Only exact single ops (CHILD_ADDED, CHILD_REMOVED or MOVE_CHILD) change the merged list;
        // others such as CHILD_RENAMED or CREATE_CHILD_FROM leave it alone.
        mergeChildChange(entity, ops);
    }

    /**
     * Merge a change in children into a merged list of children.
     */

    protected void mergeChildChange(PvcsEntity entity, int ops)
    {
        if (ops == PvcsTransactionHelper.CHILD_ADDED) {
            // Make a merged array if there was no existing one.

            if (m_mergedChildren == null) {
                // The first change copies m_children into a new sorted list.
                makeMergedAdding(entity);
            } else {
                mergeIntoMergedChildren(entity);
            }
        } else if ((ops == PvcsTransactionHelper.CHILD_REMOVED) || (ops == PvcsTransactionHelper.MOVE_CHILD)) {
            boolean removed;

            if (m_mergedChildren == null) {
                removed = makeMergedRemoving(entity);
            } else {
                removed = m_mergedChildren.removeElement(entity);
            }

            // A remove of an entity not in the list is not an error.
            if (!removed) {
                //silently ignore
                if (Debug.getMode() == Debug.VERBOSE) {
                    Debug.println("\tCould not find child to remove: " + entity.getType().getName() +
                            " ==> " + entity.getName());
                }
            }
        }
    }

    /**
     * Show pending edit operation on this PvcsEntity.
     */

    protected void showChildChanges()
    {
        if (m_changedChildren != null) {
            Enumeration children = m_changedChildren.keys();
            Enumeration ops = m_changedChildren.elements();

            while (children.hasMoreElements()) {
                PvcsEntity child = (PvcsEntity)children.nextElement();
                ChangedChildType childType = (ChangedChildType)ops.nextElement();
                int childOps = childType.getOp();

                if ((childOps & PvcsTransactionHelper.CHILD_REMOVED) != 0) {
                    // Data for a remove is [entitiesToLock, containersToLock], or null for all but
                    // the first item of a batch remove.
                    Vector endLocks = (Vector) childType.getData();

                    if (endLocks != null) {
                        for (int i = 0; i < endLocks.size(); i++) {
                            Vector subEntities = (Vector) endLocks.elementAt(i);
                            for (int j = 0; j < subEntities.size(); j++) {
                                EntityIo el = (EntityIo) subEntities.elementAt(j);
                                el.setDeleted();
                            }
                        }
                    }

                    child.getType().removedFromContainer(child);

                    // Unregister this child.

                    child.getId().getLocator().unregisterEntity(child.getCore());
                } else if ((childOps & PvcsTransactionHelper.MOVE_CHILD) == 0) {
                    if ((childOps & PvcsTransactionHelper.CHILD_ADDED) != 0) {
                        child.getType().addedToContainer(child);
                    }
                }
            }

            // Since there were child changes, move the merged
            // children to our known array.

            if (!m_changedChildren.isEmpty()) {
                if (m_mergedChildrenArray == null) {
                    // With no built array, getChangedChildren builds one from the merged list, or
                    // returns the current children.
                    m_children = getChangedChildren();
                } else {
                    m_children = m_mergedChildrenArray;
                }
            }

            m_changedChildren = null;
            m_mergedChildrenArray = null;
        }
    }

    /**
     * Get the array of children including the pending changes.
     */

    public PvcsEntityArray getChangedChildren()
    {
        // If there are no pending changes, return the entire children array.
        if (m_mergedChildren == null) {
            return getChildrenCollection();
        }

        // There are pending changes, make an array from the merged children.

        long lastCache = 0;
        if (m_children != null) {
            // +1 makes the merged list look newer than the list it came from; lastCache is 0 when
            // nothing was cached.
            lastCache = m_children.lastCached() + 1;
        }

        m_mergedChildrenArray = new BaseEntityArray(m_mergedChildren, lastCache);
        // Ownership moves to the array; any later change starts a new merged list from m_children.
        m_mergedChildren = null;

        return m_mergedChildrenArray;

    }

    /**
     * Subclasses Override this thing, NOT loadChildren!
     */

    protected PvcsEntityArray getChildList()
    throws PvcsException, IOException, ClassNotFoundException
    {
        // The default returns null; subclasses supply the real list.
        return null;
    }

    /**
     * This routine checks the cache to see if it should be reloaded.
     */

    protected void checkLoadChildren()
    {
        if (!inSyncChildrenUnforced()) {
            loadChildren();
        }
    }

    /**
     * Check to see if the children are in sync. If not dump the array.
     */

    protected void synchronize()
    {
        // Only an existing list is checked; a null list already means "reload".
        if (m_children != null && !inSyncChildren()) {
            invalidateChildren();
        }
    }

    //-------------------------------------------------------------------
    // Protected Utility Routines
    //-------------------------------------------------------------------

    /**
     * Lock the container and all it's children up and down the tree.
     * @exception PvcsLockedByOtherException
     */

    protected void lockHierarchyForRemove(ContainerIo top, Enumeration things,
    Vector entitiesToLock, Vector containersToLock)
    throws PvcsLockedByOtherException
    {
        PvcsTransactionIo trans = getTransaction();

        try {
            // A nested transaction makes the subtree lock all or nothing; endTransaction always
            // runs.
            trans.newTransaction();
            // lock(0) takes the lock without adding save ops, so the walk can fail before any op
            // is recorded.
            top.lock(0);

            recursiveLockHierarchy(things, entitiesToLock, containersToLock);

            // Ops are added only after every entity was locked without conflict.
            top.lock(PvcsTransactionHelper.CHILD_REMOVED);

            for (int i = 0, size = entitiesToLock.size(); i < size; i++) {
                ((EntityIo)entitiesToLock.elementAt(i)).lock(PvcsTransactionHelper.ACTIVE_DELETE);
            }

            for (int i = 0, size = containersToLock.size(); i < size; i++) {
                ((EntityIo)containersToLock.elementAt(i)).lock(PvcsTransactionHelper.PASSIVE_DELETE);
            }

            // On success the nested locks are folded into the outer transaction.
            trans.mergeChanges();

        } catch (PvcsNoNestedTransException e) {
            // should NOT happen
            throw new PvcsInternalException(I18n.getStr(this, "MSG_PROGRAMMIN_ERROR_NO_NESTED_TRANS",
                    "Io Helper reported PvcsNoNestedTransException, but nested transactions are supported."));
        } finally {
            trans.endTransaction();
        }
    }

    protected void recursiveLockHierarchy(Enumeration things,
    Vector entitiesToLock, Vector containersToLock)
    throws PvcsLockedByOtherException
    {
        if (things == null) {
            return;
        }

        // Only the first top level item gets its access checked
        boolean top = true;

        while (things.hasMoreElements()) {
            PvcsEntity entity = (PvcsEntity) things.nextElement();

            if (top) {
                // 65544 is 0x10008, which includes bit 8.
                entity.checkAccess(65544);
                top = false;
            }

            PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();

            if (!(helper instanceof EntityIo)) {
                // We got an item which can't be locked
                continue;
            }

            EntityIo lockable = (EntityIo) helper;
            lockable.lock(0);
            entitiesToLock.addElement(lockable);

            if (entity.isContainer() && entity.getType().lockChildren()) {
                try {
                    Enumeration children = entity.getPvcsContainer().elements();
                    // Descendants at every depth go into containersToLock, which later gets op 1
                    // instead of op 2.
                    recursiveLockHierarchy(children, containersToLock, containersToLock);
                } catch (PvcsLoadException e) {
                    // Not an accurate list, as far as we can tell the container is empty
                }
            }
        }
    }

    /**
     * Lock the container and all it's children up and down the tree.
     * @exception PvcsLockedByOtherException
     */

    protected void lockHierarchy(int ops, Enumeration things)
    throws PvcsLockedByOtherException
    {
        if (things == null) {
            return;
        }

        while (things.hasMoreElements()) {
            PvcsEntity entity = (PvcsEntity) things.nextElement();
            PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();

            if (!(helper instanceof EntityIo)) {
                // We got an item which can't be locked
                continue;
            }

            EntityIo lockable = (EntityIo) helper;
            lockable.lock(ops);

            if (entity.isContainer() && entity.getType().lockChildren()) {
                try {
                    Enumeration children = entity.getPvcsContainer().elements();

                    lockHierarchy(ops, children);
                } catch (PvcsLoadException e) {
                    // Not an accurate list, as far as we can tell the container is empty
                }
            }
        }
    }

    /**
     * Put a newly added or copied entity into the list of
     * merged children, keeping the list sorted.
     *
     * @param newChild
     */

    protected void mergeIntoMergedChildren(PvcsEntity newChild)
    {
        // The merged list is kept in ascending order so the binary name search stays valid.
        PvcsEntityBinaryPredicate compare = getType().getAscendingPredicate();

        for (int i = 0; i < m_mergedChildren.size(); i++) {
            PvcsEntity oldChild = (PvcsEntity) m_mergedChildren.elementAt(i);

            // Insert before the first element that does not sort before the new child, so equal
            // keys go first.
            if (!compare.execute(oldChild, newChild)) {
                // In our new array
                m_mergedChildren.addElement(m_mergedChildren.lastElement());

                // Move old guys over one
                for (int j = m_mergedChildren.size() - 1; j > i; j--) {
                    m_mergedChildren.setElementAt(m_mergedChildren.elementAt(j-1), j);
                }

                // Place new guy at location
                m_mergedChildren.setElementAt(newChild, i);

                return;
            }
        }

        // Add him at the end, since he sorts after everything else.

        m_mergedChildren.addElement(newChild);
    }

    /**
     * Make a merged list of children based upon what we already had,
     * leaving out oldChild.
     * @param oldChild
     * @return True if oldChild was found.
     */

    protected boolean makeMergedRemoving(PvcsEntity oldChild)
    {
        boolean removed = false;

        // Assumes m_children is loaded; lock has already checked it for child-list ops.
        m_mergedChildren = new Vector(m_children.size());

        for (int i = 0; i < m_children.size(); i++) {
            if (!removed) {
                PvcsEntity thisChild = m_children.elementAt(i);

                // Only the first equal element is dropped.
                if (oldChild.equals(thisChild)) {
                    removed = true;
                } else {
                    m_mergedChildren.addElement(thisChild);
                }
            } else {
                m_mergedChildren.addElement(m_children.elementAt(i));
            }
        }

        return removed;
    }

    /**
     * Make a merged list of children based upon what we already had,
     * with newChild inserted in sorted order.
     * @param newChild
     */

    protected void makeMergedAdding(PvcsEntity newChild)
    {
        PvcsEntityBinaryPredicate compare = getType().getAscendingPredicate();
        int i = 0;

        // Assumes m_children is loaded.
        m_mergedChildren = new Vector(m_children.size() + 1);

        while (i < m_children.size()) {
            PvcsEntity test = m_children.elementAt(i);

            if (compare.execute(test, newChild)) {
                // Add current guy
                m_mergedChildren.addElement(test);
            } else {
                // Add new guy and rest of list
                m_mergedChildren.addElement(newChild);
                m_mergedChildren.addElement(test);

                for (int j = i + 1; j < m_children.size(); j++) {
                    m_mergedChildren.addElement(m_children.elementAt(j));
                }

                return;
            }

            i++;
        }

        // Sorts after everything else, or the list was empty.
        m_mergedChildren.addElement(newChild);
    }

    /**
     * Rename a child.
     * @param oldChild
     * @param newName
     */

    protected void renameChild(PvcsEntity oldChild, String newName)
    throws PvcsLockedByOtherException
    {
        lock(PvcsTransactionHelper.CHILD_RENAMED);
        // The new name goes with the rename op; the merged list is reordered below.
        queueChildChange(oldChild, PvcsTransactionHelper.CHILD_RENAMED, newName);

        final PvcsIndexedEntities entities;

        if (m_mergedChildren == null) {
            entities = getChildrenCollection();
        } else {
            entities = new PvcsIndexedEntities() {
                public PvcsEntity entityAt(int index)
                {
                    return (PvcsEntity) m_mergedChildren.elementAt(index);
                }

                public int size()
                {
                    return m_mergedChildren.size();
                }
            };
        }

        int numChildren = entities.size();

        if (numChildren == 0) {
            // An empty list leaves nothing to reorder.
            return;
        }

        // Find ourself
        int foundIndex = 0;
        // Linear search by equality; the list is still sorted by the old name.
        while (!entities.entityAt(foundIndex).equals(oldChild)) {
            foundIndex++;

            if (foundIndex == numChildren) {
                // Rename of non-existant entity
                return;
            }
        }

        // Find the right spot for ourself
        int newIndex = binaryChildIndex(entities, newName);

        // The spot next to itself means no move is needed, but only in an existing merged list;
        // otherwise a merged copy is built anyway.
        if ((foundIndex == newIndex || foundIndex == (newIndex - 1)) && m_mergedChildren != null) {
            // Already in the right place within the merged list
            return;
        }

        Vector newChildren = new Vector(numChildren);
        int tailStart;

        // Example: found at 1 and newIndex 4 gives [0, 2, 3, self] followed by the tail from 4.
        if (foundIndex < newIndex) {
            // Moving down: copy everything before the new spot, skipping our old spot
            for (int i = 0; i < foundIndex; i++) {
                newChildren.addElement(entities.entityAt(i));
            }

            for (int i = foundIndex + 1; i < newIndex; i++) {
                newChildren.addElement(entities.entityAt(i));
            }

            newChildren.addElement(oldChild);

            tailStart = newIndex;
        } else {
            // Moving up: insert ourself at the new spot, then the items up to our old spot
            for (int i = 0; i < newIndex; i++) {
                newChildren.addElement(entities.entityAt(i));
            }

            newChildren.addElement(oldChild);

            for (int i = newIndex; i < foundIndex; i++) {
                newChildren.addElement(entities.entityAt(i));
            }

            // The tail starts after the old spot, so the child is not listed twice.
            tailStart = foundIndex + 1;
        }

        // Add the tail to the new list
        for (int i = tailStart; i < entities.size(); i++) {
            newChildren.addElement(entities.entityAt(i));
        }

        // This becomes the merged list even if it started from m_children.
        m_mergedChildren = newChildren;
    }

    /**
     * Keep the children of the last ContainerIo loaded.
     */

    protected void cacheFix()
    {
        // Store the true ContainerIo, so we can validate by identity
        ContainerIo identityTest = this;

        // Verify that we are registered properly.
        for (int i = 0; i < c_cachedContainerIo.length; i++) {
            // Checked by identity, not equals, so equal containers take separate slots.
            if (identityTest == c_cachedContainerIo[i]) {
                c_lastCached = i;
                return;
            }
        }

        // Since he wasn't in the cache, we want to find a different
        // spot to put him in.

        // Unregister the last guy
        int index = c_lastCached + 1;

        if (index >= c_cachedContainerIo.length) {
            index = 0;
        }

        // Invalidate the children of the container being replaced.
        ContainerIo oldIo = c_cachedContainerIo[index];

        if (oldIo != null) {
            // The replaced container gives up its children, unless it is loading or has pending
            // changes.
            oldIo.invalidateChildren();
        }

        // Register ourself
        c_lastCached = index;
        c_cachedContainerIo[index] = identityTest;
    }

    /***
     * Holds the pending operations and their data for a changed child.
     */

    public class ChangedChildType
    {
        int m_op;
        Object m_data;

        public ChangedChildType(int op)
        {
            m_op = op;
        }

        public ChangedChildType(int op, Object data)
        {
            m_op = op;
            m_data = data;
        }

        public int getOp()
        {
            return m_op;
        }

        public void addOp(int op)
        {
            // Ops only build up; none is ever cleared here.
            m_op = m_op | op;
        }

        public Object getData()
        {
            return m_data;
        }

        public void setData(Object data)
        {
            m_data = data;
        }
    }
}
