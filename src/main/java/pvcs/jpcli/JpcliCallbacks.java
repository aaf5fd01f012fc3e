/*
 * Static entry points that route a session's prompts and output to the host's callbacks. Each one
 * finds the session by its Long id and reads the JpcliRunContext stored under
 * "pvcs.jpcli.JpcliRunContext", which Jpcli.Run puts there. It then forwards its arguments to the
 * matching callback object, along with the context's user context. A JpcliCallbackException from
 * the callback, and in all but promptForLogin an exception during the lookup, gives a fallback
 * result instead of an error.
 */
package pvcs.jpcli;

import java.util.Vector;

import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.system.PvcsSystem;

public class JpcliCallbacks
{

  /**
   * Unlike the other entry points, lookup exceptions are not caught here; a session with no stored
   * context returns null, as does a failing callback.
   */
  public static JpcliLoginPromptInfo
  promptForLogin(Long p_sessionID, 
                 int p_promptStyle,
                 int p_flags,
                 String p_username,
                 String p_domain,
                 String p_password,
                 boolean p_allowSave,
                 boolean p_roLoginAllowed,
                 boolean p_forRoot
                 )
   throws PvcsLoginCancelledByUserException
  {
    JpcliRunContext context;

    context = (JpcliRunContext) PvcsSystem.getSystem()
       .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");

    if (context == null)
      return null;

    Object userContext = context.getUserContext();

    try {
      // p_flags holds the prompt type (login, password or switch user), p_promptStyle the action;
      // the domain names what is logged in to; the callback has no place for the password.
      return context.getLoginPrompt().LoginPrompt(p_flags,p_promptStyle,p_domain,
        p_domain,p_username,p_allowSave,p_roLoginAllowed,p_forRoot,userContext);
    } catch (JpcliCallbackException e) {
      return null;
    }
  }


  /**
   * Returns the callback's answer, or 0 when the lookup or the callback fails.
   */
  public static int
  promptForYesNo(Long p_sessionID,
                 int p_promptStyle,
                 int p_defResponse,
                 String p_prompt)

  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext) PvcsSystem.getSystem()
         .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) { 
			return 0;
    }

    Object userContext = context.getUserContext();

    try {
      return context.getYesNoPrompt().YesNoPrompt(p_promptStyle,p_defResponse,p_prompt,userContext);
    } catch (JpcliCallbackException e) {
    }

    return 0;
  }

  /**
   * Returns the offset the callback picked in p_choiceList, or -1 when the lookup or the callback
   * fails, so -1 means no choice was made.
   */
  public static int
  promptForChoice(Long p_sessionID,
                  int p_promptStyle,
                  int p_style,
                  Vector p_choiceList,
                  String p_defaultChoice,
                  String p_prompt
                 )
  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext) PvcsSystem.getSystem()
         .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) { 
      return -1;
    }

    Object userContext = context.getUserContext();

    try {
      return context.getChoicePrompt().ChoicePrompt(p_promptStyle,p_style,
        p_choiceList,p_defaultChoice,p_prompt,userContext);
    } catch (JpcliCallbackException e) {
    }
    return -1;
  }

  /**
   * Returns the callback's text, or null when the lookup or the callback fails.
   */
  public static String
  promptForText(Long p_sessionID,
                int p_promptStyle,
                int p_echoStyle,
                String p_prompt
               )
  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext) PvcsSystem.getSystem()
         .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) { 
      return null;
    }

    Object userContext = context.getUserContext();

    try {
      return context.getTextPrompt().TextPrompt(p_promptStyle,p_echoStyle,p_prompt,userContext);
    } catch (JpcliCallbackException e) {
    }
    return null;
  }

  /**
   * Failures are dropped without notice; the message is simply not delivered.
   */
  public static void
  outMessage(Long p_sessionID,
             int p_type,
             int p_category,
             String p_text
            )
  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext) PvcsSystem.getSystem()
         .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) { 
      return;
    }

    Object userContext = context.getUserContext();

    try {
      context.getMessage().Message(p_type,p_category,p_text,userContext);
    } catch (JpcliCallbackException e) {
    }
  }


  /**
   * Forwards p_progress unchanged; lookup and callback failures are ignored.
   */
  public static void
  outProgress(Long p_sessionID,
              int p_phase,
              int p_optype,
              String p_text,
              int p_progress
             )
  {
    JpcliRunContext context = null;
    try {
      context = (JpcliRunContext) PvcsSystem.getSystem()
         .getSession(p_sessionID).getValue("pvcs.jpcli.JpcliRunContext");
    } catch (Exception e) { 
      return;
    }

    Object userContext = context.getUserContext();

    try {
      context.getProgress().Progress(p_phase,p_optype,p_text,p_progress,userContext);
    } catch (JpcliCallbackException e) {
    }
  }
}
