/*
 * Builds an AWT panel for picking a workfile location. On top is a labelled text field with a
 * browse button; below it is a titled group box holding the current workspace name, a settings
 * line and an information icon. The constructor runs jbInit once, which lays everything out with
 * GridBagLayout. A single m_layout instance serves the panel and each nested panel, and
 * GridBagLayout keeps constraints per component. Label text comes from m_i18n with English
 * defaults, while the workspace and settings labels are left empty. No listeners are attached
 * here.
 */
package pvcs.suite.gui.forms;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.util.PvcsBasePanel;

public
class SetWorkPath
extends PvcsBasePanel
{
   //Declaration of members
   protected Label               m_LTEXT0                   = new Label();
   protected TextField           m_WORKPATH_EDIT            = new TextField();
   protected Button              m_WORKPATH_BROWSE_BTN      = new Button();
   protected Label               m_LTEXT1                   = new Label();
   /**
    * This label is given no text here and starts empty; only its name and font are set.
    */
   protected Label               m_CURRENT_WORKSPACE_TEXT   = new Label();
   protected Label               m_SETTINGS_STATIC_TEXT     = new Label();

   protected GridBagLayout       m_layout                   = new GridBagLayout();
   protected I18nBorland         m_i18n                     = new I18nBorland(this);

   // PANELS  / LAYOUT CONTAINERS
   //
   protected PvcsBasePanel       m_panel0                   = new PvcsBasePanel();
   protected PvcsBasePanel       m_panel1                   = new PvcsBasePanel();
   protected PvcsBasePanel       m_panel2                   = new PvcsBasePanel();
   protected PvcsBasePanel       m_panel3                   = new PvcsBasePanel();
   protected PvcsGroupBox        m_infoPanel                = new PvcsGroupBox();

   /**
    * The icon bitmap is fetched from ImageCache when this field initializes, before the
    * constructor body runs.
    */
   protected ImageField          m_infoIcon                 = new ImageField(1, ImageCache.getBitmap("Information Icon.gif"));

   // Construct the panel
   public SetWorkPath()
   {
      // Exceptions from jbInit are printed and swallowed, leaving a partly built panel instead of
      // a failed construction.
      try {
         jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Get the desired size of the dialog.
   public
   Dimension getPreferredSize()
   {
      // Size is worked out by m_i18n from a base of 440 by 160.
      return m_i18n.getPreferredSize(440,160);
   }

   public
   Dimension getMinimumSize()
   {
      // Minimum equals preferred, so the panel asks for its full size even when space is tight.
      return getPreferredSize();
   }


   //Initialize the dialog
   public
   void jbInit()
   throws Exception
   {
      final Insets NO_MARGIN_INSETS = new Insets(0,0,0,0);

      setSize(getPreferredSize());
      setBackground(SystemColor.control);
      setLayout(m_layout);

      // Row 0 - Panel 0
      //
      m_panel0.setLayout(m_layout);
      // Row 0 has weightx 1 and weighty 0, so it stretches in width but keeps its height, and
      // extra vertical space goes to the box below.
      add(m_panel0, new GridBagConstraints2(0, 0, 1, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8,4,8,4), 0, 0));

         // LTEXT0
         //
         m_LTEXT0.setText(m_i18n.getString("WORKING_FOLDER", "Workfile Location:"));
         m_panel0.add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0, 1, GridBagConstraints2.NORTHWEST, GridBagConstraints.NONE, NO_MARGIN_INSETS, 0, 0));

         // WORKPATH_EDIT
         //
         m_WORKPATH_EDIT.setName("WORKPATH_EDIT");
         // Only the text field has weightx 1 inside panel0, so widening the dialog stretches it
         // while the label and the "..." button keep their sizes.
         m_panel0.add(m_WORKPATH_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,4,0,0), 0, 0));

         // WORKPATH_BROWSE_BTN
         //
         m_WORKPATH_BROWSE_BTN.setLabel(m_i18n.getString("BTN_DOTS", "..."));
         m_WORKPATH_BROWSE_BTN.setName("WORKPATH_BROWSE_BTN");
         m_panel0.add(m_WORKPATH_BROWSE_BTN, new GridBagConstraints2(2, 0, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.NONE, new Insets(0,4,0,0), 0, 0));

      // PvcsGroupBox m_infoPanel
      //
      m_infoPanel.setLayout(m_layout);
      m_infoPanel.setTitle(m_i18n.getString("WORKSPACE_INFO", "Workspace Information"));
      // With weighty 1, the SOUTHWEST anchor and horizontal fill, the box keeps its own height and
      // sits at the bottom of any extra vertical space.
      add(m_infoPanel, new GridBagConstraints2(0, 1, 1, 1, 1, 1, GridBagConstraints2.SOUTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

         m_panel1.setLayout(m_layout);
         // Inside the box, column 1 holds panel1 in row 0 and panel2 in row 1, beside the icon
         // column.
         m_infoPanel.add(m_panel1, new GridBagConstraints2(1, 0, 1, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(2, 4, 0, 4), 0, 0));

            // CURRENT_WORKSPACE_TEXT
            //
            m_CURRENT_WORKSPACE_TEXT.setName("CURRENT_WORKSPACE_TEXT");
            // The workspace name uses the font returned by PvcsSettings.getTabSelectedFont, which
            // sets it apart from the settings line below.
            m_CURRENT_WORKSPACE_TEXT.setFont(PvcsSettings.getTabSelectedFont());
            m_panel1.add(m_CURRENT_WORKSPACE_TEXT, new GridBagConstraints2(1, 0, 1, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

         m_panel2.setLayout(m_layout);
         m_infoPanel.add(m_panel2, new GridBagConstraints2(1, 1, 1, 1, 1, 0, GridBagConstraints2.SOUTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 4, 2, 4), 0, 0));

            // SETTINGS_STATIC_TEXT
            //
            m_SETTINGS_STATIC_TEXT.setText("");
            m_SETTINGS_STATIC_TEXT.setName("SETTINGS_STATIC_TEXT");
            m_panel2.add(m_SETTINGS_STATIC_TEXT, new GridBagConstraints2(1, 0, 1, 1, 1, 0, GridBagConstraints2.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

         m_panel3.setLayout(m_layout);
         // panel3 spans rows 0 and 1 of column 0, so the icon sits beside both text lines; its
         // weightx of 0 keeps that column at the icon's width.
         m_infoPanel.add(m_panel3, new GridBagConstraints2(0, 0, 1, 2, 0, 1, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));

            // m_infoIcon
            //
            m_infoIcon.setName("INFO_ICON");
            m_panel3.add(m_infoIcon, new GridBagConstraints2(0, 0, 1, 1, 0, 1, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }

   public static void main(String args[]) {
      // Shows the panel alone in a Frame; pack sizes the frame from the panel's preferred size.
      SetWorkPath cp = new SetWorkPath();
      Frame frame = new Frame();
      frame.add(cp);
      frame.pack();
      frame.setVisible(true);
   }
}
