/*
 * Builds the help window's main view: a toolbar row placed above an embedded HelpBrowserView,
 * whose browser is kept as the shared m_browser field. Each toolbar button is bound to an inner
 * CommandAdapter whose perform resolves a help file through the help provider, turns it into a URL
 * and loads it into that same browser. ShowManuals is the exception: it finds the manual's PDF
 * next to the install tree and hands it to an external viewer. The constructor must set the
 * options and browser before the toolbar is built, and build the toolbar before the layout places
 * it.
 */
package pvcs.gui;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.command.CommandAdapter;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ImageCache;
import pvcs.util.MixedFilePath;
import pvcs.util.ShellExec;
import pvcs.util.WhichOS;

/**
 * This class implements the Help Browser view on the screen.  It defines the toolbar
 * and sets up all of the help document screen regions.  It also defines the
 * buttons on the toolbar and the commands which they invoke.  It implements simple
 * navigation facilities plus searching and search engine invocation.
*/

public class HelpBrowserMainView extends BrowserView {
  /**
   * Child view holding the splitter and the browser; getSplitterX delegates to it.
   */
  protected HelpBrowserView     m_browserView = null;
  /**
   * Starts true; no code in this class changes it.
   */
  protected boolean             m_tocShowing = true;
  /**
   * Supplies the Acrobat path that ShowManuals reads on non-Windows systems.
   */
  protected HelpCmdOptions      m_options = null;

  /**
   * Constructs a new HelpBrowserView.
   */
  public HelpBrowserMainView(HelpCmdOptions opt) {
    m_options = opt;
    // The browser is taken from this child view, so every command below loads pages into the pane
    // inside it.
    m_browserView = new HelpBrowserView(opt);
    m_browser = m_browserView.getBrowser();

    // The toolbar is filled before the layout adds it, so it is complete when placed in row 0.
    initToolbar();

    // Row 0 is 30 high and holds the toolbar; row 1 holds the browser view.
    ILayout layout = new ILayout(this);
    layout.setRowHeight(0, 30, 0);
    layout.setRowHeight(1, 100, 2);
    layout.add(0, 0, 100, 2, m_toolbar, null);
    layout.add(1, 0, 100, 2, m_browserView, null);
  }

