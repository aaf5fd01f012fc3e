package pvcs.vm.vmgui;

/**
 * One event of the configure project dialog's event triggers page: the event's name and
 * description, which of its three trigger slots (unconditional pre, pre and post) it can have,
 * the script assigned to each, and which trigger parameters may be used with it.
 */
public class EventTriggerInfo
{
    protected String    m_eventName;
    protected String    m_infoText;
    protected boolean   m_canHaveUnconditionalPreTrigger;
    protected boolean   m_canHavePreTrigger;
    protected boolean   m_canHavePostTrigger;
    /** One flag per trigger parameter, in the order of the parameter popup. */
    protected boolean[] m_validParams;

    protected String    m_unconditionalPreTrigger = null;
    protected String    m_preTrigger = null;
    protected String    m_postTrigger = null;

    /**
     * An event with a pre and a post trigger and no unconditional pre trigger.
     */
    public EventTriggerInfo(String eventName, String infoText, boolean[] validParams)
    {
        this(eventName, infoText, false, true, true, validParams);
    }

    public EventTriggerInfo(String eventName, String infoText,
                            boolean canHaveUnconditionalPreTrigger,
                            boolean canHavePreTrigger,
                            boolean canHavePostTrigger,
                            boolean[] validParams)
    {
        m_eventName = eventName;
        m_infoText = infoText;
        m_canHaveUnconditionalPreTrigger = canHaveUnconditionalPreTrigger;
        m_canHavePreTrigger = canHavePreTrigger;
        m_canHavePostTrigger = canHavePostTrigger;
        m_validParams = validParams;
    }

    public String getEventName() { return m_eventName; }
    public String getInfoText() { return m_infoText; }
    public boolean[] getValidParams() { return m_validParams; }

    public boolean canHaveUnconditionalPreTrigger() { return m_canHaveUnconditionalPreTrigger; }
    public boolean canHavePreTrigger() { return m_canHavePreTrigger; }
    public boolean canHavePostTrigger() { return m_canHavePostTrigger; }

    public String getUnconditionalPreTrigger() { return m_unconditionalPreTrigger; }
    public String getPreTrigger() { return m_preTrigger; }
    public String getPostTrigger() { return m_postTrigger; }

    public void setUnconditionalPreTrigger(String trigger) { m_unconditionalPreTrigger = trigger; }
    public void setPreTrigger(String trigger) { m_preTrigger = trigger; }
    public void setPostTrigger(String trigger) { m_postTrigger = trigger; }

    /** The unconditional pre trigger, "" when none is assigned. */
    public String getUnconditionalPreTriggerAsString() { return asString(m_unconditionalPreTrigger); }
    /** The pre trigger, "" when none is assigned. */
    public String getPreTriggerAsString() { return asString(m_preTrigger); }
    /** The post trigger, "" when none is assigned. */
    public String getPostTriggerAsString() { return asString(m_postTrigger); }

    /**
     * True when a script is assigned to any trigger slot the event can have.
     */
    public boolean hasAssignedTrigger()
    {
        return (m_canHaveUnconditionalPreTrigger && asString(m_unconditionalPreTrigger).length() > 0)
            || (m_canHavePreTrigger && asString(m_preTrigger).length() > 0)
            || (m_canHavePostTrigger && asString(m_postTrigger).length() > 0);
    }

    private static String asString(String trigger)
    {
        return (trigger == null) ? "" : trigger;
    }
}
