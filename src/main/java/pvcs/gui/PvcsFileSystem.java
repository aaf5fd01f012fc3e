/*
 * Keeps a flat, display-ordered list of directory items, each with an indent level, so a tree view
 * can show part of the file system and expand it on demand. initPath splits a path into components
 * and creates a root item for a drive letter, a UNC share or the root separator. expandToShow then
 * matches the components one by one and loads each matched folder's subdirectories, which are
 * placed right after it in the list. As a result, a node's descendants are the contiguous run of
 * following items with a larger indent. Static helpers list sorted subdirectories or files and
 * compare names or paths, ignoring case on Windows.
 */
package pvcs.gui;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.text.BreakIterator;

import pvcs.indius.common.ImageCache;
import pvcs.indius.tree.DynamicIndentedList;
import pvcs.io.file.PvcsFile;
import pvcs.util.IndiusArray;
import pvcs.util.MixedFilePath;
import pvcs.util.Sort;
import pvcs.util.StringArray;
import pvcs.util.WhichOS;

/** 
 * The PvcsFileSystem class maintains a tree of file system items
 * that can be expanded and collapsed while the tree is displayed.
 */
public class PvcsFileSystem implements DynamicIndentedList {
  /**
   * Loaded once in the static initializer and shared by every instance; DriveItem uses driveIcon,
   * and DirItem uses the folder pair.
   */
  static Image driveIcon, folderIcon, folderOpenIcon;

  static {
    driveIcon = ImageCache.getBitmap("Hard Drive.gif", Color.white).getImage();
    folderIcon = ImageCache.getImage("folder.gif");
    folderOpenIcon = ImageCache.getBitmap("Folder Open.gif", Color.white).getImage();
  }
  /**
   * Index 0 holds the root DriveItem once initPath succeeds, and each item's loaded descendants
   * follow it contiguously with larger indents.
   */
  IndiusArray m_items;
  /**
   * Generates a list of sub-directories below the given directory.
   */
  public static IndiusArray getSubDirs(File dir) {
    PvcsFile file;
    // File.list gives null for a non-directory or an I/O failure, so both that case and an empty
    // directory return null, which callers must check for.
    String fnames[] = dir.list();
    if (fnames == null || fnames.length == 0)
      return null;
    // Sorting all names first keeps the directories in sorted order; the array is sized for every
    // entry even though only directories are added.
    Sort.quicksort(fnames, true);
    IndiusArray arr = new IndiusArray(fnames.length);
    for (int i = 0; i < fnames.length; i++) {
      file = new PvcsFile(dir, fnames[i]);
      if (file.isDirectory()) {
        arr.addElement(file);
      }
    } // end for
    return arr;
  }

  /**
   * Generates a list of sub-directories below the given directory.
   */
  public static IndiusArray getSubDirs(String dirName) {
    File dir = new File(dirName);
    return getSubDirs(dir);
  }

  /**
   * Generates a list of files below the given directory that match the
   * given filename filter.
   */
  public static IndiusArray getFiles(String dirName, FilenameFilter fileFilter) {
    PvcsFile dir = new PvcsFile(dirName);
    PvcsFile fl;
    if (!dir.isDirectory())
      return null;
    // A null filter lists every entry, and the isFile check below then drops subdirectories.
    String fnames[] = fileFilter == null ? dir.list() : dir.list(fileFilter);
    if (fnames == null || fnames.length == 0)
      return null;
    Sort.quicksort(fnames, true);
    IndiusArray arr = new IndiusArray(fnames.length);
    for (int i = 0; i < fnames.length; i++) {
      fl = new PvcsFile(dir, fnames[i]);
      if (fl.isFile())
        arr.addElement(fl);
    }
    return arr;
  }

  /**
   * A single node of the tree; m_subDirsLoaded records that the children were fetched, so a folder
   * with no subdirectories is not listed again by expandToShow.
   */
  static class DirItem {
    DirItem m_parent;
    int m_indent;
    File m_file;
    String m_name;
    boolean m_subDirsLoaded;

