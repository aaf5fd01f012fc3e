/*
 * Callback that ShellExecThread invokes after its task ends, even on exceptions.
 */
package pvcs.util;

public interface ShellExecListener
{
  public void runComplete();
}
