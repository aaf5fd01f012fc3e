package pvcs.suite;

import java.io.PrintStream;
import java.io.PrintWriter;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

/** *****************************************************************************
 * Base class for exceptions that apply to the invocation of specific
 * (sub) constructors of the 'PvcsEntity' class.
 */
public class PvcsEntityCreationException extends PvcsException
{
   /** ************************************************************************
    * Constructor.
    */
   public PvcsEntityCreationException()
   {
      // The Class object is looked up once and cached in a static field, then passed to I18n as
      // the lookup key for the localized text. The literal string is the fallback message.
      super(I18n.getStr(
         entityCreationExceptionClass == null 
            ? (entityCreationExceptionClass = 
               classForName("pvcs.suite.PvcsEntityCreationException"))
            : entityCreationExceptionClass, 
         "ENTITY_CREATION_EXCEPTION", 
         "Failed to initialize the newly created PvcsEntity" 
      ) );
   }
   
   public PvcsEntityCreationException(String msg)
   {
      super(msg);
   }
   
   /** ************************************************************************
    * Constructor.
    */
   public PvcsEntityCreationException(Throwable t)
   {
      // Throws NullPointerException if t is null. Keeping t lets the printStackTrace overrides
      // show where creation actually failed.
      super(t.getMessage());
      m_creationException = t;
   }
   
   /** ************************************************************************
    * Interface:  Returns 'null' or the causes exception.
    * @return    null or an the exception that caused this exception
    */
   public Throwable getCreationException()
   {
      return m_creationException;
   }
   
   /** ************************************************************************
    * Override:  printStackTrace()
    * Prints the stack trace of the originating exception if set.  Otherwise
    * will eventually call into the base class implementation.
    */
   public void printStackTrace()
   {
      // When a cause is set, only its trace is printed, not this wrapper's. The same rule holds
      // for all three overloads, so output matches whichever one a caller uses.
      if (m_creationException != null)
         m_creationException.printStackTrace();
      else
         super.printStackTrace();
   }
   
   /** ************************************************************************
    * Override:  printStackTrace(PrintStream)
    * Prints the stack trace of the originating exception if set.  Otherwise
    * will eventually call into the base class implementation.
    * @param    s   stream to print to
    */
   public void printStackTrace(PrintStream s)
   {
      if (m_creationException != null)
         m_creationException.printStackTrace(s);
      else
         super.printStackTrace(s);
   }
   
   /** ************************************************************************
    * Override:  printStackTrace(PrintWriter)
    * Prints the stack trace of the originating exception if set.  Otherwise
    * will eventually call into the base class implementation.
    * @param    pw  writer to print to
    */
   public void printStackTrace(PrintWriter pw)
   {
      if (m_creationException != null)
         m_creationException.printStackTrace(pw);
      else
         super.printStackTrace(pw);
   }
   
   protected Throwable m_creationException;
   /**
    * Cache filled lazily by the constructor. The unsynchronized check may run the lookup twice
    * under contention, but both runs store the same Class.
    */
   static Class entityCreationExceptionClass;
   
   /**
    * A missing class is rethrown as the Error NoClassDefFoundError, so callers need no checked
    * handling.
    */
   static Class classForName(String className)
   {
      try
      { return Class.forName(className); }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError(e.getMessage()); }
   }
}
