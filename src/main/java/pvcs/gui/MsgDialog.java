package pvcs.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import pvcs.i18n.I18n;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

/**
 * Support class that pops-up a dialog to display error or warning messages to the 
 * user.
 */
public class MsgDialog extends PvcsDialog
{
	protected static final String CMD_OK					= "onOkPressed";
	protected static final String CMD_OKTOALL				= "onOkToAllPressed";
	protected static final String CMD_CANCEL				= "onCancelPressed";
	protected static final String CMD_YES					= "onYesPressed";
	protected static final String CMD_YESTOALL				= "onYesToAllPressed";
	protected static final String CMD_NO					= "onNoPressed";
	protected static final String CMD_NOTOALL				= "onNoToAllPressed";

    
	/**
	 * Layout codes select the case in createDialogButtons; BTN_ codes are the result returned to
	 * callers. The two sets overlap in value and must not be mixed.
	 */
	public static final int OK								= 0;	
	public static final int OK_CANCEL						= 1;
	public static final int OK_OKTOALL_CANCEL				= 2;
	public static final int YES_NOTOALL_CANCEL 		    	= 3;
    public static final int YES_NO							= 4;
	public static final int YES_NO_CANCEL					= 5;
	public static final int YES_NO_DEFAULT_NO				= 6;

    public static final int BTN_OK							= 0;
	public static final int BTN_OKTOALL						= 1;
	public static final int BTN_CANCEL						= 2;
	public static final int BTN_YES							= 3;
	public static final int BTN_YESTOALL					= 4;
	public static final int BTN_NO							= 5;
	public static final int BTN_NOTOALL						= 6;
	
	public static String c_OK_Label							= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_OK", "OK" );
	public static String c_OKToAll_Label					= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_OKToAll", "OK to All" );
	public static String c_Cancel_Label						= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_Cancel", "Cancel" );
	public static String c_Yes_Label						= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_Yes", "Yes" );
	public static String c_YesToAll_Label					= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_YesToAll", "Yes to All" );
	public static String c_No_Label							= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_No", "No" );
	public static String c_NoToAll_Label					= I18n.getStr( MsgDialog.class.getName(), "MsgDialog_NoToAll", "No to All" );

	Button  m_defaultButton									= null;
	Checkbox m_checkBox										= null;
	int		m_buttonConfiguration;
	int		m_buttonHit;
	String	m_message;								// error message to display
	
	ImageField m_imageField;						// optional bitmap of icon to display
	String		m_imageBitmapName;
	MultiLineCanvas m_msgText;
    Button   m_noButton = null;
    Button   m_yesButton = null;
	
	/**
	 * Construct a message dialog. The dialog is constructed but not made visible. If
     * there is no icon for the error bitmap, "Exclamation Icon.gif" is used.
	 * 
	 * @param parent			the parent frame
	 * @param title				the title of the dialog
	 * @param msgText			the message to display
	 * @param buttonLayout		which buttons to use
	 */
	public MsgDialog( Frame parent, String title, String msgText, int buttonLayout )
	{
		this( parent, title, msgText, buttonLayout, null, null );
	}

    /**
     * Construct a message dialog with a checkbox field.
     */
    public MsgDialog( Frame parent, String title, String msgText, int buttonLayout, String checkboxString )
    {
        this( parent, title, msgText, buttonLayout, checkboxString, null );
    }

    /**
	 * Construct a message dialog. The dialog is constructed but not made visible.
	 * 
	 * @param parent			the parent frame
	 * @param title				the title of the dialog
	 * @param msgText			the message to display
	 * @param buttonLayout		which buttons to use
	 * @param imageBitmapName	name of the error graphic (null for the default)
	 */
    public MsgDialog( Frame parent, String title, String msgText, int buttonLayout, String checkboxString, String imageBitmapName )
    {
        super( parent );

        m_buttonConfiguration = buttonLayout;

        if ( checkboxString != null && checkboxString.length() >0 ) {
            m_checkBox = new Checkbox(checkboxString);
        }
        setTitle( title );
        m_message = msgText;
        // If the dialog is closed without any button, the reported result stays OK.
        m_buttonHit = BTN_OK;

        // Null selects the default exclamation image.
        if ( imageBitmapName == null ) m_imageBitmapName = "Exclamation Icon.gif"; 
        else m_imageBitmapName = imageBitmapName;
        
        initDialog();
    }


	/**
	 * Pop up a message dialog. The parent frame is taken from the pvcs focus tracker.
	 * This method is blocking and will return only when a button is hit (and the dialog 
	 * is dismissed).
	 * 
	 * @param title				the title of the dialog
	 * @param msgText			the message to display
	 * @param buttonLayout		which buttons to use
	 */
	public static int showMessage( String title, String msgText, int buttonLayout )
	{
		return showMessage( PvcsFocus.getActiveFrame(), title, msgText, buttonLayout );
	}

