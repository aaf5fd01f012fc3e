package pvcs.gui;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.indius.command.CommandAdapter;
import pvcs.indius.common.ILayoutContainer;
import pvcs.util.WhichOS;

/**
 * <b>BrowserView</b> is an abstract class which serves as a base for views displaying HTML help
 * pages.
 * <p>
 * <b>BrowserView</b> displays an HTML page in a browser, and handles the HotJava browser
 * toolbar.
 * </p>
 */
public abstract class BrowserView extends ILayoutContainer {
  /**
   * Each new view overwrites this field, so getBrowserView returns the view that was built most
   * recently.
   */
  protected static BrowserView c_browserView = null;
  
  /**
   * This field is never assigned here; subclasses must set it before any command or setDocument
   * call, or those calls throw a NullPointerException.
   */
  protected HotJavaBrowser m_browser;
  protected PvcsToolBar m_toolbar;

  public BrowserView() {
    setBackground(SystemColor.control);  	
    m_toolbar = new PvcsToolBar();
    c_browserView = this;
  }

  /**
   * Get the current BrowserView instance
   */
  public static BrowserView getBrowserView() {
    return c_browserView;
  }

  /**
   * Set the contents of the viewport to the designated URL.
   * @param url   URL of HTML to view
   */
  public void setDocument(String url) {
    m_browser.load(url);
  }

  /**
   * Update the state of the toolbar. Normally, toolbar items have a state that is based on the
   * state of the target component. This method will cause all toolbar items to adapt to the current
   * state.
   */
   public void updateToolbarState() {
     // iterates over all currently defined toolbar items to update state
     Vector toolbarItems = m_toolbar.getToolBarMenuItems();
     for (int i = 0; i < toolbarItems.size(); i++) {
       // Every toolbar item is assumed to be a PvcsMenuItem that has a widget; any other element
       // causes a ClassCastException.
       PvcsMenuItem item = (PvcsMenuItem) toolbarItems.elementAt(i);
       item.getToolbarWidget().checkState();
     }
   }

  // ----- Standard command set for all browsers
  class NextDocument extends CommandAdapter {
    public boolean isEnabled() {
      return m_browser.isNextAvailable();
    }
    public void perform(int id) {
      m_browser.nextDocument();
    }
  }

  class PreviousDocument extends CommandAdapter {
    public boolean isEnabled() {
      return m_browser.isPreviousAvailable();
    }
    public void perform(int id) {
      m_browser.previousDocument();
    }
  }

  class PrintDocument extends CommandAdapter {
    public boolean isEnabled() {
      return true;
    }
    public void perform(int id) {
      // on AIX, printing is only done when the aix.can.print property is set
      if (WhichOS.isOS("AIX") &&
         System.getProperty("aix.can.print") == null) {
        // Printing is skipped on AIX unless the aix.can.print system property is set to any value;
        // instead the user is shown the document URL to open elsewhere.
        MsgEditDialog.showMessage(BasicHelpBrowser.getFrame(),
                                  I18n.getStr(this, "PRINT_NOT_AVAILABLE_TITLE",
                                              "Print Not Available"),
                                  I18n.getStr(this, "PRINT_NOT_AVAILABLE",
                                              "To print this help page, open the URL given "+
                                              "below using an HTML browser."),
                                    m_browser.getDocumentString(), 0);
      } else {
        m_browser.print();
      }
    }
  }

  class SaveDocument extends CommandAdapter {
    FileDialog m_dialog;
    private Frame m_parent;
    public SaveDocument(Frame parent) {
      m_parent = parent;
    }
    public boolean isEnabled() {
      return true;
    }
    public void perform(int id) {
      // get path of file to save and raise prompt box
      m_dialog = new FileDialog(m_parent,
                                I18n.getStr(BrowserView.class, "SAVE_AS_TITLE", "Save Page As HTML"),
           FileDialog.SAVE);
      m_dialog.setModal(true);
      m_dialog.show();
      // capture filename and save the HTML page
      String targetFileName = m_dialog.getFile();
      String targetFilePath = m_dialog.getDirectory();
      // Either value is null when the user cancels the dialog, and then nothing is saved.
      if (targetFileName != null && targetFilePath != null) {
        // check if an extension was supplied; if not, assume .html for HTML file
        if (targetFileName.indexOf(".") == -1) {
          targetFileName = targetFileName + ".html";
        }
        m_browser.save(new File(targetFilePath, targetFileName));
      }
    }
  }
  
  /**
   * Find command.
   */
  class FindInDocument extends CommandAdapter implements ActionListener {
    private BrowserFindStringDialog m_dialog;
    private Frame m_parent;
    private int m_findpos = 0;

    public FindInDocument(Frame parent) {
      m_parent = parent;
    }

    public boolean isEnabled() {
      // The command always reports itself as disabled, whatever the document state.
      return false;
    }

    public void perform(int id) {
      // ----- raise find dialog and set listener
      m_dialog = new BrowserFindStringDialog(m_parent);
      m_dialog.setListener(this);
      // A new non-modal dialog is created each time, and m_findpos is kept, so the search
      // continues from the last match.
      m_dialog.showDialog(false);
    }
    public void actionPerformed(ActionEvent event) {
      // check if search string is valid
      String searchStr = m_dialog.getString();
      if (searchStr != null) {
        // The next search starts from the position that find returns.
        m_findpos = m_browser.find(m_findpos, searchStr);
      }
    }
  }
}
