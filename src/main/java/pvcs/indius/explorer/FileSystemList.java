package pvcs.indius.explorer;

import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;

import pvcs.i18n.I18n;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.indius.tree.DynamicIndentedList;
import pvcs.io.file.PvcsFile;
import pvcs.util.IndiusArray;
import pvcs.util.Sort;
import pvcs.util.StringArray;

/**
 * <code>FileSystemList</code> presents a hierarchical view of folders and
 * subfolders within a file system.  The display begins with a "root" level,
 * which is, in most operating systems, a vacuous level.  In a Windows system,
 * the root is the host computer, and the level below the root implies
 * the local drives, which can be manipulated, selected, expanded/collasped
 * just like folders.
 */
public class FileSystemList implements DynamicIndentedList {

    /**
     * The icon for the "root" folder.
     */
    static Bitmap computerIcon = ImageCache.getBitmap("Computer.gif");

    /** The icon for a disk or drive. */
    static Bitmap driveIcon = ImageCache.getBitmap("Hard Drive.gif");

    /** The icon for a closed folder. */
    static Bitmap folderIcon = ImageCache.getBitmap("Folder.gif");

    /** The icon for a file. */
    static Bitmap fileIcon = ImageCache.getBitmap("File.gif");

    /** The icon for an open folder. */
    static Bitmap folderOpenIcon = ImageCache.getBitmap("Folder Open.gif");

    /**
     * Decides whether the root row is followed by drive rows or stands alone.
     */
    boolean m_isWindows;

    /**
     * Rows in display order; a row's children are spliced in directly after it, so a parent always
     * precedes its subtree.
     */
    IndiusArray m_items = new IndiusArray();

    /**
     * Retrieves a list of files in a given directory or subdirectory, using
     * the specified file name filter.  The list, when created, is sorted
     * alphabetically by name.  Subdirectories do not appear in the list.
     * 
     * @param file
     *            The directory where the search will begin.
     * @param filter
     *            An optional file name filter, or null for no name filtering.
     * 
     * @return An array of all files that match the name filter, or null if
     *         the directory has no entries.
     */
    public static IndiusArray getFiles(File file, FilenameFilter filter) {
        PvcsFile dir = new PvcsFile(file.getPath());
        // A null or empty listing covers both a missing directory and one with no entries.
        String list[] = (filter == null) ? dir.list() : dir.list(filter);
        if (list == null || list.length == 0) {
            return null;
        }
        // Names are sorted before the files are picked out, so the result keeps alphabetical order
        // without a second sort.
        Sort.quicksort(list, true);

        IndiusArray files = new IndiusArray(list.length);
        for (int i = 0; i < list.length; i++) {
            PvcsFile entry = new PvcsFile(file, list[i]);
            if (entry.isFile()) {
                files.addElement(entry);
            }
        }
        return files;
    }

    /**
     * Retrieves a list of files in a given directory or subdirectory, using
     * the specified file name filter.  The list, when created, is sorted
     * alphabetically by name.  Subdirectories do not appear in the list.
     * 
     * @param path
     *            The path where the search will begin.
     * @param filter
     *            An optional file name filter, or null for no name filtering.
     * 
     * @return An array of all files that match the name filter, or null if
     *         the directory has no entries.
     */
    public static IndiusArray getFiles(String path, FilenameFilter filter) {
        return getFiles(new File(path), filter);
    }

    /**
     * Retrieves a list of the subdirectories inside a given directory. The
     * list, when created, is sorted alphabetically by name.  Files do not
     * appear in this list.
     * 
     * <p>
     * @param file
     *            The directory where the search will begin.
     * 
     * @return An array of the subdirectories found, or null if the directory
     *         has no entries.
     */
    public static IndiusArray getSubDirs(File file) {
        // Lists through java.io.File, unlike getFiles, which lists through PvcsFile.
        String list[] = file.list();
        if (list == null || list.length == 0) {
            return null;
        }
        Sort.quicksort(list, true);

        IndiusArray dirs = new IndiusArray(list.length);
        for (int i = 0; i < list.length; i++) {
            PvcsFile entry = new PvcsFile(file, list[i]);
            if (entry.isDirectory()) {
                dirs.addElement(entry);
            }
        }
        return dirs;
    }

