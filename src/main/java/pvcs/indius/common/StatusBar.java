package pvcs.indius.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import pvcs.i18n.I18n;
import pvcs.util.StringArray;

/**
 * The default layout has three fields: field 0 is 30 wide, field 1 is the message field that takes
 * the remaining space, and field 2 is the progress field, 100 wide.
 */
public class StatusBar extends StatusLine
{
  StringArray m_stack;
  boolean m_messageLock = false;

  /**
   * The constructor for the Status Bar class.
   * <br><p>
   * The default StatusBar is a StatusLine with
   * three fields; the middle one is the message
   * field and initially shows "Ready".
   */
  public StatusBar()
  {
    m_stack = new StringArray();

    defineField(0,30,true);
    defineRemainingField(
      1,
      I18n.getStr(
        statusBarClass==null?
        statusBarClass=loadClass("pvcs.indius.common.StatusBar"):
        statusBarClass,
        "READY","Ready"
      ), true
    );
    defineField(2,100,true);
  }

  /**
   * The ShowStatusBegin method.
   * <br><p>
   * Saves the current status line on the Message stack
   * and outputs the default line.
   */
  public void showStatusBegin()
  {
    // This pushes the contents of the message field, then clears field 1.
    // Calls must be paired with showStatusEnd.
    m_stack.addElement(getContents(1));
    updateField(1, "");
  }

  /**
   * The showStatusEnd method.
   * <br><p>
   * Replaces the current status from the Message stack
   * and removes the current value from the stack.
   */
  public void showStatusEnd()
  {
    // This pops the last saved string. On an empty stack the index is -1.
    int size = m_stack.size() - 1;
    String msg = m_stack.getString(size);
    m_stack.removeElementAt(size);
    updateField(1, msg);
  }

  /**
   * The showStatus method.
   * <br><p>
   * Updates the Mesage field portion of the Status bar.
   * <br><p>
   * @param newStatus The new text to place on the Status line.
   * <br><p>
   */
  public void showStatus(String newStatus)
  {
    if (m_messageLock)
      return;

    updateField(1, newStatus);
  }

  /**
   * The showStatusLock method.
   * <br><p>
   * Updates the Mesage field portion of the Status bar.
   * <br><p>
   * Provided for systems that must block all other
   * messages until the current one has been met.
   * <b>WARNING</b> In order for this to work properly
   * a "showStatusUnLock()" must be AKWAYS called.
   * 
   * <br><p>
   * @param newStatus The new text to place on the Status line.
   * <br><p>
   */
  public void showStatusLock(String newStatus)
  {
    // While a lock is held, any further lock or showStatus call is ignored until showStatusUnLock
    // runs.
    if (m_messageLock)
      return;

    m_messageLock = true;
    updateField(1, newStatus);
  }

  /**
   * The showStatusUnLock method.
   * <br><p>
   * Unlocks the status messages and puts the
   * text string on the status bar.<p>
   * <br><p>
   * @param newStatus The new text to place on the Status line.
   * <br><p>
   */
  public void showStatusUnLock(String newStatus)
  {
    m_messageLock = false;
    updateField(1, newStatus);
  }

  /**
   * The showProgressBegin method.
   * <br><p>
   * Clears the progress bar field
   */
  public void showProgressBegin()
  {
    // The last field is the progress bar, and it is repainted inside its border to clear it.
    int i = m_contents.size() - 1;
    Graphics gc = getGraphics();

    Rectangle r = fieldBounds(i);
    r.grow(-1,-1);

    gc.setClip(r);
    paint(gc);

    gc.dispose();
  }

  /**
   * The showProgressEnd method.
   * <br><p>
   * Clears the progress bar field
   */
  public void showProgressEnd()
  {
    showProgressBegin();
  }

  /**
   * The showProgress method.
   * <br><p>
   * Updates the progress field on the Status bar.
   * <br><p>
   * @param value the current progress value.
   * @param max the maximum value the item can be.
   * <br><p>
   */
  public void showProgress(int value, int max)
  {
    Rectangle r = fieldBounds(m_contents.size() - 1);
    r.grow(-2,-2);

    // The filled width is proportional to value over max. For example, value 25 with max 100 fills
    // a quarter of the width. Nothing is drawn while the width rounds down to zero.
    r.width =
      (int)(((double) r.width * 1.0 * value) / (1.0 * max));

    if (r.width > 0)
    {
      Graphics gc=getGraphics();
      gc.setColor(Color.blue);
      gc.fillRect(r.x, r.y, r.width, r.height);
      gc.dispose();
    }
  }

  static Class statusBarClass;

  /**
   * The loadClass method.
   * <br><p>
   * Supervisor function used by I18N strings.
   * @param className java.lang.String
   * @return java.lang.Class
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
