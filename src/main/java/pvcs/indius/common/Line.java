package pvcs.indius.common;

import java.awt.Rectangle;

/**
 * The line is defined by the x,y coordinates of its two endpoints. Whether the line is horizontal or
 * vertical is computed rather than cached.
 */
public class Line {
    /**
     * Both arrays always hold exactly two entries, index 0 and 1 being the end points.
     */
    int m_x[];
    int m_y[];

    /**
     * Initializes the line with the two points.
     * @param x0 x coordinate for first point.
     * @param y0 y coordinate for first point.
     * @param x1 x coordinate for second point.
     * @param y1 y coordinate for second point.
     */
    public Line(int x0, int y0, int x1, int y1) {
        m_x = new int[2];
        m_y = new int[2];
        m_x[0] = x0;
        m_y[0] = y0;
        m_x[1] = x1;
        m_y[1] = y1;
    }

    /**
     * Sets the x coordinate of one of the two end points of the line.
     * @param endPoint The end point of the line, either 0 or 1; this value must be within range.
     * @param x The new x coordinate for the end point.
     */
    public void setX(int endPoint, int x) {
        m_x[endPoint] = x;
    }

    /**
     * Sets the y coordinate of one of the two end points of the line.
     * @param endPoint The end point of the line, either 0 or 1; this value must be within range.
     * @param y The new y coordinate for the end point.
     */
    public void setY(int endPoint, int y) {
        m_y[endPoint] = y;
    }

    /**
     * Returns the x coordinate of one of the two end points of the line.
     * @param endPoint The end point of the line, either 0 or 1; this value must be within range.
     */
    public int getX(int endPoint) {
        return m_x[endPoint];
    }

    /**
     * Returns the y coordinate of one of the two end points of the line.
     * @param endPoint The end point of the line, either 0 or 1; this value must be within range.
     */
    public int getY(int endPoint) {
        return m_y[endPoint];
    }

    /**
     * The mid-point of the line in the x dimension.
     */
    public int getMidX() {
        // Integer division truncates toward zero, so (1 + 4) / 2 gives 2 and (-1 + -4) / 2 gives
        // -2. The sum can overflow for coordinates near the int limits.
        return (m_x[0] + m_x[1]) / 2;
    }

    /**
     * The mid-point of the line in the y dimension.
     */
    public int getMidY() {
        return (m_y[0] + m_y[1]) / 2;
    }

    /**
     * true if the two x coordinates of the line are identical.
     */
    public boolean isVertical() {
        return m_x[0] == m_x[1];
    }

    /**
     * true if the two y coordinates of the line are identical.
     */
    public boolean isHorizontal() {
        return m_y[0] == m_y[1];
    }

    /**
     * @return x[1]-x[0]
     */
    public double dx() {
        return (double) (m_x[1] - m_x[0]);
    }

    /**
     * @return y[1]-y[0]
     */
    public double dy() {
        return (double) (m_y[1] - m_y[0]);
    }

    /**
     * The slope of the line.
     * @return double value for the slope of this line.
     */
    public double slope() {
        // Uses double division, so a vertical line gives an infinite slope, and equal end points
        // give NaN, without an exception.
        return dy() / dx();
    }

    /**
     * Identifies the y coordinate on the line for the given x coordinate. For a vertical line the
     * middle y coordinate is returned.
     * @return the y coordinate on the line associated with the x coordinate.
     */
    public int yInterpolate(int x) {
        if (isVertical())
            return getMidY();
        // The cast truncates toward zero. Example: for (0, 0)-(10, 5), x 4 gives 0 + (int)(0.5 *
        // 4) = 2. An x outside the line's range is extrapolated.
        return m_y[0] + (int) ((dy() / dx()) * (x - m_x[0]));
    }

    /**
     * Identifies the x coordinate on the line for the given y coordinate. For a horizontal line the
     * middle x coordinate is returned.
     * @return the x coordinate on the line associated with the y coordinate.
     */
    public int xInterpolate(int y) {
        if (isHorizontal())
            return getMidX();
        // Example: for (0, 0)-(10, 5), y 3 gives 0 + (int)(2.0 * 3) = 6.
        return m_x[0] + (int) ((dx() / dy()) * (y - m_y[0]));
    }

