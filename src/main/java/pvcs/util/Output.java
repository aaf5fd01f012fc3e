/*
 * Prints a given string as one line on standard output.
 */
package pvcs.util;

public class Output
{
  public static void println(String str)
  {
    System.out.println(str);
  }
}