    public DirItem() {
      // Indent -1 means a child built from this item gets indent 0; DriveItem runs this
      // constructor implicitly and then sets its own indent to 0.
      m_indent = -1;
    }

    public DirItem(DirItem parent, File file) {
      m_parent = parent;
      m_indent = parent.getIndent() + 1;
      m_file = file;
      m_name = file.getName();
      m_subDirsLoaded = false;
    }

    int getIndent() {
      return m_indent;
    }

    String getName() {
      return m_name;
    }

    /**
     * The path is built recursively from the parent's path, and only a parentless item uses its
     * File path; the separator check avoids doubling, so root "/" plus "usr" gives "/usr".
     */
    String getPath() {
     if (m_parent != null) {
        String parentPath = m_parent.getPath();
        if (parentPath.endsWith(File.separator))
          return parentPath + getName();
        return parentPath + File.separator + getName();
      } else {
        String test = m_file.getPath();
        return test;
      }
    }

    Image getImage(boolean open) {
      if (open)
        return folderOpenIcon;
      else
        return folderIcon;
    }

    /**
     * An expanded folder can't be selected; a collapsed one can.
     */
    boolean isSelectable(boolean open) {
      return !open;
    }

    boolean subDirsLoaded() {
      return m_subDirsLoaded;
    }

    IndiusArray getSubDirItems() {
      IndiusArray arr;
      DirItem item;
      File newFile;
      // The flag is set before listing, so an empty or unreadable directory is marked as loaded
      // and is not retried.
      m_subDirsLoaded = true;
      arr = getSubDirs(m_file);
      if (arr == null || arr.size() == 0)
        return null;
      for (int i = 0; i < arr.size(); i++) {
        newFile = (File) arr.getValue(i);
        item = new DirItem(this, newFile);
        // Each File in the returned array is replaced in place by a DirItem child whose indent is
        // one more than this item's.
        arr.setValue(i, item);
      }
      return arr;
    }

  }

  static class DriveItem extends DirItem {
    public DriveItem(String name, File file) {
      m_indent = 0;
      m_name = name;
      m_file = file;
    }

    Image getImage(boolean open) {
      return driveIcon;
    }

    /**
     * A trailing separator is removed so that child paths joined with a separator do not double
     * it, for example "C:\" followed by "src" gives "C:\src". A bare root separator is kept.
     */
    String getPath() {
      String path = m_file.getPath();
      if (path.endsWith(File.separator) && path.length() > 1)
        return path.substring(0, path.length() - 1);
      else
        return path;
    }
  }

