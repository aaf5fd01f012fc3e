/*
 * Lays out a small AWT panel with a version label field, a "..." button beside it, and a checkbox
 * for including files in subprojects. The constructor runs jbInit once to place these controls in
 * a GridBagLayout. No listeners are attached, and main previews the panel in a Frame.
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

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class RemoveVersionLabelGeneral extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  protected TextField m_VERSION_LABEL_EDIT = new TextField();
  protected Button m_VERSION_LABEL_BROWSE = new Button();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);
  
  public RemoveVersionLabelGeneral()
  {
    try
    {
      // Exceptions from jbInit are printed, not rethrown, so the panel may end up only partly
      // built.
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // m_i18n turns the base size of 412 by 57 into the returned dimension.
    return m_i18n.getPreferredSize(412, 57);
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
    
    m_LTEXT0.setText(m_i18n.getString("VERSION_LABEL", "Version Label:"));
    add(m_LTEXT0, new GridBagConstraints2(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,4,0),0,0));

    m_VERSION_LABEL_EDIT.setName("VERSION_LABEL_EDIT");
    // Only the field has non-zero weights, so it takes all spare width and its row takes all spare
    // height. The NORTHWEST anchor keeps it at the top of that row.
    add(m_VERSION_LABEL_EDIT, new GridBagConstraints2(1,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(4,4,4,0),0,0));

    m_VERSION_LABEL_BROWSE.setLabel(m_i18n.getString("VERSION_LABEL_BROWSE", "..."));
    m_VERSION_LABEL_BROWSE.setName("VERSION_LABEL_BROWSE");
    // ipadx and ipady of 1 give the button a little internal padding.
    add(m_VERSION_LABEL_BROWSE, new GridBagConstraints2(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,4,4),1,1));

    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    // A gridy of -1 equals GridBagConstraints.RELATIVE, so the checkbox goes in the row below the
    // field. gridwidth 2 spans the label and field columns.
    add(m_RECURSIVE_CB, new GridBagConstraints2(0,-1,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(4,4,0,0),0,0));
  }
  
  public static void main(String[] args)
  {
    RemoveVersionLabelGeneral g = new RemoveVersionLabelGeneral();
    
    java.awt.Frame f = new Frame();
    
    f.add(g);
    
    f.pack();
    
    f.setVisible(true);
  }

}
