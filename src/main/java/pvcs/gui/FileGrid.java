package pvcs.gui;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.ObjectArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import pvcs.indius.common.ImageCache;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.GridValuePainter;
import pvcs.io.file.PvcsFilenameFilter;
import pvcs.util.CachedThread;
import pvcs.util.FastString;

/**
 * A grid to show files in a directory.  Methods that change the contents
 * are synchronized because this grid is filled from another thread.
 */
public class FileGrid implements Grid, Serializable {
    /**
     * Icons are loaded once per class and shared by every grid.
     */
    protected static Image c_dirImage = ImageCache.getImage("folder.gif");
    protected static Image c_fileImage = ImageCache.getImage("file.gif");

    protected Vector m_directories;
    protected Vector m_files;
    /**
     * The counts are kept separately from the vectors; rows are numbered with all directories
     * first, then files.
     */
    protected int    m_dirCount;
    protected int    m_fileCount;

    protected GridNotifier m_notifier = new GridNotifier(this);
    protected String       m_currentDirectory;
    protected boolean      m_inThread;
    protected GridValuePainter m_fileNamePainter;

    /**
     * Constructs a grid view for displaying a file list.
     */
    public FileGrid() {
        m_dirCount = 0;
        m_fileCount = 0;
        m_inThread = false;
    }
    /**
     * Should be called just before a file listing thread is started.
     */
    public void threadStarted() {
        m_inThread = true;
    }
    /**
     * Should be called just before a file listing thread is stopped.
     */
    public void threadStopped() {
        // The flag is cleared before taking the lock so readers see the full row count as soon as
        // the listing ends.
        m_inThread = false;

        // Holding the lock means the full refresh waits for any in-progress add or set to finish.
        synchronized (this) {
            // Duplicate the check to prevent excessive notification
            if (!m_inThread) {
                m_notifier.notifyTotallyChanged();
            }
        }
    }
    /**
     * Should be called when a file listing thread is interrupted.
     */
    public void threadInterrupted() {
        m_inThread = false;
    }
    /**
     * Clears the contents of this grid
     */
    public void clear() {
        // The vectors are emptied in place rather than replaced, and listeners always get a full
        // refresh, even if both lists were never created.
        synchronized (this) {
            if (m_directories != null) {
                m_directories.removeAllElements();
                m_dirCount = 0;
            }
            if (m_files != null) {
                m_files.removeAllElements();
                m_fileCount = 0;
            }
            m_notifier.notifyTotallyChanged();
        }
    }
    /**
     * Adds a directory to this grid.
     */
    public synchronized void addDirectory(String dir,
                                          boolean notify) {
        // A new directory's row index is the old directory count, which is before all file rows.
        int start = m_dirCount;

        if (m_directories == null) {
            m_directories = new Vector();
        }
        m_directories.addElement(dir);
        m_dirCount += 1;

        if (notify) {
            // One row was inserted at the given index.
            m_notifier.notifyRowCountChanged(1, start);
        }
    }
    /**
     * Adds a file to this grid.
     */
    public synchronized void addFile(String file,
                                     boolean notify) {
        // A file's row index comes after every directory and existing file; with 3 directories and
        // 2 files, the new file is row 5.
        int start = m_dirCount + m_fileCount;

        if (m_files == null) {
            m_files = new Vector();
        }
        m_files.addElement(file);
        m_fileCount += 1;

        if (notify) {
            m_notifier.notifyRowCountChanged(1, start);
        }
    }
    /**
     * Sets the directory list for this grid.
     */
    protected synchronized void setDirectories(Vector files) {
        // The vector passed in is kept as is, so it must not be null; its size becomes the count.
        m_directories = files;
        m_dirCount = m_directories.size();
    }
    /**
     * Sets the file list for this grid.
     */
    protected synchronized void setFiles(Vector files) {
        m_files = files;
        m_fileCount = m_files.size();
    }
    /**
     * Returns true if the row represents a file.
     */
    public boolean isFile(int row) {
        return (row >= m_dirCount) && (row < (m_dirCount + m_fileCount));
    }
    /**
     * Returns the number of directories in this grid.
     */
    public int getDirCount() {
        return m_dirCount;
    }
    /**
     * Returns the number of files in this grid.
     */
    public int getFileCount() {
        return m_fileCount;
    }
    // ----- Methods for Grid -----