  public PvcsFileSystem(String path) {
    m_items = new IndiusArray();
    initPath(path);
  }
  /**
   * Initializes the file system display or changes the display
   * to show the given path.
   * @return the index of the last item displayed for the given path
   */
  public int initPath(String path) {
    StringArray pathTable = new StringArray();
    String strippedPath = MixedFilePath.convertToFilePath(path);
    pathTable.decode(strippedPath, File.separator);
    int s = pathTable.size();
    // Fails when there are no components and the path does not start with a separator.
    if (s == 0 &&
        (strippedPath.length() == 0 || strippedPath.charAt(0) != File.separatorChar))
      return -1; // no file system name given
    int fStart = 0;
    // allow for unc names
    if (strippedPath.length() > 1 && strippedPath.charAt(0) == File.separatorChar &&
        strippedPath.charAt(1) == File.separatorChar) {
      // begin with machine and volume name
      fStart = 1;
      String machine = new String();
      String vol = pathTable.getString(0);
      String name = pathTable.getString(1);
      if (vol.charAt(0) != File.separatorChar)
        machine = machine + File.separator + File.separator;
      machine = machine + vol;
      if (name.charAt(0) != File.separatorChar)
        machine = machine + File.separator;
      machine = machine + name;
      pathTable.setString(0, machine);
      pathTable.removeElementAt(1);
      s--;
    } else if (strippedPath.charAt(0) == File.separatorChar) {
      pathTable.insertElementAt(File.separator, 0);
      s++;
    }
    // A trailing separator leaves an empty last component, which is dropped.
    if (pathTable.getString(s - 1).length() == 0)
      pathTable.removeElementAt(s - 1);
    String driveName = pathTable.getString(0);
    // The list is rebuilt from a new root unless it has at least two rows and the item at index 1
    // matches the first component by name.
    if (getRows() < 2 || !isSameFolder(driveName, getName(1))) {
      m_items = new IndiusArray();
      PvcsFile file;
      if (fStart != 0) // UNC name
        file = new PvcsFile(driveName);
      else if (driveName.indexOf(':') > -1) {
        file = new PvcsFile(driveName + File.separator);
      } else {
        driveName = File.separator;
        file = new PvcsFile(driveName);
      }
      // m_items has already been replaced by an empty array, so a missing root leaves the tree
      // with no rows.
      if (!file.exists())
        return -1;
      m_items.addElement(new DriveItem(driveName, file));
    }
    return expandToShow(pathTable);
  }
  /**
   * expandToShow - expand and show the specified path
   */
  public int expandToShow(String path) {
    // No root entry is added here, so the first component must match, by name, an item already in
    // the list.
    StringArray pathTable = new StringArray();
    pathTable.decode(path, File.separator);
    int s = pathTable.size();
    if (s == 0)
      return -1;
    if (pathTable.getString(s - 1).length() == 0)
      pathTable.removeElementAt(s - 1);
    return expandToShow(pathTable);
  }
  /**
   * expandToShow - expand and show the specified directory path
   */
  public int expandToShow(StringArray pathTable) {
    boolean fFound;
    String folder;
    int itemIndex, i, j = -1;
    // Each component is searched for from just past the previous match, where that match's newly
    // loaded children begin. For example, with [C:] and components "C:", "src", "C:" matches index
    // 0, its children are loaded, and "src" is then sought from index 1. The result is the index
    // of the last match, or -1 if the first component isn't found.
    for (i = 0; i < pathTable.size(); i++) {
      folder = pathTable.getString(i);
      itemIndex = j + 1;
      if (itemIndex == m_items.size())
        break;
      fFound = false;
      do {
        if (isSameFolder(folder, getName(itemIndex))) {
          fFound = true;
          break;
        }
        itemIndex++;
        if (itemIndex == m_items.size())
          break;
      } while (true);
      if (!fFound)
        break;
      j = itemIndex;
      //expand the selected folder
      if (loadChildrenRequired(j))
        loadChildren(j);
    }
    return j;
  }

  // *** DynamicIndentedList implementation ***
  public String getName(int index) {
    return ((DirItem) m_items.getValue(index)).getName();
  }

  public String getPath(int index) {
    return ((DirItem) m_items.getValue(index)).getPath();
  }
  /**
   * getActiveDrive - return active drive
   */
  public String getActiveDrive() {
    if (getRows() > 0)
      return ((DirItem) m_items.getValue(0)).getPath();
    else
      return null;
  }
  public int getRows() {
    return m_items.size();
  }


  public int getIndentLevel(int index) {
    return ((DirItem) m_items.getValue(index)).getIndent();
  }


  public Image getImage(int index, boolean open) {
    return ((DirItem) m_items.getValue(index)).getImage(open);
  }


  public boolean isSelectable(int index, boolean open) {
    return ((DirItem) m_items.getValue(index)).isSelectable(open);
  }

  /**
   * Returns the item's name, not the DirItem, so callers never reach the internal nodes.
   */
  public Object getItem(int index) {
    return ((DirItem) m_items.getValue(index)).getName();
  }

  public boolean resyncChildrenRequired(int i) {
    return false;
  } // doesn't matter as we have no children "real items"

  public boolean loadChildrenRequired(int index) {
    return !((DirItem) m_items.getValue(index)).subDirsLoaded();
  }

  /**
   * Returns the number of rows added, which is 0 when the folder has no subdirectories or can't be
   * listed.
   */
  public int loadChildren(int index) {
    IndiusArray arr = ((DirItem) m_items.getValue(index)).getSubDirItems();
    if (arr == null || arr.size() == 0) {
      return 0;
    }
    m_items.append(arr, index);
    return arr.size();
  }

