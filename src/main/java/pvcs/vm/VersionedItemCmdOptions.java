package pvcs.vm;

import pvcs.exception.PvcsLoadException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathCmdOptions;

/**
 * Base command options for a VersionedItem object.
 */
public class VersionedItemCmdOptions extends WorkPathCmdOptions 
{
    protected String m_itemName;
    protected String m_location;
    protected String m_description;
    
    /**
     * Constructor.
     */
    public VersionedItemCmdOptions()
    {
        // Empty strings are used rather than nulls, so getters return "" until set or until
        // initFromEntity runs.
        this("", "", "", "", null);
    }
    
    /**
     * Constructor.
     *
     * @param itemName a <code>String</code> object indicating the name of the item.
     * @param location a <code>String</code> object indicating the location of the item.
     * @param description a <code>String</code> object indicating the description of the item.
     * @param workPath a <code>String</code> objectindicating the work path of the item.
     * @param entity a <code>PvcsEntity</code> object indicating the entity of the item.
     */
    public VersionedItemCmdOptions(String itemName, String location, String description, String workPath, PvcsEntity entity)
    {
        super(workPath, entity);
        m_itemName = itemName;
        m_location = location;
        m_description = description;
    }
    
    /**
     * Returns the name of the item.
     *
     * @return a <code>String</code> object indicating the name of the item.
     */
    public String getVersionedItemName()
    {
        return m_itemName;
    }
    
    /**
     * Sets the name of the item.
     *
     * @param itemName a <code>String</code> object indicating the name of the item.
     */
    public void setVersionedItemName(String itemName)
    {
        m_itemName = itemName;
    }
    
    /**
     * Returns the location of the item.
     *
     * @return a <code>String</code> object indicating the location of the item.
     */
    public String getArchiveLocation()
    {
        return m_location;
    }
    
    /**
     * Sets the location of the item.
     *
     * @param location a <code>String</code> object indicating the location of the item.
     */
    public void setArchiveLocation(String location)
    {
        m_location = location;
    }
    
    /**
     * Returns the description of the item.
     *
     * @return a <code>String</code> object indicating the description of the item.
     */
    public String getArchiveDescription()
    {
        return m_description;
    }
    
    /**
     * Sets the description of the item.
     *
     * @param description a <code>String</code> object indicating the description of the item.
     */
    public void setArchiveDescription(String description)
    {
        m_description = description;
    }
    
    /**
     * Looks up an entity in the persistent store and initializes this command options 
     * object with the values retrieved from the entity home.
     */
    public void initFromEntity() 
    {
        // The base class is initialized first so that getEntity reflects what the base
        // initialization set.
        super.initFromEntity();
        
        if (getEntity() != null)
        {
            try
            {
                // If the item cannot be loaded, location and description keep their previous
                // values.
                VmVersionedItem versionedItem = VmTypeManager.getVmVersionedItem(getEntity());
                m_location = versionedItem.getArchivePath();
                m_description = versionedItem.getDescription();
            }
            catch (PvcsLoadException e) 
            {
            }
        }
    }
    
    /**
     * Returns a <code>String</code> object representing 
     * this <code>VersionedItemCmdOptions</code>'s value.
     *
     * @return  a string representation of this 
     *          <code>VersionedItemCmdOptions</code> object.
     */
    public String toString() 
    {
        return (new StringBuffer(getClass().getName())).append("(\n")
            .append("itemName = ").append(m_itemName).append(",\n")
            .append("location = ").append(m_location).append(",\n")
            .append("description = ").append(m_description).append(",\n")
            .append("( ").append(super.toString()).append(")\n")
            .append(")\n")
            .toString();
    }
}
