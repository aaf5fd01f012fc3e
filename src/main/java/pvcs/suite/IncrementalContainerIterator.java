package pvcs.suite;

import java.util.Vector;

import pvcs.util.CachedThread;

/**
 * Walks the children of a container without reading them all at once: the children are
 * queried from the container in batches of the increment as their indexes are reached. When a
 * later batch shows that the container changed since the first one, the children read so far
 * are dropped; the incremental change listeners hear of it before and after, and with no
 * listener a PvcsIncrementalChangeException is thrown.
 */
public class IncrementalContainerIterator implements PvcsContainerIterator
{
    protected PvcsContainer              m_container;
    protected PvcsEntityUnaryPredicate   m_where;
    protected PvcsEntityBinaryPredicate  m_orderBy;
    protected int                        m_increment;
    protected int                        m_index = 0;
    /** The children read so far, by index; null where not read yet. */
    protected PvcsEntity[]               m_entities;
    /** Cache time of the first batch read; -1 before any batch. */
    protected long                       m_lastCached = -1;
    protected Vector                     m_listeners = new Vector();

    public IncrementalContainerIterator(PvcsContainer container,
                                        PvcsEntityUnaryPredicate where,
                                        PvcsEntityBinaryPredicate orderBy,
                                        int increment)
    {
        m_container = container;
        m_where = where;
        m_orderBy = orderBy;
        m_increment = (increment > 0) ? increment : 1;
        m_entities = new PvcsEntity[countChildren()];

        CachedThread.checkThread();
    }

    public void addPvcsIncrementalChangeListener(PvcsIncrementalChangeListener listener)
    {
        m_listeners.addElement(listener);
    }

    /**
     * Makes sure the children from start to end (inclusive) have been read.
     */
    public synchronized void load(int start, int end)
    {
        if (start < 0)
            start = 0;
        if (end >= m_entities.length)
            end = m_entities.length - 1;

        int i = start;
        while (i <= end && i < m_entities.length)
        {
            if (m_entities[i] != null)
            {
                i++;
                continue;
            }

            // Read the whole batch the index falls in.
            int offset = (i / m_increment) * m_increment;
            PvcsEntityArray batch = m_container.queryChildren(
                m_where, m_orderBy, new PvcsEntityRange(offset, m_increment));

            if (m_lastCached < 0 && batch != null)
            {
                m_lastCached = batch.lastCached();
            }
            else if (batch == null || batch.lastCached() != m_lastCached)
            {
                contentsChanged();
                i = start;
                continue;
            }

            for (int j = 0; j < batch.size() && offset + j < m_entities.length; j++)
            {
                if (m_entities[offset + j] == null)
                    m_entities[offset + j] = batch.elementAt(j);
            }

            // A short batch means the container holds fewer children than counted.
            if (offset + batch.size() <= i)
            {
                contentsChanged();
                i = start;
                continue;
            }
            i = offset + m_increment;
        }
    }

    /**
     * The children read so far no longer match the container: start over.
     */
    protected void contentsChanged()
    {
        if (m_listeners.isEmpty())
            throw new PvcsIncrementalChangeException(this);

        PvcsIncrementalChangeEvent event = new PvcsIncrementalChangeEvent(this);
        for (int i = 0; i < m_listeners.size(); i++)
            ((PvcsIncrementalChangeListener) m_listeners.elementAt(i)).preChange(event);

        m_entities = new PvcsEntity[countChildren()];
        m_lastCached = -1;
        m_index = 0;

        for (int i = 0; i < m_listeners.size(); i++)
            ((PvcsIncrementalChangeListener) m_listeners.elementAt(i)).postChange(event);
    }

    /**
     * The number of children the iterator walks: counted by the container for no filter or a
     * filter on one type, else by querying them all.
     */
    protected int countChildren()
    {
        if (m_where == null)
            return m_container.size();
        if (m_where instanceof EntityTypeFilterPredicate
            && ((EntityTypeFilterPredicate) m_where).getNumberTypes() == 1)
            return m_container.getChildCount(((EntityTypeFilterPredicate) m_where).firstType());
        PvcsEntityArray all = m_container.queryChildren(m_where, null, null);
        return (all == null) ? 0 : all.size();
    }

    public PvcsEntity get()
    {
        if (atEnd())
            return null;
        return elementAt(m_index);
    }

    public boolean atBegin()
    {
        return m_index == 0;
    }

    public boolean atEnd()
    {
        return m_index >= m_entities.length;
    }

    public void advance()
    {
        m_index += 1;
    }

    public void advance(int n)
    {
        m_index += n;
    }

    public int index()
    {
        return m_index;
    }

    public void retreat()
    {
        if (m_index > 0)
            m_index -= 1;
    }

    public void retreat(int n)
    {
        m_index -= n;
        if (m_index < 0)
            m_index = 0;
    }

    public void reset()
    {
        m_index = 0;
    }

    public int size()
    {
        return m_entities.length;
    }

    public synchronized PvcsEntity elementAt(int index)
    {
        if (m_entities[index] == null)
            load(index, index);
        // A change found while loading may have left fewer children.
        return (index < m_entities.length) ? m_entities[index] : null;
    }

    /**
     * True while the container's children have not changed since the first batch was read.
     */
    public boolean inSync()
    {
        return m_lastCached < 0
            || m_container.lastModifiedChildrenUnforced() == m_lastCached;
    }

    public PvcsContainer getPvcsContainer()
    {
        return m_container;
    }

    public boolean hasMoreElements()
    {
        return !atEnd();
    }

    public Object nextElement()
    {
        PvcsEntity entity = get();
        advance();
        return entity;
    }
}
