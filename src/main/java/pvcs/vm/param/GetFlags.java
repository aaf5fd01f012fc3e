/*
 * Defines fourteen retrieval flags as shared Flag constants and builds a Flags set that holds them
 * all. Both constructors register every constant through init. The int constructor then passes its
 * value to setFlags, so that value is applied to a set that already holds all fourteen flags.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flags that define the processing actions performed when retrieving an
 * archive file revision.
 */
public class GetFlags extends Flags implements Serializable
{
  /**
   * Each Flag takes an index (here 0 through 13 in declaration order), a label, and a second label
   * that, in the paired flags below, is the other flag's label.
   */
  public static Flag GET_PIPE          = new Flag( 0, "GET PIPE",
                                                   "NO GET PIPE");
  public static Flag LOCK              = new Flag( 1, "LOCK",
                                                   "NO LOCK"     );
  public static Flag UPDATE            = new Flag( 2, "UPDATE",
                                                   "NO UPDATE"   );
  public static Flag TOUCH             = new Flag( 3, "TOUCH",
                                                   "NO TOUCH"    );
  public static Flag WRITABLE          = new Flag( 4, "WRITABLE",
                                                   "NO WRITABLE" );
  public static Flag OVERWRITE         = new Flag( 5, "OVERWRITE",
                                                   "NO OVERWRITE");
  /**
   * NO_OVERWRITE mirrors OVERWRITE: its two labels are OVERWRITE's swapped, yet it has its own
   * index 6, so both are registered side by side. MULTILOCK, BRANCH_PERMITTED and TRANSLATE pair
   * the same way.
   */
  public static Flag NO_OVERWRITE      = new Flag( 6, "NO OVERWRITE",
                                                   "OVERWRITE"   );
  public static Flag NEWER             = new Flag( 7, "NEWER",
                                                   "NO NEWER"    );
  public static Flag MULTILOCK         = new Flag( 8, "MULTILOCK",
                                                   "NO MULTILOCK");
  public static Flag NO_MULTILOCK      = new Flag( 9, "NO MULTILOCK",
                                                   "MULTILOCK"   );
  public static Flag BRANCH_PERMITTED  = new Flag(10, "BRANCH PERMITTED",
                                                   "NO BRANCH PERMITTED");
  public static Flag NO_BRANCH_PERMITTED = new Flag(11, "NO BRANCH PERMITTED",
                                                   "BRANCH PERMITTED");
  public static Flag TRANSLATE         = new Flag(12, "EOL TRANSLATION",
                                                   "NO EOL TRANSLATION");
  public static Flag NO_TRANSLATE      = new Flag(13, "NO EOL TRANSLATION",
                                                   "EOL TRANSLATION");

  public GetFlags()
  {
    init();
  }

  public GetFlags(int flags)
  {
    init();
    setFlags(flags);
  }

  private void init()
  {
    // Adds each flag once, in index order from 0 to 13.
    addFlag(GET_PIPE);
    addFlag(LOCK);
    addFlag(UPDATE);
    addFlag(TOUCH);
    addFlag(WRITABLE);
    addFlag(OVERWRITE);
    addFlag(NO_OVERWRITE);
    addFlag(NEWER);
    addFlag(MULTILOCK);
    addFlag(NO_MULTILOCK);
    addFlag(BRANCH_PERMITTED);
    addFlag(NO_BRANCH_PERMITTED);
    addFlag(TRANSLATE);
    addFlag(NO_TRANSLATE);
  }
}
