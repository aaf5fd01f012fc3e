/*
 * Static helpers that inspect, normalize and build path strings that may mix backslashes and
 * forward slashes, drive letters, UNC names, service prefixes and URL schemes. Classification
 * predicates such as isAbsolute, isDrive, isUNC, isRoot and getServicePrefix feed the splitting
 * methods getVolume, getParent and getLeaf. getCanonicalPath, convertToFilePath and the
 * trailing-slash helpers normalize strings before samePath, sameCanonicalPath and the compare
 * methods test equality or containment. URLizeFile turns a path into a file URL, and
 * toDirectoryName and toFileName map arbitrary labels onto names with forbidden characters
 * replaced. Behaviour that depends on the host system is decided through WhichOS, partly once at
 * class load for FILE_PREFIX and USER_DIR.
 */
package pvcs.util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileDirect;

public class MixedFilePath
{
  public static final char CANONICAL_SEPARATOR = '/';
  public static final String CANONICAL_SEPARATOR_STRING = "/";

  /**
   * Characters that make isValidName reject a name; a leading drive colon is stripped before this
   * check so it does not count.
   */
  public static final String INVALID_FILE_CHARS = ":*?<>|";

  public static final char REPLACEMENT_CHAR = '_';

  public static final String PVCS_DIRECT_PREFIX = "pvcsd://";
  public static final String PVCS_PREFIX = "pvcs://";
  /**
   * Searched in this order by getServicePrefix, which compares them without regard to case.
   */
  public static final String SERVICE_PREFIXES[] = { PVCS_DIRECT_PREFIX, PVCS_PREFIX };

  public static final String HTTP_PREFIX = "http://";
  public static final String HTTPS_PREFIX = "https://";

  public static final String FTP_PREFIX = "ftp://";
  public static final String GOPHER_PREFIX = "gopher://";
  public static final String TELNET_PREFIX = "telnet://";

  public static final String FILE_PREFIX_WINDOWS = "file:/";
  public static final String FILE_PREFIX_UNIX = "file://";
  /**
   * Chosen once when the class loads; on Windows the shorter prefix also matches strings that
   * start with the longer file prefixes, so isFileURL accepts all of them there.
   */
  public static final String FILE_PREFIX = WhichOS.isWindows() ? FILE_PREFIX_WINDOWS : FILE_PREFIX_UNIX;

  public static final String FILE_PREFIX_UNC = "file:///";

  /**
   * Base directory that URLizeFile(String) joins to relative names; it is empty when running as an
   * applet, so a relative name then becomes "/name".
   */
  public static final String USER_DIR = WhichOS.isApplet() ? "" : System.getProperty("user.dir");

  public static final String FILE_SERVER_OPTION = "File Servers";

  /**
   * Replaced by REPLACEMENT_CHAR in toDirectoryName, along with every character below 32.
   */
  private static final char[] EXCLUDED_CHARS = { '<', '>', ':', '"', '/', '\\', '|', '*', '?' };
  private static final char[] EXCLUDED_FILE_CHARS = { '/' };
  /**
   * Replaced only when it is the first character of a directory label.
   */
  private static final char[] EXCLUDED_INIT_CHARS = { ' ' };
  /**
   * A directory label that ends up equal to one of these, ignoring case, makes toDirectoryName
   * return null.
   */
  private static final String[] RESERVED_VALUES = { "." , "..", "@" };
  private static final String[] RESERVED_FILE_VALUES = { "." , ".." };

  public static String getCanonicalPath(String path)
  {
    return getCanonicalPath(path, false);
  }

  public static String getCanonicalPath(String path, boolean nativeCanonical)
  {
    return getCanonicalPath(path, nativeCanonical, false);
  }

