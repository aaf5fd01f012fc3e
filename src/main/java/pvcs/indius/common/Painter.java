package pvcs.indius.common;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An object placed by setBounds and drawn by paint.
 */
public interface Painter {
   public Rectangle getBounds();
   public void setBounds(int x, int y, int w, int h);

   // paints into the given graphics context
   public void paint(java.awt.Graphics g);
}
