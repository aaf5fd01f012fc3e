package pvcs.jpcli;

import java.util.Vector;

/**
 * Callback a client implements to choose from a list.
 */
public interface JpcliChoicePromptCallback
{
  /** 
   * Choice style
   */

  final static int JPCLI_VM_CHOICE_LOCK            = 1;
  /**
   * These values are what p_style carries.
   */
  final static int JPCLI_VM_CHOICE_TOLOCK          = 2;
  final static int JPCLI_VM_CHOICE_DEVGROUP        = 3;


  /**
   * Handle choice prompt from the server.
   * @param p_promptStyle Reserved
   * @param p_style Choice style field.
   * @param p_choices Choice list
   * @param p_default_choice Default choice
   * @param p_prompt Prompt string
   * @param p_userContext User context blob.
   * @return integer - offset in list of choices selected
   */
  public
  int ChoicePrompt(int p_promptStyle,            // reserved
               int p_style,
               Vector p_choices,
               String p_default_choice,
               String p_prompt,
               Object p_userContext
              );
}