  /**
   * Either asks a native file object for its canonical form (Windows with nativeCanonical set) or
   * rewrites the string: backslashes become '/', a drive letter is uppercased and trailing slashes
   * are removed except where they form the root. Example: "d:\\abc/def\\" becomes "D:/abc/def",
   * "c:" becomes "C:/", and "/" and "//" come back unchanged.
   */
  public static String getCanonicalPath(String path, boolean nativeCanonical, boolean versioned)
  {
    if (WhichOS.isWindows() && nativeCanonical)
    {
      try
      {
        // drive letters (i.e. c:) alone result in exceptions
        int length = path.length();

        // Example: "c:" becomes "c:\\" before the file object is built; the length check leaves a
        // lone ":" alone.
        if ((length > 1) && (path.charAt(length-1) == ':'))
        {
           path += "\\";
        }

        PvcsFileDirect canonicalFile = null;

        // PvcsFile is assignable to PvcsFileDirect, so one canonicalization call serves both
        // choices of the versioned flag.
        if(versioned)
          canonicalFile = new PvcsFile(path);
        else
          canonicalFile = new PvcsFileDirect(path);

        path = canonicalFile.getCanonicalPath();
        return path;
      }
      // a bad path falls back to the plain string handling below
      catch(IOException ioe)
      {
      }
    }

    String pathString = path;

    if (pathString.indexOf('\\') >= 0)
    {
      pathString = pathString.replace('\\', '/');
    }

    boolean drivePrefix = false;

    // A colon in the second position marks a drive prefix, which decides the root handling further
    // down.
    if (pathString.length() >= 2 && pathString.charAt(1) == ':')
    {
      drivePrefix = true;

      char ch = pathString.charAt(0);
      char uch = Character.toUpperCase(ch);
      if (ch != uch)
      {
        pathString = uch + pathString.substring(1);
      }
    }

    // strip trailing slashes

    int plen = pathString.length() - 1;
    int nlen = plen;

    // Walks back over trailing '/' characters; nlen ends at the last character to keep, or at -1
    // when the string holds only slashes.
    while ((nlen >= 0) && (pathString.charAt(nlen) == '/'))
    {
      nlen--;
    }

    if (nlen != plen)
    {
      // A string of one or two slashes is its own root and is returned as is.
      if ((nlen < 0) && ((plen == 1) || (plen == 0)))
      {
        return pathString;
      }
      
      // keep the slash after a drive letter
      if(drivePrefix && (nlen == 1))
        nlen ++; 
        
      // Example: "C:/" has plen 2 and nlen 1; nlen is raised to 2 above, so the substring keeps
      // "C:/" whole.
      pathString = pathString.substring(0, nlen + 1);
    }
    else if (drivePrefix && (nlen == 1))
    {
      // A bare drive such as "C:" gains a slash so that it names the drive root.
      pathString = pathString + "/";
    }

    return pathString;
  }

  public static String convertToFilePath(String path)
  {
    // Rewrites whichever slash is not the host separator, so on Windows "a/b" gives "a\\b" and
    // elsewhere "a\\b" gives "a/b".
    char fsep = File.separatorChar;
    char asep = (fsep == '\\') ? '/' : '\\';

    return path.replace(asep, fsep);
  }

  /**
   * Returns the text before the last separator of either kind, or null when there is no separator
   * or the path is only its root. Example: "d:\\abc/def/b.txt" gives "d:\\abc/def", "d:/abc" gives
   * "d:/", "/abc" gives "/", while "/" and "c:/" give null.
   */
  public static String getParent(String path)
  {
    if (path == null)
    {
      return null;
    }

    int idx = lastSeparatorChar(path);

    if (idx < 0)
    {
      return null;
    }

    // relative path
    if (!isAbsolute(path))
    {
      return path.substring(0, idx);
    }

    // the first separator, or the one after a drive letter, belongs to the root.
    // drives cannot be broken up and root only broken when it
    // is not the only character
    else if ((firstSeparatorChar(path) == idx) || (idx == 1))
    {
      // The root separator stays on the parent only when something follows it.
      if (idx < (path.length() - 1))
      {
        return path.substring(0, idx + 1);
      }
      else
      {
        return null;
      }
    }
    else
    {
      return path.substring(0, idx);
    }
  }

