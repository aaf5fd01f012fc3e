/*
 * Writes each MsgEvent to a PvcsLog as one timestamped entry: the bracketed type title, the
 * additional text, then the exception's message and, when requested or for unchecked throwables,
 * its stack trace. Exception text falls back to the class name when the message is null or empty.
 * Out-of-memory and missing-class errors are replaced by one localized text that is fetched once
 * and kept.
 */
package pvcs.i18n;

import java.io.IOException;
import java.io.PrintWriter;

public class MsgLog implements MsgListener {

   //
   // Class variables
   protected PvcsLog m_log;
   protected static String c_outOfMemoryText;


   //
   // Constructors --
   public MsgLog()
          throws IOException
   {
      m_log = new PvcsLog( PvcsLog.STDOUT );
   }


   public MsgLog( String filenameOrStdio )
          throws IOException
   {
      m_log = new PvcsLog( filenameOrStdio );
   }


   public MsgLog( PrintWriter out )
   {
      m_log = new PvcsLog( out );
   }


   //
   // Class methods --
   public void message( MsgEvent event ) {
      Throwable exception = event.getException();

      // Only this first piece gets the time header; the rest continue the same entry, each ending
      // with a line break.
      m_log.print( "[" + event.getMessageTypeDescription() + "]" + " ", true );

      if( event.getAdditionalMessage() != null ) {
         m_log.print( event.getAdditionalMessage(), false );
         m_log.println();
      }

      if( exception != null ) {
         m_log.print( getDescriptiveMessage( exception ), false );
         m_log.println();

         // A RuntimeException or Error gets a trace whatever the event's flag says.
         if ( event.getDisplayCallStack()
               || exception instanceof RuntimeException
               || exception instanceof Error )
         {
            m_log.printStackTrace( exception, false );
            m_log.println();
         }
      }
   }


   public static String getDescriptiveMessage( Throwable exception ) {
      return( getExceptionMessage( exception ) );
   }


   public static String getExceptionMessage( Throwable exception ) {
      String message;

      if ( exception instanceof OutOfMemoryError || exception instanceof NoClassDefFoundError )
         return( outOfMemoryText() );

      message = exception.getMessage();

      return( ( message != null && message.length() != 0) ? message : exception.getClass().getName() );
   }


   public static String outOfMemoryText() {
      // Looked up lazily on first use and cached in a static field shared by all instances.
      if ( c_outOfMemoryText == null )
         c_outOfMemoryText = (I18n.getStr( MsgLog.class,
                                              "OUT_OF_MEMORY",
                                              "You have encountered an out of memory error. Please restart ChangeMan Version Manager and try the operation again. If you continue to have problems, contact your Examplesoft administrator for further assistance."));

      return( c_outOfMemoryText );
   }

}
