package pvcs.gui;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import pvcs.i18n.I18n;
import pvcs.indius.common.ImageField;
import pvcs.util.WhichOS;

/**
 * A class for displaying a message dialog with different user selected buttons.
 *
 */
public class MsgEditDialog extends PvcsDialog
{
    /**
     * Command strings are passed to addButton with each label; each matches the name of one of the
     * on...Pressed handlers below.
     */
    protected static final String CMD_OK        = "onOkPressed";
    protected static final String CMD_OKTOALL   = "onOkToAllPressed";
    protected static final String CMD_CANCEL    = "onCancelPressed";
    protected static final String CMD_YES       = "onYesPressed";
    protected static final String CMD_YESTOALL  = "onYesToAllPressed";
    protected static final String CMD_NO        = "onNoPressed";
    protected static final String CMD_NOTOALL   = "onNoToAllPressed";

    /**
     * Button configuration codes, selected with the constructor's buttonConfiguration argument. A
     * value outside 0..5 matches no case in createDialogButtons, so no button is added.
     */
    public static final int OK                  = 0;
    public static final int OK_CANCEL           = 1;
    public static final int OK_OKTOALL_CANCEL   = 2;
    public static final int YES_NOTOALL_CANCEL  = 3;
    public static final int YES_NO              = 4;
    public static final int YES_NO_CANCEL       = 5;

    /**
     * Codes returned by getButtonPressed. They form a separate set from the configuration codes,
     * though the values overlap.
     */
    public static final int BTN_OK              = 0;
    public static final int BTN_OKTOALL         = 1;
    public static final int BTN_CANCEL          = 2;
    public static final int BTN_YES             = 3;
    public static final int BTN_YESTOALL        = 4;
    public static final int BTN_NO              = 5;
    public static final int BTN_NOTOALL         = 6;

    /**
     * Cached once by the first label initializer below. Every later initializer reuses it instead
     * of looking the class up again.
     */
    static java.lang.Class msgEditDialogClass;

    /**
     * Button labels are looked up once, when the class loads. Each falls back to the English text
     * given as the last argument.
     */
    public static String  c_OK_Label           = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_OK", "OK");
    public static String  c_OKToAll_Label      = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_OKToAll", "OK to All");
    public static String  c_Cancel_Label      = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_Cancel", "Cancel");
    public static String  c_Yes_Label         = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_Yes",    "Yes");
    public static String  c_YesToAll_Label    = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_YesToAll", "Yes to All");
    public static String  c_No_Label          = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_No",     "No");
    public static String  c_NoToAll_Label     = I18n.getStr((msgEditDialogClass == null ? (msgEditDialogClass = classForName("pvcs.gui.MsgEditDialog")) : msgEditDialogClass).getName(), "MsgEditDialog_NoToAll", "No to All");

    int m_buttonConfiguration;
    int m_buttonHit;

    String m_message;
    ImageField m_imageField;
    String m_imageBitmapName;
    MultiLineCanvas  m_msgText;
    Button m_defaultButton = null;
    TextField m_editText = null;

    Button m_noButton      = null;
    Button m_yesButton     = null;


    /**
     * Create a modal dialog with the given
     * buttons, message, and editable TextField.
     *
     * @param  parent         Parent frame.
     * @param  title          Dialog title.
     * @param  message        Message text to be displayed.
     * @param  editText       message displayed in text-edit field - ignored if null or zero-length.
     * @param  imageBitmapName  image file name, or null for default (exclamation icon)
     * @param  buttonConfiguration   Configuration code specifying buttons desired.
     *
     * @see  #OK
     * @see  #OK_CANCEL
     * @see  #OK_OKTOALL_CANCEL
     * @see  #YES_NOTOALL_CANCEL
     * @see  #YES_NO
     * @see  #YES_NO_CANCEL
     */
    public MsgEditDialog(Frame parent, String title, String message, String editText, String imageBitmapName, int buttonConfiguration)
    {
        super(parent);

        m_buttonConfiguration = buttonConfiguration;
        setTitle(title);
        m_message = message;
        // OK equals BTN_OK (both are 0). A dialog closed without pressing any button therefore
        // reports BTN_OK.
        m_buttonHit = OK;

        // A null name falls back to the default exclamation icon.
        if (imageBitmapName == null)
            m_imageBitmapName = "Exclamation Icon.gif";
        else
            m_imageBitmapName = imageBitmapName;

        // A null or empty editText creates no field, so init adds no text row and reserves no
        // extra height.
        if (editText != null && editText.length() > 0)
        {
            m_editText = new TextField();
            m_editText.setText(editText);
        }

        // Runs after every field is set, because the dialog build reads the message, image name,
        // edit field and configuration.
        initDialog();
    }
    