  /**
   * Returns the text after the last separator, the whole string when there is none, and an empty
   * string when the path ends in a separator. For absolute paths it returns null when that
   * separator lies inside the volume from getVolume, as with the leading pair of
   * "\\\\server1.example", whose volume is the whole string.
   */
  public static String getLeaf(String path)
  {
    int idx = lastSeparatorChar(path);

    if (idx == -1)
    {
      return path;
    }

    // relative path
    if (!isAbsolute(path))
    {
      return path.substring(idx + 1);
    }

    else
    {
      String volume = getVolume(path);

      // special case, cannot separate from volume
      if ((volume != null) && (idx < (volume.length() - 1)))
      {
        return null;
      }
      else
      {
        return path.substring(idx + 1);
      }
    }
  }

  /**
   * Joins a leaf to a path, reusing the path's first separator (or the host separator when it has
   * none) so the result keeps one style. Example: "d:/abc" and "x" give "d:/abc/x"; a path already
   * ending in a slash is simply concatenated.
   */
  public static String addLeaf(String path, String leaf)
  {
    // An empty path or the FILE_SERVER_OPTION label has no directory part, so the leaf stands
    // alone.
    if ((path == null) || (path.length() == 0) || path.equals(FILE_SERVER_OPTION))
    {
      return leaf;
    }

    if (leaf == null)
    {
      return path;
    }

    char lastSep = path.charAt(path.length() - 1);

    if ((lastSep == '\\') || (lastSep == '/'))
    {
      return path + leaf;
    }
    else
    {
      int idx = firstSeparatorChar(path);
      char sep = (idx >= 0) ? path.charAt(idx) : File.separatorChar;

      // wildcard case, do not add separator for leaf
      if (lastSep == '*')
      {
        return path;
      }
      else
      {
        return path + sep + leaf;
      }
    }
  }

  /**
   * Checks the forms in a fixed order: drive ("d:"), UNC (up to the separator after the server
   * name), root off Windows ("/"), then service prefix (up to the first separator after the
   * prefix); anything else has no volume and gives null. UNC is tested before root because a
   * leading "//" would also satisfy isRoot off Windows.
   */
  public static String getVolume(String path)
  {
    if (MixedFilePath.isDrive(path))
    {
      return path.substring(0, 2);
    }
    else if (MixedFilePath.isUNC(path))
    {
      // Searching from index 2 skips the leading pair, so "\\\\server1.example\\vol1" gives
      // "\\\\server1.example"; a bare server name is its own volume.
      int idx = MixedFilePath.nextSeparatorChar(path, 2);

      if (idx != -1)
      {
        return path.substring(0, idx);
      }

      return path;
    }
    else if (MixedFilePath.isRoot(path))
    {
      return path.substring(0,1);
    }
    else if (MixedFilePath.isServer(path))
    {
      int idx = MixedFilePath.nextSeparatorChar(path, MixedFilePath.getServicePrefix(path).length());

      if (idx != -1)
      {
        return path.substring(0, idx);
      }

      return path;
    }
    else
    {
      return null;
    }
  }

  /**
   * Either slash kind counts; -1 when neither occurs.
   */
  public static final int lastSeparatorChar(String path)
  {
    return Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
  }

  /**
   * indexOf gives -1 for a missing slash kind, so a negative result defers to the other kind
   * instead of winning the minimum.
   */
  public static final int firstSeparatorChar(String path)
  {
    int idx1 = path.indexOf('\\');
    int idx2 = path.indexOf('/');

    if (idx1 < 0)
    {
      return idx2;
    }

    else if (idx2 < 0)
    {
      return idx1;
    }

    else
    {
      return Math.min(idx1, idx2);
    }
  }

