/*
 * Modal AWT dialog that shows a multi-line message above a row of buttons and hands back the
 * action command of the button the user clicked. The static ShowDialog methods build the dialog,
 * set labels and optional commands, then show it either through EventQueue.invokeAndWait, which
 * calls run on the event thread, or directly with setVisible, and read the command back. Showing
 * the dialog adds the buttons, then sizes and centres it: width comes from font metrics of the
 * message lines, wrapped to fit the screen, and from the button panel's preferred width; height
 * comes from the line count and a probe button. Frame insets are measured once and cached in
 * static fields shared by every instance.
 */
package pvcs.applet.uibase;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.http.DialogMessageRequest;
import pvcs.http.DialogMessageResponse;
import pvcs.i18n.S;
import pvcs.util.JreVersion;
import pvcs.util.PvcsBasePanel;

/**
 * Implements Runnable so invokeAndWait can show the modal dialog on the event dispatch thread and
 * leave the result in m_retval for the waiting caller.
 */
public class MsgBox extends Dialog implements Runnable
{
  
  
  
  /**
   * Button panel used only when running as a JRE plugin; its constructor registers a mouse-motion
   * AWTEventListener with the toolkit, inside the environment's secure section, because adding a
   * toolkit-wide listener is a permission-checked call under a security manager.
   */
  static class ButtonPanel extends PvcsBasePanel
  {
    private final MsgBox msgBox;
   
    ButtonPanel(final MsgBox msgBox)
    {
      this.msgBox = msgBox;
      
      final AWTEventListener listener = new AWTEventListener()
      {
        public void eventDispatched(AWTEvent aWTEvent)
        {
          
        }
      };
      
      try
      {
        JVMEnvironmentAccessor.getDefaultEnv().secureSection(
        new JVMSecureContext()
        {
           
          public Object doSecureSection() throws IOException
          {
            getToolkit().addAWTEventListener(listener,
            AWTEvent.MOUSE_MOTION_EVENT_MASK);
            
            return null;
          }
        }
        );
      }
      
      catch(IOException e)
      {
        // this can't really happen..
      }
    }
  }
  

  //
  // ---- private (protected) fields ------------------------------------------
  //
  protected static final String JAVA_VENDOR_PROPERTY = "java.vendor";
  protected static final String VENDOR_MICROSOFT = "Microsoft";

