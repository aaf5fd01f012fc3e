/*
 * Embeds a HotJava browser bean in a panel as an HtmlBrowser and links the bean's history to a
 * document stack in both directions. propertyChange follows link hovering to switch the cursor
 * and, in UNC mode, remembers the hovered href. vetoableChange decides UNC mode from the first
 * document and, in that mode, vetoes any navigation to a non-UNC URL, then loads a rewritten file
 * URL instead. Most other methods delegate to the bean or the stack, and main shows the panel in a
 * centred 640x480 test frame.
 */
package pvcs.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import pvcs.i18n.I18n;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsBasePanel;
import pvcs.util.ReaderUtils;
import pvcs.util.WhichOS;

import sunw.hotjava.bean.AuthenticatorBean;
import sunw.hotjava.bean.CurrentDocument;
import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.bean.HotJavaDocumentStack;
import sunw.hotjava.bean.HotJavaSystemState;
import sunw.hotjava.doc.ElementInfo;

public class HotJavaBrowser
	extends PvcsBasePanel
	implements PropertyChangeListener, VetoableChangeListener, HtmlBrowser
{
   /**
    * Event property names; INDICATEDELEMENT drives link hovering and CURRENTDOCUMENT drives the
    * UNC veto.
    */
   private static String INDICATEDELEMENT = "indicatedElement";
   private static String CURRENTDOCUMENT = "currentDocument";
   private static String DOCUMENTSTRING = "documentString";
   private static String DOCUMENTURL = "documentURL";
   private static String SELECTION = "selection";
   /**
    * True from the moment the pointer enters an element with an href until it reaches one without.
    */
   private boolean m_isLink;
   /**
    * Set only once, from the first document seen, and then read on every later document change.
    */
   private boolean m_isUNC;
   /**
    * Static, so it is shared by all instances: only the first CURRENTDOCUMENT event in the JVM
    * sets m_isUNC, and later instances keep m_isUNC false.
    */
   private static boolean m_firstcheck = true;
   /**
    * Href of the hovered link, stored only in UNC mode and consumed and cleared by vetoableChange.
    */
   private String m_hrefURL = null;
   private String m_loadURL = "";

	protected HotJavaDocumentStack m_docStack;
   protected HotJavaSystemState m_state;
	protected HotJavaBrowserBean m_browser;
	protected AuthenticatorBean m_authenticator;

   protected GridBagLayout m_layout = new GridBagLayout();

   //
   // ctor
   //

   public HotJavaBrowser()
   {
      m_isUNC = false;
      m_isLink = false;
      // Sets the flag, then installs a new Properties whose defaults are the old set, so
      // getProperty still finds every earlier value.
      Properties props = System.getProperties();
      props.put("hotjava.hide.security.warning", "true");
      System.setProperties(new Properties(props));

      m_browser = new HotJavaBrowserBean();
      m_docStack = new HotJavaDocumentStack();
		m_state = new HotJavaSystemState();
   	m_browser.addPropertyChangeListener(this);
      m_browser.addVetoableChangeListener(this);
   	// History listeners in both directions keep the bean's current page and the stack's
   	// back/forward state in step.
   	m_browser.addBrowserHistoryListener(m_docStack);
   	m_docStack.addBrowserHistoryListener(m_browser);
		m_authenticator = new AuthenticatorBean();

      setLayout(m_layout);
      add(m_browser, new GridBagConstraints2(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		((Component)m_authenticator).setVisible(false);
      // The hidden authenticator sits in row 1 with zero weight, so the browser bean takes all the
      // space.
      add(m_authenticator, new GridBagConstraints2(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}


    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!evt.getPropertyName().equals(INDICATEDELEMENT))
          return;

        ElementInfo info = (ElementInfo)evt.getNewValue();
        if (info != null)
        {
          // Acts only on entering a link; moving straight from link A to link B keeps A's href
          // because m_isLink is already true.
          if (!m_isLink && info.hrefURL != null)
            {
               if (m_isUNC)
               {
                  m_hrefURL = info.hrefURL;
               }
           m_isLink = true;
           setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
           return;
          }
          // Leaving every link resets the cursor and drops the remembered href.
          if (m_isLink && info.hrefURL == null)
          {
           m_isLink = false;
           m_hrefURL = null;
           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }

        }
    }

    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
    {
        if (!evt.getPropertyName().equals(CURRENTDOCUMENT))
          return;

        synchronized (this)
        {
           // Treats the very first document as the sign of whether browsing runs in UNC mode.
           if (m_firstcheck)
           {
              String str = ((CurrentDocument)evt.getNewValue()).documentString;
              m_isUNC = isUNC_URL(str);
              m_firstcheck = false;
           }
        }

        // In UNC mode a non-UNC target is refused: the hovered link, or the requested string if
        // none was hovered, is rewritten and loaded. That load raises another event, which passes
        // when its string satisfies isUNC_URL.
        if (m_isUNC)
        {
           String str = ((CurrentDocument)evt.getNewValue()).documentString;
           if (!isUNC_URL(str))
           {
              if (m_hrefURL == null)
                 m_hrefURL = str;

              String updLink = isUNC_URL(m_hrefURL) ? m_hrefURL : fixBadURL(m_hrefURL);
              // Cleared before loading, so a later veto does not reuse this link.
              m_hrefURL = null;
              load(updLink);
              // Cancels the original change; the replacement load has already been issued.
              throw new PropertyVetoException("UNC Path", evt);
           }

        }
    }

	public void load(String loadString)
	{
        m_browser.setDocumentString(loadString);
	}

	public void load(URL loadURL)
	{
      m_browser.setDocumentURL(loadURL);
	}

	public void save(File saveFile)
	{
     try
     {
  		BufferedWriter savefile = new BufferedWriter(new FileWriter(saveFile));
      BufferedReader file = new BufferedReader(m_browser.getDocumentSource());
      ReaderUtils.copy(file, savefile);
     }
     catch (IOException ex)
     {
     }
	}

	public void reload()
	{
   	if (m_browser.isDocumentReloadable())
  			m_browser.reload();
	}

	public URL getDocumentURL()
	{
		return m_browser.getDocumentURL();
	}

	public String getDocumentString()
	{
		return m_browser.getDocumentString();
	}


	public void addPopupListener(BrowserPopupListener listener)
	{
	}

	public void removePopupListener(BrowserPopupListener listener)
	{
	}

	public void print()
	{
		m_browser.print();
	}

	public int find(int origin, String searchString)
	{
		return m_browser.find(origin, searchString);
	}

	public void nextDocument()
	{
   	// The availability check keeps the stack from being asked to move past either end.
   	if (m_docStack.isNextAvailable())
      		m_docStack.nextDocument();
	}

	public void previousDocument()
	{
   	if (m_docStack.isPreviousAvailable())
      		m_docStack.previousDocument();
	}

	public boolean isPreviousAvailable()
	{
   	return m_docStack.isPreviousAvailable();
	}

	public boolean isNextAvailable()
	{
   	return m_docStack.isNextAvailable();
	}


    public boolean isUNC_URL(String urlstring)
    {
      int index = -1;
      boolean flag = false;
      if ((index = urlstring != null ? urlstring.indexOf(":/") : -1) != -1)
      {
         if (pvcs.util.MixedFilePath.isUNC(urlstring.substring(index + 2)))
            flag = true;
      }
      return flag;
    }

    public String makeUNC_URL(String url)
    {
      if (url == null)
      {
         return null;
      }

      // URLs that are neither file URLs nor UNC paths are returned unchanged.
      if (!pvcs.util.MixedFilePath.isFileURL(url)
          && !pvcs.util.MixedFilePath.isUNC(url))
      {
         return url;
      }

      int index = -1, j;
      String new_link = url;
      String stub = "\\\\";

      if ((index = url.indexOf(":")) != -1)
      {
        new_link = new_link.substring(index + 1);
      }

      // Skips leading slashes and other non-alphanumerics; if the string has no letter or digit,
      // charAt throws once the loop passes the end.
      for (j = 0; !Character.isLetterOrDigit(new_link.charAt(j)); j++);

      new_link = new_link.substring(j);

      new_link = stub + new_link.replace('/','\\');

      String fileurl = "file:///" + new_link;
      return fileurl;
    }


   /**
    *  Fix a bad(relative) URL. Take the first parsed relative
    *  link component and append it to the directory where
    *  the navigation links files are stored. This is
    *  a non-changing directory
    */
   public String fixBadURL (String packedUrl)
   {
      if (packedUrl == null)
         return null;
      int index = -1, j;
      String new_link = packedUrl;

      if ((index = (packedUrl != null) ?
                    new_link.indexOf(":") :
                    -1) != -1)
      {
        new_link = new_link.substring(index + 1);
      }

      for (j = 0; !Character.isLetterOrDigit(new_link.charAt(j)); j++);

      new_link = new_link.substring(j);

      // Counts both kinds of separator to tell a short relative link from a full path.
      int count = 0;
      for (int c = 0; c < new_link.length(); c++)
        if ((new_link.charAt(c) == '/') ||
            (new_link.charAt(c) == '\\'))
           count++;

      if(count <= 2)
        new_link = getHelpBaseDir() + '\\' + new_link;

    new_link = new_link.replace('/','\\');
    String fileurl = "file:///" + new_link;
    return fileurl;
   }

   public static boolean pathEndsWith ( String path, String tail)
   {
      path = path.replace('\\', '/');
      tail = removeScheme( tail);
      int i;
      for ( i = 0; !Character.isLetterOrDigit( tail.charAt(i)); i++);

      tail = tail.substring(i).replace('\\', '/');
      return path.endsWith( tail);
   }

   public static String removeScheme( String url)
   {
      String newURL = url;
      int i;
      if ((i = url.indexOf(":/")) != -1)
         newURL = url.substring(i + 2);
      // On Windows, url must be at least as long as FILE_PREFIX or substring throws; when it
      // starts with that prefix, one more leading character is dropped from the stripped string.
      if ( WhichOS.isWindows() && url.substring(0, pvcs.util.MixedFilePath.FILE_PREFIX.length()).equals(pvcs.util.MixedFilePath.FILE_PREFIX))
         newURL = newURL.substring(1);
      return newURL;
   }

   public String getHelpBaseDir()
   {
   // Get it from properties.
   String help_path = System.getProperty("pvcs.vm.bindir", "");
   // A bindir that ends in "/" is returned without "/help/Content", and an empty one stays empty.
   if ( help_path.length() > 0 && !help_path.endsWith("/"))
      help_path = help_path + "/help/Content";
   return help_path;
   }

	public static void main(String args[])
	{
      HotJavaBrowser browser = new HotJavaBrowser();

      String url = null;
      // With no argument, null is passed to load.
      if (args.length > 0)
         url = args[0];
      browser.load(url);

		Frame frame = new Frame();
		frame.add(browser);
      frame.pack();
      frame.setSize(new Dimension( 640, 480));
      frame.setTitle( I18n.getStr(loadClass("pvcs.gui.HotJavaBrowser"), "MSG_TST_HJB", "Browser Test"));
      int xSize = frame.getToolkit().getScreenSize().width;
      int ySize = frame.getToolkit().getScreenSize().height;
      // Centres the frame; a 1920x1080 screen gives x=640, y=300.
      int x = (xSize - 640) / 2;
      int y = (ySize - 480) / 2;
      frame.setLocation(x, y);
      frame.setVisible(true);
	}

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
    * block.
    */
   static Class loadClass (String clsName)
   {
      Class cls = null;
      try
      {
         cls = Class.forName (clsName);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError (e.getMessage ());
      }
      return cls;
   }
}
