package pvcs.util;

public interface DebugWriter
{
/**
  Write a string out.
  @param str string to write out.
*/
    public void println(String str);
/**
  Write a string out without append an end of line to it.
  @param str string to write out.
*/

    public void print(String str);

    public boolean printingEnabled();
}
