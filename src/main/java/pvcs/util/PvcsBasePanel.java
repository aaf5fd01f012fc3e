/*
 * An AWT Panel that, when its fix flag is on, dispatches a synthetic MOUSE_MOVED event to itself
 * before each normal paint. The flag is fixed at class load from pvcs.awtpaintfix: "enable" turns
 * it on everywhere and any other value turns it off. When the property is unset, it is on only on
 * Windows and when JreVersion.isJRE14X returns true.
 */
package pvcs.util;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;

public class PvcsBasePanel extends java.awt.Panel
{
    private static final boolean enableFix;

    static
    {
        boolean local_enableFix = false;
        boolean isJRE14 = false;
        boolean isWindows = true;
        try
        {
            isJRE14 = JreVersion.isJRE14X();
            isWindows = WhichOS.isWindows();
            String prop = System.getProperty("pvcs.awtpaintfix", null);
            if (prop == null || prop.equalsIgnoreCase("enable"))
            {
               local_enableFix = true;
            }
            if (prop == null)
            {
                if (!isWindows)
                {
                    local_enableFix = false;
                }
                if (!isJRE14)
                {
                    local_enableFix = false;
                }
            }

        }
        catch (Exception e)
        {
            // Checks that never ran keep their defaults, so a failure in the JRE check leaves the
            // fix off, while a failure in the OS check makes the JRE result decide.
            local_enableFix = isJRE14 && isWindows;
        }
        enableFix = local_enableFix;
    }

    public void paint(Graphics g)
    {
        if (enableFix)
        {
            Rectangle rec = g.getClipBounds();

            // The position is half of each size minus its offset, e.g. a clip at x 10, y 0, width
            // 100, height 40 puts the event at (45, 20).
            MouseEvent event = new MouseEvent(this,
                                              MouseEvent.MOUSE_MOVED,
                                              (new Date()).getTime(),
                                              0,
                                              (rec.width - rec.x) / 2,
                                              (rec.height - rec.y) / 2,
                                              0, // not used
                                              false);

            dispatchEvent(event);
        }
        // The normal paint runs in every case, after the synthetic event when the fix is on.
        super.paint(g);
    }
    
    public PvcsBasePanel()
    {
        super();
    }

    public PvcsBasePanel(LayoutManager layoutMngr)
    {
        super(layoutMngr);
    }

}
