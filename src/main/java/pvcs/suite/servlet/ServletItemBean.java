/*
 * Adds servlet-relative URLs to an item bean. Each URL is the stored servlet path followed by an
 * encoded entity path, taken from the entity's parent, from the parent plus the entity's name, or
 * from the entity itself. Subclasses supply the image file name, and the bean holds a current
 * contents page number that starts at 0.
 */
package pvcs.suite.servlet;

import pvcs.html.URLString;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeId;

/**
 * Base class for containers and items displayed in servlet.
 *
 */
public abstract class ServletItemBean extends ItemBean
{

	protected String m_servletPath;
	protected int m_currentContentsPage;

	public ServletItemBean(PvcsEntity entity, String servletPath)
	{
		super(entity);
		m_servletPath = servletPath;
	}

	public void setServletPath(String servletPath)
	{
		m_servletPath = servletPath;
	}

	public String getServletPath()
	{
		return m_servletPath;
	}

	public String getReturnURL()
	{
		PvcsEntity parent = m_entity.getParent();
		// An entity with no parent yields the bare servlet path.
		if (parent == null)
			return m_servletPath;
		else
			return m_servletPath + URLString.encodePath(parent.getEntityPath() );
	}

	public String getEntityUrl()
	{
		PvcsEntity parent = m_entity.getParent();

		if (parent == null)
			return m_servletPath;
		else
		{
			StringBuffer url = new StringBuffer();
			url.append(parent.getEntityPath() );
			// A separator is added only when the parent path lacks a trailing slash, so parent /a
			// with name b gives /a/b, and parent / gives /b, before encoding.
			if (!parent.getEntityPath() .endsWith("/") )
				url.append("/");
			url.append(m_entity.getName() );
			return m_servletPath + URLString.encodePath(url.toString() );
		}
	}

	public String getNavigationPath()
	{
		return m_servletPath + URLString.encodePath(m_entity.getEntityPath() );
	}

	public int getCurrentContentsPage()
	{
		return m_currentContentsPage;
	}

	public void setCurrentContentsPage(int currentPage)
	{
		m_currentContentsPage = currentPage;
	}

	public boolean isA(PvcsTypeId entityId)
	{
		return m_entity.isA(entityId);
	}

	public abstract String getImageFileName();
}
