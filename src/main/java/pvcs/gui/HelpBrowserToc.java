package pvcs.gui;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import pvcs.i18n.I18n;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.indius.tree.IndentedList;
import pvcs.util.IndiusArray;
import pvcs.util.MixedFilePath;
import pvcs.util.StringArray;

/**
 * This class implements the internals of the help TOC, loaded from the TOC file
 * and presented on the screen as an indented list.
*/

public class HelpBrowserToc implements IndentedList {
  protected static final Color c_maskColor = Color.magenta;
  /**
   * Icons are loaded once, when the class loads, and shared by all TOC instances.
   */
  protected static Bitmap      c_rootIcon = ImageCache.getBitmap("vmapp.gif", c_maskColor);
  protected static Bitmap      c_folderClosedIcon = ImageCache.getBitmap("help_folder.gif", c_maskColor);
  protected static Bitmap      c_fileIcon = ImageCache.getBitmap("help_file.gif", c_maskColor);
  protected static Bitmap      c_folderOpenIcon = ImageCache.getBitmap("help_folder_open.gif", c_maskColor);

  static class FolderItem {
    protected int    m_indent;
    protected String m_name;

    public FolderItem(String name, int indent) {
      m_indent = indent;
      m_name = name;
    }

    /**
     * Folders have no file, so selecting one loads nothing.
     */
    String getPath() { return null; } // not represented by a file
    int getIndent() { return m_indent; }
    String getName() { return m_name; }
    Image getImage(boolean expanded) { return expanded ? c_folderOpenIcon.getImage() : c_folderClosedIcon.getImage(); }
    /**
     * A folder can be selected only while collapsed.
     */
    boolean isSelectable(boolean expanded) { return !expanded; }
  }

  static class RootItem extends FolderItem {
    public RootItem(String name) {
      super(name, 0);
    }
    public String getPath() { return null; } // not represented by a single file
    Image getImage(boolean expanded) { return c_rootIcon.getImage(); }
  }

  static class FileItem extends FolderItem {
    protected File m_file;

    public FileItem(File f, String name, int indent) {
      super(name, indent);
      m_file = f;
    }

    String getPath() { return m_file.getPath(); } // HTML file to load for the given Toc item
    Image getImage(boolean expanded) { return c_fileIcon.getImage(); }
  }



  protected IndiusArray       m_items = new IndiusArray();

  /**
   * Creates a new TOC from the help TOC file.
   */
  public HelpBrowserToc() {
    BufferedReader tocReader = null;
    String rootURL = MixedFilePath.URLizeFile(PvcsHelp.getHelp().getProvider().getHelpPath("help/vmtoc.toc"));
    try {
      // The TOC is read through a URL, so a missing file comes back as FileNotFoundException.
      tocReader = new BufferedReader(new InputStreamReader((new URL(rootURL)).openStream()));
      // Each line is parsed into one item: a level number, an optional file name
      // and the quoted title.
      String nextLine = null;
      do {
        nextLine = tocReader.readLine();
        if (nextLine != null) {
          // Lines shorter than five characters parse to null and are skipped.
          FolderItem newItem = parseTOCItem(nextLine);
          if (newItem != null)
            m_items.addElement(newItem);
        }
      } while (nextLine != null);
    } catch (FileNotFoundException fex) {
      // On failure a single message item stands in the list, so the TOC is never shown empty.
      m_items.addElement(new FolderItem(I18n.getStr(this, "CANT_FIND_TOC_FILE", "Can't find toc file"), 1));
    } catch (IOException iex) {
      m_items.addElement(new FolderItem(I18n.getStr(this, "CANT_READ_TOC_FILE", "Can't read file"), 1));
    }
  }

