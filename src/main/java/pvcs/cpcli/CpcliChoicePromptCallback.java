package pvcs.cpcli;

import java.util.Vector;

import pvcs.jpcli.JpcliChoicePromptCallback;

/**
 * <p>Title: CpcliChoicePromptCallback</p>
 *
 */

public class CpcliChoicePromptCallback
    implements JpcliChoicePromptCallback {

  /**
   * This method forwards a choice prompt to the native callback.
   * @param CL_choice_prompt_mask The choice prompt mask.
   * @param CL_choice_default The default choice.
   * @param options The various options for the choice prompt.
   * @param prompt_title The title of the choice prompt.
   * @param prompt_description The description for the choice prompt.
   * @param userID Indicates the context of the calling user.
   * @return The result of the native prompt.
   */
  public int ChoicePrompt(int CL_choice_prompt_mask, int CL_choice_default,
                             java.util.Vector options,
                             String prompt_title,
                             String prompt_description,
                             Object userID){
      // userID must be a CpcliUserContext; any other object gives a ClassCastException before the
      // native prompt runs.
      CpcliUserContext user = (CpcliUserContext) userID;
      return promptForChoice(CL_choice_prompt_mask,
                             CL_choice_default, options,
                             prompt_title, prompt_description,
                             user.getUserContextPtr());
  }

  /**
   * Static native method: it is bound to the loaded Cpcli library and gets the user context
   * pointer instead of a Java object.
   */
  private static native int promptForChoice(
    int CL_choice_prompt_mask, int CL_choice_default,
    Vector options, String prompt_title,
    String prompt_description, long userContextPtr);
}
