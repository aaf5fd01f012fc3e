/*
 * Implements a double-buffered view that scrolls a model area behind fixed-size top and left
 * margins, with scrollbars along the right and bottom edges. World coordinates map to view
 * coordinates by adding the margin and subtracting the scroll offset. Scrolling stores the new
 * offset under the shared tree lock, shifts the offscreen buffer, redraws only the newly exposed
 * strip, and copies the result to the screen. ScrollBarsState decides whether each bar is needed,
 * rebuilds the bars, pulls back any over-scroll and sets bar ranges; updateScrollBars runs it
 * after resizes and pushes. A Scroller daemon thread can optionally perform scrolls, keeping only
 * the latest request.
 */
package pvcs.indius.common;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import pvcs.jre.JRESupport;
import pvcs.util.JreVersion;
import pvcs.util.TreeLock;

public class ScrollView extends BufferedView implements AdjustmentListener {

  /**
   * Pixel thickness of both scrollbars and of the corner squares. It also sets two limits: bars
   * are dropped when the component is under 2*16=32 pixels, and never created for a model under
   * 3*16=48 pixels.
   */
  public final static int SB_THICKNESS = 16;

  public ScrollView(){
    super();
    // The getters below cast getLayout() to Layout, so this manager must stay installed; another
    // manager set later would make those casts throw ClassCastException.
    m_layout = new Layout();
    setLayout(m_layout);
    // Mouse-wheel handling is attached only when JreVersion reports a 1.4.x runtime.
    if( JreVersion.isJRE14X() )
      new PvcsMouseWheelListener( this );
    }

  public void setTopMargin(int y)    { m_topMargin = y;    }
  public int  getTopMargin()         { return m_topMargin; }

  public void setLeftMargin(int x)   { m_leftMargin = x;    }
  public int  getLeftMargin()        { return m_leftMargin; }

  public Rectangle  getTopMarginBounds()  {
    return ((Layout)getLayout()).getTopMarginBounds();
    }
  public Rectangle  getLeftMarginBounds() {
    return ((Layout)getLayout()).getLeftMarginBounds();
    }
  public Rectangle  getInteriorBounds()   {
    return ((Layout)getLayout()).getInteriorBounds();
    }

  public Vector     getCornerBounds()     {
    return ((Layout)getLayout()).getCornerBounds();
    }

  /**
   * xView/xWorld and yView/yWorld are exact inverses. With left margin 20 and m_xScroll 100, world
   * x 150 becomes view x 70, and view x 70 becomes world x 150.
   */
  public int    xView(int x)  { return x + m_leftMargin - m_xScroll; }
  public int    yView(int y)  { return y + m_topMargin - m_yScroll;  }
  public int    xWorld(int x) { return x - m_leftMargin + m_xScroll; }
  public int    yWorld(int y) { return y - m_topMargin + m_yScroll;  }

  public void   setUseScrollerThread(boolean b) { m_useScrollerThread = b; }

  public void setHorizontalScrollIncrement(int incr) {
    m_xScrollIncr = incr;
    if (m_horizontalScrollBar != null) m_horizontalScrollBar.setUnitIncrement(incr);
    }

  public void setVerticalScrollIncrement(int incr)   {
    m_yScrollIncr = incr;
    if (m_verticalScrollBar != null) m_verticalScrollBar.setUnitIncrement(incr);
    }

  /**
   * Default model size; subclasses override these to give the real content size. Scroll clamping,
   * scrollbar ranges and the need for each bar all come from these values.
   */
  protected int modelHeight()     { return 300; }
  protected int modelWidth()      { return 300; }

  /**
   * Interior widened upward over the top margin, so the top margin band scrolls horizontally with
   * the interior while the left margin stays put. Interior (20,30,200,100) with top margin 30
   * gives (20,0,200,130).
   */
  protected Rectangle hScrollableRect() {
    Rectangle rect = getInteriorBounds();
    rect.y -= getTopMargin();
    rect.height += getTopMargin();
    return rect;
    }

  /**
   * Interior widened leftward over the left margin, so the left margin band scrolls vertically
   * with the interior while the top margin stays put.
   */
  protected Rectangle vScrollableRect() {
    Rectangle rect = getInteriorBounds();
    rect.x -= getLeftMargin();
    rect.width += getLeftMargin();
    return rect;
    }

  public void lockBuffer(boolean b) {
    super.lockBuffer(b);
    }

