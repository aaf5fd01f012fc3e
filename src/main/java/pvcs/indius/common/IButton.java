package pvcs.indius.common;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Enhanced button that implements change of notification.
 */
public class IButton extends Button implements ActionListener {
  //--------------------------------------------------------------------------
  //-Static variables---------------------------------------------------------
  static int m_buttonHeight = 23;

  //--------------------------------------------------------------------------
  //-Instance variables-------------------------------------------------------
  transient TargetSupport m_targetSupport;

  //--------------------------------------------------------------------------
  //-Class Methods------------------------------------------------------------
  static final long serialVersionUID = -7987870512735891591L;

  /** Returns preferred button height. */
  public static int getPreferredHeight() {
    // Shared by all buttons; getPreferredSize uses it for the height.
    return m_buttonHeight;
  }

  //--------------------------------------------------------------------------
  //-Instance methods---------------------------------------------------------
  /**
   * Initializes IButton with <PARAM>label</PARAM>.
   * <P>
   */
  public IButton(String label) {
    super(label);

    setFont(Common.font());
    // The button listens to itself, so a press goes through actionPerformed and then processEvent.
    addActionListener(this);

    // Transient, so readObject has to build it again after deserialisation.
    m_targetSupport = new TargetSupport();
  }

  /**
   * Initializes an IButton that registers itself as target with <PARAM>methodName</PARAM>.
   * <P>
   * The target is informed whenever the button has been pressed
   */
  public IButton(String label, String methodName) {
    this(label);
    addTarget(this, methodName);
  }

  public void addTarget(Object target, String methodName) {
    m_targetSupport.addTarget(target, methodName);
  }

  public void removeTarget(Object target) {
    m_targetSupport.removeTarget(target);
  }

  /** Returns the button label */
  public String getText() {
    return getLabel();
  }

  /** Sets the button label */
  public void setText(String label) {
    setLabel(label);
  }

  /** Returns the preferred width of the button inluding border frame etc */
  public int getPreferredWidth() {
    // Label width plus 25 pixels on each side; for example, a 60-pixel label gives 110.
    return 25 +  (getFontMetrics(getFont())).stringWidth(getLabel()) + 25;
  }

  public void actionPerformed(ActionEvent event) {
    // Posts a ReminderEvent instead of notifying targets directly, so targets run in a later
    // dispatch of this event.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ReminderEvent(this, null));
  }

  protected void processEvent(AWTEvent event) {
    // The ReminderEvent is consumed here and not passed to super, so no listener sees it.
    if (event instanceof ReminderEvent)
      m_targetSupport.notifyTargets(null);
    else
      super.processEvent(event);
  }

  public Dimension getPreferredSize() {
    return new Dimension(getPreferredWidth(), getPreferredHeight());
  }

  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
    s.defaultReadObject();

    // Rebuilt empty: targets added before serialisation are not restored.
    m_targetSupport = new TargetSupport();
  }
}
