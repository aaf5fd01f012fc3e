/*
 * Builds a one-row panel for naming a new directory: a localized label and a text field that takes
 * the remaining width, placed by a GridBagLayout in jbInit. The constructor calls jbInit and
 * prints rather than rethrows its exceptions. Preferred and minimum sizes are the same value from
 * the i18n bundle.
 */
package pvcs.gui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class NewDirectoryGeneral extends PvcsBasePanel
   {
   /**
   ** The label for the text field.
   */
   protected Label m_LTEXT0 = new Label();

   /**
   ** The top text field of the form.
   */
   protected TextField m_NAME_EDIT = new TextField();

   /**
   ** The container layout for the panel.
   */
   protected GridBagLayout m_layout = new GridBagLayout();

   /**
   ** The Internationalization bundle for the form.
   */
   protected I18nBorland m_i18n = new I18nBorland(this);

   public NewDirectoryGeneral()
      {
      try
         {
         jbInit();
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      }

   /**
    * I18nBorland computes the size from a 350 by 30 base, and getMinimumSize repeats it so the
    * panel is not laid out smaller.
    */
   public Dimension getPreferredSize(){
      return m_i18n.getPreferredSize(350,30);
   }

   public Dimension getMinimumSize(){
      return getPreferredSize();
   }

   //Component initialization
   public void jbInit() throws Exception
      {
      setSize(getPreferredSize());
      setBackground(SystemColor.control);
      setLayout(m_layout);

      // The English default passed here begins with a space.
      m_LTEXT0.setText(m_i18n.getString("NEW_FOLDER", " New Folder:"));
      add( m_LTEXT0,
              new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE,
                 new Insets(4,4,0,0), 0, 0));

      m_NAME_EDIT.setName("NAME_EDIT");
      add( m_NAME_EDIT,
              new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.HORIZONTAL,
                 new Insets(4,4,0,4), 0, 0));
      }

   /**
    * Opens the panel alone in a packed Frame for viewing.
    */
   static public void main(String args[])
      {
      NewDirectoryGeneral fg = new NewDirectoryGeneral();
      Frame f = new Frame();
      f.add(fg);
      f.pack();
      f.setVisible(true);
      }
   }
