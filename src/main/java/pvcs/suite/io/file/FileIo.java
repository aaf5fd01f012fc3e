package pvcs.suite.io.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsIoReadException;
import pvcs.exception.PvcsIoVersionException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.InputStreamFromFileServer;
import pvcs.fsclientapi.OutputStreamToFileServer;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.suite.BaseEntityArray;
import pvcs.suite.EntityCore;
import pvcs.suite.EntityData;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.io.BaseId;
import pvcs.suite.io.IoTypeManager;
import pvcs.suite.io.PvcsIoIdGen;
import pvcs.util.CachedThread;
import pvcs.util.Debug;
import pvcs.util.FileFinder;
import pvcs.util.Int;
import pvcs.util.MixedFilePath;
import pvcs.util.SetUID;
import pvcs.vm.VmTypeManager;
import pvcs.vm.vms.Mutex;

/**
 * Static helpers that persist project, workspace and user data as serialized .ser files, either on
 * local disk or through the file server, and that scan and repair the project database. Nearly
 * every step runs inside Mutex.mutex with the effective UID switched on, and always switches back
 * to the real UID in a finally block.
 */
public class FileIo {

    /**
     * Every stream reader compares the leading short against one of these and throws
     * PvcsIoVersionException on a mismatch. Changing a value makes files written with the old
     * value unreadable.
     */
    protected static final short VERSION_ID_ALLMEMBERS = 1;    // version of allmembers format
    protected static final short VERSION_ID_CHILDREN = 1;      // version of 'children' format
    protected static final short VERSION_ID_ROOT     = 1;      // version of 'root' format
    protected static final short VERSION_ID_ENTITY_DATA = 1;   // version of 'EntityData' format
    protected static final short VERSION_ID_ENTITY = 1;        // version of 'EntityCore' format

    
    /**
     * Base names only. The extensions below are appended to form the real file names, for example
     * "pvcsroot" + PUB_EXT gives "pvcsroot.ser".
     */
    public static final String ROOT_FILE_NAME = "pvcsroot";
    public static final String PROJECT_FILE_NAME = "pvcsproj";
    public static final String PROJECT_CACHE_FILE_NAME = "pvcspc";
    public static final String ALL_USERS_FILE_NAME = "allusers";   
    public static final String ALL_USERS_DIR = "pvcsuser";  
    public static final String USER_FILE_NAME = "pvcsuser";
    public static final String GROUP_FILE_NAME = "pvcsgrp"; 
    public static final String WORKSPACE_FILE_NAME = "pvcscntx";
    public static final String WORKSPACE_ATTR_FILE_NAME = "pvcswsa";      
    
    /**
     * A local write goes to prefix + TMP_EXT. Publishing renames the current PUB_EXT file to
     * OLD_EXT and then renames TMP_EXT to PUB_EXT.
     */
    public static final String LOCK_EXT    = ".lck";
    public static final String TMP_EXT     = ".new";
    public static final String OLD_EXT     = ".old";
    public static final String PUB_EXT     = ".ser";
    
    private static final long MAX_WAIT_TIME = 20000;     // in milliseconds
    private static final long SLEEP_TIME = 1;            // in milliseconds
    /**
     * The children file gets a projects-only companion (pvcspc) only when the child count is
     * strictly above this value. Readers use the same test before trying the companion.
     */
    private static final int PROJECT_CACHE_THRESHOLD = 100;  // used to determine if root/proj cache should be created
    private static final int MIN_PROJECT_CACHE_THRESHOLD = 100;
    
    /**
     * Static caches shared by every caller in the VM. The children-header cache is keyed by
     * makeFileName; the entity-array cache is keyed by file name plus the query arguments.
     */
    private static transient FileObjectCache c_childrenHeaderCache = new FileObjectCache( "Child" );
    private static transient FileObjectCache c_entityArrayCache = new FileObjectCache( "Entity" );
    
    //  Repair PDB Variables
    private static Vector vRepairPdbLogOut = null;     // Output lines of the RepairPdb function

    /**
     * Joins directory, prefix and suffix with a backslash whatever the platform. The result serves
     * as a cache key here, not as a path to open. Example: directory "D:\db", prefix "pvcsproj"
     * and suffix ".ser" give "D:\db\pvcsproj.ser".
     */
    public static String makeFileName(File fileHandle, String fileNamePrefix, String fileNameSuffix) {
        StringBuffer sbFN = new StringBuffer();
        sbFN.append(fileHandle.toString());
        sbFN.append("\\");
        sbFN.append(fileNamePrefix);
        sbFN.append(fileNameSuffix);
        return sbFN.toString();
    }

