/*
 * Builds an about dialog with one OK button and one form tab. init fills that tab with a grid of
 * component names and versions, the Java runtime and, on Windows, the entries from VmIfcDllInfo,
 * and appends the API version, serial number and license server to the form's labels. Letter keys
 * that reach keyPressed are gathered in m_keyBuffer. When the buffer spells one of seven fixed
 * words, activate opens a modal credits dialog whose title and RollText content depend on the
 * word. Each credits roll comes from a static factory that passes a fixed newline-separated text
 * to RollText through a BufferedReader.
 */
package pvcs.vm.vmgui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;

import pvcs.cmd.PvcsVersion;
import pvcs.cmd.VersionList;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.indius.grid.GridAppearance;
import pvcs.indius.grid.GridView;
import pvcs.indius.grid.SimpleGrid;
import pvcs.suite.BuildNumber;
import pvcs.suite.JDKVersion;
import pvcs.suite.VmIfcDllInfo;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.FileInfo;
import pvcs.util.WhichOS;
import pvcs.vm.VmFlex;

/**
 * Builds the form content and the typed-word credits feature on top of SuiteDialog, which supplies
 * the views, buttons and base key handling used here.
 */
public class PvcsAboutDialog extends SuiteDialog
{
   /**
    * Form container returned by appendView in init; it is kept for the dialog's lifetime.
    */
   private Container   m_view;

   /**
    * Lower-case letters typed since the last reset. processKeyStrokes keeps it as either a prefix
    * of some activation word or a single unmatched letter, and activate empties it.
    */
   private StringBuffer m_keyBuffer = new StringBuffer(16);

   /**
    * Owner passed to each credits Dialog built by activate, so the credits window belongs to the
    * same frame as the about dialog.
    */
   private Frame        m_parent;
   /**
    * Credits dialog most recently built by activate; centerFrame reads it, so centerFrame must not
    * run before the first activation.
    */
   private Dialog       m_creditsDialog;
   /**
    * RollText inside the current credits dialog; the window-closing listener reads this field when
    * the window closes, not the value held when the listener was registered.
    */
   RollText             m_rt;

   /**
    * Both the view id given to appendView and the form name used in every getComponent lookup, so
    * the two must stay identical.
    */
   private final static String   ABOUT_DIALOG_FORM   = "AboutGeneral";
   private final static String   DIALOG_NAME         = "PvcsAboutDialog";
   /**
    * Activation words. processKeyStrokes maps each complete word to a credits id, and activate
    * maps that id to a title key and a RollText factory.
    */
   private final static String   ACTIVATE_KEY        = "copernicus";
   private final static String   ACTIVATE_KEY_66     = "newton";
   private final static String   ACTIVATE_KEY_6610   = "halley";
   private final static String   ACTIVATE_KEY_67     = "kepler";
   private final static String   ACTIVATE_KEY_6710   = "cook";
   private final static String   ACTIVATE_KEY_6720   = "herschel";
   private final static String   ACTIVATE_KEY_7500   = "showteam";

   /**
    * Uses the frame that PvcsFocus reports as active as the owner of this dialog and of any later
    * credits dialogs.
    */
   public PvcsAboutDialog( PvcsDialogListener listener, String helpId )
   {
      this( PvcsFocus.getActiveFrame(), listener, helpId );
   }

   /**
    * Keeps the owner for the credits dialogs, sets the localized title and the component name,
    * then runs initDialog from the superclass.
    */
   public PvcsAboutDialog( Frame parent, PvcsDialogListener listener, String helpId )
   {
      super( parent, listener, helpId );
      
      m_parent = parent;

      setTitle( I18n.getStr(this, "ABOUT_DIALOG_TITLE", "About Serena ChangeMan Version Manager") );
      setName( DIALOG_NAME );

      initDialog();
   }

   protected void createDialogButtons()
   {
      // Ok button, made the default button
      setDefaultButton( addButton( PvcsDialog.c_okButton, "okButtonClick" ) );
   }

