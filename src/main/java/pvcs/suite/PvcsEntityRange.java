package pvcs.suite;

/** *****************************************************************************
 * This is a simple class used to specify a range of entities.
 *
 */
public class PvcsEntityRange
{
   /**
    * The constructor.
    *
    * @param offset
    *    Defines the offset of the range.
    * @param size
    *    Defines the size of the range.
    */
   public PvcsEntityRange(int offset, int size) {
      // Both values are stored as given; negative offsets or sizes are not rejected.
      m_offset=offset;
      m_size=size;
   }
   /**
    * Returns the range's offset
    */
   public int offset() {
      return m_offset;
   }
   /**
    * Returns the range's size
    */
   public int size() {
      return m_size;
   }


   protected int m_offset;
   protected int m_size;
}
