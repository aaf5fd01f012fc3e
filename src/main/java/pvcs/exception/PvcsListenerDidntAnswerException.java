package pvcs.exception;

import pvcs.i18n.I18n;

/**
 * An exception thrown when a prompting listener didn't reply to an event
 */
public class PvcsListenerDidntAnswerException extends PvcsException
{
    /**
     * Constructs a PvcsListenerDidntAnswerException
     *
     * @param strMethodName the event which did not receive an answer to its prompt
     */
    public PvcsListenerDidntAnswerException(String strMethodName)
    {
        // The event name is quoted in the message, e.g. event "onCheckIn".
        super(I18n.getStr((pvcsListenerDidntAnswerExceptionClass == null
                                    ? (pvcsListenerDidntAnswerExceptionClass = classForName("pvcs.exception.PvcsListenerDidntAnswerException"))
                                    : pvcsListenerDidntAnswerExceptionClass).getName()
                                , "PVCS_E_LISTENER_NO_ANSWER"
                                , "A prompting callback listener did not respond during event \"{0}\"."
                                , strMethodName));
    }

    /**
     * Caches this class's Class object after first use.
     */
    static Class pvcsListenerDidntAnswerExceptionClass;

    /**
     * A class literal helper
     */
    static Class classForName(String s)
    {
        // A failed lookup becomes an error rather than a checked exception.
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