    /**
     * Display a modal message dialog on the current active window, with
     * the given buttons, message and editable TextField.
     *
     * @param  title          Dialog title.
     * @param  message        Message text to be displayed.
     * @param  editText       optional text for edit field
     * @param  buttonConfiguration   Configuration code specifying buttons desired.
     *
     * @see  #OK
     * @see  #OK_CANCEL
     * @see  #OK_OKTOALL_CANCEL
     * @see  #YES_NOTOALL_CANCEL
     * @see  #YES_NO
     * @see  #YES_NO_CANCEL
     *
     * @return                       Code indicating button pressed.
     *
     * @see  #BTN_OK
     * @see  #BTN_OKTOALL
     * @see  #BTN_CANCEL
     * @see  #BTN_YES
     * @see  #BTN_YESTOALL
     * @see  #BTN_NO
     * @see  #BTN_NOTOALL
     *
     */
    public static int showMessage(String title, String message, String editText, int buttonConfiguration)
    {
        // Uses whatever frame PvcsFocus reports as active as the parent.
        return showMessage(PvcsFocus.getActiveFrame(), title, message, editText, buttonConfiguration);
    }
    
    /**
     * Display a modal message dialog on the given Frame, with
     * the given buttons, message and editable TextField.
     *
     * @param  parent         Parent frame.
     * @param  title          Dialog title.
     * @param  message        Message text to be displayed.
     * @param  editText       optional text for edit field
     * @param  buttonConfiguration   Configuration code specifying buttons desired.
     *
     * @see  #OK
     * @see  #OK_CANCEL
     * @see  #OK_OKTOALL_CANCEL
     * @see  #YES_NOTOALL_CANCEL
     * @see  #YES_NO
     * @see  #YES_NO_CANCEL
     *
     * @return                       Code indicating button pressed.
     *
     * @see  #BTN_OK
     * @see  #BTN_OKTOALL
     * @see  #BTN_CANCEL
     * @see  #BTN_YES
     * @see  #BTN_YESTOALL
     * @see  #BTN_NO
     * @see  #BTN_NOTOALL
     *
     */
    public static int showMessage(Frame parent, String title, String message, String editText, int buttonConfiguration)
    {
        // The dialog is modal, so setVisible blocks until a handler disposes it. The button code
        // is read only after that.
        MsgEditDialog msgText = new MsgEditDialog(parent, title, message, editText, null, buttonConfiguration);
        msgText.setVisible(true);
        return msgText.getButtonPressed();
    }

    /**
     * Return the button pressed.
     *
     * @return                       Code indicating button pressed.
     *
     * @see  #BTN_OK
     * @see  #BTN_OKTOALL
     * @see  #BTN_CANCEL
     * @see  #BTN_YES
     * @see  #BTN_YESTOALL
     * @see  #BTN_NO
     * @see  #BTN_NOTOALL
     *
     */
    public int getButtonPressed()
    {
        return m_buttonHit;
    }

    
    /**
     * Handle the OK button pressed.
     */
    public void onOkPressed()
    {
        m_buttonHit = BTN_OK;
        // A NullPointerException from dispose is swallowed only when the message contains "Acme
        // VM". It is rethrown in every other case.
        try {
            dispose();
        }
        catch ( NullPointerException ex )
        {
            // ignore this if the message is about the Acme VM
            if ( m_message.indexOf("Acme VM") == -1 )
                throw ex;
        }
     }

    
    /**
     * Handle the Ok to all button pressed.
     */
    public void onOkToAllPressed()
    {
        // Each handler records its code before dispose, so getButtonPressed returns the code once
        // setVisible returns.
        m_buttonHit = BTN_OKTOALL;
        dispose();
     }

    
    /**
     * Handle the cancel button pressed.
     */
    public void onCancelPressed()
    {
        m_buttonHit = BTN_CANCEL;
        dispose();
     }

    
    /**
     * Handle the yes button pressed.
     */
    public void onYesPressed()
    {
        m_buttonHit = BTN_YES;
        dispose();
     }

    
    /**
     * Handle the yes to all button pressed.
     */
    public void onYesToAllPressed()
    {
        m_buttonHit = BTN_YESTOALL;
        dispose();
     }


