package pvcs.suite;

import pvcs.event.PvcsLoginNotifyListener;
import pvcs.event.PvcsLoginSource;

/**
 * Login listener which uses local user information for login.
 */
public class DefaultLoginListener
    implements PvcsLoginListener
{
    /**
     * This value is stored in the session under LOGIN_SOURCE to record that the host identity was
     * used.
     */
    private static final String SOURCE_HOST = "HOST";
    /**
     * This is the Java system property that holds the local operating-system user name.
     */
    private static final String PROPERTY_HOST = "user.name";

    /**
     * The prompt and notify registration methods do nothing, since this listener never prompts or
     * notifies.
     */
    public void addPromptListener(PvcsLoginPromptListener aListener)
    {
    }
    
    public void removePromptListener(PvcsLoginPromptListener aListener)
    {
    }
    
    public void addLoginNotifyListener(PvcsLoginNotifyListener aListener)
    {
    }
    
    public void removeLoginNotifyListener(PvcsLoginNotifyListener aListener)
    {
    }
    
    /**
     * Called by the <code>PvcsLoginSource</code> before a login. Uses the
     * local user name as the login id.
     *
     * @param aEvent The <code>PvcsLoginEvent</code> that has occured.
     * @exception PvcsUserNotFoundException  Thrown if the user login information 
     * could not be gotten.
     */
    public void preLogin(PvcsLoginEvent aEvent) throws PvcsUserNotFoundException
    {
        int reason = aEvent.getReason();
        // For reason 7 the listener returns without touching the source; for reason 5 it sets
        // status -3 and skips the host login.
        if (reason == 7)
            return;
        if (reason == 5)
        {
            aEvent.getPvcsLoginSource().setStatus(-3);
            return;
        }
        PvcsLoginSource source = aEvent.getPvcsLoginSource();
        // The session is marked before the user name is read, so it is set even when the lookup
        // below fails.
        aEvent.getId().getLocator().getSystem().getSession().putValue("LOGIN_SOURCE",SOURCE_HOST);
        String newID = System.getProperty(PROPERTY_HOST);
        if ((newID != null) && (newID.length() != 0))
        {
            // The local user name is supplied with an empty password.
            source.setUseThis(newID,"",false);
        }
        else
        {
            // A missing or empty user.name fails the login instead of continuing with a blank id.
            throw new PvcsUserNotFoundException("");
        }
    }

    /**
     * Called by the <code>PvcsLoginSource</code> when a login has failed.
     *
     * @param aEvent The <code>PvcsLoginEvent</code> that has occured.
     */
    public void loginFailed(PvcsLoginEvent aEvent)
    {
    }

    /**
     * Called by the <code>PvcsLoginSource</code> for a new, successful login.
     *
     * @param aEvent The <code>PvcsLoginEvent</code> that has occured.
     */
    public void loginCreate(PvcsLoginEvent aEvent)
    {
    }

    /**
     * Called by the <code>PvcsLoginSource</code> for a successful login.
     *
     * @param aEvent The <code>PvcsLoginEvent</code> that has occured.
     */
    public void loginSucceeded(PvcsLoginEvent aEvent)
    {
    }


}
