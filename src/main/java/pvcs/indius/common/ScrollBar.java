/*
 * Draws and drives a scroll bar with an arrow button at each end and an elevator between them,
 * implementing the AWT Adjustable contract. Value and pixel positions are related by conversion
 * factors, which are recomputed whenever the minimum, maximum or bounds change. Mouse handlers run
 * under the shared tree lock and hit-test the press: on the elevator it starts drag tracking, on
 * an arrow it starts a held press, and on the track it makes a block step. Each value change
 * passes through changeValue, which clamps the value, repaints the track through the Graphics held
 * between press and release, and notifies the multicast listener. A held arrow is handed to one
 * shared daemon thread, which steps the value repeatedly until the button is released.
 */
package pvcs.indius.common;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

import pvcs.util.TreeLock;
import pvcs.util.WhichOS;

public class ScrollBar extends Widget implements Adjustable
{
  static final Bitmap ARROW_UP    = ImageCache.getBitmap("ArrowHead U.gif", Color.white);
  static final Bitmap ARROW_DOWN  = ImageCache.getBitmap("ArrowHead D.gif", Color.white);
  static final Bitmap ARROW_LEFT  = ImageCache.getBitmap("ArrowHead L.gif", Color.white);
  static final Bitmap ARROW_RIGHT = ImageCache.getBitmap("ArrowHead R.gif", Color.white);
  /**
   * These are the values of m_buttonPressed, and their sign matches the step direction: the
   * repeater adds m_unitIncr for INCR_BUTTON and subtracts it for DECR_BUTTON.
   */
  public static final int INCR_BUTTON = 1;
  public static final int NO_BUTTON = 0;
  public static final int DECR_BUTTON = -1;
  /**
   * This is the smallest elevator length in pixels, used when the visible amount maps to fewer
   * pixels.
   */
  public static final int MIN_ELEVATOR_SIZE = 7;

  /**
   * One painter is shared by every scroll bar, so paint resets its bounds, pressed state and image
   * before each part it draws, all inside the tree lock.
   */
  static ButtonPainter the_buttonPainter = new ButtonPainter();

  /**
   * While idle outside applets, the repeater sleeps for this long in a loop until
   * repeatOnScrollBar interrupts it.
   */
  private static final long SUSPEND_SLEEP_TIME = 60000;

  //
  // The button repeat thread.
  //
  static class ButtonRepeater extends Thread
  {
    /**
     * Created lazily by sharedInstance and cleared in run's finally block, so a later call builds
     * a new thread if this one ends.
     */
    static ButtonRepeater the_thread = null;
    /**
     * Holds the bar being repeated on, or null while idle; it is set by repeatOnScrollBar and
     * cleared by run once no button is held.
     */
    ScrollBar m_scrollBar;
    /**
     * The delay before the next step is the bar's init interval for the first wait and its repeat
     * interval after that.
     */
    int m_interval;

    /**
     * Set while a drag has moved off the held arrow; the thread keeps looping but makes no value
     * change.
     */
    boolean m_pause = false;
    /**
     * Creates and starts the thread on the first call and returns that same instance on later
     * calls.
     */
    static ButtonRepeater sharedInstance()
    {
      if (the_thread == null)
        the_thread = new ButtonRepeater();
      return the_thread;
    }
    ButtonRepeater()
    {
      // Being a daemon, the idle repeater does not keep the JVM running.
      setDaemon(true);
      start();
    }
    /**
     * Wakes the thread from its idle wait, using wait/notify in an applet and an interrupt that
     * breaks the sleep loop elsewhere.
     */
    void repeatOnScrollBar(ScrollBar sb)
    {
      m_scrollBar = sb;
      m_interval = m_scrollBar.m_buttonInitInterval;
      if (WhichOS.isApplet())
      {
        synchronized (this)
        {
          notifyAll();
        }
      }
      else
      {
        // If the thread is already sleeping between steps, the interrupt ends that sleep, so the
        // next step runs at once.
        interrupt();
      }
    }

