/*
 * Drives CachedContainerContents and IncrementalContainerIterator against a proxy PvcsContainer
 * whose queryChildren answers one range of a shared Vector and counts each call in m_queries. Each
 * answer is stamped with m_lastCached, so a test raises that field between reads to make the
 * container look modified, and shortening m_children shrinks what later queries and size return.
 * The query counts show how many batches a run of reads cost. JUnit makes a new instance for each
 * test, so every test starts with zero queries and time 7.
 */
package pvcs.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/**
 * The contents of a container read in batches as a file pane shows them, from a container that
 * answers child queries by range.
 */
public class IncrementalContainerIteratorTest
{
    /** Number of child queries the container answered. */
    private int m_queries = 0;
    /** Cache time reported with each answer. */
    private long m_lastCached = 7;
    /** The children of the last container made. */
    private Vector m_children;

    /**
     * Identity-based equals and hashCode keep each proxy a distinct child in collections; getName
     * and toString give the name, and every other method answers null.
     */
    private static PvcsEntity child(final String name)
    {
        return (PvcsEntity) Proxy.newProxyInstance(PvcsEntity.class.getClassLoader(),
            new Class[] { PvcsEntity.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    if (m.getName().equals("getName") || m.getName().equals("toString"))
                        return name;
                    if (m.getName().equals("equals"))
                        return Boolean.valueOf(proxy == args[0]);
                    if (m.getName().equals("hashCode"))
                        return Integer.valueOf(System.identityHashCode(proxy));
                    return null;
                }
            });
    }

    /** A container of count children named "child0", "child1", ... that was never cached whole. */
    private PvcsContainer container(final int count)
    {
        final Vector children = new Vector();
        for (int i = 0; i < count; i++)
            children.addElement(child("child" + i));
        m_children = children;
        // A one-element array, because the handler must return the proxy itself from
        // getPvcsContainer and an anonymous class can only capture a final local; the slot is
        // filled right after the proxy is made.
        final PvcsContainer[] self = new PvcsContainer[1];
        self[0] = (PvcsContainer) Proxy.newProxyInstance(PvcsContainer.class.getClassLoader(),
            new Class[] { PvcsContainer.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    String n = m.getName();
                    if (n.equals("getPvcsContainer"))
                        return self[0];
                    if (n.equals("lastCachedChildren"))
                        return Long.valueOf(-1);
                    if (n.equals("lastModifiedChildrenUnforced"))
                        return Long.valueOf(m_lastCached);
                    if (n.equals("size"))
                        return Integer.valueOf(children.size());
                    if (n.equals("getName"))
                        return "folder";
                    if (n.equals("queryChildren"))
                    {
                        m_queries++;
                        PvcsEntityRange range = (PvcsEntityRange) args[2];
                        Vector slice = new Vector();
                        // Clamps the last range to what exists: offset 100 with size 50 on 120
                        // children yields child100 to child119, twenty entries.
                        for (int i = range.offset(); i < range.offset() + range.size()
                             && i < children.size(); i++)
                            slice.addElement(children.elementAt(i));
                        // Each answer carries the current m_lastCached, so raising it between
                        // batches is what makes the container appear to have changed.
                        return new BaseEntityArray(slice, m_lastCached);
                    }
                    if (n.equals("hashCode"))
                        return Integer.valueOf(System.identityHashCode(proxy));
                    if (n.equals("equals"))
                        return Boolean.valueOf(proxy == args[0]);
                    return null;
                }
            });
        return self[0];
    }

    @Test
    public void childrenAreReadInBatchesAsTheyAreReached()
    {
        CachedContainerContents contents = new CachedContainerContents(container(120), true);

        assertEquals(120, contents.getChildCount());
        assertEquals("child0", ((PvcsEntity) contents.getChildAt(0)).getName());
        // Indices 0 and 49 cost one query, and 50 and 119 cost two more, so the batches are 0-49,
        // 50-99 and 100-119.
        assertEquals("child49", ((PvcsEntity) contents.getChildAt(49)).getName());
        assertEquals(1, m_queries);
        assertEquals("child50", ((PvcsEntity) contents.getChildAt(50)).getName());
        assertEquals("child119", ((PvcsEntity) contents.getChildAt(119)).getName());
        assertEquals(3, m_queries);
        // Children already read are not asked for again.
        assertEquals("child75", ((PvcsEntity) contents.getChildAt(75)).getName());
        assertEquals(3, m_queries);
    }

    @Test
    public void aContainerThatChangedBetweenBatchesIsReported()
    {
        // With no change listener the iterator reports the change itself.
        CachedContainerContents.setIncrementalChangeListener(null);
        CachedContainerContents contents = new CachedContainerContents(container(120), true);
        contents.getChildAt(0);
        // The first batch was answered under time 7; the batch holding child100 comes back stamped
        // 8, a change that must surface as an exception.
        m_lastCached = 8;
        try
        {
            contents.getChildAt(100);
            fail("the change went unnoticed");
        }
        catch (PvcsIncrementalChangeException e)
        {
        }
    }

    @Test
    public void aContainerThatShrankBetweenBatchesEndsTheWalk()
    {
        IncrementalContainerIterator iter =
            new IncrementalContainerIterator(container(120), null, null, 50);
        // A listener, even one that does nothing, is registered so the change is handled by the
        // iterator rather than thrown as in the test above.
        iter.addPvcsIncrementalChangeListener(new PvcsIncrementalChangeListener()
        {
            public void preChange(PvcsIncrementalChangeEvent e)
            {
            }

            public void postChange(PvcsIncrementalChangeEvent e)
            {
            }
        });
        assertEquals("child0", iter.elementAt(0).getName());
        // setSize cuts the very Vector the proxy answers from, so size and later ranges see ten
        // children, and the new time marks the change.
        m_children.setSize(10);
        m_lastCached = 8;

        // The child asked for is gone: the walk starts over on the ten that are left.
        assertNull(iter.elementAt(100));
        assertEquals(10, iter.size());
        assertEquals("child9", iter.elementAt(9).getName());
    }
}
