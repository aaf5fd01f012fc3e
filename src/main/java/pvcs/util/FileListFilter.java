/*
 * Decides which directory entries pass, using an optional FMatch name pattern and two directory
 * flags, as a PvcsFilenameFilter. Case-insensitive matching defaults to WhichOS.isWindows(). If a
 * pattern makes FMatch throw, no matcher is kept, and only the directory rule applies.
 */
package pvcs.util;

import java.io.File;

import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFilenameFilter;

public class FileListFilter
  implements PvcsFilenameFilter {

  protected FMatch  m_fileNameMatch  = null;
  protected boolean m_includeDirectory = true;
  protected String  m_filterExpression = null;
  /**
   * When true (the default), directories must match the pattern like files. When false and
   * m_includeDirectory is set, any directory passes whatever its name.
   */
  protected boolean m_filterDirectory  = true;

  public FileListFilter() {
    this(null, true);
  }

  public FileListFilter(boolean includeDirectory) {
    this(null, includeDirectory);
  }

  public FileListFilter(String filterExpression) {
    this(filterExpression, true);
  }

  public FileListFilter(String filterExpression, 
                        boolean includeDirectory) {
    this(filterExpression, includeDirectory, WhichOS.isWindows());
  }

  public FileListFilter(String filterExpression, 
                        boolean includeDirectory, boolean caseInsensitive) {
    if (filterExpression != null) {
      try {
        m_fileNameMatch = new FMatch(filterExpression, caseInsensitive);
      } catch (Exception exc) {
        m_fileNameMatch = null;
      }
    } else {
      m_fileNameMatch = null;
    }
    m_includeDirectory = includeDirectory;
    m_filterExpression = filterExpression;
  }
  public String getFilterExpression() {
    return m_filterExpression;
  }
  public boolean includeDirectory() {
    return m_includeDirectory;
  }

  /**
   * Defaults (include true, filterDirectory true): a matching name passes without a stat, and a
   * non-matching one fails without a stat. With filterDirectory false, a non-matching directory
   * passes and a non-matching file fails. With include false, a matching file passes and a
   * matching directory fails. Any exception accepts the entry.
   */
  public boolean accept(File dir, String name) {
    try {
      if (m_fileNameMatch != null) {
        boolean matchNameFilter = m_fileNameMatch.matchName(name);
        if (matchNameFilter && m_includeDirectory) {
          return true;
        }
        //optimize away the directory test if filtering files
        if (m_filterDirectory && !matchNameFilter) {
          return false;
        }
        boolean isDirectory = new PvcsFile(dir, name).isDirectory();
        if (m_includeDirectory && !m_filterDirectory && isDirectory) {
          return true;
        }
        // Reached with m_includeDirectory false for a matching name, or with both flags off for a
        // non-matching one; in either case directories are rejected.
        if (!m_includeDirectory && isDirectory) {
          return false;
        }
        return matchNameFilter;
      } else {
        if (m_includeDirectory) {
          return true;
        } else {
          return !new PvcsFile(dir, name).isDirectory();
        }
      }
    } catch (Exception exc) {
      return true;//apparently not filterable
    }
  }

  public void setFilterDirectory(boolean filterDirectory) {
    m_filterDirectory = filterDirectory; 
  }
}
