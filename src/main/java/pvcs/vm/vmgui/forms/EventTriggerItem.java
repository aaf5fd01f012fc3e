/*
 * Wraps an event trigger as a leaf tree node whose text is the event name. Its image is a green
 * dot when its trigger info reports an assigned trigger, and an empty dot otherwise.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Image;
import java.util.Enumeration;

import pvcs.gui.TreeItem;
import pvcs.indius.common.ImageCache;
import pvcs.vm.vmgui.EventTriggerInfo;

public class EventTriggerItem implements TreeItem
{
	protected String m_name = null;
	protected EventTriggerInfo m_info = null;
	/**
	 * Both images are loaded once when the class initializes and are shared by every item.
	 */
	protected static Image m_assignedImage = ImageCache.getImage("dot_green.gif");
	protected static Image m_unassignedImage = ImageCache.getImage("dot_empty.gif");
	
	public EventTriggerItem()
	{
		m_name = null;
		m_info = null;
	}
	
	public EventTriggerItem(String name)
	{
		m_name = name;
		m_info = null;
	}
	
	public EventTriggerItem(EventTriggerInfo info)
	{
		// info must not be null, because it is dereferenced here to copy its event name.
		m_name = info.getEventName();
		m_info = info;
	}
	
	public String getString()
	{
		return m_name;
	}
	
	public EventTriggerInfo getTriggerInfo()
	{
		return m_info;
	}
	public Image getImage(int which)
	{
		// The which argument is ignored, and items without info always show the empty dot.
		Image result = m_unassignedImage;
		if (m_info != null && m_info.hasAssignedTrigger())
			result = m_assignedImage;
	
		return result;
	}
	
	public boolean isSelectable(boolean restrict)
	{
		// The item is selectable only when no restriction is requested.
		return !restrict;
	}
	
	public Enumeration getChildren()
	{
		return null;
	}
	
	public int getChildCount()
	{
		return 0;
	}
	
	public boolean isLeaf()
	{
		return true;
	}
	
	public String toString()
	{
		return m_name;
	}
}
