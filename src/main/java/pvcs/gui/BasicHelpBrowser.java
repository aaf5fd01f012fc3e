package pvcs.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageCache;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

/**
 * <b>BasicHelpBrowser</b> displays HTML help pages in a help browser frame. On Solaris the page
 * is passed to the designated external web browser instead.
 */
public class BasicHelpBrowser {
  /**
   * One frame and one view are shared by the whole process; every static method reads and writes
   * these fields, and close() sets both back to null.
   */
  protected static HelpBrowserFrame c_frame = null;
  protected static HelpBrowserMainView c_view = null;
  protected static HelpCmdOptions c_options = new HelpCmdOptions();
  
  /**
   * Load the designated page into the view, and for Solaris load into the designated browser.
   * @param url   name of the file or web site to show
   */
  public static void load(String url) {
    // ----- load the web browser as well, if available
    String browserPath = null;
    // The browser path is only looked up on Solaris, because the two-argument load ignores it on
    // every other platform.
    if (WhichOS.isOS("Solaris")) {
      browserPath = c_options.getBrowserPath();
    }
    BasicHelpBrowser.load(url, browserPath);
  }
  
  /**
   * Load the designated page into the view.
   * @param url   name of the file to show
   */
	public static void load(String url, String browserPath) {
    // viewerOpening and viewerOpened bracket every load, including the Solaris path where no frame
    // is built.
    PvcsViewer.getViewer().viewerOpening(new ViewerEvent(BasicHelpBrowser.class));
    // ----- load the web browser as well, if available
    // for Solaris environment -- no HTML viewer available
    if (WhichOS.isOS("Solaris")) {
      // With no browser path configured on Solaris, nothing is shown and the user gets no message;
      // only the opening and opened events fire.
      if (browserPath != null && browserPath.length() > 0) {
        Runtime rt = Runtime.getRuntime();
        String [] browserCmdLine;
        int browserCmdLineIndex = 0;
        // The array is sized to hold exactly the browser path and, when given, the URL, so exec
        // never receives a null argument.
        if (url != null && url.length() > 0) {
          browserCmdLine = new String [2];
        } else {
          browserCmdLine = new String [1];
        }
        browserCmdLine[browserCmdLineIndex++] = browserPath;
        if (url != null && url.length() > 0) {
          browserCmdLine[browserCmdLineIndex++] = url;
        }
        try {
          rt.exec(browserCmdLine);
        } catch (IOException e) {
          // The message key is looked up under BasicHtmlBrowser's name, so both classes share one
          // BROWSER_NOT_AVAILABLE text.
          MsgProcessor.getMsgProcessor().show(
            I18n.getStr(BasicHtmlBrowser.class.getName(),
                        "BROWSER_NOT_AVAILABLE",
                        "Browser \"{0}\" cannot be located.",
                        browserPath),
            MsgProcessor.ERROR);
        }
      }
    } else {
      // for all other environments -- load into main frame
  		if (c_frame != null && c_frame.isIconified()) {
        // An iconified frame is closed and then rebuilt below, which saves its geometry into the
        // options and brings it back as a normal window.
        close();
      }
  		if (c_frame == null) {
	  		c_frame = new HelpBrowserFrame();
        c_frame.setIconImage(ImageCache.getBitmap("vmapp.gif",
                                                  Color.magenta).getImage());
		  	c_frame.setLayout(new BorderLayout());
        c_view = new HelpBrowserMainView(c_options);
        c_frame.add(c_view, BorderLayout.CENTER);
			  // pack runs before setSize, so the size from the options replaces the packed size.
			  c_frame.pack();
        int frameWidth  = c_options.getWidth();
        int frameHeight = c_options.getHeight();
			  c_frame.setSize(frameWidth, frameHeight);
        // Top left coords
        int frameX = c_options.getX();
        // An X of -1 centres the frame; for example, a 1280-wide screen and an 800-wide frame give
        // (1280-800)/2 = 240.
        if (frameX == -1) {
    			frameX = (c_frame.getToolkit().getScreenSize().width  - frameWidth) / 2 ;
        }
        int frameY = c_options.getY();
        if (frameY == -1) {
			    frameY = (c_frame.getToolkit().getScreenSize().height - frameHeight) / 2;
        }
	  		c_frame.setLocation(frameX, frameY);
        c_frame.setTitle(I18n.getStr(BasicHelpBrowser.class, "HELP_BROWSER_TITLE",
                                     "HELP: Serena ChangeMan Version Manager"));
		  }
      // A null or empty URL leaves the page that is currently shown in place.
      if (url != null && url.length() > 0) {
  		  c_view.setDocument(url);
      }
      c_frame.show();
      c_frame.toFront();
    }
    PvcsViewer.getViewer().viewerOpened(new ViewerEvent(BasicHelpBrowser.class));
	}

  /**
   * Set command-line options.  See <b>HelpCmdOptions</b>.
   */
  public static void setOptions(HelpCmdOptions options) {
    // The new options take effect the next time a frame is built; a frame that is already open
    // keeps the options it was built with.
    c_options = options;
  }

  /**
   * Get command-line options.  See <b>HelpCmdOptions</b>.
   */
  public static HelpCmdOptions getOptions() {
    return c_options;
  }

  /**
   * Get BrowserFrame for frame-based interfaces.
   * @return      BrowserFrame containing HTML view
   */
  public static BrowserFrame getFrame() {
    return c_frame;
  }
  
  /**
   * Show the Help Browser.
   */
  public static void show() {
    // This throws a NullPointerException if no frame has been loaded yet or the frame was closed.
    c_frame.show();
  }

  /**
   * Close the Help Browser.  Options from the BasicHelpBrowser frame such as position, size
   * and splitter position are retained for the next time the browser is launched.
   */
  public static void close() {
    // The closing and closed events fire only when a frame really existed, so calling close twice
    // sends no second pair.
    boolean frameExisted = (c_frame != null);
    if (frameExisted) {
      PvcsViewer.getViewer().viewerClosing(new ViewerEvent(BasicHelpBrowser.class));
    }
    if (c_frame != null) {
      // The geometry and splitter position are written back into the options before dispose, so
      // the next load reopens the frame where it was left.
      c_options.setX(c_frame.getLocation().x);
      c_options.setY(c_frame.getLocation().y);
      c_options.setWidth(c_frame.getSize().width);
      c_options.setHeight(c_frame.getSize().height);
      c_options.setSplitterX(c_view.getSplitterX());
      c_frame.setVisible(false);
		  c_frame.dispose();
      c_frame = null;
    }
    if (c_view != null) {
      c_view = null;
    }
    if (frameExisted) {
      PvcsViewer.getViewer().viewerClosed(new ViewerEvent(BasicHelpBrowser.class));
    }
  }
  
  /**
   * Entry point for help browser dialog, which displays the help index file.  Launch browser
   * with the designated URL (should contain file: or http: URL prefix).
   * @param args  URL to a help topic
   */
  public static void main(String [] args) {
    String helpUrl = null;
    if (args.length > 0) {
      helpUrl = args[0];
    }
    // When there are no arguments, null is passed to URLizeFile.
    // The table of contents finds the help folder through the provider that the desktop program sets.
    PvcsHelp.getHelp().setProvider(new pvcs.suite.gui.HelpViewer(new pvcs.suite.SuiteGuiSettingsCmdOptions()));
    BasicHelpBrowser.load(MixedFilePath.URLizeFile(helpUrl));
  }
}
