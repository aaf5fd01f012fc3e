/*
 * Option flags for revision-info requests: RECURSE and DATETIME_FORMAT, numbered 0 and 1, are
 * registered with the Flags base by each constructor before any state is applied.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

public class RevInfoFlags extends Flags implements Serializable
{
  public static Flag RECURSE = new Flag(0, "RECURSE", "NO RECURSE");
  public static Flag DATETIME_FORMAT = new Flag(1,
      "DATETIME FORMAT",
      "NO DATETIMEFORMAT");

  public RevInfoFlags()
  {
    initFlags();
  }

  public RevInfoFlags(int state)
  {
    initFlags();
    setFlags(state);
  }

  private void initFlags()
  {
    addFlag(RECURSE);
    addFlag(DATETIME_FORMAT);
  }
}
