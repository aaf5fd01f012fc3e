package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * Flags specifying options for setting a description
 */
public class SetDescriptionFlags extends Flags implements Serializable
{
  /**
   * Flag options for setting a description: target work item or revision, overwrite or append, and
   * logging.
   */
  public final static Flag WORKITEM = new Flag(0, "WORKITEM", "");
  public final static Flag REVISION = new Flag(1, "REVISION", "");
  /**
   * Unset means APPEND, which matches the default mode of SetDescriptionCmdOptions.
   */
  public final static Flag OVERWRITE = new Flag( 2,
      "OVERWRITE",
      "APPEND");
  /**
   * The flag is named as a negation: set means no log, unset means log.
   */
  public final static Flag NOLOG = new Flag(3, "NO LOG", "LOG");

  /**
   * @constructor Construct an empty SetDescriptionFlags object.
   */
  public SetDescriptionFlags()
    { initFlags(); }

  /**
   * @constructor Construct a SetDescriptionFlags object, and set the flags
   */
  public SetDescriptionFlags(int flags)
  {
    // Registration comes before setFlags so the given bits apply to all four flags.
    initFlags();
    setFlags(flags);
  }
  
  /**
   * Initialize the flags in this object. 
   * This method must be called by the constructors.   
   */ 
  private void initFlags()
  {
    addFlag(WORKITEM);
    addFlag(REVISION);
    addFlag(OVERWRITE);
    addFlag(NOLOG);
  }  
}