  /**
   * Delta is relative to the current offset. The result is clamped to 0..modelWidth-width; when
   * the model is narrower than the view the upper bound is negative and the offset becomes 0.
   */
  protected void hScrollBy(int delta) {
    if (delta == 0) return;
    synchronized(TreeLock.getTreeLock()) {
      Rectangle rect = hScrollableRect();
      // Example: modelWidth 500, rect.width 200, m_xScroll 250, delta +100 gives min(350,300)=300,
      // so actualDelta is 50.
      int newX = Math.max(0, Math.min(m_xScroll + delta, modelWidth() - rect.width));
      int actualDelta = newX - m_xScroll;
      // The offset is stored before the checks below, so with no buffer or a locked buffer the
      // position still moves but nothing is repainted here.
      m_xScroll = newX;

      if (actualDelta == 0) return;
      if (m_buffer == null) return;
      if (m_bufferLocked){
        return;
      }

      try {
        // Paired with lockBuffer(false) in the finally block, so the lock is released even if
        // drawing throws.
        lockBuffer(true);

        Graphics bufGraphics = m_buffer.getGraphics();
        // A move smaller than the width reuses shifted pixels; a larger one leaves nothing
        // reusable, so the whole area is redrawn.
        if (Math.abs(actualDelta) < rect.width) {

          // Shift old contents back <actualDelta> pixels in offscreen buffer
          bufGraphics.setClip(rect.x, rect.y, rect.width, rect.height);
          // If shiftImageBuffer returns false the shift did not happen, so the whole clipped area
          // is redrawn instead.
          if (!JRESupport.shiftImageBuffer(m_buffer, bufGraphics, -actualDelta, 0)) draw(bufGraphics);

          // Draw newly exposed area
          if (actualDelta > 0) {
            // Scrolling right (positive delta) exposes a strip on the right. With width 200 and
            // delta 50, the strip starts at rect.x+150 and is 50 wide; a delta of -50 exposes
            // rect.x..rect.x+50 instead.
            bufGraphics.setClip(rect.x + rect.width - actualDelta, rect.y, actualDelta, rect.height);
            }
          else {
            bufGraphics.setClip(rect.x, rect.y, Math.abs(actualDelta), rect.height);
            }
          draw(bufGraphics);
          }
        else {
          bufGraphics.setClip(rect);
          draw(bufGraphics);
          }
        bufGraphics.dispose();
        // Only the scrollable rectangle is copied to the screen, so the fixed margin and
        // scrollbars are left untouched.
        drawBuffer(rect.x, rect.y, rect.width, rect.height);
        }
      finally {
        lockBuffer(false);
        }
      }
    }

  /**
   * Vertical counterpart of hScrollBy. The offset is clamped to 0..modelHeight-height and stored
   * before the buffer checks.
   */
  protected void vScrollBy(int delta) {
    if (delta == 0) return;
    synchronized(TreeLock.getTreeLock()) {
      Rectangle rect = vScrollableRect();
      // Example: modelHeight 400, rect.height 150, m_yScroll 200, delta +100 gives
      // min(300,250)=250, so actualDelta is 50.
      int newY = Math.max(0, Math.min(m_yScroll + delta,
                          modelHeight() - rect.height));
      int actualDelta = newY - m_yScroll;
      m_yScroll = newY;

      if (actualDelta == 0) return;
      if (m_buffer == null) return;
      if (m_bufferLocked){
        return;
        }
      try {
        lockBuffer(true);
        Graphics bufGraphics = m_buffer.getGraphics();
        if (Math.abs(actualDelta) < rect.height) {

          // Shift old contents back <actualDelta> pixels in offscreen buffer
          bufGraphics.setClip(rect.x, rect.y, rect.width, rect.height);
          if (!JRESupport.shiftImageBuffer(m_buffer, bufGraphics, 0, -actualDelta)) draw(bufGraphics);

          // Draw newly exposed area
          if (actualDelta > 0) {
            // A positive delta exposes a strip at the bottom, rect.y+height-delta; a negative
            // delta exposes one at rect.y.
            bufGraphics.setClip(rect.x, rect.y + rect.height - actualDelta, rect.width, actualDelta);
            }
          else {
            bufGraphics.setClip(rect.x, rect.y, rect.width, Math.abs(actualDelta));
            }
          draw(bufGraphics);
          }
        else {
          bufGraphics.setClip(rect);
          draw(bufGraphics);
          }
        bufGraphics.dispose();
        drawBuffer(rect.x, rect.y, rect.width, rect.height);
        }
      finally {
        lockBuffer(false);
        }
      }
    }

  /**
   * value is an absolute scroll position, not a delta. Any orientation other than VERTICAL is
   * treated as horizontal.
   */
  protected void scrollTo(int orientation, int value) {
    if (m_useScrollerThread) {
      // The thread is created on first use and kept in m_scroller for later requests.
      if (m_scroller == null) m_scroller = new Scroller(this);
      m_scroller.requestScroll(orientation, value);
      }
    else
      if (orientation == Adjustable.VERTICAL) {
        // Direct path: the absolute value is turned into a delta for vScrollBy/hScrollBy, which
        // clamp it.
        int dScroll = value - m_yScroll;
        if (dScroll != 0) vScrollBy(dScroll);
        }
      else {
        int dScroll = value - m_xScroll;
        if (dScroll != 0) hScrollBy(dScroll);
        }
    }

