package pvcs.system;

import pvcs.event.PvcsEvent;

/**
 * Fired by a service registrar when one of its attributes is added (type 0), removed (type 1)
 * or replaced (type 2).
 */
public class PvcsServiceAttributeEvent extends PvcsEvent
{
   /** Indexed by the event type. */
   private static final String[] METHOD_NAMES = {
      PvcsServiceAttributeListener.ATTRIBUTE_ADDED,
      PvcsServiceAttributeListener.ATTRIBUTE_REMOVED,
      PvcsServiceAttributeListener.ATTRIBUTE_REPLACED
   };

   private final int m_type;
   private final Object m_attribute;
   private final Object m_newAttribute;

   /** An added or removed attribute. */
   public PvcsServiceAttributeEvent(Object source, int type, Object attribute)
   {
      this(source, type, attribute, null);
   }

   /** A replaced attribute: getAttribute gives the old one and getNewAttribute the new one. */
   public PvcsServiceAttributeEvent(Object source, int type, Object attribute, Object newAttribute)
   {
      super(source, PvcsServiceAttributeListener.class.getName(), METHOD_NAMES[type]);
      m_type = type;
      m_attribute = attribute;
      m_newAttribute = newAttribute;
   }

   public int getType()
   {
      return m_type;
   }

   public Object getAttribute()
   {
      return m_attribute;
   }

   public Object getNewAttribute()
   {
      return m_newAttribute;
   }
}
