package pvcs.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import pvcs.exception.FsApiException;
import pvcs.fsclientapi.ProjectFileAPI;

/***
 * A simple class loader for loading a class from a JAR file.
 */
public class PvcsJarLoader extends ClassLoader  {
   public PvcsJarLoader() {
		super();
	}

    /**
    * Construct JAR class loader with the list of JARs in the given path.
    */
    public PvcsJarLoader (File jarDir) {
	super(PvcsJarLoader.class.getClassLoader());
	addJarsFromDir (jarDir);
    }

    /**
    * Gets the class with the given name. If a class is not yet loaded,
    * the parent class loader is asked first and then the JARs are searched.
    * @param className Name of the class to load.
    */
    public synchronized Class loadClass (String className, boolean resolveIt)
	throws ClassNotFoundException  {
	// Classes already defined by this loader are returned as they are; otherwise the parent is
	// asked before the JARs are searched.
	Class result = findLoadedClass (className);

	if (result == null) {
	    // Try loading using parent class loader first.
	    try  {
		ClassLoader parent = getParent ();
		if (parent == null)  {
		    result = findSystemClass (className);
		}
		else  {
		    result = parent.loadClass (className);
		}
	    }
	    // If we cannot find the class, just ignore it. We will throw
	    // an exception if we cannot find the class after exhausting
	    // other resources.
	    catch (ClassNotFoundException e)  {}
	    catch (NoClassDefFoundError n)  {}
	}
	if (result == null) {
	    String classFilename = toStoredClassName (className);
	    Enumeration jars = m_jars.elements ();
	    // JARs in the list are searched in order; if a class appears in more than one, the first JAR
	    // containing it supplies the result.
	    while (result == null && jars.hasMoreElements ()) {
		try {
		    String jar = (String) jars.nextElement ();
		    File f = new File (jar);
		    if (!f.exists()) continue;
		    ZipFile zip = new ZipFile (f);
		    try {
			ZipEntry entry = zip.getEntry (classFilename);
			if (entry != null) {
			    result = getClass (zip, entry);
			}
		    }
		    finally {
			zip.close ();
		    }
		}
		catch (ZipException e) {}
		catch (IOException e) {}
	    }
	}

	// Fail if we could not find a suitable class.
	if (result == null) throw new ClassNotFoundException (className);

	if (resolveIt) resolveClass (result);
	return result;
    }

    /**
    * Add another JAR file to the JAR path.
    * @param	jarFileName	The path of the JAR file.
    */
    public void addJar (String jarFileName) {
	m_jars.addElement (jarFileName);
    }

    /**
    * Remove a JAR file from the JAR path.
    * @param	jarFileName	The path of the JAR file.
    */
    public void removeJar (String jarFileName) {
	m_jars.removeElement (jarFileName);
    }

    /**
    * Adds JARs found in the given directory.
    * @param dir Directory to add JARs from.
    */
    public void addJarsFromDir (File dir) {
	boolean isRemote = false;
	// Directories served through the file server are skipped and only local directories are
	// scanned for JARs.
	try {
	    if (ProjectFileAPI.shouldUseFileServer (dir.getPath ())) {
		isRemote = true;
	    }
	}
	catch (FsApiException e) {}
	if (isRemote) return;
	if (!dir.isDirectory ()) return;
	String [] dirNames
	    = dir.list (new LocalFileListFilter ("*.jar", false));
	if (dirNames == null) return;
	for (int i = 0; i < dirNames.length; i++) {
	    m_jars.addElement (dir.getPath () + File.separator + dirNames[i]);
	}
    }

    /**
    * Gets the first class in the given JAR file.
    * @param f File object of JAR.
    * @return First class found if any.
    * @exception ClassNotFoundException Thrown if no classes are found in JAR.
    */
    public Class loadFirstClassFromJar (File f) throws ClassNotFoundException {
	Class clazz = null;
	try {
	    if (f.exists ()) {
		ZipFile zip = new ZipFile (f);
		Enumeration entries = zip.entries ();
		ZipEntry entry = null;
		// Uses the first entry ending in ".class" in the archive's listing order.
		while (entries.hasMoreElements ()) {
		    ZipEntry optEntry = (ZipEntry)entries.nextElement ();
		    if (optEntry.getName ().endsWith (".class")) {
			entry = optEntry;
			break;
		    }
		}
		if (entry != null) {
		    clazz = getClass (zip, entry);
		}
	    }
	}
	catch (ZipException e) {
	    throw new ClassNotFoundException (e.getMessage ());
	}
	catch (IOException e) {
	    throw new ClassNotFoundException (e.getMessage ());
	}
	if (clazz == null) throw new ClassNotFoundException ();
	return clazz;
    }

    /**
    * Main for testing.
    */
    public static void main (String [] args) {
	if (args.length < 2) {
	    System.out.println ("Usage: PvcsJarLoader <jar filename> <class>");
	    return;
	}

	String jarFilename = args[0];
	String className = args[1];

	PvcsJarLoader loader = new PvcsJarLoader();
	loader.addJar (jarFilename);
	try {
	    Class clazz = loader.loadClass (className, true);
	    Object obj = clazz.newInstance ();
	    System.out.println (obj.toString ());
	}
	catch (Exception e) {
	    e.printStackTrace ();
	}
    }

    /**
    * Converts a class name for use in a JAR to the class file name.
    */
    protected static String toStoredClassName (String className) {
	String result = className.replace ('.', '/');
	result += ".class";
	return result;
    }

    /**
    * Converts a class file name to class name.
    */
    protected static String fromStoredClassName (String classFilename) {
	// Turns an entry name into a class name, e.g. "a/b/C.class" gives "a.b.C".
	return classFilename.substring (0, classFilename.lastIndexOf ('.')).replace ('/', '.');
    }

    /**
    * Returns the class object for a class file entry within a ZIP archive.
    */
    protected Class getClass (ZipFile zip, ZipEntry entry) throws IOException {
	Class result = null;
	InputStream stream = zip.getInputStream (entry);
	byte [] buffer = new byte [BUFFER_SIZE];
	ByteArrayOutputStream outStream = new ByteArrayOutputStream ();
	// Reads the whole entry into memory because defineClass needs the full byte array.
	while (true) {
	    int sizeRead = stream.read (buffer);
	    if (sizeRead < 0) break;
	    outStream.write (buffer, 0, sizeRead);
	}
	buffer = outStream.toByteArray ();
	result = defineClass (
	    fromStoredClassName (entry.getName ()),
	    buffer,
	    0,
	    buffer.length
	);
	stream.close ();
	return result;
    }

    /**
    * The size in bytes of the buffer used to read from a JAR file.
    */
    protected static final int BUFFER_SIZE = 4098;

    /**
    * The JARs that can currently be searched for classes.
    */
    protected Vector m_jars = new Vector ();
}