  // Ensure the indicated <r> is visible by scrolling if necessary
  public boolean keepVisible(Rectangle r) {
    boolean scrolled = false;
    int oldX = m_xScroll;
    int oldY = m_yScroll;

    // Deal with vertical offset first
    Rectangle sr = vScrollableRect();
    // With sr.y 30 and sr.height 100, a rect at y 150 with height 20 ends at 170, past 130, so it
    // scrolls down by 40. A rect starting above 30 scrolls up by the gap instead.
    if (r.y < sr.y)
      vScrollBy(r.y - sr.y);
    else
    if ((r.y + r.height) > (sr.y + sr.height))
      vScrollBy((r.y + r.height) - (sr.y + sr.height));

    if (m_yScroll != oldY) {
      scrolled = true;
      // The thumb is set to match the offset that scrolling already applied.
      if (m_verticalScrollBar != null) m_verticalScrollBar.setValue(m_yScroll);
      }
    if (m_yScroll != oldY) {
      // The bar is repainted straight to the screen. getGraphics returns null when the component
      // is not displayable, and then painting is skipped.
      Graphics graphics = getGraphics();
      if (graphics != null) {
        Rectangle fullBounds = new Rectangle(getSize());
        drawVerticalScroll(graphics,
          (m_verticalScrollBar == null ? null : m_verticalScrollBar.getBounds()),
          fullBounds);
        graphics.dispose();
        }
      }

    // Now deal with horizontal offset
    sr = hScrollableRect();
    if (r.x < sr.x)
      hScrollBy(r.x - sr.x);
    else
    if ((r.x + r.width) > (sr.x + sr.width))
      hScrollBy((r.x + r.width) - (sr.x + sr.width));

    if (m_xScroll != oldX) {
      scrolled = true;
      if (m_horizontalScrollBar != null) m_horizontalScrollBar.setValue(m_xScroll);
      }
    if (m_xScroll != oldX) {
      Graphics graphics = getGraphics();
      if (graphics != null) {
        Rectangle fullBounds = new Rectangle(getSize());
        drawHorizontalScroll(graphics,
          (m_horizontalScrollBar == null ? null : m_horizontalScrollBar.getBounds()),
          fullBounds);
        graphics.dispose();
        }
      }
    return scrolled;
    }

  /**
   * Snapshots the bars present at construction, so createScrollBars can reuse those objects after
   * removeScrollBars has nulled the fields. Reuse keeps their unit increments.
   */
  public class ScrollBarsState {

    ScrollBar m_existingHSB;
    ScrollBar m_existingVSB;

    public ScrollBarsState() {
      m_existingHSB = m_horizontalScrollBar;
      m_existingVSB = m_verticalScrollBar;
      }

    /**
     * Pulls the offset back after the view grows or the model shrinks. Model 500, view 300 and
     * m_yScroll 250 give yMax 200, so it scrolls by -50. A negative yMax is clamped to 0 by
     * vScrollBy.
     */
    public void checkForOverScrolling() {
      synchronized(TreeLock.getTreeLock()){
        // Deal with over-scrolling in vertical direction
        int yMax = getModelHeight() - getViewHeight();
        if (m_yScroll > yMax) vScrollBy(yMax - m_yScroll);

        // Deal with over-scrolling in horizontal direction
        int xMax = getModelWidth() - getViewWidth();
        if (m_xScroll > xMax) hScrollBy(xMax - m_xScroll);
        }
      }

    /**
     * The range is 0..model size and the visible amount is the interior size. The block increment
     * is one view minus one unit, but at least one unit: view 200 and unit 10 give 190, view 5
     * gives 10.
     */
    public synchronized void setScrollValues() {

      // Update parameters for vertical scrollbar
      if (m_verticalScrollBar != null) {
        m_verticalScrollBar.setMinimum(0);
        m_verticalScrollBar.setMaximum(getModelHeight());
        m_verticalScrollBar.setVisibleAmount(getViewHeight());
        int vic = m_verticalScrollBar.getUnitIncrement();
        int vbi = Math.max(getViewHeight() - vic, vic);
        m_verticalScrollBar.setBlockIncrement(vbi);
        m_verticalScrollBar.setValue(m_yScroll);
        }

      // Update parameters for horizontal scrollbar
      if (m_horizontalScrollBar != null) {
        m_horizontalScrollBar.setMinimum(0);
        m_horizontalScrollBar.setMaximum(getModelWidth());
        m_horizontalScrollBar.setVisibleAmount(getViewWidth());
        int hic = m_horizontalScrollBar.getUnitIncrement();
        int hbi = Math.max(getViewWidth() - hic, hic);
        m_horizontalScrollBar.setBlockIncrement(hbi);
        m_horizontalScrollBar.setValue(m_xScroll);
        }
      }

    public void updateExistence() {
      synchronized(TreeLock.getTreeLock()){

        // Bars are rebuilt only when presence must change. Clamping comes next so the setValue
        // calls in setScrollValues receive an offset already in range.
        if (changeRequired()) {
          removeScrollBars();
          createScrollBars();
          addScrollBars();
          }

        checkForOverScrolling();

        setScrollValues();
        }
      }

    int getModelWidth(){
      return modelWidth();
      }

    int getModelHeight(){
      return modelHeight();
      }

    /**
     * Interior size, which shrinks by SB_THICKNESS when the opposite bar exists.
     */
    int getViewWidth(){
      Rectangle r = getInteriorBounds();
      return r.width;
      }

