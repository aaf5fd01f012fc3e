package pvcs.indius.common;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class TargetSupportTest
{
    /** A target that records each click and may remove itself when clicked. */
    public static class Target
    {
        final TargetSupport support;
        final boolean removeSelf;
        final Vector calls;
        final String name;

        Target(TargetSupport support, boolean removeSelf, Vector calls, String name)
        {
            this.support = support;
            this.removeSelf = removeSelf;
            this.calls = calls;
            this.name = name;
        }

        public void clicked(Object source)
        {
            calls.addElement(name);
            if (removeSelf)
                support.removeTarget(this);
        }
    }

    /** A target that removes itself when notified (a one-shot listener) leaves the others notified. */
    @Test
    public void aTargetRemovingItselfDoesNotSkipTheNextOne()
    {
        TargetSupport support = new TargetSupport();
        Vector calls = new Vector();
        support.addTarget(new Target(support, true, calls, "once"), "clicked");
        support.addTarget(new Target(support, false, calls, "always"), "clicked");

        support.notifyTargets("button");

        assertEquals(2, calls.size());
        assertEquals("always", calls.elementAt(1));
    }
}
