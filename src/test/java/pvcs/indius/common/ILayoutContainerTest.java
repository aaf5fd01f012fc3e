package pvcs.indius.common;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ILayoutContainerTest
{
    /** Pressing and dragging a row edge while horizontal edges are not adjustable leaves the rows as they are. */
    @Test
    public void dragOfADisabledEdgeKeepsTheLayout()
    {
        ILayoutContainer c = new ILayoutContainer()
        {
            public Graphics getGraphics()
            {
                return new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
            }
        };
        ILayout layout = new ILayout(c);
        layout.setSpacing(10);
        layout.setRowHeight(0, 50, ILayout.PIXELS);
        layout.setRowHeight(1, 20, ILayout.REMAINING);
        c.setSize(200, 200);
        c.doLayout();
        c.enableHorizontalLayoutAdjustment(false);

        // the edge between the rows lies at y 40 to 50
        c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 45, 1, false));
        c.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 85, 1, false));
        c.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 85, 1, false));

        assertEquals(50, layout.getCellBounds(0, 0).height);
    }
}
