package pvcs.indius.common;

import java.awt.Rectangle;

/**
  * Additional Bounds Capabilities
  *
  **/
public class RectangleEx {

  public static Rectangle getBounds(int x1, int y1, int x2, int y2) {
    return new Rectangle(
      Math.min(x1, x2),
      Math.min(y1, y2),
      Math.abs(x2-x1),
      Math.abs(y2-y1)
    );
  }

  /**
   * Each vertex adds a 3x3 box centred on it, so a single point still has nonzero bounds. An empty
   * x array throws.
   */
  public static Rectangle getBounds(int[] x, int[] y) {
    Rectangle bounds = new Rectangle(x[0]-1, y[0]-1, 3, 3);
    int length = x.length;
    for (int i=1; i<length; i++) {
      bounds.add(new Rectangle(x[i]-1, y[i]-1, 3, 3));
    }
    return bounds;
  }

  /**
    * Identify indicated quadrant (1/2w X 1/2h) within a rectangle based on
    * the corner.
    *
    **/
  public static Rectangle getQuadrant(Rectangle bounds, int xaxis, int yaxis) {
    Rectangle quad = null;
    int w = bounds.width / 2;
    int h = bounds.height / 2;

    // ----- Upper-Left corner of rectangle
    if (xaxis==bounds.x && yaxis==bounds.y) {
      quad = new Rectangle(
        bounds.x,
        bounds.y,
        w,
        h);
    }
    // ----- Lower-Left corner of rectangle
    else if (xaxis==bounds.x && yaxis==bounds.y+bounds.height) {
      quad = new Rectangle(
        bounds.x,
        bounds.y+bounds.height-h,
        w,
        h);
    }
    // ----- Upper-Right corner of rectangle
    else if (xaxis==bounds.x+bounds.width && yaxis==bounds.y) {
      quad = new Rectangle(
        bounds.x+bounds.width-w,
        bounds.y,
        w,
        h);
    }
    // ----- Lower-Right corner of rectangle
    else if (xaxis==bounds.x+bounds.width && yaxis==bounds.y+bounds.height) {
      quad = new Rectangle(
        bounds.x+bounds.width-w,
        bounds.y+bounds.height-h,
        w,
        h);
    }
    return quad;
  }

}
