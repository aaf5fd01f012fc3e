/*
 * Builds a Flags set holding APPEND and LOCKS. The int constructor registers both flags before
 * passing its value to setFlags.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class JournalFlags extends Flags implements Serializable
{

  public static Flag APPEND = new Flag(0, "APPEND", "OVERWRITE");
  public static Flag LOCKS = new Flag(1, "LOCKS", "");

  public JournalFlags()
  {
    init();
  }

  public JournalFlags(int flags)
  {
    init();
    setFlags(flags);
  }

  private void init()
  {
    addFlag(APPEND);
    addFlag(LOCKS);
  }

}