  // Handles TOC showing after re-initialization
  public int expandToShow(String path) {
    // -1 means not even the first path element was found.
    int indx = -1;
    StringArray pathArr = new StringArray();
    pathArr.decode(path, File.separator);
    int pathDepth = pathArr.size();
    // Here we need to check to see if the last item in the path array is empty
    if (pathDepth == 0)
      return indx;
    else {
      // A trailing separator gives an empty last element, which is dropped before matching.
      if (pathArr.getString(pathDepth-1).length() == 0)
        pathArr.removeElementAt(pathDepth-1);
    }
    String nextElement = null;
    // Handle the Root path at the start using indx = -1
    for (int indx2=0; indx2 < pathArr.size(); indx2++) {
      nextElement = pathArr.getString(indx2);
      int i = indx + 1;
      // Each element is looked for after the previous match, so names must appear in path order.
      while (!nextElement.equals(getName(i))) {
        i++;
        // Failed to find this element - return the last found index
        if (i == m_items.size())
          return indx;
      }
      // Continue searching after the found element
      indx = i;
    }
    return indx;
  }

  // Handles TOC sync-ing
  public int expandByName(String name) {
    FileItem curr = null;
    String lastPath = null;
    int lastPathFileIndx = -1;
    for (int i=0; i < m_items.size(); i++) {
      Object obj = m_items.getValue(i);
      if (obj instanceof FileItem) {
        curr = (FileItem) obj;
        String itemPath = curr.getPath();
        // Not represented by a file, can't match
        if (itemPath == null)
          continue;
        // Matches the first file whose path ends the given name; later matches are ignored.
        if (name.endsWith(itemPath)) {
          lastPath = curr.getName();
          lastPathFileIndx = i;
          break;
        }
      }
    }
    System.out.println("path: "+lastPath);
    if (lastPath != null)
      expandToShow(lastPath);
    return lastPathFileIndx;
  }

  public String getName(int indx) {
    String retVal = null;
    FolderItem item = (FolderItem) m_items.getValue(indx);
    retVal = item.getName();
    return retVal;
  }

  public String getPath(int indx) {
    String retVal = null;
    FolderItem item = (FolderItem) m_items.getValue(indx);
    retVal = item.getPath();
    return retVal;
  }

  public int getRows() { return m_items.size(); }
  public int getIndentLevel(int indx) {
    FolderItem item = (FolderItem) m_items.getValue(indx);
    return item.getIndent();
  }
  public Image getImage(int indx, boolean expanded) {
    FolderItem item = (FolderItem) m_items.getValue(indx);
    return item.getImage(expanded);
  }

  public boolean isSelectable(int indx, boolean expanded) {
    FolderItem item = (FolderItem) m_items.getValue(indx);
    return item.isSelectable(expanded);
  }
  public Object getItem(int indx) {
    FolderItem item = (FolderItem) m_items.getValue(indx);
    return item.getName();
  }
  public int expandAll(int row) { return 0; }

  /**
   * Line format: level number, optional file name, then the title in quotes, e.g. 2 a.htm "Intro"
   * gives a file at indent 1.
   */
  public FolderItem parseTOCItem(String item) {
    FolderItem retVal = null;
    String name = "";
    String fileName = "";
    // Start of items 'name' token
    int quoteIndx = -1;
    int lineLen = item.length();
    if (lineLen < 5)
      return retVal;

    boolean isFolder = true;
    int indent = 0;

    quoteIndx = item.indexOf('"');
    // A line with no quote gives -1 here and substring throws.
    String params = item.substring(0, quoteIndx);
    StringTokenizer tkn = new StringTokenizer(params, " ");
    if (tkn.hasMoreTokens()) {
      String indentStr = tkn.nextToken().trim();
      // TOC levels start at one, indents at zero
      indent = Integer.valueOf(indentStr).intValue() - 1;
    }
    if (tkn.hasMoreTokens()) {
      fileName = tkn.nextToken().trim();
      // A second token makes the entry a file; with none it is a folder.
      isFolder = false;
    }
    int nameLastQ = item.lastIndexOf('"');
    name = item.substring(quoteIndx + 1, nameLastQ);
    // Level 1 makes a root item, whether or not a file name is given.
    if (indent == 0)
      retVal = new RootItem(name);
    else {
      if (isFolder)
        retVal = new FolderItem(name, indent);
      else
        retVal = new FileItem(new File(fileName), name, indent);
    }
    return retVal;
  }
}
