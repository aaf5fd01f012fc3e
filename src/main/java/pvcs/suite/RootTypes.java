/*
 * String constants that name root types: file, file53, net and jdbc.
 */
package pvcs.suite;

public class RootTypes
{

    public static final String FILE = "file";
    public static final String FILE53 = "file53";
    public static final String NET = "net";
    public static final String JDBC = "jdbc";
}