	/**
	 * Pop up a message dialog. This method is blocking and will return only when a
	 * button is hit (and the dialog is dismissed).
	 * @param parent			the parent frame
	 * @param title				the title of the dialog
	 * @param msgText			the message to display
	 * @param buttonLayout		which buttons to use
	 */
	public static int showMessage( Frame parent, String title, String msgText, int buttonLayout )
	{
		// Blocks in setVisible until dismissed, so the result is read after the user answers.
		MsgDialog dialog = new MsgDialog( parent, title, msgText, buttonLayout, null );
        
        // Passes focus from the dialog itself to the default button so Enter acts on it.
        dialog.addFocusListener( new FocusAdapter()
        {
            public void focusGained( FocusEvent e )
            {
                if ( e.getComponent() instanceof MsgDialog ) {
                    MsgDialog dialog = (MsgDialog)(e.getComponent());
                    if ( dialog.m_defaultButton != null ) {
                        dialog.m_defaultButton.requestFocus();
                    }
                }
            }
        } );
		
		dialog.setVisible( true );
		return dialog.getButtonPressed();
	}

    /**
	 * Return the id of which button was pressed. Use one of the BTN_ constants.
	 */
    public int getButtonPressed()
    {
        return( m_buttonHit );
    }

    /** 
     * return the state of the optional checkbox.
     */
    public boolean getCheckboxState()
    {
        return m_checkBox.getState();
    }
    
    /**
     * Handle button hit.
     */
    public void onOkPressed() { 
        // A NullPointerException from dispose is swallowed only when the message contains that
        // marker text; any other message rethrows it.
        m_buttonHit = BTN_OK;
        try { dispose(); }
        catch (NullPointerException exc ) {
            if ( m_message.indexOf("Example VM")== -1 )
             throw exc; 
        }
    }

	public void onOkToAllPressed()							{ m_buttonHit = BTN_OKTOALL;  dispose(); }
	public void onCancelPressed()							{ m_buttonHit = BTN_CANCEL; dispose(); }

	public void onYesPressed()								{ m_buttonHit = BTN_YES;  dispose(); }
	public void onYesToAllPressed()							{ m_buttonHit = BTN_YESTOALL;  dispose(); }
	public void onNoPressed()								{ m_buttonHit = BTN_NO;  dispose(); }
	public void onNoToAllPressed()							{ m_buttonHit = BTN_NOTOALL;  dispose(); }

    public void focusGained( FocusEvent event )
    {
        super.focusGained( event );
        if ( event.getComponent() instanceof ImageField )
        {
            ImageField field = (ImageField) event.getComponent();
            if ( m_defaultButton != null ) m_defaultButton.requestFocus();
        }
    }

    public void setVisible( boolean flag )
    {
        if ( flag ) {
            // Beeps only when showing, not when hiding.
            Toolkit.getDefaultToolkit().beep();
        }
        super.setVisible( flag );
    }

    
    /************************************************************************
     * Create the buttons for the dialog in accord with the option passed
     * in the constructor. 
     ************************************************************************/
    protected void createDialogButtons(){
        switch ( m_buttonConfiguration ) {
        case OK:
            m_defaultButton = addButton(c_OK_Label, CMD_OK);
            break;
        case OK_CANCEL:
            m_defaultButton = addButton(c_OK_Label, CMD_OK); 
            addButton(c_Cancel_Label, CMD_CANCEL);
            break;
        case OK_OKTOALL_CANCEL:
            m_defaultButton = addButton(c_OK_Label, CMD_OK);  
            addButton(c_OKToAll_Label, CMD_OKTOALL);
            addButton(c_Cancel_Label, CMD_CANCEL);
            break;
        case YES_NOTOALL_CANCEL:
            m_defaultButton = addButton(c_Yes_Label, CMD_YES);  
            addButton(c_YesToAll_Label, CMD_YESTOALL);
            m_noButton = addButton(c_No_Label, CMD_NO);
            addButton(c_NoToAll_Label, CMD_NOTOALL);
            addButton(c_Cancel_Label, CMD_CANCEL);
            m_yesButton = m_defaultButton;
            break;
        case YES_NO:
            m_defaultButton = addButton(c_Yes_Label, CMD_YES);  
            m_noButton = addButton(c_No_Label, CMD_NO);
            m_yesButton = m_defaultButton;
            break;
        case YES_NO_CANCEL:
            m_defaultButton = addButton(c_Yes_Label, CMD_YES);  
            m_noButton = addButton(c_No_Label, CMD_NO);
            addButton(c_Cancel_Label, CMD_CANCEL);
            m_yesButton = m_defaultButton;
            break;
        case YES_NO_DEFAULT_NO:
            m_yesButton = addButton(c_Yes_Label, CMD_YES);  
            m_defaultButton = addButton(c_No_Label, CMD_NO);
            m_noButton = m_defaultButton;
            break;
        }
        setDefaultButton(m_defaultButton);
            
    }
    

