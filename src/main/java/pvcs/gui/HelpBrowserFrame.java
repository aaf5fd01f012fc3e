package pvcs.gui;

/**
 * This is just a subclass of BrowserFrame that overrides the basic window events.
 */
class HelpBrowserFrame extends BrowserFrame {
  protected boolean m_isIconified = false;

  /**
   * Constructs a new top-level window for a browser.
   */
  public HelpBrowserFrame() {
  }

  /**
   * Handles the window "close" event and shuts down the Help Browser.
   */
  public void onClose() {
    // Closing the frame shuts down the whole Help Browser, not just this window.
    BasicHelpBrowser.close();
  }

  /**
   * Handles the window "iconified" event.
   */
  public void onIconified() {
    // This flag is the only iconified state that isIconified reports, set by these two events.
    m_isIconified = true;
  }

  /**
   * Handles the window "deiconified" event.
   */
  public void onDeiconified() {
    m_isIconified = false;
  }

  /**
   * Tests whether this top-level window is currently iconified.
   *
   * @return  True if this top-level window is currently iconified.
   */
  public boolean isIconified() {
    return m_isIconified;
  }
}