    /**
     * Tests whether the point lies within tolerance of the line. Horizontal and vertical lines only need
     * the point to be inside the line's bounds grown by the tolerance; other lines also compare the y
     * coordinate with the interpolated one.
     * @param x the x coordinate of the point to test
     * @param y the y coordinate of the point to test
     * @param tolerance the distance from the line within which the point is considered on the line.
     * @return true if the line is considered hit.
     */
    public boolean hitTest(int x, int y, int tolerance) {
        Rectangle r = RectangleEx.getBounds(m_x[0], m_y[0], m_x[1], m_y[1]);
        // Widens the box by the tolerance on every side.
        r.grow(tolerance, tolerance);
        if (!r.contains(x, y))
            return false;
        if (isVertical() || isHorizontal())
            return true;
        // This measures vertical distance, not perpendicular distance, and it must be strictly
        // below the tolerance. On a line of slope 10, a point 1 px to the side is about 10 px off.
        return (Math.abs(y - yInterpolate(x)) < tolerance);
    }

    /**
     * @return true if the x coordinate is within the range of the x coordinates of the line, including
     * those coordinates.
     */
    public boolean xInRange(int x) {
        return Math.min(m_x[0], m_x[1]) <= x && x <= Math.max(m_x[0], m_x[1]);
    }

    /**
     * @return true if the y coordinate is within the range of the y coordinates of the line, including
     * those coordinates.
     */
    public boolean yInRange(int y) {
        return Math.min(m_y[0], m_y[1]) <= y && y <= Math.max(m_y[0], m_y[1]);
    }

    /**
     * @return true if the x and y coordinates are within tolerance of the given end point.
     */
    public boolean nearEnd(int endPoint, int x, int y, int tolerance) {
        // The test is inclusive and covers a square around the end point, not a circle.
        return (Math.abs(x - m_x[endPoint]) <= tolerance && Math.abs(y - m_y[endPoint]) <= tolerance);
    }

    /**
     * Moves the given end point of the line onto an edge of the rectangle, unless both end points already
     * lie inside the rectangle.
     */
    public void trim(int endPoint, Rectangle r) {
        // edges are tried in order: top, bottom, left, and finally right

        seekSuccess:
        {
            // Rectangle.contains excludes the right and bottom edges, so a point lying on them
            // counts as outside here.
            if (r.contains(m_x[0], m_y[0]) && r.contains(m_x[1], m_y[1]))   // both points are inside the rectangle
                break seekSuccess;

            if (yInRange(r.y)) {                                            // top y coordinate within range
                int y = r.y;
                int x = xInterpolate(y);
                if (r.x <= x && x <= (r.x + r.width)) {
                    m_x[endPoint] = x;
                    m_y[endPoint] = y;
                    break seekSuccess;
                }
            }

            // The bottom edge r.y + r.height is accepted, even though contains above treats it as
            // outside.
            if (yInRange(r.y + r.height)) {                                 // bottom y coordinate within range
                int y = r.y + r.height;
                int x = xInterpolate(y);
                if (r.x <= x && x <= (r.x + r.width)) {
                    m_x[endPoint] = x;
                    m_y[endPoint] = y;
                    break seekSuccess;
                }
            }

            // Example: trim(1, (10, 0, 20, 20)) on (0, 0)-(20, 10) fails at the top, skips the
            // bottom, and moves end 1 to (10, 5) here.
            if (xInRange(r.x)) {                                            // left x coordinate within range
                int x = r.x;
                int y = yInterpolate(x);
                if (r.y <= y && y <= (r.y + r.height)) {
                    m_x[endPoint] = x;
                    m_y[endPoint] = y;
                    break seekSuccess;
                }
            }

            // otherwise use the right x coordinate
            {
                // This last case writes the right-edge point without checking the interpolated y
                // against the rectangle.
                int x = r.x + r.width;
                int y = yInterpolate(x);
                m_x[endPoint] = x;
                m_y[endPoint] = y;
            }
        }
    }
}
