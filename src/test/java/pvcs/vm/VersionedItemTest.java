package pvcs.vm;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;

/**
 * The tip of the trunk and of a branch, as the label filters and revision menus ask for them,
 * are found in the revision tree of the archive: trunk revisions below the archive, a branch
 * below the revision it starts from, the branch's revisions below the branch.
 */
public class VersionedItemTest
{
    /** An entity of the revision tree: a revision (or branch when revision is false) with children. */
    private static PvcsContainer node(final String name, final boolean revision, final PvcsContainer... children)
    {
        return (PvcsContainer) Proxy.newProxyInstance(PvcsContainer.class.getClassLoader(),
            new Class[] {PvcsContainer.class, VmArchive.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] args)
                {
                    String n = m.getName();
                    if (n.equals("getName"))
                        return name;
                    if (n.equals("isA"))
                        return revision && VmTypeManager.REVISION_ATTRID.equals(args[0]);
                    if (n.equals("isContainer"))
                        return children.length > 0;
                    if (n.equals("getPvcsContainer"))
                        return proxy;
                    if (n.equals("elements"))
                        return new Vector(Arrays.asList(children)).elements();
                    if (n.equals("getRevByLabel"))
                        return "1.2.1.10";
                    throw new UnsupportedOperationException(n);
                }
            });
    }

    @Test
    public void tipsOfTrunkAndBranchesComeFromTheRevisionTree()
    {
        PvcsContainer branch = node("1.2.1", false, node("1.2.1.1", true), node("1.2.1.10", true), node("1.2.1.9", true));
        PvcsContainer archive = node("a.c-arc", false,
            node("1.0", true), node("1.1", true), node("1.2", true, branch), node("1.10", true), node("1.9", true));
        VersionedItem item = new VersionedItem();
        item.initVersionedItem((VmArchive) archive);

        assertEquals("1.10", item.getTip());
        assertEquals("1.2.1.10", item.getBranchTip("1.2.1.*"));
        assertNull(item.getBranchTip("1.3.1.*"));
        assertEquals("1.2.1.9", item.getRevByRevNumber("1.2.1.9"));
        assertNull(item.getRevByRevNumber("1.2.1.8"));
        assertTrue(VersionedItem.hasBranch("1.2.1.9"));
        assertFalse(VersionedItem.hasBranch("1.9"));
    }

    @Test
    public void labelFilterKeepsALabelOnTheTipOfABranch()
    {
        PvcsContainer branch = node("1.2.1", false, node("1.2.1.9", true), node("1.2.1.10", true));
        final VersionedItem item = new VersionedItem();
        item.initVersionedItem((VmArchive) node("a.c-arc", false, node("1.1", true), node("1.2", true, branch)));
        PvcsEntity entity = (PvcsEntity) Proxy.newProxyInstance(PvcsEntity.class.getClassLoader(),
            new Class[] {PvcsEntity.class}, (proxy, m, args) -> item);
        // the label REL is on 1.2.1.10, the tip of its branch
        assertTrue(new LabelFilterPredicate("REL", "1", null).execute(entity));
    }
}
