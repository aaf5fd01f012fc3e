/*
 * Records each added component by name and, when the panel is built with a parent dialog,
 * registers itself as action, focus and key listener on that component and all its descendants,
 * also storing field help ids for leaf components. Key events all go through keyTyped, which tries
 * Tab focus moves, Enter, checkbox arrows, Escape and F1 help in that order and consumes the event
 * at the first handler that claims it. Because keyPressed and keyReleased forward to keyTyped too,
 * each handler filters by event id so its action runs once per keystroke. The handlers read and
 * write button, help and focus state on the parent dialog.
 */
package pvcs.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import pvcs.indius.common.Callable;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

/**
* Panel that keeps its components by name and handles keyboard navigation
* for its dialog.
*/
public class PvcsPanel extends PvcsBasePanel implements ActionListener, FocusListener, KeyListener {

  /**
   * Only components with a non-empty name are stored here; a later component with the same name
   * replaces the earlier entry.
   */
  private Hashtable m_components;
  /**
   * Listeners are attached only when this is set; the focus and key handlers read it without a
   * null check, so they depend on it.
   */
  private PvcsDialog m_parentPvcsDialog = null;

  public PvcsPanel() { super(); m_components = new Hashtable(29); }

  public PvcsPanel(PvcsDialog parentPvcsDialog) {
    super();
    m_components = new Hashtable(29);
    m_parentPvcsDialog = parentPvcsDialog;
  }

  // overriden to also add listeners
  public Component add(Component comp) {
    // Uses the component's own name as the key, so both record-keeping and listener setup follow
    // the named overload.
    return add(comp.getName(), comp);
  }

  public Component add(String name, Component comp) {
    if (name != null && name.length() > 0)
      m_components.put(name, comp);

    // Listeners are attached to the children comp holds at this moment; children added to comp
    // afterwards are not hooked.
    if (m_parentPvcsDialog != null)
      addListenersOnSubComponents(comp, this, m_parentPvcsDialog);

    return super.add(name, comp);
  }

  /**
   * Same recording and listener setup as the named overload, but passes layout constraints through
   * to the container.
   */
  public void add(Component comp, Object constraints) {
    String name = comp.getName();
    if (name != null && name.length() > 0)
      m_components.put(name, comp);

    if (m_parentPvcsDialog != null)
      addListenersOnSubComponents(comp, this, m_parentPvcsDialog);

    super.add(comp, constraints);
  }

  /**
   * Only the recorded named components and their descendants change state; super.setEnabled is not
   * called, so unnamed direct children are left as they are.
   */
  public void setEnabled(boolean b) {
    Enumeration en = m_components.elements();
    while (en.hasMoreElements()) {
      setEnabledOnSubComponents((Component)en.nextElement(), b);
    }
  }

  /**
   * The name map is checked first, then a depth-first search of this panel's tree; a null or empty
   * name yields null.
   */
  public Component getComponent(String name) {
    Component comp = null;
    if (name != null && name.length() > 0) {
      comp = (Component)m_components.get(name);
      if (comp == null) {
        comp = getComponentByName(this, name);
      }
    }

    return comp;
  }

  private static void setEnabledOnSubComponents(Component comp, boolean b) {
    comp.setEnabled(b);
    if (comp instanceof Container) {
      Container cont = (Container)comp;
      Component[] comps = cont.getComponents();
      for (int i=0; i<comps.length; i++)
        setEnabledOnSubComponents(comps[i], b);
    }
  }

  /**
   * Pre-order search: the first component whose name matches wins, and null means no match
   * anywhere below comp.
   */
  private static Component getComponentByName(Component comp, String name) {
    if (comp.getName().equals(name))
      return comp;

    if (comp instanceof Container) {
      Container cont = (Container)comp;
      Component[] comps = cont.getComponents();
      for (int i=0; i<comps.length; i++) {
        Component searchComp = getComponentByName(comps[i], name);
        if (searchComp != null) return searchComp;
      }
    }
    return null;
  }

