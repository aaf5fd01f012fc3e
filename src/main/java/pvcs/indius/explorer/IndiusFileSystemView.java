/*
 * Builds a two-pane file picker: a folder tree backed by a FileSystemList, and a one-column grid
 * of file names, each under a title label. Selecting a tree row puts that row's path into the list
 * title label, clears the grid and refills it with the directory's files that pass the filter.
 * That label's text is the shared state: getSelectedDirectory, refreshFileList and
 * DirListView.onSelectChange all read the current directory from it. onSelectDirectory and
 * onSelectFile are notification points that here only print the path.
 */
package pvcs.indius.explorer;

import java.awt.SystemColor;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.indius.common.ILabel;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.SimpleGrid;
import pvcs.indius.tree.TreeView;
import pvcs.util.IndiusArray;

/**
 * IndiusFileSystemView creates a graphical control consisting of a treeview
 * displaying the directory hierarchy of the file system, and a file picker
 * consisting of a file list.
 */
public class IndiusFileSystemView extends ILayoutContainer {

    FilenameFilter m_fileFilter;
    FileSystemList m_fileSystem;
    FileListGrid m_fileList;

    DirTreeView m_treeView;

    ILabel m_listTitleView;
    DirListView m_listView;

    /**
     * m_fileList must be created before DirListView, because that view's constructor binds itself
     * to owner.m_fileList.
     */
    public IndiusFileSystemView(FilenameFilter filter) {
        setBackground(SystemColor.control);
        m_fileFilter = filter;
        m_fileSystem = new FileSystemList();
        m_fileList = new FileListGrid(this);
        m_fileList.setValue(-1, 0, "");

        ILayout mgr = new ILayout(this);
        mgr.setSpacing(4);
        mgr.setColumnWidth(0, 50, 1);
        mgr.setColumnWidth(1, 100, 2);

        String folderStr = I18n.getStr(IndiusFileSystemView.class, "ALL_FOLDERS",
            "All Folders");
        // The first argument picks the row (0 for title labels, 1 for views) and the second the
        // column (0 for the folder side, 1 for the file side), as the four paired calls show.
        mgr.add(
            0,
            0,
            22,
            0,
            new ILabel(folderStr, 1),
            IndiusBorder.loweredThin());
        mgr.add(
            1,
            0,
            100,
            2,
            m_treeView = new DirTreeView(this, m_fileSystem),
            IndiusBorder.loweredFrame());

        // Starts empty, so until a folder is selected getSelectedDirectory returns only the
        // separator and refreshFileList reads the path "".
        m_listTitleView = new ILabel("", 1);
        mgr.add(
            0,
            1,
            22,
            0,
            m_listTitleView,
            IndiusBorder.loweredThin());
        mgr.add(
            1,
            1,
            100,
            2,
            m_listView = new DirListView(this),
            IndiusBorder.loweredFrame());
        
        // let the user adjust the layout
        enableLayoutAdjustment(true);
    }

    /**
     * Adds a trailing separator; for example, selecting a drive row titled "C:" gives "C:\" on
     * Windows.
     */
    public String getSelectedDirectory() {
        return m_listTitleView.getText() + File.separator;
    }

    public void setSelectedDirectory(String path) {
        m_treeView.selectDirectory(path);
    }

    /**
     * Returns only the bare name from column 0, not a full path, or "" when no row is selected.
     */
    public String getSelectedFile() {
        int row = m_listView.getSelectedRow();
        return (row != -1) ? m_fileList.getValue(row, 0).toString() : "";
    }

    public void setSelectedFile(String file) {
        m_listView.selectFile(file);
    }

    /**
     * An empty or unreadable directory makes getFiles return null, which setFileList turns into an
     * empty grid.
     */
    public void refreshFileList() {
        IndiusArray files = FileSystemList.getFiles(m_listTitleView.getText(),
            m_fileFilter);
        m_fileList.setFileList(files);
    }

    public void onSelectDirectory(String path) {
        System.out.println("onSelectDirectory " + path);
    }

