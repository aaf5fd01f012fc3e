package pvcs.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Menu;
import java.util.Vector;

import org.junit.Test;

public class PvcsMenuMgrTest
{
    static class Item extends PvcsMenuItem
    {
        Item(String name) { super(name, name); }
        public void addToToolBar(PvcsToolBar toolbar) { }
        public void addToPopupMenu(Menu popupMenu, PvcsMenuMgr manager) { }
        public void addToMenu(Menu menu, PvcsMenuMgr manager) { }
    }

    /**
     * In a selection of several types, a type with no menu sets of its own does not keep the
     * items of the other types disabled, whatever the order of the selection.
     */
    @Test
    public void typeWithoutMenuSetsDoesNotHideLaterTypes()
    {
        final Item open = new Item("open");
        PvcsMenuMgr mgr = new PvcsMenuMgr();
        mgr.add(open);
        mgr.addMenuSetByType(new PvcsMenuSet() {
            public Vector getMenuItems() { Vector v = new Vector(); v.addElement(open); return v; }
            public boolean enableSet(Vector objs) { return true; }
            public boolean disableSet(Vector objs) { return false; }
        }, Integer.class.getName());

        Vector selection = new Vector();
        selection.addElement("no sets");
        selection.addElement(Integer.valueOf(1));
        mgr.changeState(selection);

        assertTrue(open.isEnabled());
    }
}
