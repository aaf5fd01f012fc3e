package pvcs.util;

/**
 * This class encapsulates the native method calls used to switch between
 * the real and the effective user ID on Unix.
 */
public class SetUID
{
  static int switchCounter = 0;

  public static void switchToRealUID()
  {
    if(WhichOS.isUnix())
    {
      // Switches nest: only the call that brings the count back to zero restores the real ID, so
      // inner pairs leave the effective ID in place.
      switchCounter--;

      if(switchCounter < 0)
      {
        throw new RuntimeException("Tried to switch to Real User ID without having previously switched to Effective User ID.");
      }
      else if(switchCounter == 0)
      {
        switchRealUID();
      }
    }
  }

  public static void switchToEffectiveUID()
  {
    if(WhichOS.isUnix())
    {
      // The native switch runs on every call, but the count tracks depth so switchToRealUID knows
      // when the outermost pair ends.
      switchCounter++;
      switchEffectiveUID();
    }
  }

  public static void initializeUIDs()
  {
    if(WhichOS.isUnix())
    {
      nativeInitializeUIDs();
    }
  }

  private native static void switchRealUID();

  private native static void switchEffectiveUID();

  private native static void nativeInitializeUIDs();
}