	/************************************************************************
	 * Initialize this dialog with an image and text field for the message.
	 * If a checkbox was passed in, this is also included.
	 ************************************************************************/
	public void init()
	{
        // Width limit passed to the text canvas differs by platform.
        final int length_limit = WhichOS.isWindows() ? 400 : 500;
		PvcsBasePanel panel = new PvcsBasePanel();
		panel.setLayout( new GridBagLayout() );

		m_imageField = new ImageField( 1, m_imageBitmapName );

        panel.add( m_imageField, new GridBagConstraints2(0,0,1,1,0,0,
                GridBagConstraints2.NORTHWEST,GridBagConstraints2.NONE,
                new Insets(16,8,0,4),0,0) );
		
        m_msgText = new MultiLineCanvas( m_message, 20, 20, length_limit );
        m_msgText.setBackground( SystemColor.control );
		m_msgText.setForeground( SystemColor.controlText );
		m_msgText.setFont( PvcsSettings.getFont() );
        m_msgText.calculateRequiredHeight();

        panel.add( m_msgText, new GridBagConstraints2(1,0,1,1,1.0,1.0,
                GridBagConstraints2.NORTHWEST,GridBagConstraints2.BOTH,
                new Insets(0,0,0,0),0,0) );

        // The checkbox sits in a second row, so its line height plus ascent is added to the canvas
        // height before sizing the panel.
        Dimension canvasSize = m_msgText.getPreferredSize();
        
        if ( m_checkBox != null ) {

            panel.add( m_checkBox, new GridBagConstraints2(0,1,2,1,1.0,0.0,
                        GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
                        new Insets(8,16,4,0),0,0 ) );

            FontMetrics fm = getFontMetrics(PvcsSettings.getFont());
            canvasSize.height += fm.getHeight()+ fm.getAscent();
        }
        panel.setSize( canvasSize ); 
		appendView( panel, I18n.getStr( this, "GENERAL_TAB", "General" ) );
	}


    /**********************************************************************
     * Handle keystrokes.
     **********************************************************************/
	public void keyTyped( KeyEvent event )
	{
        if ( buttonKeystrokeEvent( event ) ) { event.consume(); }
        else { super.keyTyped( event ); }
	}

	public void keyPressed( KeyEvent event )
	{
        if ( buttonKeystrokeEvent( event ) ) { event.consume(); }
        else { super.keyPressed( event ); }
	}

	public void keyReleased( KeyEvent event )
	{
        if ( buttonKeystrokeEvent( event ) ) { event.consume(); }
        else { super.keyReleased( event ); }
	}

    /**
     * If a shortcut key Y or N is typed, then post an action event to
     * the dialog to cause the correct button to be "pressed".
     */
    protected boolean buttonKeystrokeEvent( KeyEvent event )
    {
        Button b = null;
        int keyCode = event.getKeyCode();
        if ( event.getID() == KeyEvent.KEY_TYPED ) keyCode = Character.toUpperCase( event.getKeyChar() );
        switch ( keyCode ) {
        case KeyEvent.VK_Y:
            b = m_yesButton;
            break;
        case KeyEvent.VK_N:
            b = m_noButton; 
            break;
        default:
            return false;
        }
        int eventid = event.getID();
        if ( eventid==KeyEvent.KEY_RELEASED || eventid==KeyEvent.KEY_PRESSED ) {
            return true;
        }
        if ( b != null ) {
            // A disabled button still consumes its key but does nothing.
            if ( b.isEnabled() ){
                ActionEvent a = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand());
                EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
                queue.postEvent( a );
            }
            return true;
        }
        
        return false;
    }
	
	
	/*-------------------------------------------------------------------------
	 * Main method for unit testing. Create an error dialog and display it.
	 *-------------------------------------------------------------------------*/
	public static void main( String[] args )
	{
		Frame frame = new Frame();
		int buttonPressed;

		// Display a multiline string
		buttonPressed = MsgDialog.showMessage( 
				frame,
				"Message Title", 
				"Test Message and now is the time for all good men to come to the aid of their country and " + 
				"here is some more stuff for blah blah blah and so on and so forth with stuff and things.", 
				MsgDialog.YES_NOTOALL_CANCEL );
		System.out.println( "Button pressed = " + buttonPressed );

		// Display a single line string with the same buttons
		buttonPressed = MsgDialog.showMessage( frame, "Message Title", "One line Test Message.", MsgDialog.YES_NOTOALL_CANCEL );
		System.out.println( "Button pressed = " + buttonPressed );

		// Display a single line string
		buttonPressed = MsgDialog.showMessage( frame, "Message Title", "One line Test Message.", MsgDialog.OK );
		System.out.println( "Button pressed = " + buttonPressed );

		System.exit( 0 );
	}
}