   /**
    * Appends the form tab and then fills it. All four form components are looked up first, but the
    * labels are filled only when the version grid exists, so a form with VERSION_LIST must also
    * provide the three labels. super.init runs last in every case.
    */
   public void init()
   {
      m_view = (Container) appendView( ABOUT_DIALOG_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
               I18n.getStr(this, "AboutGeneralForm", "pvcs.vm.vmgui.forms.AboutGeneral") );

      // Enumeration of PvcsVersion entries; the cast below requires every element to be one.
      Enumeration e = VersionList.getVersions();
      GridView  list = (GridView)getComponent( ABOUT_DIALOG_FORM, "VERSION_LIST" );
      Label  versionLabel = (Label)getComponent( ABOUT_DIALOG_FORM, "VERSION_LABEL" );
      Label  serialNumLabel = (Label)getComponent( ABOUT_DIALOG_FORM, "SERIAL_NUMBER_LABEL" );
      Label  licenseServerLabel = (Label)getComponent( ABOUT_DIALOG_FORM, "LICENSE_SERVER_LABEL" );

      // ----------------------------------------------------------------
      // Add version information ...
      if( list != null )
      {
         int         row   = 0;
         JDKVersion  jdk   = new JDKVersion();
         SimpleGrid  grid  = new SimpleGrid();

         // Copies each component whose name differs from the JDK's into columns 0 and 1. row
         // advances for every entry, the skipped JDK one included.
         while( e.hasMoreElements() )
         {
            PvcsVersion v = (PvcsVersion)e.nextElement();

            if( !v.getComponentName().equals( jdk.getComponentName()) )
            {
               grid.setValue( row, 0, v.getComponentName() );
               grid.setValue( row, 1, v.getComponentVersion() );
            }

            row++;
         }

         // Add Java information ...
         row = grid.getRows();
         // The JDK row goes at grid.getRows(), the index after the rows already in the grid, so
         // Java is listed after the other components rather than at its position in the
         // enumeration.
         grid.setValue( row, 0, jdk.getComponentName() );
         grid.setValue( row, 1, jdk.getComponentVersion() );
         row++;

         // Add any additional information
         if( WhichOS.isWindows() )
         {
            // Windows only. Each non-null FileInfo adds a three-column row: file name, localized
            // "Version:" plus the version, and "Build:" plus the build. A null array adds nothing.
            FileInfo[]  v = VmIfcDllInfo.getInfo( true );
            if( v != null )
            {
               for( int i=0; i<v.length; i++ )
               {
                  if( v[i] != null )
                  {
                     grid.setValue( row, 0, v[i].getFileName() );
                     grid.setValue( row, 1, I18n.getStr(this, "IFC_VERSION", "Version:") + v[i].getVersion() );
                     grid.setValue( row, 2, I18n.getStr(this, "IFC_BUILD", "Build:") + v[i].getBuild() );
                     row++;
                  }
               }
            }
         }

         // Row and column headers get zero size so only the cells show; the three columns are 300,
         // 100 and 100 wide.
         list.setGrid( grid );
         list.setColumnLabelsHeight( 0 );
         list.setRowLabelsWidth( 0 );
         list.setWidth( 0, 300 );
         list.setWidth( 1, 100 );
         list.setWidth( 2, 100 );
         GridAppearance  appearance = new GridAppearance();
         appearance.setGridLineColor( null );
         list.setAppearance( appearance );

         // fill in the api version
         versionLabel.setText( versionLabel.getText() + BuildNumber.VM_API_VERSION );
         
         // Both values are read from static fields of VmFlex at the moment init runs, so later
         // changes to them are not shown.
         String  number = VmFlex.c_serialNumber;
         String  server = VmFlex.c_licensePath;
         
         // Serial number text: null gives "Not available", an empty string gives "None", and
         // anything else is appended as it is.
         if( number != null )
         {
            if( number.length()>0 )
            {
               serialNumLabel.setText( serialNumLabel.getText() + number );
            } else
            {
               serialNumLabel.setText( serialNumLabel.getText() + I18n.getStr(this, "IPE_NONE", "None") );
            }
         } else
         {
            serialNumLabel.setText( serialNumLabel.getText() + I18n.getStr(this, "IPE_UNAVAILABLE", "Not available") );
         }
         
         
         // License server text: null gives "Not available" and exactly "EVAL" gives "Evaluation".
         // Otherwise one leading "@" is dropped, so "@host" shows as "host".
         if( server != null )
         {
            if( server.equals("EVAL") )
            {
               licenseServerLabel.setText( licenseServerLabel.getText() + I18n.getStr(this, "FLEX_EVAL", "Evaluation") );
            } else
            {
               if( server.startsWith("@") )
               {
                  server = server.substring( 1 );
               }
               licenseServerLabel.setText( licenseServerLabel.getText() + server );
            }
         } else
         {
            licenseServerLabel.setText( licenseServerLabel.getText() + I18n.getStr(this, "IPE_UNAVAILABLE", "Not available") );
         }
      }

      // Runs after the fields are filled, and also when the grid was not found.
      super.init();
   }

