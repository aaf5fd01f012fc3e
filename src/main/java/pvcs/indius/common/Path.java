/*
 * Holds a polyline as two parallel int arrays of x and y vertex coordinates, which must always
 * have the same length. Queries walk the vertices in pairs, building a Line for each segment to
 * hit-test or measure it. Edits insert or delete a vertex by rebuilding both arrays. The
 * no-argument constructor leaves both arrays null, so set must be called before any query or edit.
 */
package pvcs.indius.common;

import java.awt.Rectangle;

/**
  * Object represents a series of connected line segments.
  *
  **/
public class Path {
  protected int[] m_x;
  protected int[] m_y;

  /* -------------------------------------------------------------------- */
  /* CONSTRUCTORS
  /* -------------------------------------------------------------------- */

  public Path() {}

  /**
   * Copies the source vertex by vertex. A source with zero vertices leaves this path's arrays
   * null. The source's arrays must not be null.
   */
  public Path(Path path) {
    int vertexCount = path.m_x.length;
    if (vertexCount>0) {
      m_x = new int[vertexCount];
      for (int i=0; i<vertexCount; i++) m_x[i] = path.m_x[i];
      m_y = new int[vertexCount];
      for (int i=0; i<vertexCount; i++) m_y[i] = path.m_y[i];
    }
  }

  /* -------------------------------------------------------------------- */
  /* ACCESSOR METHODS
  /* -------------------------------------------------------------------- */

  public int[] getX() { return m_x; }

  public int[] getY() { return m_y; }

  /**
   * The caller's arrays are stored as they are, so later changes to them show up in this path;
   * getX and getY likewise hand out the live arrays.
   */
  public void set(int[] x, int[] y) {
    m_x = x;
    m_y = y;
  }
  /* -------------------------------------------------------------------- */
  /* QUERY METHODS */
  /* -------------------------------------------------------------------- */

  public Rectangle getBounds() {
    // Each vertex counts as a 3x3 box centred on it, so the bounds extend one pixel past the
    // outermost vertices. At least one vertex is needed.
    return RectangleEx.getBounds(m_x, m_y);
  }

  /**
    * Look for line segment that has been determined to be a hit according to
    * segment equation.
    *
    **/
  public int locateSegment(int xHit, int yHit, int tolerance) {
    // One Line is reused for every segment by resetting its endpoints. The result i names the
    // segment from vertex i to vertex i+1, and the first match wins. A path with fewer than two
    // vertices returns -1.
    Line segment = new Line(0,0,0,0);
    int vertexCount = m_x.length;
    for (int i=0; i<vertexCount-1; i++) {
      segment.setX(0, m_x[i]);
      segment.setY(0, m_y[i]);
      segment.setX(1, m_x[i+1]);
      segment.setY(1, m_y[i+1]);
      if (segment.hitTest(xHit, yHit, tolerance)) return i;
    }

    return -1;
  }

  public boolean atSegmentEnd(int segment, int end, int x, int y, int tolerance) {
    // End 0 picks the segment's start vertex; any other value picks its end vertex. The test is a
    // square tolerance box, so tolerance 2 at vertex (10,10) accepts the point (12,9).
    int index = (end==0) ? segment : segment+1;
    return (
      Math.abs(x-m_x[index])<=tolerance &&
      Math.abs(y-m_y[index])<=tolerance);
  }

  public Line getSegment(int segment) {
    // The segment index must be from 0 to vertexCount-2.
    return new Line(m_x[segment], m_y[segment], m_x[segment+1], m_y[segment+1]);
  }

  public boolean hitTest(int xHit, int yHit, int tolerance) {
    return (locateSegment(xHit, yHit, tolerance) != -1);
  }

  public void combineSegments() {
    Line segment1;
    Line segment2;
    // Walks backward over interior vertices, so removing vertex i leaves the lower indices still
    // to visit unchanged. Vertex i is dropped when its two adjoining segments are both vertical,
    // both horizontal, or have slopes within 0.1 of each other. For example, (0,0),(5,0),(10,0)
    // loses its middle vertex.
    for (int i=m_x.length-2; i>=1; i--) {
      segment1 = new Line(m_x[i-1], m_y[i-1], m_x[i], m_y[i]);
      segment2 = new Line(m_x[i], m_y[i], m_x[i+1], m_y[i+1]);
      if ( (segment1.isVertical() && segment2.isVertical()) ||
           (segment1.isHorizontal() && segment2.isHorizontal()) ||
           (Math.abs(segment1.slope() - segment2.slope()) < 0.1) ) {
        removePoint(i);
      }
    }
  }

  /**
   * Inserts (x,y) at index segment+1, between the segment's two ends. For example, vertices
   * [A,B,C] with breakSegment(0,x,y) become [A,P,B,C].
   */
  public void breakSegment(int segment, int x, int y) {
    // ----- Add point to X coordinate data
    int newLen = m_x.length + 1;
    int[] temp = new int[newLen];
    int index;
    for (int i=0; i<newLen-1; i++) {
      index = i;
      // Vertices after the segment move up one slot, which leaves slot segment+1 free for the new
      // point.
      if (i>segment) index++;
      temp[index] = m_x[i];
    }
    temp[segment+1] = x;
    m_x = temp;

    // ----- Add point to Y coordinate data
    temp = new int[newLen];
    for (int i=0; i<newLen-1; i++) {
      index = i;
      if (i>segment) index++;
      temp[index] = m_y[i];
    }
    temp[segment+1] = y;
    m_y = temp;
  }

  /**
   * Copies every vertex except the one at index point, and each vertex after it moves down one
   * slot.
   */
  void removePoint(int point) {
    // ----- Delete point from X coordinate data
    int len = m_x.length;
    int newLen = len-1;
    int[] temp = new int[newLen];
    int index;
    for (int i=0; i<len; i++) {
      if (i!=point) {
        index = i;
        if (i>point) index--;
        temp[index] = m_x[i];
      }
    }
    m_x = temp;

    // ----- Delete point from Y coordinate data
    temp = new int[newLen];
    for (int i=0; i<len; i++) {
      if (i!=point) {
        index = i;
        if (i>point) index--;
        temp[index] = m_y[i];
      }
    }
    m_y = temp;
  }
}