  /**
   * Like firstSeparatorChar but searching from startIndex; a start beyond the end yields -1.
   */
  public static final int nextSeparatorChar(String path, int startIndex)
  {
    int length = path.length();

    if (startIndex > length)
    {
      return -1;
    }

    int idx1 = path.indexOf('\\', startIndex);
    int idx2 = path.indexOf('/', startIndex);

    if (idx1 < 0)
    {
      return idx2;
    }

    else if (idx2 < 0)
    {
      return idx1;
    }

    else
    {
      return Math.min(idx1, idx2);
    }
  }


  /**
   * A leading slash of either kind or a colon in the second position makes a path absolute; an
   * empty string is relative.
   */
  public static boolean isAbsolute(String s)
  {
    if ((s.indexOf('\\') == 0) || (s.indexOf('/') == 0))
    {
      return true;
    }
    else
    {
      if ((s.length() >= 2) && (s.charAt(1) == ':'))
        { return true; }
      else
        { return false; }
    }
  }

  public static boolean isDrive(String s)
  {
    if ((s.length() >= 2) && (s.charAt(1) == ':'))
      return true;
    else
      return false;
  }

  /**
   * Either doubled slash style counts, so "//host" is UNC as well as "\\\\host".
   */
  public static boolean isUNC(String s)
  {
    return (s.startsWith("//") || s.startsWith("\\\\"));
  }

  public static boolean isPVCSDirect(String path)
  {
    return path.regionMatches(true, 0, PVCS_DIRECT_PREFIX, 0, PVCS_DIRECT_PREFIX.length());
  }

  public static boolean isPVCS(String path)
  {
    return path.regionMatches(true, 0, PVCS_PREFIX, 0, PVCS_PREFIX.length());
  }

  public static boolean isServer(String path)
  {
    return getServicePrefix(path) != null;
  }

  /**
   * Matching ignores case, so an uppercase spelling still returns the lowercase constant, whose
   * length tells callers where the rest of the path begins.
   */
  public static String getServicePrefix(String path)
  {
    for (int i=0; i < SERVICE_PREFIXES.length; i++)
    {
      if (path.regionMatches(true, 0, SERVICE_PREFIXES[i], 0, SERVICE_PREFIXES[i].length()))
      {
        return SERVICE_PREFIXES[i];
      }
    }

    return null;
  }

  /**
   * Unlike the service-prefix checks, these scheme checks are case-sensitive.
   */
  public static boolean isHttp(String s)
  {
    return s.startsWith(HTTP_PREFIX);
  }

  public static boolean isSecureHttp(String s)
  {
    return s.startsWith(HTTPS_PREFIX);
  }

  public static boolean isFtp(String s)
  {
    return s.startsWith(FTP_PREFIX);
  }

  public static boolean isGopher(String s)
  {
    return s.startsWith(GOPHER_PREFIX);
  }

  public static boolean isTelnet(String s)
  {
    return s.startsWith(TELNET_PREFIX);
  }

  public static boolean isFileURL(String s)
  {
    return s.startsWith(FILE_PREFIX);
  }

  /**
   * On Windows this always returns false; elsewhere a leading slash of either kind is a root.
   */
  public static boolean isRoot(String s)
  {
    if (!WhichOS.isWindows())
    {
      if (s.length() >= 1 && (s.charAt(0) == '/' || s.charAt(0) == '\\'))
      {
        return true;
      }
    }

    return false;
  }

  public static boolean isFileServerOption(String s)
  {
    return s.startsWith(FILE_SERVER_OPTION);
  }

  /**
   * Trims whitespace, then removes at most one trailing separator; when there is none the
   * original, untrimmed string is returned. Example: "abc\\ " gives "abc".
   */
  public static final String stripTrailingSlash(String path)
  {
    String trimPath = path.trim();

    if (trimPath.endsWith("\\") || trimPath.endsWith("/"))
    {
      return trimPath.substring(0, trimPath.length() - 1);
    }
    else
    {
      return path;
    }
  }