    void pauseRepeating()
    {
      m_pause = true;
    }
    void resumeRepeating()
    {
      m_pause = false;
    }
    boolean isPaused()
    {
      return m_pause;
    }
    public void run()
    {
      try
      {
        for (;;)
        {
          // In the idle branch the thread waits for a bar, then restarts the loop to check
          // m_scrollBar again.
          if (m_scrollBar == null)
          {
            if (WhichOS.isApplet())
            {
              synchronized (this)
              {
                try
                {
                  wait();
                }
                catch (InterruptedException e) {}
              }
            }
            else
            {
              // Sleep until interrupted by repeatOnScrollBar().
              try
              {
                for (;;)
                {
                  Thread.sleep(SUSPEND_SLEEP_TIME);
                }
              }
              catch (InterruptedException e) {}
            }
            continue;
          }

          // Each step holds the tree lock, which the mouse handlers and paint also hold, so the
          // value and the shared painter are not changed at the same time.
          synchronized (TreeLock.getTreeLock())
          {
            if (!m_pause)
            {
              if (m_scrollBar.m_buttonPressed == DECR_BUTTON)
                m_scrollBar.changeValue(AdjustmentEvent.UNIT_DECREMENT, m_scrollBar.m_value - m_scrollBar.m_unitIncr, true);
              else
              if (m_scrollBar.m_buttonPressed == INCR_BUTTON)
                m_scrollBar.changeValue(AdjustmentEvent.UNIT_INCREMENT, m_scrollBar.m_value + m_scrollBar.m_unitIncr, true);
            }
          }

          // This is checked after the step, so once releaseButton sets NO_BUTTON the thread drops
          // the bar and goes idle.
          if (m_scrollBar.m_buttonPressed == NO_BUTTON)
          {
            m_scrollBar = null;
            continue;
          }

          try
          {
            // Example with the defaults: holding an arrow steps once at the press, once 500 ms
            // later, and then about every 10 ms.
            Thread.sleep(m_interval);
            m_interval = m_scrollBar.m_buttonRepeatInterval;
          }
          catch (Exception e) { }
        }
      }
      finally
      {
        // Allows sharedInstance to build a fresh thread if run ever exits through an exception.
        the_thread = null;
      }
    }
  }

  int m_orientation;
  int m_min;
  int m_max;
  /**
   * The position in units, which changeValue keeps between 0 and m_max - m_visible + 4.
   */
  int m_value;
  int m_visible;
  int m_unitIncr;
  int m_blockIncr;
  /**
   * These scale between units and track pixels and are set by computeConversionFactors; both are 0
   * when the range or the size is empty.
   */
  double m_pixelsPerUnit;
  double m_unitsPerPixel;
  /**
   * The track length in pixels between the two arrow squares.
   */
  int m_pixelRange;
  /**
   * The size is cached by setBounds, and each button is a square whose side comes from the bar's
   * thickness.
   */
  int m_width;
  int m_height;
  /**
   * This Graphics is used for direct repaints between a mouse press and its release.
   */
  Graphics m_graphics;

  /**
   * When this is false, drags move the elevator without notifying listeners, and one TRACK event
   * is sent on release instead.
   */
  boolean m_trackNotify = true;
  boolean m_tracking;

  /**
   * The press point, which mouseReleased compares against to tell whether the drag moved at all.
   */
  int m_xTrackStart;
  int m_yTrackStart;
  /**
   * The last drag point, so each drag event converts only the movement made since the previous
   * event.
   */
  int m_xTrack;
  int m_yTrack;
  /**
   * Read by the repeater thread to decide the step direction and when to stop.
   */
  int m_buttonPressed;

  /**
   * Both intervals are in milliseconds.
   */
  int m_buttonInitInterval;
  int m_buttonRepeatInterval;

  /**
   * The chain built by AWTEventMulticaster; it is null while no listener is registered.
   */
  AdjustmentListener m_adjustmentListener;