  //
  // ---- constructors and initializers ---------------------------------------
  //
  public MsgBox(Frame parent, String title, String msg)
  {
    // Modal, so setVisible(true) blocks until a button press or the close control disposes the
    // dialog.
    super(parent, title, true);
    // Added this to get the WINDOWS_CLOSING event which is generated 
    // when the 'X' cancel button is clicked.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    m_messageText = msg;
    try
    {
      // jbInit builds the layout and creates the peer; a failure here is only printed, so the
      // dialog may come up incomplete.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void run()
  {
    // Blocks here until the dialog is disposed, then copies the pressed command for the thread
    // waiting in invokeAndWait.
    this.setVisible(true);
    m_retval = getButtonPressed();
  }

  
  //
  // ---- fields --------------------------------------------------------------
  //
  protected Button[] m_buttons = null;
  protected MsgPanel m_messagePanel;
  protected PvcsBasePanel m_buttonPanel;
  /**
   * Set only by button_actionPerformed, so it stays null when the dialog is closed from the window
   * frame.
   */
  protected String m_buttonPressed;
  protected String m_retval = null;
  private String m_messageText;
  /**
   * Static cache filled by GetFrameInsets on first use.
   */
  private static boolean m_haveFrameInsets = false;
  private static Insets m_frameInsets = null;

   
  //
  // ---- core functionality methods ------------------------------------------
  //
  /** Displays a dialog message with the given title, message and buttons */
  public static void ShowDialog(Frame parent, DialogMessageRequest req,
     DialogMessageResponse resp)
  {
    String response;
    // Passes no commands, so each button reports its own label as the response.
    response = ShowDialog(parent, req.getTitle(), req.getMessage(), 
                 req.getButtonText(), null);
    resp.setButtonPressed(response);
  }

  /** Displays a dialog message with the given title, message and buttons */
  // There are two overloads so that callers can choose whether to use
  // commands on buttons:
  //      - ShowDialog(Frame, String, String, String[])
  //      - ShowDialog(Frame, String, String, String[], String[])
  public static String ShowDialog(Frame parent, String title, String message,
                                  String[] buttonText)
  {
    return ShowDialog(parent, title, message, buttonText, null);
  }
  
  /** Displays a dialog message with the given title, message and buttons */
  public static String ShowDialog(Frame parent, String title, String message,
                                  String[] buttonText, String[] commands)
  {
    // Becomes true only after invokeAndWait returned normally; any other outcome falls through to
    // the direct display below.
    boolean secureSandbox = false;

    // first try the blocking API to display this dialog
    String response = null;
    MsgBox msgBox = new MsgBox(parent, title, message);
    msgBox.setButtons(buttonText);
    msgBox.setCommands(commands);
    if (WhichOS.isJREPlugin() && !JreVersion.isJRE15X())
    {
      try
      {
        // invokeAndWait throws an Error when called from the event dispatch thread itself; that
        // case is caught below and the dialog is shown directly instead.
        java.awt.EventQueue.invokeAndWait(msgBox);
        response = msgBox.m_retval;
        secureSandbox = true;
      }
      catch (InterruptedException ex)
      {
      }
      catch (java.lang.reflect.InvocationTargetException e)
      {
        e.printStackTrace();
      }
      catch(Error e)
      {
        e.printStackTrace();
      }
    }

    // if we were not able to use invokeAndWait then use the old api.
    if (!secureSandbox)
    {
      // Fallback path: the modal setVisible blocks the calling thread until the dialog is
      // disposed.
      msgBox.setVisible(true);
      response = msgBox.getButtonPressed();
    }

    msgBox = null;
    return response;
  }


  /**
   * Requires setButtons to have created the buttons and ind to be non-negative; indexes past the
   * last button are ignored.
   */
  public void setButtonLabel(int ind, String label)
  {
    if (ind < m_buttons.length)
    {
      m_buttons[ind].setLabel(label);
    }
  }

  public void setButtonCommand(int ind, String command)
  {
    if (ind < m_buttons.length)
    {
      m_buttons[ind].setActionCommand(command);
    }
  }
  
  public String getButtonLabel(int ind)
  {
    String ret = null;
    if (ind < m_buttons.length)
      ret = m_buttons[ind].getLabel();
    return ret;
  }
  public String getButtonPressed()
  {
    return m_buttonPressed;
  }
  /**
   * Buttons are created only on the first call with a non-empty array; later calls are ignored,
   * and null or empty input leaves the dialog without buttons.
   */
  public void setButtons(String[] buttonlabels)
  {
    if (buttonlabels == null)
      return;
    int nButtons = buttonlabels.length;
    if (m_buttons == null && nButtons > 0)
    {
      m_buttons = new Button[nButtons];
      for (int i = 0; i < nButtons; i++)
      {
        m_buttons[i] = new Button(buttonlabels[i]);
      }
    }
  }

  /**
   * Commands map to buttons by index, so this must follow setButtons; extra commands beyond the
   * button count are dropped by setButtonCommand.
   */
  public void setCommands(String[] buttoncmds)
  {
    if (buttoncmds == null)
      return;
    int nButtons = buttoncmds.length;
    for (int i = 0; i < nButtons; i++)
    {
      setButtonCommand(i, buttoncmds[i]);
    }
  }

  
  /**
   * Overrides the dialog's own insets with the cached frame insets, which the layout and the size
   * calculations below both use.
   */
  public Insets getInsets()
  {
    return GetFrameInsets();
  }

  /**
   * Returns the width in pixels of the message portion of the dialog,
   * wrapping the message first if it is wider than the user's screen.
   */
  protected int getMsgWidth()
  {
    // getGraphics works here because jbInit already created the peer with addNotify.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Insets in = GetFrameInsets();
    // Usable width is the screen minus 20 pixels, the side insets and one "W"; for example 1024 -
    // (20 + 4 + 4 + 10) = 986.
    int screen_width = d.width - (20 + in.left + in.right +
       getGraphics().getFontMetrics().stringWidth("W")); // Margins
    int msg_width = getLongestLine(m_messageText) +
      getGraphics().getFontMetrics().stringWidth("W");
    // If the longest line plus one "W" of margin exceeds that, the text is rewrapped and pushed to
    // the message panel, and the width becomes the longest wrapped line without the margin.
    if (msg_width > screen_width)
    {
      // We will have to wrap the message text
      m_messageText = wrapString(m_messageText, screen_width);
      msg_width = getLongestLine(m_messageText);
      m_messagePanel.setMsg(m_messageText);
    }
    return msg_width;
  }

  private int getMessageHeight(String s)
  {
    int mh;
    try
    {
      int lines;
      StringTokenizer st = new StringTokenizer(s, S.CR);
      lines = st.countTokens();
      // Allows two extra font lines beyond the message lines; for example 3 lines at height 15
      // give 15 * 5 = 75. Returns -1 on any failure.
      mh = getGraphics().getFontMetrics().getHeight() * (1 +
         1 + lines);
      return mh;
    }
    catch (Exception e)
    {
      return -1;
    }
  }

  /**
   * returns the preferred width of the dialog on the user's screen
   */
  protected int getFrameWidth()
  {
    int mw = getMsgWidth();
    int bw = getButtonsWidth();
    // The wider of message and button row wins, plus the side insets.
    int w = mw > bw ? mw : bw;
    return w + getInsets().left + getInsets().right;
  }

  /**
   * Returns the preferred height of the dialog in pixels
   */
  protected int getFrameHeight()
  {
    // A probe OK button is added and removed only to read a button's preferred height under this
    // dialog's font and peer.
    Button b = new Button();
    b.setLabel(I18n.getStr(this, "OK_BUTTON", "OK"));
    add(b);
    int h = b.getPreferredSize().height;
    remove(b);
    // Example: message height 75, font height 15, button 25, insets 25 and 5 give 75 + 30 + 25 +
    // 30 = 160.
    return getMessageHeight(m_messageText) +
      getGraphics().getFontMetrics().getHeight() * 2 +
      h + getInsets().top + getInsets().bottom;
  }

  private int getLongestLine(String s)
  {
    // Stays -1 when the text has no lines, and is also returned on any failure.
    int maxWidth = -1;
    try
    {
      StringTokenizer st = new StringTokenizer(s, S.CR);
      int lines = st.countTokens();
      FontMetrics fm = getGraphics().getFontMetrics();
      for (int i = 0; i < lines; i++)
      {
        int w = fm.stringWidth(st.nextToken());
        if (w > maxWidth) maxWidth = w;
      }
      return maxWidth;
    }
    catch (Exception e)
    {
      return -1;
    }
  }

  /**
   * Measures the button row: with fill NONE and the dialog stretched to the screen size, the
   * FlowLayout panel's preferred width is that of all buttons in one row. Fill is then set to
   * BOTH, and setLocation resizes the dialog afterwards.
   */
  protected int getButtonsWidth()
  {
    int w = 0;
    int bw = 0;
    Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // getConstraints returns a copy, so each change must be written back with setConstraints.
    GridBagConstraints gridBagConstraints2 = ((GridBagLayout)getLayout()).getConstraints(m_buttonPanel);
    gridBagConstraints2.fill = GridBagConstraints.NONE;
    ((GridBagLayout)getLayout()).setConstraints(m_buttonPanel, gridBagConstraints2);
    setSize(d.width, d.height);
    int panelWidth = m_buttonPanel.getPreferredSize().width;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    ((GridBagLayout)getLayout()).setConstraints(m_buttonPanel, gridBagConstraints2);
    for (int i = 0; m_buttons != null && i < m_buttons.length; i++)
    {
      int tw = m_buttons[i].getPreferredSize().width;
      w += tw;
      if (tw > bw) bw = tw;
    }
    return panelWidth;
  }

  /**
   * Splits the text on S.CR and, for each line wider than maxWidth less one "W", moves trailing
   * space-separated words into a carry string inserted as the next line, which is checked in turn,
   * so wrapping cascades down the text.
   */
  private String wrapString(String s, int maxWidth)
  {
    Vector v = new Vector(10);
    String s1 = s;
    s = "";
    try
    {
      StringTokenizer st = new StringTokenizer(s1, S.CR);
      int lines = st.countTokens();
      for (int i = 0; i < lines; i++)
      {
        v.addElement(st.nextToken());
      }
      FontMetrics fm = getGraphics().getFontMetrics();
      for (int i = 0; i < v.size(); i++)
      {
        String s2 = (String) v.elementAt(i);
        int width = fm.stringWidth(s2);
        int effWidth = maxWidth - fm.stringWidth("W");
        String wrapped = "";
        while (width > effWidth)
        {
          int j = s2.lastIndexOf(" ");
          // A line with no space after its first character cannot be broken and stays over-wide.
          if (j <= 0) break;
          // Example: "aaa bbb ccc" too wide by one word becomes "aaa bbb" followed by the new line
          // "ccc " with a trailing space.
          wrapped = s2.substring(j + 1) + " " + wrapped;
          s2 = s2.substring(0, j);
          v.setElementAt(s2, i);
          width = fm.stringWidth(s2);
        }
        if (wrapped.length() > 0)
        {
          if (v.size() > i)
            v.insertElementAt(wrapped, i + 1);
          else
            v.addElement(wrapped);
        }
      }
      for (Enumeration e = v.elements(); e.hasMoreElements();)
      {
        String s2 = (String) e.nextElement();
        // Every line, including the last, ends with S.CR.
        s = s + s2 + S.CR;
      }
      return s;
    }
    catch (Exception e)
    {
      System.out.println("Exception (wrapString): " + e);
      e.printStackTrace();
    }
    return s;
  }
  
  /**
   * Computes the size first, since getFrameWidth stretches the dialog to full screen while
   * measuring, then centres it; for a 1024x768 screen and a 400x160 dialog the corner is (312,
   * 304).
   */
  public void setLocation()
  {
    Dimension size = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    int w = getFrameWidth();
    int h = getFrameHeight();
    int delta = getInsets().left + getInsets().right + w;
    setLocation((size.width - w) / 2, (size.height - h) / 2);
    if (System.getProperty(JAVA_VENDOR_PROPERTY).startsWith(VENDOR_MICROSOFT))
    {
      setSize(w, h);
    }
    
    setSize(w, h);
  }

  public synchronized void setVisible(boolean b)
  {
    if (b)
    {
      // Buttons and size are set up before super.setVisible, which blocks for a modal dialog.
      addButtons();
      setLocation();
    }
    super.setVisible(b);
  }
  
  //
  // ---- private methods -----------------------------------------------------
  //
  
  private void jbInit() throws Exception
  {
    // Plain 12-point Dialog font; addNotify creates the peer so later getGraphics calls for font
    // metrics get a graphics object.
    this.setFont(new java.awt.Font("Dialog", 0, 12));
    this.setLayout(new GridBagLayout());
    this.setSize(500, 100);
    addPanels();
    this.addNotify();
  }

    /**
     * Take care of the CLOSING_WINDOWS event
     * Disposes and cancels the dialog.  
     * Used to dispose the dialog when the user presses the X button on Windows or uses the Alt + F4 sequence.
     * */
    protected void processWindowEvent (WindowEvent e)
    {
      if(e.getID() == WindowEvent.WINDOW_CLOSING)
      {
        // Disposing without setting m_buttonPressed makes the dialog return null.
        this.cancel();
      }
      super.processWindowEvent(e);
    }
    
  void cancel()
  {
    dispose();
  }

  
    protected void addPanels()
  {
    m_messagePanel = new MsgPanel();
    m_messagePanel.setLayout(null);
    m_messagePanel.setMsg(m_messageText);
    // The message panel takes all vertical weight and fills both ways; the button panel below
    // fills only horizontally.
    this.add(m_messagePanel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
                                                     ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                                                     ,new Insets(4, 4, 0, 0), 0, 0));

    m_buttonPanel = WhichOS.isJREPlugin() ? new ButtonPanel(this) : new PvcsBasePanel();
    m_buttonPanel.setLayout(new FlowLayout());
    this.add(m_buttonPanel, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
                                                     ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
                                                     ,new Insets(0, 0, 0, 0), 0, 0));
  }