  /**
   * Tests the trimmed text but appends to the untrimmed string, using the path's first separator
   * or else the host separator. Example: "abc" gives "abc/" on Unix and "abc\\" on Windows.
   */
  public static final String appendTrailingSlash(String path)
  {
    String trimPath = path.trim();

    if (!(trimPath.endsWith("\\") || trimPath.endsWith("/")))
    {
      int idx = firstSeparatorChar(path);
      char sep = (idx >= 0) ? path.charAt(idx) : File.separatorChar;

      return path + sep;
    }
    else
    {
      return path;
    }
  }

  // paths compare case-insensitively on Windows
  public static final boolean samePath(String path1, String path2)
  {
    // Separators are unified first, so "a/b" and "a\\b" match, but a trailing slash still makes
    // two paths differ.
    path1 = convertToFilePath(path1);
    path2 = convertToFilePath(path2);

    if (WhichOS.isWindows())
    {
      return path1.equalsIgnoreCase(path2);
    }
    else
    {
      return path1.equals(path2);
    }
  }

  public static final boolean sameCanonicalPath(String path1, String path2)
  {
    return sameCanonicalPath(path1, path2, false);
  }

  public static final boolean sameCanonicalPath(String path1, String path2,
                                                boolean nativeCanonical)
  {
    // Both sides go through getCanonicalPath, so trailing slashes, separator style and
    // drive-letter case no longer affect the result.
    path1 = getCanonicalPath(path1, nativeCanonical);
    path2 = getCanonicalPath(path2, nativeCanonical);

    if (WhichOS.isWindows())
    {
      return path1.equalsIgnoreCase(path2);
    }
    else
    {
      return path1.equals(path2);
    }
  }


  public static final int compareFilePath(String path1, String path2)
  {
    return compareFilePath(path1, path2, WhichOS.isWindows());
  }

  /**
   * Returns 1 when the paths are equal, 2 when path2 lies inside path1, and 0 otherwise.
   */
  public static final int compareFilePath(String path1, String path2, boolean isCaseInsensitive)
  {
    // The trailing separator stops sibling names from matching: "/a/b/" is not a prefix of
    // "/a/bc/", whereas "/a/b" would be.
    path1 = appendTrailingSlash(path1);
    path2 = appendTrailingSlash(path2);

    // check to see if path2 subsumes path1
    path1 = convertToFilePath(path1);
    // Converting after the append unifies a separator that appendTrailingSlash may have added in
    // the other style.
    path2 = convertToFilePath(path2);

    if (path2.regionMatches(isCaseInsensitive, 0, path1, 0, path1.length()))
    {
      // check to see if paths are exactly the same
      if (path1.length() == path2.length())
      {
        return 1;
      }
      else
      {
        return 2;
      }
    }
    else
    {
      return 0;
    }
  }

  /**
   * Same codes as compareFilePath plus 3 when path1 lies inside path2; matching always ignores
   * case and leaves separators as given, so "a\\b" and "a/b" do not match.
   */
  public static final int compareEntityPath(String path1, String path2)
  {
    path1 = appendTrailingSlash(path1);
    path2 = appendTrailingSlash(path2);

    // check to see if path2 subsumes path1
    if (path2.regionMatches(true, 0, path1, 0, path1.length()))
    {
      // check to see if paths are exactly the same
      if (path1.length() == path2.length())
      {
        return 1;
      }
      else
      {
        return 2;
      }
    }
    // now check to see if path1 subsumes path2.
    else if (path1.regionMatches(true, 0, path2, 0, path2.length()))
    {
      return 3;
    }
    else
    {
      return 0;
    }
  }

