/*
 * Wraps file-system operations on PvcsFile, File and PvcsFileDirect so that each one runs inside a
 * JVMSecureContext handed to the default JVMEnvironment's secureSection. A single shared instance
 * is created on first use through ref(), and its constructor loads the native library named by
 * NATIVE_LIBRARY_NAME. Every public operation copies its arguments into final locals for an
 * anonymous context and runs that context. It then turns an IOException into a fallback result
 * (false, null, -1 or nothing) instead of throwing. Checked PvcsIoException failures are rethrown
 * as IOException inside the contexts so they reach that same handler.
 */
package pvcs.applet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMSecureContext;
import pvcs.applet.util.WhichOS;
import pvcs.exception.PvcsIoException;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.StatInfo;
import pvcs.util.Sort;

public class FileUtility  {

    /**
     * Chunk size in bytes that copyFile uses for each read and write; the streams themselves are
     * buffered with only 32 bytes.
     */
    public static final int BUFFER_SIZE = 4096;

    protected static final String NATIVE_LIBRARY_NAME = "xfile";

    /**
     * Shared instance, set by the constructor itself, so any direct new FileUtility() also
     * replaces what ref() hands out.
     */
    protected static FileUtility c_fileUtility = null;

    /**
     * Loads the native library on every construction; ref() keeps this to one construction once
     * the field is set.
     */
    public FileUtility() {
        c_fileUtility = this;
	JVMEnvironmentAccessor.getDefaultEnv().loadPlatformLibrary(NATIVE_LIBRARY_NAME);
	Debug.println("Loaded native file library: " + NATIVE_LIBRARY_NAME);        
    }

    /**
     * Fast path without locking once the instance exists; otherwise the synchronized creator
     * checks again, so two first callers racing here do not both construct.
     */
    public static FileUtility ref() {
        if (c_fileUtility != null) {
            return c_fileUtility;
        }
        return createFileUtility();
    }

    private static synchronized FileUtility createFileUtility() {
        if (c_fileUtility != null) {
            return c_fileUtility;
        }
        return new FileUtility();
    }



    /**
     * Returns whether PvcsFile reports the path writable; an IOException from the secure section
     * is printed and yields false.
     */
    public boolean canWriteFile(String path) {
	final String filePath = path;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureExists = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		boolean canWrite = (new PvcsFile(filePath)).canWrite();
		return new Boolean(canWrite);
	    }
	};

	try {
	    jvm.secureSection(secureExists);
	    return ( (Boolean) jvm.secureSection(secureExists)).booleanValue();
	}
	catch (IOException ioe) {
	    ioe.printStackTrace();
	}
	return false;
    }
