/*
 * Pairs a user ID with the source it logged in from, kept both as text and as an integer code. The
 * public constants name integer login-source codes, but the constructor stores its arguments
 * unchecked and does not tie the text to the code. Instances are Serializable and have no setters.
 */
package pvcs.vm.param;

import java.io.Serializable;

/**
 * Provides a user ID and login source identifier
 */
public class VmCurrentUser implements Serializable
{
	/**
	 * The codes are not contiguous: 9 and 11 have no constant.
	 */
	public static final int NOT_ESTABLISHED = 0;
	public static final int VCSID = 1;
	public static final int HOST = 2;
	public static final int VLOGIN = 3;
	public static final int NETWARE = 4;
	public static final int UNKNOWN = 5;
	public static final int LOGSRC_3PLUS = 6;
	public static final int LOGSRC_LANMAN = 7;
	public static final int LOGSRC_VINES = 8;
	public static final int LOGSRC_ASKME = 10;
	public static final int LDAP = 12;

	private String m_userId;

	private String m_loginSource;

	private int m_loginSourceValue;

	/*** Construct a VmCurrentUser ***/
	public VmCurrentUser(
		String userId,
		String loginSource,
		int loginSourceValue)
	{
		m_userId = userId;
		m_loginSource = loginSource;
		m_loginSourceValue = loginSourceValue;
	}

	public String getUserId()
	{
		return m_userId;
	}

	public String getLoginSource()
	{
		return m_loginSource;
	}

	public int getLoginSourceValue()
	{
		return m_loginSourceValue;
	}

}
