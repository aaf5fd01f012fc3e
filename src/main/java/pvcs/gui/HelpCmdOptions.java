/*
 * Holds the help window's settings: a splitter position and a reader path, added to the window
 * size, position and HTML browser path kept by ViewerCmdOptions. Both new values have plain
 * getters and setters. clone builds a new object from all seven fields, and toString prints the
 * class name, the parent's text and the two values on separate lines.
 */
package pvcs.gui;

public class HelpCmdOptions
   extends ViewerCmdOptions
   implements Cloneable
{
   protected int m_splitterX;
   protected String m_acrobatPath;

   public HelpCmdOptions()
   {
   }

   public HelpCmdOptions
   (
      int splitterX, int width, int height, int x, int y, String acrobatPath, String htmlBrowserPath
   )
   {
      super(width, height, x, y, htmlBrowserPath); // browser path
      m_splitterX = splitterX;
      m_acrobatPath  = acrobatPath;
   }

   public int getSplitterX()
   {
      return m_splitterX;
   }

   public void setSplitterX( int splitterX)
   {
      m_splitterX = splitterX;
   }

   public String getAcrobatPath()
   {
      return m_acrobatPath;
   }

   public void setAcrobatPath( String acrobatPath)
   {
      m_acrobatPath = acrobatPath;
   }


   /**
    * The copy is made through the full constructor, not super.clone, so the inherited width,
    * height, position and browser path fields are passed in explicitly.
    */
   public Object clone()
   {
      return new HelpCmdOptions(m_splitterX, m_width, m_height, m_x, m_y, m_acrobatPath, m_browserPath); // browser path
   }

   public String toString()
   {
      String s = "";
      s += this.getClass().getName() + "(\n";
      s += super.toString() + ",\n";
      s += "m_splitterX = " + m_splitterX + ",\n";
      s += "m_acrobatPath = " + m_acrobatPath + ")\n";
      return s;
   }
}
