/*
 * Builds a file-chooser style panel: a "Look in" label and drop-down, two image tool buttons, a
 * FileGridView wrapped in its own ILayoutContainer, and a "File name:" label with a text field.
 * jbInit places them all in one GridBagLayout, and the constructor calls it. On AIX the drop-down
 * is an AIXChoice, which shows a root path as a padded slash and maps it back on selection.
 * Elsewhere it is a NonShrinkingChoice, which reports its current size as its minimum unless its
 * natural minimum is wider. Texts come from the i18n bundle with English defaults, and the button
 * images load once for the class.
 */
package pvcs.gui.forms;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.FileGeneralForm;
import pvcs.gui.FileGridView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.ToolButton;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsBasePanel;
import pvcs.util.WhichOS;

public class FileGeneral extends PvcsBasePanel implements FileGeneralForm
   {
   /**
    * Root entries are stored in the AIX drop-down as this slash followed by spaces, and
    * getRealPath maps exactly this string back, so changing it affects both directions.
    */
   private static String AIX_ROOT_DIR = "/                                             ";

   /**
   ** This Choice extension is used on AIX.  It displays a root
   ** directory as a forward slash padded with spaces and maps that
   ** display text back to the root directory on selection.
   */
   static class AIXChoice extends Choice
      {
      private final FileGeneral owner;

      AIXChoice(FileGeneral owner)
         {
         this.owner = owner;
         }

      /**
       * Returns the stored display text unmapped, so a root entry comes back here as AIX_ROOT_DIR
       * while getSelectedItem gives just the slash.
       */
      public String getItem(int index)
         {
         return super.getItem(index);
         }

      /**
       * insert, add, addItem and remove all pass the item through getDisplayPath first, so remove
       * looks for the same padded text that add stored for a root path.
       */
      public void insert(String item, int index)
         {
         super.insert(getDisplayPath(item), index);
         }

      public void add(String item)
         {
         super.add(getDisplayPath(item));
         }

      public void addItem(String item)
         {
         super.addItem(getDisplayPath(item));
         }

      public void remove(String item)
         {
         super.remove(getDisplayPath(item));
         }

      /**
       * Maps the selected display text back to a real path, so callers see the plain slash rather
       * than the padded entry.
       */
      public synchronized String getSelectedItem()
         {
         return getRealPath(super.getSelectedItem());
         }

      /**
       * MixedFilePath.isRoot decides which paths count as root; every other path is shown
       * unchanged.
       */
      private String getDisplayPath(String p)
         {
         if (MixedFilePath.isRoot(p))
            return AIX_ROOT_DIR;
         else
            return p;
         }

      /**
       * Example: the text AIX_ROOT_DIR gives substring(0, 1), the single slash; any other text,
       * including one that merely starts with a slash, is returned as is.
       */
      private String getRealPath(String p)
         {
         if (p.equals(AIX_ROOT_DIR))
            return p.substring(0, 1);
         else
            return p;
         }
      }

   /**
   ** This Choice extension is used for all platforms other than AIX.  It
   ** prefers the width of its items and limits its minimum width to the
   ** parent's minimum width.
   */
   static class NonShrinkingChoice extends Choice
      {
      private final FileGeneral owner;

      NonShrinkingChoice(FileGeneral owner)
         {
         this.owner = owner;
         }

      /**
       * Example: a natural minimum 250 wide, a current width of 200 and a parent minimum of 180
       * give 180 by the natural height. With a current width of 300, the current size is returned.
       */
      public Dimension getMinimumSize()
         {
         Dimension s = super.getMinimumSize();

         Dimension sSize = getSize();

         if (s.getWidth() > sSize.getWidth())
            {
            // Only reached when the natural minimum is wider than the current width, and it needs
            // the choice to already have a parent container.
            Dimension ownerSize = getParent().getMinimumSize();

            if (s.getWidth() > ownerSize.getWidth())
               return new Dimension((int)ownerSize.getWidth(),
                                    (int)s.getHeight());
            else
               return s;
            }
         else
            {
            // The current size wins when it is at least as wide as the natural minimum, so once
            // laid out wide, the minimum width stays at that width.
            return sSize;
            }
         }

      public Dimension getPreferredSize()
         {
         // The width of the items, so the list is laid out at its real size.
         return super.getPreferredSize();
         }
      }

   /**
   ** The label for the choice.
   */
   protected Label m_lookInLabel = new Label();

   /**
   ** The top selection field of the form.
   */
   protected Choice m_lookInChoice;

   /**
   ** The parent directory toolbutton.
   */
   protected ToolButton m_parentDirectoryButton;

   /**
   ** The new directory toolbutton.
   */
   protected ToolButton m_newDirectoryButton;

   /**
   ** The view showing the directory contents.
   */
   protected FileGridView m_contentView = new FileGridView();

   /**
   ** The ILayoutContainer which the FileGridView
   ** currently occupies.
   */
   protected ILayoutContainer m_viewContainer;

   /**
   ** The label for the text field.
   */
   protected Label m_selectionLabel = new Label();

   /**
   ** The bottom selection field of the form.
   */
   protected TextField m_selectionEdit = new TextField();

   /**
   ** The container layout for the panel.
   */
   protected GridBagLayout m_layout = new GridBagLayout();

   /**
   ** The Internationalization bundle for the form.
   */
   protected I18nBorland m_i18n = new I18nBorland(this);

   protected static Bitmap c_parentDirectoryImage;
   protected static Bitmap c_newDirectoryImage;

   /**
    * Loads both tool button images once, when the class is initialized, and every FileGeneral
    * instance shares them.
    */
   static
      {
      c_parentDirectoryImage = ImageCache.getBitmap("parentfolder.gif");
      c_newDirectoryImage = ImageCache.getBitmap("newfolder.gif");
      }

   public FileGeneral()
      {
      // Errors from jbInit are printed and swallowed, so a failed build still yields a panel
      // holding only the children added before the failure.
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
    * I18nBorland computes the size from a 400 by 300 base. getMinimumSize returns the same value,
    * so the layout is not asked to shrink the panel below it.
    */
   public Dimension getPreferredSize(){
      return m_i18n.getPreferredSize(400,300);
   }

   public Dimension getMinimumSize(){
      return getPreferredSize();
   }

   //Component initialization
   public void jbInit() throws Exception
      {
      // The size and layout are set before any child is added, so each add below hands its
      // constraints to m_layout.
      setSize(getPreferredSize());
      setBackground(SystemColor.control);
      setLayout(m_layout);

      m_lookInLabel.setText(m_i18n.getString("LOOK_IN_LABEL", "Look in:"));
      add( m_lookInLabel,
              new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE,
                 new Insets(4,4,0,0), 0, 0));

      // Only the drop-down class depends on the platform; the rest of the form uses it through the
      // plain Choice field.
      if(WhichOS.isAix())
         {
         m_lookInChoice = new AIXChoice(this);
         }
      else{
          m_lookInChoice = new NonShrinkingChoice(this);
      }
      m_lookInChoice.setName("LOOK_IN_CHOICE");
      add( m_lookInChoice,
              new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.HORIZONTAL,
                 new Insets(4,0,0,0), 0, 0));

      m_parentDirectoryButton = new ToolButton(c_parentDirectoryImage,
         null, I18n.getStr(this, "UP_ONE_DIR_LEVEL_TOOL_TIP", "Up One Level"));
      m_parentDirectoryButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
      m_parentDirectoryButton.setName("PARENT_DIRECTORY_BUTTON");
      add( m_parentDirectoryButton,
              new GridBagConstraints2(2, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE,
                 new Insets(4,8,0,0), 0, 0));

      m_newDirectoryButton = new ToolButton(c_newDirectoryImage,
         null, I18n.getStr(this, "NEW_DIR_TOOL_TIP", "New Directory"));
      m_newDirectoryButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
      m_newDirectoryButton.setName("NEW_DIRECTORY_BUTTON");
      add( m_newDirectoryButton,
              new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE,
                 new Insets(4,8,0,4), 0, 0));

      m_contentView.setName("CONTENT_VIEW");

      // The grid view goes into its own ILayoutContainer with frame width 2, spacing 4 and a
      // lowered border. That container, not the view itself, is what the panel lays out and what
      // m_viewContainer keeps.
      m_viewContainer = new ILayoutContainer();
      ILayout contLayout = new ILayout(m_viewContainer);
      contLayout.setFrameWidth(2);
      contLayout.setSpacing(4);
      contLayout.setColumnWidth(0, 100, 1);
      contLayout.add(0, 0, 100, 1, m_contentView, IndiusBorder.loweredFrame());

      add( m_viewContainer,
              new GridBagConstraints2(0, 1, 4, 1, 1.0, 1.0,
                 GridBagConstraints2.NORTH,
                 GridBagConstraints2.BOTH,
                 new Insets(4,4,0,4), 0, 0));

      m_selectionLabel.setText(m_i18n.getString("SELECTION_LABEL", "File name:"));
      m_selectionLabel.setName("SELECTION_LABEL");
      add( m_selectionLabel,
              new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.NONE,
                 new Insets(4,4,4,0), 0, 0));

      m_selectionEdit.setName("SELECTION_EDIT");
      add( m_selectionEdit,
              new GridBagConstraints2(1, 2, 3, 1, 1.0, 0.0,
                 GridBagConstraints2.NORTHWEST,
                 GridBagConstraints2.HORIZONTAL,
                 new Insets(4,8,4,4), 0, 0));
      }

   /**
    * Shows the panel alone in a packed Frame for viewing the layout.
    */
   static public void main(String args[])
      {
      FileGeneral fg = new FileGeneral();
      Frame f = new Frame();
      f.add(fg);
      f.pack();
      f.setVisible(true);
      }
   }
