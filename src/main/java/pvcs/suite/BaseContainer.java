package pvcs.suite;

import java.text.CollationKey;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

/**
 * The common part of the container helpers: the queries that work on the list of children
 * returned by getChildren(), the creation of new child entities, and the binary searches over a
 * child list sorted by name. A container that stores no children of its own refuses changes to
 * its child list.
 */
public abstract class BaseContainer extends BaseEntity implements PvcsContainer
{
    /**
     * Sets up a newly created entity before it gets its id.
     */
    public static interface InitAttributes
    {
        public void load(PvcsEntity entity) throws PvcsEntityCreationException;
    }

    /**
     * Loads the attributes given in a table (attribute id to value) that the new entity's type
     * has, and hands the table to the type's listeners as the first argument of initEntity.
     */
    public static class InitAttrsFromHashtable implements InitAttributes
    {
        protected Hashtable m_attrs;

        public InitAttrsFromHashtable(Hashtable attrs)
        {
            m_attrs = (attrs == null) ? new Hashtable() : attrs;
        }

        public void load(PvcsEntity entity) throws PvcsEntityCreationException
        {
            PvcsEntityCore core = entity.getCore();
            PvcsType type = entity.getType();
            for (Enumeration e = m_attrs.keys(); e.hasMoreElements(); )
            {
                Object key = e.nextElement();
                if (key instanceof PvcsTypeId && type.hasAttribute((PvcsTypeId) key, false))
                    core.loadAttribute((PvcsTypeId) key, m_attrs.get(key));
            }
            type.initEntity(entity, new Object[] { m_attrs });
        }
    }

    // Queries over the children

    public Enumeration elements()
    {
        PvcsEntityArray children = getChildren();
        if (children == null)
            return new Vector().elements();
        return children.elements();
    }

