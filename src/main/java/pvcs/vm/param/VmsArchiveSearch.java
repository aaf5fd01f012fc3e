/*
 * Declares lookups over an archive store. stat and testArchivePath inspect a single path, and
 * getWorkitemName reads the name held for an archive. archiveSearch gathers pattern matches,
 * search returns an enumeration, and computeArchiveLeafName derives a leaf name from a path and an
 * options table. Failures are reported through the declared exceptions rather than return codes.
 */
package pvcs.vm.param;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.io.file.StatInfo;
import pvcs.util.IllegalRegularExprException;

/**
 *
 * This creates Enumerations for searching for
 * various things in an archive system.
 *
 */



public interface VmsArchiveSearch
{


//============================
// stat - get archive stats
//============================
  public StatInfo stat(String aPath)
    throws
      VmExpectingFilenameException,
      PvcsIoException,
      FileNotFoundException,
      IOException;



//========================================
// testArchivePath - test an archive path
//========================================
  public VmsFileInfo testArchivePath(String aPath, boolean follow)
    throws
      VmExpectingFilenameException,
      VmArchiveIOException,
      PvcsIoException,
      FileNotFoundException,
      IOException;



  /**
   * The three declared exceptions let callers tell apart a corrupt archive, a missing archive and
   * an I/O failure.
   */
  public String getWorkitemName(String aPath)
  throws
    VmCorruptArchiveException,
    VmArchiveNotFoundException,
    VmArchiveIOException
;


    /**
     * Results come back through the two Vector arguments rather than a return value, so callers
     * pass in vectors they own; a malformed aPattern surfaces as IllegalRegularExprException.
     */
    public void archiveSearch(String  aPath, String  aPattern, Vector names, Vector results)
      throws
        IllegalRegularExprException,
        VmArchiveIOException,
        PvcsIoException,
        IOException;



//=======================================
// search - searches an archive
//=======================================
    public Enumeration  search();


  public String computeArchiveLeafName(String  aPath , Hashtable aOptions);

}
