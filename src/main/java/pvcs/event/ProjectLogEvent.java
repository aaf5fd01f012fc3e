/*
 * Describes a change to a parent entity and its children for the log method of
 * pvcs.suite.ProjectLog, whose class name is loaded once at class initialization. Every
 * constructor funnels into the five-argument one, which sets the fields, and the rename
 * constructor then adds the new name. Unlike callback events it has no source, async flag or
 * command context.
 */
package pvcs.event;

import java.util.Vector;

import pvcs.suite.PvcsEntity;

public class ProjectLogEvent extends PvcsEvent
{
   private static final String MESSAGE_LISTENER_INTERFACE_NAME = 
      ProjectLogEvent.projectLogClass == null
         ? (ProjectLogEvent.projectLogClass = classForName("pvcs.suite.ProjectLog")).getName()
         : ProjectLogEvent.projectLogClass.getName();
   private static final String MESSAGE_LISTENER_METHOD_NAMES = "log";

   private PvcsEntity    m_parent;
   private Vector        m_children;
   private int           m_typeOfChange;
   private PvcsEntity    m_destination;
   private String        m_newEntityName;
   /**
    * Used whenever a constructor receives a null logName.
    */
   private String        m_logName = "change";


   //
   // Special constructor for new entity (rename)
   //

   public ProjectLogEvent
   (
      PvcsEntity parent,
      String     newEntityName, // Name into which the previous name was changed
      Vector     children,
      int        typeOfChange, 
      String     logName
   )
   {
      // Chains with a null destination and then sets the new name, which every other constructor
      // leaves null.
      this(parent, children, typeOfChange, logName, null);
      m_newEntityName = newEntityName;
   }

   public ProjectLogEvent
   (
      PvcsEntity parent, 
      Vector     children, 
      int        typeOfChange, 
      String     logName
   )
   {
      // Same as the five-argument form with no destination, so getDestination returns null.
      this(parent, children, typeOfChange, logName, null);
   }

   public ProjectLogEvent
   (
      PvcsEntity parent, 
      Vector     children, 
      int        typeOfChange, 
      String     logName, 
      PvcsEntity destination
   )
   {
      // The source is null; the listener interface and method come from the static constants.
      super(null, MESSAGE_LISTENER_INTERFACE_NAME, MESSAGE_LISTENER_METHOD_NAMES);

      m_parent       = parent;
      m_children     = children;
      m_typeOfChange = typeOfChange;
      m_destination  = destination;

      // A null logName keeps the default "change" instead of storing null.
      if (logName != null)
         m_logName      = logName;
   }


   public PvcsEntity getParent()
   {
      return m_parent;
   }

   public Vector getChildren()
   {
      return m_children;
   }

   public int getTypeOfChange()
   {
      return m_typeOfChange;
   }

   public String getLogName()
   {
      return m_logName;
   }

   public PvcsEntity getDestination()
   {
      return m_destination;
   }

   /**
    * @return The modified name. This is only set with rename entity.
    */
   public String getNewEntityName()
   {
      return m_newEntityName;
   }

   /**
    * Left without an initializer, so the class cached while the name constant is initialized
    * survives.
    */
   static Class projectLogClass;

   // Loads the named class; a missing class becomes a NoClassDefFoundError.
   static Class classForName(String c)
   {
      try
      {
         return Class.forName(c);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