    int getViewHeight(){
      Rectangle r = getInteriorBounds();
      return r.height;
      }

    boolean vScrollRequired() {
      int t = modelHeight();
      // A bar is needed only for a model of at least 48 pixels that exceeds the interior. The
      // interior depends on whether the other bar is present, so the answer can change once that
      // bar appears.
      return t>=3*SB_THICKNESS && t>getInteriorBounds().height;
      }

    boolean hScrollRequired() {
      int t = modelWidth();
      return t>=3*SB_THICKNESS && t>getInteriorBounds().width;
      }

    /**
     * True when either bar's presence differs from what is now required.
     */
    boolean changeRequired() {
      boolean hPresent = m_horizontalScrollBar != null;
      boolean vPresent = m_verticalScrollBar != null;
      return hPresent!=hScrollRequired() || vPresent!=vScrollRequired();
      }

    void removeScrollBars() {
      if (m_horizontalScrollBar != null) {
        // The listener and child are removed and the field cleared; the object stays reachable
        // through the snapshot for reuse.
        m_horizontalScrollBar.removeAdjustmentListener(ScrollView.this);
        remove(m_horizontalScrollBar);
        m_horizontalScrollBar = null;
        }
      if (m_verticalScrollBar != null) {
        m_verticalScrollBar.removeAdjustmentListener(ScrollView.this);
        remove(m_verticalScrollBar);
        m_verticalScrollBar = null;
        }
      }

    void createScrollBars() {
      // Two passes, because adding one bar shrinks the interior and can make the other necessary.
      // Example with no margins, view 310x310 and model 300x320: pass one adds only the vertical
      // bar; pass two sees width 294 < 300 and adds the horizontal bar.
      for (int i=0; i<2; i++) {
        if (hScrollRequired()) {
          if (m_existingHSB != null)
            m_horizontalScrollBar = m_existingHSB;
          else {
            m_horizontalScrollBar = new ScrollBar(Adjustable.HORIZONTAL);
            m_horizontalScrollBar.setUnitIncrement(m_xScrollIncr);
            }
          }
        else {
          m_horizontalScrollBar = null;
          }
        if (vScrollRequired()) {
          if (m_existingVSB != null)
            m_verticalScrollBar = m_existingVSB;
          else {
            m_verticalScrollBar = new ScrollBar(Adjustable.VERTICAL);
            m_verticalScrollBar.setUnitIncrement(m_yScrollIncr);
            // The block increment of a new vertical bar starts equal to its unit increment;
            // setScrollValues replaces it.
            m_verticalScrollBar.setBlockIncrement(m_yScrollIncr);
            }
          }
        else {
          m_verticalScrollBar = null;
          }
        doLayout();
        }
      }

    void addScrollBars() {
      if (m_horizontalScrollBar != null) {
        add(m_horizontalScrollBar);
        // Events are routed to the outer view's adjustmentValueChanged, which calls scrollTo.
        m_horizontalScrollBar.addAdjustmentListener(ScrollView.this);
        }
      if (m_verticalScrollBar != null) {
        add(m_verticalScrollBar);
        m_verticalScrollBar.addAdjustmentListener(ScrollView.this);
        }
      }

    }

  /**
   * Does nothing while the buffer is locked. Old bar bounds are captured first so the area a
   * removed bar leaves behind can be repainted.
   */
  public void updateScrollBars() {
    if( m_bufferLocked ) return;
    // Capture old extents of scrollbars
    Rectangle hSBOldBounds = (m_horizontalScrollBar == null ?
                              null : m_horizontalScrollBar.getBounds());
    Rectangle vSBOldBounds = (m_verticalScrollBar == null ?
                              null : m_verticalScrollBar.getBounds());

    // Create, destroy or update scrollbars and scrollbar state as needed
    ScrollBarsState sbStat = new ScrollBarsState();
    sbStat.updateExistence();

    // need a graphics context to draw onto
    if (duringSetBounds()) return;
    Graphics g = getGraphics();
    if (g == null) return;
    Rectangle fullBounds = new Rectangle(getSize());
    // Redraw everything to the left and below existing scrollbars
    drawHorizontalScroll(g, hSBOldBounds, fullBounds);
    drawVerticalScroll(g, vSBOldBounds, fullBounds);

    Rectangle hSBNewBounds = (m_horizontalScrollBar == null ?
                              null : m_horizontalScrollBar.getBounds());
    Rectangle vSBNewBounds = (m_verticalScrollBar == null ?
                              null : m_verticalScrollBar.getBounds());

    // Fill in corner if both scrollbars now present
    if (hSBNewBounds !=null  &&  vSBNewBounds != null) {
      // The square where both bars meet is covered by neither bar, so it is redrawn here.
      g.setClip(vSBNewBounds.x, hSBNewBounds.y, vSBNewBounds.width, hSBNewBounds.height);
      draw(g);
      g.setClip(fullBounds);
      }

    // The strip above the vertical bar, beside the top margin, goes through an overridable hook.
    if( m_topMargin > 0 && vSBNewBounds != null)
    updateScrollBarsTop( vSBNewBounds, g, fullBounds );

    // Now cover left of horizontal scrollbar
    if (m_leftMargin > 0   &&  hSBNewBounds != null) {
      // The strip left of the horizontal bar, below the left margin, has the same problem and is
      // redrawn the same way.
      g.setClip(0,hSBNewBounds.y,m_leftMargin,hSBNewBounds.height);
      draw(g);
      g.setClip(fullBounds);
      }

    g.dispose();
    }