   /**
    * Lets the superclass handle the key first, then feeds it to the credits word matcher.
    */
   public void keyPressed( KeyEvent evt )
   {
      super.keyPressed( evt );
      processKeyStrokes( evt );
   }
   

   /**
    * Advances the word matcher by one key. cmd ends as 0 when the buffer prefixes no word, 1 when
    * it prefixes a word without completing it, or a credits id when it spells one: VK_A, VK_B or
    * VK_C (65 to 67), 661, 671, 672 or 7500.
    */
   private void processKeyStrokes( KeyEvent evt )
   {
      int cmd          = 0;
      int keyCode = evt.getKeyCode();

      // Key codes VK_A to VK_Z are contiguous, so this range test admits exactly the letter keys.
      if( keyCode < KeyEvent.VK_A || keyCode > KeyEvent.VK_Z )
      {
         // ignore non-alpha keys
         return;
      }

      // Only letter keys are consumed here; other keys keep any further handling.
      evt.consume();

      // The key text is lowercased to compare with the lower-case words; for VK_N the text "N"
      // becomes "n".
      String s = KeyEvent.getKeyText( keyCode ).toLowerCase();
      m_keyBuffer.append( s );
      String bufferString = m_keyBuffer.toString();

      // cmd stays 1 while the typed text is a prefix of a key; a full key yields its credits id
      if( ACTIVATE_KEY.startsWith( bufferString ) || ACTIVATE_KEY_6710.startsWith( bufferString ) )
      {
         cmd = 1;
         if( ACTIVATE_KEY.equals(bufferString) )
         {
            cmd = KeyEvent.VK_A;
         }
         else if( ACTIVATE_KEY_6710.equals(bufferString) )
         {
            cmd = 671;
         }
      }
      else if (ACTIVATE_KEY_66.startsWith( bufferString ) )
      {
         cmd = 1;
         if (ACTIVATE_KEY_66.equals(bufferString) )
         {
            cmd = KeyEvent.VK_B;
         }
      }
      else if (ACTIVATE_KEY_6610.startsWith( bufferString ) || ACTIVATE_KEY_6720.startsWith( bufferString ) )
      {
         cmd = 1;
         if (ACTIVATE_KEY_6610.equals(bufferString) )
         {
            cmd = 661;
         }
         else if (ACTIVATE_KEY_6720.equals(bufferString) )
         {
            cmd = 672;
         }
      }
      else if (ACTIVATE_KEY_67.startsWith( bufferString ))
      {
         cmd = 1;
         if (ACTIVATE_KEY_67.equals(bufferString) )
         {
            cmd = KeyEvent.VK_C;
         }
      }
      else if (ACTIVATE_KEY_7500.startsWith( bufferString ))
      {
         cmd = 1;
         if (ACTIVATE_KEY_7500.equals(bufferString) )
         {
            cmd = 7500;
         }
      }

      // Only a completed word gives a value above 60. A partial match (1) leaves the buffer to
      // grow with the next letter.
      if( cmd > 60 )
      {
         activate( cmd );
      }
      else if ( cmd == 0 )
      {
         // On a mismatch the buffer restarts from the current letter, so a word can begin
         // mid-stream: "ncook" fails at "nc", keeps "c", then completes "cook". The kept letter is
         // not tested again until the next key arrives.
         m_keyBuffer.setLength( 0 );
         m_keyBuffer.append( s );
      }
   }

