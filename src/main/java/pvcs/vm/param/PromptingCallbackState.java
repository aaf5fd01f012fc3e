/*
 * Keeps per-session prompting callback event sources in static hashtables, one table for each
 * prompt slot of each prompt kind, so a cached answer can be reused across calls in the same
 * session. Each get method picks a table by kind and index, looks up the session key and, when
 * create is true, makes and stores a new VmsCallbackEventSource. resetLastAnswers drops a
 * session's entries except those whose source reports getDontAskMeAgain as true, while
 * removeCachedAnswers drops all of them. Both also remove the session from the daemon table. Every
 * table is built in the static initializer, so all of them exist before the first call.
 */
package pvcs.vm.param;

import java.util.Hashtable;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.util.ReferenceHolder;

/**
 * PromptingCallbackState is used to store state information about the
 * PromptingCallback interface.
 */
public class PromptingCallbackState
    {
    /**
     * These sizes fix the valid indexes: descCount 0 to 1, yesNoCount 0 to 20, devGroupCount only
     * 0 and lockCount 0 to 1; any other value makes the matching get method throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int DESCRIPTION_STATE_ARRAY_SIZE = 2;
    private static final int YES_NO_STATE_ARRAY_SIZE = 21;
    private static final int DEV_GROUP_STATE_ARRAY_SIZE = 1;
    private static final int LOCK_STATE_ARRAY_SIZE = 2;
    
    /**
     * Each array element is a separate table from session key to event source, so one session can
     * hold a distinct source per slot; for example yesNoCount 3 reads and writes table 3 only.
     */
    private static Hashtable c_descriptionPromptState[];
    private static Hashtable c_yesNoPromptState[];
    private static Hashtable c_chooseDevGroupPromptState[];
    private static Hashtable c_chooseLockPromptState[];
    private static Hashtable c_mergePromptState[];
    
    /**
     * Daemon callback state, keyed by session.
     */
    public static Hashtable c_daemonCallbackState = new Hashtable();

    // Static initialization code
    static
        {
        // Hold a reference so the cached state is kept alive.
        ReferenceHolder.add(new PromptingCallbackState());
        
        c_descriptionPromptState = new Hashtable[DESCRIPTION_STATE_ARRAY_SIZE];
        c_yesNoPromptState = new Hashtable[YES_NO_STATE_ARRAY_SIZE];
        c_chooseDevGroupPromptState = new Hashtable[DEV_GROUP_STATE_ARRAY_SIZE];
        c_chooseLockPromptState = new Hashtable[LOCK_STATE_ARRAY_SIZE];
        // Merge prompts have a single slot, so only index 0 exists and getMergePromptState takes
        // no index.
        c_mergePromptState = new Hashtable[1];

        for (int i = 0; i < DESCRIPTION_STATE_ARRAY_SIZE; i++)
            {    
            c_descriptionPromptState[i] = new Hashtable();
            }        
            
        for (int i = 0; i < YES_NO_STATE_ARRAY_SIZE; i++)
            {    
            c_yesNoPromptState[i] = new Hashtable();
            }
            
        for (int i = 0; i < DEV_GROUP_STATE_ARRAY_SIZE; i++)
            {    
            c_chooseDevGroupPromptState[i] = new Hashtable();
            }        
        
        for (int i = 0; i < LOCK_STATE_ARRAY_SIZE; i++)
            {    
            c_chooseLockPromptState[i] = new Hashtable();
            }       
            
        c_mergePromptState[0] = new Hashtable();
        }
        
    /**
     * Returns the session's source for the given description slot, or null when there is none and
     * create is false; with create true the new source is stored, so a later call with the same
     * key and slot returns the same object.
     */
    public static PvcsPromptingCallbackEventSource getDescriptionPromptState(
            Object sessionKey, int descCount, boolean create)
        {
        // Hashtable rejects null keys, so a null sessionKey throws NullPointerException here.
        Hashtable ht = c_descriptionPromptState[descCount];
        PvcsPromptingCallbackEventSource src = 
            (PvcsPromptingCallbackEventSource)ht.get(sessionKey);
            
        if (src == null && create == true)
            {
            src = new VmsCallbackEventSource();
            ht.put(sessionKey, src);
            }
        
        return src;
        }

    /**
     * Same lookup as getDescriptionPromptState, over the 21 yes/no slots.
     */
    public static PvcsPromptingCallbackEventSource getYesNoPromptState(
            Object sessionKey, int yesNoCount, boolean create)
        {
        Hashtable ht = c_yesNoPromptState[yesNoCount];
        PvcsPromptingCallbackEventSource src =
            (PvcsPromptingCallbackEventSource)ht.get(sessionKey);
            
        if (src == null && create == true)
            {
            src = new VmsCallbackEventSource();
            ht.put(sessionKey, src);
            }
        
        return src;                                    
        }    

    /**
     * Same lookup over the one dev group slot, so devGroupCount must be 0.
     */
    public static PvcsPromptingCallbackEventSource getChooseDevGroupPromptState(
            Object sessionKey, int devGroupCount, boolean create)
        {
        Hashtable ht = c_chooseDevGroupPromptState[devGroupCount];
        PvcsPromptingCallbackEventSource src =
            (PvcsPromptingCallbackEventSource)ht.get(sessionKey);
            
        if (src == null && create == true)
            {
            src = new VmsCallbackEventSource();
            ht.put(sessionKey, src);
            }
        
        return src;
        }
        
    /**
     * Same lookup over the two lock slots.
     */
    public static PvcsPromptingCallbackEventSource getChooseLockPromptState(
            Object sessionKey, int lockCount, boolean create)
        {
        Hashtable ht = c_chooseLockPromptState[lockCount];
        PvcsPromptingCallbackEventSource src =
            (PvcsPromptingCallbackEventSource)ht.get(sessionKey);
            
        if (src == null && create == true)
            {
            src = new VmsCallbackEventSource();
            ht.put(sessionKey, src);
            }
        
        return src;            
        }

    /**
     * Always uses the single merge table.
     */
    public static PvcsPromptingCallbackEventSource getMergePromptState(
            Object sessionKey, boolean create)
        {
        Hashtable ht = c_mergePromptState[0];
        PvcsPromptingCallbackEventSource src =
            (PvcsPromptingCallbackEventSource)ht.get(sessionKey);
            
        if (src == null && create == true)
            {
            src = new VmsCallbackEventSource();
            ht.put(sessionKey, src);
            }
        
        return src;            
        }

    public static void resetLastAnswers(Object sessionKey)
        {
        // Reset the cached answers for this session so the user is prompted
        // again, except where the user chose not to be asked again.
        resetAnswerInArray(sessionKey, c_descriptionPromptState);
        resetAnswerInArray(sessionKey, c_yesNoPromptState);
        resetAnswerInArray(sessionKey, c_chooseDevGroupPromptState);
        resetAnswerInArray(sessionKey, c_chooseLockPromptState);
        resetAnswerInArray(sessionKey, c_mergePromptState);
        
        // Daemon state has no keep flag, so the session's entry is removed whatever the user
        // chose.
        c_daemonCallbackState.remove(sessionKey);
        }
    
    /**
     * Unlike resetLastAnswers, removes the session's entry from every slot, including sources
     * marked not to ask again.
     */
    public static void removeCachedAnswers(Object sessionKey)
        {
        // Clean up cached event source(s)
        removeAnswerFromArray(sessionKey, c_descriptionPromptState);
        removeAnswerFromArray(sessionKey, c_yesNoPromptState);
        removeAnswerFromArray(sessionKey, c_chooseDevGroupPromptState);
        removeAnswerFromArray(sessionKey, c_chooseLockPromptState);
        removeAnswerFromArray(sessionKey, c_mergePromptState);
        
        c_daemonCallbackState.remove(sessionKey);
        }
    
    /**
     * The cast holds because the get methods only store VmsCallbackEventSource instances in these
     * private tables; slots with no entry for the session are skipped.
     */
    private static void resetAnswerInArray(Object sessionKey, Hashtable ht[])
        {
        for (int i = 0; i < ht.length; i++)
            {
            // Get the hashtable to access an event source.
            Hashtable curHT = ht[i];
            
            VmsCallbackEventSource src = 
                (VmsCallbackEventSource)curHT.get(sessionKey);
                
            // Keep answers the user asked not to be asked about again.
            if (src != null && src.getDontAskMeAgain() == false)
                {
                curHT.remove(sessionKey);
                }
            }
        }
    
    /**
     * Hashtable.remove on an absent key does nothing, so slots the session never used need no
     * check.
     */
    private static void removeAnswerFromArray(Object sessionKey, Hashtable ht[])
        {
        for (int i = 0; i < ht.length; i++)
            {
            ht[i].remove(sessionKey);
            }
        }    
    }