  /**
   * Rejects a name containing any of INVALID_FILE_CHARS after removing a leading drive prefix, so
   * "c:/a?b" fails while "c:/ab" passes; names with a service prefix are accepted unchecked and an
   * empty name passes.
   */
  public static final boolean isValidName(String name)
  {
    String pathName = null;

    if (isDrive(name))
    {
      pathName = name.substring(2);
    }
    else if (isServer(name))
    {
      return true;
    }
    else
    {
      pathName = name;
    }

    pathName = convertToFilePath(pathName);

    int len = INVALID_FILE_CHARS.length();

    for (int i=0; i < len; i++)
    {
      char invalidChar = INVALID_FILE_CHARS.charAt(i);

      if (pathName.indexOf(invalidChar) != -1)
      {
        return false;
      }
    }

    return true;
  }

  public static String URLizeFile(String fileName)
  {
    return URLizeFile(fileName, USER_DIR);
  }

  public static String URLizeFile(String fileName, String userDir)
  {
    boolean serverSpecified = (isHttp(fileName) || isSecureHttp(fileName) ||
                               isFtp(fileName) || isGopher(fileName) || isTelnet(fileName));

    if (serverSpecified || isFileURL(fileName))
    {
      return fileName;
    }

    String url = fileName;

    // must be a file
    if (!MixedFilePath.isAbsolute(url))
    {
      url = userDir + "/" + url;
    }

    if (!serverSpecified)
    {
      if (MixedFilePath.isUNC(url))
      {
        url = url.replace('/', '\\');
        url = FILE_PREFIX_UNC + url;
      }
      else
      {
        url = FILE_PREFIX + url;
      }
    }

    return url.replace('\\', '/');
  }

  // helper method to encode a name value pair in the query string
  public static void encodeURLParam(StringBuffer url, String fieldName, String fieldValue)
  {
    // Null or empty values add nothing; every pair, including the first, is preceded by '&', and
    // only the value is encoded while the field name goes in as given.
    if ((fieldValue != null) && (fieldValue.length() != 0))
    {
      url.append('&');
      url.append(fieldName);
      url.append('=');
      url.append(URLEncoder.encode(fieldValue));
    }
  }

  /**
   * Characters below 32 and EXCLUDED_CHARS become '_', as does a leading space, and a null, empty
   * or reserved result gives null. Example: " a:b" becomes "_a_b", while "." or "@" gives null.
   */
  public static String toDirectoryName(String label)
  {
    if (label == null)
    {
      return null;
    }

    int count = label.length();

    if (count == 0)
    {
      return null;
    }

    StringBuffer sb = new StringBuffer(count);

    int i = 0;

    if (excludedInitChar(0, label))
    {
      sb.append(REPLACEMENT_CHAR);
      // The first character is already written, so the main loop starts at index 1.
      i++;
    }

    for (   ; i < count; i++)
    {
      if (excludedChar(i, label))
      {
        sb.append(REPLACEMENT_CHAR);
      }
      else
      {
        sb.append(label.charAt(i));
      }
    }

    String directoryName = sb.toString();

    for (i=0; i < RESERVED_VALUES.length; i++)
    {
      if (directoryName.equalsIgnoreCase(RESERVED_VALUES[i]))
      {
        return null;
      }
    }
    return directoryName;
  }

  /**
   * Looser than toDirectoryName: only '/' and characters below 32 are replaced, a leading space
   * stays, and "." or ".." give null. Example: "a/b" becomes "a_b".
   */
  public static String toFileName(String label)
  {
    if (label == null)
    {
      return null;
    }

    int count = label.length();

    if (count == 0)
    {
      return null;
    }

    StringBuffer sb = new StringBuffer(count);

    for (int i=0; i < count; i++)
    {
      if (excludedFileChar(i, label))
      {
        sb.append(REPLACEMENT_CHAR);
      }
      else
      {
        sb.append(label.charAt(i));
      }
    }

    String directoryName = sb.toString();

    for (int i=0; i < RESERVED_FILE_VALUES.length; i++)
    {
      if (directoryName.equalsIgnoreCase(RESERVED_FILE_VALUES[i]))
      {
        return null;
      }
    }
    return directoryName;
  }


