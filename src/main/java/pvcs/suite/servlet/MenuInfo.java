/*
 * Pairs a menu item with the images, URL and layer used to draw it. The enabled state is not
 * stored here but read from the menu item on each call. The one-argument constructor leaves all
 * four strings null until set fills them in.
 */
package pvcs.suite.servlet;

import pvcs.servlet.PvcsMenuItem;

/**
 * Container menu details.
 *
 */
public class MenuInfo
{
	protected PvcsMenuItem m_menuItem;
	protected String m_enabledImage;
	protected String m_disabledImage;
	protected String m_url;
	protected String m_layer;

	public MenuInfo(PvcsMenuItem menuItem)
	{
		m_menuItem = menuItem;
		m_enabledImage = null;
		m_disabledImage = null;
		m_url = null;
		m_layer = null;
	}

	public MenuInfo(PvcsMenuItem menuItem, String enabledImage, String disabledImage, String url,
		String layer)
	{
		m_menuItem = menuItem;
		m_enabledImage = enabledImage;
		m_disabledImage = disabledImage;
		m_url = url;
		m_layer = layer;
	}

	/**
	 * Replaces all four values together; passing null for any of them clears it.
	 */
	protected void set(String enabledImage, String disabledImage, String url, String layer)
	{
		m_enabledImage = enabledImage;
		m_disabledImage = disabledImage;
		m_url = url;
		m_layer = layer;
	}

	public PvcsMenuItem getMenuItem()
	{
		return m_menuItem;
	}

	/**
	 * Throws NullPointerException if the object was built with a null menu item.
	 */
	public boolean isEnabled()
	{
		return m_menuItem.isEnabled();
	}

	public String getEnabledImage()
	{
		return m_enabledImage;
	}

	public String getDisabledImage()
	{
		return m_disabledImage;
	}

	public String getUrl()
	{
		return m_url;
	}

	public String getLayer()
	{
		return m_layer;
	}
}
