/*
 * A ThreadDeath subclass with no added members, so it behaves as ThreadDeath.
 */
package pvcs.exception;

public class PvcsThreadDeath
  extends ThreadDeath
{
}
