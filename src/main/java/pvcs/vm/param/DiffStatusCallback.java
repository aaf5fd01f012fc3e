package pvcs.vm.param;

/**
 * The meaning of the return value is left to the implementor.
 */
public interface DiffStatusCallback
{
  /**
   * @param aType type of request
   * @param aLine data associated with type
   * @return int
   */
  public int call(int aType, String aLine);
}