    /**
     * Returns the number of rows in this implementation.
     */
    public int getRows() {
        // While a listing thread is running, the grid reports no rows so views do not read lists
        // that are being filled.
        return m_inThread ? 0 : (m_dirCount + m_fileCount);
    }
    /**
     * Returns the number of columns in this implementation.
     */
    public int getColumns() {
        return 1;
    }
    public Object getValue(int row, int column) {
        // Column -1 is treated as a label cell and has no value.
        if (column == -1 || row < 0) {
            return null;
        } else if (m_inThread) {
            return null;
        } else if (row < m_dirCount) {
            return m_directories.elementAt(row);
        } else if (row < (m_dirCount + m_fileCount)) {
            return m_files.elementAt(row - m_dirCount);
        } else {
            return null;
        }
    }
    /**
     * The grid is read-only; edits are ignored.
     */
    public void setValue(int row, int column, Object value) {
    }
    public void addGridListener(GridListener listener) {
        m_notifier.addListener(listener);
    }
    public void removeGridListener(GridListener listener) {
        m_notifier.removeListener(listener);
    }
    // ----- Methods for FileGrid -----

    /**
     * Fetch the GridValuePainter for file names.  One will be
     * created if needed.
     */
    public GridValuePainter getFileNamePainter() {
        if (m_fileNamePainter == null) {
            m_fileNamePainter = new FileNamePainter();
        }
        return m_fileNamePainter;
    }
    /**
     * Returns the image for an item in the grid.
     */
    public Image getFileImage(int row, int column, Object value) {
        // The image is chosen by row position, not by the value.
        if (row < m_dirCount) {
            return c_dirImage;
        } else if (row < m_dirCount + m_fileCount) {
            return c_fileImage;
        } else {
            return null;
        }
    }
    /**
     * Returns the file name for display.
     */
    public String getFileName(int row, int column, Object value) {
        return (String)value;
    }
    /**
     * Adds all files for a directory.
     */
    public void loadFiles(String directory,
                          PvcsFilenameFilter filter,
                          boolean includeFiles,
                          boolean includeDirectories) {
        m_currentDirectory = directory;

        File parentDir = new File(directory);
        // list() returns null when the directory cannot be read or does not exist; then the grid
        // is left as it was.
        String[] files = parentDir.list();
        if (files != null && files.length > 0) {
            Vector dirs = new Vector();
            Vector fileList = new Vector();

            // CachedThread.checkThread is called before the sort and for each entry so a stopped
            // listing thread can end early.
            CachedThread.checkThread();
            // Names are sorted case-insensitively in place, so directories and files each come out
            // in that order.
            Sorting.sort(new ObjectArray(files),
                         new BinaryPredicate() {
                             public boolean execute(Object obj1, Object obj2) {
                                 return FastString.compareToIgnoreCase(
                                              (String)obj1, (String)obj2) < 0;
                             }
                         });
            for (int i = 0; i < files.length; ++i) {
                String fileName = files[i];
                CachedThread.checkThread();
                File f = new File(parentDir, fileName);
                // Anything that is not a plain file is treated as a directory; the filter applies
                // only to files.
                if (f.isFile()) {
                    if (includeFiles) {
                        if (filter == null
                            || filter.accept(parentDir, fileName)) {
                            fileList.addElement(fileName);
                        }
                    }
                } else if (includeDirectories) {
                    dirs.addElement(fileName);
                }
            }
            // Empty lists are not stored, so earlier contents stay unless clear was called first.
            if (dirs != null && dirs.size() > 0) {
                setDirectories(dirs);
            }
            if (fileList != null && fileList.size() > 0) {
                setFiles(fileList);
            }
        }
    }
}