/**
     * Returns true if the file or directory exists, false otherwise.
     * Exceptions thrown by the secure section are handled and
     * yield false.
     */
    public boolean exists(String path) {
	final String filePath = path;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureExists = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(filePath);
		return new Boolean(file.exists());
	    }
	};

	try {
	    return ((Boolean) jvm.secureSection(secureExists)).booleanValue();
	}
	catch (IOException ioe) { ioe.printStackTrace(); }
	return false;
    }


    /**
     * Lists the file system roots with the security manager
     * temporarily removed.
     */
    public File[] listRoots() {
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext getRoots = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		SecurityManager sm = System.getSecurityManager();
		// The security manager is cleared only around File.listRoots and put back right after the
		// call.
		System.setSecurityManager(null);

		File[] rootList = File.listRoots();

		System.setSecurityManager(sm);
		return rootList;
	    }
	};

	// Stays null if the secure section throws IOException, so callers must handle a null array.
	File result[] = null;
	try {
	    result = (File[]) jvm.secureSection(getRoots);
	}
	catch (IOException e) { e.printStackTrace(); }
	return result;
    }

    /**
     * -1 if error
     */
    public int getFileType(String path) {
	final String filePath = path;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureExists = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		int fileType = -1;
		PvcsFile file = new PvcsFile(filePath);
		try {
		    // Links are followed, so a symbolic link reports the type of what it points to.
		    StatInfo info = file.stat(PvcsFileDirect.FOLLOW_LINKS);
		    fileType = info.getFileType();
		}
		catch (PvcsIoException e1) {
		    throw new IOException(e1.getMessage());
		}

		return new Integer(fileType);
	    }
	};

	// Any failure, including a stat error converted from PvcsIoException, leaves -1 here because
	// the IOException is ignored without logging.
	int result = -1;
	try {
	    result = ((Integer) jvm.secureSection(secureExists)).intValue();
	}
	catch (IOException ioe) { }
	return result;
    }


    /**
     * Holder for the names found by getContents; as a non-static inner class it needs a
     * FileUtility instance to be created, and both vectors start empty rather than null.
     */
    public class DirectoriesAndFiles {
	public Vector directories;
	public Vector files;
	public DirectoriesAndFiles() {
	    directories = new Vector();
	    files       = new Vector();
	}

    }

    /**
     * Splits a directory's entries into file names and directory names; filter applies to files
     * only, and addFiles or addDirectories switch a whole group off. Returns null if the secure
     * section throws IOException, but an empty holder when the directory cannot be listed or has
     * no entries.
     */
    public DirectoriesAndFiles getContents(String path, final FilenameFilter filter, final boolean addFiles, final boolean addDirectories) {
	// On Windows 95/98 a bare drive path of two or three characters gets a trailing dot, e.g. "C:"
	// becomes "C:." and "C:\" becomes "C:\."; a path already ending in '.' is left as it is.
	if ((WhichOS.isWindows95() || WhichOS.isWindows98()) && path.length() >= 2 && path.charAt(1) == ':' && path.length() <= 3 && path.endsWith(".") == false) {
   	    path = path + ".";
	}

	final String directory    = path;
	final FilenameFilter _filter = filter;
	final boolean _addFiles = addFiles;
	final boolean _addDirectories = addDirectories;

  	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext getFiles = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
    		DirectoriesAndFiles directoriesAndFiles = new DirectoriesAndFiles();
		Vector newDirectories = directoriesAndFiles.directories;
		Vector newFiles = directoriesAndFiles.files;

                PvcsFile dir = new PvcsFile(directory);
                String [] files = dir.list();
		if (files == null || files.length <= 0) return directoriesAndFiles;

		// Names are sorted in place before the split, so both vectors keep the order
		// Sort.quicksort produces.
		Sort.quicksort(files, true);
		for (int i = 0; i < files.length; i++) {
		    String name = files[i];
		    // Anything PvcsFile does not report as a regular file goes to the directories vector,
		    // so other entry types are listed there too.
		    if (new PvcsFile(dir, name).isFile()) {
			if (_addFiles == false) continue;
			if (_filter != null && _filter.accept(dir, name) == false) continue;
			newFiles.addElement(name);
		    }
		    else {
		        if (_addDirectories == false) continue;
			newDirectories.addElement(name);
		    }
		}

	    	return directoriesAndFiles;
	    }
	};

        try {
	    return (FileUtility.DirectoriesAndFiles) jvm.secureSection(getFiles);
        }
	catch (IOException ioe) {
	    ioe.printStackTrace();
	    return null;
        }
    }



    /**
     * Uses mkdirs, so missing parent directories are created as well; returns false on failure or
     * on IOException.
     */
    public boolean mkdir(String path) {
	final String _dirPath = path;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext mkdir = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(_dirPath);
		return new Boolean(file.mkdirs());
	    }
	};

	try {
	    return ((Boolean) jvm.secureSection(mkdir)).booleanValue();
	}
	catch (IOException ioe) { }
	return false;
    }


    /**
     * False when PvcsFile.delete fails or the secure section throws; no error is printed.
     */
    public boolean delete(String path) {
	final String _fileName = path;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureDelete = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(_fileName);
		return new Boolean(file.delete());
	    }
	};

	try {
	    return ( (Boolean) jvm.secureSection(secureDelete)).booleanValue();
	}
	catch (IOException ioe) { }
	return false;
    }

    /**
     * Copies the bytes of sourcePath to destPath through PvcsFileDirect streams; an IOException is
     * swallowed and nothing is returned, so callers get no sign of a failed copy.
     */
    public void copyFile(String sourcePath, final String destPath) {
	final String _sourcePath = sourcePath;
	final String _destPath = destPath;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext doCopy = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {

		File       sourceFile = new File(_sourcePath);
		File       destFile   = new File(_destPath);

                byte[] buf = new byte[FileUtility.BUFFER_SIZE];

                InputStream  input  = new BufferedInputStream(PvcsFileDirect.getInputStream(sourceFile), 32);
                OutputStream output = null;
                output = new BufferedOutputStream(PvcsFileDirect.getOutputStream(destFile), 32);

                int count = 0;
                // Reads up to 4096 bytes at a time and writes exactly the count read, so a
                // 10000-byte file goes out as 4096, 4096 and 1808 bytes before read returns -1.
                while (count != -1) {
                    count = input.read(buf, 0, FileUtility.BUFFER_SIZE);
                    if (count == -1) break;
                    output.write(buf, 0, count);
                }

                input.close();

                // Flush pushes the bytes still held in the 32-byte buffer before the stream is
                // closed.
                output.flush();
                output.close();
		return null;
	    }
	};

	try {
	    jvm.secureSection(doCopy);
	}
	catch (IOException ioe) { }
    }

    /**
     * Returns the StatInfo for path, following links only when followLinks is true; null when stat
     * fails or the secure section throws.
     */
    public StatInfo stat(String path, boolean followLinks) {
	final String _fileName = path;
	final boolean _followLinks = followLinks;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureStat = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(_fileName);
		try {
		    return file.stat(_followLinks);
		}
		catch (PvcsIoException e1) {
		    throw new IOException(e1.getMessage());
		}
	    }
	};

	try {
	    return (StatInfo) jvm.secureSection(secureStat);
	}
	catch (IOException ioe) { }
	return null;
    }


    /**
     * Applies flags to path; a PvcsIoException is converted and then dropped, so callers cannot
     * see a failure.
     */
    public void chmod(String path, FileAttributeFlags flags) {
	final String _fileName = path;
	final FileAttributeFlags _mode = flags;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureChmod = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(_fileName);
		try {
		    file.chmod(_mode);
		    return null;
		}
		catch (PvcsIoException e1) {
		    throw new IOException(e1.getMessage());
		}
	    }
	};

	try {
	    jvm.secureSection(secureChmod);
	}
	catch (IOException ioe) { }
    }

    /**
     * Sets access and modification times together; failures are dropped in the same way as in
     * chmod.
     */
    public void setTime(String path, Date accessTime, Date modTime) {
	final String _fileName = path;
	final Date _accessTime = accessTime;
	final Date _modTime = modTime;
	final JVMEnvironment jvm = JVMEnvironmentAccessor.getDefaultEnv();
	final JVMSecureContext secureSetTime = new JVMSecureContext() {
	    public Object doSecureSection() throws IOException {
		PvcsFile file = new PvcsFile(_fileName);
		try {
		    file.setTime(_accessTime, _modTime);
		    return null;
		}
		catch (PvcsIoException e1) {
		    throw new IOException(e1.getMessage());
		}
	    }
	};

	try {
	    jvm.secureSection(secureSetTime);
	}
	catch (IOException ioe) { }
    }

}
