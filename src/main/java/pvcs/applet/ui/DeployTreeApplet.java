/*
 * Presents a text field holding one or more project paths, with a browse button beside it, and
 * reports changes to the hosting page through JavaScript callbacks. init reads the applet
 * parameters and tries to log in to the server with an HTTP form post. start builds the layout and
 * enables the browse button only if that login succeeded, so init must run first. Browsing opens a
 * modal ProjectChooserDialog and writes the chosen paths into the field. Both that and leaving the
 * field store the value for getEditValue and call the page function named by onOk.
 */
package pvcs.applet.ui;

import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

import pvcs.applet.HttpCommand;
import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.applet.uibase.PvcsDialog;
import pvcs.util.DelimitedStringList;
import pvcs.util.PvcsBasePanel;

//
// DeployTreeApplet
//
public class DeployTreeApplet extends BaseTreeApplet implements ActionListener, FocusListener, KeyListener
{
    // applet parameter names
    protected static final String PARAM_PROJECTDATABASE = "ProjectDatabase";
    /**
     * The onOk and onTab parameters name JavaScript functions in the hosting page; callJS skips
     * the call when a name is empty.
     */
    protected static final String PARAM_PROJECTDATABASENAME = "ProjectDatabaseName";
    protected static final String PARAM_DOCUMENT_BASE = "DocumentBase";
    protected static final String PARAM_USERNAME = "Username";
    protected static final String PARAM_PASSWORD = "Password";
    protected static final String PARAM_ONOK = "onOk";
    protected static final String PARAM_ONTAB = "onTab";

    // cached class used to look up the browse button label
    static Class editBrowseAppletClass;

    // label of the browse button
    private static final String BROWSE_LABEL = I18n.getStr( editBrowseAppletClass != null ? editBrowseAppletClass : ( editBrowseAppletClass = loadClass( "pvcs.applet.ui.EditBrowseApplet" ) ),
                                                              "DEPLOY_BUTTON_LABEL", "..." );

    // member variables
    private String m_editValue = null;
    protected String m_projectDatabase;
    protected String m_projectDatabaseName;
    protected String m_username;
    protected String m_password;
    private TextField m_editField;
    private Button m_browseButton;
    protected GridBagLayout m_layout;
    protected PvcsBasePanel m_panel;
    protected GridBagLayout m_panelLayout;
    protected String m_docBase;
    /**
     * Set only in init and read in start to decide whether the browse button is enabled.
     */
    private boolean m_loggedIn;
    protected String m_onOk;
    protected String m_onTab;

    //
    // DeployTreeApplet
    // constructor
    //
    public DeployTreeApplet() {
        super( "/" );
    }

    //
    // getParameterInfo(),
    // getAppletInfo()
    // applet context methods
    //
    public String[][] getParameterInfo() {
        // Each row gives a parameter name, its type and a description, as the Applet
        // parameter-info contract expects.
        String[][] info =
        {
            { "TargetFrame", "String", "Target frame" }, // PENDING nls
            { "BgColor", "Int", "Background color" }, // PENDING nls
            { "ProjectDatabase", "String", "Project Database to open" }, // PENDING nls
            { "ProjectDatabaseName", "String", "Name of Project Database to open" }, // PENDING nls
            { "InitialPath", "String", "Initial path to display" }, // PENDING nls
            { "ShowDocument", "String", " - for testing" }, // PENDING nls
        };
        return info;
    }

    public String getAppletInfo() {
        // The third argument is the default text passed to the lookup for the DEPLOY_APPLET key.
        return I18n.getStr( this, "DEPLOY_APPLET", "Northwind Source Control web client Deploy Tree" ); // PENDING nls
    }

    //
    // init()
    //
    public void init() {
        // Every parameter is read with "" as its default, and later code such as getBaseUrl and
        // callJS compares against the empty string.
        this.m_projectDatabase = this.getParameter( PARAM_PROJECTDATABASE, "" );
        this.m_projectDatabaseName = this.getParameter( PARAM_PROJECTDATABASENAME, "" );
        this.m_initialPath = this.getParameter( "InitialPath", "" );
        this.m_docBase = this.getParameter( PARAM_DOCUMENT_BASE, "" );
        this.m_username = this.getParameter( PARAM_USERNAME, "" );
        this.m_password = this.getParameter( PARAM_PASSWORD, "" );
        this.m_onOk = this.getParameter( PARAM_ONOK, "" );
        this.m_onTab = this.getParameter( PARAM_ONTAB, "" );
        // disable/enable browse button
        this.m_loggedIn = this.doLogin();
        if ( ! this.m_loggedIn && ( this.m_password == null || this.m_password.trim().length() == 0 ) )
            this.m_loggedIn = this.doLogin( "!" + this.m_username );
    }