    /**
     * The children that pass the filter, sorted by orderBy, cut to the range; each argument may
     * be null.
     */
    public PvcsEntityArray queryChildren(PvcsEntityUnaryPredicate filter,
                                         final PvcsEntityBinaryPredicate orderBy,
                                         PvcsEntityRange range)
    {
        PvcsEntityArray children = getChildren();
        Vector result = new Vector();
        long lastCached = lastCachedChildren();
        if (children != null)
        {
            lastCached = children.lastCached();
            for (int i = 0; i < children.size(); i++)
            {
                PvcsEntity child = children.elementAt(i);
                if (filter == null || filter.execute(child))
                    result.addElement(child);
            }
        }

        if (orderBy != null)
        {
            Collections.sort(result, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    PvcsEntity e1 = (PvcsEntity) o1;
                    PvcsEntity e2 = (PvcsEntity) o2;
                    if (orderBy.execute(e1, e2))
                        return -1;
                    if (orderBy.execute(e2, e1))
                        return 1;
                    return 0;
                }
            });
        }

        PvcsEntityArray array = new BaseEntityArray(result, lastCached);
        return (range == null) ? array : array.range(range);
    }

    /**
     * The number of children of the type; a null type counts all children.
     */
    public int getChildCount(PvcsTypeId typeId)
    {
        PvcsEntityArray children = getChildren();
        if (children == null)
            return 0;
        if (typeId == null)
            return children.size();

        int count = 0;
        for (int i = 0; i < children.size(); i++)
        {
            if (children.elementAt(i).isA(typeId))
                count++;
        }
        return count;
    }

    /**
     * The children whose names match the wildcard expression, each matched with the case
     * sensitivity of its own type.
     */
    public Vector getChildrenByRexp(String regexp) throws IllegalRegularExprException
    {
        Vector selected = new Vector();
        FMatch sensitiveParser = new FMatch(regexp, false);
        FMatch insensitiveParser = new FMatch(regexp, true);

        for (Enumeration e = elements(); e.hasMoreElements(); )
        {
            PvcsEntity entity = (PvcsEntity) e.nextElement();
            FMatch parser =
                entity.getType().hasAttribute(PvcsTypeManager.CASE_INSENSITIVE, false)
                ? insensitiveParser : sensitiveParser;
            if (parser.matchName(entity.getName()))
                selected.addElement(entity);
        }
        return selected;
    }

    public PvcsEntity getChildById(PvcsId id)
    {
        for (Enumeration e = elements(); e.hasMoreElements(); )
        {
            PvcsEntity entity = (PvcsEntity) e.nextElement();
            if (entity.getId().equals(id))
                return entity;
        }
        return null;
    }

    /**
     * A container that keeps no cached list is as current as its store.
     */
    public long lastCachedChildren()
    {
        return lastModifiedChildren();
    }

    public boolean inSyncChildren()
    {
        return lastCachedChildren() >= lastModifiedChildren();
    }

    // Changes to the child list; containers that store children override these.

    public PvcsEntity createChild(PvcsTypeId typeId, String name, Hashtable initAttrs)
        throws PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsIdCreationException,
               PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException
    {
        throw new PvcsNotSupportedException();
    }

    public void addChild(PvcsEntity child) throws PvcsLockedByOtherException
    {
        throw new PvcsNotSupportedException();
    }

    public void addChildren(Enumeration children) throws PvcsLockedByOtherException
    {
        throw new PvcsNotSupportedException();
    }

    public void removeChild(PvcsEntity child) throws PvcsLockedByOtherException
    {
        throw new PvcsNotSupportedException();
    }

    public void removeChildren(Enumeration children) throws PvcsLockedByOtherException
    {
        throw new PvcsNotSupportedException();
    }

    // Creation of new entities

    /**
     * Creates an entity of the type below this container, without adding it to the child list.
     */
    public PvcsEntity createEntity(PvcsTypeId typeId, String name, Hashtable initAttrs)
        throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsEntityCreationException
    {
        PvcsType type = m_entity.getTypeMgr().getType(typeId);
        if (type == null)
            throw new PvcsTypeNotFoundException(typeId);
        return createEntity(type, name, new InitAttrsFromHashtable(initAttrs));
    }

    protected PvcsEntity createEntity(PvcsType type, String name, Hashtable initAttrs)
        throws PvcsIdCreationException, PvcsEntityCreationException
    {
        return createEntity(type, name, new InitAttrsFromHashtable(initAttrs));
    }

    /**
     * Builds the entity: its parent, name and the given attributes are loaded, then it gets a
     * new id, is registered with the id's locator and the type's listeners hear of its creation.
     */
    protected PvcsEntity createEntity(PvcsType type, String name, InitAttributes initAttrs)
        throws PvcsIdCreationException, PvcsEntityCreationException
    {
        PvcsEntityCore core = type.newEntity();
        core.loadAttribute(PvcsTypeManager.PARENTREF, m_entity.getPvcsEntity());
        core.loadAttribute(PvcsTypeManager.PARENTPVCSID, m_entity.getId());
        core.loadAttribute(PvcsTypeManager.NAMEID, name);

        if (initAttrs != null)
            initAttrs.load(core.getPvcsEntity());

        PvcsId id = core.getPvcsAttributeHelper().newId();
        core.loadAttribute(PvcsTypeManager.PVCSID, id);
        PvcsEntity entity = id.getLocator().registerEntity(core).getPvcsEntity();
        type.postCreate(entity, new Object[] { entity });
        return entity;
    }

    // Searches over a child list sorted by name

    /**
     * Finds the child with the name (and, unless typeId is null, of that type) in the child
     * list, which is sorted by the container type's ascending order; null if there is none.
     */
    protected PvcsEntity binaryChildSearch(PvcsIndexedEntities entities, String name,
                                           PvcsTypeId typeId)
    {
        if (entities == null || entities.size() == 0)
            return null;

        // Children kept in another order (revisions) are searched one by one.
        boolean byName = getType().getAscendingPredicate() instanceof LessEntityByName;
        int first = byName ? binaryChildIndex(entities, name) : 0;
        for (int i = first; i < entities.size(); i++)
        {
            PvcsEntity entity = entities.entityAt(i);
            if (byName && compareName(entity, name) != 0)
                break;
            if (entity.hasSameName(name)
                && (typeId == null || entity.getType().getTypeId().equals(typeId)))
                return entity;
        }
        return null;
    }

    /**
     * The index of the first child whose name does not sort before the name, in a list sorted
     * by name collation key; the size of the list if all sort before it.
     */
    protected int binaryChildIndex(PvcsIndexedEntities entities, String name)
    {
        int low = 0;
        int high = entities.size();
        while (low < high)
        {
            int mid = (low + high) >>> 1;
            if (compareName(entities.entityAt(mid), name) < 0)
                low = mid + 1;
            else
                high = mid;
        }
        return low;
    }

    /**
     * Compares the entity's name with the name, both by the entity's collator.
     */
    private static int compareName(PvcsEntity entity, String name)
    {
        CollationKey key = entity.getCollationKey(name);
        return entity.getNameCollationKey().compareTo(key);
    }
}
