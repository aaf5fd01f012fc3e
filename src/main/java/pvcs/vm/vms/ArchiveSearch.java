/*
 * Lists version archives in two ways: as a java.util.Enumeration driven by native find-first,
 * find-next and end calls over m_searchPattern, and as a one-shot pure Java scan of one directory
 * that splits its entries into archive names and subdirectory names. The cursor keeps one name of
 * look-ahead in m_nextElement: search() fetches the first name, each nextElement() hands it out
 * and fetches the next, and reaching null ends the native search. Cursor work runs under the
 * shared pvcs.vm.vms.Mutex.mutex lock, which is re-entered when one of these methods calls
 * another. Static helpers turn a path into a numeric file type and read an archive's workitem
 * name, and computeArchiveLeafName derives an archive file name from a work file name through
 * per-extension masks.
 */
package pvcs.vm.vms;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.exception.FsApiException;
import pvcs.exception.FsPathUnknownException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemNoMoreFilesException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsIoException;
import pvcs.fsclientapi.DirReturn;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.io.file.BriefStatInfo;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;
import pvcs.io.file.StatInfo;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmExpectingFilenameException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmsArchiveSearch;
import pvcs.vm.param.VmsFileInfo;
import pvcs.vm.vms.file.PureJavaArchiveFile;

/**
 * ArchiveSearch - an enumaration implementation that returns
 * archives matching the search pattern.
 */