    //
    // handleAppletMismatch()
    //
    public void handleAppletMismatch( int dummy ) {
        // do nothing
    }

    //
    // getBaseUrl()
    //
    public String getBaseUrl() {
        // A non-empty DocumentBase parameter overrides the inherited base URL, and doLogin builds
        // its request URL from this.
        return ( ! "".equals( this.m_docBase ) ) ? this.m_docBase : super.getBaseUrl();
    }

    //
    // start()
    //
    public void start() {
        // BgColor is parsed as hexadecimal, so the default "ffffff" becomes 16777215, which is
        // white. A value that is not valid hex throws NumberFormatException. The applet background
        // itself is then set to the system window colour.
        this.m_bgcolor = new Color( Integer.valueOf( this.getParameter( "BgColor", "ffffff" ), 16 ).intValue() ); // PENDING default
        this.setBackground( SystemColor.window );
        this.m_layout = new GridBagLayout();
        this.m_panel = new PvcsBasePanel();
        this.m_panelLayout = new GridBagLayout();
        this.setLayout( this.m_layout );
        this.m_panel.setLayout( this.m_panelLayout );
        // Weights of 1.0 on both axes with BOTH fill let the inner panel grow with the applet.
        this.add( this.m_panel, new GridBagConstraints2( 0, // gridx
            0, // gridy
            1, // gridwidth - make edit field show as much data as possible
            1, // gridheight
            1.0, // weightx - so it resizes
            1.0, // weighty
            GridBagConstraints2.NORTHWEST, // anchor
            GridBagConstraints2.BOTH, // fill
            new Insets( 0, 0, 0, 0 ), // insets
            0, // ipadx
            0 ) ); // ipady
        // initialize member objects
        this.m_editField = new TextField();
        // The edit value is reset to the initial path on every start, discarding any
        // earlier selection.
        m_editValue = this.m_initialPath;
        this.m_editField.setText( m_editValue );
        // With this listener, focusLost copies typed text into the edit value.
        this.m_editField.addFocusListener( this );
        this.m_browseButton = new Button();
        this.m_browseButton.setLabel( BROWSE_LABEL );
        // Button is enabled only when one of the logins in init succeeded.
        this.m_browseButton.setEnabled( this.m_loggedIn );
        this.m_browseButton.addActionListener( this );
        // The key listener sits on the button, so a Tab pressed while the button has focus goes to
        // keyPressed.
        this.m_browseButton.addKeyListener( this );
        // add objects to layout
        this.m_panel.add( this.m_editField, new GridBagConstraints2( 0, // gridx
        0, // gridy
                1, // gridwidth
                1, // gridheight
                1.0, // weightx
                0.0, // weighty
                GridBagConstraints2.NORTHWEST, // anchor
                GridBagConstraints2.HORIZONTAL, // fill
                new Insets( 0, 0, 0, 0 ), // insets
                0, // ipadx
                0 ) ); // ipady
        // The button has zero weight and a 4-pixel left inset, so all extra width goes to the edit
        // field in column 0.
        this.m_panel.add( this.m_browseButton, new GridBagConstraints2( 1, // gridx
        0, // gridy
                1, // gridwidth
                1, // gridheight
                0.0, // weightx
                0.0, // weighty
                GridBagConstraints2.CENTER, // anchor
                GridBagConstraints2.NONE, // fill
                new Insets( 0, 4, 0, 0 ), // insets
                0, // ipadx
                0 ) ); // ipady
    }

    //
    // createBaseView()
    //
    protected BaseView createBaseView( String useAlternativeCatalog ) {
        // Factory hook through which the base class obtains a DeployTreeView bound to this applet.
        return new DeployTreeView( this, useAlternativeCatalog );
    }

    //
    //  java.awt.event.FocusListener methods
    //
    public void focusGained( FocusEvent fEvt ) {
        // do nothing
    }

    public void focusLost( FocusEvent fEvt ) {
        // Runs on every focus loss, even when the text did not change, so the onOk handler can
        // read the value through getEditValue.
        this.setEditValue( this.m_editField.getText() );
        this.callJS( this.m_onOk );
    }

