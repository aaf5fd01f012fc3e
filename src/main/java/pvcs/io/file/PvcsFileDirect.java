package pvcs.io.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.util.MixedFilePath;
import pvcs.util.ProblemChars;
import pvcs.util.ReferenceHolder;
import pvcs.util.WhichOS;

/**
 * An extension of the File class with added methods from the Unix Set.
 */
public class PvcsFileDirect extends File
{
	/*
	 * indicates whether the current file system supports Unicode file names
	 * correctly - default is false.
	 */
	private static boolean
		c_hasProblemCharacters = false;

	/**
	 * FOLLOW_LINKS and NO_FOLLOW_LINKS are passed as the followLinks argument of stat and
	 * briefStat; they are public and not final, so any caller can reassign them.
	 */
	public static boolean
		FOLLOW_LINKS = true, NO_FOLLOW_LINKS = false;

	/* set if the native library pvcsjlib could not be loaded */
	private static UnsatisfiedLinkError
		c_libLoadFailedError = null;

	/* cached full read/write/execute privileges */
	private static FileAttributeFlags 
		c_modeReadWriteExecute;

	/**
	 * Stays null when running as an applet; every use either sits behind the same isApplet check
	 * or tests for null first.
	 */
	private static transient FileStatCache 
		c_statCache = null;

	// time in milliseconds
	private static transient long 
		c_refreshInterval = 30 * 1000;

	/**
	 * Order matters: the stat cache and refresh interval are set up before the native library is
	 * loaded, so a failed load still leaves caching in place. Only UnsatisfiedLinkError is caught;
	 * it is kept so that isLibLoaded can rethrow it later instead of failing class loading.
	 */
	static 
	{
		/*
		 * keep a reference to this class so it is not unloaded while its
		 * static native methods are still needed.
		 */
		try 
		{
			ReferenceHolder.add(PvcsFileDirect.class);

			// Decide whether to use file stat caching.
			if (! WhichOS.isApplet())
			{
				// In a non-applet run this is the only place c_statCache is assigned, which is why
				// stat and briefStat can use it without a null check.
				c_statCache = new FileStatCache("Stat");
				c_refreshInterval = FileObjectCache.getRefreshInterval();
				System.loadLibrary("pvcsjlib");
			}
		}
		catch (UnsatisfiedLinkError e) 
		{
			// dll wasn't loaded for some reason, it might not even be in
			// java.library.path. Show the error msg as a warning. Don't crash!
			c_libLoadFailedError = e;
			// The library failure is shown as a message and class loading carries on; native calls
			// fail later through isLibLoaded.
			MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
		}
	}

	public PvcsFileDirect(String pathname)
	{
		super(pathname);
	}

	public PvcsFileDirect(String parent, String pathname)
	{
		super(parent, pathname);
	}

	public PvcsFileDirect(File parent, String pathname)
	{
		super(parent, pathname);
	}

	/**
	 * sets up file system - whether on a new platform, or unusual file system
	 * such as AFS or HPNFS - so new Unicode handling rules don't blow up VM, and
	 * will go around problems.
	 * 
	 * @param hasCharacterProblems
	 *          - sets whether file system has problem Unicode characters or not
	 *          (ISO 8859-1 characters in a UTF-8 encoded file name)
	 */
	public static void setHasProblemCharacters(boolean hasCharacterProblems)
	{
		c_hasProblemCharacters = hasCharacterProblems;
	}

	/**
	 * determines if file system is already known to have problems with existing
	 * files that are encoded in the wrong Unicode Format, in which case we will
	 * try to deal with them up front here and now.
	 * 
	 * @return true or false - whether we have established that we have characters
	 *         in filenames that have problems on current file system. If we have,
	 *         then it will be possible to engage special handling.
	 */
	public static boolean hasProblemCharacters()
	{
		return c_hasProblemCharacters;
	}

	/**
	 * Get the file status information.
	 * @param followLinks
	 *          whether to follow symbolic links
	 * @return StatInfo
	 * @throws PvcsIoException
	 */
	public StatInfo stat(boolean followLinks) throws PvcsIoException, IOException
	{
		StatInfo fileObjectInfo = null;
		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkRead(this.getPath());
		}

		String realPath = this.getJNIPath();

