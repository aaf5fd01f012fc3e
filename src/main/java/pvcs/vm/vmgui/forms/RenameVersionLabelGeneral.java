/*
 * Lays out an AWT panel for renaming a version label: a "from" field and a "to" field, each with a
 * "..." button, plus a subprojects checkbox. jbInit, called once from the constructor, places them
 * on a three-column GridBagLayout. It also adds the panel's only behaviour, a key filter on the
 * target field. main previews the panel in a Frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class RenameVersionLabelGeneral extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  protected TextField m_VERSION_LABEL_EDIT = new TextField();
  protected TextField m_RENAME_LABEL_TO_EDIT = new TextField();
  protected Label m_LTEXT1 = new Label();
  protected Button m_VERSION_LABEL_BROWSE = new Button();
  protected Button m_RENAME_LABEL_TO_BROWSE = new Button();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);
  
  public RenameVersionLabelGeneral()
  {
    try
    {
      // Exceptions from jbInit are printed rather than rethrown, so a failure leaves the panel
      // partly built.
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // The base size of 416 by 84 goes to m_i18n, which returns the final dimension.
    return m_i18n.getPreferredSize(416, 84);
  }
  
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }
  
  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    
    setBackground(SystemColor.control);
    
    setLayout(m_layout);
    
    m_LTEXT0.setText(m_i18n.getString("RENAME_FROM_VERSION_LABEL", "Rename From:"));
    add(m_LTEXT0, new GridBagConstraints2(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,0),0,0));

    m_VERSION_LABEL_EDIT.setName("VERSION_LABEL_EDIT");
    // Both fields have weightx 1.0 and share column 1, so that column takes all extra width while
    // the labels and buttons keep their natural size.
    add(m_VERSION_LABEL_EDIT, new GridBagConstraints2(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,0,0),0,0));

    m_VERSION_LABEL_BROWSE.setLabel(m_i18n.getString("VERSION_LABEL_BROWSE", "..."));
    m_VERSION_LABEL_BROWSE.setName("VERSION_LABEL_BROWSE");
    // ipadx and ipady of 1 give each button a little internal padding.
    add(m_VERSION_LABEL_BROWSE, new GridBagConstraints2(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,4),1,1));

    m_LTEXT1.setText(m_i18n.getString("RENAME_LABEL", "To:"));
    add(m_LTEXT1, new GridBagConstraints2(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,4,0),0,0));

    m_RENAME_LABEL_TO_EDIT.setName("RENAME_LABEL_TO_EDIT");
    // Only this field has weighty 1.0, so row 1 takes all spare height. The NORTHWEST anchor keeps
    // the field at the top of that row instead of centring it.
    add(m_RENAME_LABEL_TO_EDIT, new GridBagConstraints2(1,1,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,4,0),0,0));
    // ':' is not accepted in the new label name
    m_RENAME_LABEL_TO_EDIT.addKeyListener(new KeyAdapter()
    {
      // Consuming the event in keyTyped stops the TextField from inserting the character. The key
      // listener sees only typed keystrokes, so text placed through setText does not pass through
      // it.
      public void keyTyped(KeyEvent e)
      {
        // Every other character, including digits and spaces, passes through unchanged.
        if(e.getKeyChar() == ':')
          e.consume();
      }
    });

    m_RENAME_LABEL_TO_BROWSE.setLabel(m_i18n.getString("RENAME_LABEL_BROWSE", "..."));
    m_RENAME_LABEL_TO_BROWSE.setName("RENAME_LABEL_TO_BROWSE");
    add(m_RENAME_LABEL_TO_BROWSE, new GridBagConstraints2(2,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,4,4),1,1));

    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    // gridy -1 (GridBagConstraints.RELATIVE) puts the checkbox below the two field rows. gridwidth
    // 3 spans all three columns, including the button column.
    add(m_RECURSIVE_CB, new GridBagConstraints2(0,-1,3,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,0),0,0));
  }
  
  public static void main(String[] args)
  {
    RenameVersionLabelGeneral g = new RenameVersionLabelGeneral();
    
    java.awt.Frame f = new Frame();
    
    f.add(g);
    
    f.pack();
    
    f.setVisible(true);
  }

}
