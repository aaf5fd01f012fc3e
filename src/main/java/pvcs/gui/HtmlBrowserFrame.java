/*
 * A browser frame that tracks whether it is iconified through its window callbacks and closes the
 * shared HTML browser when closed.
 */
package pvcs.gui;

class HtmlBrowserFrame
   extends BrowserFrame
{
   protected boolean m_isIconified;

   public HtmlBrowserFrame()
   {
      m_isIconified = false;
   }

   public void onClose()
   {
      BasicHtmlBrowser.close();
   }

   public void onIconified()
   {
      m_isIconified = true;
   }

   public void onDeiconified()
   {
      m_isIconified = false;
   }

   public boolean isIconified()
   {
      return m_isIconified;
   }
}