  private void addButtons()
  {
    if (m_buttonPanel != null)
    {
      // Put the buttons in the button panel
      if (m_buttons != null)
      {
        for (int i = 0; i < m_buttons.length; i++)
        {
          m_buttonPanel.add(m_buttons[i]);
          // Each button forwards its action to button_actionPerformed.
          m_buttons[i].addActionListener(
            new java.awt.event.ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              button_actionPerformed(e);
            }
          }
          );
        }
      }
    }
  }

    void button_actionPerformed(ActionEvent e)
    {
        try
        {
            Object src = e.getSource();
            Button button = null;
    
            // Matches the event source against the dialog's buttons; events from anything else are
            // ignored.
            for (int i = 0; i < m_buttons.length; i++)
            {
                if (src.equals(m_buttons[i]))
                {
                    button = m_buttons[i];
                    break;
                }
            }
    
            if (button != null)
            {
                // A button without an explicit command reports its label, so with no commands the
                // result is the clicked label.
                m_buttonPressed = button.getActionCommand();
                // Disposing ends the modal setVisible, letting run or ShowDialog read the result.
                dispose();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

  /**
   * Calculates the frame insets once and caches them. If the reported top
   * inset is zero, the insets are derived from the size difference between
   * a test frame and its panel.
   */
  public static Insets GetFrameInsets()
  {
      if (!m_haveFrameInsets)
      {
        Frame frame = new Frame("test");
        PvcsBasePanel panel = null;

        // The CardLayout makes the panel fill the content area, so the frame and panel sizes
        // differ exactly by the frame's borders.
        frame.setLayout(new CardLayout());
        frame.setSize(frame.getInsets().left + frame.getInsets().right + 100, frame.getInsets().top
                                                                              + frame.getInsets().bottom + 100);
        panel = new PvcsBasePanel();
        panel.setLayout(null);
        frame.add("CENTER", panel);

        // addNotify and validate give the frame and panel real sizes before they are read.
        frame.addNotify();
        frame.validate();

        Insets insLocal = frame.getInsets();

        if (insLocal.top != 0)
        {
            m_frameInsets = insLocal;
        }
        else
        {
            Dimension dFrame = frame.getSize();
            Dimension dPanel = panel.getSize();
            int diffWidth = dFrame.width - dPanel.width;
            int diffHeight = dFrame.height - dPanel.height;
            int remainder = 0;

            // handle odd values by subtracting from the dialog 
            // height now, and adding back to the top inset below
            if (diffHeight % 2 != 0)
            {
              remainder = 1;
              diffHeight--;
            }
            m_frameInsets =  new Insets(
              remainder    + (diffHeight / 2),
              diffWidth    / 2,
              diffHeight   / 2,
              diffWidth    / 2);
        }

        m_haveFrameInsets = true;
    }

    return m_frameInsets;
  }

  //
  // ---- static methods ------------------------------------------------------
  //
    
    public static void main(String[] args)
    {
      // Manual check: shows a five-button dialog with a long message and prints the returned
      // command.
      Frame f = new Frame("MsgBox Test");
      f.setVisible(true);
      String[] buttons = {"Yes", "Yes to All", "No", "No to All", "Cancel"};
      String response = ShowDialog(f, "MsgBox Title", "Fairly long message for the MsgBox test, blah " +
           "   blah blah" +
           "   blah    asdf asdf asdf asdf asdf asdf asdf"
           , buttons);
      System.out.println("MsgBox returns: " + response);
    }
}
