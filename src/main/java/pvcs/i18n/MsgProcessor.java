/*
 * Fans messages out to registered MsgListener objects, usually a MsgLog, and supplies localized
 * titles for the four message types. getMsgProcessor lazily creates one shared instance that logs
 * to standard output. The show, showWithStack and log families differ only in the flags put on the
 * MsgEvent. Variants taking a format run it through MessageFormat first, while plain-text variants
 * pass the text unchanged. Delivery happens on the caller's thread, one listener after another.
 */
package pvcs.i18n;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

public class MsgProcessor implements PvcsLogDestination {

   //
   // Class constants
   public static final int CONFIRMATION = 1;
   public static final int WARNING = 2;
   public static final int ERROR = 3;
   public static final int INFORMATION = 4;


   //
   // Class variables
   public static MsgProcessor c_msgProcessor = null;
   /**
    * Holds listeners in registration order; duplicates are allowed, so a listener added twice
    * receives each message twice.
    */
   private Vector m_msgListeners = new Vector();

   /**
    * Set only by initStrings during construction, so an existing processor keeps the titles it was
    * built with.
    */
   private String m_confirmationTitle;
   private String m_warningTitle;
   private String m_errorTitle;
   private String m_informationTitle;



   //
   // Constructors --
   public MsgProcessor()   {
      initStrings();
   }

   public MsgProcessor( MsgLog msgLog ) {
      initStrings();
      addMessageListener( msgLog );
   }


   public MsgProcessor( MsgListener msgListener ) {
      initStrings();
      addMessageListener( msgListener );
   }


   public MsgProcessor( String filenameOrStdio ) {
      try {
         // If the destination cannot be opened, this processor ends up with no listeners and its
         // messages go nowhere.
         setDestination( filenameOrStdio );
      }
      catch ( IOException e ) {  // Report the failure on the console only.
         System.out.println("Error: Failed to create console log for messages.");
      }
      initStrings();
   }


   //
   // Class methods --
   public static MsgProcessor getMsgProcessor() {
      // Unsynchronized fast path; a processor assigned to c_msgProcessor beforehand is returned as
      // is.
      if( c_msgProcessor != null ) {
         return c_msgProcessor;
      }

      return createMsgProcessor();
   }


   private static synchronized MsgProcessor createMsgProcessor() {
      // Checked again under the class lock so concurrent first calls create only one processor.
      if( c_msgProcessor != null ) {
         return c_msgProcessor;
      }

      // The shared default writes through a MsgLog to standard output.
      c_msgProcessor = new MsgProcessor( PvcsLog.STDOUT );

      return c_msgProcessor;
   }


   public void setDestination( String filenameOrStdio ) throws IOException
   {
      addMessageListener( new MsgLog(filenameOrStdio));
   }


   public  String getMessageTypeDescription( int msgType ) {
      switch( msgType ) {
         case MsgProcessor.CONFIRMATION :
            return( m_confirmationTitle );
         case MsgProcessor.WARNING :
            return( m_warningTitle );
         case MsgProcessor.ERROR :
            return( m_errorTitle );
         case MsgProcessor.INFORMATION :
            return( m_informationTitle );
      }
      // Any other type gives null, which MsgLog prints as "[null]".
      return( null );
   }


   /**
    * The text is not run through MessageFormat, so braces and apostrophes reach listeners as
    * written.
    */
   public void show( String msg, int msgType ) {  // Standard localized message display
      notifyListeners( null, msg, msgType );
   }


   public void log( String msg, int msgType ) { // Standard localized message
      notifyListenersLogOnly( null, msg, msgType );
   }


   public void show( String msgFormat, String msgVariable1, int msgType ) {
      String msg;
      // MessageFormat treats apostrophes as quotes, so "Can't open {0}" with "a.txt" yields "Cant
      // open {0}"; a literal apostrophe must be doubled.
      MessageFormat mf = new MessageFormat( msgFormat );
      Object [] arguments = { msgVariable1 };

      msg = mf.format( arguments );
      notifyListeners( null, msg, msgType );
   }


   public void log( String msgFormat, String msgVariable1, int msgType ) {
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );
      Object [] arguments = { msgVariable1 };

