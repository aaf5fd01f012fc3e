/*
 * Carries one yes/no question to the YesNoPromptListener handlers: the prompt text plus an event
 * id naming which confirmation is being asked. The constructor turns the id into a handler method
 * name by indexing a parallel array, and passes that name and the listener interface name to
 * VmsCallbackEvent. Valid ids run from 0 to 20, and id 15 maps to an empty method name.
 */
package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;

/**
* Event class for callbacks asking a yes or no question
**/
public class YesNoPromptEvent extends VmsCallbackEvent {
    //~ Static fields/initializers .............................................
    
    /** Event IDs */
    
    public static final int YES_NO_PROMPT_COUNT = 21;
    
    /**
     * Each id below is also an index into YES_NO_PROMPT_LISTENER_METHOD_NAMES, so the value and
     * the array position must stay in step.
     */
    public static final int CONFIRM_BREAK_LOCK = 0;
    
    public static final int CONFIRM_CHECK_IN_LOCATION = 1;
    public static final int CONFIRM_CHECK_IN_OLDER = 2;
    public static final int CONFIRM_CHECK_IN_UNCHANGED = 3;
    public static final int CONFIRM_DELETE_BRANCH = 4;
    public static final int CONFIRM_DELETE_REVISION = 5;
    public static final int CONFIRM_DELETE_REVISIONS = 6;
    public static final int CONFIRM_LOCK_CREATE_BRANCH = 7;
    public static final int CONFIRM_MOVE_EXISTING_LABEL = 8;
    public static final int CONFIRM_MULTILOCK_REVISION = 9;
    public static final int CONFIRM_OVERWRITE_ARCHIVE = 10;
    public static final int CONFIRM_OVERWRITE_WORKITEM = 11;
    public static final int CONFIRM_PROMOTE_ACROSS_BRANCH = 12;
    public static final int CONFIRM_REASSIGN_PROMOTION_GROUP = 13;
    public static final int CONFIRM_REUSE_DESCRIPTION = 14; // 15 is unused
    
    public static final int CONFIRM_OVERWRITE_EXISTING_ENTITIES = 16;
    public static final int CONFIRM_OVERWRITE_EXISTING_WORKFILES = 17;
    public static final int CONFIRM_OVERWRITE_EXISTING_ARCHIVEFILES = 18;
    public static final int CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX = 19;
    public static final int CONFIRM_CHECKIN_REVISION = 20;
    
    /**
     * Resolves the listener interface lazily and caches it in yesNoPromptListenerClass; getName
     * then gives "pvcs.vm.param.YesNoPromptListener". The cache field has no initializer of its
     * own, so the value assigned here is not overwritten later in static initialization.
     */
    private static final String YES_NO_PROMPT_LISTENER_INTERFACE_NAME = 
        (YesNoPromptEvent.yesNoPromptListenerClass == null
            ? (YesNoPromptEvent.yesNoPromptListenerClass =
                   classForName("pvcs.vm.param.YesNoPromptListener"))
            : YesNoPromptEvent.yesNoPromptListenerClass)
        .getName();
        
    /**
     * The array has 21 entries, matching YES_NO_PROMPT_COUNT. For example, id
     * CONFIRM_MOVE_EXISTING_LABEL = 8 selects "confirmMoveExistingLabel", and inserting or
     * reordering an entry would route every later id to the wrong handler.
     */
    private static final String[] YES_NO_PROMPT_LISTENER_METHOD_NAMES = {
        YesNoPromptListener.BREAK_LOCK_METHOD,
        YesNoPromptListener.CHECKIN_LOCATION_METHOD,
        YesNoPromptListener.CHECKIN_OLDER_METHOD,
        YesNoPromptListener.CHECKIN_UNCHANGED_METHOD,
        YesNoPromptListener.DELETE_BRANCH_METHOD,
        YesNoPromptListener.DELETE_REVISION_METHOD,
        YesNoPromptListener.DELETE_REVISIONS_METHOD,
        YesNoPromptListener.CREATE_BRANCH_METHOD,
        YesNoPromptListener.MOVE_EXISTING_LABEL_METHOD,
        YesNoPromptListener.MULTILOCK_REVISION_METHOD,
        YesNoPromptListener.OVERWRITE_ARCHIVE_METHOD,
        YesNoPromptListener.OVERWRITE_WORKITEM_METHOD,
        YesNoPromptListener.PROMOTE_ACROSS_BRANCH_METHOD,
        YesNoPromptListener.REASSIGN_PROMOTION_GROUP_METHOD,
        YesNoPromptListener.REUSE_DESCRIPTION_METHOD,
        "",
        YesNoPromptListener.OVERWRITE_EXISTING_ENTITIES_METHOD,
        YesNoPromptListener.OVERWRITE_EXISTING_WORKFILES_METHOD,
        YesNoPromptListener.OVERWRITE_EXISTING_ARCHIVEFILES_METHOD,
        YesNoPromptListener.ACCEPT_UNDEFINED_ARCHIVESUFFIX,
        YesNoPromptListener.CONFIRM_CHECKIN_REVISION
    };
    
    //~ Instance fields ........................................................
    
    /* Prompt string */
    private String m_promptString;
    
    /* Event ID */
    private int m_eventId;
    //~ Constructors ...........................................................
    
    /**
    * Creates the prompt event
    * @param source the event source used to get an answer
    * @param eventId one of the event IDs of this class
    * @param promptString this is the prompt
    * @param userData this is any data associated with the event.
    *   It is NOT copied or cloned.
    **/
    public YesNoPromptEvent(
        PvcsPromptingCallbackEventSource source,
        int eventId,
        String promptString,
        Long sessionId,
        Long pvcslibId,
        Object userData) {
        // The array lookup runs while the super arguments are evaluated, so an id below 0 or above
        // 20 throws ArrayIndexOutOfBoundsException before the event exists.
        super(source,
            YES_NO_PROMPT_LISTENER_INTERFACE_NAME,
            YES_NO_PROMPT_LISTENER_METHOD_NAMES[eventId],
            sessionId,
            pvcslibId,
            userData);
        this.m_promptString = promptString;
        m_eventId = eventId;
    }
    //~ Methods ................................................................
    
    /**
     * Returns prompt string
     * @return prompt string
    */
    public String getPromptString() {
        return m_promptString;
    }
    
    /**
     * Only subclasses can replace the text after construction; the event id and method name stay
     * fixed.
     */
    protected void setPromptString(String promptString) {
        m_promptString = promptString;
    }
    
    /**
     * Returns the event ID 
     * @return the event ID
    */
    public int getEventId() {
        return m_eventId;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the call can appear
     * inside a static field initializer.
     */
    static Class classForName(String className) {
        try {
           return Class.forName(className);
       } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
    }

    /**
     * Holds the resolved interface class once the initializer above has run.
     */
    static Class yesNoPromptListenerClass;
}
