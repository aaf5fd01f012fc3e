package pvcs.gui;

import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.util.MixedFilePath;
import pvcs.util.ShellExec;
import pvcs.util.WhichOS;

/**
 * <b>BasicHtmlBrowser</b> is a utility used for displaying HTML pages by launching the designated
 * HTML web browser.
 */
public class BasicHtmlBrowser {
  /**
   * The frame and view are never assigned in this class; only close() touches them, and it only
   * clears them.
   */
  protected static HtmlBrowserFrame c_frame = null;
  protected static HtmlBrowserView c_view = null;
  protected static HelpCmdOptions c_options = new HelpCmdOptions();
  
  /**
   * Load HTML file into a browser; warn the user if no browser has been defined.
   * @param url   path of HTML topic to view in browser
   */
  public static void load(String url) {
    // ----- load the web browser as well, if available
    String browserPath = null;
		// On Windows the shell's default handler opens the URL, so the configured browser path is
		// not used.
		if (WhichOS.isWindows()) {
      // ----- Windows environment can use default web browser
      if (url != null && url.length() > 0) {
        ShellExec.shellOpen(url);
      }
    } else {
      // ----- attempt to launch browser in all other environments
      browserPath = c_options.getBrowserPath();
      // An exec failure shows a level 3 message, while a missing browser definition shows a level
      // 2 message.
      if (browserPath != null && browserPath.length() > 0) {
        Runtime rt = Runtime.getRuntime();
        String [] browserCmdLine;
    	  int browserCmdLineIndex = 0;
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
     	    MsgProcessor.getMsgProcessor().show(
	          I18n.getStr(BasicHtmlBrowser.class.getName(),
   	                      "BROWSER_NOT_AVAILABLE",
                          "Browser \"{0}\" cannot be located.",
      	                  browserPath),
            MsgProcessor.ERROR);
	  	  }
      } else {
        MsgProcessor.getMsgProcessor().show(
          I18n.getStr(BasicHtmlBrowser.class,
                      "NO_BROWSER_DEF_TEXT",
                      "No web browser has been defined.  Set the Browser Location in the Options dialog."),
          MsgProcessor.WARNING);
      }
    }
	}

  /**
   * Load HTML file into a browser if possible. Otherwise, return false.
   * @param url   path of HTML topic to view in browser
   * @return      true if browser already available (on Windows) or launched with URL
   */
  public static boolean loadIfPossible(String url) {
    // ----- load the web browser as well, if available
    String browserPath = null;
		// On Windows this always returns true, even when the URL is empty or the shell open fails.
		if (WhichOS.isWindows()) {
      // ----- Windows environment can use default web browser
      load(url);
    } else {
      // ----- not all environments can launch the browser without errors
      browserPath = c_options.getBrowserPath();
      // This repeats the launch in load() but returns false and shows no message, so callers can
      // choose their own fallback.
      if (browserPath != null && browserPath.length() > 0) {
        Runtime rt = Runtime.getRuntime();
        String [] browserCmdLine;
    	  int browserCmdLineIndex = 0;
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
          return false;
	  	  }
      } else {
        return false;
      }
    }
    return true;
	}
	
  /**
   * Set command-line options. See <b>HelpCmdOptions</b>.
   */
  static public void setOptions(HelpCmdOptions options) {
    c_options = options;
  }

  /**
   * Get command-line options. See <b>HelpCmdOptions</b>.
   */
  static public HelpCmdOptions getOptions() {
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
   * Close the HTML browser frame.
   */
  public static void close() {
    if (c_frame != null) {
      c_frame.setVisible(false);
		  c_frame.dispose();
      c_frame = null;
    }
    if (c_view != null) {
      c_view = null;
    }
  }
  
  /**
   * Entry point for help browser dialog. Launch browser with the designated URL (should contain
   * file: or http: URL prefix).
   * @param args  URL to a help topic
   */
  public static void main(String [] args) {
    String helpUrl = null;
    if (args.length > 0) {
      helpUrl = args[0];
    }
    BasicHtmlBrowser.load(MixedFilePath.URLizeFile(helpUrl));
  }
}
