package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * carries simulated bit-flags for display with a mask of flag descriptions and
 * organized as a set of vectors
 */
public class DiffFlags extends Flags implements Serializable
{

  /**
   * The first label describes the flag when set, the second when clear; indices 0 to 4 are the bit
   * positions.
   */
  public static Flag APPEND = new Flag(0, "APPEND", "TRUNCATE");
  public static Flag IGNORE_WHITE_SPACE = new Flag(1, "IGNORE WHITE SPACE", "CONSIDER WHITE SPACE");
  public static Flag SHOW_ALL_DIFFS = new Flag(2, "SHOW ALL DIFFS", "NO SHOW ALL DIFFS");
  public static Flag NO_LINE_NUMBERS = new Flag(3, "NO LINE NUMBERS", "LINE NUMBERS");
  public static Flag IGNORE_MOVED_TEXT = new Flag(4, "IGNORE MOVED TEXT", "CONSIDER MOVED TEXT");

/**
 * Creates a new instance of DiffFlags
 */
  public DiffFlags()
  {
    initFlags();
  }
  
  /**
   * Constructor
   * @param aSet specifies the set of simulated bit-flags
   */
  public DiffFlags(int aSet)
  {
    // The flags are registered before the bits in aSet are applied.
    initFlags();
    setFlags(aSet);
  }
  
  /**
   * initialize the dimensions of the set of flags
   */
  private void initFlags()
  {
    addFlag(APPEND);
    addFlag(IGNORE_WHITE_SPACE);
    addFlag(SHOW_ALL_DIFFS);
    addFlag(NO_LINE_NUMBERS);
    addFlag(IGNORE_MOVED_TEXT);
  }

}
