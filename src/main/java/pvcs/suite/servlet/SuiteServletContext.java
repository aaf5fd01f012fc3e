/*
 * Keeps one servlet's Project Root settings on top of the base servlet context: the root's path,
 * display name, default password, the opened root and its locator. The servlet's dependentInit
 * sets path, name and password from its init parameters, then opens the root and calls
 * setProjectRoot and setLocator. The login callbacks read these values later. getSuiteInterface
 * narrows a base context and throws a runtime exception for any other kind.
 */
package pvcs.suite.servlet;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;

import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.servlet.PvcsServletContext;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;

// ************************************************************************
// class definition
// ************************************************************************

public class SuiteServletContext extends PvcsServletContext
{
	// *********************************************************************
	// class attributes
	// *********************************************************************

	protected PvcsProjectRoot m_root;
	protected PvcsLocator	    m_locator;

	protected String          m_rootPath;
	protected String          m_rootName;

	protected String          m_defaultPassword;
	
	/**
	 * Cached by setProjectRoot so that isIn53Root needs no type lookup.
	 */
	protected boolean		  m_isIn53Root;
	
	// *********************************************************************
	// methods
	// *********************************************************************

	public static SuiteServletContext getSuiteServletContext(HttpServletRequest hsr)
	{
		// The context is stored as a request attribute keyed by the base class name; if it is
		// absent, the null fails the instanceof check below and throws.
		return getSuiteInterface((PvcsServletContext)hsr.getAttribute(PvcsServletContext.class.getName()));
	}

	public static SuiteServletContext getSuiteInterface(PvcsServletContext sc)
	{
		if (sc instanceof SuiteServletContext)
		{
			return (SuiteServletContext)sc;
		}
		else
		{
			throw new PvcsRuntimeException("SuiteServlet.init PvcsServletContext is not a SuiteServletContext");
		}
	}

	/** get the full filesystem path of the Project Root */
	public String getRootPath() {
		return m_rootPath;
	}

	/** set the full filesystem path of the Project Root */
	public void setRootPath(String rootPath) {
		m_rootPath = rootPath;
	}
	

	/** the ProjectRoot name */
	public String getRootName() {
		return m_rootName;
	}


	public void setRootName(String rootName) {
		if( rootName == null ) {
			// A missing rootName parameter falls back to a localized default label.
			m_rootName = I18n.getStr(this, "PROJECT_ROOT_NAME", "Project Root");
		} else {
			m_rootName = rootName;
		}
	}


	/** the default password */
	public String getDefaultPassword() { return m_defaultPassword; }
	
	
	public String getUserDefaultPassword(String userId)
	{
		// setDefaultPassword must run first, since this field starts as null. A {0} placeholder
		// makes a per-user password: "pw{0}" for user "bob" gives "pwbob".
		if (m_defaultPassword.indexOf("{0}") != -1)
		{
			String s = MessageFormat.format(m_defaultPassword, userId);
			return s;
		}
		else
		{
			return m_defaultPassword;
		}
	}


	public void setDefaultPassword(String defaultPassword) {
		//
		// Force a blank password to be "", since an uninitialized
		// parameter comes out as null, which breaks password match.
		//

		if (defaultPassword == null || defaultPassword.length()<=0)
		{
			m_defaultPassword = "";
		}
		else
		{
			m_defaultPassword = defaultPassword;
		}
	}


	/** the ProjectRoot */
	public PvcsProjectRoot getProjectRoot() { return m_root; }


	public void setProjectRoot(PvcsProjectRoot pr)
	{
		m_root = pr;
		// Prefers the remote root type and falls back to the local root type when there is none.
		PvcsTypeManager tm = m_root.getType().getTypeMgr();
		String remoteType = tm.getRemoteRootType();
		if (remoteType == null)
		{
			remoteType = tm.getRootType();				
		}
		// The constant-first equals yields false rather than failing when both types are null.
		m_isIn53Root = "file53".equals(remoteType);
	}

	public boolean isIn53Root()
	{
		return m_isIn53Root;
	}
	
	/** the PVCS 'Root object' -- the supermost node in the project tree */
	public PvcsLocator getLocator() { return m_locator; }


	public void setLocator(PvcsLocator locator) {
		m_locator = locator;
	}


	/**
	* A string representation.
	*/
	public String toString()
	{
		StringBuffer output = new StringBuffer();

		output.append( "SuiteServletContext(" + "\n" );
		output.append( super.toString() );

		output.append( "rootPath = " );
		output.append( m_rootPath );
		output.append( "\n" );

		output.append( "rootName = " );
		output.append( m_rootName );
		output.append( "\n" );

		output.append( "defaultPassword = " );
		output.append( m_defaultPassword );
		output.append( "\n" );

		output.append( ")" + "\n" );
		return output.toString();
	}

}
