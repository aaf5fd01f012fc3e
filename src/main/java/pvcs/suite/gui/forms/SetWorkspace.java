/*
 * Builds an AWT panel for managing workspaces. It holds a workspace tree with New, Delete and
 * Rename buttons to its right, then an owner field, a default-workspace checkbox and a titled
 * information box at the bottom. jbInit runs once from the constructor. It creates a PvcsTreeModel
 * over a new PvcsBaseWorkspaceWrapper root, places the WorkspaceTreeView inside a bordered
 * ILayoutContainer, and lays out every part with one shared GridBagLayout. Button and label text
 * is looked up through m_i18n with English defaults. No listeners are attached here.
 */
package pvcs.suite.gui.forms;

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
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsTreeModel;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.IndiusBorder;
import pvcs.suite.gui.PvcsBaseWorkspaceWrapper;
import pvcs.suite.gui.WorkspaceTreeView;
import pvcs.util.PvcsBasePanel;

public
class SetWorkspace
extends PvcsBasePanel
{


   //Declaration of members
   protected Label            m_LTEXT0             = new Label();
   protected Label            m_LTEXT1             = new Label();
   protected Button           m_NEW_BUTTON         = new Button();
   protected Button           m_DELETE_BUTTON      = new Button();
   protected Button           m_RENAME_BUTTON      = new Button();
   protected TextField        m_OWNER_EDIT         = new TextField();
   protected Checkbox         m_SET_AS_INITIAL_CB  = new Checkbox();

   // PANELS  / LAYOUT CONTAINERS
   //
   protected PvcsBasePanel    m_panel0             = new PvcsBasePanel();
   protected PvcsGroupBox     m_infoPanel          = new PvcsGroupBox();
   protected Label            m_infoText           = new Label();

   protected I18nBorland      m_i18n               = new I18nBorland(this);
   protected GridBagLayout    m_layout             = new GridBagLayout();

   /**
    * Null until jbInit builds the tree and its model.
    */
   protected WorkspaceTreeView m_workspaceTree;
   protected ILayoutContainer m_treeContainer;
   protected ImageField m_infoIcon = new ImageField(1, ImageCache.getBitmap("Information Icon.gif"));

   //Construct the panel
   public SetWorkspace()
   {
      // Exceptions from jbInit are printed and swallowed, so the panel may be only partly built.
      try {
         jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   public
   Dimension getPreferredSize()
   {
      // Size is worked out by m_i18n from a base of 364 by 400.
      return m_i18n.getPreferredSize(364,400);
   }

   public
   Dimension getMinimumSize()
   {
      // Minimum equals preferred, so layouts get the full preferred size when they ask for the
      // minimum.
      return getPreferredSize();
   }

   public
   void jbInit()
   throws Exception
   {
      // These insets give 4 pixels above and 8 to the left; both the owner label and the owner
      // field use them.
      final Insets COMMON_INSETS = new Insets(4,8,0,0);

      setSize(getPreferredSize());
      setBackground(SystemColor.control);
      setLayout(m_layout);

      // LTEXT0
      //
      m_LTEXT0.setText(m_i18n.getString("WORKSPACES", "Workspaces:"));
      add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8,   0, 0), 0, 0));

      // WORKSPACES_TREE
      //
      m_treeContainer = new ILayoutContainer();
      ILayout treeContainerLayoutManager = new ILayout(m_treeContainer);
      treeContainerLayoutManager.setFrameWidth(2);
      treeContainerLayoutManager.setSpacing(4);
      treeContainerLayoutManager.setColumnWidth(0, 100, 1);

      // Each panel gets its own new root wrapper, and the tree model is built over it.
      PvcsBaseWorkspaceWrapper treeRoot = new PvcsBaseWorkspaceWrapper();
      PvcsTreeModel tree = new PvcsTreeModel(treeRoot);

      m_workspaceTree = new WorkspaceTreeView(tree);
      m_workspaceTree.setName("WORKSPACES_TREE");
      treeContainerLayoutManager.add(0, 0, 100, 1, m_workspaceTree, IndiusBorder.loweredFrame());

      // The tree spans columns 0 to 3 and rows 1 to 3, matching the three button rows in column 5,
      // and ipady 120 adds 120 pixels to its height.
      add(m_treeContainer, new GridBagConstraints2(0, 1, 4, 3, 1, 1, GridBagConstraints2.NORTHWEST, GridBagConstraints.BOTH, new Insets(4,8,0,0), 0, 120));

      // NEW_BUTTON
      //
      m_NEW_BUTTON.setLabel(m_i18n.getString("NEW_BUTTON_LABEL", "New..."));
      m_NEW_BUTTON.setName("NEW_BUTTON");
      // ipadx 25 widens the button by 25 pixels, and horizontal fill in the shared column 5
      // stretches all three buttons to the widest one.
      add(m_NEW_BUTTON, new GridBagConstraints2(5, 1, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 25, 0));

      // DELETE_BUTTON
      //
      m_DELETE_BUTTON.setLabel(m_i18n.getString("DELETE_BUTTON_LABEL","Delete..."));
      m_DELETE_BUTTON.setName("DELETE_BUTTON");
      add(m_DELETE_BUTTON, new GridBagConstraints2(5, 2, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 25, 0));

      // RENAME_BUTTON
      //
      m_RENAME_BUTTON.setLabel(m_i18n.getString("RENAME_BUTTON_LABEL","Rename..."));
      m_RENAME_BUTTON.setName("RENAME_BUTTON");
      add(m_RENAME_BUTTON, new GridBagConstraints2(5, 3, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 25, 0));

      // PANEL0
      //
      m_panel0.setLayout(m_layout);
      // panel0 spans the same four columns as the tree, so the owner row lines up under it.
      add(m_panel0, new GridBagConstraints2(0, 5, 4, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

         //
         // m_LTEXT1
         m_LTEXT1.setText(m_i18n.getString("OWNER_LABEL","Owner:"));
         m_panel0.add(m_LTEXT1, new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.NONE, COMMON_INSETS, 0, 0));

         //
         // OWNER_EDIT
         m_OWNER_EDIT.setName("OWNER_EDIT");
         // Only the owner field has weightx 1 in panel0, so it takes all extra width while the
         // label keeps its size.
         m_panel0.add(m_OWNER_EDIT, new GridBagConstraints2(1, 0, 1, 1, 1, 0, GridBagConstraints2.NORTHWEST, GridBagConstraints.HORIZONTAL, COMMON_INSETS, 0, 0));

      // SET_AS_INITIAL_CB
      //
      m_SET_AS_INITIAL_CB.setLabel(m_i18n.getString("INITIAL_WORKSPACE","Make this your default workspace"));
      m_SET_AS_INITIAL_CB.setName("SET_AS_INITIAL_CB");
      // The checkbox spans two columns with weighty 1, so it also gets a share of the extra
      // vertical space.
      add(m_SET_AS_INITIAL_CB, new GridBagConstraints2(0, 6, 2, 1, 1, 1, GridBagConstraints2.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));

      // m_infoPanel
      //
      m_infoPanel.setLayout(m_layout);
      m_infoPanel.setTitle(m_i18n.getString("SET_WORKSPACE_INFO"," Set Workspace Information "));
      // The info box spans all six columns (0 to 5) at the bottom, below both the tree and the
      // buttons.
      add(m_infoPanel, new GridBagConstraints2(0, 7, 6, 1, 1, 1, GridBagConstraints2.SOUTHWEST, GridBagConstraints2.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

         // m_infoIcon
         //
         m_infoPanel.add(m_infoIcon, new GridBagConstraints2(0, 0, 1, 1, 0, 0, GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets(4, 8, 4, 4), 0, 0));

         // m_infoText
         //
         m_infoText.setText(m_i18n.getString("SET_WORKSPACE_STATIC_TEXT", "These settings affect the entire project database."));
         // The text has weightx 1, so it takes the width left over beside the icon.
         m_infoPanel.add(m_infoText, new GridBagConstraints2(1, 0, 1, 1, 1, 1, GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 4, 4, 8), 0, 0));
   }

   public static void main(String args[]) {
      // Shows the panel alone in a Frame; pack sizes the frame from the panel's preferred size.
      SetWorkspace cp = new SetWorkspace();
      Frame frame = new Frame();
      frame.add(cp);
      frame.pack();
      frame.setVisible(true);
   }
}
