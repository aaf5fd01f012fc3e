package pvcs.tools.i18nStringExtraction;

import java.io.File;
import java.util.Vector;

/**
* Helper for parsing directory names and getting text files
**/
class FileList {
    // constants
    static public final int RECURSIVE       = 1;
    /**
     * Any value other than RECURSIVE, including NON_RECURSIVE, stops descent into subdirectories.
     */
    static public final int NON_RECURSIVE   = 2;

    // member variables
    private String  m_path;
    private String  m_filespec;
    private String  m_directories;
    private int     m_recursive;

    /**
    * No arg ctor
    **/
    public FileList() {
        this(".", NON_RECURSIVE);
    }

    /**
    * 1 arg ctor. arg is filespec
    **/
    public FileList(String fileSpec) {
        this(fileSpec, NON_RECURSIVE);
    }

    /**
    * 1 arg ctor. arg is recursive or non recursive
    **/
    public FileList(int recursive) {
        setPath(".");
        setFile("*.*");
        setRecursive(recursive);
    }


    public FileList(String fileSpec, int recursive) {
        // A directory spec is itself the listing root. Otherwise the root is the parent directory
        // of the spec, or "." when the spec has none; the last component is the file pattern.
        File f= new File(fileSpec);
        setPath(f.isDirectory() ? fileSpec : f.getParent() != null ? f.getParent() : ".");
        setFile(f.getName());
        setRecursive(recursive);
    }

    /**
    * Allows the user to change the directory spec
    *@param dir   the directory to work from
    **/
    public void setPath(String dir) {

        // m_path is normalized through File. Example: "." stays ".".
        m_path = new File(dir).getPath();
    }

    public String path() {
        return m_path;
    }


    /**
    * Allows the user to change the filespec
    **/
    public void setFile(String file) {
        // Only the last path component is kept as the pattern.
        m_filespec = new File(file).getName();
    }

    public String file() {
        return m_filespec;
    }

    /**
    * change the infomation used to decide whether to recurse
    * the file system or not
    *
    * @param recursive  whether to recurse or not
    **/
    public void setRecursive(int recursive) {
        m_recursive = recursive;
    }

    public String [] list() {
        Vector v = list(new java.io.File(m_path));
        String [] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    private Vector list(File dir) {
        // dir.list() returns null for a non-directory or on an I/O error. Both that case and an
        // empty directory give an empty result.
        String [] entries = dir.list();
        Vector directories = new Vector(5);
        Vector files = new Vector(5);

        if (entries != null && entries.length != 0) {

            for (int i=0;i<entries.length;i++) {
                File f = new File(dir, entries[i]);
                if (f.isFile()) {
                    // Matching is done against the file name, not the full path string.
                    if (match(m_filespec, f.getName()))
                    files.addElement(f.toString());
                }   // end if is file

                else if (f.isDirectory()) {
                    // Subdirectory results are appended in the order the entries are listed, after
                    // any files seen earlier in the same directory.
                    if (m_recursive == RECURSIVE) {
                        Vector sub_list = list(f);
                        for (int j=0;j<sub_list.size();j++) {
                            files.addElement(sub_list.elementAt(j));
                        }
                    }

                }   // end is directory
            }
            return files;
        }   // end if entries != null

        else {
            return new Vector(0);
        }
    }


    /**
     * Case-insensitive. Supports only "*x*" (contains), "*x" (suffix) and "x*" (prefix). A spec
     * without "*" never matches. Example: "*.java" matches "A.JAVA".
     */
    private boolean match(String filespec, String filename) {
        filespec = filespec.toLowerCase();
        filename = filename.toLowerCase();

        boolean result = false;

        if (filespec.length() > 1 && filespec.startsWith("*") && (filespec.endsWith("*"))) {

            // "*.*" reduces to ".", so it matches any name containing a dot.
            int pos = filename.indexOf(filespec.substring(1,filespec.length()-1));
            if (pos!=-1) {
                result = true;
            }
            else {
                result = false;
            }
        }

        else if (filespec.startsWith("*")) {
            result =  filename.endsWith(filespec.substring(1));
        }

        else if (filespec.endsWith("*")) {
            result = filename.startsWith(filespec.substring(0,filespec.length()-1));
        }

        return result;
    }
}
