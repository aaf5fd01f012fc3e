/*
 * Exposes a container bean to servlet pages. The constructor stores the bean and servlet, and the
 * path, URL, name and child-item accessors all forward to that bean, so setServletPath here
 * changes what getReturnURL and getNavigationPath return. The constants name the listing query
 * parameters and the values they accept.
 */
package pvcs.suite.servlet;

import javax.servlet.http.HttpServletRequest;

import pvcs.session.PvcsSession;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsContentManager;

public class ContentManager extends PvcsContentManager
{
	/**
	 * Held by reference, so changes made through this manager are seen by anyone else holding the
	 * same bean.
	 */
	protected ServletItemBean m_containerBean;
	protected SuiteServlet m_servlet;
	/**
	 * The constructor assigns neither the request nor the session, so both stay null unless a
	 * subclass or caller sets them.
	 */
	protected HttpServletRequest m_request;
	protected PvcsSession m_session;

	public static final String PAGE_QUERY_VARIABLE = "page";
	public static final String COLUMN_NAME_QUERY_VARIABLE = "col";
	public static final String SORT_ORDER_QUERY_VARIABLE = "ord";
	public static final String RECURSIVE_MODE_QUERY_VARIABLE = "recursive_mode";

	/**
	 * Accepted values of RECURSIVE_MODE_QUERY_VARIABLE; the sort-order values below go with
	 * SORT_ORDER_QUERY_VARIABLE.
	 */
	public static final String RECURSIVE_MODE = "recursive";
	public static final String NON_RECURSIVE_MODE = "non_recursive";
	public static final String ASCENDING_SORT_ORDER = "a";
	public static final String DESCENDING_SORT_ORDER = "d";

	public ContentManager(ServletItemBean containerBean, SuiteServlet servlet)
	{
		m_containerBean = containerBean;
		m_servlet = servlet;
	}

	public ServletItemBean getContainerBean()
	{
		return m_containerBean;
	}

	public void setServletPath(String servletPath)
	{
		m_containerBean.setServletPath(servletPath);
	}

	public String getServletPath()
	{
		return m_containerBean.getServletPath();
	}

	public String getReturnURL()
	{
		return m_containerBean.getReturnURL();
	}

	public String getNavigationPath()
	{
		return m_containerBean.getNavigationPath();
	}

	public String getDisplayName()
	{
		return m_containerBean.getDisplayName();
	}

	public String getEntityPath()
	{
		return m_containerBean.getEntityPath();
	}

	public String getWorkFilePath()
	{
		return m_containerBean.getWorkFilePath();
	}

	public String getImageFileName()
	{
		return m_containerBean.getImageFileName();
	}

	public ItemBean instanceChildItem(Object key)
	{
		return m_containerBean.instanceChildItem(key);
	}
}
