package pvcs.suite;

/**
 * Base class of the beans that show one entity in a page of contents; subclasses make the beans
 * of the entity's children.
 */
public abstract class ItemBean implements PvcsChildInstancer
{
	protected PvcsEntity m_entity;

	public ItemBean(PvcsEntity entity)
	{
		m_entity = entity;
	}

	public PvcsEntity getEntity()
	{
		return m_entity;
	}

	public String getName()
	{
		return m_entity.getName();
	}

	/**
	 * The name shown for the entity.
	 */
	public String getDisplayName()
	{
		return m_entity.getName();
	}

	public String getEntityPath()
	{
		return m_entity.getEntityPath();
	}

	/**
	 * The work path of the entity, or null for an entity type without one.
	 */
	public String getWorkFilePath()
	{
		if (!m_entity.getType().hasAttribute(WorkPathAttribute.WORKPATHID, true))
			return null;
		return (String) m_entity.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
	}
}
