package pvcs.vm.param;

import java.io.Serializable;

import pvcs.util.Flag;
import pvcs.util.Flags;

/**
 * carries simulated bit-flags for display with a mask of flag descriptions and
 * organized as a set of vectors
 */
public class DiagnosticFlags extends Flags implements Serializable
{
  /**
   * The indices 0 to 2 give each flag's position in the simulated bit set passed to the int
   * constructor.
   */
  public static Flag CONFIGURATION = new Flag(0, "CONFIGURATION", "");
  public static Flag FUNCTION = new Flag(1, "FUNCTION", "");
  public static Flag ACCESS_CONTROL = new Flag(2, "ACCESS CONTROL", "");
 
  /**
   * Creates a new instance of DiagnosticFlags
   */
  public DiagnosticFlags()
  {
    initFlags();
  }
  
  /**
   * Constructor
   * @param aSet specifies the set of simulated bit-flags
   */
  public DiagnosticFlags(int aSet)
  {
    // The flags must be registered before setFlags so that aSet has positions to map onto.
    initFlags();
    setFlags(aSet);
  }
  
  /**
   * initialize the dimensions of the set of flags
   */
  private void initFlags()
  {
    addFlag(CONFIGURATION);
    addFlag(FUNCTION);
    addFlag(ACCESS_CONTROL);
  }
}
