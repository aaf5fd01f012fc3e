/*
 * Callback interface the host implements to receive run events. Type codes 0 to 9 cover the run
 * status, the command-result outcomes and message-log entries, and the two response codes are
 * CONTINUE and ABORT.
 */
package pvcs.jpcli;

public interface JpcliEventCallback
{
  final static int JPCLI_EVENT_UNKNOWN        = 0;
  final static int JPCLI_EVENT_RUN_COMPLETE   = 1;
  final static int JPCLI_EVENT_EXCEPTION      = 2;

  /*
   ** PvcsCmdResultListener events
   */

  final static int JPCLI_EVENT_CMD_RESULT_PROGRESS      = 3;
  final static int JPCLI_EVENT_CMD_RESULT_SUCCESS       = 4;
  final static int JPCLI_EVENT_CMD_RESULT_ERROR         = 5;
  final static int JPCLI_EVENT_CMD_RESULT_INFO          = 6;
  final static int JPCLI_EVENT_CMD_RESULT_WARNING       = 7;
  final static int JPCLI_EVENT_CMD_RESULT_UNKNOWN_FAILURE=8;

  /*
   ** MessageEventListener events
   */

  final static int JPCLI_EVENT_MESSAGE_LOG              = 9;

  /*
   ** Event responses
   */
  final static int JPCLI_EVENT_CONTINUE    = 0;
  final static int JPCLI_EVENT_ABORT       = 1;


  /**
   * Types and responses share the values 0 and 1, so a code's meaning depends on where it appears:
   * type codes arrive in p_eventType, response codes come back as the return value.
   */
  public
  int Event(
               int p_eventType,
               String p_message,
               String p_message_id,
               String p_context,
               String p_objectName,
               Object p_userContext
              ); 
}
