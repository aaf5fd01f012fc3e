/*
 * Checks that RecursiveContainerIterator and RecursiveQueryContainerIterator flatten the same
 * proxy tree to the same three entries. A folder proxy answers both getChildren and queryChildren
 * with one BaseEntityArray of its children, so either iterator can list it, while a folder built
 * with no children throws PvcsRuntimeException from both. assertCountsTheWalk turns on skipping of
 * failed listings and then reads size before elementAt, so the count and the entries come from one
 * walk.
 */
package pvcs.suite;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

import pvcs.exception.PvcsRuntimeException;

/**
 * A walk of a folder tree as the recursive listing does it: folders named as leaves are not
 * entered and a folder that cannot be listed is passed over; size and elementAt count the same
 * walk.
 */
public class RecursiveContainerIteratorTest
{
    /** A folder of the given children; with no children at all, one whose listing fails. */
    private static PvcsContainer folder(final String name, final PvcsEntity... children)
    {
        // Holds the proxy so getPvcsContainer can return it; an anonymous class can only capture a
        // final local, so the slot is filled after creation.
        final PvcsContainer[] self = new PvcsContainer[1];
        self[0] = (PvcsContainer) Proxy.newProxyInstance(PvcsContainer.class.getClassLoader(),
            new Class[] { PvcsContainer.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    String n = m.getName();
                    if (n.equals("getName") || n.equals("toString"))
                        return name;
                    if (n.equals("isContainer"))
                        return Boolean.TRUE;
                    if (n.equals("getPvcsContainer"))
                        return self[0];
                    if (n.equals("getChildren") || n.equals("queryChildren"))
                    {
                        // An empty children array is how an unlistable folder is built, as broken
                        // is in tree.
                        if (children.length == 0)
                            throw new PvcsRuntimeException(name + " cannot be listed");
                        Vector v = new Vector();
                        for (PvcsEntity child : children)
                            v.addElement(child);
                        return new BaseEntityArray(v, 1);
                    }
                    if (n.equals("equals"))
                        return Boolean.valueOf(proxy == args[0]);
                    if (n.equals("hashCode"))
                        return Integer.valueOf(System.identityHashCode(proxy));
                    return null;
                }
            });
        return self[0];
    }

    private static PvcsEntity file(final String name)
    {
        return (PvcsEntity) Proxy.newProxyInstance(PvcsEntity.class.getClassLoader(),
            new Class[] { PvcsEntity.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    if (m.getName().equals("getName") || m.getName().equals("toString"))
                        return name;
                    // false here is what tells files apart from the folder proxies, which answer
                    // true.
                    if (m.getName().equals("isContainer"))
                        return Boolean.FALSE;
                    return null;
                }
            });
    }

    /** The tree: top holds "lib" (two files, named as a leaf), "broken" (not listable), "main.c". */
    private static PvcsContainer tree()
    {
        return folder("top", folder("lib", file("a.c"), file("b.c")), folder("broken"), file("main.c"));
    }

    /**
     * Matches by name only, so lib counts as a leaf: it is an entry itself while a.c and b.c are
     * not. The Object overload casts and delegates, so both entry points give the same answer.
     */
    private static final PvcsEntityUnaryPredicate LIB_IS_A_LEAF = new PvcsEntityUnaryPredicate()
    {
        public boolean execute(PvcsEntity e)
        {
            return e.getName().equals("lib");
        }

        public boolean execute(Object o)
        {
            return execute((PvcsEntity) o);
        }
    };

    private static void assertCountsTheWalk(RecursiveContainerIterator it)
    {
        // Set before size, because size walks the tree and the listing of broken throws.
        it.setSkipChildrenFailed(true);
        // Three entries: lib, not entered; broken, whose listing failed; and main.c. The top
        // folder itself is not one of them.
        assertEquals(3, it.size());
        assertEquals("lib", it.elementAt(0).getName());
        assertEquals("broken", it.elementAt(1).getName());
        assertEquals("main.c", it.elementAt(2).getName());
    }

    @Test
    public void sizeAndElementAtCountTheWalk()
    {
        assertCountsTheWalk(new RecursiveContainerIterator(tree(), LIB_IS_A_LEAF));
    }

    @Test
    public void aQueryWalkCountsTheSameWalk()
    {
        assertCountsTheWalk(new RecursiveQueryContainerIterator(tree(), LIB_IS_A_LEAF, null, null));
    }
}
