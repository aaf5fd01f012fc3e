package pvcs.util;

import java.io.File;
import java.util.Random;

import pvcs.exception.FsApiException;
import pvcs.exception.FsDuplicatePathException;
import pvcs.exception.PvcsNoTemporaryDirectoryException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFile;

/**
* Creates uniquely named files and directories, by default in a
* configurable temp directory.
*/
public class UniqueFiles {

/* maximum number of temporary files made with tempnam */
final protected static short TMP_MAX = 32767;
protected static String c_tempDirPath;  // The path of the temp directory.
protected static File c_tempDir;
/**
 * A per-call counter that wraps to 0 when it reaches TMP_MAX, so it stays a non-negative short.
 */
protected static short c_tmpMax=0;  // short, now we guard vs.overflow at 32767 ourselves.
protected static boolean c_tempDirCreated = false;

/**
 * Holds the last path that could not be used. While this is set, checkForError retries it and
 * throws if it still fails.
 */
protected static String c_tempDirInvalidPath; // Should the setTempDirPath()
                                              // request go astray, here we
                                              // remember where that was.

static {
  // The default "." uses the working directory as is. Any other value gets a "pvcs" subdirectory
  // appended.
  String tempRoot = System.getProperty("pvcs.tempFiles", ".");
  if ( !tempRoot.equals(".") )
    // Use a pvcs subdirectory of the configured location.
    tempRoot += File.separator + "pvcs";

  // At class load a failing path is only remembered, not reported. It surfaces later through
  // checkForError.
  setTempDirPath(tempRoot, false, true);
}

//
// Accessors
//

public static String setTempDirPath(String tempDir) { return setTempDirPath(tempDir, true, false); }

public static String getTempDirPath() { return c_tempDirPath; }

/**
 * Falls back to the failed path while no usable temp directory has been set.
 */
public static String getDesiredTempDirPath() {
  String desiredPath = c_tempDirPath;
  if ( desiredPath==null )
    desiredPath = c_tempDirInvalidPath;
  return desiredPath;
}

public static File getTempDir() {
  checkForError();
  return c_tempDir;
}

public static boolean tempDirCreated() { return c_tempDirCreated; }

//
// API
//

public static File tempFile() { return tempFile("", ".tmp"); }

public static File tempFile(final String prefix, final String ext) {
  checkForError();
  return tempFile(c_tempDirPath, prefix, ext);
}

public static File tempFile(final String uniqueDirPath, final String prefix, final String ext) {
  return new File(uniqueDirPath, uniqueName(uniqueDirPath, prefix, ext));
}

/**
 * Builds the name as prefix, a random base-36 number, the counter and ext. For example "" +
 * "k3f9z" + "7" + ".tmp". Math.abs(Integer.MIN_VALUE) stays negative, so a '-' can appear in the
 * name.
 */
public static String aRandomName(final Random rand, final short counter, final String prefix, final String ext) {
  StringBuffer sb = new StringBuffer();
  sb.append(prefix);
  sb.append(Integer.toString(Math.abs(rand.nextInt()), 36));
  sb.append(Short.toString(counter));
  sb.append(ext);
  return sb.toString();
}

/**
 * Synchronized so the shared counter is not bumped twice at once. The existence check and any
 * later creation are still not atomic.
 */
synchronized public static String uniqueName(final File parentDir, final String prefix, final String ext) {
  final Random rand = new Random();

  // Per-call counter, wrapped before it reaches TMP_MAX.
  final short startingCount = c_tmpMax++;
  // Wraps the counter to 0 before it reaches 32767, which would overflow a short on the next
  // increment.
  if ( c_tmpMax==TMP_MAX ) c_tmpMax = 0;

  /* Try up to 1000 random names. */
  for ( int count=0; count<1000; count++ ) {
    final String uniqueName = aRandomName(rand, startingCount, prefix, ext);
    if ( !new PvcsFile(parentDir, uniqueName).exists() ) return uniqueName;
  }

  // Null means 1000 random names were all taken. The tempName methods would then build a path
  // ending in "null".
  return null;
}

public static String uniqueName(final String uniqueDirPath, final String prefix, final String ext) {
  return uniqueName(new File(uniqueDirPath), prefix, ext);
}

/**
* Return a path to a new unique name in the temp directory.
*/
public static String tempName(final String prefix, final String ext) {
  checkForError();
  return c_tempDirPath + File.separatorChar + uniqueName(c_tempDir, prefix, ext); }

/**
* Return a path to a new unique ".tmp" name in the temp directory.
*/
public static String tempName()
  { checkForError(); return c_tempDirPath + File.separatorChar + uniqueName(c_tempDir, "", ".tmp"); }

/**
* Create a directory, returning its name
* @param parent  parent where the subdir should be created
* @param prefix  prefix of the subdir
* @param suffix  suffix of the subdir
* @return  String name of the directory that was created or null
* if no unique directory name can be found
*/
public static String createSubDir(final File parent, final String prefix, final String suffix) {
	try {
	  // File-server paths are created through the server API, because a local mkdir cannot reach
	  // them.
	  if (ProjectFileAPI.shouldUseFileServer(parent.getPath())) {
		return createFileServerDir(parent, prefix, suffix);
	  }
	} catch ( FsApiException fae ) {
      throw new PvcsWrappedRuntimeException(fae);
	}
	String uniq = uniqueName(parent, prefix, suffix);
	// The result of mkdir is not checked, so the returned name may refer to a directory that was
	// never created.
	new File(parent, uniq).mkdir();
	return uniq;
  }

/**
* Create a directory through the file server, returning its name
* @param parent  parent where the subdir should be created
* @param prefix  prefix of the subdir
* @param suffix  suffix of the subdir
* @return  String name of the directory that was created or null
* if no unique directory name can be found
*/
private static String createFileServerDir(final File parent,
										  final String prefix,
										  final String suffix) throws FsApiException {

  final Random rand = new Random();

  // Uses the same counter as uniqueName, but outside its synchronization.
  final short startingCount = c_tmpMax++;
  if ( c_tmpMax==TMP_MAX ) c_tmpMax = 0;
  String leaf = null;
  for (int count = 0; count < 1000; count++)
  {
	leaf = aRandomName(rand, startingCount, prefix, suffix);
	String fspath =
	  MixedFilePath.addLeaf(parent.getPath(), leaf);
	try
	{
	  // Creating the directory doubles as the uniqueness test. A duplicate path means another name
	  // must be tried.
	  ProjectFileAPI.mkdirs(fspath, 3);
	  return leaf;
	}
	catch (FsDuplicatePathException fdpe)
	{
	  ; // name already taken; try another
	}
  }

  return null;
}

//
// Internals
//

private static void checkForError() {
  final String oldPath = c_tempDirInvalidPath;
  // Nothing to do when the temp directory is known to be good.
  if ( oldPath==null ) return;

  // Retest the configured location.
  setTempDirPath(oldPath, false, true);

  // Still invalid after the retry, so callers get an exception rather than a bad path.
  if ( c_tempDirInvalidPath!=null )
    throw new PvcsNoTemporaryDirectoryException(c_tempDirInvalidPath);
}

/**
 * When keepInvalidPath is true, a failure leaves the earlier temp directory and any remembered
 * failed path as they were.
 */
private static String setTempDirPath(String tempPath, final boolean keepInvalidPath, final boolean quietly) {
    boolean configured = false;

    File tempDir = new File(tempPath);
    if ( tempDir.exists() ) configured = true;
    else {
      // mkdirs also creates any missing parents. The extra exists check confirms the directory is
      // really there.
      if ( tempDir.mkdirs() && tempDir.exists() ) { configured = true; c_tempDirCreated = true; }
    }

    if ( configured ) {
      c_tempDirInvalidPath = null;
      c_tempDirPath = tempPath;
      c_tempDir = tempDir;
    }
    else {
      if ( !keepInvalidPath )
        // Remember the failed path so checkForError() can retry it.
        c_tempDirInvalidPath = tempPath;

      if ( !quietly ) MsgProcessor.getMsgProcessor().show(new PvcsNoTemporaryDirectoryException(tempPath), MsgProcessor.ERROR);
    }

    // Returns the current directory, which after a failure is still the previous good one, or
    // null.
    return c_tempDirPath;
}

} /* UniqueFiles */
