/*
 * A read-only, one-column grid model listing the contents of a directory, with all directories
 * first and all files after them. Rows are added one at a time with addDirectory and addFile, or
 * whole lists are filled in by loadFiles through FileUtility. Changes are reported to
 * GridListeners through a GridNotifier. Between threadStarted and threadStopped the grid reports
 * zero rows and null values, and threadStopped then sends a single full-change notification. The
 * folder and file images come from static fields, and FileNamePainter uses them to draw each row.
 */
package pvcs.applet.ui;

import java.awt.Image;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.Vector;

import pvcs.applet.FileUtility;
import pvcs.applet.uibase.AppletImages;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.GridValuePainter;

public class FileGrid implements Grid, Serializable
{
    // Images (static data)
    protected static Image  c_dirImage;
    protected static Image  c_fileImage;

    static
    {
        c_dirImage = AppletImages.getImage("folder.gif");
        c_fileImage = AppletImages.getImage("file.gif");
    }

    // Data
    protected Vector        m_directories;
    protected Vector        m_files;
    /**
     * Row index r is a directory when r < m_dirCount and a file when r < m_dirCount + m_fileCount.
     * For example, with 2 directories and 3 files, rows 0 and 1 are directories, rows 2 to 4 are
     * files, and row 3 is m_files element 1.
     */
    protected int           m_dirCount;
    protected int           m_fileCount;

    protected GridNotifier  m_notifier = new GridNotifier(this);
    protected String        m_currentDirectory;

    // While set, the grid reports no rows
    protected boolean       m_inThread;
    protected GridValuePainter
                            m_fileNamePainter;

    public FileGrid()
    {
        m_dirCount = 0;
        m_fileCount = 0;

        m_inThread = false;
    }

    public void threadStarted()
    {
        // Hides every row from getRows and getValue until threadStopped is called.
        m_inThread = true;
    }

    public void threadStopped()
    {
        // The flag is cleared first, and the check under the lock skips the notification if
        // threadStarted was called again in between.
        m_inThread = false;
        
        synchronized (this)
        {
            if (!m_inThread)
                m_notifier.notifyTotallyChanged();
        }
    }

    public void clear()
    {
        // Each vector is emptied in place rather than replaced, and listeners are told that
        // everything changed even when nothing was held.
        synchronized (this)
        {
            if (m_directories != null)
            {
                m_directories.removeAllElements();
                m_dirCount = 0;
            }

            if (m_files != null)
            {
                m_files.removeAllElements();
                m_fileCount = 0;
            }

            m_notifier.notifyTotallyChanged();
        }
    }

    public synchronized void addDirectory(String directory, boolean refresh)
    {
        // The new directory becomes the last directory row, which sits before all file rows;
        // adding one while files are present moves every file row down by one.
        int     index = m_dirCount;

        if (m_directories == null)
            m_directories = new Vector();
        
        m_directories.addElement(directory);
        m_dirCount++;

        // Reports one row at the directory's index, for example index 2 when two directories were
        // already present.
        if (refresh)        // Notify listeners of the new row
            m_notifier.notifyRowCountChanged(1, index);
    }

    public synchronized void addFile(String file, boolean refresh)
    {
        // Files always go after every directory and every earlier file, so the new row index is
        // the current total row count.
        int     index = m_dirCount + m_fileCount;

        if (m_files == null)
            m_files = new Vector();
        
        m_files.addElement(file);
        m_fileCount++;

        if (refresh)        // Notify listeners of the new row
            m_notifier.notifyRowCountChanged(1, index);
    }

    protected synchronized void setDirectories(Vector directories)
    {
        // The given vector is used directly and no listener is notified, so the caller is
        // responsible for any refresh.
        m_directories = directories;
        m_dirCount = m_directories.size();
    }

    protected synchronized void setFiles(Vector files)
    {
        m_files = files;
        m_fileCount = m_files.size();
    }

    // Grid implementation.
    
    public boolean isFile(int row)
    {
        return row >= m_dirCount && row < (m_dirCount + m_fileCount);
    }

    public int getDirCount()
    {
        return m_dirCount;
    }

    public int getFileCount()
    {
        return m_fileCount;
    }
    
    public int getRows()
    {
        // Zero while a load is running, so views show an empty grid instead of a half-filled one.
        return m_inThread ? 0 : m_dirCount + m_fileCount;
    }

    public int getColumns()
    {
        return 1;
    }

    public Object getValue(int row, int column)
    {
        // Column -1 and negative rows give null, as do rows past the end and every row while a
        // load is running; the column index is otherwise ignored because there is only one column.
        if ((column == -1) ||
            (row < 0))
            return null;

        if (m_inThread)
            return null;

        if (row < m_dirCount)
            return m_directories.elementAt(row);
        else if (row < m_dirCount + m_fileCount)
            return m_files.elementAt(row - m_dirCount);
        else
            return null;
    }

    /**
     * Edits are ignored; the contents change only through the add, set, clear and load methods.
     */
    public void setValue(int row, int column, Object value)
    {
    }

    public void addGridListener(GridListener l)
    {
        m_notifier.addListener(l);
    }

    public void removeGridListener(GridListener l)
    {
        m_notifier.removeListener(l);
    }

    public GridValuePainter getFileNamePainter()
    {
        // Created lazily and then reused, so every caller shares one painter for this grid.
        if (m_fileNamePainter == null)
            m_fileNamePainter = new FileNamePainter();
            
        return m_fileNamePainter;
    }

    public Image getFileImage(int row, int column, Object value)
    {
        // Uses the same row split as getValue: the folder image for directory rows, the file image
        // for file rows, and null past the end.
        if (row < m_dirCount)
            return c_dirImage;
        else if (row < m_dirCount + m_fileCount)
            return c_fileImage;
        else
            return null;
    }

    public String getFileName(int row, int column, Object value)
    {
        // The value is already the name string that getValue returned.
        return (String)value;
    }

    // [filter] determines which directories and files to include in the content grid.
    public void loadFiles(String currentDirectory, FilenameFilter filter, boolean includeDirectories, boolean includeFiles)
    {
        m_currentDirectory = currentDirectory;

        // Get the contents for the current directory.
        FileUtility.DirectoriesAndFiles contents = FileUtility.ref().getContents(currentDirectory, filter, includeDirectories, includeFiles);
        Vector directories = contents.directories;
        Vector files = contents.files;

        // Populate content grid.
        if (directories != null && directories.size() > 0)
            setDirectories(directories);
        if (files != null && files.size() > 0)
            setFiles(files);
    }
}
