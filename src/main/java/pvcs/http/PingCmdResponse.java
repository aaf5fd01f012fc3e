package pvcs.http;

public class PingCmdResponse extends CmdResponse {
  public static final String CMDNAME = "ping";
  
  /**
   * A ping response has no command handle. It reports response type 5.
   */
  public PingCmdResponse() {
    setHandle(null);
  }

  public int getResponseType() {
    return 5;
  }

    /**
    * Return the command whose response this is.
    * @return command name
    */
  public String getCommandName() {
    return CMDNAME;
  }
}
