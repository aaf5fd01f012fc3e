/*
 * Builds versioned-file entities from dynamic proxies and passes three of them in a selection to
 * LogCmd.log, with options that name no revision. Each proxy's log records the revision it was
 * asked for in the shared revisions list. The list therefore shows, in call order, which revision
 * LogCmd chose for each file.
 */
package pvcs.vm;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.LogCmdOptions;

/**
 * Vlog's command on versioned files that reach it through a selection.
 */
public class LogCmdTest
{
    /**
     * Filled by the proxies' log in the order LogCmd reaches them, and shared by every item of one
     * test.
     */
    private final List<String> revisions = new ArrayList<String>();

    /** A versioned file whose project has the given default version label; log notes the revision asked for. */
    private PvcsEntity item(final String defaultLabel) throws Exception
    {
        final PvcsType type = new PvcsType("VersionedItem", VmTypeManager.VERSIONEDITEM_TYPEID, null,
            new PvcsTypeManager(PvcsSystem.getSystem()));
        final Object vi = Proxy.newProxyInstance(VmVersionedItem.class.getClassLoader(),
            new Class[] {VmVersionedItem.class, VmVersionable.class}, (proxy, m, args) ->
            {
                // Any method other than getDefaultLabel and log throws, so the test fails if
                // LogCmd relies on more of the versioned item.
                if (m.getName().equals("getDefaultLabel"))
                    return defaultLabel;
                if (m.getName().equals("log"))
                {
                    revisions.add(((LogCmdOptions) args[0]).getRevision());
                    return null;
                }
                throw new UnsupportedOperationException(m.getName());
            });
        return (PvcsEntity) Proxy.newProxyInstance(PvcsEntity.class.getClassLoader(),
            new Class[] {PvcsEntity.class}, (proxy, m, args) ->
            {
                // The entity passes isA only for the versioned-item attribute, and getInterface
                // returns the item proxy whatever is asked for.
                if (m.getName().equals("isA"))
                    return VmTypeManager.VERSIONEDITEM_ATTRID.equals(args[0]);
                if (m.getName().equals("getInterface"))
                    return vi;
                if (m.getName().equals("getType"))
                    return type;
                // Identity hashCode and equals keep the three proxies distinct if the selection
                // set compares or hashes them.
                if (m.getName().equals("hashCode"))
                    return System.identityHashCode(proxy);
                if (m.getName().equals("equals"))
                    return proxy == args[0];
                throw new UnsupportedOperationException(m.getName());
            });
    }

    @Test
    public void eachFileWithoutARevisionIsReportedAtItsOwnDefaultLabel() throws Exception
    {
        PvcsSelectionSet set = new PvcsSelectionSet();
        set.appendSelection(item("REL1"));
        set.appendSelection(item(null));
        set.appendSelection(item("REL2"));
        LogCmd cmd = (LogCmd) VmCmdSet.getCmdSet().getCmd(VmCmdSet.LOG);
        cmd.log(new LogCmdOptions(), set);
        // The null default label comes through as null, and each file keeps its own label instead
        // of taking another file's.
        assertEquals("[REL1, null, REL2]", revisions.toString());
    }
}