  /**
   * All range fields start at zero, so the conversion factors stay zero until the minimum, maximum
   * and bounds are set.
   */
  public ScrollBar(int orientation)
  {
    setBackground(SystemColor.scrollbar);
    m_orientation = orientation;
    m_buttonInitInterval = 500;
    m_buttonRepeatInterval = 10;

    enableMouseEvents(true);
    enableMouseMotionEvents(true);
  }
  public void setButtonInitInterval(int initInterval)
  {
    m_buttonInitInterval = initInterval;
  }
  public void setButtonRepeatInterval(int repeatInterval)
  {
    m_buttonRepeatInterval = repeatInterval;
  }
  public boolean isHorizontal()
  {
    return m_orientation == HORIZONTAL;
  }
  public boolean isVertical()
  {
    return m_orientation == VERTICAL;
  }
  public int getOrientation()
  {
    return m_orientation;
  }
  /**
   * The setMinimum method.
   * Sets the minimum value of the model.
   * <br>
   * @param min the new minimum value
   */
  public void setMinimum(int min)
  {
    m_min = min;
    // Both setMinimum and setMaximum recompute the factors, so they may be called in either order.
    computeConversionFactors();
  }
  /**
   * The getMinimum method.
   * Gets the minimum value of the model.
   * @return int the minimum value
   */
  public int getMinimum()
  {
    return m_min;
  }
  /**
   * The setMaximum method.
   * Sets the maximum value of the model.
   * <br>
   * @param new_max the new maximum value
   */
  public void setMaximum(int new_max)
  {
    m_max = new_max;
    computeConversionFactors();
  }
  /**
   * The getMaximum method.
   * Gets the maximum value of this model.
   * @return int the maximum value
   */
  public int getMaximum()
  {
    return m_max;
  }
  /**
   * The setValue method.
   * Sets the value of this model.
   * <br>
   * @param new_value the new value
   */
  public void setValue(int new_value)
  {
    // m_value is assigned before the comparison, and changeValue then clamps and notifies only
    // when the value differs; a Graphics is fetched if none is held, so the track repaints at
    // once.
    int oldValue = m_value;
    m_value = new_value;
    if (new_value != oldValue)
    {
      if (m_graphics == null)
        m_graphics = getGraphics();
      changeValue(0, new_value, true);
    }
  }
  /**
   * The getValue method.
   * The value of this model.
   * @return int the value
   */
  public int getValue()
  {
    return m_value;
  }
  /**
   * The setVisibleAmount method.
   * Sets the visible amount of this model.
   * <br>
   * @param new_amount the new visible amount
   */
  public void setVisibleAmount(int new_amount)
  {
    // Only stores the amount; the elevator length changes at the next paint.
    m_visible = new_amount;
  }
  /**
   * The getVisibleAmount method.
   * The visible amount of this model.
   * @return int the visible amount
   */
  public int getVisibleAmount()
  {
    return m_visible;
  }
  /**
   * The setUnitIncrement method.
   * Sets the unit increment of this model.
   * <br>
   * @param unit an integer giving the increment
   */
  public void setUnitIncrement(int unit)
  {
    m_unitIncr = unit;
  }
  /**
   * The getUnitIncrement method.
   * Gets the unit increment.
   * @return int the unit increment
   */
  public int getUnitIncrement()
  {
    return m_unitIncr;
  }
  /**
   * 
   * @param unit the new block increment.
   */
  public void setBlockIncrement(int unit)
  {
    m_blockIncr = unit;
  }
  /**
   * The getBlockIncrement method.
   * Gets the block increment.
   * @return int the block increment
   */
  public int getBlockIncrement()
  {
    return m_blockIncr;
  }
  /**
   * The addAdjustmentListener method.
   * <br>
   * @param listener the adjustment listener
   */
  public synchronized void addAdjustmentListener(AdjustmentListener listener)
  {
    m_adjustmentListener = AWTEventMulticaster.add(m_adjustmentListener, listener);
  }
  /**
   * The removeAdjustmentListener method.
   * <br>
   * @param listener the adjustment listener
   */
  public synchronized void removeAdjustmentListener(AdjustmentListener listener)
  {
    m_adjustmentListener = AWTEventMulticaster.remove(m_adjustmentListener, listener);
  }
  public void setTrackNotify(boolean trackNotify)
  {
    m_trackNotify = trackNotify;
  }
  void computeConversionFactors()
  {
    // An empty or reversed range, or a zero width or height, would make the divisions below
    // meaningless, so both factors are zeroed instead.
    if (m_min >= m_max || m_width == 0 || m_height == 0)
    {
      m_pixelsPerUnit = 0;
      m_unitsPerPixel = 0;
    }
    else
    {
      // 
      // Ensure that double division is used.
      //
      double unitRange = (double) (m_max - m_min);
      // Example: horizontal, width 200, height 20, min 0, max 100 gives 200 - 40 = 160 pixels, 1.6
      // pixels per unit and 0.625 units per pixel.
      double pixelRange = isHorizontal() ? (double)m_width - (2*m_height) : (double)m_height - (2*m_width);
      m_pixelRange = (int) pixelRange;
      m_pixelsPerUnit = pixelRange / unitRange;
      m_unitsPerPixel = unitRange / pixelRange;
    }
  }
  Bitmap getDecrButtonImage()
  {
    if (isVertical())
      return ARROW_UP;

    return ARROW_LEFT;
  }
  Bitmap getIncrButtonImage()
  {
    if (isVertical())
      return ARROW_DOWN;

    return ARROW_RIGHT;
  }
  /**
   * Both buttons are inset by one pixel and have a side of the thickness minus one; the decrement
   * button sits at the start.
   */
  Rectangle getDecrButtonBounds()
  {
    if (isHorizontal())
      return new Rectangle(1, 1, m_height-1, m_height-1);
    
    return new Rectangle(1, 1, m_width-1, m_width-1);
  }
  Rectangle getIncrButtonBounds()
  {
    if (isHorizontal())
 	    return new Rectangle((m_width - m_height) + 1, 1, m_height-1, m_height-1);
    else
      return new Rectangle(1, (m_height - m_width) + 1, m_width-1, m_width-1);
  }
  /**
   * Any value other than INCR_BUTTON, including NO_BUTTON, gives the decrement button.
   */
  Rectangle getButtonBounds(int button)
  {
    if (button == INCR_BUTTON)
     return getIncrButtonBounds();
    else
     return getDecrButtonBounds();
  }
  /**
   * Example with the figures above, value 50 and visible 20: length max(7, 32) = 32, offset
   * min(160 - 32, 80) = 80, so x = 20 + 80 = 100.
   */
  Rectangle getElevatorBounds()
  {
    if (isHorizontal())
    {
      int x = 1;
      int space = Math.max(MIN_ELEVATOR_SIZE, (int) (m_pixelsPerUnit * m_visible));
      int x2 = m_height + Math.min(m_pixelRange - space, (int) (m_pixelsPerUnit * m_value));
      int y2 = m_height-1;
      
      return new Rectangle(x2,x,space,y2);
    }    

    // The vertical branch uses the same arithmetic with the axes swapped.
    int x = 1;
    int x2 = m_width-1;
    int y2 = Math.max(MIN_ELEVATOR_SIZE, (int) (m_pixelsPerUnit * m_visible));
    int space = m_width + Math.min(m_pixelRange - y2, (int) (m_pixelsPerUnit * m_value));
    return new Rectangle(x,space,x2,y2);
    
  }
  /**
   * Covers the whole track between the buttons and is used as the clip on value changes, so only
   * that area repaints.
   */
  Rectangle getElevatorRangeBounds()
  {
    if (isHorizontal())
      return new Rectangle(m_height, 0, m_width - (2 * m_height), m_height);
    else
      return new Rectangle(0, m_width, m_width, m_height - (2 * m_width));
  }
  /**
   * The common path for value changes from setValue, the repeater, block clicks and drags;
   * direction is the AdjustmentEvent type given to listeners, and setValue passes 0.
   */
  void changeValue(int direction, int val, boolean notify)
  {
    m_value = val;
    // Example: max 100, visible 20 and a request of 90 give 84; any negative request becomes 0.
    m_value = Math.min(m_value, m_max - m_visible + 4);
    m_value = Math.max(0, m_value);
    // The repaint happens only while a Graphics is held, as between a mouse press and its release.
    if (m_graphics != null)
    {
      m_graphics.setClip(getElevatorRangeBounds());
      paint(m_graphics);
    }
    if (notify && m_adjustmentListener != null)
    {
      AdjustmentEvent e = new AdjustmentEvent(this,
                                              AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                              direction,
                                              m_value);
      m_adjustmentListener.adjustmentValueChanged(e);
    }
  }
  /**
   * The button is recorded before painting so paint draws it pressed, and the repeater then steps
   * once right away.
   */
  void pressButton(int direction)
  {
    m_buttonPressed = direction;
    if (m_graphics == null)
      m_graphics = getGraphics();
    m_graphics.setClip(getButtonBounds(direction));
    paint(m_graphics);
    ButtonRepeater.sharedInstance().repeatOnScrollBar(this);
  }
  /**
   * The interrupt ends the repeater's sleep so it sees NO_BUTTON promptly, and resuming clears any
   * pause left by dragging off the button.
   */
  void releaseButton()
  {
    ButtonRepeater.sharedInstance().interrupt();
    ButtonRepeater.sharedInstance().resumeRepeating();
    if (m_graphics == null)
      m_graphics = getGraphics();
    // The clip is taken before m_buttonPressed is cleared, because the bounds depend on which
    // button was held.
    m_graphics.setClip(getButtonBounds(m_buttonPressed));
    m_buttonPressed = NO_BUTTON;
    paint(m_graphics);
  }
  /**
   * Acts like a 125 ms click, a press that steps once and then a release, and blocks the calling
   * thread during that sleep; other directions are ignored.
   */
  public void keyboardPressButton(int direction)
  {
    if (direction == DECR_BUTTON || direction == INCR_BUTTON)
    {
      m_graphics = getGraphics();
      pressButton(direction);
      try
      {
        Thread.currentThread().sleep(125);
      }
      catch (InterruptedException ie) {}
      releaseButton();
      if (m_graphics != null)
      {
        m_graphics.dispose();
        m_graphics = null;
      }
    }
  }
  public void mousePressed(MouseEvent event)
  {
    synchronized (TreeLock.getTreeLock())
    {
      // The Graphics fetched here stays in use until mouseReleased disposes of it.
      m_graphics = getGraphics();
      
      int x = event.getX();
      int y = event.getY();
      Rectangle elevator = getElevatorBounds();
      Rectangle decrButton = getDecrButtonBounds();
      Rectangle incrButton = getIncrButtonBounds();
      Rectangle range = getElevatorRangeBounds();
  
      // Hit tests run in the order elevator, decrement button, increment button, track.
      if (elevator.contains(x, y))
      {
        m_tracking = true;
        m_xTrack = x;
        m_yTrack = y;
        m_xTrackStart = x;
        m_yTrackStart = y;        
      }
      else
      if (decrButton.contains(x, y))
      {
        pressButton(DECR_BUTTON);
      }
      else
      if (incrButton.contains(x, y))
      {
        pressButton(INCR_BUTTON);
      }
      else
      if (range.contains(x, y))
      {
        // A click before the elevator pages back by m_blockIncr, and a click after it pages
        // forward.
        int direction = ((isHorizontal() && x < elevator.x) || (isVertical() && y < elevator.y)) ? AdjustmentEvent.BLOCK_DECREMENT : AdjustmentEvent.BLOCK_INCREMENT; 
        int newValue = (direction == AdjustmentEvent.BLOCK_DECREMENT) ? m_value - m_blockIncr : m_value + m_blockIncr;
        changeValue(direction, newValue, true);
      }
    }
  }
  public void mouseDragged(MouseEvent event)
  {
    synchronized (TreeLock.getTreeLock())
    {
      int x = event.getX();
      int y = event.getY();
      Rectangle decrButton = getDecrButtonBounds();
      Rectangle incrButton = getIncrButtonBounds();

      // Dragging off the held arrow pauses the repeater, and dragging back onto it resumes the
      // repeater.
      if (
          (decrButton.contains(x, y) && m_buttonPressed == DECR_BUTTON) || 
          (incrButton.contains(x, y) && m_buttonPressed == INCR_BUTTON)
         )
      {
        ButtonRepeater.sharedInstance().resumeRepeating();
      }
      else
      if (m_buttonPressed != NO_BUTTON)
      {
        ButtonRepeater.sharedInstance().pauseRepeating();
      }
      if (m_tracking)
      {
        // Example: at 0.625 units per pixel an 8 pixel move adds 5 units, while a 1 pixel move
        // truncates to 0.
        int delta = isHorizontal() ? event.getX() - m_xTrack : event.getY() - m_yTrack;
        int newValue = m_value + (int) (delta * m_unitsPerPixel);
        m_xTrack = event.getX();
        m_yTrack = event.getY();
        changeValue(AdjustmentEvent.TRACK, newValue, m_trackNotify);
      }
    }
  }
  public void mouseReleased(MouseEvent event)
  {
    synchronized (TreeLock.getTreeLock())
    {
      if (m_tracking)
      {
        // When notification was deferred, one TRACK event with the final value is sent if the
        // pointer moved since the press.
        if (!m_trackNotify)
        {
          int delta = isHorizontal() ? event.getX() - m_xTrackStart : event.getY() - m_yTrackStart;
          if (delta != 0)
          {
            changeValue(AdjustmentEvent.TRACK, m_value, true);
          }
        }
        m_tracking = false;
      }
      if (m_buttonPressed != NO_BUTTON)
        releaseButton();
        
      if (m_graphics != null)
      {
        m_graphics.dispose();
        m_graphics = null;
      }
    }
  }
  public void paint(Graphics graphics)
  {
    synchronized (TreeLock.getTreeLock())
    {
      if (duringSetBounds())
        return;
  
      // The clip decides which parts are redrawn, and the full-bar background fill is limited by
      // that clip.
      Rectangle paintArea = graphics.getClipBounds();
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, m_width, m_height);
  
      Rectangle decrButton = getDecrButtonBounds();
      if (decrButton.intersects(paintArea))
      {
        the_buttonPainter.setBounds(decrButton);
        the_buttonPainter.setIsPressed(m_buttonPressed == DECR_BUTTON);
        the_buttonPainter.setImage(getDecrButtonImage());
        the_buttonPainter.paint(graphics);
      }
  
      Rectangle incrButton = getIncrButtonBounds();
      if (incrButton.intersects(paintArea))
      {
        the_buttonPainter.setBounds(incrButton);
        the_buttonPainter.setIsPressed(m_buttonPressed == INCR_BUTTON);
        the_buttonPainter.setImage(getIncrButtonImage());
        the_buttonPainter.paint(graphics);
      }
      
      Rectangle elevator = getElevatorBounds();
      if (elevator.intersects(paintArea))
      {
        the_buttonPainter.setBounds(elevator);
        // The elevator is drawn as an unpressed button with no image.
        the_buttonPainter.setIsPressed(false);
        the_buttonPainter.setImage(null);
        the_buttonPainter.paint(graphics);    
      }
    }
  }
  /* (non-Javadoc)
   * @see java.awt.Component#setBounds(int, int, int, int)
   */
  public void setBounds(int x, int y, int width, int height)
  {
    // The size is stored and the factors recomputed before calling super, so they already match
    // the new size.
    m_width = width;
    m_height = height;
    computeConversionFactors();
    super.setBounds(x, y, width, height);
  }
  public boolean isFocusTraversable()
  {
    // Keeps the bar out of focus traversal.
    return false;
  }
}
