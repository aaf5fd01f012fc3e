package pvcs.applet;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.util.Debug;
import pvcs.http.TrackerLinkUserInfoRequest;
import pvcs.http.TrackerLinkUserInfoResponse;
import pvcs.trackerlink.TrackerLinkUserInfo;

/**
 * Applet that supplies IssueLink user information and file lists.
 */

public class IssueLinkVmApplet extends PvcsApplet
{
	/** Debug level passed to Debug.println */
	private static final int DEBUG_MODE=0;

	/** Reference to the most recently created instance of the applet */
    private static IssueLinkVmApplet c_testApplet  = null;

	private static final Object[] EMPTY_PARAMS = new Object[0];

	/** Placeholder value used when no user info is available */
    private static final String c_defaultIssueLinkValue = "1AF315D5-E042-44F1-A95F-BD756F3EB0F6";

	protected TrackerLinkUserInfoResponse m_response;
	protected TrackerLinkUserInfo m_info;
	protected boolean m_hasAssociations;
	protected boolean m_haveAskedServlet;

	public IssueLinkVmApplet()
	{
		super();

	  	Debug.println("TrackerLinkVmApplet started", DEBUG_MODE );

   		 c_testApplet=this;
	}

	public String getVMUrl()
	{
	  	Debug.println( new StringBuffer( "IssueLinkVmApplet.returning VM URL " )
	  		.append( getBaseUrl() ).toString(), DEBUG_MODE );

		return getBaseUrl();
	}

	/**
	 *  Checks whether a response containing user info has been cached.
	 */

	public boolean isInfoCached()
	{
	  	Debug.println( new StringBuffer( "IssueLinkVmApplet.isInfoCached " )
	  		.append( m_response ).toString(), DEBUG_MODE );

		if( m_response == null )
			return false;

		if( m_response.getInfo() != null )
			return true;
		else
			return false;
	}

	/**
	 *  Clears the cached response, pointed to by m_response.
	 */
	public void clearCache()
	{
		m_response = null;
	}

	/**
	 *  Requests the user info from the servlet and caches the response.
	 */
	public synchronized void getResponse()
	{
		TrackerLinkUserInfoRequest request = new TrackerLinkUserInfoRequest();
		m_response = sendRequest( request );

	  	Debug.println( new StringBuffer( "IssueLinkVmApplet.getResponse" )
	  		.append( m_response ).toString(), DEBUG_MODE );
	}

	/**
	 * If a request has already been sent to the servlet before
	 * this method is called, the method will return the return
	 * value from that previous request.
	 *
	 * If no request has been sent to the servlet before this
	 * method is called, this method will send a request to
	 * the servlet to ask whether the current user has associations.
	 *
	 * @return true if the servlet indicates that the current user
	 * has associations.
	 */
	public synchronized boolean getHaveAssociations()
	{
	  	Debug.println( new StringBuffer( "IssueLinkVmApplet.getHaveAssociations.  haveAsked=" )
	  		.append( m_haveAskedServlet ).toString(), DEBUG_MODE );

	  	if( m_haveAskedServlet )
	  		return m_hasAssociations;
	  	else
	  	{
			TrackerLinkUserInfoResponse response;

			response = sendRequest( new TrackerLinkUserInfoRequest( false, true ) );

			if( response == null )
				return false;

			m_hasAssociations = response.getHaveAssociations();
			m_haveAskedServlet = true;

			return m_hasAssociations;
	  	}
	}

	/**
	 *  Retrieves the userinfo from the cached response, or default values if none.
	 */
	public TrackerLinkUserInfo getUserInfo()
	{
	  	Debug.println( new StringBuffer( "IssueLinkVmApplet.getUserInfo" )
	  		.append( m_response ).toString(), DEBUG_MODE );

	  	m_haveAskedServlet = false;

		if( m_response == null )
			return new TrackerLinkUserInfo( c_defaultIssueLinkValue, c_defaultIssueLinkValue, c_defaultIssueLinkValue );

		m_info = m_response.getInfo();

		if( m_info == null )
			m_info = new TrackerLinkUserInfo( c_defaultIssueLinkValue, c_defaultIssueLinkValue, c_defaultIssueLinkValue );

		return m_info;
	}

	/**
	 * Builds an expanded list of IssueLink file items, separated by '|'.
	 *
	 * @param baseEntityPath - The path prefixed to every returned item.
	 * @param files - A comma-separated list of items relative to dir.  When
	 * empty or null, dir itself is expanded.
	 * @param fileFilter - Filter used when expanding directories.  Ignored when
	 * files is given.
	 * @param dir - The directory the items are relative to.
	 * @param rootPath - The root path, used to compute the path offset.
	 * @param recursive - Whether directories below the top level should be recursed.
	 */
	public String toIssueLinkFileList( String baseEntityPath, String files, String fileFilter, String dir, String rootPath, boolean recursive )
	{
		IssueLinkVmAppletSupport support;

		support = new IssueLinkVmAppletSupport();
		String list = support.getIssueLinkFileList( baseEntityPath, files, fileFilter, dir, rootPath, recursive );

		return list;
	}

	/**
	 *  Checks whether the cached user info holds the default values.
	 */
	public boolean isInfoDefault()
	{
		if( m_info == null )
			return false;

		return ( m_info.getUserId() ==
			c_defaultIssueLinkValue );
	}

	/**
	 *  Sends a request to the servlet and returns the response.
	 */
	protected synchronized TrackerLinkUserInfoResponse sendRequest( TrackerLinkUserInfoRequest req )
	{
		IssueLinkVmCmd cmd;
		String  spec;

		spec=getBaseUrl();

		try
		{
			cmd = new IssueLinkVmCmd( req, new URL( spec ) );
			cmd.setApplet(this);
			cmd.mainCommandLoop();

			return cmd.getTrackerLinkInfo();
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}


}
