/*
 * Value object carrying an issue link tracking result: login flags and credentials, the project,
 * and the association and unassociation strings, all fixed at construction and exposed through
 * getters. It reports the command name ilreportresultsvm, and equality is judged on session and
 * association data only.
 */
package pvcs.http;

import java.io.Serializable;

import pvcs.util.EqualityTester;

/**
 * Encapsulates the response to an issue link tracker request.
 */
public class IssueLinkTrackerResponse extends CmdRequest implements Serializable 
{
    public static final String CMDNAME = "ilreportresultsvm";

    /**
     * No code shown assigns m_sessionId or m_expiration, so the constructor leaves them null and
     * 0.
     */
    protected Long          m_sessionId;     ///< ID for this tracking session
    protected long          m_expiration;    ///< Session expiration time
    protected boolean 		m_haveLogin;
    protected boolean 		m_haveAssociations;
    protected String		m_user;
    protected String 		m_password;
    protected String		m_project;
    protected String		m_associations;
    protected String		m_unAssociations;
        
    public IssueLinkTrackerResponse(boolean haveLogin, String user, String pw, String proj,
    								boolean haveAssociations, String associations, String unAssociations)
    {
    	m_haveLogin = haveLogin;
    	m_user = user;
    	m_password = pw;
    	m_project = proj;
    	m_haveAssociations = haveAssociations;
    	m_associations = associations;
    	m_unAssociations = unAssociations;
	}
    
    public boolean getHaveLogin() {return m_haveLogin;}
    public boolean getHaveAssociations() {return m_haveAssociations;}
    public String getUser() {return m_user;}
    public String getPassword() {return m_password;}
    public String getProject() {return m_project;}
    public String getAssociations() {return m_associations;}
    public String getUnAssociations() {return m_unAssociations;}
        
    /**
     * Gets the command name associated with this object.
     *
     * @return String The command name
     */
    public String getCommandName()
    {
        return CMDNAME;
    }

	public boolean equals(Object obj)
	{
       if (obj == null)
            return false;
            
        if (!getClass().equals(obj.getClass()))
            return false;
            
        IssueLinkTrackerResponse response = (IssueLinkTrackerResponse) obj;

        // The login flags, user, password and project are not compared, so two responses that
        // differ only in credentials are equal.
        boolean match = EqualityTester.equals(m_sessionId, response.m_sessionId) &&
        				(m_expiration == response.m_expiration) &&
        				EqualityTester.equals(m_associations, response.m_associations) &&
                        EqualityTester.equals(m_unAssociations, response.m_unAssociations);
                        
        return match;	
	}    
    /**
     * A constant hash agrees with equals because equal objects always share it, though every
     * instance then falls in the same hash bucket.
     */
    public int hashCode() {return 234443;}
}