    /**
     * Handle the no button pressed.
     */
    public void onNoPressed()
    {
        m_buttonHit = BTN_NO;
        dispose();
     }

    
    /**
     * Handle the no to all button pressed.
     */
    public void onNoToAllPressed()
    {
        m_buttonHit = BTN_NOTOALL;
        dispose();
     }

    
    /**
     * Beep and show the message dialog window.
     */
    public void setVisible(boolean s)
    {
        // Beeps on every call, including setVisible(false).
        Toolkit.getDefaultToolkit().beep();
        super.setVisible(s);
    }

    /**
     * Create the buttons depending on type of dialog required.
     */
    protected void createDialogButtons()
    {
        // Only the Yes configurations set m_yesButton and m_noButton, so the Y and N shortcuts do
        // nothing in the OK configurations. The first button is always the default.
        switch (m_buttonConfiguration)
        {
            case OK: m_defaultButton = addButton(c_OK_Label, CMD_OK);
                     break;
            case OK_CANCEL: m_defaultButton = addButton(c_OK_Label, CMD_OK);
                            addButton(c_Cancel_Label, CMD_CANCEL);
                            break;
            case OK_OKTOALL_CANCEL: m_defaultButton = addButton(c_OK_Label, CMD_OK);
                                    addButton(c_OKToAll_Label, CMD_OKTOALL);
                                    addButton(c_Cancel_Label, CMD_CANCEL);
                                    break;
            case YES_NOTOALL_CANCEL: m_defaultButton = addButton(c_Yes_Label, CMD_YES);
                                     addButton(c_YesToAll_Label, CMD_YESTOALL);
                                     m_noButton = addButton(c_No_Label, CMD_NO);
                                     addButton(c_NoToAll_Label, CMD_NOTOALL);
                                     addButton(c_Cancel_Label, CMD_CANCEL);
                     				 // Yes to All is added in this configuration, even though its
                     				 // constant name says YES_NOTOALL.
                     				 m_yesButton = m_defaultButton;
                                     break;
            case YES_NO: m_defaultButton = addButton(c_Yes_Label, CMD_YES);
                         m_noButton = addButton(c_No_Label, CMD_NO);
                         m_yesButton = m_defaultButton;
                         break;
            case YES_NO_CANCEL: m_defaultButton = addButton(c_Yes_Label, CMD_YES);
                                m_noButton = addButton(c_No_Label, CMD_NO);
                                addButton(c_Cancel_Label, CMD_CANCEL);
                    			m_yesButton = m_defaultButton;
                                break;
        }
        // Receives null when the configuration matched no case.
        setDefaultButton(m_defaultButton);
    }
    
    /**
     * Override to create this dialogs panels.
     */
    public void init()
    {
        int msgWidth;
        // The message area is 400 pixels wide on Windows and 500 on other systems.
        if (WhichOS.isWindows())
        {
            msgWidth = 400;
        }
        else
        {
            msgWidth = 500;
        }
        Panel mainPanel = new Panel();

        GridBagLayout gl = new GridBagLayout();
        mainPanel.setLayout(gl);

        m_imageField = new ImageField(1, m_imageBitmapName);
        // Column 0 holds the icon, anchored top-left and not stretched.
        mainPanel.add(m_imageField, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(16, 8, 0, 4), 0, 0));

