/*
 * Each string constant equals the name of one prompt method, and DescriptionPromptEvent passes one
 * of them, chosen by event id, to its superclass.
 */
package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

public interface DescriptionPromptListener extends PvcsEventListener {
  public static final String WORKITEM_DESCRIPTION_METHOD =
    "promptForWorkitemDescription";
  public static final String CHANGE_DESCRIPTION_METHOD =
    "promptForChangeDescription";

  void promptForWorkitemDescription(DescriptionPromptEvent anEvent);
  void promptForChangeDescription(DescriptionPromptEvent anEvents);
} // interface DescriptionPromptListener