   /**
    * Opens the credits for a completed word. It empties the buffer first so the next word starts
    * fresh, picks a localized title for the id, builds a modal Dialog owned by m_parent, and fills
    * it with the matching RollText. Ids not listed fall back to the default title key and
    * createRollText.
    */
   private void activate( int cmd )
   {
      m_keyBuffer.setLength( 0 );
      String title;
      switch ( cmd ) {
      case KeyEvent.VK_A:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_5", "Merant Version Manager 6.5 Team"));
         break;
      case KeyEvent.VK_B:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_6", "Merant Version Manager 6.6 Team"));
         break;
      case KeyEvent.VK_C:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_7", "Merant Version Manager 6.7 Team"));
         break;  
      case 661:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_6_10", "Merant Version Manager 6.6.10 Team"));
         break;
      case 671:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_7_10", "Merant Version Manager 6.7.10 Team"));
         break;
      case 672:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_6_7_20", "Merant Version Manager 6.7.20 Team"));
         break;
      case 7500:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_7_5_0_0", "Merant Version Manager 7.5.0.0 Team"));
         break;	
      default:
         title = new String(I18n.getStr(this, "CREDITS_DIALOG_TITLE_DEFAULT", "Merant Version Manager 6.5 Team"));
         break;
      }

      // The third argument makes the dialog modal, so show() below blocks until the dialog is
      // hidden.
      m_creditsDialog = new Dialog( m_parent, title, true);
      // Uses the same ids as the title switch, so each title is paired with its own roll.
      switch ( cmd ) {
         case KeyEvent.VK_A:
            m_rt = createRollText();
         break;
         case KeyEvent.VK_B:
            m_rt = createRollText66();
            break;
         case KeyEvent.VK_C:
            m_rt = createRollText67();
            break;
         case 661:
            m_rt = createRollText6610();
            break;
         case 671:
            m_rt = createRollText6710();
            break;
         case 672:
            m_rt = createRollText6720();
            break;
         case 7500:
            m_rt = createRollText7500();
            break;		
         default:
            m_rt = createRollText();
            break;
         }

      // Debug output is turned off; the roll is added at CENTER of the Dialog's default
      // BorderLayout.
      m_rt.setDebug( false );
      m_creditsDialog.add( m_rt, BorderLayout.CENTER );
      // Closing the window tells the current RollText to quit.
      m_creditsDialog.addWindowListener( new WindowAdapter()
            {
               public void windowClosing(WindowEvent ev)
               {
                  m_rt.quit();
               }
            } );

      // Centres the dialog from its preferred size before pack; pack then sets the size and keeps
      // the location computed here.
      centerFrame();
      m_creditsDialog.pack();
      m_creditsDialog.show();
   }
/**
  * Centers the credits dialog on the screen.
  */
   public void centerFrame()
   {
      // Example: a 1024x768 screen and a 400x300 preferred size give x = floor(624/2.0) = 312 and
      // y = floor(468/2.0) = 234. An odd gap such as 625 floors to 312, and a dialog wider than
      // the screen gets a negative x.
      Toolkit toolkit   = Toolkit.getDefaultToolkit ();
      Dimension d       = toolkit.getScreenSize ();
      Dimension sz      = m_creditsDialog.getPreferredSize ();
      // Rectangle(width, height) starts at 0,0; only x and y are changed below.
      Rectangle bounds  = new Rectangle(sz.width,sz.height);

      bounds.x = (int)Math.floor( (d.width  - bounds.width) / 2.0 );
      bounds.y = (int)Math.floor( (d.height - bounds.height ) / 2.0 );

      m_creditsDialog.setBounds( bounds );
   }

