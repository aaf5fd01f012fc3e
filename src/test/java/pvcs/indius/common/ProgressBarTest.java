package pvcs.indius.common;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ProgressBarTest
{
    /** A bar only a few pixels high still draws its blocks and returns. */
    @Test(timeout = 10000)
    public void aLowBarIsDrawn()
    {
        ProgressBar bar = new ProgressBar();
        bar.setSize(100, 5);
        bar.setValue(50);

        BufferedImage image = new BufferedImage(100, 5, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        bar.drawBar(g);
        g.dispose();
    }
}
