package pvcs.tools.HelpGen;

import java.io.File;
import java.util.Vector;

/**
 *
 * This class implements the capability to recursively list the contents
 * of a directory.  Files may match a file specification, or not.
 * This objects place in life is in returning a list of files that 
 * can be sent to the javadoc method for processing.
 */
public class FileList {

    /** Search flag used to tell FileList to recurse subdirectories */
    public static final int RECURSIVE = 1;

    /** Search flag used to tell FileList to ignore subdirectories */
    public static final int NON_RECURSIVE = 2;

    /**
     * Lists from this directory; m_filespec is matched only against the file names found under it.
     */
    private String m_path;
    private String m_filespec;
    private String m_directories;
    private int m_recursive;

    /**
     * Construct a FileList and initialize all the Internal variables.
     */
    public FileList() {
        // "." is a directory, so every file in it is listed.
        this(".", NON_RECURSIVE);
    }

    /**
     * Construct a FileList and initialize all the Internal variables.
     * @param path path of initial directory to list files from
     */
    public FileList(String path) {
        this(path, NON_RECURSIVE);
    }

    /**
     * Construct a FileList and initialize all the Internal variables.
     * @param recursive flag to determine if method is recursive or not
     */
    public FileList(int recursive) {
        setPath( "." );
        // Filespec "*.*" matches any name that contains a dot.
        setFile( "*.*" );
        setRecursive( recursive );
    }

    /**
     * Construct a FileList and initialize all the Internal variables.
     * @param path path of initial directory to list files from
     * @param recursive flag to determine if method is recursive or not
     */
    public FileList(String path, int recursive) {
	// A directory is listed whole, e.g. "docs" gives path "docs" and filespec "*". Otherwise the
	// last part of path becomes the filespec and the rest the start directory, e.g. "docs/*.htm"
	// gives path "docs" and filespec "*.htm".
    	File file = new File(path);
    	boolean dir = file.isDirectory();
        setPath(dir ? path : file.getParent() == null ? "." : file.getParent());
        setFile(dir ? "*" : file.getName());
        setRecursive(recursive);
    }

    /**
     * Set the current operating path
     * @param path path to set list of files to
     */
    public void setPath(String path) {
	// Going through File normalizes the separators for the platform.
	m_path = new File(path).getPath();
    }

    /**
     * Returns the path property.
     * @return the current operating path
     */
    public String path() {
        return m_path;
    }

    /**
     * Set the file property.
     * @param file name to set as file property
     */
    public void setFile(String file) {
        m_filespec = new File(file).getName();
    }

    /**
     * Returns the file property.
     * @return the current file name
     */
    public String file() {
        return m_filespec;
    }

    /**
     * Tell program to list from any subdirectories recursively (down 
     * the tree).
     * @param recursive flag to set in determination of whether 
     * method to return files is recursive or not
     */
    public void setRecursive(int recursive) {
        // Any value but RECURSIVE, NON_RECURSIVE included, stops descent into subdirectories.
        m_recursive = recursive;
    }

    /**
     * Return a list of files.
     * @return Array of strings whose elements are paths to files, where all of the
     *  files match the filespec given in the constructor or via the setFile
     *  member.
     */
    public String[] list() {

        Vector fileList = list( new File( m_path ) );

        String[] result = new String[fileList.size()];
        // Copied into an array so callers get String[] instead of a Vector.
        fileList.copyInto(result);

        return result;
    }

    /**
     * Lists the file names in the specified <code>File</code>.
     * @param file handle on a file to list the contents of
     * @return Vector holding names of files
     */
    private Vector list( File file ) {

        // File.list returns null when file is not a directory or cannot be read; both that and an
        // empty directory give an empty result.
        String files[] = file.list();
        Vector localFiles = new Vector(5);
        Vector result = new Vector(5);

        if ((files != null)&&(files.length != 0)) {
            
            for(int i = 0; i < files.length; i++) {
                File thisFile = new File(file, files[i]); 
                if( thisFile.isFile() ) {
                    // Matched against the file name only and not the whole path.
                    if (match(m_filespec, thisFile.getName())) {
                        result.addElement(thisFile.toString());
                    }
                }
                else if ( thisFile.isDirectory() && m_recursive == RECURSIVE) {
                    // Files in a subdirectory are added where that directory falls among its
                    // siblings, keeping depth-first order.
                    Vector subdirFiles = list(thisFile);
                    for (int k = 0; k < subdirFiles.size(); k++) {
                        result.addElement(subdirFiles.elementAt(k));
                    }
                }
            }
            return result;
        }
        else {
            return new Vector(0);
        }
    }

    /**
     * Returns <code>true</code> if <code>filespec</code> and <code>file</code> do match (in
     * the UNIX sense).  Only a leading and/or trailing * wildcard is supported.
     * Assumes the parameters are valid.  That is if * is used, it is used in a valid
     * context
     * possible reg ex's
     * - --- -------
     * *  t*  *s  *i*
     * returns true if the regular expression matches the file false 
     *   otherwise
     * @param filespec file specification to match file name to
     * @param file file name to match to file specification
     * @return <code>true</code> if <code>file</code> matches 
     *   <code>filespec</code>
     */
    private boolean match(String filespec, String file) {

        // keep them as they were passed so we don't alter the
        // original strings
        String filespecLc = filespec.toLowerCase();
        // Matching ignores case, so "*.HTM" also matches "page.htm".
        String fileLc = file.toLowerCase();

        boolean result = false;

        // The length check keeps a lone "*" out of this branch; it reaches the next branch, where
        // the empty suffix matches any name.
        if ((filespecLc.length() > 1) && (filespecLc.startsWith("*")) && (filespecLc.endsWith("*"))) {
            // For "*i*" the test becomes whether "i" occurs anywhere in the name.
            result = (fileLc.indexOf(filespecLc.substring(1,filespecLc.length() - 1)) != -1);
        }
        else if (filespecLc.startsWith("*")) {
            result = fileLc.endsWith(filespecLc.substring(1));
        }
        else if (filespecLc.endsWith("*")) {
            // Needs a trailing * only; "t*" matches when the name starts with "t".
            result = fileLc.startsWith(filespecLc.substring(0,filespecLc.length() - 1));
        }

        // A filespec with no * at either end always gives false, even for an exact name.
        return result;
    }



    /**
     * Test filename filter class
     */
    class HTMLFilenameFilter {
        /**
         * Matches any name containing ".htm", which covers both .htm and .html.
         */
        public boolean accept(File f, String s) {
            return  (s.indexOf(".htm") != -1) ? true : false;
        }
    }

    /**
     * Tests the above methods.
     * @param args command line arguments that should be in the form of file 
     *   and path
     */
    public static void main(String args[]) {
        // With arguments the path changes but recursion stays on; with none "c:\" is listed whole
        // where it is a directory, and elsewhere it is a filespec that never matches.
        FileList testFileList = new FileList("c:\\", RECURSIVE);
        if (args.length != 0) {
            testFileList.setPath(args[0]);
            testFileList.setFile("*.htm");
        }
        String[] files = testFileList.list();
        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                System.out.println(files[j]);
            }
        }
    }

}
