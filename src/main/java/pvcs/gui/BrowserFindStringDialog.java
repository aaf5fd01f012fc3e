package pvcs.gui;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;

/**
 * <b>BrowserFindStringDialog</b> is a dialog in which a user enters a search string to locate on a
 * Help topic.
 * <p>
 * To hear when this dialog is finished and get the string to search for, set up a listener with
 * <i>setListener</i>.
 */
public class BrowserFindStringDialog extends Dialog implements ActionListener {
  /**
   * This constant is not used in the code shown here.
   */
  private static final String FIND_STRING_FORM = "FindStringPanel";
  private static final String DIALOG_NAME = "FindStringDialog";

  // action commands for <i>actionPerformed</i>
  public static final String FIND_BUTTON_ACTION = "findButtonClicked";
  public static final String CANCEL_BUTTON_ACTION = "cancelButtonClicked";

  // ---- Components
  protected Label m_find_btn = new Label();
  protected TextField m_find_edit = new TextField();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);
  protected Button m_findNext_btn = new Button();
  protected Button m_cancel_btn = new Button();
  private String m_findString = null;

  /**
  * Constructor
  */
  public BrowserFindStringDialog(Frame frame) {
    // ----- Initialize UI 
    super(frame);
    
    // Each text has an I18n key and an English fallback.
    setTitle(I18n.getStr(this, "HELP_FIND_STRING_TITLE", "Find Text in Current Topic"));
    setName(DIALOG_NAME);
    // This size is temporary, because showDialog calls pack, which resizes the dialog to its
    // preferred size of 332x120.
    setSize(new Dimension(350, 89));
    setBackground(SystemColor.control);
    setLayout(m_layout);
    m_find_btn.setText(I18n.getStr(this, "HELP_FIND_WHAT", "Find what:"));
    add(m_find_btn, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                            new Insets(8, 8, 0, 0), 0, 0));
    add(m_find_edit, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.SOUTHEAST,
                                             GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0),
                                             0, 0));
    m_findNext_btn.setLabel(I18n.getStr(this, "HELP_FIND_NEXT", "Find Next"));
    add(m_findNext_btn, new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                new Insets(8, 8, 0, 8), 0, 0));
    m_cancel_btn.setLabel(I18n.getStr(this, "HELP_FIND_CANCEL", "Close"));
    // Cancel sits below Find Next in column 2, and its weighty of 1.0 takes up the extra vertical
    // space.
    add(m_cancel_btn, new GridBagConstraints2(2, 1, 1, 1, 0.0, 1.0,
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(8, 8, 8, 8), 0, 0));

    // ---- attach listeners
    m_findNext_btn.setActionCommand(FIND_BUTTON_ACTION);
    // The dialog registers itself first, so it is the first listener and m_findString is set
    // before the listeners added through setListener read it.
    m_findNext_btn.addActionListener(this);
    m_cancel_btn.setActionCommand(CANCEL_BUTTON_ACTION);
    m_cancel_btn.addActionListener(this);
  }

  /**
   * Specifies who will be listening for the <i>Find Next</i> button. The listener
   * will then know which string to search for. When user selects <i>Find Next</i>,  ActionEvent 
   * is thrown to all listeners.
   * @param listener	ActionListener for the event
   */
  public void setListener(ActionListener listener) {
    // This adds a listener without replacing any; calling it more than once means every listener
    // receives each click.
    m_findNext_btn.addActionListener(listener);
  }
  
  /**
   * Shows the dialog. Show modally if directed, else show modeless.
   */
  public void showDialog(boolean isModal) {
    
    this.pack();  // autosize the dialog based on the stored layout

    // Set the modality of this dialog
    this.setModal(isModal);
      
    //---- Add listeners
    this.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
            onOpen();
        }
        public void windowActivated(WindowEvent e) {
            onActivated();
        }
        public void windowClosing(WindowEvent e) {
            onClose();
        }
    });
    int screenWidth  = this.getToolkit().getScreenSize().width;
    int screenHeight = this.getToolkit().getScreenSize().height;
    // The dialog is centred as if it were 640x480, not at its real size; for example, a 1024x768
    // screen gives position (192,144).
    this.setLocation((screenWidth  - 640) / 2 , 
                     (screenHeight - 480) / 2 );
    // When the dialog is modal, this call blocks until the dialog is hidden.
    this.show();	 // show modally or modeless depending on isModal
  }
  
  //---- Methods you may want to override or call
  public void onOpen() {}
  public void onActivated() {}
  public void onClose() {
    this.setVisible(false);
    this.dispose();
  }
  public String getString() {
    // This is null before the first Find and after Cancel.
    return m_findString;
  }
  
  //---- Default event handlers of UI components of the dialog
  
  public void findButtonClicked() {
    // notifies the help viewer of the string to find
    m_findString = m_find_edit.getText();
  }
  
  public void cancelButtonClicked() {
    // tells the help viewer there is no string to find
    m_findString = null;
    this.onClose();
  }

  public void actionPerformed(ActionEvent e) {
    // A command that matches neither action is ignored.
    if (e.getActionCommand().equals(FIND_BUTTON_ACTION)) {
      findButtonClicked();
      return;
    }
    if (e.getActionCommand().equals(CANCEL_BUTTON_ACTION)) {
      cancelButtonClicked();
      return;
    }
  }
  
  //---- Methods you may want to override or call
  
  public Dimension getPreferredSize() {
    // preferred size = minimum size
    return new Dimension(332, 120);
  }
  
  public Dimension getMinimumSize() {
    // set to your smallest usable width and height of the dialog panel
    return this.getPreferredSize();
  }
}
