package pvcs.suite;

import com.objectspace.jgl.Stack;

import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsSecurityException;
import pvcs.util.Int;

/**
 * Walks a container tree depth first in pre-order, with a stack of child arrays and a matching
 * stack of positions, one pair per level.
 */
public class RecursiveContainerIterator implements PvcsContainerIterator
{
    protected int               m_index = 0,
                                m_size = -1;
	protected Stack 			m_depthArrays;
	protected Stack 			m_depthIndices;

    protected PvcsContainer     m_container;

    protected PvcsEntityUnaryPredicate  m_treatAsLeaf = null;
    protected boolean                   m_skipChildrenFailed = false;

    public RecursiveContainerIterator(PvcsContainer container)
    {
        m_container = container;
        m_depthArrays = new Stack();  // Holds PvcsEntityArray of current loc
        // Int is mutable, so advance and retreat update the index at the top of the stack in
        // place.
        m_depthIndices = new Stack();   // Holds Int by reference;
        m_depthArrays.push(getChildren(container));
        m_depthIndices.push(new Int(0));
    }

    public RecursiveContainerIterator(PvcsContainer container,
                                        PvcsEntityUnaryPredicate treatAsLeaf)
    {
        this(container);
        m_treatAsLeaf = treatAsLeaf;
    }


    public PvcsEntity    get()
    {
		int         i = ((Int)m_depthIndices.top()).intValue();
        PvcsEntityArray     v = (PvcsEntityArray)m_depthArrays.top();
		// An empty root container leaves the index past the end, and get then returns null.
		return i < v.size() ? v.elementAt(i) : null;
    }

    public boolean       atBegin()
    {
        return m_index == 0;
    }

    public boolean       atEnd()
    {
        boolean b = false;
        // The walk ends only when back at the root level with the root index past its last child.
        if (m_depthArrays.size() == 1)  // If more than 1, we will have more to go
        {
            Int i = (Int)m_depthIndices.top();
            PvcsEntityArray v = (PvcsEntityArray)m_depthArrays.top();
            if (i.intValue() >= v.size())
                b = true;
        }
        return b;
    }

    public void          advance()
    {
        if (atEnd())
            return;
        Int         topInteger = (Int)m_depthIndices.top();
        int         i = topInteger.intValue();
        PvcsEntityArray     v = (PvcsEntityArray)m_depthArrays.top();
        PvcsEntity          e = v.elementAt(i);

        // See if we can step in
        PvcsEntityArray         childArray = null;
        try
        {
            // With setSkipChildrenFailed(true) a container whose listing fails is treated as a
            // leaf instead of ending the walk.
            childArray = getChildren(e);
        }
        catch (PvcsRuntimeException ex)
        {
            if (!m_skipChildrenFailed)
                throw ex;
        }
        if (childArray != null)
        {
            // Go into it
            m_depthIndices.push(new Int(0));
            m_depthArrays.push(childArray);
            m_index++;
        }
        else
        {
            // Climbs out of finished levels, each time moving the parent index past the container
            // just left.
            i++;

            // Back up until we don't go over the limit
            while (i >= v.size() && m_depthIndices.size() > 1)
            {
                m_depthIndices.pop();
                m_depthArrays.pop();
                // _forget_ the index we were going to advance
                topInteger = (Int)m_depthIndices.top();
                i = topInteger.intValue() + 1;
                v = (PvcsEntityArray)m_depthArrays.top();
            }

            // Advance the index
            topInteger.setValue(i);
            m_index++;
        }
    }

    public void          advance(int by)
    {
        for (int i = 0; i < by; i++)
            advance();
    }

    public int           index()
    {
        return m_index;
    }