      msg = mf.format( arguments );
      notifyListenersLogOnly( null, msg, msgType );
   }


   public void show( String msgFormat, Object [] arguments, int msgType ) {
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );

      msg = mf.format( arguments );
      notifyListeners( null, msg, msgType );
   }


   public void log( String msgFormat, Object [] arguments, int msgType ) {
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );

      msg = mf.format( arguments );
      notifyListenersLogOnly( null, msg, msgType );
   }


   /**
    * Log-only delivery also sets the call-stack flag, so MsgLog prints a trace for every logged
    * exception.
    */
   public void log( Throwable exception, int msgType ){
      notifyListenersLogOnly( exception, null, msgType );
   }

   /**
    * Without the stack flag, MsgLog still prints a trace for a RuntimeException or Error.
    */
   public void show( Throwable exception, int msgType ){  // No Call Stack
      notifyListeners( exception, null, msgType );
   }


   public void showWithStack( Throwable exception, int msgType ){
      notifyListenersWithStack( exception, null, msgType );
   }


   public void show( Throwable exception, String msg, int msgType ){  // No Call Stack
      notifyListeners( exception, msg, msgType );
   }


   public void showWithStack( Throwable exception, String msg, int msgType ){
      notifyListenersWithStack( exception, msg, msgType );
   }


   public void show( Throwable exception, String msgFormat, String msgVariable1, int msgType ) {  // No Call Stack
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );
      Object [] arguments = { msgVariable1 };

      msg = mf.format( arguments );
      notifyListeners( exception, msg, msgType );
   }


   public void showWithStack( Throwable exception, String msgFormat, String msgVariable1, int msgType ) {
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );
      Object [] arguments = { msgVariable1 };

      msg = mf.format( arguments );
      notifyListenersWithStack( exception, msg, msgType );
   }


   public void show( Throwable exception, String msgFormat, Object [] arguments, int msgType ) {   // No Call Stack
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );

      msg = mf.format( arguments );
      notifyListeners( exception, msg, msgType );
   }


   public void showWithStack( Throwable exception, String msgFormat, Object [] arguments, int msgType ) {
      String msg;
      MessageFormat mf = new MessageFormat( msgFormat );

      msg = mf.format( arguments );
      notifyListenersWithStack( exception, msg, msgType );
   }


   public synchronized void addMessageListener( MsgListener listener ) {
      m_msgListeners.addElement( listener );
   }


   public synchronized boolean removeMessageListener( MsgListener listener ) {
      return( m_msgListeners.removeElement( listener ) );
   }


   private void initStrings()
   {
      m_confirmationTitle  = I18n.getStr(this, "MSG_COFIRMATION_TITLE", "Confirmation");
      m_warningTitle       = I18n.getStr(this, "MSG_WARNING_TITLE", "Warning");
      m_errorTitle         = I18n.getStr(this, "MSG_ERROR_TITLE", "Error");
      m_informationTitle   = I18n.getStr(this, "MSG_INFORMATION_TITLE", "Info");
   }


   private void notifyListeners( Throwable exception, String msg, int msgType ) {
      // The arguments after msg are displayCallStack and logOnly, both false for a plain show.
      MsgEvent event = new MsgEvent( this, exception, msg, false, false, msgType );
      // The size is read on each pass, so a listener added by another listener during delivery
      // also receives this event.
      for( int i = 0; i < m_msgListeners.size(); ++i ) {
         ((MsgListener)m_msgListeners.elementAt( i )).message( event );
      }
   }


   private void notifyListenersWithStack( Throwable exception, String msg, int msgType ) {
      // Same delivery as notifyListeners, with only the call-stack flag set.
      MsgEvent event = new MsgEvent( this, exception, msg, true, false, msgType );
      for( int i = 0; i < m_msgListeners.size(); ++i ) {
         ((MsgListener)m_msgListeners.elementAt( i )).message( event );
      }
   }


   private void notifyListenersLogOnly( Throwable exception, String msg, int msgType ) {
      // Both flags are set: a trace is requested and the event is marked as log-only for listeners
      // that honor it.
      MsgEvent event = new MsgEvent( this, exception, msg, true, true, msgType );
      for( int i = 0; i < m_msgListeners.size(); ++i ) {
         ((MsgListener)m_msgListeners.elementAt( i )).message( event );
      }
   }

}