    /**
     * Retrieves a list of the subdirectories inside a given directory. The
     * list, when created, is sorted alphabetically by name.  Files do not
     * appear in this list.
     * 
     * <p>
     * @param path
     *            The path where the search will begin.
     * 
     * @return An array of the subdirectories found, or null if the directory
     *         has no entries.
     */
    public static IndiusArray getSubDirs(String path) {
        return getSubDirs(new File(path));
    }

    /**
     * Creates an initially empty list of directories, and inserts the
     * initial "root" object.  If this is a Windows system, the root is the
     * host computer, and a list of all drives on the host are inserted.
     */
    public FileSystemList() {
        // Any os.name containing "windows" in any case selects the drive-letter layout.
        m_isWindows = (System.getProperty("os.name").toLowerCase()
            .indexOf("windows") != -1);
        if (m_isWindows) {
            String root = I18n.getStr(FileSystemList.class, 
                "WINDOWS_ROOT", "My Computer");
            m_items.addElement(new RootItem(root));

            // The trailing "." makes each probe name a directory inside the drive, so a letter
            // counts as a drive only if its root can be read as a directory; the label keeps just
            // the first two characters, such as "D:".
            char[] d = { ' ', ':', File.separatorChar, '.' };
            String path;
            // Letters A and B are never probed, so the first drive row is C: at the earliest.
            for (char c = 'C'; c <= 'Z'; c++) {
                d[0] = c;
                path = new String(d);
                PvcsFile file = new PvcsFile(path);
                if (file.isDirectory()) {
                    m_items.addElement(new DriveItem(path.substring(0, 2),
                        file));
                }
            }
        } else {
            String root = I18n.getStr(FileSystemList.class, 
                "UNIX_ROOT", "<root>");
            m_items.addElement(new RootItem(root));
        }
    }

    /**
     * Expands all folders required in order to show the given path.
     * <p>
     * 
     * @return
     *            The index of a row in the tree that is selected, based on
     *            the path given.
     */
    public int expandToShow(String path) {
        StringArray names = new StringArray();
        // A path ending in a separator yields an empty last name, which is dropped so it cannot
        // fail the match, e.g. "C:\src\" gives "C:", "src".
        names.decode(path, File.separator);
        int cnt = names.size();
        if (cnt == 0) {
            return -1;
        }
        if (names.getString(cnt - 1).length() == 0) {
            names.removeElementAt(cnt - 1);
        }

        String name;
        int itemIndex = -1;
        for (int i = 0; i < names.size(); i++) {
            name = names.getString(i);
            // Each name is searched for only below the row last matched, so names must appear in
            // path order; a match deeper or later in the list is still accepted.
            int next = itemIndex + 1;
            while (next < m_items.size() && !name.equals(getName(next))) {
                next++;
            }
            if (next == m_items.size()) {
                // not found: stay on the deepest row matched so far
                return itemIndex;
            }
            itemIndex = next;
            // Loading the matched row's children puts the next path name into the list; a row whose
            // children are already loaded is not loaded again.
            if (loadChildrenRequired(itemIndex)) {
                loadChildren(itemIndex);
            }
        }
        return itemIndex;
    }

    public IndiusArray getFiles(int row, FilenameFilter filter) {
        return ((DirItem)m_items.getValue(row)).getFiles(filter);
    }

    public String getName(int row) {
        return ((DirItem)m_items.getValue(row)).getName();
    }

    public String getPath(int row) {
        return ((DirItem)m_items.getValue(row)).getPath();
    }

    /////////////////////////////////////////////////////////////////////////
    // DynamicIndentedList interface
    /////////////////////////////////////////////////////////////////////////

    public int getRows() {
        return m_items.size();
    }

    public int getIndentLevel(int row) {
        return ((DirItem)m_items.getValue(row)).getIndent();
    }

