/*
 * Builds a browser view with a toolbar row above an embedded HotJavaBrowser, placed with ILayout.
 * The toolbar gets five buttons: save, previous, next, print and find. Each button has a normal
 * and a disabled image, an action object and a localized label with an English fallback. Save and
 * find get the shared browser frame from BasicHtmlBrowser.
 */
package pvcs.gui;

import java.awt.Color;

import pvcs.i18n.I18n;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ImageCache;

public class HtmlBrowserView extends BrowserView
{

   public HtmlBrowserView()
   {
      // The browser is created before the toolbar is built, and both are placed in the layout only
      // after that.
      m_browser = new HotJavaBrowser();
      initToolbar();

      ILayout layout = new ILayout(this);
		// Row 0 holds the toolbar at a height of 30, and row 1 holds the browser.
		layout.setRowHeight(0, 30, 0);
		layout.setRowHeight(1, 100, 2);
		layout.add(0, 0, 100, 2, m_toolbar, null);
		layout.add(1, 0, 100, 2, m_browser, null);
   }


   protected void initToolbar()
   {
      m_toolbar.addToolButton(ImageCache.getBitmap("save.gif", Color.magenta), ImageCache.getBitmap("save_d.gif", Color.magenta), new SaveDocument(BasicHtmlBrowser.getFrame()), I18n.getStr(this, "HELP_SAVE_TOOLBAR_BUTTON", "Save"), false);
      m_toolbar.addToolButton(ImageCache.getBitmap("help_prev.gif", Color.magenta), ImageCache.getBitmap("help_prev_d.gif", Color.magenta), new PreviousDocument(), I18n.getStr(this, "HELP_PREVIOUS_TOOLBAR_BUTTON", "Previous"), false);
      m_toolbar.addToolButton(ImageCache.getBitmap("help_next.gif", Color.magenta), ImageCache.getBitmap("help_next_d.gif", Color.magenta), new NextDocument(), I18n.getStr(this, "HELP_NEXT_TOOLBAR_BUTTON", "Next"), false);
      m_toolbar.addToolButton(ImageCache.getBitmap("help_print.gif", Color.magenta), ImageCache.getBitmap("help_print_d.gif", Color.magenta), new PrintDocument(), I18n.getStr(this, "HELP_PRINT_TOOLBAR_BUTTON", "Print"), false);
      m_toolbar.addToolButton(ImageCache.getBitmap("help_find.gif", Color.magenta), ImageCache.getBitmap("help_find_d.gif", Color.magenta), new FindInDocument(BasicHtmlBrowser.getFrame()), I18n.getStr(this, "HELP_FIND_TOOLBAR_BUTTON", "Find") , false);

      // The toolbar is initialized only after every button has been added, and its state is
      // refreshed after that.
      m_toolbar.init();
      updateToolbarState();
   }

}