  /**
   * Clips to the column above the vertical bar, as tall as the top margin, redraws it, then
   * restores the full clip.
   */
  protected void updateScrollBarsTop(Rectangle vSBNewBounds, Graphics g, Rectangle fullBounds)
  {
     g.setClip(vSBNewBounds.x, 0, vSBNewBounds.width, m_topMargin);
     draw(g);
     g.setClip(fullBounds);
  }

  /**
   * Moves everything at or below component y yThresh by yDelta, in place in the buffer. With
   * height 400, yThresh 100 and yDelta 30: the shifting area is y 100..400, pixels land at y 130,
   * and band 100..130 is redrawn. A delta of -30 exposes 370..400 instead.
   */
  protected void pushDown(int yThresh, int yDelta) {

    if(yDelta == 0) return;
    // Calculation values we need
    Dimension size = getSize();

    // Portion of window that shifts (note: this is a screen coordinate value only)
    Rectangle shiftingRect = new Rectangle(size);
    // Height is measured from yThresh to the component bottom; shiftingRect.y is still 0 from the
    // size-only Rectangle here.
    shiftingRect.height = shiftingRect.y + shiftingRect.height - yThresh;
    shiftingRect.y = yThresh;

    // Portion of offscreen buffer that is image remains just before shift/draw
    Rectangle remainingBufRect =
      new Rectangle(shiftingRect.x, shiftingRect.y + yDelta,
                    shiftingRect.width, shiftingRect.height-yDelta);

    // Portion of window that is newly exposed
    Rectangle newRect = new Rectangle(shiftingRect);
    if (yDelta > 0)
      newRect.height = yDelta;
    else {
      newRect.y = shiftingRect.y + shiftingRect.height - (-yDelta);
      newRect.height = -yDelta;
      }

    // Shift old contents back <yDelta> pixels in offscreen buffer
    if( m_buffer == null ) return;
    Graphics g = m_buffer.getGraphics();
    g.setClip(remainingBufRect.x, remainingBufRect.y, remainingBufRect.width, remainingBufRect.height);
    // The clip bounds where the shifted pixels may land. If shiftImageBuffer returns false, that
    // region is redrawn instead.
    if (!JRESupport.shiftImageBuffer(m_buffer, g, 0, yDelta)) draw(g);

    // Draw newly shifted area
    g.setClip(newRect.x, newRect.y, newRect.width, newRect.height);
    draw(g);

    // Release the offscreen buffer graphics
    g.dispose();

    // Copy recently modified offscreen buffer area to screen
    drawBuffer(0, 0, size.width, size.height);

    int hsbHeight = 0;
    if (m_horizontalScrollBar != null) hsbHeight = SB_THICKNESS;
    // Auto-scrolls only when a positive push exceeds the space left below yThresh above the
    // horizontal bar. Height 400, yThresh 350, delta 100, bar present and top margin 20: 50-16=34
    // < 100, so the amount is 66. The cap 350-20-15=315 does not apply, and it scrolls by 66.
    boolean needScroll = shiftingRect.height - hsbHeight < yDelta;
    int iScrollMax = yDelta - (shiftingRect.height - hsbHeight);

    int yLimit = yThresh - m_topMargin - (SB_THICKNESS - 1);
    if (yLimit < iScrollMax) iScrollMax = yLimit;

    if (needScroll  &&  yDelta > 0  &&  iScrollMax > 0) {
      vScrollBy(iScrollMax);
      }

    // Latch new scrollbar parameters
    updateScrollBars();

    }

 /**
  * Horizontal counterpart of pushDown, working only within hScrollableRect. With that rect at x
  * 20, width 280, xThresh 100 and xDelta 40: the area 100..300 shifts, pixels land at x 140, and
  * strip 100..140 is redrawn. There is no auto-scroll here.
  */
 protected void pushRight(int xThresh, int xDelta) {

    if (xDelta == 0) return;
    // Calculation values we need
    // Portion of window that shifts (note: this is a screen coordinate value only)
    Rectangle shiftingRect = hScrollableRect();
    // Width runs from xThresh to the right edge of the scrollable rectangle, so the vertical bar
    // area is never shifted.
    shiftingRect.width = shiftingRect.x + shiftingRect.width - xThresh;
    shiftingRect.x = xThresh;

    // Portion of offscreen buffer that is image remains just before shift/draw
    Rectangle remainingBufRect =
      new Rectangle(shiftingRect.x + xDelta, shiftingRect.y,
                    shiftingRect.width-xDelta, shiftingRect.height);

    // Portion of window that is newly exposed
    Rectangle newRect = new Rectangle(shiftingRect);
    if (xDelta > 0)
      newRect.width = xDelta;
    else {
      newRect.x = shiftingRect.x+shiftingRect.width - (-xDelta);
      newRect.width = -xDelta;
      }

    // Shift old contents back <xDelta> pixels in offscreen buffer
    if( m_buffer == null ) return;
    Graphics g = m_buffer.getGraphics();
    g.setClip(remainingBufRect.x, remainingBufRect.y, remainingBufRect.width, remainingBufRect.height);
    if (!JRESupport.shiftImageBuffer(m_buffer, g, xDelta, 0)) draw(g);

    // Draw newly shifted area
    g.setClip(newRect.x, newRect.y, newRect.width, newRect.height);
    draw(g);

    // Release the offscreen buffer graphics
    g.dispose();

    // Copy recently modified offscreen buffer area to screen
    Rectangle grect = hScrollableRect();
    // Only the scrollable rectangle is copied, unlike pushDown, which copies the whole component.
    drawBuffer(grect.x, grect.y, grect.width, grect.height);

    // Latch new scrollbar parameters
    updateScrollBars();
    }