    public Image getImage(int row, boolean selected) {
        return ((DirItem)m_items.getValue(row)).getImage(selected);
    }

    public boolean isSelectable(int row, boolean asChild) {
        return ((DirItem)m_items.getValue(row)).isSelectable(asChild);
    }

    public Object getItem(int row) {
        return ((DirItem)m_items.getValue(row)).getName();
    }

    public boolean resyncChildrenRequired(int row) {
        return false;
    }

    public boolean loadChildrenRequired(int row) {
        // The flag is set as soon as loading is attempted, so an empty folder is not listed again.
        return !((DirItem)m_items.getValue(row)).subDirsLoaded();
    }

    public int loadChildren(int row) {
        IndiusArray childItems =
            ((DirItem)m_items.getValue(row)).getSubDirItems();
        if (childItems != null && childItems.size() != 0) {
            // Children are inserted after the parent row, and the count returned tells the tree
            // how many rows were added.
            m_items.append(childItems, row);
            return childItems.size();
        } else {
            return 0;
        }
    }

    public int expandAll(int row) {
        return 0;
    }

    /////////////////////////////////////////////////////////////////////////

    /**
     * A DirItem represents a single row in the tree, consisting of a single
     * item.
     */
    static class DirItem {

        DirItem m_parent;

        int m_indent;

        File m_file;

        String m_name;

        boolean m_subDirsLoaded;

        /**
         * Indent -1 makes subclasses set their own level; a child's level is always its parent's
         * plus one.
         */
        public DirItem() {
            m_indent = -1;
        }

        public DirItem(DirItem item, File file) {
            m_parent = item;
            m_indent = item.getIndent() + 1;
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

        String getPath() {
            // A child's path is built from its ancestors' paths, so a drive row's name such as
            // "C:" becomes the prefix, e.g. "C:\src".
            return (m_parent != null) ? (m_parent.getPath() +
            File.separator + getName()) : m_file.getPath();
        }

        Image getImage(boolean selected) {
            return selected ? folderOpenIcon.getImage() : folderIcon.getImage();
        }

        boolean isSelectable(boolean asChild) {
            return true;
        }

        boolean subDirsLoaded() {
            return m_subDirsLoaded;
        }

        IndiusArray getSubDirItems() {
            // Marked loaded before listing, so a folder that is empty or unreadable is not listed
            // again.
            m_subDirsLoaded = true;
            IndiusArray files = getSubDirs(m_file);
            if (files == null || files.size() == 0) {
                return null;
            }
            for (int i = 0; i < files.size(); i++) {
                File file = (File)files.getValue(i);
                // Entries are replaced in place, turning each File into a DirItem row whose parent
                // is this item.
                files.setValue(i, new DirItem(this, file));
            }
            return files;
        }

        IndiusArray getFiles(FilenameFilter filter) {
            return FileSystemList.getFiles(m_file, filter);
        }
    }

    /**
     * A DriveItem represents or handles the fact that the first level of the
     * tree (below the root, or Computer, level) contains nodes for individual
     * drive letter specifications.
     */
    static class DriveItem extends DirItem {

        public DriveItem(String name, File file) {
            // Drive rows sit one level below the root and have no parent, so their path is just
            // the drive name.
            m_indent = 1;
            m_name = name;
            m_file = file;
        }

        public String getPath() {
            return m_name;
        }

        Image getImage(boolean selected) {
            return driveIcon.getImage();
        }
    }

    /**
     * A RootItem handles or represents the top-level of the tree.  If this is
     * a windows system, it will be an item representing the host computer.
     */
    static class RootItem extends DirItem {

        public RootItem(String name) {
            m_indent = 0;
            m_name = name;
            m_file = null;
            // The root starts as loaded so it is never listed from the file system, which it has
            // no File for.
            m_subDirsLoaded = true;
        }
        public String getPath() {
            return m_name;
        }

        Image getImage(boolean selected) {
            return computerIcon.getImage();
        }

        /**
         * The root holds no files of its own.
         */
        public IndiusArray getFiles(FilenameFilter filter) {
            return null;
        }
    }
}