  private static boolean excludedInitChar(int i, String s)
  {
    if (excludedChar(i, s))
      return true;

    // The initial character must pass the general rule and also not be a space.
    return inArray(s.charAt(i), EXCLUDED_INIT_CHARS);
  }

  private static boolean excludedChar(int i, String s)
  {
    char c = s.charAt(i);

    // Control characters below 32 are always excluded.
    if (c < 32)
      return true;

    return inArray(c, EXCLUDED_CHARS);
  }

  private static boolean excludedFileChar(int i, String s)
  {
    char c = s.charAt(i);

    if (c < 32)
      return true;

    return inArray(c, EXCLUDED_FILE_CHARS);
  }

  private static boolean inArray(char c, char[] ca)
  {
    for (int i=0,len=ca.length; (i < len); i++)
    {
      if (c == ca[i])
        return true;
    }

    return false;
  }

  /**
   * Prints what the helpers return for a range of path shapes (drive, UNC, root, relative, empty),
   * then the URLizeFile results.
   */
  public static void main(String args[])
  {
    String path = null;

    path = "d:\\abc/def/b.txt";
    testPath(path);

    path = "d:\\abc/def\\";
    testPath(path);

    path = "\\\\server1.example";
    testPath(path);

    path = "\\\\server1.example\\";
    testPath(path);

    path = "\\\\server1.example\\vol1";
    testPath(path);

    path = "\\\\server1.example\\vol1\\";
    testPath(path);

    path = "\\\\server1.example\\vol1\\dv";
    testPath(path);

    path = "/home/guest/dev/";
    testPath(path);

    path = "d:/abc";
    testPath(path);

    path = "/abc";
    testPath(path);

    path = "c:/";
    testPath(path);

    path = "c:";
    testPath(path);

    path = "/";
    testPath(path);

    path = "//";
    testPath(path);

    path = "../abc";
    testPath(path);

    path = "a.text";
    testPath(path);

    path = "abc\\";
    testPath(path);

    path = "";
    testPath(path);

    UrlTest();
  }

  protected static void testPath(String path)
  {
    System.out.println( "\nPath: " + path);

    System.out.println( "\tgetCanonicalPath: " + getCanonicalPath(path) );

    System.out.println( "\tconvertToFilePath: " + convertToFilePath(path) );

    System.out.println( "\tstripTrailingSlash: " + stripTrailingSlash(path) );

    System.out.println( "\tgetVolume: " + getVolume(path) );

    System.out.println( "\tisDrive: " + isDrive(path) );

    System.out.println( "\tisUNC: " + isUNC(path) );

    System.out.println( "\tisRoot: " + isRoot(path) );

    String parent = getParent(path);
    System.out.print( "\tgetParent: ");
    if (parent == null)
    {
      System.out.println("(no parent)");
    }
    else
    {
      System.out.println(parent);
    }

    String leaf = getLeaf(path);
    System.out.print( "\tgetLeaf: ");
    if (leaf == null)
    {
      System.out.println("(no leaf)");
    }
    else
    {
      System.out.println(leaf);
    }

    // The pair is rejoined only when both halves exist, so the output shows whether addLeaf
    // restores the split.
    if ((parent != null) && (leaf != null))
    {
      System.out.println( "\taddLeaf " + addLeaf(parent, leaf) );
    }

    System.out.println( "\tURLized: " + URLizeFile(path) );
  }


  protected static void UrlTest()
  {
    System.out.println("URLizeFile Tests");

    String hurl = "http://this.is.a.test:80/abc.xyz.html";
    System.out.println(hurl + "=" + MixedFilePath.URLizeFile(hurl));

    String rurl = "help/abc.xyz.html";
    System.out.println(rurl + "=" + MixedFilePath.URLizeFile(rurl));

    String wurl = "e:/java/abc.xyz.html";
    System.out.println(wurl + "=" + MixedFilePath.URLizeFile(wurl));
  }
}
