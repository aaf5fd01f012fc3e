/*
 * Static access to the shared message processor and to access and event logs that have no writer,
 * so they write nothing until given a destination.
 */
package pvcs.i18n;

public class PvcsLogger {

   protected static PvcsLog c_accessLog;
   protected static PvcsLog c_eventLog;


   public PvcsLogger() {
   }


   public static MsgProcessor getErrorLog() {
      return( MsgProcessor.getMsgProcessor() );
   }


   public static PvcsLog getAccessLog() {
      return( c_accessLog );
   }


   public static PvcsLog getEventLog() {
      return( c_eventLog );
   }


   static {
      c_accessLog = new PvcsLog();
      c_eventLog = new PvcsLog();
   }

}
