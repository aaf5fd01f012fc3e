package pvcs.vm;

import pvcs.i18n.I18n;
import pvcs.suite.BaseAttribute;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsWorkspaceHelper;

/**
* An attribute holding the default development promotion group; when unset it is
* taken from the parent entity.
*
*/
public class DefaultDevPromoGroupAttribute 
	extends BaseAttribute
	implements PvcsWorkspaceHelper  {

	static final long serialVersionUID = 6501L;

	public static final String DEFAULT_DEV_GROUP_TEXT = 
		I18n.getStr(DefaultDevPromoGroupAttribute.class, "DEFAULT_DEV_GROUP_TEXT", "[Default Promotion Group] ");

	/**
	 * Transient, so after deserialisation the entity is null and the workspace flag is false until
	 * init or preOp sets them again.
	 */
	private transient PvcsEntityCore m_entity;
	private transient boolean m_isFromWorkspace;

	public DefaultDevPromoGroupAttribute() {}

	public DefaultDevPromoGroupAttribute(Object value) {
		super(value);
	}

	/**
	* Initializes the workspace helper.
	*
	* @param entity the current PVCS entity
	*/
	public void init(PvcsEntityCore entity) { 
		m_entity = entity;
	}

	/**
	* Called by a workspace before a workspace operation.
	*
	* @param entity the current PVCS entity
	*/
	public void preOp(PvcsEntityCore entity) {
		m_entity = entity; 
		m_isFromWorkspace = true;
	}

	/**
	* Called by a workspace after a workspace operation.
	*
	* @param entity the current PVCS entity
	*/
	public void postOp(PvcsEntityCore entity) {
		m_entity = null;
		m_isFromWorkspace = false;
	}	
	
	/**
	* Computes the value for this attribute.  If there is a value set, then return that value.
	* If not and we are not from the workspace, then we look at our parents.
	*
	* @param id    attribute id object
	* @return  the computed value
	*/
	public Object computeValue(PvcsTypeId id) {
		String val = (String)getValue();
		// An empty string is treated as unset, so the value is inherited in the same way as null.
		if (val != null && val.length() == 0) {
			val = null;
		}

		if (val != null) {
			return val;
		}

		// During a workspace operation (between preOp and postOp) an unset value stays null and is
		// not inherited.
		if (m_isFromWorkspace) {
			return null;
		}

		// Needs init or preOp to have been called first; otherwise m_entity is null here.
		PvcsEntity parentEntity = m_entity.getPvcsEntity().getParent();
		if (parentEntity == null) {
			return null;
		}

		// Inheritance recurses up the chain of parents until a value is found or an entity with no
		// parent is reached.
		return parentEntity.getPvcsAttributeHelper().computeAttribute(id); 
	}

	/**
	 * Trims string values before storing them.
	 */
	public void setValue(Object obj) {
		// Only strings are trimmed, so " " is stored as "" and then counts as unset in
		// computeValue.
		if (obj instanceof String) {
			String s = ((String)obj).trim();
			obj = s;
		}

		super.setValue(obj);
	}
}