    public void          retreat()
    {
        if (atBegin())
            return;
        Int i = (Int)m_depthIndices.top();
        int j = i.intValue();
        // At index 0 the previous element in pre-order is the parent, so the level is popped.
        if (j == 0)     // At bottom
        {
            m_index--;
            m_depthIndices.pop();
            m_depthArrays.pop();
        }
        else
        {
            j--;
            i.setValue(j);
            m_index--;
            // Descend to the last descendant of the previous element
            PvcsEntityArray         v = getChildren(((PvcsEntityArray)m_depthArrays.top()).elementAt(j));
            // After stepping back, the previous element is the last descendant of the previous
            // sibling, so this goes down the last child at each level.
            while (v != null)
            {
                int     k = v.size() - 1;
                PvcsEntity      e = v.elementAt(k);
                m_depthIndices.push(new Int(k));
                m_depthArrays.push(v);
                v = getChildren(e);
            }
        }
    }

    public void          retreat(int by)
    {
        for (int i = 0; i < by && m_index > 0; i++)
            retreat();
    }

    public void          reset()
    {
        while (m_depthIndices.size() > 1)
        {
            m_depthIndices.pop();
            m_depthArrays.pop();
        }
        m_index = 0;
        ((Int)m_depthIndices.top()).setValue(m_index);
    }

    /**
     * The size is counted once by a fresh iterator and cached, so later changes to the tree are
     * not seen.
     */
    public int           size()
    {
        if (m_size < 0)
        {
            m_size = 0;
            PvcsEntityIterator  it = newIterator();
            it.reset();
            while (!it.atEnd())
            {
                it.advance();
                m_size++;
            }
        }
        return m_size;
    }

    /**
     * Walks from the start each time, so the cost grows with i; an i beyond the end returns get at
     * the end.
     */
    public PvcsEntity    elementAt(int i)
    {
        PvcsEntityIterator  it = newIterator();
        it.reset();
        int j = 0;
        while (j != i && !it.atEnd())
        {
            it.advance();
            j++;
        }
        return it.get();
    }

    public boolean       inSync()
    {
        return false;
    }

    public PvcsContainer  getPvcsContainer()
    {
        return m_container;
    }

    public boolean      getSkipChildrenFailed()
    {
        return m_skipChildrenFailed;
    }

    public void         setSkipChildrenFailed(boolean v)
    {
        m_skipChildrenFailed = v;
    }

// Enumeration

	public boolean          hasMoreElements()
    {
        return !atEnd();
    }

	/**
	 * Returns the current entity, then moves on, as Enumeration expects.
	 */
	public Object           nextElement()
    {
        PvcsEntity  e = get();
        advance();
        return e;
    }

// Internal use

    /**
     * Wrapper on getChildren so that filtering can go into this level;
     * returns null for leaves and empty containers
     */
    protected PvcsEntityArray 	getChildren(PvcsEntity e)
    {
        PvcsEntityArray         v = null;
        // The treatAsLeaf predicate stops descent into matching containers.
        if (e.isContainer() &&
                !(m_treatAsLeaf != null && m_treatAsLeaf.execute(e)))
        {
            PvcsContainer   container = e.getPvcsContainer();
            MemoryMonitor   oomMonitor = new MemoryMonitor();
            while (true)
            {
                try
                {
                    v = getChildren(container);
                    // An empty child list is turned into null, so advance never pushes an empty
                    // level.
                    if (v != null && v.size() == 0)
                        v = null;
                    break;
                }
                catch(OutOfMemoryError ex)
                {
                    // An OutOfMemoryError is retried while the monitor allows it and thrown again
                    // after that.
                    if (!oomMonitor.retry())
                        throw ex;
                }
                catch(PvcsSecurityException ex)
                {
                    // A container the user may not read is treated as a leaf.
                    v = null;
                    break;
                }
            }

        }
        return v;
    }

    /**
     * Default gets children by using default query mechanism
     */
	protected PvcsEntityArray 	getChildren(PvcsContainer container)
    {
        return container.getChildren();
    }

    protected PvcsContainerIterator   newIterator()
    {
        RecursiveContainerIterator it = new RecursiveContainerIterator(m_container, m_treatAsLeaf);
        it.setSkipChildrenFailed(m_skipChildrenFailed);
        return it;
    }

}
