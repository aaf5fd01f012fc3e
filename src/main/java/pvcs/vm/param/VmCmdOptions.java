/*
 * Command options for VM operations. They add event trigger data and mask, version-or-group
 * resolution and selection settings to the base command options. All values are plain fields
 * behind simple accessors, and nothing is validated.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;

public class VmCmdOptions extends PvcsCmdOptions
{
    
   public VmCmdOptions()
    {
        
    }
    /**
     * Copies the event trigger data and mask and the three selection settings. m_archiveLoc,
     * m_context and m_eventTriggerFlags keep their defaults. The EventTriggerData object is shared
     * with the source, not duplicated.
     */
    public VmCmdOptions( VmCmdOptions options )
    {
        m_eventTriggerData = options.getEventTriggerData();
        m_eventTriggerMask = options.getEventTriggerMask();
        
		m_resolveVersionOrGroup = options.getResolveVersionOrGroup();
		m_originalSelect = options.getOriginalSelect();
		m_selectName = options.getSelectName();
        
    }
    
	public void setEventTriggerData( EventTriggerData eventTriggerData )
	{
		m_eventTriggerData = eventTriggerData;
	}
	public EventTriggerData getEventTriggerData()
	{
		return m_eventTriggerData;
	}
	public void setEventTriggerMask( int eventTriggerMask )
	{
		m_eventTriggerMask = eventTriggerMask;
	}
    public int getEventTriggerMask()
	{
		return m_eventTriggerMask;
	}
	public void setOriginalSelect( int originalSelect )
	{
		m_originalSelect = originalSelect;
	}
	public int getOriginalSelect()
	{
		return m_originalSelect;
	}
	public int getResolveVersionOrGroup()
	{
		return m_resolveVersionOrGroup;
	}
	public void setResolveVersionOrGroup( int versionOrGroup )
	{
		m_resolveVersionOrGroup = versionOrGroup;
	}
	public void setSelectName( String selectName )
	{
		m_selectName = selectName;
	}
	public String getSelectName()
	{
		return m_selectName;
	}
    
    public String m_archiveLoc = null;
    public VmsContext m_context = null;
    /**
     * This field is public, so writing it directly has the same effect as calling
     * setEventTriggerData.
     */
    public EventTriggerData m_eventTriggerData = null;
    public int m_eventTriggerFlags = 0;
    private int m_eventTriggerMask = 0;
    
    
    private int m_resolveVersionOrGroup = 0;
    private int m_originalSelect = 0;
    private String m_selectName = null;

}