  /**
   * Margins are filled as a raised 3D block in the system control colour. The full rectangle is
   * passed, but the clip set in draw limits the painting.
   */
  protected void drawTopMargin(Graphics g, Rectangle rect) {
    if (rect == null) return;
    g.setColor(SystemColor.control);
    g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
    }

  protected void drawLeftMargin(Graphics g, Rectangle rect) {
    if (rect == null) return;
    g.setColor(SystemColor.control);
    g.fill3DRect(rect.x, rect.y, rect.width, rect.height, true);
    }

  /**
   * The default interior is a solid red fill; subclasses that show content override this.
   */
  protected void drawInterior(Graphics g, Rectangle rect) {
    if (rect == null) return;
    g.setColor(Color.red);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    }

  /**
   * Each corner square from Layout.getCornerBounds is filled with the control shadow colour.
   */
  protected void drawCorners(Graphics g, Vector vCorners) {
    if (vCorners == null) return;
    g.setColor(SystemColor.controlShadow);
    Rectangle rcorner;
    for (int i=0, n=vCorners.size(); i<n; i++) {
      rcorner = (Rectangle)vCorners.elementAt(i);
      g.fillRect(rcorner.x, rcorner.y, rcorner.width,rcorner.height);
      }
    }

  /**
   * With a bar present, only the bar is painted. Without one, the area it used to cover is
   * redrawn, and the clip is reset to fullBounds afterwards.
   */
  protected void drawHorizontalScroll(Graphics g, Rectangle oldSBBounds, Rectangle fullBounds) {
    if (m_horizontalScrollBar != null)
      paintChild(g, m_horizontalScrollBar);
    else
      if (oldSBBounds != null) {
        g.setClip(oldSBBounds);
        draw(g);
        g.setClip(fullBounds);
        }
    }

  protected void drawVerticalScroll(Graphics g, Rectangle oldSBBounds, Rectangle fullBounds) {
    if (m_verticalScrollBar != null)
      paintChild(g, m_verticalScrollBar);
    else
      if (oldSBBounds != null) {
        g.setClip(oldSBBounds);
        draw(g);
        g.setClip(fullBounds);
        }
    }

  /**
   * Called from Layout.layoutContainer. Bars are positioned from the current margins and from
   * which bars exist, so doLayout after changing bar fields puts them in place.
   */
  public void layoutContainer() {
    if (m_verticalScrollBar != null)
      m_verticalScrollBar.setBounds(((Layout)getLayout()).getVerticalScrollBarBounds());
    if (m_horizontalScrollBar != null)
      m_horizontalScrollBar.setBounds(((Layout)getLayout()).getHorizontalScrollBarBounds());
    }

  protected void draw(Graphics g) {
    Rectangle clip = g.getClipBounds();
    // With no clip set, the component bounds are used as the area to paint.
    if (clip == null) clip = getBounds();

    g.setColor(getBackground());
    // Background goes first, so gaps not covered by the interior or the margins still get painted.
    g.fillRect(clip.x, clip.y, clip.width, clip.height);

    Rectangle sr = getInteriorBounds();
    // Each region is drawn with the clip narrowed to its overlap with the original clip, then
    // restored, so one region's painting cannot spill into another.
    if (sr.intersects(clip)) {
      Rectangle irect = sr.intersection(clip);
      g.setClip(irect);
      drawInterior(g, irect);
      g.setClip(clip);
      }

    Rectangle rect = getTopMarginBounds();
    if (rect != null  &&  rect.intersects(clip)) {
      g.setClip(rect.intersection(clip));
      drawTopMargin(g, rect);
      g.setClip(clip);
      }

    rect = getLeftMarginBounds();
    if (rect != null  &&  rect.intersects(clip)) {
      g.setClip(rect.intersection(clip));
      drawLeftMargin(g, rect);
      g.setClip(clip);
      }

    // Runs after the interior and margins, so whatever the superclass draws lies on top of them.
    super.draw(g);
    }

