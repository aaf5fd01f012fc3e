/*
 * Builds a callback event that asks a listener for a description, either for a work item or for a
 * change. The constructor uses the numeric id to look up a listener method name in a table filled
 * by the static initializer. It passes that name and the listener interface name to the
 * superclass, along with the operation id, universal id and callback data. The work path, default
 * description and id are kept for the listener to read.
 */
package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.workitem.WorkPath;

/**
 * represents description prompt event
 */
public class DescriptionPromptEvent extends VmsCallbackEvent {
  /**
   * Sizes the method-name table, and the two ids below index it, so a new prompt id needs this
   * count raised.
   */
  public static final int DESCRIPTION_PROMPT_COUNT = 2;
  public static final int PROMPT_FOR_WORKITEM_DESCRIPTION = 0;
  public static final int PROMPT_FOR_CHANGE_DESCRIPTION = 1;


  private static final String LISTENER_INTERFACE_NAME =
        DescriptionPromptListener.class.getName();

  private static final String[] LISTENER_METHOD_NAMES =
    new String[DESCRIPTION_PROMPT_COUNT];

  private WorkPath m_workPath;
  private String m_defaultDescription;
  private int m_eventId;

  // static initializer
  static {
    String[] names = LISTENER_METHOD_NAMES;

    names[PROMPT_FOR_WORKITEM_DESCRIPTION] =
      DescriptionPromptListener.WORKITEM_DESCRIPTION_METHOD;

    names[PROMPT_FOR_CHANGE_DESCRIPTION] =
      DescriptionPromptListener.CHANGE_DESCRIPTION_METHOD;
  } // static initializer

  /**
   * The id must be 0 or 1, since any other value throws ArrayIndexOutOfBoundsException before a
   * field is set.
   */
  public DescriptionPromptEvent(PvcsPromptingCallbackEventSource aSource,
                                int id,
                                WorkPath aWorkPath,
                                String aDescription,
                                Long aOperationId,
                                Long aUniversalId,
                                Object aCallbackData) {
    super(aSource,
          LISTENER_INTERFACE_NAME,
          LISTENER_METHOD_NAMES[id],
          aOperationId,
          aUniversalId,
          aCallbackData);

    m_workPath = aWorkPath;
    m_defaultDescription = aDescription;
    m_eventId = id;
  }

  public WorkPath getWorkPath() {
    return m_workPath;
  }

  public String getDefaultDescription() {
    return m_defaultDescription;
  }

  public int getEventId() {
    return m_eventId;
  }
}
