package pvcs.event;

/**
 * A PvcsLoginSource class that automatically stores associated data
 * object for convenient reference.
 */
public class PvcsLoginSourceEx extends PvcsLoginSourceImp
{
   /**
    * Holds any object the caller attaches; it may be null.
    */
   private Object m_data;

   public PvcsLoginSourceEx(Object data)
   {
      m_data = data;
   }

   public Object getData()
   {
      return m_data;
   }
}