        // compute canvas size, must size the canvas before adding to the dialog so that we
        // know what to specify for the GridBag constraints
        m_msgText = new MultiLineCanvas(m_message, 20, 20, msgWidth);
        m_msgText.setBackground(SystemColor.control);
        m_msgText.setForeground(SystemColor.controlText);
        m_msgText.setFont(PvcsSettings.getFont());
        // need to do this before we can get the preferredSize
        m_msgText.calculateRequiredHeight();
        mainPanel.add(m_msgText, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        Dimension size = m_msgText.getPreferredSize();

        if (m_editText != null)
        {
            // The field displays text only and cannot be edited, despite its name.
            m_editText.setEditable(false);
            mainPanel.add(m_editText, new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 16, 4, 16), 0, 0));

            // calculate extra height for editText.
            FontMetrics fm = getFontMetrics(PvcsSettings.getFont());
            // Adds roughly one text line of height for the edit row. For example, height 16 plus
            // ascent 12 adds 28 pixels.
            size.height += fm.getHeight() + fm.getAscent();
        }

        mainPanel.setSize(size);

        appendView(mainPanel, I18n.getStr(this, "GENERAL_TAB", "General"));
    }


    public void keyTyped(KeyEvent event)
    {
        // Y and N are handled for all three key event types, so the typed and released events are
        // consumed too. That keeps them from reaching the superclass.
        if (buttonKeystrokeEvent(event) == true)
        {
            event.consume();
            return;
        }
        super.keyTyped(event);
    }

    public void keyPressed(KeyEvent event)
    {
        if (buttonKeystrokeEvent(event) == true)
        {
            event.consume();
            return;
        }
        super.keyPressed(event);
    }

    public void keyReleased(KeyEvent event)
    {
        if (buttonKeystrokeEvent(event) == true)
        {
            event.consume();
            return;
        }
        super.keyReleased(event);
    }
    
    /** simulate button push for yes/no keystrokes - make sure the client is not expecting the key code */
    protected boolean buttonKeystrokeEvent( KeyEvent event )
    {
        Button		    btnPressed = null;
        
        switch (event.getKeyCode())
        {
            case KeyEvent.VK_Y:     btnPressed = m_yesButton;
                                    break;
            case KeyEvent.VK_N:     btnPressed = m_noButton;
                                    break;
            default:                return false;
        }
        
        int     id = event.getID();
        
        // Only KEY_PRESSED fires a button. The other two events are swallowed, so one keystroke
        // presses the button once.
        if (id == KeyEvent.KEY_TYPED || id == KeyEvent.KEY_RELEASED)
        {   // only deal with pressed event
            return true;
        }
        
        // With no matching button the key passes on unhandled. In OK dialogs, Y and N reach the
        // superclass.
        if ( btnPressed == null)
            return false;
        
        if (btnPressed.isEnabled())
        {
            ActionEvent btnEvent = new ActionEvent( btnPressed, ActionEvent.ACTION_PERFORMED, btnPressed.getActionCommand() );
            // Posting the event, rather than calling the handler directly, lets the handler run
            // later on the event thread. The disabled-button check above still consumes the key.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent( btnEvent );      // post asynchronously
        }
        
        return true;
    }

    public static void main( String args[] )
    {
        Frame f = new Frame();
        
        // test large message
        int result = showMessage( f, "Message Title", "Test Message and now is the time for all good men to come to the aid of their country and here is some more stuff for blah blah blah and so on and so forth with stuff and things.", "Test Message and now is the time for all good men to come to the aid of their country and here is some more stuff for blah blah blah and so on and so forth with stuff and things.", YES_NOTOALL_CANCEL );
        System.out.println( "Button pressed = " + result );

        // test 1 line message
        result = showMessage( f, "Message Title",  "One line Test Message.", "this is a test", YES_NOTOALL_CANCEL );
        System.out.println( "Button pressed = " + result );
        
        // test 1 line message, OK button only
        result = showMessage( f, "Message Title",  "One line Test Message.", "this is a test", OK );
        System.out.println( "Button pressed = " + result );
        
        // Exits because the bare Frame keeps the AWT thread alive.
        System.exit(0);
    }

    /**
     * Turns a missing class into an Error, so it can be called from static initializers without a
     * checked exception.
     */
    static java.lang.Class classForName(String p0) {
        try {
            return java.lang.Class.forName(p0);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
