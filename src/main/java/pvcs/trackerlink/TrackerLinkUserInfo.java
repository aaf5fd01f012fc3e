package pvcs.trackerlink;

import java.io.Serializable;

import pvcs.util.EqualityTester;

/**
 * This class encapsulates TrackerLink user authentication information
 */
public class TrackerLinkUserInfo implements Serializable
{
	private String m_userId;
	private String m_password;
	private String m_projectName;

	/**
	 * Default constructor.
	 */
	public TrackerLinkUserInfo()
	{
	}

	/**
	 * This constructor accepts
	 * @param userId the user name
	 * @param password the password
	 * @param projectName the project to authenticate this user against
	 */
	public TrackerLinkUserInfo( String userId, String password, String projectName )
	{
		m_userId = userId;
		m_password = password;
		m_projectName = projectName;
	}

	/**
	 * @return the user name
	 */
	public String getUserId(  )
	{
		return m_userId;
	}

	/**
	 * @return the password
	 */
	public String getPassword(  )
	{
		return m_password;
	}

	/**
	 * @return the project name
	 */
	public String getProjectName(  )
	{
		return m_projectName;
	}

	/**
	 * @return true if other is of the same class and has
	 * equivalent property values, or false otherwise
	 */
	public boolean equals( Object other )
	{
		if (other == null)
		{
			return false;
		}

		if (!getClass().equals( other.getClass() ))
		{
			return false;
		}

		TrackerLinkUserInfo otherInfo = (TrackerLinkUserInfo) other;

		// A null field equals only a null field, through EqualityTester.
		return EqualityTester.equals( m_userId, otherInfo.m_userId ) && EqualityTester.equals( m_password, otherInfo.m_password ) && EqualityTester.equals( m_projectName, otherInfo.m_projectName );
	}

	/**
	 * @return always same hash code!
	 */
	public int hashCode(  )
	{
		// The constant keeps equal objects with equal hashes, as hashCode requires, but every
		// instance lands in the same hash bucket.
		return 355534;
	}
}
