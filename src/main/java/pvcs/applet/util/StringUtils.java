package pvcs.applet.util;

import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.util.MixedFilePath;

/** A collection of String utility methods
 */
public class StringUtils {
    public StringUtils() { }

    /** Utility method for breaking a quoted string into a Vector based on a delimiter.  For example,
     * if str = "abc", "de,f", "ghij", sep_char = ',', and quote_char = '"', the result will be: 
     * return value [ "abc", "de,f", "ghij" ]
     */
    public static final Vector vectorizeQuotedString(String str, final char sep_char, final char quote_char) {
        // Returns null, not an empty Vector, when no non-empty chunk is found.
        Vector retval = null;

        StringBuffer cur_chunk = null;
        boolean in_quotes = false;

        final int str_length = str.length();
        for ( int i = 0; i < str_length; i++ ) {
            final char ch = str.charAt(i);
            if ( ch == quote_char ) {
                boolean add_quote = false;
                // Checking i + 1 first keeps a quote at the very end of the string from reading
                // past its end.
                if ( i + 1 < str_length ) {
                    if ( str.charAt(i + 1) == quote_char ) {
                        // Skips the second quote of a pair; the first one then falls through and
                        // is appended as a literal.
                        i++;
                        add_quote = true;
                    }
                }

                // a doubled quote is kept as a literal quote character
                if ( !add_quote ) {
                    in_quotes = !in_quotes;

                    continue;
                }
            }
            else if ( !in_quotes && ch == sep_char ) {
                // Empty chunks from adjacent separators are dropped, but a chunk of only spaces is
                // kept and trimmed to "".
                if ( cur_chunk != null && cur_chunk.length() > 0 ) {
                    if ( retval == null )
                        retval = new Vector(3);

                    retval.addElement(cur_chunk.toString().trim());
                }

                cur_chunk = null;

                continue;
            }

            if ( cur_chunk == null )
                cur_chunk = new StringBuffer();

            cur_chunk.append(ch);
        }

        if ( cur_chunk != null && cur_chunk.length() > 0 ) {
            if ( retval == null )
                retval = new Vector();

            retval.addElement(cur_chunk.toString().trim());
        }

        return retval;
    }

    /**
     * Utility method for breaking a string into a Vector based on a delimiter.
     * @param str the source string
     * @param delim the delimiter which breaks <code>str</code> into substrings
     * @return A Vector containing all of the substrings of <code>str</code>
     * which were separated by <code>delim</code>.  Note that this Vector will
     * contain no empty substrings.
     */
    public static final Vector vectorizeString(final String str, final char delim) {
        Vector retval = null;

        // Null or empty input returns null; StringTokenizer merges runs of delimiters, so no empty
        // tokens appear.
        if ( str != null && str.length() > 0 ) {
            retval = new Vector();

            final StringTokenizer st = new StringTokenizer(str, (new Character(delim)).toString());
            while ( st.hasMoreTokens() ) retval.addElement(st.nextToken());
        }

        return retval;
     }


    /** Given a list of paths in a List objects (1st argument),
     * ensure that all paths have a common parent.  If yes,
     * then place the leaf in the output vector (2nd argument)
     * and return the root (e.g. /root) part of the path in the
     * return value.
     *
     * @param inputVector input vector containing full paths (i.e.. /root/rev/file.ext)
     * @param outputVector output vector that will contain the vectorized elements
     * @return root of the path (parent) if all nodes contain the same parent
     */
    public static String validateMultipleFileList(Vector inputVector, Vector outputVector) {
        String commonPathParent = null;
        boolean bFirst = false;

        for ( int i = 0; i < inputVector.size(); i++ ) {
            // get full path name
            String pathFilename = (String) inputVector.elementAt(i);
            String pathParent = null;

            // if we have a / or \, then there is a path
            if ( pathFilename.indexOf('/') != -1 || pathFilename.indexOf('\\') != -1 )
            {
                pathParent = MixedFilePath.getParent(pathFilename);
                pathFilename = MixedFilePath.getLeaf(pathFilename);
            }

            // If the first entry has no separator, commonPathParent stays null and is passed to
            // compareFilePath for later entries.
            if ( !bFirst ) {
                bFirst = true;
                commonPathParent = pathParent;
            }
            if ( pathParent == null ||
                 MixedFilePath.compareFilePath(commonPathParent, pathParent) == 1 ) {
                outputVector.addElement(pathFilename);
            }
        }

        return commonPathParent;
    }
    
    public static void main(String args[]) {
        String quoted_string = "";
        quoted_string += "\"/dv/x/!N14_VIL.JPG\"";
        quoted_string += ",\"/usr/home/17FOG.33\"";
        quoted_string += ",\"/a/b/12_asdf-22.7.3.txt\"";
        quoted_string += ",\"/dv/x/!N15_VIL.JPG\"";
        quoted_string += ",\"/dv/x/!N16_VIL.JPG\"";
        quoted_string += ",\"/dv/x/!N17_VIL.JPG\"";
        quoted_string += ",\"/dv/x/!N18_VIL.JPG\"";
        quoted_string += ",\"/dv/x/,!N18,_VIL.JPG\"";

        final Vector vector = StringUtils.vectorizeString(quoted_string, ',');
        final Vector quoted_vector = StringUtils.vectorizeQuotedString(quoted_string, ',', '\"');
        final Vector unquoted_vector = StringUtils.vectorizeQuotedString(quoted_string.replace('\"', ' '), ',', '\"');

        System.out.println("vector = " + vector.toString());
        System.out.println("vector = " + quoted_vector.toString());
        System.out.println("vector = " + unquoted_vector.toString());

        Vector out_vector = new Vector(vector.size());
        String rev = StringUtils.validateMultipleFileList(unquoted_vector, out_vector);
        System.out.println("base path = " + rev);
        System.out.println("vector = " + out_vector.toString());
    }
}