  public void redraw(int x, int y, int w, int h) {
    // Clip the redrawn area so it does not extend over the scrollbars
    Rectangle horizontalScrollBar = m_horizontalScrollBar == null ? null
                                                                  : m_horizontalScrollBar.getBounds();
    Rectangle verticalScrollBar = m_verticalScrollBar == null ? null
                                                              : m_verticalScrollBar.getBounds();

    // Trims the area so it stops at the left edge of the vertical bar and the top of the
    // horizontal bar. With the vertical bar at x 284, redraw(250,0,100,50) becomes width 34.
    if( verticalScrollBar != null && ((x + w) > verticalScrollBar.x) )
    w = verticalScrollBar.x - x;

    if( horizontalScrollBar != null && ((y + h) > horizontalScrollBar.y) )
    h = horizontalScrollBar.y - y;

    super.redraw(x, y, w, h);
    }

  public void paint(Graphics g) {
    if (duringSetBounds()) return;

    // Corners are drawn after the superclass paint so they appear on top.
    super.paint(g);
    drawCorners(g, getCornerBounds());

    }

  public void setBounds(int x, int y, int w, int h) {
    // The static counter is raised for this call and lowered at its end.
    Widget.the_setBoundsCount++;
    // Below 32 pixels a bar is dropped and its offset reset to 0 before resizing; updateScrollBars
    // then decides again whether bars are needed.
    if( w < (2*SB_THICKNESS) && m_horizontalScrollBar != null )
      {
      remove( m_horizontalScrollBar );
      m_horizontalScrollBar = null;
      m_xScroll = 0;
    }

    if( h < (2*SB_THICKNESS) && m_verticalScrollBar != null )
      {
      remove( m_verticalScrollBar );
      m_verticalScrollBar = null;
      m_yScroll = 0;
      }

    super.setBounds( x, y, w, h );

    updateScrollBars();

    Widget.the_setBoundsCount--;
    }

  public void adjustmentValueChanged(AdjustmentEvent e){
    // The event value is the bar's absolute position, matching what scrollTo expects.
    scrollTo(e.getAdjustable().getOrientation(), e.getValue());
    }


  /**
   * Scroll value variables
   **/
  protected static Object c_scrollLock = new Object();

  /**
   * Created lazily by scrollTo when the scroller thread is enabled.
   */
  protected Scroller m_scroller;

  protected Layout m_layout;

  /**
   * Margin sizes in pixels; 0 means no margin, and the matching bounds getter returns null.
   */
  public int  m_topMargin;  //May be accessed directly
  public int  m_leftMargin; //May be accessed directly

  /**
   * World offset of the first visible pixel, kept within 0..model size minus interior size by the
   * scroll methods.
   */
  protected int  m_xScroll;
  protected int  m_yScroll;

  /**
   * Unit increments applied to newly created bars; the setters also update existing bars.
   */
  protected int  m_xScrollIncr = 10;
  protected int  m_yScrollIncr = 10;

  /**
   * Null when a bar is absent. Layout computes interior, margin and corner bounds from whether
   * these are null.
   */
  public ScrollBar   m_horizontalScrollBar;
  public ScrollBar   m_verticalScrollBar;

  /**
   * When true, scrollTo hands requests to the Scroller thread instead of scrolling on the caller's
   * thread.
   */
  protected boolean  m_useScrollerThread;
  private final long SUSPEND_SLEEP_TIME = 60000; // 1 minute

  /**
   * Computes all geometry from the component size, the margins and which bars exist: margins run
   * along the top and left, bars along the right and bottom.
   */
  public class Layout implements LayoutManager {

    public Rectangle getTopMarginBounds() {
      // Returns null with no top margin. The band spans from the left margin to the vertical bar,
      // or to the right edge when there is no bar.
      if (m_topMargin == 0) return null;
      int y = 0;
      int height = m_topMargin;
      int x = m_leftMargin;
      int width = getSize().width - m_leftMargin;
      if (m_verticalScrollBar != null) width -= SB_THICKNESS;
      return new Rectangle(x, y, width, height);
      }

    public Rectangle getLeftMarginBounds() {
      // Returns null with no left margin. The band spans from below the top margin to the
      // horizontal bar, or to the bottom when there is no bar.
      if (m_leftMargin == 0) return null;
      int x = 0;
      int width = m_leftMargin;
      int y = m_topMargin;
      int height = getSize().height - m_topMargin;
      if (m_horizontalScrollBar != null) height -= SB_THICKNESS;
      return new Rectangle(x, y, width, height);
      }

    /**
     * Size 300x200 with left margin 20, top margin 30 and both bars gives (20,30,264,154).
     */
    public Rectangle getInteriorBounds() {
      Dimension size = getSize();
      int x = 0;
      int width = size.width;
      int y = 0;
      int height = size.height;
      if (m_leftMargin > 0) {
        x += m_leftMargin;
        width -= m_leftMargin;
        }
      if (m_topMargin > 0) {
        y += m_topMargin;
        height -= m_topMargin;
        }
      if (m_verticalScrollBar != null) width -= SB_THICKNESS;
      if (m_horizontalScrollBar != null) height -= SB_THICKNESS;
      return new Rectangle(x, y, width, height);
      }