  /**
   * Buttons get the action listener so clicks reach actionPerformed; every component gets the
   * focus and key listeners. For leaf components the dialog's current view name and the component
   * name are combined by makeHelpId, and only ids that PvcsCtrlHelp resolves are stored in the
   * dialog's map.
   */
  private static void addListenersOnSubComponents(Component comp,
      EventListener listener, PvcsDialog dlg) {
    if (comp instanceof Button)
      ((Button)comp).addActionListener((ActionListener)listener);

    comp.addFocusListener((FocusListener)listener);
    comp.addKeyListener((KeyListener)listener);

    if (comp instanceof Container) {
      Container cont = (Container)comp;
      Component[] comps = cont.getComponents();

      for (int i=0; i<comps.length; i++) {
        addListenersOnSubComponents(comps[i], listener, dlg);
      }
    } else {
      // lookup the help id for the view
      String helpId;
      String id = dlg.currentView().getName();
      id = dlg.makeHelpId(id, comp.getName());
      helpId = PvcsCtrlHelp.getString(id);
      if (helpId != null) dlg.m_compTohelpId.put(comp, helpId);
    }
  }

  /**
  * Invokes the method named by the action command, if it exists.
  * @param event java.awt.event.ActionEvent
  */
  public void actionPerformed(ActionEvent event) {
    String cmd = event.getActionCommand();
    // The action command is treated as a method name looked up on this panel through Callable;
    // when find fails the event is ignored.
    Callable processCall = new Callable(this, cmd, null);
    if (processCall.find()) processCall.call();
  }

  public void focusGained(FocusEvent event) {
    Component target = event.getComponent();
    // Moving focus hides any control help popup still on screen.
    if (m_parentPvcsDialog.m_ctlHelp != null) m_parentPvcsDialog.m_ctlHelp.hideHelp();

    // Remembering the focused button lets Enter activate it instead of the default button.
    if (target instanceof Button)
      m_parentPvcsDialog.m_activeButton = (Button)target;
  }
  public void focusLost(FocusEvent event) {
    Component target = event.getComponent();

    // Clearing it makes Enter fall back to the default button.
    if (target instanceof Button)
      m_parentPvcsDialog.m_activeButton = null;
    else if (target instanceof TextComponent) {
      TextComponent tc = (TextComponent)target;
      // Collapses the selection to its end so leaving a field does not leave text highlighted.
      tc.select(tc.getSelectionEnd(), tc.getSelectionEnd());
    }
  }

  /**
   * KeyListener implementation.
   */
  public void keyTyped(KeyEvent event) {
    // An event consumed by another listener is left alone.
    if (event.isConsumed()) return;

    // consume the events that were handled
    if (focusChangeEvents(event)) { event.consume(); return; }
    if (enterEvent(event)) { event.consume(); return; }
    if (arrowEvents(event)) { event.consume(); return; }
    if (escapeEvent(event)) { event.consume(); return; }
    if (helpEvents(event)) { event.consume(); return; }

    // Reached only when none of the handlers above claimed the event.
    unixFocusEvents(event);
  }

  public void keyPressed(KeyEvent event) {
    // All three key event kinds share one path; the handlers tell them apart by id.
    keyTyped(event);
  }
  public void keyReleased(KeyEvent event) {
    keyTyped(event);
  }

  protected boolean escapeEvent(KeyEvent event) {
    if (event.getKeyCode() != KeyEvent.VK_ESCAPE) return false;
    if (event.getModifiers() > 0) return false;

    // only act on the key-pressed event
    int id = event.getID();
    // Release and typed events are consumed without acting, so cancel runs once per key press.
    if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED) return true;