  /**
   * Initialize the toolbar being used by this viewing window.
   */
  protected void initToolbar() {
    // Each button gets two bitmaps with magenta as the mask colour, a command object, a localized
    // label with an English default, and false as the last argument.
    m_toolbar.addToolButton(ImageCache.getBitmap("help_home.gif", Color.magenta), ImageCache.getBitmap("help_home_d.gif", Color.magenta),
                            new HomeDocument(), I18n.getStr(this, "HELP_HOME_TOOLBAR_BUTTON", "Home"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_prev.gif", Color.magenta), ImageCache.getBitmap("help_prev_d.gif", Color.magenta),
                            new PreviousDocument(), I18n.getStr(this, "HELP_PREVIOUS_TOOLBAR_BUTTON", "Previous"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_next.gif", Color.magenta), ImageCache.getBitmap("help_next_d.gif", Color.magenta),
                            new NextDocument(), I18n.getStr(this, "HELP_NEXT_TOOLBAR_BUTTON", "Next"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_print.gif", Color.magenta), ImageCache.getBitmap("help_print_d.gif", Color.magenta),
                            new PrintDocument(), I18n.getStr(this, "HELP_PRINT_TOOLBAR_BUTTON", "Print"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_find.gif", Color.magenta), ImageCache.getBitmap("help_find_d.gif", Color.magenta),
                            new FindInDocument(BasicHelpBrowser.getFrame()), I18n.getStr(this, "HELP_FIND_TOOLBAR_BUTTON", "Find"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_index.gif", Color.magenta), ImageCache.getBitmap("help_index_d.gif", Color.magenta),
                            new IndexDocument(), I18n.getStr(this, "HELP_INDEX_TOOLBAR_BUTTON", "Index"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_glossary.gif", Color.magenta), ImageCache.getBitmap("help_glossary_d.gif", Color.magenta),
                            new GlossaryDocument(), I18n.getStr(this, "HELP_GLOSSARY_TOOLBAR_BUTTON", "Glossary"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_search.gif", Color.magenta), ImageCache.getBitmap("help_search_d.gif", Color.magenta),
                            new FullTextSearch(), I18n.getStr(this, "HELP_SEARCH_TOOLBAR_BUTTON", "Search"), false);
    m_toolbar.addToolButton(ImageCache.getBitmap("help_manuals.gif", Color.magenta),  ImageCache.getBitmap("help_manuals_d.gif", Color.magenta),
                            new ShowManuals(), I18n.getStr(this, "HELP_MANUALS_TOOLBAR_BUTTON", "Show Online Manuals"), false);
    // init and updateToolbarState run only after every button has been added.
    m_toolbar.init();
    updateToolbarState();
  }

  /**
   * Command for the Home button; it loads the main help page.
   */
  class HomeDocument extends CommandAdapter {
    public void perform(int id) {
      // The relative help path is resolved by the provider and URL-ized before loading, the same
      // pattern the other page commands use.
      m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/content/vm_help.htm")));
    }
  }

  class IndexDocument extends CommandAdapter {
    public void perform(int id) {
        m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/idx.html")));
    }
  }

  class GlossaryDocument extends CommandAdapter {
    public void perform(int id) {
      m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/gloss.html")));
    }
  }

  class FullTextSearch extends CommandAdapter {
    public void perform(int id) {
      m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/content/jobjects/search2.htm")));
    }
  }

  /**
   * isEnabled returns false, so this command reports itself as disabled; if it is performed
   * anyway, it shows the not-available page.
   */
  class SyncToc extends CommandAdapter {
    public boolean isEnabled() { return false; }
    public void perform(int id) {
      m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/content/not_available.html")));
    }
  }

  /**
   * Same behaviour as SyncToc: always disabled, and it falls back to the not-available page.
   */
  class ShowHideToc extends CommandAdapter {
    public boolean isEnabled() { return false; }

    public void perform(int id) {
      m_browser.load(MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/content/not_available.html")));
    }
  }

  /**
   * Locates BOOKS.PDF three levels above the binary directory and opens it with Acrobat or with
   * the Windows shell.
   */
  class ShowManuals extends CommandAdapter {
    public void perform(int id) {
      // With no property set, dir is empty and the parent lookups below work on an empty path.
      String dir = System.getProperty("pvcs.vm.bindir", "");
      // Backslashes become forward slashes so the parent lookups see a single kind of separator.
      dir = dir.replace('\\', '/');
      dir = MixedFilePath.stripTrailingSlash(dir);
      String nextDir = MixedFilePath.getParent(dir);
      // Strip off vm/os dir
      dir = MixedFilePath.getParent(nextDir);
      nextDir = MixedFilePath.getParent(dir);
      // A null parent leaves an empty prefix, so the path becomes relative, "BOOKS/vm/".
      nextDir = nextDir == null ? "" : nextDir+"/";
      String vmPDFDir = nextDir + "BOOKS/vm/";
      boolean exists = new File(vmPDFDir+"BOOKS.PDF").exists();
      if (exists) {
        // On mac and unix, we want to specify the path to Acrobat.
        if (!WhichOS.isWindows()) {
          // Do we have the acrobat path?
          String acroPath = m_options.getAcrobatPath();
          // A null or empty Acrobat path skips launching and shows the not-specified message
          // instead.
          if (acroPath != null && acroPath.length() > 0) {
            Runtime rt = null;
            try {
              rt = Runtime.getRuntime();
              // Passing the program and the PDF as separate array elements keeps a space in either
              // path from splitting the argument.
              String[] cmd = new String[2];
              int indx = 0;
              cmd[indx++] = acroPath;
              cmd[indx++] = vmPDFDir+"BOOKS.PDF";
              rt.exec(cmd);
            } catch (IOException exc) {
              String msg = null;
              String title = null;
              // The message depends on whether the configured Acrobat file exists: a missing file
              // reports "not found", otherwise it reports a start failure.
              if (!new File(acroPath).exists()) {
                msg = I18n.getStr(this, "ACROBAT_NOT_AVAILABLE", "The Adobe Acrobat Reader Browser \"{0}\" cannot be located.", acroPath); //$NON-NLS-1$
                title = I18n.getStr(this, "ACROBAT_NOT_AVAILABLE_TITLE", "Adobe Acrobat Reader Not Found"); //$NON-NLS-1$
              } else {
                msg = I18n.getStr(this, "ACROBAT_NOT_STARTED", "The Adobe Acrobat Reader Browser could not be started, this may be due to insufficient system resources.  Please contact your Acme Administrator for assistance."); //$NON-NLS-1$
                title = I18n.getStr(this, "ACROBAT_NOT_STARTED_TITLE", "Adobe Acrobat Reader Not Started"); //$NON-NLS-1$
              }
              // Each error path both logs the message and shows it in a modal OK dialog on the
              // help frame.
              MsgProcessor.getMsgProcessor().log(msg, MsgProcessor.ERROR);
              MsgDialog.showMessage(BasicHelpBrowser.getFrame(), title, msg, MsgDialog.OK);
            }
          } else {
            String msg = I18n.getStr(this, "ACROBAT_PATH_NOT_SPECIFIED", "Online Manuals cannot be shown because the Adobe Acrobat Reader Location is not specified in the Options dialog."); //$NON-NLS-1$
            MsgProcessor.getMsgProcessor().log(msg, MsgProcessor.ERROR);
            MsgDialog.showMessage(BasicHelpBrowser.getFrame(), I18n.getStr(this, "ACROBAT_NOT_AVAILABLE_TITLE", "Adobe Acrobat Reader Not Found"), msg, MsgDialog.OK); //$NON-NLS-1$
            return;
          }
        } else
          // On Windows, just open the PDF. The native shell will fire off Acrobat.
          ShellExec.shellOpen((vmPDFDir+"BOOKS.PDF").replace('/','\\'));
      } else {
        String msg = I18n.getStr(this, "MANUALS_NOT_AVAILABLE", "The Online Manuals cannot be located."); //$NON-NLS-1$
        MsgProcessor.getMsgProcessor().log(msg, MsgProcessor.ERROR);
        MsgDialog.showMessage(BasicHelpBrowser.getFrame(), I18n.getStr(this, "MANUALS_NOT_AVAILABLE_TITLE", "Online Manuals Not Found"), msg, MsgDialog.OK); //$NON-NLS-1$
        return;
      }
    }
  }

  /**
   * Reports the splitter position of the embedded browser view.
   */
  public int getSplitterX() { return m_browserView.getSplitterX(); }

}