public class ArchiveSearch 
        implements Enumeration,
                   VmsArchiveSearch
{
    static {
        // Runs once when the class is initialized, so it completes before any constructor or
        // native method of this class is reached.
        Init.loadOrExit(true);
    }
    /**
     * archiveSearch drops an entry only if its name both starts with this prefix and ends with
     * TMP_ARCHIVE_EXT; for example pvcs12.tmp is skipped while pvcs.c and a.tmp are kept.
     */
    public static final String TMP_ARCHIVE_PREFIX = "pvcs";
    public static final String TMP_ARCHIVE_EXT = ".tmp";

    /**
     * Covers callers that abandon the enumeration early; once the cursor has run out, endSearch
     * has already reset the handle and nothing is done here.
     */
    protected void finalize()
    {
        // Here we check for pending archive searches
        // and destroy them on behalf of the caller.
        // but if we error out at this point there is no way to tell folks.
        try {
            if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                endSearch();
            }
        } catch(VmException e) {}
    }

    /**
     * ArchiveSearch - stores the search pattern
     */
    public ArchiveSearch(String searchPattern)
    {
        // Only stores the pattern; no native search starts until search() or searchR() is called,
        // so hasMoreElements() is false until then.
        m_searchPattern = searchPattern;
    }

    /**
     * searchR - resets the search parameters and searches again
     * with the new search pattern.
     */
    public void searchR(String searchPattern)
        throws VmInvalidParameterException,
                VmException
    {
        // Abandon the last search
        if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
            // Closing first releases the previous native cursor; the resets that follow repeat
            // what endSearch does, but they also cover the case where no search was open.
            endSearch();
        }
        m_archiveSearchHandle = ARCHIVE_SEARCH_HANDLE_NOT_VALID;
        m_hasMoreElements = false;
        m_nextElement = null;
        // Reset and reinit
        m_searchPattern = searchPattern;
        // search() swallows its own failures, so searchR can only throw while closing the previous
        // search.
        search();
    }

    /**
     * search - searches the access method for archives that
     * meet the search pattern
     */
    public Enumeration search()
    {
        // Exceptions from the native calls are caught and dropped, so a failed start raises no
        // error; hasMoreElements() then reports the state left behind, which is false after
        // construction or searchR.
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            try {
                // Restarting discards any open cursor, so each object has at most one native
                // search live.
                if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                    endSearch();
                }
                // Prefetch the first name; the enumeration always stays one element ahead of the
                // caller.
                m_nextElement = findFirst();
                if( m_nextElement == null ) {
                    m_hasMoreElements = false;
                    // An empty result closes the native search at once rather than leaving it for
                    // nextElement or finalize.
                    if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                        endSearch();
                    }
                } else {
                    m_hasMoreElements = true;
                }
            } catch(PvcsException cabException) {}
        }
        // Returns itself, so the result of a call can be iterated directly with hasMoreElements
        // and nextElement.
        return this;
    }

    /**
     * findFirst - starts the native archive search
     * @throws pvcs.vm.param.VmInvalidParameterException
     * @throws pvcs.exception.PvcsFileSystemNoSuchFileException
     * @throws pvcs.exception.PvcsFileSystemNoMoreFilesException
     * @throws pvcs.vm.param.VmException
     */
    private String findFirst()
        throws VmInvalidParameterException,
                PvcsFileSystemNoSuchFileException,
                PvcsFileSystemNoMoreFilesException,
                VmException
    {
        // The lock is re-entrant, so taking it here while search() already holds it does not
        // deadlock.
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            return PvcsFindFirstArchive( m_searchPattern );
        }
    }
    
    /**
     * findNext - continues the native archive search
     * @throws pvcs.vm.param.VmInvalidParameterException
     * @throws pvcs.exception.PvcsFileSystemNoSuchFileException
     * @throws pvcs.exception.PvcsFileSystemNoMoreFilesException
     * @throws pvcs.vm.param.VmException
     */
    private String findNext()
        throws VmInvalidParameterException,
                PvcsFileSystemNoSuchFileException,
                PvcsFileSystemNoMoreFilesException,
                VmException
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            return PvcsFindNextArchive();
        }
    }
    
    /**
     * endSearch - ends the native search if one is open
     * and resets the state.
     */
    private void endSearch()
        throws VmInvalidParameterException,
                VmException
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            // The native end call is made only for an open handle, so calling endSearch twice does
            // not close the native search twice.
            if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                PvcsEndArchiveSearch();
            }
            // State is cleared even when no search was open, so afterwards hasMoreElements() is
            // false and nextElement() returns null.
            m_archiveSearchHandle = ARCHIVE_SEARCH_HANDLE_NOT_VALID;
            m_hasMoreElements = false;
            m_nextElement = null;
        }
    }
    
    /**
     * hasMoreElements - returns the state of the search
     * @return boolean
     */
    public boolean hasMoreElements()
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            return m_hasMoreElements;
        }
    }

    /**
     * nextElement - iterats the result set
     * @return - Object this will be a String type of the archive name
     * @exception java.util.NoSuchElementException
     */
    public Object nextElement()
        throws NoSuchElementException
    {
        synchronized( pvcs.vm.vms.Mutex.mutex ) {
            String result = null;
            try {
                // With no open handle the cursor counts as finished: nothing is fetched, and null
                // is returned instead of a NoSuchElementException.
                if( m_archiveSearchHandle == ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                    m_hasMoreElements = false;
                    m_nextElement = null;
                } else {
                    // Hand out the prefetched name and fetch its successor, keeping the
                    // one-element look-ahead; the last name is returned by the same call that
                    // discovers the end.
                    result = m_nextElement;
                    m_nextElement = findNext();
                    if( m_nextElement == null ) {
                        m_hasMoreElements = false;
                        if( m_archiveSearchHandle != ARCHIVE_SEARCH_HANDLE_NOT_VALID ) {
                            endSearch();
                        }
                    } else {
                        m_hasMoreElements = true;
                    }
                }
            } catch(PvcsException cabException) {
                // A native failure ends the iteration, but result may already hold the prefetched
                // name, which is still returned; the handle stays set until a later search,
                // searchR or finalize closes it.
                m_hasMoreElements = false;
                m_nextElement = null;
            }
            return result;
        }
    }
    
    
    /**
     * archiveSearch - returns the matching archives and the
     * subdirectories of the path as a two element array
     * @throws pvcs.util.IllegalRegularExprException
     * @throws pvcs.vm.param.VmArchiveIOException
     * @throws pvcs.exception.PvcsIoException
     * @throws java.io.IOException
     */
    public Object[] archiveSearch(String pattern, String path) 
        throws IllegalRegularExprException,
                VmArchiveIOException,
                PvcsIoException,
                IOException
    {

        // Wraps the four-argument overload with fresh vectors; element 0 holds the archive leaf
        // names and element 1 the subdirectory names, both as Strings.
        Vector archives = new Vector();
        Vector directories = new Vector();
        archiveSearch(pattern, path, archives, directories);
        return new Object[] { archives, directories };
    }

    /**
     * archiveSearch - adds the matching archives and the
     * subdirectories of the path to the given vectors
     * @throws pvcs.util.IllegalRegularExprException
     * @throws pvcs.vm.param.VmArchiveIOException
     * @throws pvcs.exception.PvcsIoException
     * @throws java.io.IOException
     */
    public void archiveSearch(String pattern, String path, 
        Vector archives, Vector directories) 
            throws IllegalRegularExprException,
                VmArchiveIOException,
                PvcsIoException,
                IOException
    {
        FMatch filter = null;
        // A null pattern or "*" means no filter, which switches the file check below from matching
        // workitem names to a plain archive test.
        if( pattern != null && !pattern.equals("*")) {
            filter = new FMatch(pattern, WhichOS.isWindows());
        }
        DirReturn dirReturn = null;
        // parent is the canonical form of path and is used to build each child's path, while the
        // listing itself is requested with path as given.
        File parent = new File(MixedFilePath.getCanonicalPath(path));
        String[] list;
        try {
            // The listing comes either from ProjectFileAPI.dir, which also returns stat data, or
            // from File.list, after which each entry is stat'ed one at a time.
            if( ProjectFileAPI.shouldUseFileServer( path ) ) {
                dirReturn = ProjectFileAPI.dir(
                    path, 1, null, 1, 3, 0 );
                list = dirReturn.getPathNames();
           } else {
               list = parent.list();
           }
        }
        catch(FsPathUnknownException projectException) {
            // An unknown path is not an error: the method returns with both vectors untouched.
            return;
        } catch( FsApiException fsApiException ) {
            // Any other file-server failure surfaces as a PvcsIoException carrying the localized
            // message.
            throw new PvcsIoException( fsApiException.getLocalizedMessage() );
        }
        // File.list returns null when parent is not a readable directory, so such paths also add
        // nothing.
        if( list == null ) {
            return;
        }
        for(int i=0; i<list.length; i++) {
            String child = list[i];
            // Skip temporary archive files
            if( !child.startsWith(TMP_ARCHIVE_PREFIX) || !child.endsWith(TMP_ARCHIVE_EXT)) {
                BriefStatInfo statInfo = null;
                PvcsFile pvcsFile = new PvcsFile(parent.getPath(), child);
                // getStats() is indexed in step with getPathNames(), so entry i takes its stats
                // from the same position; local listings stat the file and follow links.
                if( dirReturn != null ) {
                    statInfo = dirReturn.getStats()[i];
                } else {
                    statInfo = pvcsFile.stat(PvcsFileDirect.FOLLOW_LINKS);
                }
                // Type 1 is a normal file and type 2 a directory, as the case comments say;
                // devices, pipes and unknown types are ignored.
                switch( statInfo.getFileType() ) {
                    case 1: // normal file
                        // A corrupt archive is skipped silently rather than aborting the whole
                        // listing.
                        try {
                            String workitem = null;
                            if (filter == null) {
                            // Without a filter, every file that PureJavaArchiveFile.isArchive
                            // accepts is listed by its leaf name.
                            if( PureJavaArchiveFile.isArchive( pvcsFile.getPath() ) )
                                archives.addElement(child);
                            }
                            else {
                                // With a filter, the pattern is matched against the workitem name
                                // read from inside the archive, not against the archive's own file
                                // name; files with no workitem name are skipped.
                                workitem = getWorkitemName(pvcsFile.getPath());
                                if (workitem != null && filter.matchName(workitem))
                                    archives.addElement(child);
                            }
                        }
                        catch(VmCorruptArchiveException cabException) {}
                        break;
                        case 2: // directory
                            // The . and .. entries are dropped, so recursing into the directories
                            // vector cannot loop back to this directory or its parent.
                            if( !child.equals(".") && !child.equals("..") )
                            directories.addElement(child);
                            break;
                        default:
                               // silently ignore devices, pipes, and unknown types
                           break;
                }
            }
        }
    }
    
    /**
     * stat - returns the stat info of the given path
     * @throws pvcs.vm.param.VmExpectingFilenameException
     * @throws pvcs.exception.PvcsIoException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public StatInfo stat(String path) 
        throws VmExpectingFilenameException,
                PvcsIoException,
                FileNotFoundException,
                IOException
    {
        // A null path is rejected up front; the path is canonicalized, links are followed, and any
        // FileNotFoundException from stat propagates, unlike in testArchivePath.
        if( path == null )
            throw new VmExpectingFilenameException();

        PvcsFile pvcsFile = new PvcsFile( MixedFilePath.getCanonicalPath(path));
        StatInfo info = null;
        info = pvcsFile.stat(PvcsFileDirect.FOLLOW_LINKS);
        return info;
    }
    
    /**
     * testArchivePath - classifies the file at the given path
     * @throws pvcs.vm.param.VmExpectingFilenameException
     * @throws pvcs.vm.param.VmArchiveIOException
     * @throws pvcs.exception.PvcsIoException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public VmsFileInfo testArchivePath(String path, boolean getStats)
        throws VmExpectingFilenameException,
                VmArchiveIOException,
                PvcsIoException,
                FileNotFoundException,
                IOException
    {
        if( path == null )
            throw new VmExpectingFilenameException();
            
        // Uses convertToFilePath rather than the canonical form that stat and archiveSearch use.
        PvcsFile pvcsFile = new PvcsFile( MixedFilePath.convertToFilePath(path) );
        StatInfo info = null;
        try {
            // A FileNotFoundException leaves info null, which makeInfo reports as type 0 instead
            // of throwing.
            info = pvcsFile.stat( PvcsFileDirect.FOLLOW_LINKS );
        } catch(FileNotFoundException fileNotFoundException) {}
        return makeInfo(pvcsFile, info);
    }

    /**
     * Maps stat data to a numeric type: 0 missing, 1 archive with a workitem name, 2 a regular
     * file with no workitem name or a corrupt one, 3 directory, 4 symbolic link, 5 anything else;
     * only type 1 carries a workitem name.
     */
    public static VmsFileInfo makeInfo(PvcsFile file, StatInfo statInfo)
                                                     throws VmExpectingFilenameException,
                                                            VmArchiveIOException,
                                                            PvcsIoException,
                                                            FileNotFoundException,
                                                            IOException {
        String workitemName = null;
        int vmFileType = 5;
        if( statInfo == null ) {
            vmFileType = 0; // not found
        } else {
        switch(statInfo.getFileType()) {
            case 1: // normal file
                try {
                    // Reading the workitem name doubles as the archive test: a null name and a
                    // corrupt archive both give type 2.
                    workitemName = getWorkitemNameStatic(file.getPath());
                    if (workitemName == null)
                        vmFileType = 2;
                    else
                        vmFileType = 1;
                }
                catch(VmCorruptArchiveException cabException) {
                    vmFileType = 2;
                }
                break;
            case 2: // directory
                vmFileType = 3;
                break;
            case 3: // symbolic link
                vmFileType = 4;
                break;
            default:
                vmFileType = 5;
                break;
            }
        }
        return new VmsFileInfo(vmFileType, workitemName);
    }

    /**
     * Delegates to PureJavaArchiveFile; being static, it lets makeInfo classify a path without an
     * ArchiveSearch instance.
     */
    public static String getWorkitemNameStatic(String p)
        throws VmCorruptArchiveException,
                VmArchiveNotFoundException,
                VmArchiveIOException
    {
        return PureJavaArchiveFile.getWorkitemName( p );
    }

    /**
     * Instance form used by archiveSearch's filter check, with the same result as
     * getWorkitemNameStatic.
     */
    public String getWorkitemName(String p)
        throws VmCorruptArchiveException,
                VmArchiveNotFoundException,
                VmArchiveIOException
    {
        return PureJavaArchiveFile.getWorkitemName( p );
    }

    /**
     * computeArchiveLeafName - this function is pure java
     * but hevily depends on pre parsed parameters
     * @param name
     * @param hashData
     * @return
     */
    public String computeArchiveLeafName(
            String name, Hashtable hashData) {
        // _defaultch is the number of extension positions the mask can set, and _defaultspace
        // bounds how many existing extension characters are copied; mask characters from index 3
        // onward serve as fallbacks for '?' positions.
        int _defaultch=3,
            _defaultspace=10;
        String leaf=null,
               mask=null;
        char[] chars=null;
        int endmask=0;
        int mchmax=0;
        int begch=-1,leafmax=0;
        
        // A null or empty name, or one with no leaf, yields null; with no mask table the leaf is
        // returned unchanged.
        if (name == null || name.length() == 0)
            return null;
        if ((leaf = MixedFilePath.getLeaf(name)) == null || (leafmax=leaf.length()) == 0)
            return null;
        if (hashData == null || hashData.isEmpty())
            return leaf;

        int dot = leaf.lastIndexOf(".");
        // Masks are looked up by the lowercased text after the last dot, with "?" as the fallback
        // key; if neither key is present, the leaf is returned as is.
        if ((dot >= 0) && (dot < (leafmax-1))) { // mask chosen by extension
            mask = (String)hashData.get(leaf.substring(dot+1).toLowerCase());
            if (mask == null || mask.length() == 0) {
                mask = (String)hashData.get("?");
                if (mask == null || mask.length() == 0)
                    return leaf;
            }
        }
        else { // no extension at all
            // A name with no dot, or one ending in a dot, uses the "." key, again falling back to
            // "?".
            mask = (String)hashData.get(".");
            if (mask == null || mask.length() == 0) {
                mask = (String)hashData.get("?");
                if (mask == null || mask.length() == 0)
                    return leaf;
            }
            // For a mask not led by '+', one character is appended so that the name gains an
            // extension to overlay: the mask's first character, or its fourth if the first is '?'
            // and the mask is longer than three; a dot is added only if the leaf had none. For
            // example, readme with mask v becomes readme.v, while a '?'-led mask of three or fewer
            // characters appends nothing.
            if (mask.indexOf("+") != 0) {
                mchmax = mask.length();
                chars = mask.toCharArray();
                if (mchmax > _defaultch) {
                    if (chars[0] != '?') { // replace first extension character blindly
                        if (dot < 0)
                            leaf += ("." + new String(chars, 0, 1));
                        else
                            leaf += new String(chars, 0, 1);
                    }
                    else {
                        if (dot < 0)
                            leaf += ("." + new String(chars, _defaultch, 1));
                        else
                            leaf += new String(chars, _defaultch, 1);
                    }
                }
                else if (chars[0] != '?') { // first mask ch is a real character
                    if (dot < 0) // set the extension
                        leaf += ("." + new String(chars, 0, 1));
                    else
                        leaf += new String(chars, 0, 1);
                }
                // leafmax and dot are recomputed because the leaf may have grown.
                leafmax = leaf.length();
                dot = leaf.lastIndexOf(".");
            }
        }
        // A mask led by '+' is a plain suffix: foo.c with mask +_arc under key c gives foo.c_arc,
        // and readme with +.arc under key "." gives readme.arc.
        if (mask.indexOf("+") == 0)
            return leaf + mask.substring(1);

        // static prefix exists
        char[] leafch = leaf.toCharArray();
        // argname holds the result, and its extra room lets the mask write past the end of the
        // leaf.
        char[] argname = new char[leafmax+1+_defaultspace];

        char[] maskch = mask.toCharArray();
        endmask = mask.length();
        // begch is the index of the first extension character, or of the last leaf character when
        // there is no usable extension.
        begch = (dot > 0 && dot < (leafmax-1)) ? (dot+1) : (leafmax-1);
        // Copy through begch inclusive; the next loop copies the rest of the leaf and leaves endch
        // at its last index.
        for(int i=0; i<=begch; i++)
            argname[i] = leafch[i];
        int endch = begch;
        for(int i=0; i<_defaultspace; i++) {
            if (begch+i < leafmax) { // preserve existing extension characters
                argname[begch+i] = leafch[begch+i];
                endch = begch + i;
            }
        }
        // Overlay up to three mask characters starting at begch: a literal replaces the character
        // there, while a '?' keeps the existing one or, past the leaf's end, takes the mask
        // character three places later. For example, foo.cpp with ??v gives foo.cpv, foo.h with
        // h_v gives foo.h_v, and foo.c with ??v__v gives foo.c_v.
        int currmax = begch;
        for(int i=0; i<_defaultch; i++) {
            if (i < endmask) {
                if (maskch[i] != '?') {
                    argname[begch+i] = maskch[i];
                    currmax++;
                }
                else {
                    if ((begch+i) > endch && (i+_defaultch) < endmask) {
                        argname[begch+i] = maskch[i+_defaultch];
                        currmax++;
                    }
                    else if (currmax <= endch)
                        currmax++;
                }
            }
            else {
                if (currmax <= endch)
                    currmax++;
            }
        }
        // The result is never shorter than the leaf, so extension characters beyond the mask
        // survive.
        if (currmax < (endch+1))
            currmax = endch+1;
        leaf = new String(argname, 0, currmax);

        return leaf;
    }
    
    // Current archive search cursor
    private int m_archiveSearchHandle = -1;
    /**
     * True while m_nextElement holds a name that nextElement has not yet returned.
     */
    private boolean m_hasMoreElements = false;
    /**
     * The one-element look-ahead; null once the search has ended.
     */
    private String m_nextElement = null;

    /**
     * Pattern passed to the native find-first call; searchR replaces it.
     */
    private String m_searchPattern;
    
    // And we check it here so that we can NOT call
    // the PVCS close function if its closed already.
    private static final int ARCHIVE_SEARCH_HANDLE_NOT_VALID = -1;

    /**
     * Native cursor calls, which this class reaches only through findFirst, findNext and
     * endSearch, each under the shared lock.
     */
    private native String PvcsFindFirstArchive(String pattern)
        throws VmInvalidParameterException,
                PvcsFileSystemNoSuchFileException,
                PvcsFileSystemNoMoreFilesException,
                VmException;

    private native String PvcsFindNextArchive()
        throws VmInvalidParameterException,
                PvcsFileSystemNoSuchFileException,
                PvcsFileSystemNoMoreFilesException,
                VmException;
            
    private native void PvcsEndArchiveSearch()
        throws VmInvalidParameterException,
                VmException;
            
    private static native void PvcsArchiveSearch(String pattern,
                String path, Vector archives, Vector directories)
                    throws VmInvalidParameterException,
                            PvcsFileSystemNoSuchFileException,
                            PvcsFileSystemNoMoreFilesException,
                            VmException;
    
    private static native int PvcsTestArchivePath(String p)
        throws VmInvalidParameterException,
               VmException;     
}