    // When a different top dialog is open, Escape cancels that dialog rather than this panel's
    // own.
    if (m_parentPvcsDialog.m_topDialog != null &&
        m_parentPvcsDialog.m_topDialog != m_parentPvcsDialog)
      m_parentPvcsDialog.m_topDialog.cancelButtonClick();
    else
      m_parentPvcsDialog.cancelButtonClick();
    return true;
  }

  protected boolean enterEvent(KeyEvent event) {
    if (event.getKeyCode() != KeyEvent.VK_ENTER) return false;
    if (event.getModifiers() > 0) return false;

    // Do not process events on text areas as they must be able to insert new lines
    if (event.getComponent() instanceof TextArea) return false;

    // only act on the key-pressed event
    int id = event.getID();
    // Swallows release and typed events so the button fires only on the press.
    if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED) return true;

    Button btn = null;
    // The focused button wins over the default button, taken from the top dialog when it differs
    // from the parent.
    if (m_parentPvcsDialog.m_topDialog != null &&
        m_parentPvcsDialog.m_topDialog != m_parentPvcsDialog) {
      if (m_parentPvcsDialog.m_topDialog.m_activeButton != null)
        btn = m_parentPvcsDialog.m_topDialog.m_activeButton;
      else
        btn = m_parentPvcsDialog.m_topDialog.m_defaultButton;
    } else {
      if (m_parentPvcsDialog.m_activeButton != null)
        btn = m_parentPvcsDialog.m_activeButton;
      else
        btn = m_parentPvcsDialog.m_defaultButton;
    }

    // With no button the event is not claimed; a disabled button still consumes Enter but does
    // nothing. Posting to the system queue runs the action after this key event is handled.
    if (btn != null) {
      if (btn.isEnabled()) {
        ActionEvent actionEvent = new ActionEvent(btn, ActionEvent.ACTION_PERFORMED,
          btn.getActionCommand());
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(actionEvent);
      }
    } else return false;
    return true;
  }

  protected boolean focusChangeEvents(KeyEvent event) {
    int mask;
    Component comp;
    if (event.getKeyCode() != KeyEvent.VK_TAB) return false;

    // Only allow shift and control modifiers
    mask = ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
    // Any modifier bit besides Shift and Ctrl rejects the event; for example Alt+Tab returns
    // false.
    if ((event.getModifiers() & mask) > 0) return false;

    // Windows changes focus on the key-released event, others on key-pressed
    int id = event.getID();
    if (id == KeyEvent.KEY_TYPED) return true;
    // On Windows the focus move runs on KEY_PRESSED and KEY_RELEASED is only consumed; on other
    // systems it is the reverse.
    if (WhichOS.isWindows()) {
      if (id == KeyEvent.KEY_RELEASED) return true;
    } else {
      if (id == KeyEvent.KEY_PRESSED) return true;
    }

    Object target = event.getSource();
    if (target instanceof Component) {
      comp = (Component)target;
    } else
      return false;

    // Ctrl & Shift Tab changes page.
    if (event.isControlDown()) {
      // Ctrl+Shift+Tab goes to the previous tab page and Ctrl+Tab to the next.
      if (event.isShiftDown()) {
        // changes focus to previous page
        m_parentPvcsDialog.selectPreviousTab();
        return true;
      } else {
        // changes focus to next page
        m_parentPvcsDialog.selectNextTab();
        return true;
      }
    }

    Component nextComp = null;      // if we select a new component, we need to pass that to selectAll
    // Shift+Tab moves backwards; the search runs within the dialog's top dialog.
    if (event.isShiftDown())
      nextComp = FocusChanger.selectPreviousComponent(m_parentPvcsDialog.getTopDialog(), comp);
    else
      nextComp = FocusChanger.selectNextComponent(m_parentPvcsDialog.getTopDialog(), comp);

    // A text component reached by Tab gets all its text selected.
    if (nextComp instanceof TextComponent)
      ((TextComponent)nextComp).selectAll();

    // When no target component is found the event is not consumed.
    return (nextComp == null) ? false : true;
  }

  protected boolean arrowEvents(KeyEvent event) {
    int mask;
    Component comp;
    boolean passFocusForward = true;

    mask = ~(KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
    if ((event.getModifiers() & mask) > 0) return false;

    // Up and Left move backwards, Down and Right forwards; any other key is not handled here.
    switch (event.getKeyCode()) {
      case KeyEvent.VK_UP:
      case KeyEvent.VK_LEFT:
        passFocusForward = false;
        break;
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_RIGHT:
        break;
      default: return false;
    }

    Object target = event.getSource();
    // Arrows are only redirected from checkboxes, so other components keep their own arrow
    // behaviour.
    if (target instanceof Checkbox) {
      comp = (Component)target;
    } else return false;

    // only act on the key-pressed event
    int id = event.getID();
    if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED) return true;

    Component nextComp = null;
    if (passFocusForward)
      nextComp = FocusChanger.selectNextCheckbox(m_parentPvcsDialog.getTopDialog(), (Checkbox)comp);
    else
      nextComp = FocusChanger.selectPreviousCheckbox(m_parentPvcsDialog.getTopDialog(), (Checkbox)comp);
    return (nextComp == null) ? false : true;
  }

  protected boolean helpEvents(KeyEvent event) {

    if (event.getKeyCode() != KeyEvent.VK_F1) return false;

    // only act on the key-pressed event
    int id = event.getID();
    // Only the key press shows help; release and typed events are just consumed.
    if (id == KeyEvent.KEY_RELEASED || id == KeyEvent.KEY_TYPED) return true;

    Object target = event.getSource();
    if (target instanceof Component) {
    } else return false;

    Component comp = (Component)target;
    // getLocationOnScreen needs the component to be showing; the rectangle is its bounds in screen
    // coordinates.
    String help = m_parentPvcsDialog.getFieldHelp(comp);
    if (help != null) {
      Rectangle rect;
      rect = new Rectangle(comp.getLocationOnScreen(), comp.getSize());
      // The first F1 constructs the help manager with the text and bounds; later presses reuse it
      // through showHelp.
      if (m_parentPvcsDialog.m_ctlHelp == null)
        m_parentPvcsDialog.m_ctlHelp = new ControlHelpManager(help, rect);
      else m_parentPvcsDialog.m_ctlHelp.showHelp(help, rect);
    } else return false;
    return true;
  }

  protected void unixFocusEvents(KeyEvent event) {
    // This handling is skipped on Windows.
    if (WhichOS.isWindows()) return;
    Component comp = event.getComponent();

    if (comp instanceof TextField) {
      TextField tf = (TextField)comp;
      // A non-zero echo char marks a masked field; with a selection, the selected text is cut out
      // and the caret placed at its start. Example: "secret" with selection 2 to 4 becomes "seet"
      // with caret at 2.
      if (tf.getEchoChar() > '\0' && tf.getSelectionStart() < tf.getSelectionEnd()) {
        // remove selected text from a password field
        int pos = tf.getSelectionStart();
        String text = tf.getText();
        tf.setText(text.substring(0, tf.getSelectionStart()) +
          text.substring(tf.getSelectionEnd()));
        tf.setCaretPosition(pos);
      }
    }
    if (m_parentPvcsDialog.m_initialUNIXFocus) return;
    // The flag is set before the component check, so focus is redirected at most once, even when
    // the first key comes from a preferred control.
    m_parentPvcsDialog.m_initialUNIXFocus = true;

    // If the key came from one of these control types, focus stays where it is.
    if (comp instanceof Checkbox || comp instanceof Button ||
        comp instanceof Choice || comp instanceof TextArea ||
        comp instanceof TextField) {
      return;
    }
    // in UNIX, force the initial focus to the first object if it
    // is not a prefered item
    m_parentPvcsDialog.selectFirst();
  }
}