  /**
   * Counts the following rows with a greater indent than the item, then deletes them from the
   * back. For example, if the item at index 2 has indent 1, rows 3 and 4 have indent 2 and row 5
   * has indent 1, then 2 is returned and rows 4 and 3 are removed.
   */
  protected int removeChildren(int index) {
    DirItem item;
    int childCount, i, indent;
    item = (DirItem) m_items.getValue(index);
    indent = item.getIndent();
    childCount = 0;
    for (i = index + 1; i < m_items.size(); i++) {
      item = (DirItem) m_items.getValue(i);
      if (item.getIndent() <= indent)
        break;
      childCount++;
    }
    if (childCount > 0) {
      // i = index + 1 + childCount; now points just beyond the last child
      i--;
      for ( ; i > index; i--)
        m_items.removeElementAt(i);
    }
    return childCount;
  }

  /**
   * Existing descendants are removed first so that reloading the whole subtree doesn't duplicate
   * rows.
   */
  public int expandAll(int index) {
    removeChildren(index);
    return expandRecursively(index);
  }

  /**
   * Returns the total number of descendants added. For example, if index 0 loads 2 children and
   * the first of them adds 3, then i goes 1 to 5, end goes 3 to 6, the second child adds 0, and
   * 6-0-1 gives 5.
   */
  public int expandRecursively(int index) {
    int thisChildCount, gChildCount;
    thisChildCount = loadChildren(index);
    int i = index + 1;
    int end = i + thisChildCount;
    // each child's descendants are inserted right after it, shifting the later children
    while (i < end) {
      gChildCount = expandRecursively(i);
      i += gChildCount + 1;
      end += gChildCount;
    }
    return end - index - 1;
  }

  public void printTree() {
    DirItem item;
    for (int i = 0; i < m_items.size(); i++) {
      item = (DirItem) m_items.elementAt(i);
      for (int j = 0; j < item.getIndent(); j++)
        System.out.print("   ");
      System.out.println(item.getName());
    }
  }

  /**
   * Windows names are compared ignoring case, and other systems compare them exactly.
   */
  public static boolean isSameFolder(String str1, String str2) {
    if (WhichOS.isWindows())
      return str1.equalsIgnoreCase(str2);
    else
      return str1.equals(str2);
  }


  // This method returns true if path1 and path2 are identically equivalent,
  // ignoring a single trailing file separator in either path, if present.
  public static boolean isSamePath(String path1, String path2) {
    path1 = stripFileSeparator(path1);
    path2 = stripFileSeparator(path2);
    if (WhichOS.isWindows())
      return path1.equalsIgnoreCase(path2);
    else
      return path1.equals(path2);
  }

  // Removes final File.separator, if present.
  public static String stripFileSeparator(String path) {
    if (path == null) return null;
    // The word iterator's last two boundaries bound the final segment, which is dropped when it is
    // exactly a separator; a null path gives null and an empty one gives an empty string.
    BreakIterator bkIter = BreakIterator.getWordInstance();
    bkIter.setText(path);
    int end = bkIter.last();
    int start = bkIter.previous();
    if (start == BreakIterator.DONE) return new String();

    if (path.substring(start, end).equals(File.separator))
      return path.substring(bkIter.first(), start);
    else
      return path;
  }

  /**
   * Counts anything that exists and isn't a regular file as a directory.
   */
  public static boolean isDirectory(String path) {
    PvcsFile file = new PvcsFile(path);
    return file.exists() && !file.isFile();
  }
  public static boolean isDirectory(File file) {
    file = new PvcsFile(file.getPath());
    return file.exists() && !file.isFile();
  }

  public static void main(String[] args) {
    // Defaults to a UNC share when no argument is given, then prints the tree indented by three
    // spaces per level.
    String path = "\\\\server1.example\\vol2";
    if (args.length > 0)
      path = args[0];
    PvcsFileSystem pfs = new PvcsFileSystem(path);
    pfs.printTree();
    System.exit(0);
  }
}