    //
    //	java.awt.event.ActionListener method()
    //
    public void actionPerformed( ActionEvent aEvt ) {
        // get up-to-date data from applet
        super.init();
        // bring up dialog
        ProjectChooserDialog dialog = new ProjectChooserDialog( this );
        // Any result other than OK leaves the field unchanged.
        int retValue = dialog.doModal();
        if ( retValue == PvcsDialog.OK ) {
            Vector vecPaths = dialog.getSelectedPaths();
            // DelimitedStringList builds the field text from the chosen paths, with ";" as the
            // delimiter.
            DelimitedStringList tokens = new DelimitedStringList( vecPaths, ";" ); // PENDING globals
            m_editValue = tokens.toString();
            this.m_editField.setText( m_editValue );
            this.callJS( this.m_onOk );
        }
    }

    //
    //	java.awt.event.KeyListener methods
    //
    public void keyTyped( KeyEvent kEvt ) {
        // do nothing
    }

    public void keyPressed( KeyEvent kEvt ) {
        // Consuming the Tab event keeps AWT from doing its own focus traversal, leaving the next
        // focus move to the page's onTab function.
        if ( kEvt.getKeyCode() == KeyEvent.VK_TAB ) {
            this.callJS( this.m_onTab );
            kEvt.consume();
        }
    }

    public void keyReleased( KeyEvent kEvt ) {
        // do nothing
    }

    //
    // requestFocus()
    // java.awt.Component method
    //
    public void requestFocus() {
        super.requestFocus();
        // After the applet's own request, focus is forwarded to the edit field.
        this.m_editField.requestFocus();
    }

    //
    // getEditValue()
    //
    public String getEditValue() {
        // Falls back to the initial path while no value is stored. start always stores one, so the
        // fallback applies before start or after a null is set.
        return m_editValue != null ? m_editValue : this.m_initialPath;
    }

    //
    // setEditValue()
    //
    protected void setEditValue( String value ) {
        m_editValue = value;
    }

    //
    // doLogin()
    //
    protected boolean doLogin( String password ) {
        // Passed to HttpCommand, together with the brace strings, when the command is built.
        final String STATUS_MARKER = "top.location.href";	// PENDING XML format
        // get url to invoke
        String url = this.getBaseUrl().concat( "?jsp=login" );
        // create http command
        Hashtable reqParams = new Hashtable();
        // These fields are posted form-urlencoded to the base URL with "?jsp=login" appended. The
        // navigation path names the project database.
        reqParams.put( "Navigation_Path", "/" + this.m_projectDatabase + "?jsp=login" );	// PENDING XML format
        reqParams.put( "USER_ID", this.m_username );
        reqParams.put( "PASSWORD", password );
        HttpCommand httpCommand = null;
        try {
            httpCommand = new HttpCommand( reqParams, url, "{", "}", STATUS_MARKER, "application/x-www-form-urlencoded" );
        } catch ( MalformedURLException e ) {
            e.printStackTrace();
            // A malformed URL counts as a failed login, which leaves the browse button disabled.
            return false;
        }
        // run http command
        httpCommand.run();
        // look for STATUS_MARKER
        Vector responses = httpCommand.getResponses();
        String lastResponse = null;
        // Only the first response is examined.
        if ( responses != null && responses.size() > 0 )
            lastResponse = (String)responses.firstElement();
        String project = null;
        if ( lastResponse != null ) 
        	project = lastResponse.substring( lastResponse.indexOf( "=" ) + 1 );
        // Success requires an exact match. For database "ProjA", the response
        // top.location.href="/ProjA"; leaves "/ProjA"; in quotes with a trailing semicolon, which
        // equals the expected text, so the method returns true.
        if ( project != null && project.equals( "\"/" + this.m_projectDatabase + "\";" ) )	// PENDING marker strings
            return true;
        // any error detected
        return false;
    }

    //
    // doLogin()
    //
    protected boolean doLogin() {
        // Login with the Password parameter as read in init.
        return doLogin( this.m_password );
    }

    //
    // callJS()
    //   calls Javascript method in browser
    //
    protected void callJS( String onOk ) {
        // An empty function name disables the callback. Otherwise the named function of the
        // browser window is called with no arguments.
        if ( onOk.length() > 0 ) {
            JSObject win = JSObject.getWindow( this );
            win.call( onOk, null );
        }
    }

    //
    //      getProjectDatabase()
    //
    public String getProjectDatabase() {
        // Returns the ProjectDatabase parameter as read in init, which is "" when it was absent.
        return this.m_projectDatabase;
    }

    //
    //      getProjectDBName()
    //
    public String getProjectDBName() {
        return this.m_projectDatabaseName;
    }

    //
    // loadClass()
    //   resolves a class by name
    //
    static Class loadClass( String className ) {
        try {
            // Used by the BROWSE_LABEL initializer. It rethrows a lookup failure as
            // NoClassDefFoundError, so a missing class makes loading this applet class fail rather
            // than return null.
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
