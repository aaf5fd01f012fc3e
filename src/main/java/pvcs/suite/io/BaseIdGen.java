package pvcs.suite.io;

import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLockedByOtherException;

/**
 * This class generates <code>PvcsId</code> values.
 */
public abstract class BaseIdGen
  implements PvcsIoIdGen {

  /**
   * <code>m_highWaterMark</code> - This instance variable holds the
   * highest id of the current block.
   */
  protected long m_highWaterMark;


  /**
   * <code>m_entity</code> - This instance variable holds the root
   * entity for which ids are generated.
   */
  protected PvcsEntityCore m_entity;


  /**
   * <code>m_current</code> - This instance variable keeps track of the current id.
   */
  private long m_current;


  /**
   * getNextId - This method generates the next long value representing the next ID,
   * allocating a new block when the current one is used up.
   *
   * @return The <code>long</code> value representing the unique id.
   * @exception PvcsLockedByOtherException Thrown if you are locked by someone else.
   * @exception PvcsIoException Gets thrown when there are underlying issues with the persistent store.
   */
  public synchronized long getNextId()
      throws PvcsLockedByOtherException, PvcsIoException {
    // Ids are handed out as m_current+1 up to and including m_highWaterMark. After init both are
    // 0, so the first call allocates a block. For example, a block of low 100 and high 200 yields
    // ids 101 to 200.
    if (m_current >= m_highWaterMark) {
      m_current = allocateNextBlock();
      if (pvcs.util.Debug.getMode() == pvcs.util.Debug.VERBOSE) {
        pvcs.util.Debug.println("----------");
        pvcs.util.Debug.println("BaseIdGen ");
        pvcs.util.Debug.println("----------");
        pvcs.util.Debug.println("  lowId:  " + m_current);
        pvcs.util.Debug.println("  highId: " + m_highWaterMark);
      }
    }
    // Because of the pre-increment, the low value returned by allocateNextBlock is never handed
    // out itself.
    return ++m_current;
  }


  /**
   * allocateNextBlock - This method is used to allocate the next
   * block of IDs. It is based on the subclass. The mechanism used is
   * invoked in a synchronized fashion. When this method returns, the
   * m_highWaterMark attribute will be set to the upper highest value
   * that can be used for allocation and the return value will
   * represent the low Id value.
   *
   * @return The <code>long</code> value is the base minimum value
   * of the block.
   * @exception PvcsLockedByOtherException Thrown if another process
   * holds a lock.
   * @exception PvcsIoException In case an IO error is present.
   */
  protected abstract long allocateNextBlock()
      throws PvcsLockedByOtherException, PvcsIoException;


  /**
   * <code>init</code> - This method is used to initialize the counter based
   * on the entity.
   *
   * @param entity The <code>PvcsEntityCore</code> root entity.
   */
  public void init(PvcsEntityCore entity) {
    m_entity = entity;
    // Resetting both counters to 0 forces a new block on the next getNextId, so ids from the old
    // block are not reused.
    m_current = 0;
    m_highWaterMark = 0;
  }


}
