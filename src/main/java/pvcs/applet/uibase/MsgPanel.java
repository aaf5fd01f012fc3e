/*
 * Draws the message itself, one S.CR-separated line per row, starting one "W" width from the left
 * and two line heights down, each row one line height lower, which is the spacing MsgBox allows
 * for when sizing.
 */
package pvcs.applet.uibase;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import pvcs.i18n.S;
import pvcs.util.PvcsBasePanel;

class MsgPanel extends PvcsBasePanel
{
  String m_message;
    public void paint(Graphics g)
    {
      super.paint(g);
      FontMetrics f = g.getFontMetrics();
      int currentH = f.getHeight() * (1 + 1);
      int currentW = f.stringWidth("W");
      try{
        StringTokenizer st = new StringTokenizer(m_message, S.CR);
        while (st.hasMoreTokens())
        {
          g.drawString(st.nextToken(), currentW, currentH);
          currentH += f.getHeight();
        }
      }
      catch (Exception e){
        System.out.println("Exception : " + e);
      }
    }
    
    public void setMsg(String str)
    {
        m_message = str;
    }
}