    public void onSelectFile(String path) {
        System.out.println("onSelectFile " + path);
    }

    /**
     * FileListGrid is a data grid containing the list of file entries found
     * in a selected directory, filtered by the file name filter.
     */
    static class FileListGrid extends SimpleGrid {

        private final IndiusFileSystemView owner;

        FileListGrid(IndiusFileSystemView owner) {
            this.owner = owner;
        }

        /**
         * The finally block sends the closing transaction notice even on the early returns for
         * null or empty input, and clearRows runs first so those cases leave the grid empty.
         */
        void setFileList(IndiusArray files) {
            m_notifier.notifyTransaction(true);
            try {
                clearRows();
                if (files == null) {
                    return;
                }
                int size = files.size();
                if (size == 0) {
                    return;
                }
                File file;
                Vector row;
                for (int i = 0; i < size; i++) {
                    file = (File)files.getValue(i);
                    row = new SimpleGrid.Row(this);
                    row.addElement(file.getName());
                    m_rows.addElement(row);
                }
                m_notifier.notifyRowCountChanged(size, 0);
            } finally {
                m_notifier.notifyTransaction(false);
            }
        }
    }

    /**
     * DirListView is the grid-like control that presents the file entries
     * within a selected directory.  Selecting one of these rows sends a
     * message back to the owner to indicate the selected choice.
     */
    static class DirListView extends GridSelectView {

        private final IndiusFileSystemView owner;

        public DirListView(IndiusFileSystemView owner) {

            this.owner = owner;
            m_leftMargin = 0;
            m_topMargin = 0;

            getDimensions().setNominalHeight(16);
            getDimensions().setElasticColumn(0);
            setGrid(owner.m_fileList);
        }

        /**
         * Takes the first row whose name matches exactly (case-sensitive); a null, empty or
         * unmatched name clears the selection instead.
         */
        public void selectFile(String file) {
            boolean found = false;
            if (file != null && file.length() != 0) {
                int rows = m_grid.getRows();
                for (int i = 0; i < rows; i++) {
                    if (file.equals(m_grid.getValue(i, 0).toString())) {
                        select(i);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                unselectAll();
            }
        }

        /**
         * Rebuilds the full path as title + separator + name, and sends nothing when the selection
         * was cleared.
         */
        public void onSelectChange() {
            int row = getSelectedRow();
            if (row != -1) {
                owner.onSelectFile(owner.m_listTitleView.getText() +
                    File.separator + m_grid.getValue(row, 0).toString());
            }
        }
    }

    /**
     * DirTreeView is the treeview control depicting an expandable/collapsable
     * directory hierarchy of the file system, along with a folder icon.
     */
    static class DirTreeView extends TreeView {

        private final IndiusFileSystemView owner;

        public DirTreeView(IndiusFileSystemView owner, FileSystemList list) {
            super(list);
            this.owner = owner;
        }

        /**
         * expandToShow loads children along the path and returns the deepest row it matched, or -1
         * when the path yields no names. For example, "C:\work\src" is searched as "C:", then
         * "work", then "src", each after the previous match.
         */
        public void selectDirectory(String path) {
            int i = owner.m_fileSystem.expandToShow(path);
            m_outline.expandAll();
            updateScrollBars();
            select(i);
        }

        /**
         * The title is set before the file list is refilled, so the label always names the
         * directory shown. The root row's getFiles returns null, so selecting it leaves an empty
         * list under the root's name.
         */
        public void onSelect(int row) {
            String dir = owner.m_fileSystem.getPath(row);
            owner.onSelectDirectory(dir + File.separator);
            owner.m_listTitleView.setText(dir);
            owner.m_listView.unselectAll();

            owner.m_fileList.clearRows();
            IndiusArray files = owner.m_fileSystem.getFiles(row,
                owner.m_fileFilter);
            if (files == null || files.size() == 0) {
                return;
            }
            owner.m_fileList.setFileList(files);
        }
    }

}