   /**
    * Builds the roll for "copernicus" and for any unknown id. The text is one newline-separated
    * string, wrapped in a BufferedReader over a StringReader and passed to RollText. It holds a
    * release line, a "Powered by" line, then heading lines ending in ":", each followed by names
    * up to the next heading.
    */
   private static RollText createRollText()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader( "Version Manager 6.5\n" +
      "Powered by Java\n" +
      "Architect:\n" +
      "Aaron Ashgrove\n" +
      "UI Architect:\n" +
      "Ada Bramwell\n" +
      "Suite Lead:\n" +
      "Agnes Copperton\n" +
      "Suite Team:\n" +
      "Alba Dunmore\n" +
      "Amos Elmsley\n" +
      "Anya Fairholt\n" +
      "Arlo Glenbrook\n" +
      "Asa Hollowell\n" +
      "Basil Ironside\n" +
      "UI Lead:\n" +
      "Bram Juniper\n" +
      "UI Team:\n" +
      "Cal Kettleby\n" +
      "Cora Larkspur\n" +
      "Cyrus Marlowe\n" +
      "VM Services Lead:\n" +
      "Dara Northam\n" +
      "VM Services Team:\n" +
      "Della Oakridge\n" +
      "Dov Pemberly\n" +
      "Edda Quarrington\n" +
      "I18n:\n" +
      "Elio Redfern\n" +
      "Infrastructure:\n" +
      "Elsa Stonebury\n" +
      "Emil Thistlewood\n" +
      "QA Manager:\n" +
      "Enzo Underhill\n" +
      "QA Lead:\n" +
      "Esme Vantwell\n" +
      "Quality Assurance:\n" +
      "Ezra Westmoor\n" +
      "Faye Yarrowby\n" +
      "Felix Zellmer\n" +
      "Flora Ashbury\n" +
      "Gail Birchfield\n" +
      "Doc Manager:\n" +
      "Gideon Caskwell\n" +
      "Documentation:\n" +
      "Greta Dornhill\n" +
      "Gus Eastlake\n" +
      "Hal Fernsby\n" +
      "Hana Gladwick\n" +
      "Hugo Hartwell\n" +
      "Usability:\n" +
      "Ida Inglemoor\n" +
      "Project Management:\n" +
      "Igor Jessop\n" +
      "Product Management:\n" +
      "Ines Kestrel\n" +
      "Ira Linford\n" +
      "Everything else:\n" +
      "Ivo Mossgrove\n" +
      "Jada Netherby\n" +
      "Jonas Orchard\n" ));

      // A new RollText is built on each call, so every activation starts with a fresh roll.
      return( new RollText( reader ));
   }
   
   /**
    * Roll for "newton" (id VK_B), with the same text layout and construction as createRollText.
    */
   private static RollText createRollText66()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader(
         "Version Manager 6.6\n" +
         "Powered by Java\n" +
         "Suite Team:\n" +
         "Anya Fairholt\n" +
         "Della Oakridge\n" +
         "Juno Pollard\n" +
         "Kara Quillon\n" +
         "UI Team:\n" +
         "Cal Kettleby\n" +
         "Dara Northam\n" +
         "VM Services Team:\n" +
         "Emil Thistlewood\n" +
         "Dov Pemberly\n" +
         "Edda Quarrington\n" +
         "Kurt Ravenhall\n" +
         "Lars Sedgewick\n" +
         "Usability:\n" +
         "Ada Bramwell\n" +
         "Lena Tamworth\n" +
         "Infrastructure:\n" +
         "Elsa Stonebury\n" +
         "QA Manager:\n" +
         "Esme Vantwell\n" +
         "QA Lead:\n" +
         "Leo Umberfield\n" +
         "Quality Assurance:\n" +
         "Lev Vickery\n" +
         "Ezra Westmoor\n" +
         "Faye Yarrowby\n" +
         "Lia Wexford\n" +
         "Lina Yelverton\n" +
         "Felix Zellmer\n" +
         "Doc Manager:\n" +
         "Gideon Caskwell\n" +
         "Documentation:\n" +
         "Greta Dornhill\n" +
         "Gus Eastlake\n" +
         "Lorne Amberly\n" +
         "Hana Gladwick\n" +
         "Lulu Blackmore\n" +
         "Mabel Cinderford\n" +
         "Answerline Liason:\n" +
         "Maia Driftwood\n" +
         "Milo Everhart\n" +
         "Mira Foxley\n" +
         "Product Management:\n" +
         "Ines Kestrel\n" + 
         "Program Management:\n" +
         "Nadia Greystoke\n" +
         "Project Management:\n" +
         "Nell Hazelwood\n" +
         "VM Director:\n" +
         "Igor Jessop\n" +
         "Everything Else:\n" +
         "Nico Ivesdale\n" +
         "Ivo Mossgrove\n" +
         "Jonas Orchard\n" ));

      return( new RollText( reader ));
   }
    
    /**
     * Roll for "halley" (id 661), built the same way.
     */
    private static RollText createRollText6610()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader(
         "Version Manager 6.6.10\n" +
         "Powered by Java\n" +
         "Development Team:\n" +
         "Milo Everhart\n" +
         "Emil Thistlewood\n" +
         "Dara Northam\n" + 
         "Arlo Glenbrook\n" +
         "Edda Quarrington\n" +
         "Juno Pollard\n" +
         "Cora Larkspur\n" +
         "Kurt Ravenhall\n" +
         "Nina Jolliffe\n" + 
         "Lars Sedgewick\n" +
         "Usability:\n" + 
         "Ada Bramwell\n" +
         "Lena Tamworth\n" +
         "Infrastructure:\n" + 
         "Elsa Stonebury\n" +
         "QA Manager:\n" +
         "Esme Vantwell\n" +
         "QA Lead:\n" +
         "Leo Umberfield\n" +
         "Quality Assurance:\n" + 
         "Ezra Westmoor\n" + 
         "Noel Kingsmere\n" +	 
         "Nora Lockridge\n" +
         "Odile Marchbank\n" +
         "Doc Manager:\n" + 
         "Gideon Caskwell\n" + 
         "Doc Lead:\n" +
         "Lulu Blackmore\n" +
         "Documentation:\n" +
         "Olaf Nethercott\n" +
         "Mabel Cinderford\n" + 
         "Answerline Liason:\n" + 
         "Mira Foxley\n" +
         "Omar Overbeck\n" + 
         "Product Management:\n" +
         "Ines Kestrel\n" + 
         "Program Management:\n" +
         "Nadia Greystoke\n" +
         "Project Management:\n" +
         "Nell Hazelwood\n" +
         "Everything Else:\n" +
         "Nico Ivesdale\n" ));

      return( new RollText( reader ));
   }   
   
   /**
    * Roll for "kepler" (id VK_C), built the same way.
    */
   private static RollText createRollText67()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader(
         "Version Manager 6.7\n" +
         "Powered by Java\n" +
         "Development Team:\n" +
         "Milo Everhart\n" +
         "Edda Quarrington\n" +
         "Juno Pollard\n" +
         "Nina Jolliffe\n" +
         "Lars Sedgewick\n" +
         "Infrastructure:\n" +
         "Elsa Stonebury\n" +
         "QA Manager:\n" +
         "Faye Yarrowby\n" +
         "QA Lead:\n" +
         "Leo Umberfield\n" +
         "Quality Assurance:\n" +
         "Lia Wexford\n" +
         "Doc Manager:\n" +
         "Gideon Caskwell\n" +
         "Documentation:\n" +
         "Olaf Nethercott\n" +
         "Answerline Liason:\n" +
         "Mira Foxley\n" +
         "Omar Overbeck\n" +
         "Opal Pinewell\n" +
         "Product Management:\n" +
         "Orla Quenby\n" +
         "Program Management:\n" +
         "Nadia Greystoke\n" +
         "Project Management:\n" +
         "Nell Hazelwood\n" +
         "Everything Else:\n" +
         "Nico Ivesdale\n" ));

      return( new RollText( reader ));
   }
    
 
    /**
     * Roll for "cook" (id 671), built the same way.
     */
    private static RollText createRollText6710()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader(
         "Version Manager 6.7.10\n" +
         "Powered by Java 1.3\n" +
         "Development Team:\n" +
         "Milo Everhart\n" +
         "Edda Quarrington\n" +
         "Juno Pollard\n" + 
         "Lars Sedgewick\n" +
         "QA Manager:\n" + 
         "Faye Yarrowby\n" +
         "Quality Assurance:\n" + 
         "Noel Kingsmere\n" +	 
         "Otto Rushmere\n" +
         "Doc Manager:\n" + 
         "Gideon Caskwell\n" + 
         "Documentation:\n" + 
         "Lorne Amberly\n" + 
         "Answerline Liason:\n" + 
         "Mira Foxley\n" + 
         "Omar Overbeck\n" + 
         "Opal Pinewell\n" +
         "Product Management:\n" +
         "Maia Driftwood\n" + 
         "Project Management:\n" +
         "Nell Hazelwood\n" +
         "Everything Else:\n" +
         "Nico Ivesdale\n" ));

      return( new RollText( reader ));
   }   
   
   /**
    * Roll for "herschel" (id 672), built the same way.
    */
   private static RollText createRollText6720()
   {
      BufferedReader   reader;

      reader = new BufferedReader( new StringReader(
         "Version Manager 6.7.20\n" +
         "Powered by Java 1.3\n" +
         "Development Team:\n" +
         "Milo Everhart\n" +
         "Edda Quarrington\n" +
         "Juno Pollard\n" + 
         "Lars Sedgewick\n" +
         "QA Manager:\n" + 
         "Faye Yarrowby\n" +
         "Quality Assurance:\n" + 
         "Noel Kingsmere\n" +	 
         "Otto Rushmere\n" +
         "Doc Manager:\n" + 
         "Gideon Caskwell\n" +  
         "Answerline Liason:\n" + 
         "Mira Foxley\n" + 
         "Omar Overbeck\n" + 
         "Opal Pinewell\n" +
         "Product Management:\n" +
         "Maia Driftwood\n" + 
         "Project Management:\n" +
         "Nell Hazelwood\n" +
         "Everything Else:\n" +
         "Nico Ivesdale\n" ));

      return( new RollText( reader ));
   }
   
   /**
    * Roll for "showteam" (id 7500), built the same way as the other rolls.
    */
   private static RollText createRollText7500()
   {
	   BufferedReader   reader;

	   reader = new BufferedReader( new StringReader(
               "Version Manager 7.5.0.0\n" +
               "Powered by Java 1.4\n" +
               "Development Team:\n" +
               "Cal Kettleby\n" +
               "Milo Everhart\n" +
               "Anya Fairholt\n" +
               "Pia Saltmarsh\n" +
               "Quinn Thornbury\n" +
               "Edda Quarrington\n" +
               "Rafe Upton\n" +
               "Lars Sedgewick\n" +
               "Dev Lead:\n" +
               "Nell Hazelwood\n" +
               "Doc Team:\n" +
               "Lorne Amberly\n" +
               "Rhea Valebrook\n" +
               "Mabel Cinderford\n" +
               "Doc Lead:\n" +
               "Rory Whitlock\n" +
               "Doc Manager:\n" +
               "Gideon Caskwell\n" +
               "Quality Assurance:\n" +
               "Ruth Yardley\n" +
               "Sami Alderton\n" +
               "Silas Brackenridge\n" +
               "Noel Kingsmere\n" +
               "Soren Coldwater\n" +
               "QA Automation:\n" +
               "Tess Dunwright\n" +
               "Elsa Stonebury\n" +
               "Nora Lockridge\n" +
               "Theo Elderfield\n" +
               "Thora Farrowdale\n" +
               "Tova Gorsebrook\n" +
               "Uma Hollins\n" +
               "QA Automation Lead:\n" +
               "Una Ivybridge\n" +
               "QA Lead:\n" +
               "Mira Foxley\n" +
               "Usability:\n" +
               "Lena Tamworth\n"   +
               "Answerline Liason:\n" + 
               "Vera Jasperson\n" + 
               "Vic Kinsale\n" + 
               "Release Management:\n" +
               "Wade Lindqvist\n" +
               "Product Management:\n" +
               "Wren Moorcroft\n" +
               "Project Management:\n" +
               "Faye Yarrowby\n" +
               "Our Fearless Leader:\n" +
               "Yara Nightingale\n" +
               "Everything Else:\n" +
               "Nico Ivesdale\n" ));

	   return( new RollText( reader ));
   }   
}