    /**
     * Bottom strip starting after the left margin and stopping short of the vertical bar if one
     * exists.
     */
    public Rectangle getHorizontalScrollBarBounds() {
      Dimension size = getSize();
      int y = size.height - SB_THICKNESS;
      int height = SB_THICKNESS;
      int x = m_leftMargin;
      int width = size.width - m_leftMargin;
      if (m_verticalScrollBar != null) width -= SB_THICKNESS;
      return new Rectangle(x, y, width, height);
      }

    /**
     * Right strip starting below the top margin and stopping short of the horizontal bar if one
     * exists.
     */
    public Rectangle getVerticalScrollBarBounds() {
      Dimension size = getSize();
      int x = size.width - SB_THICKNESS;
      int width = SB_THICKNESS;
      int y = m_topMargin;
      int height = size.height - m_topMargin;
      if (m_horizontalScrollBar != null) height -= SB_THICKNESS;
      return new Rectangle(x, y, width, height);
      }

    /**
     * Collects the squares covered by no margin, bar or interior: top-left, bottom-right, above
     * the vertical bar, and left of the horizontal bar. Each is present only when both neighbours
     * exist.
     */
    public Vector getCornerBounds() {
      Vector vCorners = new Vector(4);
      Dimension size = getSize();
      int width = size.width;
      int height = size.height;
      if (m_leftMargin > 0  &&  m_topMargin > 0) {
        vCorners.addElement(new Rectangle(0, 0, m_leftMargin, m_topMargin));
        }
      if (m_horizontalScrollBar != null  &&  m_verticalScrollBar != null) {
        vCorners.addElement(new Rectangle(width-SB_THICKNESS,height-SB_THICKNESS, SB_THICKNESS,SB_THICKNESS));
        }
      if (m_topMargin > 0  &&  m_verticalScrollBar != null) {
        vCorners.addElement(new Rectangle(width-SB_THICKNESS,0, SB_THICKNESS,m_topMargin));
        }
      if (m_leftMargin > 0  &&  m_horizontalScrollBar != null) {
        vCorners.addElement(new Rectangle(0,height-SB_THICKNESS, m_leftMargin,SB_THICKNESS));
        }
      return vCorners;
      }

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    /**
     * Preferred and minimum size are both one bar thickness square, 16x16.
     */
    public Dimension preferredLayoutSize(Container target) {
      return minimumLayoutSize(target);
      }

    public Dimension minimumLayoutSize(Container target) {
      return new Dimension(SB_THICKNESS, SB_THICKNESS);
      }

    public void layoutContainer(Container target) {
      ScrollView.this.layoutContainer();
      }
    }

  /**
   * Daemon thread started in its constructor. Requests are stored in fields guarded by the tree
   * lock; a newer request overwrites an older one, so only the latest position is acted on.
   */
  public static class Scroller extends Thread {

    private final ScrollView scrollView;
    boolean m_scrollerRequest;
    int     m_scrollerPos;
    int     m_scrollerOrientation;

    public Scroller(ScrollView sv) {
      scrollView = sv;
      setDaemon(true);
      start();
      }

    /**
     * Records the target and interrupts the thread to wake it from sleep. During rapid drags,
     * intermediate positions are overwritten.
     */
    public void requestScroll(int orientation, int pos) {
      synchronized(TreeLock.getTreeLock()) {
        m_scrollerRequest = true;
        m_scrollerPos = pos;
        m_scrollerOrientation = orientation;
        }
      interrupt();
      }

    /**
     * Reads and clears the pending flag in one locked step, so each request is consumed once.
     */
    boolean scrollerRequestPending() {
      boolean rval;
      synchronized(TreeLock.getTreeLock()) {
        rval = m_scrollerRequest;
        m_scrollerRequest = false;
        }
      return rval;
      }

    public void run() {
      while (true) {
        if (scrollerRequestPending()) {
          if (m_scrollerOrientation == Adjustable.VERTICAL) {

            int yScroll = scrollView.m_yScroll;
            int dScroll = m_scrollerPos - yScroll;
            // Already at the target: nothing to do, so the loop goes straight back to check for
            // newer requests.
            if (m_scrollerPos == yScroll) continue;
            // Update internal scroll point and copy recently modified offscreen
            // buffer area to screen
            scrollView.vScrollBy(dScroll);
            // After a scroll the loop checks again at once, picking up requests that arrived
            // meanwhile.
            continue;
            }
          else {
            int xScroll = scrollView.m_xScroll;
            int dScroll = m_scrollerPos - xScroll;
            if (m_scrollerPos == xScroll) continue;
            // Update internal scroll point and copy recently modified offscreen
            // buffer area to screen
            scrollView.hScrollBy(dScroll);
            }
          }
        else {
          // Sleeps in one-minute naps until requestScroll interrupts. An interrupt that arrives
          // while not sleeping leaves the flag set, so the next sleep throws at once and the
          // request is not missed.
          try {
            // Sleep until requestScroll() interrupts the thread
            while (true) sleep(60000L);
            }
          catch (InterruptedException e) {}
          }
        }
      }
    }
  }
