package pvcs.fsclientapi;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.lang.reflect.Constructor;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityIterator;
import pvcs.util.WhichOS;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;

/**
 * ProjectFileAPI is an interface class to directly access file server functions
 * like GET_FILE and DIR through the native pvcsjfs library. Failures are
 * reported as FsApiExceptions.
 */
public class
ProjectFileAPI {
	static String lastPath = null;
	static String lastCan = null;
	static boolean bEnabled = true;
	static int debugLvl = 0;
	static Hashtable quickCache = null;

	static Class xstreamClass;
	static Class domDriverClass;
	static Object xstream;
	final static String xstreamClassName = "com.thoughtworks.xstream.XStream";
	final static String domClassName = "com.thoughtworks.xstream.io.xml.DomDriver";

	static Hashtable threadQueueCache = null;

	static {
		// Applets skip loading the native library, so every jni method would fail with
		// UnsatisfiedLinkError there; shouldUseFileServer returns false for applets to keep
		// callers off that path.
		if (!WhichOS.isApplet()) {
			try {
				// Load the pvcsjfs native library
				System.loadLibrary ("pvcsjfs");
			} catch (java.lang.UnsatisfiedLinkError e) {
				MsgProcessor.getMsgProcessor().show (e, 3); 
				// A missing library outside an applet is fatal: the error is shown and rethrown,
				// so the class fails to initialise and later use raises NoClassDefFoundError.
				throw new PvcsWrappedRuntimeException (e);
			}
		}
		xstreamClass = null;
		domDriverClass = null;
		xstream = null;
		// The why text is updated before each step so the final "disabled" message names the step
		// that failed; it reads "ok" once both classes load.
		String why = "unknown";
		try {
			try {
				why = "class not found: " + xstreamClassName;
				xstreamClass = Class.forName (xstreamClassName);
				why = "class not found: " + domClassName;
				domDriverClass = Class.forName (domClassName);
				why = "ok";
			} catch (Exception e) { } 
			// Throwing here sends a missing XStream to the NoClassDefFoundError handler below,
			// which disables remote operations.
			if (xstreamClass == null) throw new NoClassDefFoundError (); // so we goto catch...
			Object o = null;
			Constructor con = xstreamClass.getConstructor (new Class[] {
					HierarchicalStreamDriver.class });
			if (xstream == null) {
				// The XStream instance is built reflectively around a DomDriver, and default
				// security is set up before first use.
				xstream = con.newInstance (new Object[] {
						(DomDriver)domDriverClass.newInstance () });
				XStream.setupDefaultSecurity ((XStream)xstream);
				}
			// A round trip of a known string checks that serialization works; any mismatch leaves
			// xstream null and disables remote operations.
			String foo1 = "foo";
			String foo2 = ((XStream)xstream).toXML (foo1);
			String foo3 = (String)((XStream)xstream).fromXML (foo2);
			if (foo1.compareTo (foo3) == 0)
				debugPrint (0, "RemoteOp enabled");
			else { 
				why = "serialization/deserialization compare failed";
				xstream = null; }
		} catch (Exception e) {
			debugPrint (1, "RemoteOp disabled ");
			xstream = null;
		} catch (NoClassDefFoundError e) {
			debugPrint (1, "RemoteOp disabled ");
			xstream = null;
		}
		// bEnabled starts true and is cleared here whenever no working XStream was set up, so
		// remoteOpEnabled() reports false from then on.
		if (xstream == null) {
			bEnabled = false;
			debugPrint (1, "RemoteOp disabled "+why);
			}
		threadQueueCache = null;
		}

	/**
	 * Returns the client path maps.
	 * @throws FsApiException FsApiException
	 * @return String[] An array of Strings (host names)
	 */
	public static String[] getClientPathMaps() throws FsApiException {
		return jniGetClientPathMaps ();
		}

	/**
	 * This method returns a string array of the file servers to which this 
	 * client points.
	 * @throws FsApiException FsApiException
	 * @return String[] An array of Strings (host names)
	 */
	public static String[] listFileServers () throws FsApiException {
		return jniListFileServers ();
		}

	/**
	 * Returns the client path maps for the given host.
	 * @param host The host name to look for
	 * @throws FsApiException FsApiException
	 * @return String[] An array of Strings (host names)
	 */
	public static String[] getClientPathMaps (String host) throws FsApiException {
		return jniGetClientPathMaps (host);
		}

	/**
	 * This method returns the string which should be used as the encryption/decryption
	 * password for archives in the specified PDB.
	 * @return String
	 */
	public static String getCreatePDBPassword (String filePackageId) throws FsApiException {
		return jniGetCreatePDBPassword (filePackageId);
		} 

	/**
	 * Indicates if we believe we can use the file server for the given
	 * file name. Always false for a null name or when running as an applet.
	 * @throws FsApiException FsApiException
	 * @return boolean Indicates if the file server can be used.
	 */
	public static boolean shouldUseFileServer (String file)
	throws FsApiException {
		// A null name or an applet never reaches the native call.
		if (file == null) return false;
		if (WhichOS.isApplet()) return false;
		return jniShouldUseFileServer (file);
	}

	/**
	 * Checks that the user is authenticated against the <file> path when the
	 * file server is used. If not, the FsApiException is thrown.
	 */
	public static void checkUserAuthentication (String file, String user, String pass) 
	throws FsApiException {
		// A get with the given credentials is used only for its side effect: the native call
		// throws FsApiException when authentication fails. Nothing is checked when the file server
		// is not used.
		if (shouldUseFileServer (file))
			getFile (file, null, null, 0, 0, 0, user, pass);
		}

	public static GetFileReturn getFile (String file, String tmpFile) throws FsApiException {
		return jniGetFile (file, tmpFile);
		}

	public static GetFileReturn getFile (String file, String tmpFile, String method, String mode)
	throws FsApiException {
		return jniGetFile (file, tmpFile, method, mode);
		}

	public static GetFileReturn getFileStat (String file, int timeout) throws FsApiException {
		return jniGetFileStat (file, timeout);
		}

	/**
	 * Returns the canonical name of the file. The last requested path and its
	 * canonical name are remembered so a repeated request skips the native call.
	 */
	public static String getFileCanonicalPath (String file) throws FsApiException {
		// Only one path is remembered. Alternating between two paths calls the native method every
		// time, and the cache is shared by all threads without synchronisation.
		if (lastPath != null && lastCan != null && lastPath.equals (file))
			return lastCan;
		String canon = jniGetFileCanonicalPath (file);
		lastPath = file;
		lastCan = canon;
		return canon;
		}

	public static String[] getFileCanonicalPath (String[] files) throws FsApiException {
		return jniGetFileCanonicalPath (files);
		}

	public static GetFileReturn getFile (String filename, String logicalTarget,
								String physicalLocation, int flags, int op,
								int pktSize) throws FsApiException {
		return jniGetFile (filename, logicalTarget, physicalLocation, flags, op, pktSize);
		}

	public static GetFileReturn getFile (String file, String sandBox, String dummy,
								int flags, int op, int pkt, String user, String pass)
								throws FsApiException {
		return jniGetFile (file, sandBox, dummy, flags, op, pkt, user, pass);
		}

	public static GetFileReturn getFile (String[] filenames, String[] logicalTargets,
								String physicalLocation, int flags, int op,
								int pktSize) throws FsApiException {
		return jniGetFile (filenames, logicalTargets, physicalLocation, flags, op, pktSize);
		}

	public static void doneFile (String file) throws FsApiException {
		jniDoneFile (file);
		}

	public static void doneFile (String[] files) throws FsApiException {
		jniDoneFile (files);
		}

	public static String putFile (String logfile, String file, String execLogFile, int opt, int pkt)
	throws FsApiException {
		// Null user and password are passed to the native call when no credentials are given; the
		// other credential-less overloads do the same.
		return jniPutFile (logfile, file, execLogFile, opt, pkt, null, null);
		}

	public static String putFile (String logfile, String file, String execLogFile, int opt, int pkt,
								String user, String pass) throws FsApiException {
		return jniPutFile (logfile, file, execLogFile, opt, pkt, user, pass);
		}

	public static void unlockFile (String logfile, String filename) throws FsApiException {
		jniUnlockFile (logfile, filename);
		}

	public static void appendFile (String logfile, String file, boolean opt) throws FsApiException {
		// The boolean option reaches the native layer as 1 or 0.
		jniAppendFile (logfile, file, opt ? 1 : 0, null, null);
		}

	public static void appendFile (String logfile, String file, boolean opt, String user, String pass)
	throws FsApiException {
		jniAppendFile (logfile, file, opt ? 1 : 0, user, pass);
		}

	public static DirReturn dir (String dirName, int flags, String show, int mode, int depth,
								int packetSize) throws FsApiException {
		return jniDir (dirName, flags, show, mode, depth, packetSize);
		}

	/**
	 * Same as dir() but the result is sorted with the given collator.
	 */
	public static DirReturn dir (String dirName, int flags, String show, int mode, int depth,
								int packetSize, Collator collator) throws FsApiException {
		// The listing is sorted after the native call returns, so the native call sees the same
		// arguments as the unsorted overload.
		return DirReturnSorter.sort (jniDir (dirName, flags, show, mode, depth, packetSize), collator);
		}

	public static DirReturn dir (String[] dirNames, int flags, String show, int mode, int depth,
								int packetSize) throws FsApiException {
		return jniDir (dirNames, flags, show, mode, depth, packetSize);
		}

	/**
	 * Same as dir() but the result is sorted with the given collator.
	 */
	public static DirReturn dir (String[] dirNames, int flags, String show, int mode, int depth,
								int packetSize, Collator collator) throws FsApiException {
		return DirReturnSorter.sort (jniDir (dirNames, flags, show, mode, depth, packetSize), collator);
		}

	public static void delete (String filename, int flags, int timeout) throws FsApiException {
		jniDelete (filename, flags, timeout, null, null);
		}

	public static void delete (String filename, int flags, int timeout, String user, String pass)
	throws FsApiException {
		jniDelete (filename, flags, timeout, user, pass);
		}

	public static void rename (String oldName, String newName) throws FsApiException {
		jniRename (oldName, newName, null, null);
		}

	public static void rename (String oldName, String newName, String user, String pass)
	throws FsApiException {
		jniRename (oldName, newName, user, pass);
		}

	public static String mkdirs (String file, int timeout) throws FsApiException {
		return jniMkdirs (file, timeout, null, null);
		}

	public static String mkdirs (String file, int timeout, String user, String pass)
	throws FsApiException {
		return jniMkdirs (file, timeout, user, pass);
		}

	public static DirReturn getPDBs () throws FsApiException {
		return jniGetPDBs ();
		}

	public static void exportArchive (String archive, String dir) throws FsApiException {
		jniExportArchive (archive, dir, null, null);
		}

	public static void exportArchive (String archive, String dir, String user, String pass)
	throws FsApiException {
		jniExportArchive (archive, dir, user, pass);
		}

	public static void importArchive (String archive, String dir) throws FsApiException {
		jniImportArchive (archive, dir, null, null);
		}

	public static void importArchive (String archive, String dir, String user, String pass)
	throws FsApiException {
		jniImportArchive (archive, dir, user, pass);
		}

	public static void primeStats () {
		}

	/**
	 * Send this function each string to be operated on as a packet. [Accepts things from getSelections directly]
	 * @param vSelections The selection set whose versioned items are queued for this thread
	 */
	static public void setThreadQueueDepricated (PvcsSelectionSet vSelections) {
		// A null selection set clears the current thread's queue instead of registering an empty
		// one.
		if (vSelections == null) {
			clearThreadQueue ();
			return;
			}
		String[] names = new String[1];
		// Collect the archive paths of the selected versioned items and copy them to a string array.
		Vector vPaths = new Vector ();
		
		Enumeration vSel = vSelections.getSelections ();
		PvcsEntity currentObject = null;
		while (vSel.hasMoreElements()) {
			currentObject = (PvcsEntity)vSel.nextElement ();
			// Only versioned items contribute archive paths; null entries and other entity types
			// are skipped, so the queue can be shorter than the selection.
			if (currentObject != null && currentObject.isA (VmTypeManager.VERSIONEDITEM_ATTRID))
				vPaths.add (((VmVersionedItem)currentObject).getArchivePath());
			}
		int i = 0;
		int sizefull = vPaths.size(); //number of elements
		String[] vsel = new String[sizefull];
		for (i = 0; i<sizefull; i++)
			vsel[i] = (String)vPaths.get(i);
		
		setThreadQueue (vsel);
		}
	
	/**
	 * This provides an interface to pass in a Iterator of selected objects.
	 * Cache the path information for later fetch by the children stats function
	 * @param mSelections The iterator of items to be processed as a batch
	 */
	static public void setThreadQueue(PvcsEntityIterator mSelections) {
		// A null iterator clears the current thread's queue.
		if (mSelections == null) {
			clearThreadQueue ();
			return;
			}

		String[] names = new String[1];

		// Collect the archive paths of the selected versioned items and copy them to a string array.
		Vector vPaths = new Vector ();
		PvcsEntity currentObject = null;
		while (mSelections.hasMoreElements()) {
			currentObject = (PvcsEntity)mSelections.nextElement ();
			if (currentObject != null && currentObject.isA (VmTypeManager.VERSIONEDITEM_ATTRID))
				vPaths.add (((VmVersionedItem)currentObject).getArchivePath());
			}
		int i = 0;
		int sizefull = vPaths.size(); //number of elements
		String[] vsel = new String[sizefull];
		for (i = 0; i<sizefull; i++)
			vsel[i] = (String)vPaths.get(i);

		setThreadQueue (vsel);
	}
	
	/**
	 * Removes the queue registered for the current thread.
	 */
	static public void clearThreadQueue () {
		// Queues are keyed by Thread object. An entry stays until cleared, so a thread that never
		// clears its queue keeps it in the table.
		Thread us = Thread.currentThread ();
		if (threadQueueCache != null)
			threadQueueCache.remove (us);
		}

	/**
	 * Registers the queue of files for the current thread; null clears it.
	 */
	static public void setThreadQueue (String[] threadQueue) {
		Thread us = Thread.currentThread ();
		if (threadQueue == null)
			clearThreadQueue ();
		else {
			// The table is created lazily; Hashtable synchronises put and get, but this null check
			// and the assignment are not atomic.
			if (threadQueueCache == null) ProjectFileAPI.threadQueueCache = new Hashtable ();
			threadQueueCache.put (us, threadQueue);
			}
		}

	/**
	 * Dump the contents of the cache.
	 */
    public static void clearQuickCache () {
		// Empties the query cache kept by _doRemoteOp. Cached results are kept until this is
		// called, whatever changes on the server.
		if (quickCache != null) {
			debugPrint (1, "RemoteOp clearQuickCache items removed="+quickCache.size());
			quickCache.clear ();
			}
		}

	/**
	 * Add something to the cache, keyed by the query filter <filt>.
	 */
	 static void addQuickCache (String fname, String filt, Hashtable tab)
	 {
	 debugPrint (1, "RemoteOp addQuickCache "+fname+" "+filt);
	 if (quickCache == null)
	 quickCache = new Hashtable ();
	 // The key is only the serialized query, not fname, so two files with identical query values
	 // share one entry; doRemoteOp puts each file name into the "file" value to make keys differ.
	 quickCache.put (filt, tab);
	 }

	/**
	 * Return the hashtable corresponding to the query filter <filt>.
	 */
	 static Hashtable getQuickCache (String fname, String filt) 
	 {
	 if (quickCache != null)
	 {
	 debugPrint (1, "RemoteOp getQuickCache "+fname+" "+filt);
	 // Returns null both when nothing is cached and when the cache was never created.
	 Hashtable ht = (Hashtable)quickCache.get (filt);
	 return ht;
	 }
	 else 
	 return null;
	 }		

	/**
	 * Convert an object to xml. If the system can't serialize return
	 * null, otherwise return the xml.
	 */
	static public String objToStr (Object o) {
		// Any serialization failure permanently disables remote operations for the process by
		// clearing xstream and bEnabled.
		try { 
			String sss = ((XStream)xstream).toXML (o);
			return sss;
			} 
		catch (Exception e) {
			xstream = null;
			bEnabled = false;
			}
		return null;
		}

	/**
	 * Convert a string previously created by objToStr(), back into
	 * an object
	 */
	static public Object strToObj (String s) 
	{
		Object o = null;
		try 
		{
			// On failure null is returned and remote operations are disabled, as in objToStr.
			o = ((XStream)xstream).fromXML (s);
		} catch (Exception e) 
		{
			xstream = null;
			bEnabled = false;
			}
		return o;
	}

	/**
	 * Return the capability of remote commands
	 */
	static public boolean remoteOpEnabled () {
		return bEnabled;
		}

	static private void debugPrint (int lvl, String s) {
		// Level 0 messages always print; higher levels print only when debugLvl is raised.
		if (lvl <= debugLvl) System.out.println (s);
		}

	/**
	 * This is the starting point for any remote operation. When the current
	 * thread has a queue, the operation is also sent for every queued file
	 * (with its "file" value replaced) in the same request.
	 * @param op Represents the file name of the operation.
	 * @param values The values of the operation.
	 * @return A Hashtable containing the data for the op filename.
	 */
	static public Hashtable doRemoteOp (String op, Hashtable values) {
		Hashtable h = null;
		String[] queue = getThreadQueue ();
		String[] ops = null;
		Hashtable[] vals = null;
		boolean doQueue = true;
		int queueSize = 0;
		// The request always starts with the caller's own op in slot 0, followed by one cloned
		// entry per non-null queued file.
		if (queue != null && doQueue) {
			for (int i=0; i < queue.length; i++)
				if (queue[i] != null) queueSize++;
			ops = new String[queueSize + 1];
			vals = new Hashtable[queueSize + 1];
			int q = 0;
			vals[q] = values;
			ops[q] = op; q++;
			for (int i=0; i < queueSize; i++) {
				// Each queued file gets a shallow clone of the caller's values with only "file"
				// replaced. Example: queue of 2 gives ops {op, q0, q1} and three value tables.
				vals[q] = (Hashtable)values.clone (); 
				// Only a String "file" value is replaced. The get assumes the key is present; a
				// missing "file" throws NullPointerException.
				if (vals[q].get ("file").getClass() == String.class) {
					if (queue[i] != null) {
						vals[q].remove ("file");
						vals[q].put ("file", queue[i]);
						ops[q] = queue[i];
						q++;
						}
					}
				}
			h = _doRemoteOp (ops, vals);
			}
		else { // no queue, just an op on one file.
			ops = new String[1];
			ops[0] = op;
			vals = new Hashtable[1];
			vals[0] = values;
			h = _doRemoteOp (ops, vals);
			}
		return h;
		}

	/**
	 * Runs the operations, answering from the quick cache where possible and
	 * sending the rest to the file server in one request. Results are added to
	 * the quick cache.
	 * @param ops Represents the filenames to operate this call on. The first one is the parent.
	 * @param values Represents the values of the operation, the first Hashtable is assumed to be the parent
	 * @return A Hashtable containing the return data for the op on the first filename
	 */
	static private Hashtable _doRemoteOp (String[] ops, Hashtable[] values) {
		// Returns null without any native call when remote operations are disabled.
		if (!remoteOpEnabled ()) return null;

		String strs[] = new String[values.length];
		String buff[] = new String[values.length];
		String buffString = "";
		Hashtable h = null;
		try {
			int query = 0;
			for (int i=0; i < values.length; i++) {
				strs[i] = objToStr (values[i]);
				// A cache hit for the first (parent) entry returns at once, so queued files are
				// not sent in that case.
				if ((h = getQuickCache (ops[i], strs[i])) != null) {
					buffString = " used cache";
					if (i==0) {
						debugPrint (2, "doRemoteOp "+values[i].get("op").toString()+" "+ops[i]+" sent "+strs[i].length()+"bytes, used cache");
						return h;
						}
					}
				else
					query++;
				}
			// One native dir call sends every op and uses the parent's serialized query as the
			// show argument; each returned path name is one serialized result table.
			if (query > 0) {
				// If every query was answered from the cache, buff keeps its initial array of
				// nulls, one per value; the loop below then calls length() on null.
				buff = jniDir (ops, 0, strs[0], 1, 16, 1).getPathNames ();
				}
			if (buff.length >= 1) {
				int packetSizeIn = 0, packetSizeOut = 0;
				if (buff.length > 1)
					debugPrint (1, "doRemoteOp "+values[0].get("op").toString()+" multiple Read "+buff.length);
				for (int i=0; i < buff.length; i++) {
					packetSizeOut += buff[i].length();
					packetSizeIn += strs[i].length();
					// Skips null slots left by the queue loop; each result is cached under its own
					// query string.
					if (ops[i]!=null) {
						h = (Hashtable)strToObj (buff[i]); 
						addQuickCache (ops[i], strs[i], h);
						debugPrint (2, "doRemoteOp "+values[i].get("op").toString()+" "+ops[i]+" sent "+strs[i].length()+"bytes, rcvd "+buff[0].length()+" bytes"+buffString);
						}
					}
				if (buff.length > 1) {
					debugPrint (1, "doRemoteOp "+values[0].get("op").toString()+" multiple Processed "+buff.length+" files, "+(packetSizeIn/1024)+"K sent "+(packetSizeOut/1024)+"K received ");
					// A multi-file reply consumes the thread's queue, so the next operation on
					// this thread is sent for one file only.
					ProjectFileAPI.setThreadQueue ((String[])null); // clear the queue after this operation is done.
					}
				// The parent's result is reread from the cache that was just filled.
				h = getQuickCache (ops[0], strs[0]);
				}
			else 
				debugPrint (0, "doRemoteOp "+values[0].get("op").toString()+" length was not 1, it was "+buff.length);
			} 
		catch (FsApiException e) { 
			debugPrint (0, "doRemoteOp "+values[0].get("op").toString()+" had an exception "+e);
			} 
		return h;
		}

	/**
	 * Returns the queue of files registered for the current thread, or null.
	 * @return a string array of queued files
	 */
	public static String[] getThreadQueue () {
		Thread us = Thread.currentThread ();
		if (threadQueueCache != null)
			return (String[])threadQueueCache.get (us);
		return null;
		}

	private ProjectFileAPI () {}

	/**
	 * Test driver: exercises the single and array canonical-path calls and a batch get, then sets
	 * and clears a thread queue.
	 */
	static public void main (String[] args) {
		String aa = "\\\\fileserver.example\\FS1\\archives\\1000tst\\1000tst\\a000.cpp-arc";
		String bb = "\\\\fileserver.example\\FS1\\archives\\1000tst\\1000tst\\a001.cpp-arc";
		String[] ss = new String[2];
		ss[0] = aa;
		ss[1] = bb;
		try {
			getFileCanonicalPath (ss[0]);
			getFileCanonicalPath (ss);
			GetFileReturn fret = ProjectFileAPI.getFile (ss, null, null, 1, 2, 1);
			debugPrint (0, "RemoteOp primeStats len="+fret.getLength());
			} 
		catch (java.lang.Exception e)
			{ debugPrint (0, "Exception "+e); }
		ProjectFileAPI.setThreadQueue (ss);
		ProjectFileAPI.primeStats ();
		ProjectFileAPI.setThreadQueue ((String[])null);
		}

    /* native methods */
    private static native boolean jniShouldUseFileServer (String file) throws FsApiException;

	private static native String[] jniListFileServers () throws FsApiException;
	
    private static native String[] jniGetClientPathMaps () throws FsApiException;

    private static native String[] jniGetClientPathMaps (String host) throws FsApiException;

	/// get a pdb password for create mode with encryption
    private static native String jniGetCreatePDBPassword (String pdb ///[in]
										) throws FsApiException;

    private static native GetFileReturn jniGetFile (String file, String tmpFile) throws FsApiException;

    private static native GetFileReturn jniGetFile (String file, String tmpfile, String method,
								String mode) 
								throws FsApiException;

    private static native GetFileReturn jniGetFileStat (String file, int timedOut) throws FsApiException;

	/// get a file's canonical name.
    private static native String jniGetFileCanonicalPath (String file //[in]
										) throws FsApiException;

	/// get a files canonical name.
    private static native String[] jniGetFileCanonicalPath (String[] file //[in]
										) throws FsApiException;

	/**
	 * Performs a get_file call against the file server and uses the flags to
	 * tune the operation on the client side.
	 */
    private static native GetFileReturn jniGetFile (String filename, String logicalTarget,
								String physicalLocation, int flags, int op,
								int pktSize) 
								throws FsApiException;

    private static native GetFileReturn jniGetFile (String file, String sandBox, String dummy,
								int flags, int op, int pkt, String user, String pass) 
								throws FsApiException;

	/**
	 * Performs get_file calls for several files against the file server and
	 * uses the flags to tune the operation on the client side.
	 */
    private static native GetFileReturn jniGetFile (String[] filename, String[] logicalTarget,
								String physicalLocation, int flags, int op,
								int pktSize) 
								throws FsApiException;

	/**
	 * Called when the file stub is no longer needed.
	 */
    private static native void jniDoneFile (String file) throws FsApiException;

    private static native void jniDoneFile (String[] file) throws FsApiException;

	/**
	 * Writes a file through the file server.
	 * @return physical location of the file
	 */
    private static native String jniPutFile (String logfile, String file, String execLogFile,
								int opt, int pkt, String user, String pass)
								throws FsApiException;

	/// Unlock a file in the file system.
    private static native void jniUnlockFile
									(String logfile, ///[in]
									String filename ///[in]
									) throws FsApiException;

    private static native void jniAppendFile
									(String logfile, ///[in]
									String file, ///[in]
									int opt, //[in]
									String user, ///[in]
									String pass //[in]
									) throws FsApiException;

	/**
	 * Handles directory requests. This mimics dir_file.
	 */
    private static native DirReturn jniDir
									(String dirName, ///[in]
									int flags, ///[in]
									String show, ///[in]
									int mode, ///[in]
									int depth, //[in]
									int packetSize //[in]
									) throws FsApiException;

	/**
	 * Handles directory requests for multiple files.
	 */
    private static native DirReturn jniDir
									(String[] dirNames, ///[in]
									int flags, ///[in]
									String show, ///[in]
									int mode, ///[in]
									int depth, //[in]
									int packetSize //[in]
									) throws FsApiException;


	/// This call is like the good old fashion DOS del file
    private static native void jniDelete
									(String filename, //[in]
									int flags,
									int timeout,
									String user, ///[in]
									String pass ///[in]
									) throws FsApiException;

	/// This call is like the good old fashion DOS rename file
    private static native void jniRename
									(String oldVpj, ///[in]
									String newVpj, ///[in]
									String user,
									String pass
									) throws FsApiException;

	/// This call is like the good old fashion DOS mkdirs file
    private static native String jniMkdirs
									(String file, ///[in]
									int timeout, ///[in]
									String user, ///[in]
									String pass ///[in]
									) throws FsApiException;

	/**
	 * This method returns a DirReturn object from which you can call the array
	 * of the pdb names.
	 * @return DirReturn
	 */
	private static native DirReturn jniGetPDBs () throws FsApiException;

	/**
	 * This method returns a DirReturn object for the specified pdbs in the string array.
	 * @return DirReturn
	 */
	private static native DirReturn jniGetPDBs (String[] vpjNames, ///[in]
									int timeout ///[in]
									) throws FsApiException;

	/**
	 * Export archive, copy archive locally
	 * @param archive file to dump
	 * @param dir copy the data to here
	 */
    private static native void jniExportArchive 
									(String archive,
									String dir,
									String user, ///[in]
									String pass ///[in]
									) throws FsApiException;

	/**
	 * Copy the archive from a local system to the archives
	 * @param archive file to dump
	 * @param dir copy the data from here
	 */
    private static native void jniImportArchive 
									(String archive,
									String dir,
									String user, ///[in]
									String pass ///[in]
									) throws FsApiException;
}