    /**
     * Opens prefix + PUB_EXT for reading. It returns null when FileFinder finds no file or a
     * FileNotFoundException occurs, so every caller must treat null as "no data yet" and not as an
     * error. File server failures are rethrown as IOException.
     */
    public static InputStream openFileRead(File fileHandle, String fileName)
                                           throws PvcsFileSystemFileBusyException, IOException {

        InputStream is = null;
        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                String filePath = fileHandle.getPath();
                // When the file server handles this path, the stream is returned straight away and
                // local lookup is skipped. The SetUID reset in finally still runs.
                if ( ProjectFileAPI.shouldUseFileServer( filePath )) {
                    String serFile = MixedFilePath.addLeaf(filePath, fileName + PUB_EXT);
                    return new InputStreamFromFileServer( serFile );
                }
                    
                File serFile = new File(fileHandle, fileName + PUB_EXT); 
                if (Debug.getMode() == Debug.VERBOSE) Debug.println("openRead : " + serFile.getPath());
                                                     
                
                // FileFinder is handed the directory and the base name as well as the .ser file,
                // and it decides which FileInputStream to return, if any.
                FileFinder asf = new FileFinder(serFile, fileHandle, fileName);
                FileInputStream fis = asf.getFileInputStream();
                if (fis == null) {
                    return null;
                } else {
                    return new BufferedInputStream(fis);
                }
            } catch (FileNotFoundException e) {
                // do nothing, we return null below
            } catch( FsApiException e ) {
                throw new java.io.IOException( e.getLocalizedMessage());
            } finally {
                SetUID.switchToRealUID();
            }
        }

        // Only reached after FileNotFoundException, so this is always null.
        return is;
    }

    /**
     * Creates a uniquely named subdirectory dirPrefix + base-36 random + dirSuffix and returns its
     * name, or null after 1000 names that already exist. Math.abs of Integer.MIN_VALUE stays
     * negative, so the random part can begin with '-'. The result of mkdir is not checked.
     */
    public static String createSubDir(File dir, String dirPrefix, String dirSuffix) {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                // create a new directory in the given directory
                Random random = new Random();
                String newDirName = null;
                int numTries = 1000;
                while (numTries > 0) {
                    // Example: prefix "ws", random value 35 and suffix "" give "wsz".
                    newDirName = ((dirPrefix) + Integer.toString(Math.abs(random.nextInt()), 36) + (dirSuffix));
                    PvcsFile nextDir = new PvcsFile(dir, newDirName);
                    numTries--;
                    if (!nextDir.exists()) {
                        nextDir.mkdir();
                        return newDirName;
                    }
                }
                
            } finally {
                SetUID.switchToRealUID();
            }
        }

        return null;
    }

    /**
     * Creates one named subdirectory. On the file server it uses mkdirs, so missing parents are
     * created too. The local branch calls mkdir only, so the parent must already exist. File
     * server errors become unchecked PvcsWrappedRuntimeException.
     */
    public static void createSubDir(File dir, String name) {
        
        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                
                File nextDir = new File(dir, name);
                String nextDirPath = nextDir.getPath();
                if ( ProjectFileAPI.shouldUseFileServer( nextDirPath )) {
                    ProjectFileAPI.mkdirs( nextDirPath, 4 );
                } else {
                    nextDir.mkdir();
                }
                
            } catch( FsApiException e ) {
                throw new PvcsWrappedRuntimeException( e );
            } finally {
                SetUID.switchToRealUID();
            }
        }
        
    }

    /**
     * Local writes go to prefix + TMP_EXT, never straight to the published file. The caller must
     * later call renameShuffle or closeFileWrite(File, String) to make the data visible. For the
     * file server, the returned stream is told the PUB_EXT name and no rename step follows.
     */
    public static OutputStream openFileWrite(File fileHandle, String fileNamePrefix) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                String filePath = fileHandle.getPath();
                if ( ProjectFileAPI.shouldUseFileServer( filePath )) {
                    String serFile = MixedFilePath.addLeaf(filePath, fileNamePrefix + PUB_EXT);
                    return new OutputStreamToFileServer( serFile, PUB_EXT );
                }

                File tmpFile = new File(fileHandle, fileNamePrefix + TMP_EXT);  
                if (Debug.getMode() == Debug.VERBOSE) Debug.println("openWrite: " + tmpFile.getPath());

                FileOutputStream fos = new FileOutputStream(tmpFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                return bos;
            } catch( FsApiException e ) {
                throw new java.io.IOException( e.getLocalizedMessage());
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Closes the stream and then publishes the new file. Passing a null stream does nothing, so a
     * failed open can still flow through a finally block. File server streams only mark cached
     * stats dirty, because no .new file exists for them.
     */
    public static void renameShuffle(OutputStream os, Object lock, File fileHandle, String fileNamePrefix)
                                     throws IOException, PvcsIoException {

        if (os == null) return;

        closeFileWrite(os);
        
        if ( os instanceof OutputStreamToFileServer ) {
            FileObjectCache.markAllStatsDirty();
            return;
        }
        

        // lock can be null when this function is called (repairPdb uses this function without a lock).

        if (lock == null) {
            // Callers without a lock, such as the repair code and the streamOut helpers that pass
            // null, all synchronize on this one interned string constant. Their renames are
            // therefore serialized with each other but not with callers that pass their own lock.
            lock = LOCK_EXT;  //repairPdb
        }

        synchronized (lock) {
            closeFileWrite(fileHandle, fileNamePrefix);
        }
    }

    /**
     * Publishes a locally written file: .ser becomes .old, then .new becomes .ser. The order keeps
     * the previous copy as .old and never leaves two .new files. Cached file stats are marked
     * dirty first so that readers do not serve data from before the rename.
     */
    public static void closeFileWrite(File fileHandle, String fileNamePrefix) throws PvcsIoException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                String nextPubFile = fileNamePrefix + PUB_EXT;
                String nextTmpFile = fileNamePrefix + TMP_EXT;
                String nextOldFile = fileNamePrefix + OLD_EXT;

                FileObjectCache.markAllStatsDirty();
                PvcsFileLib.renameFile1ToFile2(new File(fileHandle, nextPubFile), new File(fileHandle, nextOldFile));
                PvcsFileLib.renameFile1ToFile2(new File(fileHandle, nextTmpFile), new File(fileHandle, nextPubFile));
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * The close overloads differ only in parameter type. Each closes under the global mutex with
     * the effective UID.
     */
    public static void closeFileWrite(OutputStream os) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                os.close();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    public static void closeFileWrite(ObjectOutput oo) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                oo.close();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    public static void closeFileRead(ObjectInput oi) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                oi.close();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    public static void closeFileRead(InputStream is) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                is.close();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    public static void closeFileRead(ObjectInputStream ois) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                ois.close();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Writes the root entity to pvcsroot. The stream is closed in finally and closed again by
     * renameShuffle. The rename then happens while holding the rootCore monitor, the same monitor
     * streamInRoot holds while reading.
     */
    public static void streamOutRoot(File fileHandle, PvcsEntityCore rootCore)
                                     throws PvcsIoException, IOException {
        
        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                OutputStream os = FileIo.openFileWrite(fileHandle, ROOT_FILE_NAME);
                if (os != null) {
                    try {
                        streamOutRoot(os, rootCore);
                    } finally {
                        closeFileWrite(os);
                    }
                    // Reached only when the write did not throw, so a failed write leaves any .new
                    // file unpublished.
                    FileIo.renameShuffle(os, rootCore, fileHandle, ROOT_FILE_NAME);
                }
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Root file layout: short VERSION_ID_ROOT, long sequence number, EntityData object.
     * streamInRoot reads the fields back in exactly this order.
     */
    private static void streamOutRoot(OutputStream os, PvcsEntityCore rootCore) throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                PersistObjectOutputStream oos = PersistObjectOutputStream.newOutputStream(os, FileIo.getFormatVersion(rootCore.getId()));
                oos.writeShort(VERSION_ID_ROOT);

                // write the EntityData
                EntityData ed = rootCore.getEntityData(true);
                oos.writeLong(ed.getSequenceNum());
                oos.writeObject(ed);
                oos.flush();
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Reads pvcsroot while holding the rootCore monitor. A missing file returns without error and
     * leaves the root unchanged. Any IOException is rethrown as PvcsIoReadException that names the
     * .ser path, even when the read went through the file server.
     */
    public static void streamInRoot(File fileHandle, PvcsEntityCore rootCore)
                                    throws ClassNotFoundException, PvcsIoException {
        
        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                
                synchronized(rootCore) {

                    try {
                        InputStream is = FileIo.openFileRead(fileHandle, ROOT_FILE_NAME);
                        if (is == null) {
                            return;
                        }
                        try {
                            streamInRoot(is, rootCore);
                        } finally {
                            closeFileRead(is);
                        }
                    } catch(IOException pe) { 
                         // path is forced to the .ser path
                         File forcedPath = new File(fileHandle, ROOT_FILE_NAME + PUB_EXT);
                        throw new PvcsIoReadException(pe, forcedPath);
                    }
                }
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    private static void streamInRoot(InputStream is, PvcsEntityCore rootCore)
                                     throws ClassNotFoundException, IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                ObjectInputStream ois = PersistObjectInputStream.newInputStream(is, rootCore.getId().getLocator());

                // check version first
                short versionID = ois.readShort();
                if (VERSION_ID_ROOT != versionID) {
                    throw new PvcsIoVersionException(VERSION_ID_ROOT, versionID);
                }

                // skip the sequence number and read the EntityData
                ois.readLong();
                EntityData ed = (EntityData)ois.readObject();
                // The return value of getCore is not used; the call is made only for its effect
                // inside EntityCore.
                EntityCore.getCore(ed);
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Summary written before the body of a children file. m_types and m_typeCounts are parallel:
     * the count at index i belongs to the type at index i, so both must always be built and
     * changed together.
     */
    public static class ChildrenHeader {
        public static final int CHILDREN_SORTED = 1;

        protected short m_versionID;       // version number of the format of this header
        protected int   m_flags;           // flag bits
        protected long  m_sequenceNum;     // sequence num of the parent entity when read
        protected Vector m_types;          // Vector of PvcsTypeId's
        protected int[] m_typeCounts;      // Counts corresponding to 'm_types'

        public ChildrenHeader(short versionID, int flags, long sequenceNum, Vector types, int[] counts) {
            m_versionID = versionID;
            m_flags = flags;
            m_sequenceNum = sequenceNum;
            m_types = types;
            m_typeCounts = counts;
        }

        /**
         * Header for a single type, as used by the projects-only cache file.
         */
        public ChildrenHeader(short versionID, int flags, long sequenceNum, PvcsTypeId type, int count) {
            this(versionID, flags, sequenceNum, null, null);
            m_types = new Vector(1);
            m_types.addElement(type);
            m_typeCounts = new int[1];
            m_typeCounts[0] = count;
        }

        public int getNumChildTypes() {
            return m_types.size();
        }

        public Enumeration getChildTypes() {
            return m_types.elements();
        }

        /**
         * Looks the type up with equals, and returns 0 for a type that is absent.
         */
        public int getChildCount(PvcsTypeId typeId) {
            int i = m_types.indexOf(typeId);
            if (i >= 0) {
                return m_typeCounts[i];
            }
            return 0;
        }

        /**
         * Sum of all per-type counts. This equals the number of EntityData records in the body
         * that follows.
         */
        public int getChildCount() {
            int count = 0;
            for (int i = 0; i < m_typeCounts.length; i++) {
                count += m_typeCounts[i];
            }
            return count;
        }

        public short getVersionID() {
            return m_versionID;
        }

        public int getFlags() {
            return m_flags;
        }

        public long getSequenceNum() {
            return m_sequenceNum;
        }

        /**
         * Post-increment: the value returned is the one from before the bump. Example: 7 is
         * returned and the header then holds 8.
         */
        public long bumpSequenceNum() {
            return (m_sequenceNum++);
        }
    }

    /**
     * Builds a header from the children in first-seen type order. Example: children of types P, E,
     * P give types [P, E] and counts [2, 1]. The flags are always CHILDREN_SORTED, and the
     * sequence number comes from children.lastCached().
     */
    protected static ChildrenHeader getChildrenHeader(PvcsEntityArray children) {
        Vector types = new Vector();
        Vector counts = new Vector();   // for 'Int' instances

        int size = children.size();
        for (int i = 0; i < size; i++) {
            PvcsTypeId typeId = children.elementAt(i).getType().getTypeId();
            int index = types.indexOf(typeId);
            if (index < 0) {
                // this is a new child type
                types.addElement(typeId);
                counts.addElement(new Int(1));
            } else {
                // just bump this count by 1
                Int count = (Int)counts.elementAt(index);
                count.increment();
            }
        }

        int[] intCounts = new int[counts.size()];
        for (int i = 0; i < intCounts.length; i++) {
            intCounts[i] = ((Int)counts.elementAt(i)).intValue();
        }

        return new ChildrenHeader(VERSION_ID_CHILDREN, ChildrenHeader.CHILDREN_SORTED, children.lastCached(), types, intCounts);
    }

    /**
     * Header layout: short version, long sequence number, int flags, int type count, then for each
     * type its PvcsTypeId object followed by an int count. readChildrenHeader(ObjectInputStream,
     * ...) reads back in this exact order.
     */
    protected static void writeChildrenHeader(ObjectOutput oo, ChildrenHeader chdr) throws IOException {
        oo.writeShort(chdr.getVersionID());
        oo.writeLong(chdr.getSequenceNum());
        oo.writeInt(chdr.getFlags());

        // get the count of child types and write it
        Enumeration types = chdr.getChildTypes();
        oo.writeInt(chdr.getNumChildTypes());
        while (types.hasMoreElements()) {
            PvcsTypeId typeId = (PvcsTypeId)types.nextElement();
            oo.writeObject(typeId);
            oo.writeInt(chdr.getChildCount(typeId));
        }
    }

    /**
     * Returns the cached header when present. Otherwise it reads the header from disk and caches
     * it. A missing file gives null, and null is not cached, so the next call tries the disk
     * again. The per-file sync object is taken before the global mutex.
     */
    public static ChildrenHeader readChildrenHeader(File fileHandle, String fileNamePrefix, PvcsContainer container)
                                                    throws ClassNotFoundException, PvcsIoException, IOException {

        ChildrenHeader chdr = null;

        String filename = makeFileName(fileHandle, fileNamePrefix, PUB_EXT);
        synchronized(c_childrenHeaderCache.getSyncObject( filename )) {

            // check the cache first
            chdr = (ChildrenHeader)c_childrenHeaderCache.get( filename );
            if (chdr != null) return chdr;

            
            synchronized (Mutex.mutex) {
                try {
                	SetUID.switchToEffectiveUID();

                    InputStream is;
                    try {   
                        is = FileIo.openFileRead(fileHandle, fileNamePrefix);
                        if (is != null) {
                            PersistObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());
                            try {
                                chdr = FileIo.readChildrenHeader(ois, container);
                                c_childrenHeaderCache.put( filename, chdr );
                            } finally {
                                closeFileRead(ois);
                            }
                        }
                    } catch (IOException pe) { 
                        // path is forced to the .ser path
                        File forcedPath = new File(fileHandle, fileNamePrefix + PUB_EXT);
                        throw new PvcsIoReadException(pe, forcedPath);
                    }
                } finally {
                    SetUID.switchToRealUID();
                }
            }
        }
        return chdr;
    }

    /**
     * Reads only the header and leaves the stream positioned at the null marker that starts the
     * body. A version mismatch throws before any other field is read.
     */
    protected static ChildrenHeader readChildrenHeader(ObjectInputStream ois, PvcsContainer container)
                                                       throws ClassNotFoundException, IOException {

        ChildrenHeader chdr = null;

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                // check version first
                short versionID = ois.readShort();
                if (VERSION_ID_CHILDREN != versionID) {
                    throw new PvcsIoVersionException(VERSION_ID_CHILDREN, versionID);
                }

                long nextSeqNum = ois.readLong();
                int flags = ois.readInt();

                int typeCount = ois.readInt();
                // typeCount comes from the file. A negative value makes the array allocation throw
                // NegativeArraySizeException.
                Vector types = new Vector(typeCount);
                int[] counts = new int[typeCount];
                for (int i = 0; i < typeCount; i++) {
                    Object typeId = ois.readObject();
                    int count = ois.readInt();
                    types.addElement(typeId);
                    counts[i] = count;
                }

                chdr = new ChildrenHeader(versionID, flags, nextSeqNum, types, counts);
            } finally {
                SetUID.switchToRealUID();
            }
        }

        return chdr;
    }

    /**
     * Writes out the children of the container.
     */
    public static void streamOutEntityChildren( File fileHandle, String fileNamePrefix, PvcsContainer container)
                                                throws PvcsFileSystemFileBusyException, IOException, PvcsIoException {
        streamOutEntityChildren( fileHandle, fileNamePrefix, container, null );
    }

    /**
     * Writes the children file and, when it is large and holds projects, a projects-only pvcspc
     * file with the same sequence number. Body layout after the header: a null object marker, an
     * int child count, then one EntityData for each child. When children is null, the container
     * must be a ContainerFileIo.
     */
    protected static void streamOutEntityChildren( File fileHandle, String fileNamePrefix, PvcsContainer container,
                                                   PvcsEntityArray children)
                                                   throws PvcsFileSystemFileBusyException, IOException, PvcsIoException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                OutputStream os = null;
                PersistObjectOutputStream oos = null;
    
                os = FileIo.openFileWrite(fileHandle, fileNamePrefix);
                // openFileWrite never returns null in the code shown; this check only guards the
                // contract.
                if (os == null) {
                    return;
                }

                short formatVersion = FileIo.getFormatVersion(container.getId());
                oos = PersistObjectOutputStream.newOutputStream(os, formatVersion);

                OutputStream osCache = null;
                PersistObjectOutputStream oosCache = null;
                try {
                    // compute the header
                    if (children == null) {
                        // obtain the children for the specified 'container'
                        children = ((ContainerFileIo)container).getChangedChildren();
                    }
                    ChildrenHeader chdr = FileIo.getChildrenHeader(children);
                    FileIo.writeChildrenHeader(oos, chdr);
                    int projectCount = chdr.getChildCount( PvcsTypeManager.PROJECT_TYPEID );


                    // Example: 150 children of which 20 are projects produces pvcspc with a header
                    // counting 20 projects and a body of those 20 records. 100 children, or no
                    // projects, produces no pvcspc.
                    if (children.size() > FileIo.PROJECT_CACHE_THRESHOLD && projectCount > 0) {
                        // we also write a projects only version of the file into another file
                        osCache = FileIo.openFileWrite(fileHandle, PROJECT_CACHE_FILE_NAME);
                        if (osCache != null) {
                            oosCache = PersistObjectOutputStream.newOutputStream(osCache, formatVersion);
                            // Copies the main header's version, flags and sequence number.
                            // streamInProjectCache accepts the cache only while the two sequence
                            // numbers are equal.
                            FileIo.writeChildrenHeader(oosCache, new ChildrenHeader(chdr.getVersionID(), chdr.getFlags(), chdr.getSequenceNum(), PvcsTypeManager.PROJECT_TYPEID, projectCount ));
                        }
                    }
                   
                    // write a null pointer to mark 'children' start (this is not a PvcsEntity)
                    Object marker = null;   // pointer used to denote start of children
                    // readChildrenBody reads and discards this object before it reads the count,
                    // so it must stay in place.
                    oos.writeObject(marker);
                    if (oosCache != null) oosCache.writeObject(marker);

                    // write out the count of children
                    int childCount = children.size();
                    oos.writeInt(childCount);
                    if (oosCache != null) oosCache.writeInt(projectCount);

                    // write out each child's EntityData
                    for (int i = 0; i < childCount; i++) {
                        PvcsEntity child = children.elementAt(i);
                        EntityData ed = child.getCore().getEntityData(true);
                        oos.writeObject(ed);
                        // Only project records go to the cache, in the same relative order as in
                        // the main file.
                        if (oosCache != null && child.getType().getTypeId().equals( PvcsTypeManager.PROJECT_TYPEID )) oosCache.writeObject(ed);
                    }
                } finally {
                    // Both streams are closed even when writing failed. Publishing below only
                    // happens when no exception escaped.
                    closeFileWrite((ObjectOutput)oos);
                    if (oosCache != null) closeFileWrite( (ObjectOutput)oosCache );
                }
    
                if ( os instanceof OutputStreamToFileServer ) {
                    FileObjectCache.markAllStatsDirty();
   
                    // no project cache was written, so remove any stale pvcspc file
                    if ( oosCache == null ) {
                        try {                              
                            ProjectFileAPI.delete( MixedFilePath.addLeaf(fileHandle.getPath(), PROJECT_CACHE_FILE_NAME+FileIo.PUB_EXT), 
                                                 0, 0  );
                        } catch( FsApiException e ) {
                            // ignored
                            }
                        }
                    } else {
                    // rename the new files into place while holding the container's lock
                    synchronized ( container ) {
                        FileIo.closeFileWrite(fileHandle, fileNamePrefix);
                        if (oosCache != null) FileIo.closeFileWrite(fileHandle, PROJECT_CACHE_FILE_NAME);
                        else new File( fileHandle, PROJECT_CACHE_FILE_NAME+PUB_EXT).delete();
                      }
                }
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Reads all of the children of an entity.
     */
    public static PvcsEntityArray streamInEntityChildren(File fileHandle, String fileNamePrefix, PvcsContainer container)
                                                         throws ClassNotFoundException, PvcsIoException, IOException {

        // Reads all children of every type, starting at 0.
        return streamInEntityChildren(fileHandle, fileNamePrefix, container, null, 0, -1);
    }

    /**
     * Called to read a subset of the children of an entity.
     *
     * @param startPos    The 0-based starting position of the child to return.
     * @param count       The maximum number of children to return (if a negative
     *                    value is specified, then all of the children are
     *                    returned--starting at 'startPos').
     *
     * @return the matching children in a PvcsEntityArray--or an empty
     *         PvcsEntityArray if no children match the current criteria
     *         (null if 'startPos' is past the matching children).
     */
    public static PvcsEntityArray streamInEntityChildren(File fileHandle, String fileNamePrefix, PvcsContainer container,
                                                         PvcsTypeId matchTypeId, int startPos, int count)
                                                         throws ClassNotFoundException, PvcsIoException, IOException {

        // Results are cached under a key made from the file name, the type, startPos and count.
        // Different slices of the same file are cached separately. The put also passes the file
        // name, presumably to tie the entry to that file.
        PvcsEntityArray children = null;

        String filename = makeFileName(fileHandle, fileNamePrefix, PUB_EXT);

        String syncKey = (matchTypeId == null ? "null" : matchTypeId.toString());
        syncKey = (filename + " typeId=" + syncKey + " start=" + startPos + " count=" + count);
        
        synchronized(c_entityArrayCache.getSyncObject(syncKey)) {

            children = (PvcsEntityArray)c_entityArrayCache.get( syncKey );
            if (children != null) return children;
    
            synchronized (Mutex.mutex) {
                try {
                	SetUID.switchToEffectiveUID();

                    InputStream is = FileIo.openFileRead(fileHandle, fileNamePrefix);
                    // Becomes true only when the projects-only cache matched and was read.
                    // Otherwise the body is read from the main stream, which is already positioned
                    // past its header.
                    boolean gotFromCache = false;
                    try {
                        if (is != null) {
                            PersistObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());
        
                            ChildrenHeader chdr = FileIo.readChildrenHeader(ois, container);
                            // The cache is tried only for project queries, and only when the main
                            // header counts more than PROJECT_CACHE_THRESHOLD children. This is
                            // the same condition under which streamOutEntityChildren writes
                            // pvcspc.
                            if (matchTypeId != null && matchTypeId.equals( PvcsTypeManager.PROJECT_TYPEID ) &&
                                chdr.getChildCount() > FileIo.PROJECT_CACHE_THRESHOLD ) {
                                    // project only case and its big enough for pvcspc processing
                                    boolean[] cacheUsed = new boolean[1];
                                    cacheUsed[0] = false;
                                    children = streamInProjectCache( cacheUsed, chdr, fileHandle, fileNamePrefix, container, matchTypeId, startPos, count);
                                    gotFromCache = cacheUsed[0];
                                }
    
                            if (!gotFromCache) {
                                children = FileIo.readChildrenBody(chdr, ois, container, matchTypeId, startPos, count );
                            }
                        }
    
                        // A missing file, or a query starting at 0 that matched nothing, gives an
                        // empty array instead of null. Null is still returned when startPos is
                        // past the matching children.
                        if (children == null && startPos == 0) {
                            // return an empty 'PvcsEntityArray'
                            children = new BaseEntityArray(new Vector(), 0);
                        }
                        
                        // cache the result even if it is null
                        c_entityArrayCache.put( syncKey, filename, children );
                        
                    } catch (IOException pe) {     // IOException, FileNotFoundException
                        // path is forced to the .ser path
                        File forcedPath = new File(fileHandle, fileNamePrefix + PUB_EXT);
                        throw new PvcsIoReadException(pe, forcedPath);
                    } finally {
                        if (is != null) {
                            closeFileRead(is);
                        }
                    }
                } finally {
                    SetUID.switchToRealUID();
                }
            }
        }

        return children;
    }

    /**
     * This function reads from the project cache file.  This function checks that
     * the cache file is up to date and returns it, or returns NULL.  The [if up to date] 
     * children read from the cache are returned as a PvcsEntityArray and returnOut[0]
     * is set to true.  A cache file that was not used is deleted.  This function assumes 
     * that the title info has already been read and the children count is
     * greater than the root/project threshold.
     *
     */
    protected static PvcsEntityArray streamInProjectCache(boolean[] returnOut, ChildrenHeader chdr, File fileHandle, String fileNamePrefix, 
                                                          PvcsContainer container, PvcsTypeId matchTypeId, int startPos, int count)
                                                          throws ClassNotFoundException, PvcsIoException, IOException {

        returnOut[0] = false;
        
        File f = new File( fileHandle, FileIo.PROJECT_CACHE_FILE_NAME + FileIo.PUB_EXT );
        // Local existence check. For a path served by the file server this looks at the local path
        // only.
        if( ! f.exists() ) return null;

        PvcsEntityArray children = null;
        InputStream is = openFileRead(fileHandle, FileIo.PROJECT_CACHE_FILE_NAME);
        if (is != null) {

            try {      
                PersistObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());
                ChildrenHeader pChdr = FileIo.readChildrenHeader( ois, container );

                CachedThread.checkThread();

                // the cache is only valid if its sequence number matches the main file's
                if (chdr.getSequenceNum() == pChdr.getSequenceNum()) {
                    children = FileIo.readChildrenBody( pChdr, ois, container, matchTypeId, startPos, count );
                    returnOut[0] = true;
                }
            } catch( IOException e ) {
                children = null;
            } finally {
                closeFileRead(is);
                if (!returnOut[0]) {
                    f.delete();
                }
            }
        }
        return children;
    }

    /**
     * Reads the body that follows a header. Matching children are skipped until startPos have been
     * passed, and then up to count of them are built. count < 0 means all that remain.
     */
    protected static PvcsEntityArray readChildrenBody(ChildrenHeader chdr, ObjectInputStream ois, PvcsContainer container,
                                                      PvcsTypeId matchTypeId, int startPos, int count)
                                                      throws ClassNotFoundException, IOException {

        synchronized (Mutex.mutex) {
            try {
                PvcsEntityArray children = null;
                SetUID.switchToEffectiveUID();
    
                // read first object which is almost certainly "null" which always denotes start of "children"
                ois.readObject();
    
                // read the count of children
                int totalCount = ois.readInt();
                // A negative count can only come from a damaged file, so it is reported as an
                // IOException and then wrapped with the file path by the caller.
                if (totalCount < 0) {
                    // this is invalid format
                    throw new IOException();
                }
    
                // compute a 'count' if one wasn't specified
                int availCount = (matchTypeId == null) ? totalCount : chdr.getChildCount(matchTypeId);
                // Example: 10 children of the matched type and startPos 3 give availCount 7. count
                // -1 or count 20 both become 7. startPos 12 gives availCount -2 and count 0.
                availCount -= startPos;
                if (availCount <= 0) {
                    // nothing to return
                    count = 0;
                } else  {
                    if (count < 0) {
                        // they want all here
                        count = availCount;
                    } else if (count > availCount) {
                        // limit the count to the number available
                        count = availCount;
                    }
                }
    
                // now we gather the desired children
                int skipCount = startPos;
                int returnCount = 0;
                // A Vector capacity of 0 is valid, but at least 1 is used.
                Vector vRetChildren = new Vector((count > 0) ? count : 1);
                // Stops reading as soon as enough children are collected, so the rest of the
                // stream is left unread. Records of other types are still deserialized to check
                // their type.
                for (int i = 0; i < totalCount && returnCount < count; i++) {
                    CachedThread.checkThread();
                    EntityData ed = (EntityData)ois.readObject();
                    if (matchTypeId == null || ed.getTypeId().equals(matchTypeId)) {
                        if (skipCount > 0) {
                            skipCount--;
                        } else {
                            // this 'EntityData' should match the current criteria so we recreate the 'PvcsEntity', keep it and return it later
                            returnCount++;
                            vRetChildren.addElement((EntityCore.getCore(ed)).getPvcsEntity());
                        }
                    }
                }
                // Null, not an empty array, tells the caller that startPos lay past the matching
                // children.
                if (startPos > 0 && returnCount == 0) {
                    // this signals "bad" input from a "startPos"
                    children = null;
                } else {
                    // copy the local 'returnChildren' into the return array
                    children = new BaseEntityArray(vRetChildren, chdr.getSequenceNum());
                }
    
                return children;
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * RepairPdb: 
     *        Checks for corruption in the Project and Workspace Database.
     *        Makes repairs when proper, as selected by the caller.
     *
     * Input Parameters:
     *    rootIn       -- The project root of the PDB.
     *    bScanOnly    -- Boolean parameter that controls if this function
     *                    repairs errors that it finds or just reports
     *                    detected corruption.
     *    bScanVerbose -- Boolean parameter that controls if verbose debug
     *                    statments are sent to the caller.
     *    bReplaceDups -- Boolean parameter that controls if duplicate entity
     *                    IDs will be replaced (repaired), or not.
     *
     * Output Parameters:
     *       The return value is a vector that contains the message text that
     *       was generated by this function.
     *
     * Return Value:
     *    Possible PvcsIoException or IOException exceptions are thrown back
     *    to the caller.
     *
     */
    public static Vector repairPdb(PvcsProjectRoot rootIn, boolean bScanOnly, boolean bScanVerbose, boolean bReplaceDups)
                                   throws IOException, PvcsIoException, ClassNotFoundException {

        // first, create our scan/repair structure for use for the current operation
        SRC src = new SRC(rootIn, bScanOnly, bScanVerbose, bReplaceDups);

        // determine if we will be running a scan only or a repair operation

        src.setPass1();    // set the initial pass for processing to "pass 1"
        // Runs the scan pass first. The repair pass follows only when bScanOnly is false.
        if (src.Pass1()) {
            if (src.readOnly()) {
                FileIo.putLog("000100 - Starting ScanPdb Processing:");
            } else {
                FileIo.putLog("000200 - Starting RepairPdb Processing:");
                FileIo.putLog("000300 -    RepairPdb is a two pass process which begins with a scan pass.");
            }
        }

        PvcsId rootId = rootIn.getId();

        // save the entity id for this root
        src.saveEntityId(rootId);
        src.saveProjectEntityId(rootId);

        // Start call to check for corruption in the Projects and project Elements

        FileIo.putLog("000400 - Starting Project and Element Scan:");

        // Construct the path to the project database file and call the
        // repair children function

        File operatingDir = new File(rootIn.getRootPath());
        // Pass 1 walks the whole project tree depth-first from the root's pvcsproj file.
        repairProjectChildren(operatingDir, FileIo.PROJECT_FILE_NAME, rootIn.getPvcsContainer(), src);

        FileIo.putLog("000500 - Project and Element Scan Completed: " + src.getProjectErrorCount().getCount() + " errors detected.");

        // Start call to check for corruption in the Users and Workspaces

        FileIo.putLog("000600 - Starting User and Workspace Scan:");
        File nextDir = new File(operatingDir, FileIo.ALL_USERS_DIR);
        repairAllUsers(nextDir, FileIo.ALL_USERS_FILE_NAME, src);

        // Display the completion message

        FileIo.putLog("000700 - User and Workspace Scan Completed: " + src.getUserErrorCount().getCount() + " errors detected.");

        FileIo.putLog("000720 - Scan Completed:");
        FileIo.putLog("000740 -    " + src.getProjectErrorCount().getCount() + " Project and Element Errors.");
        FileIo.putLog("000760 -    " + src.getUserErrorCount().getCount() + " User and Workspace  Errors.");
        if (!src.readOnly()) {
            FileIo.putLog("000800 - PDB Repair has been selected:");
        }

        // determine if we should run a repair pass or not

        if (!src.readOnly()) {
            FileIo.putLog("001000 - Starting duplicate entity ID repair phase:");
            // Pass 2 repeats the same walks. This time it replaces the ids that pass 1 recorded as
            // duplicates, and it turns verbose logging off.
            src.setPass2();    // set the second pass for processing

            // Start call to repair duplicates in the Projects and project Elements

            FileIo.putLog("001100 - Starting Project and Element Repair:");
            repairProjectChildren(operatingDir, FileIo.PROJECT_FILE_NAME, rootIn.getPvcsContainer(), src);
            FileIo.putLog("001200 - Project and Element Repair Completed: ");

            // Start call to repair duplicates in the Users and Workspaces

            FileIo.putLog("001300 - Starting User and Workspace Repair:");
            nextDir = new File(operatingDir, FileIo.ALL_USERS_DIR);
            repairAllUsers(nextDir, FileIo.ALL_USERS_FILE_NAME, src);

            FileIo.putLog("001400 - User and Workspace Repair Completed: ");

            // Display the completion message

            FileIo.putLog("001600 - Repair Completed:");
            FileIo.putLog("001700 -    " + src.getProjectRepairCount().getCount() + " Project and Element entities repaired.");
            FileIo.putLog("001800 -    " + src.getUserRepairCount().getCount() + " User and Workspace  entities repaired.");
        }

        // log the location of the entity ID file

        String strNextIdFile = rootIn.getRootPath() + File.separatorChar + "pvcsid" + ".ser";
        FileIo.putLog("001900 - PVCS Entity ID File = " + strNextIdFile);

        // report the next entity ID of the database

        PvcsId lastPvcsId = null;

        try {
            // This asks the root's id generator for its next id. When the scan is not read-only,
            // an id is taken from the generator just to report it.
            lastPvcsId = src.genNativePvcsId(rootIn.getPvcsContainer());
        }
        catch (PvcsIdCreationException ce) {
            String exTxt = ce.getMessage();
            FileIo.putLog("002000 - Error:      Unable to get last Entity ID; Reason = " + exTxt);
        }
        catch (NullPointerException ne) {
            FileIo.putLog("002020 - Error:      Received NullPointerException while attempting to get last Entity ID.");
        }

        if (lastPvcsId != null) {
            FileIo.putLog("002100 -    Last Entity ID   = " + lastPvcsId);
        }

        return (vRepairPdbLogOut);
    }

    /**
     * Reads allusers (name to id, name to directory), checks every user or group entity against
     * it, and in pass 2 rewrites duplicate ids. The member list is written back, with its sequence
     * number plus one, only when a member id changed.
     */
    private static void repairAllUsers(File fileHandle, String fileNamePrefix, SRC src)
                                       throws ClassNotFoundException, IOException, PvcsIoException {

        //--------------------------------
        // first, read the list of users
        //--------------------------------

        long seqNum = 0L;
        Hashtable peoIds = null;
        Hashtable peoDirs = null;
        Object[] tryAllMembers = null;
        
        boolean nDupFound = false;

        if (src.verbose()) {
            FileIo.putLog("002200 - User:       Reading user information from " +
                          fileHandle.getPath() + File.separatorChar +
                          fileNamePrefix + PUB_EXT);
        }

        InputStream is = FileIo.openFileRead(fileHandle, fileNamePrefix);
        try {   
            if (is != null) {
                // Result layout: [0] Long sequence number, [1] name-to-PvcsId table, [2]
                // name-to-directory table. See streamInAllMembers.
                tryAllMembers = FileIo.streamInAllMembers(is, src.getRootPvcsContainer());
            }
        } catch (IOException pe) { 
            // path is forced to the .ser path
            File forcedPath = new File(fileHandle, fileNamePrefix+ PUB_EXT);
            throw new PvcsIoReadException(pe, forcedPath);
        } finally {
            if (is != null) {
                FileIo.closeFileRead(is);
            }
        }

        if (tryAllMembers != null) {
            seqNum       = ((Long)tryAllMembers[0]).longValue();
            peoIds       = (Hashtable)tryAllMembers[1];
            peoDirs      = (Hashtable)tryAllMembers[2];

            // process the data from reading the file

            Enumeration memberNames = peoIds.keys();
            // keys() and elements() are walked in step, on the assumption that both enumerate the
            // table in the same order. puts in pass 2 only replace values of keys that already
            // exist.
            Enumeration ids = peoIds.elements();
            while (memberNames.hasMoreElements()) {

                String userMember = (String)memberNames.nextElement();
                PvcsId memberId;
                String peopleFileNameIn;
                String oFileIn;

                try{
                    memberId = (PvcsId)ids.nextElement();
                    String dir = (String)peoDirs.get(userMember);

                    // strip the .ser extension from the file

                    peopleFileNameIn = dir.substring(0, dir.indexOf("."));
                    // The directory entry itself becomes the folder that holds the user's own
                    // file.
                    oFileIn = fileHandle.getPath() + File.separatorChar + dir;
                } catch (NullPointerException e) {
                    FileIo.putLog("002220 - Error:      Received NullPointerException while processing a get user list element.");
                    continue;
                }

                // display the processing information if the caller asked for this

                if (src.verbose()) {
                    FileIo.putLog("002300 - User:       " + userMember + ", oFileIn = " + oFileIn +
                                  ", ID = " + memberId);
                }
    
                //--------------------------------
                // read the user entity
                //--------------------------------
                PvcsEntityCore core = null;
                core = FileIo.streamInEntity(new File(oFileIn), peopleFileNameIn, src.getRootPvcsContainer());
    
                // A missing user file is counted as an error, and its workspaces are not visited.
                if (core == null) {
                    FileIo.putLog("002400 - Error:      User file not found: " + peopleFileNameIn);
                    src.getUserErrorCount().bumpCount();
                	continue;
                }

                PvcsEntity entity = core.getPvcsEntity();

                PvcsTypeId typeId = entity.getType().getTypeId();
                PvcsId entUserId = core.getId();

                if (src.Pass1()) {
                    if (src.verbose()) {
                        FileIo.putLog("002500 - User:       " + userMember + ", Reading user record: " + peopleFileNameIn + PUB_EXT +
                                      ",  ID = " + entUserId);
                    }

                    // verify the person entity name matches values in the folder (if we have a mismatch, then
                    // one or more files are inconsistent).
                    String personName = entity.getName();
                    if (!personName.equals(userMember)) {
                        FileIo.putLog("002600 - Error:      Member name mismatch, member: " + userMember + ", actual " + personName);
                        src.getUserErrorCount().bumpCount();
                    }

                    // verify that the member id found in the user admin folder matches the entity
                    // id found (if we have a mismatch, then one or more files are inconsistent).

                    if (!entUserId.equals(memberId)) {
                        FileIo.putLog("002700 - Error:      Member ID mismatch, member: " + userMember);
                        src.getUserErrorCount().bumpCount();
                    }

                    // check that user's ID is unique
                    if (src.IdUnique(entUserId)) {
                        src.saveEntityId(entUserId);	// save the ID for later compare operations
                    } else {
                        FileIo.putLog("002800 - " + src.getDupMsg() + userMember);
                        src.saveDupId(entUserId);        // save the ID to process later
                        src.getUserErrorCount().bumpCount();
                    }
                }

                // if the caller has asked for duplicate ids to be repaired, then see if we hit one of those duplicates
                // if so, replace the old id with a new one.

                if (src.Pass2() && !src.readOnly()) {
                    // check for duplicate user member ids
                    PvcsId newRepairId = src.checkForDupId(memberId, src.getRootPvcsContainer(), src.getUserErrorCount());
                    if (newRepairId != null) {
                        FileIo.putLog("002900 - User:       " + userMember + ", File = " +
                                      fileHandle.getPath() + File.separatorChar + fileNamePrefix + PUB_EXT);
                        FileIo.putLog("003000 - Repair:     Old entity ID = " + memberId + ", New entity ID = " + newRepairId);
                        // Replacing the value of an existing key does not add entries, so the
                        // enumerations in progress are not disturbed.
                        peoIds.put(userMember, newRepairId);		// build the new hash table
                        src.getUserRepairCount().bumpCount();
                        nDupFound = true;
                    }

                    // the member id and the entity id of one user share a replacement
                    PvcsId memberRepairId = newRepairId;
                    // check for duplicate entity ids
                    newRepairId = (memberRepairId != null && entUserId.equals(memberId))
                                  ? memberRepairId
                                  : src.checkForDupId(entUserId, src.getRootPvcsContainer(), src.getUserErrorCount());
                    if (newRepairId != null) {
                        FileIo.putLog("003100 - User:       " + userMember + ", User record = " + peopleFileNameIn + PUB_EXT);
                        FileIo.putLog("003200 - Repair:     Old entity ID = " + entUserId + ", New entity ID = " + newRepairId);

                        EntityData ed = core.getEntityData(true);

                        // replace the user id
                        ed.setId(newRepairId);

                        src.getUserRepairCount().bumpCount();

                        long sequenceNum = ed.getSequenceNum();
                        ed.setSequenceNum(sequenceNum);

                        // write the entity back to the database
                        core = EntityCore.getCore(ed);
                        // The user's file is rewritten right away. The member list is written once
                        // after the loop.
                        streamOutEntity(new File(oFileIn), peopleFileNameIn, core);
                    }
                }

                // now, process the workspaces of the member/group folders in the user folder

                if (typeId == PvcsTypeManager.GROUP_TYPEID) {
                    repairWorkspaceChildren(new File(oFileIn), GROUP_FILE_NAME, "public", core.getPvcsEntity().getPvcsContainer(), src);
                }
                if (typeId == PvcsTypeManager.USER_TYPEID) {
                    repairWorkspaceChildren(new File(oFileIn), USER_FILE_NAME, "private", core.getPvcsEntity().getPvcsContainer(), src);
                }
            }  // while

            // if the member ids were fixed above, then write the member list back out

            if (src.Pass2() && nDupFound) {
                FileIo.streamOutAllMembers(fileHandle, fileNamePrefix, seqNum, peoIds, peoDirs, src.getRootPvcsContainer().getCore(), src);
            }
        }
    }

    /**
     * RepairWorkspace Children:
     *       For the current container past into this function.  Obtain
     *       the container's child workspaces.  If the caller asked
     *       for problems to be fixed/replaced, then duplicate entity ids
     *       of the workspaces, or the parent ids held by them, will
     *       be replaced by a new entity id.
     *
     * Input parameters:
     *    fileHandle (File) -- Path for the file to open for the containers' children
     *    fileNamePrefix (String) -- The base name of the children file
     *    pcontainerPath (String) -- The kind of workspace group ("public" or
     *                            "private"), used in log messages.
     *    container (PvcsContainer) -- The container whose workspaces are processed
     *    src (SRC) -- Scan/repair state for use in this function
     *
     * Return values:
     *    Possible PvcsIoException or IOException exceptions thrown back to the caller.
     */
    private static void repairWorkspaceChildren(File fileHandle, String fileNamePrefix, String pcontainerPath,
                                                PvcsContainer container, SRC src)
                                                throws ClassNotFoundException, PvcsIoException, IOException {   

        boolean wsDupFound = false;

        String fName = fileHandle.getPath();
        String oFileIn = fName + File.separatorChar + fileNamePrefix + PUB_EXT;

        // Get the memberId (the containers id as entity) and the container name
        PvcsId memberId = container.getId();
        String wsName = container.getName();

        // debug support--is caller asked to see more information while this function is running

        if (src.verbose()) {
            FileIo.putLog("003400 - WSGroup:    " + wsName + " - Reading " + pcontainerPath + " workspace children from " +
                          fileHandle.getPath() + File.separatorChar + fileNamePrefix + PUB_EXT +
                          ", Parent ID = " + container.getId());
        }

        // next, we need to run this code to fix workspace attribute entities associated with the current container

        ScanAndRepairWsAttr(fileHandle, container, src);

        // now, we need to read in the workspaces for the current container object

        PvcsEntityArray children = FileIo.streamInEntityChildren(fileHandle, fileNamePrefix, container);

        // now look at the workspaces attached to this entity and look for problems

        Vector repairedChildren = new Vector(children.size());
        for (int nWorkspc = 0; nWorkspc < children.size(); nWorkspc++) {

            PvcsEntity elem;
            PvcsId wsParentId;
            PvcsId wsEntId;
            String elemName;
            String directory;

            try {
                elem = children.elementAt(nWorkspc);		// an entity in that folder

                repairedChildren.addElement( elem );

                wsParentId = (PvcsId)elem.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.PARENTPVCSID);
                wsEntId = elem.getId();
                elemName = elem.getName();
                directory = (String)elem.getPvcsAttributeHelper().computeAttribute(PvcsTypeManager.DIR);
            } catch (NullPointerException e) {
                FileIo.putLog("003500 - Error:      Received NullPointerException while attempting to read the child workspace " + wsName);
                src.getUserErrorCount().bumpCount();
                continue;
            }

            if (src.verbose()) {
                FileIo.putLog("004500 - WS:         " + elemName + ", dir = " + directory + ", ID = " + wsEntId);
            }

            PvcsWorkspace workspace = PvcsTypeManager.getPvcsWorkspace(elem);
            PvcsEntity wkspEnt = workspace.getParent();
                
            // A missing parent is counted but does not stop the checks below. The verbose block
            // then logs null parent values.
            if (wkspEnt == null) {
                FileIo.putLog("004600 - Error:      Unable to get parent of workspace; Workspace = " + elemName + ", ID = " + wsEntId);
                src.getUserErrorCount().bumpCount();
            } 
                
            if (src.verbose()) {
                PvcsId wsWksParentId = null;
                String wsOwner = null;
        
                // if the workspace has a parent, then we obtain the parents id and the owner name
                if (wkspEnt != null) {
                    wsWksParentId = wkspEnt.getCore().getId();
                    wsOwner = workspace.getOwner();
                }
        
                FileIo.putLog("004700 - WS:            Parent User ID = " + wsOwner + ", Parent Entity ID = " + wsWksParentId);
            }

            // if pass 1, save the entity id

            if (src.Pass1()) {
                // check that workspace's ID is unique
                if (src.IdUnique(wsEntId)) {
                    src.saveEntityId(wsEntId);	// save the ID for later compare operations
                } else {
                    FileIo.putLog("004800 - " + src.getDupMsg() + elemName);
                    src.saveDupId(wsEntId);    // save the ID to process later
                    src.getUserErrorCount().bumpCount();
                }

            	// check that the workspace's parent id is the same as the id of the container
            	if (!memberId.equals(wsParentId)) {
                	FileIo.putLog("004900 - Error:      Id for " + elem.getName() + " doesn't match parent; Parent Path = " + container.getEntityPath());
                	FileIo.putLog("005000 - Error:         Childs copy of parent entity ID = " + wsParentId +
                      				  " Parents actual entitiy ID = " + memberId);
                	src.getUserErrorCount().bumpCount();
            	}
            }

            // if the caller wants duplicate entity id's fixed, see if we need to replace an id for this workspace
        
            if (src.Pass2()) {
                // Both the workspace id and its parent-id attribute may be replaced. The entity is
                // rebuilt once after both checks.
                EntityData ed = elem.getCore().getEntityData(true);
                boolean entEffected = false;

                PvcsId newRepairId = src.checkForDupId(wsEntId, container, src.getUserErrorCount());
                if (newRepairId != null) {
                    ed.setId(newRepairId);
                    src.getUserRepairCount().bumpCount();
                    wsDupFound = true;
                    entEffected = true;
                    FileIo.putLog("005100 - WS:         " + elemName + ", dir = " + directory);
                    FileIo.putLog("005200 - Repair:     Old entity ID = " + wsEntId + ", New entity ID = " + newRepairId);
                }

                newRepairId = src.checkForDupId(wsParentId, container, src.getUserErrorCount());
                if (newRepairId != null) {
                    ed.setAttribute(PvcsTypeManager.PARENTPVCSID, newRepairId);
                    src.getUserRepairCount().bumpCount();
                    wsDupFound = true;
                    entEffected = true;
                    FileIo.putLog("005300 - WS:         " + elemName + ", Parent entity ID update; dir = " + directory);
                    FileIo.putLog("005400 - Repair:     Old parent entity ID = " + wsParentId + " New parent entity ID = " + newRepairId);
                }

                if (entEffected) {
                    repairedChildren.setElementAt(EntityCore.getCore(ed).getPvcsEntity(), nWorkspc);
                }
            }   // Pass2
        } // for workspaces

        // Keeps the original sequence number, so the rewritten header carries the same value as
        // before.
        PvcsEntityArray cached = new BaseEntityArray(repairedChildren, children.lastCached());

        // if needed, update this workspace list
        if (src.Pass2() && wsDupFound && !src.readOnly()) {
            streamOutEntityChildren(fileHandle, fileNamePrefix, container, cached);
	        FileIo.putLog("005500 - Updated:    Children of " + container.getEntityPath() + ", file = " + oFileIn);
        }

        // now, it is time process the children of each workspace we found above
        for (int nWorkspc = 0; nWorkspc < cached.size(); nWorkspc++) {
            
            PvcsEntity entR;
            String dirA;
        
            try {
                entR = cached.elementAt(nWorkspc);		// an entity in that folder
                dirA = (String)entR.getPvcsAttributeHelper().computeAttribute(PvcsTypeManager.DIR);
            } catch (NullPointerException e) {
                FileIo.putLog("005520 - Error:      Received NullPointerException while attempting to read a child workspace.");
                src.getUserErrorCount().bumpCount();
                continue;
            }

            // Depth-first recursion into each workspace's directory. The same "public" or
            // "private" label is passed down for logging.
            repairWorkspaceChildren(new PvcsFile(dirA), WORKSPACE_FILE_NAME, pcontainerPath, entR.getPvcsContainer(), src);
        }
    }

    /**
     * Checks the workspace attribute entities (pvcswsa) of one container. In pass 1 it reports ids
     * that refer to unknown projects or versioned items. In pass 2 it replaces duplicate ids and
     * rewrites the file with its sequence number plus one.
     */
    private static void ScanAndRepairWsAttr(File fileHandle, PvcsContainer container, SRC src)
                                            throws ClassNotFoundException, PvcsIoException, IOException {

        long seqWsAttr = 0L;
        boolean nDupFoundwsa = false; // True if duplicate id's found
        String Wspace = container.getName();

        // Read the workspace attribute entities of this container
        EntityData[] Wsattr = null;
        String Wsa = WORKSPACE_ATTR_FILE_NAME;
        // Null when the file is missing; the loop below then runs zero times.
        Object[] TryWsAttr = FileIo.streamInEntityData(fileHandle, Wsa, container);
        if (TryWsAttr != null) {  
            seqWsAttr = ((Long)TryWsAttr[0]).longValue();
            Wsattr = (EntityData[])TryWsAttr[1];
        }

        int numEntities = 0;
        if (Wsattr != null) {
            numEntities = Wsattr.length;
        }

        // now look at the workspace attributes attached to this entity and look for problems

        for (int i = 0; i < numEntities; i++) {

            PvcsId entWsaParId = null;  // id for the parent of current workspace attribute
            PvcsId entWsaEntId = null;  // id for current workspace attribute
            PvcsId replaceid = null;   	// value found in db as a duplicate
            PvcsId newRepairid = null;  // a newly generated id
            String entryNameWsa = null; // the type name of the workspace attribute entity

            // get info for the any id's in this entity and the entity id itself

            entWsaParId = (PvcsId)Wsattr[i].getAttrValue(PvcsTypeManager.PARENTPVCSID);
            entWsaEntId = Wsattr[i].getId();
            entryNameWsa = Wsattr[i].getTypeId().getV1String();

            if (src.Pass1()) {
                // Write out the description if we are printing in verbose mode
                if (src.verbose()) {
                    FileIo.putLog("003600 - WSAttr:     Workspace Attribute Entity:");
                    FileIo.putLog("003620 - WSAttr:        Entity ID name        = " + entryNameWsa);
                    FileIo.putLog("003640 - WSAttr:        Workspace name        = " + Wspace);
                    FileIo.putLog("003660 - WSAttr:        Associated entity ID  = " + entWsaEntId);
                    FileIo.putLog("003680 - WSAttr:     Workspace Attributes:");
                    String workPath = (String)Wsattr[i].getAttrValue(WorkPathAttribute.WORKPATHID);
                    String baseVersion = (String)Wsattr[i].getAttrValue(VmTypeManager.BASE_VERSION);
                    String branchVersion = (String)Wsattr[i].getAttrValue(VmTypeManager.BRANCH_VERSION);
                    String defaultVersion = (String)Wsattr[i].getAttrValue(VmTypeManager.DEFAULT_VERSION);
                    if (workPath != null) {
                        FileIo.putLog("003700 - WSAttr:        Work    Path                 = " + workPath);
                    }
                    if (baseVersion != null) {
                        FileIo.putLog("003800 - WSAttr:        Base    Version Label        = " + baseVersion);
                    }
                    if (branchVersion != null) {
                        FileIo.putLog("003900 - WSAttr:        Branch  Version Label        = " + branchVersion);
                    }
                    if (defaultVersion != null) {
                        FileIo.putLog("004000 - WSAttr:        Default Version Label        = " + defaultVersion);
                    }
                }

                // indexOf > 0 requires the word somewhere after the first character of the type
                // name; a name that begins with it does not match. The project and versioned-item
                // id sets are only complete after the project walk, which repairPdb runs before
                // the user walk.
                if ((entryNameWsa.indexOf("Project") > 0) && (!src.projectEntityIdExists(entWsaEntId))) {
                    FileIo.putLog("004100 - Error:      Associated workspace project entity ID does not exist, ID = " + entWsaEntId);
                    src.getUserErrorCount().bumpCount();
                }
                if ((entryNameWsa.indexOf("Versioned") > 0) && (!src.versionedItemEntityIdExists(entWsaEntId))) {
                    FileIo.putLog("004120 - Error:      Associated workspace versioned item entity ID does not exist, ID = " + entWsaEntId);
                    src.getUserErrorCount().bumpCount();
                }

                if ((!src.readOnly()) && src.ReplaceAll()) {
                    FileIo.putLog("004140 - Selected:   Replacing associated project entity ID for the: '" + Wspace + "' workspace.");
                }
            }

            // if this is a duplicate entity value, then replace it so that it gets written back to the file

            if (src.Pass2()) {
                // check for duplicate workspace ids
                replaceid = entWsaEntId;
                newRepairid = src.checkForDupId(entWsaEntId, container, src.getUserErrorCount());
                if (newRepairid != null) {
                    // replace the current entity id with a new value
                    Wsattr[i].setId(newRepairid);
                    src.getUserRepairCount().bumpCount();
                    nDupFoundwsa = true;

                    FileIo.putLog("004200 - WSAttr:     Workspace attribute associated project entity ID: Workspace Name = " + Wspace +
                                  ", Entity ID Name = " + entryNameWsa);
                    FileIo.putLog("004300 - Repair:        Old associated project entity ID = " + replaceid + " New associated project entity ID = " +
                                  newRepairid);
                }
            }
        }

        // if the workspace attributes were fixed above, then write them back out
        if (src.Pass2() && nDupFoundwsa) {
            // Written with the null lock, so the rename synchronizes on the shared LOCK_EXT
            // monitor.
            FileIo.streamOutEntityData(fileHandle, Wsa, container, seqWsAttr + 1, Wsattr);
        }
    }

    /**
     * Repairs one project's children and then recurses into each child project's DIR below
     * fileHandle, giving a depth-first walk. Each call uses its own childProjs vector, so
     * recursion does not clobber the caller's list.
     */
    private static void repairProjectChildren(File fileHandle, String fileNamePrefix, PvcsContainer container, SRC src)
                                              throws ClassNotFoundException, PvcsIoException, IOException {

        // First, set up a vector that we will use to keep the child projects that we
        // encounter below so that we can recursively call this function for those child projects

        Vector childProjs = new Vector();

        // If more debugging information is requested by the caller, then display the information

        if (src.verbose()) {
            FileIo.putLog("005600 - Project:    Reading children of \"" + container.getEntityPath() + "\" from " +
                          fileHandle.getPath() + File.separatorChar + fileNamePrefix + PUB_EXT +
                          ", Parent ID = " + container.getId());
        }

        readProjectChildrenAndRepair(fileHandle, fileNamePrefix, container, src, childProjs);

        // now, for each project we found, recursively call this function so we get a depth first chasing for each
        // new sub project tree that we encounter

        Enumeration everything = childProjs.elements();
        while (everything.hasMoreElements()) {
            try {
                PvcsEntity elementEnt = (PvcsEntity)everything.nextElement();        // were the children projects are stored
                
                // Drop into the sub-project and update directory (a sort of chdir)
                String DIRA = (String)elementEnt.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR);
                if (DIRA != null) {
                    File nextFileHandle = new File(fileHandle, DIRA);
                    PvcsContainer nextContainer = elementEnt.getPvcsContainer();
        
                    // now recursively call ourself with the value of this next directory
                    repairProjectChildren(nextFileHandle, fileNamePrefix, nextContainer, src);
                } else {
                    // This sub project's directory was not found !!!
                    FileIo.putLog("005700 - Error:      Skipping repair for " + elementEnt.getEntityPath() + ", no directory specified");
                    src.getProjectErrorCount().bumpCount();
                }
            } catch (NullPointerException e) {
                FileIo.putLog("005720 - Error:      Received NullPointerException while attempting to read a child project ");
                src.getProjectErrorCount().bumpCount();
                continue;
            }
        }
    }

    /**
     * Fills childProjs with the project children found here, first clearing anything already in
     * it. In pass 1 it also records project and versioned-item ids for the later workspace
     * attribute checks.
     */
    private static void readProjectChildrenAndRepair(File fileHandle, String fileNamePrefix, PvcsContainer container, 
                                                     SRC src, Vector childProjs)
                                                     throws ClassNotFoundException, IOException, 
                                                     PvcsIoReadException, PvcsIoException {

        String fName = fileHandle.getPath();
        String oFileIn = fName + File.separatorChar + fileNamePrefix + PUB_EXT;
        boolean nDupFoundp = false;         // True if duplicate id's found
        Vector elements = new Vector();
        childProjs.removeAllElements();

        // Now we starting working on the parent

        if (container == null) {
            FileIo.putLog("005740 - Error:      Null pointer for project parent, Unable to continue with scan of this child project; Parent project file = " + oFileIn);
            src.getProjectErrorCount().bumpCount();
            return;    // we can continue to the next project
        }

        // make sure the parent's entity path can be obtained
        try {
            container.getEntityPath();
        } catch (NullPointerException e) {
            FileIo.putLog("005760 - Error:      Can't get project entity path, Unable to continue with scan of this child project; Parent project file = " + oFileIn);
            src.getProjectErrorCount().bumpCount();
            return;
        }
        PvcsId parentId = container.getId();

        // now, we read the children entities of the "parent container"
        PvcsEntityArray children = FileIo.streamInEntityChildren(fileHandle, fileNamePrefix, container);

        // now, we can process the children's entity information

        int sizeChildren = children.size();
        if (sizeChildren > 0) {

            // Process the entries in this sub branch
            for (int i = 0; i < sizeChildren; i++) {

                // Setup for processing this entity
                PvcsEntity element;
                PvcsTypeId elemType;
                PvcsId elementId;
                String elementNameId;     // For the entry we are currently processing, this is the name of the project or element
                PvcsId elementPId;      // id for the parent of current entry in folder

                // Obtain the exact element for this entry
                try{
                    element = children.elementAt(i);

                    elements.addElement( element );

                    elemType = element.getType().getTypeId();
                    elementId = element.getId();
                    elementNameId = (String)element.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.NAMEID);
                    elementPId = (PvcsId)element.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.PARENTPVCSID);
                } catch (NullPointerException e) {
                    FileIo.putLog("005780 - Error:      Received NullPointerException while attempting to read a child project; Parent project file = " + oFileIn);
                    src.getProjectErrorCount().bumpCount();
                    continue;
                }

                // check if the id's match the entity we started out in this path with
                if (src.Pass1()) {
                    if (src.verbose()) {
                        FileIo.putLog("005800 - Element:    " + elementNameId + ", ID = " + elementId);
                    }

                    if (src.IdUnique(elementId)) {
                        src.saveEntityId(elementId);	// save the ID for later compare operations
                    } else {
                        FileIo.putLog("005900 - " + src.getDupMsg() + elementNameId + ", parent = " + container.getEntityPath());
                        src.saveDupId(elementId);        // save the ID to process later
                        src.getProjectErrorCount().bumpCount();
                    }

                	// Verify that the parent id stored in the element matches the id of the parent container.
                	if (!parentId.equals(elementPId)) {
                	    FileIo.putLog("006000 - Error:      Id for " + elementNameId + " doesn't match parent; Parent Path = " + container.getEntityPath());
                	    FileIo.putLog("006100 - Error:         Childs copy of parent entity ID = " + elementPId +
    					              " Parents actual entitiy ID = " + parentId);
                	    src.getProjectErrorCount().bumpCount();
                	}
                }

                // if needed, replace duplicate ids of the element or of its parent id
        
                if (src.Pass2()) {
                    EntityData ed = element.getCore().getEntityData(true);
                    boolean entChanged = false;

                    PvcsId newRepairId = src.checkForDupId(elementId, container, src.getProjectErrorCount());
                    if (newRepairId != null) {
                        ed.setId(newRepairId);
                        src.getProjectRepairCount().bumpCount();
                        entChanged = true;
                        nDupFoundp = true;
                        FileIo.putLog("006200 - Element:    " + elementNameId);
                        FileIo.putLog("006300 - Repair:     Old entity ID = " + elementId + ", New entity ID = " + newRepairId);
                    }

                    newRepairId = src.checkForDupId(elementPId, container, src.getProjectErrorCount());
                    if (newRepairId != null) {
                        ed.setAttribute(PvcsTypeManager.PARENTPVCSID, newRepairId);
                        src.getProjectRepairCount().bumpCount();
                        entChanged = true;
                        nDupFoundp = true;
                        FileIo.putLog("006400 - Element:    " + elementNameId);
                        FileIo.putLog("006500 - Repair:     Old parent entity ID = " + elementPId + " New parent entity ID = " + newRepairId);
                    }

                    if (entChanged) {
                        element = EntityCore.getCore(ed).getPvcsEntity();
                        elements.setElementAt(element, i);
                    }
                }    // end pass 2

                // Based on the type of entry, process the entry

                if (elemType == PvcsTypeManager.PROJECT_TYPEID) {
                    // Get the directory path/name for this child project
                    String elementDir = null;
                    try{
                        elementDir = (String)element.getPvcsAttributeHelper().getAttribute(PvcsTypeManager.DIR);
                    }catch(NullPointerException e) {
                        FileIo.putLog("005780 - Error:      Received NullPointerException while attempting to read a child project; Element = " + elementNameId);
                        src.getProjectErrorCount().bumpCount();
                        elementDir = null;
                    }

                    if (elementDir == null) {
                        FileIo.putLog("006600 - Error:      No DIR value for " + elementNameId + ", parent = " + container.getEntityPath());
                        src.getProjectErrorCount().bumpCount();
                    }
                    childProjs.addElement(element);
        
                    // add this element's entity id to the list of known project id's
                    if (elementId != null) {
                        src.saveProjectEntityId(elementId);   // save the ID for later compare operations
                    }
                }

                // if we saw a versioned item, save off the entity ID for later use
                if ((elemType == VmTypeManager.VERSIONEDITEM_TYPEID) && (elementId != null)) {
                    src.saveVersionedItemEntityId(elementId);   // save the ID for later compare  operations
                }

            } // for loop
        

            // if the child information was fixed above, then write it back out
            if (src.Pass2() && nDupFoundp && (!src.readOnly())) {

                // The original sequence number is kept in the rewritten header.
                long seqNum = children.lastCached();

                // update the folder with the children
    	        PvcsEntityArray cached = new BaseEntityArray(elements, seqNum);
    	        
                streamOutEntityChildren(fileHandle, fileNamePrefix, container, cached);

                FileIo.putLog("006700 - Updated:    Children of " + container.getEntityPath() + ", file = " + oFileIn);
            }
        }
    }

    /**
     * Function:
     *      streamOutEntityData
     *
     * Description:
     *      This function writes the passed in EntityData to disk.
     *
     * Input parameters:
     *      fileHandle (File) -- fileHandle for the file to open/writein
     *      fileNamePrefix (String) -- name of the file we are writing in
     *      container (PvcsContainer) -- container we are writing EntityData's for
     *      seqNum (long) -- Sequence number to write out
     *      pED (EntityData []) -- Array of EntityData's to write to disk for this container
     *
     * Return Values:
     *      A PvcsIoException or IOException is thrown back if an IO error occurs.
     *
     */
    public static void streamOutEntityData(File fileHandle, String fileNamePrefix, PvcsContainer container, long seqNum, EntityData[] pED)
                                           throws IOException, PvcsIoException {

        // Writes to .new and then publishes through renameShuffle, with the shared null-lock
        // monitor, only when the write did not throw.
        OutputStream os = FileIo.openFileWrite(fileHandle, fileNamePrefix);

        try {
            if (os != null) {
                streamOutEntityData(os, container, seqNum, pED);
            }
        } finally {
            if (os != null) closeFileWrite(os);
        }
        FileIo.renameShuffle(os, null, fileHandle, fileNamePrefix);
    }

    /**
     * Layout: short VERSION_ID_ENTITY_DATA, long seqNum, int count, then count EntityData objects.
     * Null entries are written as nulls and logged; readers drop them.
     */
    public static void streamOutEntityData(OutputStream os, PvcsContainer container, long seqNum, EntityData[] pED)
                                           throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                PersistObjectOutputStream oos = PersistObjectOutputStream.newOutputStream(os, FileIo.getFormatVersion(container.getId()));

                // write the version ID
                oos.writeShort(VERSION_ID_ENTITY_DATA);

                // write the sequence number
                oos.writeLong(seqNum);

                // write the count of entity data records
                int eDCount = pED.length;
                oos.writeInt(eDCount);

                // write each of the specified entities
                for (int i = 0; i < eDCount; i++) {
                    oos.writeObject(pED[i]);
                    if( pED[i] == null ) {
                        Exception e = new Exception( "Streaming out null entity data" );
                        MsgProcessor.getMsgProcessor().log( e, MsgProcessor.WARNING );
                    }
                }
                oos.flush();

            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Reads in PvcsEntityData from a specified file/stream.
     *
     * @param fileHandle    The base directory where the file is located.
     *
     * @param fileName      The base name of the file to read (the .ser
     *                      extension is added).
     *
     * @return an array containing 2 objects--a Long containing the repeatable sequence number, and a
     *         EntityData array--or null if the file could not be opened.
     */
    public static Object[] streamInEntityData(File fileHandle, String fileName, PvcsContainer container)
                                              throws ClassNotFoundException, PvcsIoVersionException,
                                              PvcsFileSystemFileBusyException, IOException {

        Object[] queryResults = null;    // where data is returned

        InputStream is = null;
        try {
            is = FileIo.openFileRead(fileHandle, fileName);
            if (is != null) {
                queryResults = streamInEntityData(is, container);
            }
        } finally {
            if (is != null) {
                closeFileRead(is);
            }
        }

        return queryResults;
    }

    /**
     * Returns [0] Long sequence number and [1] EntityData[] without the null entries. Example: 5
     * records with 2 nulls give an array of length 3 with the order kept.
     */
    public static Object[] streamInEntityData(InputStream is, PvcsContainer container)
                                              throws ClassNotFoundException, IOException {

        Object[] queryResults = null;    // where data is returned

        synchronized (Mutex.mutex) {
            try {

                SetUID.switchToEffectiveUID();
    
                // open the requested inputstream
                ObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());
    
                // read the version ID for the data in the input stream
                short version = ois.readShort();
    
                // do not allow retrieval if the version numbers don't match
                if (FileIo.VERSION_ID_ENTITY_DATA != version) {
                    throw new PvcsIoVersionException(FileIo.VERSION_ID_ENTITY_DATA, version);
                }
    
                // read the seqNum for this entity
                long repeatable = ois.readLong();
    
                // read the count of entity data records
                int dataItems = ois.readInt();
    
                // dataItems comes from the file. A negative value throws
                // NegativeArraySizeException.
                EntityData dataArray [] = new EntityData[dataItems];
    
                int arrayIdx = 0;
                for (int i = 0; i < dataItems; i++) {
    
                    // read the EntityData from the stream
                    EntityData nextNamePair = (EntityData)ois.readObject();
    
                    // null records are skipped
                    if( nextNamePair != null )
                        dataArray[arrayIdx++] = nextNamePair;
                }
    
                // shrink the array to the non-null records
                if ( arrayIdx != dataItems ) {
                    EntityData[] dataArrayNew = new EntityData[arrayIdx];
                    System.arraycopy(dataArray, 0, dataArrayNew, 0, arrayIdx);
                    dataArray = dataArrayNew;
                }
                queryResults = new Object[2];
                queryResults[0] = new Long(repeatable);
                queryResults[1] = dataArray;
            } finally {
                SetUID.switchToRealUID();
            }
        }

        return queryResults;
    }

    /**
     * Function:
     *         streamAllMembers
     *
     * Description:
     *         This function writes the passed in list of members to disk.
     *
     * Input parameters:
     *        fileHandle (File) -- fileHandle for the file to open/writein
     *        fileNamePrefix (String) -- name of the people file we are writing in
     *        seqNum (long) -- Sequence number; the value written is one more
     *        peoIds (Hashtable) -- Hashtable of person members to write to disk for the current container
     *        peoDir (Hashtable) -- Hashtable of directories of where to put the person info for each person
     *
     * Return values:
     *          None.
     */
    public static void streamOutAllMembers(File fileHandle, String fileNamePrefix, long seqNum,
                                           Hashtable peoIds, Hashtable peoDir, PvcsEntityCore projectRoot, SRC src)
                                           throws IOException, PvcsIoException {

        OutputStream os = FileIo.openFileWrite(fileHandle, fileNamePrefix);
         
        try {
            if (os == null) {
                return;
            }
            streamOutAllMembers(os, seqNum + 1, peoIds, peoDir, projectRoot);
        } catch (IOException e) {
            FileIo.putLog("003300 - Error:      Update of " + fileHandle.getPath() + File.separatorChar + fileNamePrefix +
                          PUB_EXT + " failed; " + e);
            throw e;
        } finally {
            if (os != null) closeFileWrite(os);
        }
        FileIo.renameShuffle(os, null, fileHandle, fileNamePrefix);
    }

    /**
     * Layout: short VERSION_ID_ALLMEMBERS, long sequence number, int member count, then for each
     * member the name String, the PvcsId and the directory String. streamInAllMembers reads them
     * in that order.
     */
    public static void streamOutAllMembers(OutputStream os, long nextSeqNum, Hashtable peoIds, Hashtable peoDir, PvcsEntityCore projectRoot)
                                           throws IOException {

        synchronized (Mutex.mutex) {
            try {SetUID.switchToEffectiveUID();

                PersistObjectOutputStream oos = PersistObjectOutputStream.newOutputStream(os, FileIo.getFormatVersion(projectRoot.getId()));
                oos.writeShort(VERSION_ID_ALLMEMBERS);

                // write the sequence number
                oos.writeLong(nextSeqNum);

                // write the count of members
                oos.writeInt(peoIds.size());

                // now write the lists of member id's and member dir's
                Enumeration keys = peoIds.keys();
                // enumerated in step with 'keys'
                Enumeration elements = peoIds.elements();

                String nextKey = null;
                while (keys.hasMoreElements()) {
                    nextKey = (String)keys.nextElement();
                    PvcsId nextId = (PvcsId)elements.nextElement();
                    String nextDir = (String)peoDir.get(nextKey);

                    oos.writeObject(nextKey);
                    oos.writeObject(nextId);
                    oos.writeObject(nextDir);
                }
                oos.flush();
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Reads the "people hashtable" information in from the database.
     *
     * @return An array containing 3 objects--a Long containing the repeatable sequence number,
     *         a Hashtable of the member ids and a Hashtable of the member dirs, both keyed
     *         by member name--or null if the file could not be opened.
     */
    public static Object[] streamInAllMembers(PvcsProjectRoot projectRoot)
                                              throws ClassNotFoundException,
                                              IOException, PvcsIoException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                Object[] queryResults = null;

                String pathToRoot = getDirPath(projectRoot);
                File fileHandle = new File(pathToRoot, ALL_USERS_DIR);
                String fileNamePrefix = ALL_USERS_FILE_NAME;
                InputStream is = FileIo.openFileRead(fileHandle, fileNamePrefix);

                try {
                    if (is != null)  {
                        queryResults = streamInAllMembers(is, projectRoot.getPvcsContainer());
                    }
                } catch (IOException pe) { 
                    // path is forced to the .ser path
                    File forcedPath = new File(fileHandle, fileNamePrefix + PUB_EXT);
                    throw new PvcsIoReadException(pe, forcedPath);
                  } finally {
                    if (is != null) {
                        closeFileRead(is);
                    }
                }
                return queryResults;
            } finally {
                SetUID.switchToRealUID();
            }                
        }
    }

    public static Object[] streamInAllMembers(InputStream is, PvcsContainer container)
                                              throws ClassNotFoundException, IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
    
                Object[] queryResults = null;    // where data is returned
    
                // open the requested inputstream
                ObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());
    
                // read the version ID for the data in the input stream
                short version = ois.readShort();
    
                // do not allow retrieval if the version numbers don't match
                if (FileIo.VERSION_ID_ALLMEMBERS != version) {
                    throw new PvcsIoVersionException(FileIo.VERSION_ID_ALLMEMBERS, version);
                }
    
                // read the sequence number for this entity
                long repeatable = ois.readLong();
    
                // read the count of members
                int memberCount = ois.readInt();
                Hashtable pCatalog = new Hashtable(memberCount);
                Hashtable pDir = new Hashtable(memberCount);
    
                // now read each member's name, id and dir
                for (int i = 0; i < memberCount; i++) {
                    String name = (String)ois.readObject();
                    PvcsId id = (PvcsId)ois.readObject();
                    String dir = (String)ois.readObject();
    
                    // Members with an empty name are left out of both tables and reported to the
                    // user. The count in the result tables can therefore be lower than
                    // memberCount. A null name would throw.
                    if( name.length() > 0 ) {
                        // save the person's entity id and dir in their hash entries
                        pCatalog.put(name, id);
                        pDir.put(name, dir);
                    } else {
                        MsgProcessor.getMsgProcessor().show( "A user with a blank (null) name was found in allusers.ser.\nYour Access Control Database might have lost some users--restoring from backup is recommended.", MsgProcessor.WARNING ); 
                    }
                }
    
                // create the queryResults array which contains the repeatable counter as well as the member tables
                queryResults = new Object[3];
                queryResults[0] = new Long(repeatable);
                queryResults[1] = pCatalog;
                queryResults[2] = pDir;
    
                return queryResults;
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Function:
     *      streamOutEntity
     *
     * Description:
     *      This function writes a single entity to a file.
     *
     * Input parameters:
     *      fileHandle (File) -- fileHandle for the file to open/write to
     *      fileNamePrefix (String) -- name of the file we are writing in
     *      core (EntityCore) -- Entity core to write out
     *
     * Return values:
     *      None.
     */
    public static void streamOutEntity(File fileHandle, String fileNamePrefix, PvcsEntityCore core)                                        
                                       throws IOException, PvcsIoException {

        OutputStream os = null;

        os = FileIo.openFileWrite(fileHandle, fileNamePrefix);
        if (os == null) {
            throw new PvcsIoException("Failed to open member file.");
        }
        try {
            if (os != null) {
                streamOutEntity(os, core);
            }
        } finally {
            if (os != null) closeFileWrite(os);
        }
        FileIo.renameShuffle(os, null, fileHandle, fileNamePrefix);
     }

    /**
     * Layout: short VERSION_ID_ENTITY, long sequence number of the EntityData, EntityData object.
     */
    public static void streamOutEntity(OutputStream os, PvcsEntityCore core)
                                       throws IOException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();
                PersistObjectOutputStream oos = PersistObjectOutputStream.newOutputStream(os, FileIo.getFormatVersion(core.getId()));
                oos.writeShort(VERSION_ID_ENTITY);     // Writing the version ID.


                // write this sequence number
                EntityData ed = core.getEntityData(true);
                oos.writeLong(ed.getSequenceNum());

                // write out the EntityData
                oos.writeObject(ed);
                oos.flush();
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Function:
     *      streamInEntity
     *
     * Description:
     *      This function reads an entity from a stream.
     *
     * Input parameters:
     *      fileHandle (File) -- fileHandle for the file to open/read from
     *      fileNamePrefix (String) -- Base name for the file to read in
     *      container -- container we are reading EntityData's for
     *
     * Return Values:
     *      An PvcsEntitycore for the specified entity is returned.
     *
     * Remarks:
     *      The repeatable sequence number in not returned.
     */
    public static PvcsEntityCore streamInEntity(File fileHandle, String fileNamePrefix, PvcsContainer container)
                                                throws ClassNotFoundException, IOException, PvcsIoException {

        synchronized (Mutex.mutex) {
            try {
            	SetUID.switchToEffectiveUID();

                PvcsEntityCore core = null;
                InputStream is = FileIo.openFileRead(fileHandle, fileNamePrefix);
                try {
                    if (is != null)  {
                        core = streamInEntity(is, container);
                    }
                } catch (IOException pe) { 
                    // path is forced to the .ser path
                    File forcedPath = new File(fileHandle, fileNamePrefix + PUB_EXT);
                    throw new PvcsIoReadException(pe, forcedPath);
                } finally {
                    if (is != null) {
                        closeFileRead(is);
                    }
                }

                return core;
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    public static PvcsEntityCore streamInEntity(InputStream is, PvcsContainer container)
                                                throws ClassNotFoundException, IOException {

        synchronized (Mutex.mutex) {
            try {
                SetUID.switchToEffectiveUID();
                
                PvcsEntityCore core = null;
                // open the requested inputstream
                ObjectInputStream ois = PersistObjectInputStream.newInputStream(is, container.getId().getLocator());

                // read the version ID for the data in the input stream
                short version = ois.readShort();

                // do not allow retrieval if the version numbers don't match
                if (FileIo.VERSION_ID_ENTITY != version) {
                    throw new PvcsIoVersionException(FileIo.VERSION_ID_ENTITY, version);
                }

                // skip the sequence number
                ois.readLong();

                // read the next object, which is an EntityData
                EntityData ed = (EntityData)ois.readObject();
                core = EntityCore.getCore(ed);

                return core;
            } finally {
                SetUID.switchToRealUID();
            }
        }
    }

    /**
     * Return the 'logical' directory path of the specified entity-core.
     * (This can be null for a global 'Group' entity.)
     */
    public static String getDirPath(PvcsEntity entity) {
        return getDirPath(entity.getCore());
    }

    /**
     * Return the 'logical' directory path (as a 'File' instance) of the specified
     * entity-core.  (This can be null for a global 'Group' entity.)
     */
    public static PvcsFile getDirPathAsFile(PvcsEntity entity) {
        return getDirPathAsFile(entity.getCore());
    }

    /**
     * Return the 'logical' directory path of the specified entity-core.
     * (This can be null for a global 'Group' entity.)
     */
    public static String getDirPath(PvcsEntityCore core) {
        return (String)core.getPvcsAttributeHelper().computeAttribute(PvcsTypeManager.DIR);
    }

    /**
     * Return the 'logical' directory path (as a 'File' instance) of the specified
     * entity-core.  (This can be null for a global 'Group' entity.)
     */
    public static PvcsFile getDirPathAsFile(PvcsEntityCore core) {
        String dir = getDirPath(core);
        if (dir == null) {
            return null;
        }
        return new PvcsFile(dir);
    }

    /**
     * Get the current persistent format version of the type manager associated with
     * 'id'.
     */
    protected static short getFormatVersion(PvcsId id) {
        return id.getLocator().getTypeMgr().getPersistentFormatVersion();
    }

    /**
     * Append a message to the repair log.
     */
    private static void putLog (String outLine) {

        // Write the message out to this vectors list of strings
        if( null == vRepairPdbLogOut ) vRepairPdbLogOut = new Vector();
        vRepairPdbLogOut.addElement(outLine);
        return;
    }

    //  ActionCount
    private static class ActionCount {
        private int m_ActionCount = 0;
        private String m_Name = null;

        public ActionCount(String name) {
            m_Name = name;
            m_ActionCount = 0;
        }

        public int getCount() {
            return m_ActionCount;
        }
        public void SetCount(int actionCountV) {
            m_ActionCount = actionCountV;
        }
        public void bumpCount() {
            m_ActionCount++;
        }
        public void bumpCount(int count) {
            m_ActionCount += count;
        }
    } // end of ActionCount class

    // PVCSIDDUP struct
    private static class PvcsIdDup {

        // This structure contains the duplicate Id
        // that we found and are tracking for replacement.

        private PvcsId m_PvcsIdDup = null; // Duplicate Id
        private PvcsId m_PvcsIdNewFirst = null;    // replacement Id for the first occurance
        private PvcsId m_PvcsIdNewSubsequent = null;    // replacement Id for remaining occurances
        private boolean m_FirstOccurance = true; // first occurance

        // constructor
        public PvcsIdDup(PvcsId pvcsIdDupIn) {
            m_PvcsIdDup = pvcsIdDupIn;
            m_PvcsIdNewFirst = null;
            m_PvcsIdNewSubsequent = null;
            m_FirstOccurance = true;
        }
        
        public PvcsId getPvcsIdDup() {
            return m_PvcsIdDup;
        }
        public void setSubsequent (){
            m_FirstOccurance = false;
        }
        public boolean firstOccurance() {
            return m_FirstOccurance;
        }
        public PvcsId getPvcsIdNewFirst() {
            return m_PvcsIdNewFirst;
        }
        public void setPvcsIdNewFirst(PvcsId pvcsIdNewFirstIn) {
            m_PvcsIdNewFirst = pvcsIdNewFirstIn;
        }
        public PvcsId getPvcsIdNewSubsequent() {
            return m_PvcsIdNewSubsequent;
        }
        public void setPvcsIdNewSubsequent(PvcsId pvcsIdNewSubsequentIn) {
            m_PvcsIdNewSubsequent = pvcsIdNewSubsequentIn;
        }
    } // end PvcsIdDup

    //   SRC Struct - Duplicate Handler
    private static class SRC {

        // Members:

        // The project root of the database we are processing.
    
        private PvcsProjectRoot SRC_Root = null;

        // Repair operation (False), or a scan only operation (True).  True means
        // that no processing takes place on the database.

        private boolean SRC_ReadOnly = true;

        // Verbose true (True) or false (False)
    
        private boolean SRC_Verbose = true;

        // True if duplicate entity ID's are to be replaced, rather than be reported as errors.
    
        private boolean SRC_ReplaceAll = false;

        // Set to SRC_PASS1 for pass 1, SRC_PASS2 for pass 2.
    
        private int SRC_PassCount = 0;

        // Counts (used in accounting the severity of a reported behavior--as requested by the caller).
        private ActionCount SRC_ProjectErrorCount = null;    // Count of project corruption incidents found
        private ActionCount SRC_UserErrorCount = null;		// Count of users and workspace corruption incedent found
        private ActionCount SRC_ProjectRepairCount = null;	// Count of project incidents fixed
        private ActionCount SRC_UserRepairCount = null;	// count of users and workspace incedents fixed

        // flag values for "Pass X"
    
        private final int SRC_PASS1 = 1;
        private final int SRC_PASS2 = 2;

        // Next dummy entity ID; dummy IDs are generated backwards from the largest long value
        // we can have.

        private static long SRC_NextId = Long.MAX_VALUE;
        /**
         * Static and overwritten by every constructor, so the message follows the most recently
         * created SRC.
         */
        private static String SRC_DupMsgTitle = null;       // Message title for duplicates

        private static final String REPAIRPDB_ERROR = "Error:      Duplicate entity ID found for member: ";
        private static final String REPAIRPDB_REPLACE = "Selected:   Replacing entity ID for member: ";

        // HashTable objects related to  duplicate replacement processing
        private Hashtable SRC_EntityIds = null;		// List of all entity ids encountered
        private Hashtable SRC_ProjectIds = null;  	// List of all folder entity ids encountered
        private Hashtable SRC_VersionedItemIds = null; // List of all versioned item entity IDs encountered
        private Hashtable SRC_PvcsIdDup = null;       	// List of duplicate entity ids

        // constructor
        public SRC(PvcsProjectRoot projectRootIn, boolean bScanOnly, boolean bScanVerbose, boolean bReplaceDups) {
    
            // save caller information about what we are processing

            SRC_Root = projectRootIn;
            SRC_ReadOnly = bScanOnly;
            SRC_Verbose = bScanVerbose;
            SRC_ReplaceAll = bReplaceDups;

            // creating Hashtables-used to find user ID's that need replacement
            // and remember the replacements.

            SRC_EntityIds = new Hashtable();
            SRC_ProjectIds = new Hashtable();
            SRC_VersionedItemIds = new Hashtable();
            SRC_PvcsIdDup = new Hashtable();

            //  Counters used for user and admin processing
            SRC_ProjectErrorCount = new ActionCount("Project Error Count");
            SRC_UserErrorCount = new ActionCount("User Error Count");
            SRC_ProjectRepairCount = new ActionCount("Project Repair Count");
            SRC_UserRepairCount = new ActionCount("User Repair Count");

            // Processing model for this is that the caller has to iterate through setPass1, setPass2 in order to get through both passes

            SRC_PassCount = SRC_PASS1;

            if (SRC_ReplaceAll) {
                SRC_DupMsgTitle = REPAIRPDB_REPLACE;
            } else {
                SRC_DupMsgTitle = REPAIRPDB_ERROR;
            }
        }

        // Member access functions
        public ActionCount getProjectErrorCount() {
            return SRC_ProjectErrorCount;
        }
        public ActionCount getUserErrorCount() {
            return SRC_UserErrorCount;
        }
        public ActionCount getProjectRepairCount() {
            return SRC_ProjectRepairCount;
        }
        public ActionCount getUserRepairCount() {
            return SRC_UserRepairCount;
        }

        /**
         * Function:
         *      IdUnique
         * Parameters:
         *      pvcsEntityId (PvcsId) -- Entity ID to check for uniqueness
         * Returns: bool, True if unique, False if not unique
         *
         * Logic: Check if the entity ID is contained in the hash; if it is not,
         *        return true, else return false to the caller.  If duplicates are
         *        to be replaced, then we always return false.
         */
        public boolean IdUnique(PvcsId pvcsEntityId) {
            boolean idStatus = false;

            // first, try to lookup the entity id in the hash storage
            if (SRC_EntityIds.get(pvcsEntityId) == null) {
                // not a duplicate id
                idStatus = true;
            }
            // is caller has selected to replace duplicates, then treat every id as not unique
            if (SRC_ReplaceAll)
                idStatus = false;

            return idStatus;
        }

        /**
         * A duplicate id is recorded only once. Later sightings keep the existing PvcsIdDup and
         * its replacements.
         */
        public void saveDupId(PvcsId pvcsIdDupIn) {

            // if this is a new entry, then create it.

            if (!DuplicateId(pvcsIdDupIn)) {
                PvcsIdDup psI = null;

                psI = new PvcsIdDup(pvcsIdDupIn);
                SRC_PvcsIdDup.put(pvcsIdDupIn, psI);
            }
        }

        /**
         * Function:
         *      DuplicateId
         * Parameters:
         *      pvcsIDin (PvcsId) -- Entity ID to check for existance in duplicate set
         *
         * Returns: bool, True if its in the dup set, False if not.
         */
        public boolean DuplicateId(PvcsId pvcsIDin) {

            boolean dupStatus = true;

            // check if there is an entry in the hash table for the entity id.

            if (SRC_PvcsIdDup.get(pvcsIDin) == null) {
                dupStatus = false;		// indicate that there is no entry
            }
            return dupStatus;
        }

        /**
         * Function:
         *       checkForDupId
         *
         * Description:
         *       We check for the Id in the mapping list of Id's that need
         *       replacing.  If it is found, we build a new entity id (if one
         *       has not been built yet for this occurrence) and return it
         *       to the caller.
         *
         * Parameters:
         *      entityId (PvcsId) -- Entity ID to check for existance in the duplicate list
         *      container (PvcsContainer) -- Container used to generate a new id
         *      svc (ActionCount) -- Error count to bump on failures
         *
         * Returns:  A new Pvcs id when a duplicate is found for the input entityId, or
         *           null if no duplicate is found.
         */
        public PvcsId checkForDupId(PvcsId entityId, PvcsContainer container, ActionCount svc) {

            PvcsId newId = null;  // set return value for no duplication found
            PvcsIdDup psI = null;

            // check if the current entity id is a duplicate value.  If so, then generate a replacement id if one has not already been created.
            psI = (PvcsIdDup)SRC_PvcsIdDup.get(entityId);

            if (null != psI) {

                if (psI.firstOccurance()) {
                    if (psI.getPvcsIdNewFirst() == null) {
                        // May be null when id generation failed. The slot then stays empty, and
                        // the next occurrence tries again.
                        PvcsId pvcsIdNewIn = genNewIdForDup(container, svc);
                        psI.setPvcsIdNewFirst(pvcsIdNewIn);
                        newId = pvcsIdNewIn;
                    }
                } else {
                    if (psI.getPvcsIdNewSubsequent() == null) {
                        PvcsId pvcsIdNewIn = genNewIdForDup(container, svc);
                        psI.setPvcsIdNewSubsequent(pvcsIdNewIn);
                        newId = pvcsIdNewIn;
                    }
                }

                psI.setSubsequent();   // set subsequent occurance

                // if we are not running in READONLY mode and the caller has requested that all Id's be replaced, then use the first occurance id

                if (!readOnly() && ReplaceAll()) {
                    newId = psI.getPvcsIdNewFirst();
                }
            }

            // return the newId to the caller.  Note that we return null is there was not duplication for this entity id.

            return newId;
        }

        /**
         * Function:
         *    saveXXXEntityId where XXX is one of several types of id's; (project, entity, versioned item)
         *
         * Description:
         *    This set of functions are used to save entity ID's so that they can be
         *    checked later.
         *
         * Parameters:
         *       pvcsEntityId (PvcsId) -- Entity ID to add to the list of save entity ID's.
         *
         * Returns:  None.
         *
         */
        public void saveEntityId(PvcsId pvcsEntityId) {
            SRC_EntityIds.put(pvcsEntityId, pvcsEntityId);
        }

        public void saveProjectEntityId(PvcsId pvcsProjectEntityId) {
    
            // only add the entity id if we have not already seen it

            if (SRC_ProjectIds.get(pvcsProjectEntityId) == null) {
                SRC_ProjectIds.put(pvcsProjectEntityId, pvcsProjectEntityId);
            }
        }

        public void saveVersionedItemEntityId(PvcsId pvcsVersionedItemEntityId) {

            // only add the entity id if we have not already seen it

            if (SRC_VersionedItemIds.get(pvcsVersionedItemEntityId) == null) {
                SRC_VersionedItemIds.put(pvcsVersionedItemEntityId, pvcsVersionedItemEntityId);
            }
        }

        /**
         * Function:
         *    xxxEntityIdExists where xxx is one of several types of id's; (project, versioned item)
         * Parameters:
         *      pvcsEntityId (PvcsId) -- Entity ID to check for existance in the ID list
         *
         * Returns:
         *      bool, True if the Id exists, False if not.
         */
        public boolean projectEntityIdExists(PvcsId pvcsEntityId) {

            boolean idStatus = true;
            if (SRC_ProjectIds.get(pvcsEntityId) == null) {
                idStatus = false;		// indicate that there is no entry
            }
            return idStatus;
        }

        public boolean versionedItemEntityIdExists(PvcsId pvcsEntityId) {

            boolean idStatus = true;
            if (SRC_VersionedItemIds.get(pvcsEntityId) == null) {
                idStatus = false;		// indicate that there is no entry
            }
            return idStatus;
        }

        /**
         * Retries up to 500 times until the new id is not among the ids seen in pass 1. After 500
         * collisions the last colliding id is still returned; only the log and the counter show
         * it.
         */
        public PvcsId newId(PvcsContainer container, ActionCount svc)
                            throws PvcsIdCreationException {

            PvcsId newId = null;   // the entity Id to return
            boolean nDupFound = false;
            int retryCount = 0;

            while (retryCount < 500) {

                // get the next pvcs id (and check for duplicates via the entity hash)
                try {
                    newId = newId(container);
                } catch (NullPointerException e) {
                    FileIo.putLog("006860 - Error:      Received NullPointerException while attempting to generate a new entity ID.");
                    svc.bumpCount();
                    throw new PvcsIdCreationException( "NullPointerException while generating ID" );
                }

                // see if the id we got is already in use
                if (SRC_EntityIds.get(newId) == null) {
                    break;
                }
                nDupFound = true;
                retryCount++;
            }

            if (nDupFound) {
                FileIo.putLog("006900 - Error:      'newId(...)' found " + retryCount + " duplicate entity ID's.");
                svc.bumpCount();
            }

            // check newID
            if (newId == null) {
                FileIo.putLog("007000 - Error:      Exceeded duplicate entity ID retry count.");
                svc.bumpCount();
                throw new PvcsIdCreationException( "Exceeded duplicate entity ID retry count.");
            }
            return newId;      // Return to caller the new id
        }

        /**
         * Scan-only runs never touch the root's id generator. They use dummy ids counting down
         * from Long.MAX_VALUE instead.
         */
        public PvcsId newId(PvcsContainer container) throws PvcsIdCreationException {

            PvcsId newId = null;

            // scan only runs use dummy ids
            if (SRC_ReadOnly) {
                newId = new BaseId(container.getId().getLocator(), genDummyPvcsId());
            } else {
                newId = genNativePvcsId(container);
            }
            return newId;
        }

        /**
         * Function:
         *      genNewIdForDup
         *
         * Parameters:
         *      container (PvcsContainer) -- the parent container
         *      svc (ActionCount) -- Error count to bump on failures
         *
         * Returns:  PvcsId, the new id that was created, or null on failure
         */
        public PvcsId genNewIdForDup(PvcsContainer container, ActionCount svc) {

            PvcsId newId = null;
            try {
                newId = newId( container, svc );
            } catch( PvcsIdCreationException e ) {
                newId = null;
            } catch (NullPointerException e) {
                FileIo.putLog("006740 - Error:      Received NullPointerException while attempting to generate a new ID.");
                svc.bumpCount();
                newId = null;
            }

            if (newId == null) {
                FileIo.putLog("006800 - Error:      Failed to generate new ID for repair operation.");
            }
            return newId;
        }

        /**
         * Function:
         *      genNativePvcsId
         *
         * Description:
         *      This function returns a valid Pvcs ID for the caller as a PvcsId object,
         *      taken from the entity id generator of the root.
         *
         * Input parameters:
         *      container (PvcsContainer) -- container whose root holds the id generator
         *
         * Returns a PvcsId.
         */
        public PvcsId genNativePvcsId(PvcsContainer container)
                                      throws PvcsIdCreationException {

            PvcsId pvcsId = null;
            long nNextId = -1;

            // The generator is the root's ENTITYID_GEN_ATTRID attribute. getNextId consumes an id,
            // and locking or IO failures become PvcsIdCreationException.
            PvcsIoIdGen entIdGen = (PvcsIoIdGen)container.getId().getLocator().getRoot().getPvcsAttributeHelper().getAttribute(IoTypeManager.ENTITYID_GEN_ATTRID);

            try {
                nNextId = entIdGen.getNextId();
            } catch (PvcsLockedByOtherException ce) {
                throw new PvcsIdCreationException( ce.getMessage() );
            } catch( PvcsIoException e ) {
                throw new PvcsIdCreationException( e.getMessage() );
            }

            // assemble the entity id for the caller
            pvcsId = new BaseId(container.getId().getLocator(), new Long(nNextId));

            return pvcsId;
        }

        /**
         * Function:
         *      genDummyPvcsId
         *
         * Description:
         *      Generate a "fake" id value for the sake of uniqueness.  These
         *      dummy ids are used by scan only runs.
         *
         * Input parameters:
         *      None.
         *
         * Output parameters:
         *      None.
         *
         * Returns a Long.  This is never null.
         */
        public synchronized Long genDummyPvcsId() {
            // Synchronized on this instance while the counter is static; the post-decrement
            // returns the value before the step.
            return new Long( SRC_NextId-- );
        }

        public boolean readOnly() {
            return SRC_ReadOnly;
        }

        public boolean verbose() {
            return SRC_Verbose;
        }

        public boolean ReplaceAll() {
            return SRC_ReplaceAll;
        }

        public void setPass1() {
            SRC_PassCount = SRC_PASS1;
        }

        /**
         * Pass 2 always runs without verbose logging, whatever the caller chose.
         */
        public void setPass2() {
            SRC_Verbose = false;
            SRC_PassCount = SRC_PASS2;
        }

        public boolean Pass1() {
            boolean retVal = false;
            if (SRC_PassCount == SRC_PASS1) retVal = true;
            return retVal;
        }

        public boolean Pass2() {
            boolean retVal = false;
            if (SRC_PassCount == SRC_PASS2) retVal = true;
            return retVal;
        }

        public PvcsContainer getRootPvcsContainer() {
            return SRC_Root.getPvcsContainer();
        }

        public String getDupMsg() {      // Point to message text
            return SRC_DupMsgTitle;
        }
    } // end SRC
}
