/*
 * Builds a help panel with a directory tree on the left and an embedded HTML browser on the right,
 * placed in a two-column layout inside one container. Selecting a tree item looks up its path in
 * the help table of contents, and the owning view then loads the matching help page through the
 * help provider. The constructor stores each new view in a static field so other code can reach
 * the most recently built one. toggleLayout rebuilds the layout to hide or show the tree, saving
 * the tree column width so it can be restored later.
 */
package pvcs.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Hashtable;

import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.tree.TreeView;
import pvcs.util.PvcsBasePanel;

public class HelpBrowserView extends PvcsBasePanel
{
   /**
    * Tree over the help table of contents; it reads paths and expansion state from the owner's
    * m_helpToc, which is the same object handed to super by the view's constructor.
    */
   static class DirTreeView
      extends TreeView
   {
      private final HelpBrowserView owner;

      public DirTreeView(HelpBrowserView view, HelpBrowserToc toc)
      {
         super(toc);
         owner = view;
         // The outline is collapsed once at construction, so the tree starts folded.
         m_outline.collapseAll(1);
      }

      public void selectDirectory(String path)
      {
         // Expanding changes how many rows are visible, so the scroll bars are refreshed before
         // the returned item is selected.
         int toItem = owner.m_helpToc.expandToShow(path);
         updateScrollBars();
         select(toItem);
      }

      public void selectDocument(String relPath)
      {
         // The item found by name is then toggled open or closed rather than selected.
         int toItem = owner.m_helpToc.expandByName(relPath);
         expandOrCollapse(toItem);
      }

      public void onSelect(int item)
      {
         String dirPath =  owner.m_helpToc.getPath(item);
         // Items with no directory path are ignored, so only real directories reach
         // onSelectDirectory.
         if (dirPath == null)
            return;
         owner.onSelectDirectory(dirPath);
      }
   };

   static public class HelpBrowser
      extends HotJavaBrowser
   {
      private final HelpBrowserView owner;

      public HelpBrowser(HelpBrowserView view)
      {
         owner = view;
         // The print font settings are written into the user property table, which is then wrapped
         // in a new SystemProperties and set back on the browser state.
         Hashtable userProps = m_state.getUserProperties().getValues();
         userProps.put( "hotjava.printfontsize", "-1" );
         userProps.put( "hotjava.printfont", "SansSerif" );
         m_state.setUserProperties( new sunw.hotjava.bean.SystemProperties(userProps));
      }
   };

   /**
    * Most recently constructed view, returned by getBrowserView; null until the first view is
    * built.
    */
   static protected HelpBrowserView c_browserView = null;

   protected HelpBrowserToc m_helpToc;
   protected HelpBrowser m_browser;
   protected DirTreeView m_treeView;

   /**
    * Whether the tree column is shown; it starts true to match the two-column layout built by the
    * constructor.
    */
   protected boolean m_showToc = true;
   protected ILayout m_layout;
   protected ILayoutContainer m_layoutContainer;
   /**
    * Tree column width captured when the tree is hidden and reused as column 0's width when it is
    * shown again.
    */
   protected int m_splitterX;
   protected boolean m_init;

   public HelpBrowserView( HelpCmdOptions options )
   {
      setBackground(SystemColor.control);

      // Create an empty Table of Contents and an empty Browser
      //
      m_helpToc = new HelpBrowserToc();
      m_browser = new HelpBrowser( this );
      m_treeView = new DirTreeView( this, m_helpToc );
      m_layoutContainer = new ILayoutContainer();

      m_layout = new ILayout(m_layoutContainer);
      m_layout.setSpacing(4);
      // Column 0 holds the tree, sized from the splitter position saved in the options; column 1
      // holds the browser.
      m_layout.setColumnWidth(0, options.getSplitterX(), 0);
      m_layout.setColumnWidth(1, 100, 2);
      m_layout.add(0, 0, 100, 2, m_treeView, IndiusBorder.loweredFrame());
      m_layout.add(0, 1, 100, 2, m_browser, null );
      m_layoutContainer.enableLayoutAdjustment( true );

      setLayout( new GridBagLayout() );
      // A single grid cell with weights 1 and BOTH fill makes the layout container take up the
      // whole panel.
      add(m_layoutContainer, new GridBagConstraints2(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      c_browserView = this;
   }

   public String getSelectedDirectory()
   {
      return null;
   }

   public void setSelectedDirectory(String dirPath)
   {
      m_treeView.selectDirectory(dirPath);
   }

   public static HelpBrowserView getBrowserView()
   {
      return c_browserView;
   }

   public HotJavaBrowser getBrowser()
   {
      return m_browser;
   }

   public void onSelectDirectory(String dirPath)
   {
      // The tree path is prefixed with "help/" and resolved by the help provider; for example
      // "admin" is looked up as "help/admin".
      String path = PvcsHelp.getHelp().getProvider().getHelpPath("help/" + dirPath);
      m_browser.load(path);
   }

   public void onSelectFile(String docUrl)
   {
   }

   public void setDocument(String path)
   {
      m_browser.load(path);
   }

   public int getSplitterX()
   {
      // Width of cell (0,0): the tree while it is shown, but the browser once toggleLayout has
      // hidden the tree.
      return m_layout.getCellBounds(0, 0).width;
   }

   public void toggleLayout(boolean showToc)
   {
      // Asking for the state already in effect does nothing, which also keeps the saved width from
      // being overwritten.
      if (showToc && m_showToc || !showToc && !m_showToc)
      {
         return;
      }

      if (!showToc && !m_init)
      {
         // The tree width is read before the old layout is discarded, because the rebuilt layout
         // no longer has a tree cell.
         m_splitterX = m_layout.getCellBounds(0, 0).width;
      }

      m_showToc = showToc;
      // The panel's child, the layout container, is removed here and added back below with a new
      // layout.
      removeAll();

      m_layout = new ILayout(m_layoutContainer);
      m_layout.setSpacing(3);
      if (!m_showToc)
      {
         // Without the tree, one column holds only the browser.
         m_layout.setColumnWidth(0, 100, 2);
         m_layout.add(0, 0, 100, 1, m_browser, null);
      }
      else
      {
         // Showing the tree again restores the width saved when it was hidden.
         m_layout.setColumnWidth(0, m_splitterX, 0);
         m_layout.setColumnWidth(1, 100, 2);
         m_layout.add(0, 0, 100, 1, m_treeView, IndiusBorder.loweredFrame());
         m_layout.add(0, 1, 100, 1, m_browser, null);
      }

      m_layoutContainer.enableLayoutAdjustment(true);
      setLayout(new GridBagLayout());
      add(m_layoutContainer, new GridBagConstraints2(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // The container is revalidated and repainted, and the browser reloads its document if the
      // bean allows it, so the page is redrawn at the new size.
      m_layoutContainer.validate();
      repaint();
      m_browser.repaint();
      m_browser.reload();
   }
}