		if (!WhichOS.isApplet())
		{
			try
			{
				// briefStat stores BriefStatInfo objects under the same key, so the cast can fail;
				// that case counts as a cache miss.
				fileObjectInfo = (StatInfo) c_statCache.get(realPath);
			}
			catch (ClassCastException e)
			{
				fileObjectInfo = null;
			}

			if (fileObjectInfo == null)
			{
				fileObjectInfo = stat(realPath, followLinks);
				c_statCache.put(realPath, fileObjectInfo);
			}
		}
		else
		{
			fileObjectInfo = stat(realPath, followLinks);
		}

		return fileObjectInfo;
	}

	/**
	 * Get the brief file status information.
	 * @param followLinks
	 *          whether to follow symbolic links
	 * @return BriefStatInfo
	 * @throws PvcsIoException
	 */
	public BriefStatInfo briefStat(boolean followLinks) throws PvcsIoException, IOException
	{
		BriefStatInfo fileObjectInfo = null;
		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkRead(this.getPath());
		}

		String realPath = this.getJNIPath();

		if (!WhichOS.isApplet())
		{
			boolean useFastStat = FileObjectCache.getFastStat();
			// The cast works both for BriefStatInfo and for a StatInfo cached by stat; it holds
			// only if StatInfo is a subtype.
			fileObjectInfo = (BriefStatInfo) c_statCache.get(realPath, 0L, 0L);
			if (fileObjectInfo == null)
			{
				if (useFastStat)
				{
					fileObjectInfo = getBriefStat(realPath, followLinks, false);
				}
				else
				{
					fileObjectInfo = stat(realPath, followLinks);
				}
				c_statCache.put(realPath, fileObjectInfo);
			}
		}
		else
		{
			fileObjectInfo = stat(realPath, followLinks);
		}

		return fileObjectInfo;
	}

	/**
	 * Get the brief file status information that is also needed to tell the
	 * FileType.
	 * 
	 * @param followLinks
	 *          whether to follow symbolic links
	 * @param detectFileType
	 *          Detect file type - file,directory.
	 * @return BriefStatInfo
	 * @throws PvcsIoException
	 */
	public BriefStatInfo briefStat(boolean followLinks, boolean detectFileType) throws PvcsIoException, IOException
	{
		BriefStatInfo fileObjectInfo = null;
		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkRead(this.getPath());
		}

		String realPath = this.getJNIPath();

		if (!WhichOS.isApplet())
		{
			boolean useFastStat = FileObjectCache.getFastStat();
			fileObjectInfo = (BriefStatInfo) c_statCache.get(realPath, 0L, 0L);
			// A cached entry with unknown type (0) counts as a miss only when the caller needs the
			// type.
			if ((fileObjectInfo == null) || (detectFileType && fileObjectInfo.getFileType() == BriefStatInfo.UNKNOWN))
			{
				if (useFastStat)
				{
					fileObjectInfo = getBriefStat(realPath, followLinks, detectFileType);
				}
				else
				{
					fileObjectInfo = stat(realPath, followLinks);
				}
				c_statCache.put(realPath, fileObjectInfo);
			}
		}
		else
		{
			fileObjectInfo = stat(realPath, followLinks);
		}

		return fileObjectInfo;
	}

	/**
	 * Gets all the file meta data given a full path to the file. It gets this
	 * information by making a JNI call to a native stat function.
	 * 
	 * @param filePath -
	 *          File path
	 * @return StatInfo
	 * @throws PvcsIoException
	 *           if the stat fails, also wrapping any IOException
	 */
	public static StatInfo getFileStats(String filePath) throws PvcsIoException
	{
		StatInfo fileInfo = null;
		PvcsFileDirect file = null;

		try
		{
			file = new PvcsFileDirect(filePath);
			fileInfo = file.stat(FOLLOW_LINKS);
		}
		catch (IOException e)
		{
			throw new PvcsIoException(e.getMessage());
		}

		return fileInfo;
	}

	/**
	 * Create a directory specified by this pathname only if it does not already
	 * exist.
	 * Access permission will be full read, write and execute for all.
	 * 
	 * @return true if successful, otherwise false
	 */
	public boolean mkdir()
	{
		// Every failure, including a SecurityException or a library that did not load, becomes
		// false; callers get no reason.
		boolean result = true;

		try
		{
			mkdir(getFullPrivileges());
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Create a directory specified by this pathname only if required.
	 * 
	 * @param privileges
	 *          privileges to be used for the directory
	 * @throws PvcsIoException
	 * @throws IOException
	 */
	public void mkdir(FileAttributeFlags privileges) throws PvcsIoException, IOException
	{
		String path = this.getPath();
		String changedPath = path;

		if (c_hasProblemCharacters)
		{
			changedPath = ProblemChars.mungeUnicode(path);
		}

		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkWrite(path);
		}

		/* Calling the JNI */
		if (isLibLoaded())
		{
			mkdir(changedPath, privileges);
		}
	}

	/**
	 * make directory with full privileges - but create it, if it doesn't exist
	 * already .; create any parent directories that may not exist yet.
	 * 
	 * @return - true if successful, otherwise false
	 */
	public boolean mkdirs()
	{
		boolean result = true;

		try
		{
			mkdirs(getFullPrivileges());
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * make directory - and create any parent directories that may not exist yet.
	 * 
	 * @param privileges -
	 *          define privileges to be used for the directory
	 */
	public void mkdirs(FileAttributeFlags privileges) throws PvcsFileSystemNoSuchDirectoryException, PvcsIoException, IOException
	{
		try
		{
			/* check to see if file object exists yet as a directory (type 2) */
			boolean result = (stat(FOLLOW_LINKS).getFileType() == BriefStatInfo.DIRECTORY);

			if (!result)
			{
				/* abort since the existing object is not a directory */
				throw new PvcsFileSystemNoSuchDirectoryException();
			}
		}
		catch (PvcsFileSystemNoSuchDirectoryException e)
		{
			// This exception is rethrown first, so the catch below, which handles a missing path,
			// does not swallow it.
			throw e;
		}
		/* file doesn't exist, create it */
		catch (PvcsIoException | IOException e)
		{
			try
			{
				mkdir(privileges);
			}
			catch (Exception e2)
			{
				/* if we need to make the parent directory, do so and then again try to make this one and succeed or fail */
				String parent = MixedFilePath.getParent(this.getPath());

				if (parent != null)
				{
					new PvcsFileDirect(parent).mkdirs(privileges);
				}

				// The second attempt lets its exception reach the caller, so a failure here is
				// reported.
				mkdir(privileges);
			}
		}
	}

	/**
	 * @see java.io.File#renameTo
	 */
	@Override
	public boolean renameTo(File dest)
	{
		// The cached stat entries for the source and target are removed before renaming, so stale
		// size and type are not served later. The target is cleared only when it is a
		// PvcsFileDirect, because its JNI path is needed.
		if (c_statCache != null)
		{
			c_statCache.remove(this.getJNIPath());
			if (dest instanceof PvcsFileDirect)
			{
				c_statCache.remove(((PvcsFileDirect) dest).getJNIPath());
			}
		}

		return super.renameTo(dest);
	}

	/**
	 * @see java.io.File#setReadOnly
	 */
	@Override
	public boolean setReadOnly()
	{
		if (c_statCache != null)
		{
			c_statCache.remove(this.getJNIPath());
		}

		return super.setReadOnly();
	}

	/**
	 * @see java.io.File#delete
	 */
	@Override
	public boolean delete()
	{
		// The cache entry is removed even if the delete then fails.
		if (c_statCache != null)
		{
			c_statCache.remove(this.getJNIPath());
		}

		boolean result = false;
		File file = null;

		if (c_hasProblemCharacters)
		{
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.delete();
		}
		else
		{
			result = super.delete();
		}
		
		// A failed delete is tried once more after making the file read/write for owner and group
		// and readable by others. Errors from chmod are ignored, so result stays false.
		if (!result)
		{
			// The delete failed.
			// Fiddle with the permissions and try it again..
			FileAttributeFlags permissions = null;
			
			permissions = new FileAttributeFlags();			
			permissions.setFlag(FileAttributeFlags.OWNER_READ);
			permissions.setFlag(FileAttributeFlags.OWNER_WRITE);
			permissions.setFlag(FileAttributeFlags.GROUP_READ);
			permissions.setFlag(FileAttributeFlags.GROUP_WRITE);
			permissions.setFlag(FileAttributeFlags.OTHER_READ);
			
			try
			{
				chmod(permissions);
				if (c_hasProblemCharacters)
				{
					// When problem characters are set, file is non-null here, because it was
					// assigned in the same branch above.
					result = file.delete();
				}
				else
				{
					result = super.delete();
				}
			}
			catch (IOException e) {}
			catch (PvcsIoException e) {}
		}

		return result;
	}

	/**
	 * Changes the privileges of this file system object.
	 */
	public void chmod(FileAttributeFlags privileges) throws PvcsIoException, IOException
	{
		String path = this.getPath();

		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkWrite(path);
		}

		/* Calling the JNI */
		if (isLibLoaded())
		{
			if (c_hasProblemCharacters)
			{
				path = ProblemChars.mungeUnicode(path);
			}

			chmod(path, privileges);
		}
	}

	/**
	 * Sets the last accessed and last modified time of this file system object
	 * to the current time.
	 */
	public void setTime() throws PvcsIoException, IOException
	{
		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkWrite(this.getPath());
		}

		if (isLibLoaded())
		{
			/*
			* On Linux, pass the times as long values to the JNI.
			*/

			if (! WhichOS.isApplet() || WhichOS.isJREPlugin())
			{
				setTime(getJNIPath());
			}
			else if (WhichOS.isOS("Linux"))
			{
				Date atime = new Date(), mtime = new Date();
				// This branch uses getPath rather than getJNIPath, and the access and modified
				// times come from two Date objects, so they can differ by a millisecond.
				setTimeAsLong(getPath(), atime.getTime(), mtime.getTime());
			}
			else
			{
				setTime(getJNIPath(), new Date(), new Date());					
			}
		}
	}

	/**
	 * Set the last accessed and last modified time for this file system object.
	 * 
	 * @param atime
	 *          A Date indicating the last access
	 * @param mtime
	 *          A Date indicating the last modify time
	 */
	public void setTime(Date atime, Date mtime) throws PvcsIoException, IOException
	{
		SecurityManager security = System.getSecurityManager();

		if (security != null)
		{
			security.checkWrite(this.getPath());
		}

		if (isLibLoaded())
		{
			setTime(getJNIPath(), atime, mtime);
		}
	}

	public String getCanonicalPath() throws IOException
	{
		if (c_hasProblemCharacters)
		{
			String path = ProblemChars.mungeUnicode(this.getPath());
			// The munged path is resolved on disk, and the result is converted back to correct
			// Unicode for callers.
			return ProblemChars.ensureCorrectUnicode(new File(path).getCanonicalPath());
		}

		return super.getCanonicalPath();
	}

	/**
	 * Used to check if the native library was loaded OK. The static block
	 * loads the library pvcsjlib.
	 * 
	 * @return boolean true if the native library was loaded
	 * @throws PvcsWrappedRuntimeException
	 *           If library was not loaded
	 */
	public static boolean isLibLoaded()
	{
		if (c_libLoadFailedError != null)
		{
			// This is a runtime exception, so callers such as mkdir() and delete() that catch
			// Exception or the checked IO exceptions handle it differently.
			throw new PvcsWrappedRuntimeException(c_libLoadFailedError);
		}
		return true;
	}

	/**
	 * utility routine for getting full privileges, with a caching process.
	 * 
	 * @return full read, write and execute privileges
	 */
	protected static FileAttributeFlags getFullPrivileges()
	{
		// This is a lazy, unsynchronized cache; a race only builds equal objects twice. The shared
		// instance is returned to callers, so they must not change it.
		FileAttributeFlags result = null;

		if (c_modeReadWriteExecute != null)
		{
			result = c_modeReadWriteExecute;
		}
		else
		{
			/* make and save full privileges for later use, each time a new file is created */
			result = new FileAttributeFlags();
			result.setFlag(FileAttributeFlags.OWNER_READ);
			result.setFlag(FileAttributeFlags.OWNER_WRITE);
			result.setFlag(FileAttributeFlags.OWNER_EXECUTE);
			result.setFlag(FileAttributeFlags.GROUP_READ);
			result.setFlag(FileAttributeFlags.GROUP_WRITE);
			result.setFlag(FileAttributeFlags.GROUP_EXECUTE);
			result.setFlag(FileAttributeFlags.OTHER_READ);
			result.setFlag(FileAttributeFlags.OTHER_WRITE);
			result.setFlag(FileAttributeFlags.OTHER_EXECUTE);

			c_modeReadWriteExecute = result;
		}

		return result;
	}

	/**
	 * Return the full path name of this file system object which can be
	 * processed by the JNI.
	 * 
	 * @return String
	 */
	protected String getJNIPath()
	{
		String path = null;

		if (WhichOS.isWindows())
		{
			/*
			 * Get the absolute path of this file system object. Handle the
			 * situation where File has been passed a non canonical path. On
			 * windows systems the JNI does not handle a file name with a double
			 * backslash.
			 */
			path = super.getAbsolutePath();
			if (c_hasProblemCharacters)
			{
				path = ProblemChars.mungeUnicode(path);
			}
			int startPos;

			if (MixedFilePath.isUNC(path))
			{
				startPos = 2;
			}
			else
			{
				startPos = path.indexOf("\\");
			}

			// This runs only when a doubled backslash follows startPos; for example, C:\a\\b
			// becomes C:\a\b. The two leading backslashes of a UNC path are kept because the scan
			// starts at 2.
			if (path.indexOf("\\\\", startPos) >= 0)
			{
				StringBuffer holder = new StringBuffer(path.substring(0, startPos));
				int nextPos = -1;
				int currPos = -1;

				while (startPos >= 0)
				{
					nextPos = path.indexOf("\\", startPos + 1);
					// A segment is skipped when the next backslash comes right after this one,
					// which drops the empty part between doubled backslashes.
					if (nextPos >= 0 && startPos + 1 != nextPos)
						holder.append(path.substring(startPos, nextPos));
					currPos = startPos;
					startPos = nextPos;
				}

				// This adds the last segment, starting at its leading backslash. If the path has
				// no backslash at all, startPos was -1 and the loop and this append need care.
				holder.append(path.substring(currPos));
				return holder.toString();
			}
		}
		else
		{
			path = this.getPath();
		}

		return path;
	}

	/**
	 * get the file size, modification time and optionally the file type
	 * through java.io.File and return them as BriefStatInfo.
	 * 
	 * @param path
	 * @param followLinks
	 * @param detectFileType
	 * @return
	 * @throws PvcsIoException
	 * @throws IOException
	 * @see BriefStatInfo
	 * @see StatInfo
	 */
	private static BriefStatInfo getBriefStat(String path, boolean followLinks, boolean detectFileType) throws PvcsIoException, IOException
	{
		BriefStatInfo briefStat = null;
		File file = new File(path);

		long size = file.length();

		// A length of 0 can mean an empty file, so existence is checked only then. A missing path
		// is reported the same way as a native stat failure.
		if (size <= 0 && ! file.exists() )
		throw new PvcsIoException("File Not Found");

		// round off to the last second, assume milliseconds would not be saved.
		long stampModified = (file.lastModified() / 1000L) * 1000L;
		Date dateModified = new Date(stampModified);

		int fileType = 0; // 0 = unknown, 1 = file, 2 = directory

		if (detectFileType)
		{
			if (file.isDirectory())
			{
				fileType = 2;
			}
			else if (file.isFile())
			{
				fileType = 1;
			}
		}

		briefStat = new BriefStatInfo(fileType, size, dateModified);

		return briefStat;
	}

	/**
	 * used to see if the File System item is a File
	 * 
	 * @return true if this pathname is a file
	 */
	@Override
	public boolean isFile()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.isFile();
		}
		else
		{
			result = super.isFile();
		}

		return result;
	}

	/**
	 * used to see if the File System item is a Directory
	 * 
	 * @return true if this pathname is a directory
	 */
	@Override
	public boolean isDirectory()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.isDirectory();
		}
		else
		{
			result = super.isDirectory();
		}

		return result;
	}

	/**
	 * used to see if the File System item is a hidden
	 * 
	 * @return true if this pathname is hidden
	 */
	@Override
	public boolean isHidden()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.isHidden();
		}
		else
		{
			result = super.isHidden();
		}

		return result;
	}

	/**
	 * used to see when the File System item was last modified
	 * 
	 * @return last modified date, or 0 if it can't be obtained
	 */
	@Override
	public long lastModified()
	{
		long result = 0;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.lastModified();
		}
		else
		{
			result = super.lastModified();
		}

		return result;
	}

	/**
	 * used to see the length of the File System file
	 * 
	 * @return length of the file, or 0 if it can't be obtained
	 */
	@Override
	public long length()
	{
		long result = 0;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.length();
		}
		else
		{
			result = super.length();
		}

		return result;
	}

	/**
	 * used to see if the File System file EXISTS
	 * 
	 * @return true if this pathname is exists
	 */
	@Override
	public boolean exists()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.exists();
		}
		else
		{
			result = super.exists();
		}

		return result;
	}

	/**
	 * used to see if the File System file CAN READ
	 * 
	 * @return true if this pathname CAN READ
	 */
	@Override
	public boolean canRead()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.canRead();
		}
		else
		{
			result = super.canRead();
		}

		return result;
	}

	/**
	 * used to see if the File System file CAN WRITE
	 * 
	 * @return true if this pathname CAN WRITE
	 */
	@Override
	public boolean canWrite()
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.canWrite();
		}
		else
		{
			result = super.canWrite();
		}

		return result;
	}

	/**
	 * used to create a file, only if it doesn't already exist
	 * 
	 * @return true if this pathname was created
	 * @throws IOException
	 */
	@Override
	public boolean createNewFile() throws IOException
	{
		boolean result = false;

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			result = file.createNewFile();
		}
		else
		{
			result = super.createNewFile();
		}

		return result;
	}

	/**
	 * used to create temp file - accommodating Unicode problem characters
	 * 
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException
	{
		File result = null;

		if (c_hasProblemCharacters)
		{
			prefix = ProblemChars.mungeUnicode(prefix);
			suffix = ProblemChars.mungeUnicode(suffix);
		}

		result = File.createTempFile(prefix, suffix);

		return result;
	}

	/**
	 * used to create temp file - accommodating Unicode problem characters
	 * 
	 */
	public static File createTempFile(String prefix, String suffix, File directory) throws IOException
	{
		File result = null;

		if (c_hasProblemCharacters)
		{
			prefix = ProblemChars.mungeUnicode(prefix);
			suffix = ProblemChars.mungeUnicode(suffix);
			directory = new File(ProblemChars.mungeUnicode(directory.getPath()));
		}

		result = File.createTempFile(prefix, suffix, directory);

		return result;
	}

	/**
	 * tells that file should be deleted when the VM exits - same as delete on
	 * exit, except needs to handle Unicode issue
	 * 
	 * @see java.io.File#deleteOnExit()
	 * 
	 */
	public void deleteOnExit()
	{

		if (c_hasProblemCharacters)
		{
			File file = null;
			file = new File(ProblemChars.mungeUnicode(this.getPath()));
			file.deleteOnExit();
		}
		else
		{
			super.deleteOnExit();
		}
	}

	/**
	 * used to get output stream for path
	 * 
	 */
	public static OutputStream getOutputStream(String path) throws FileNotFoundException
	{
		OutputStream result = null;

		if (c_hasProblemCharacters)
		{
			path = ProblemChars.mungeUnicode(path);
		}

		result = new FileOutputStream(path);

		return result;
	}

	/**
	 * used to get input stream for path
	 * 
	 */
	public static InputStream getInputStream(String path) throws FileNotFoundException
	{
		InputStream result = null;

		if (c_hasProblemCharacters)
		{
			path = ProblemChars.mungeUnicode(path);
		}

		result = new FileInputStream(path);

		return result;
	}

	/**
	 * used to get output stream for file
	 * 
	 */
	public static OutputStream getOutputStream(File file) throws FileNotFoundException
	{
		OutputStream result = null;

		if (c_hasProblemCharacters)
		{
			// With problem characters set, the stream is built from the File's path string alone.
			// Unlike getOutputStream(String), the path is not munged here.
			result = new FileOutputStream(file.getPath());
		}
		else
		{
			result = new FileOutputStream(file);
		}

		return result;
	}

	/**
	 * used to get input stream for file
	 * 
	 */
	public static InputStream getInputStream(File file) throws FileNotFoundException
	{
		InputStream result = null;

		if (c_hasProblemCharacters)
		{
			result = new FileInputStream(file.getPath());
		}
		else
		{
			result = new FileInputStream(file);
		}

		return result;
	}

	/**
	 * capture files list - reformat Unicode if necessary
	 * 
	 * @return reformatted array of String
	 */
	@Override
	public String[] list()
	{
		String[] result = null;

		if (c_hasProblemCharacters)
		{
			String path = this.getPath();
			String transformedPath = ProblemChars.mungeUnicode(this.getPath());

			// When munging leaves the path unchanged, the normal listing is used. Either way the
			// names are converted back to correct Unicode.
			if (path.equals(transformedPath))
			{
				result = super.list();
			}
			else
			{
				result = new File(transformedPath).list();
			}

			ensureCorrectUnicode(result);
		}
		else
		{
			result = super.list();
		}

		return result;
	}

	/**
	 * capture files list - reformat Unicode if necessary
	 * 
	 * @return reformatted array of String
	 */
	@Override
	public String[] list(FilenameFilter filter)
	{
		String[] result = null;

		if (c_hasProblemCharacters)
		{
			String path = this.getPath();
			String transformedPath = ProblemChars.mungeUnicode(path);

			if (path.equals(transformedPath))
			{
				result = super.list(filter);
			}
			else
			{
				result = new File(transformedPath).list(filter);
			}

			ensureCorrectUnicode(result);
		}
		else
		{
			result = super.list(filter);
		}

		return result;
	}

	/**
	 * ensures correct Unicode format
	 * 
	 * @param fileNames
	 *          file list names - transforms them in place
	 */
	protected void ensureCorrectUnicode(String[] fileNames)
	{
		// list() returns null when the path is not a readable directory, so null passes through
		// unchanged.
		if (fileNames == null)
			return;

		for (int fileNameIndex = 0; fileNameIndex < fileNames.length; fileNameIndex++)
		{
			fileNames[fileNameIndex] = ProblemChars.ensureCorrectUnicode(fileNames[fileNameIndex]);
		}
	}

	/**
	 * Gives the local file to use for direct access.
	 * 
	 * @return the path of this file.
	 */
	public String openLocalTempFile() throws FileNotFoundException
	{
		return this.getPath();
	}

	/**
	 * Used to close the file accessed by the method openLocalTempFile(). Does
	 * nothing here, as no temp file is created.
	 */
	public void closeLocalTempFile()
	{
	}

	/** ***** Native methods ******** **/
	/**
	 * A JNI method that returns a StatInfo object for a file pathname.
	 * 
	 * @param path
	 *          File path
	 * @param followLinks
	 *          whether to follow symbolic links
	 * @throws PvcsIoException
	 */
	private static native StatInfo stat(String path, boolean followLinks) throws PvcsIoException, IOException;

	/**
	 * A JNI method that creates a pathname of a directory only if req'd.
	 * 
	 * @param path
	 *          String
	 * @param privileges
	 *          privileges to be used for the directory
	 * @throws PvcsIoException
	 * @throws IOException
	 */
	private static native void mkdir(String path, FileAttributeFlags privileges) throws PvcsIoException, IOException;

	/**
	 * A method which will set the access and modified time of the file.
	 * 
	 * @see #setTime(Date, Date)
	 */
	private static native void setTime(String path, Date atime, Date mtime) throws PvcsIoException, IOException;

	/**
	 * The native call sets both times to the current time using the path alone; setTime() uses it
	 * outside applets.
	 */
	private static native void setTime(String path) throws PvcsIoException, IOException;

	/**
	 * A JNI method that will set the access and modified time of the file, passing
	 * long int values.
	 */
	private static native void setTimeAsLong(String path, long atime, long mtime) throws PvcsIoException, IOException;

	/**
	 * A JNI method to change the privileges.
	 * 
	 * @param path
	 *          the resolved path
	 * @param privileges
	 *          the privileges to set
	 * @throws PvcsIoException
	 * @throws IOException
	 */
	private static native void chmod(String path, FileAttributeFlags privileges) throws PvcsIoException, IOException;
}
