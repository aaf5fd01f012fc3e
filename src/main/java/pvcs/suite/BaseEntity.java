package pvcs.suite;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.event.PvcsEventSource;
import pvcs.exception.PvcsSecurityException;
import pvcs.util.CachingCollator;
import pvcs.util.MixedFilePath;
import pvcs.util.ObjectMonitor;

/**
 * Base implementation of a PVCS Entity for internal use only.
 */
public class BaseEntity implements PvcsEntity
{
	/**
	 * Constructor
	 */
	public BaseEntity()
	{
		
		// Reports this instance to the object monitor only while monitoring is switched on; the
		// finalizer posts the matching release.
		if (ObjectMonitor.monitoring) ObjectMonitor.post(this, true);
	}

	/**
	 * Finalizer.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		// The release is posted after the superclass finalizer has run, so a monitor that counts
		// live entities sees each one created once and released once.
		if (ObjectMonitor.monitoring) ObjectMonitor.post(this, false);
	}
	
	//////////////////////////////////////////////////////////
	
	/**
	 * Maintain a global counter that can be used to determine
	 * when to employ certain resource-intensive strategies
	 * to free up memory.
	 */
	protected static int c_checkCount = 0;

	//////////////////////////////////////////////////////////

	protected static Collator c_globalCollator = null;

	//////////////////////////////////////////////////////////

	/**
	 * Return the global name comparison Collator instance
	 * which was established by setGlobalCollator().
	 * If no Collator has been established, a default
	 * Collator is created.
	 */
	public static synchronized Collator getGlobalCollator() {
		// Lazy creation happens inside the synchronized method, so concurrent first callers share
		// a single default Collator. SECONDARY strength ignores case differences, but accents
		// still count.
		if (c_globalCollator == null) {
			c_globalCollator = CachingCollator.getInstance();
			c_globalCollator.setStrength(Collator.SECONDARY);
		}
		return c_globalCollator;
	}

	/**
	 * Set the global name comparison Collator instance.
	 */
	public static void setGlobalCollator(Collator collator) {
		// This is not synchronized. A Collator set here replaces the default for every entity, and
		// keys already cached in m_nameCollationKey are not recomputed.
		c_globalCollator = collator;
	}

	//////////////////////////////////////////////////////////

	protected transient PvcsEntityCore m_entity;

	/**
	 * Used for performance caching of case-insensitive
	 * name comparisons.
	 * @see getNameCollationKey()
	 */
	protected transient CollationKey m_nameCollationKey = null;
	

	
	/**
	 * Initialize this entity with its core object.
	 */
	public void init(PvcsEntityCore core)
	{
		m_entity = core;
	}

	/**
	 * Compare the entity name to the provided String according
	 * to the method specified in the entity's type definition:
	 * case-insensitive types compare by collation key, others
	 * compare exactly.
	 */
	public boolean hasSameName(String name)
	{
		// Case-insensitive types compare through the collator, so "Foo" and "foo" match. Other
		// types use String.equals, which needs a non-null getName().
		if (m_entity.getType().hasAttribute(PvcsTypeManager.CASE_INSENSITIVE, false))
			return (getCollator().getCollationKey(name).compareTo(getNameCollationKey()) == 0);
		else
			return (getName().equals(name));
	}
		
	/**
	 * Compute the collation key (for sorting and comparisons)
	 * for a specified name String using the Collator instance
	 * that will be used for this entity's name comparisons.
	 */
	public CollationKey getCollationKey(String name)
	{
		return getCollator().getCollationKey(name);
	}

	/**
	 * Return the PVCS ID of this Entity.
	 */
	public PvcsId getId()
	{
		return m_entity.getId();
	}

	/**
	 * Return the type of this Entity.
	 */
	public PvcsType getType()
	{
		return m_entity.getType();
	}

	/**
	 * Return the current Entity name.
	 */
	public String getName()
	{
		// A null helper means init() has not supplied a core yet, so the entity reports an empty
		// name instead of throwing.
		PvcsAttributeHelper helper = getPvcsAttributeHelper();
		if (helper == null) {
			// No attribute helper available yet
			return "";
		}
		return (String) helper.getAttribute(PvcsTypeManager.NAMEID);
	}
	
	/**
	 * Set this Entity's name. A work path that matches the old
	 * name is updated to the new name as well.
	 */
	public void setName(String newName) throws PvcsLockedByOtherException {
		String oldName = getName();
		PvcsAttributeHelper helper = getPvcsAttributeHelper();
		// The cached collation key is cleared after the new name is stored, so the next
		// getNameCollationKey() rebuilds it from the new name.
		helper.setAttribute(PvcsTypeManager.NAMEID, newName);
		m_nameCollationKey = null;  // Reset the cache
		//--WorkPath works like a secondary name for the conversion that mixed path systems
		//  do, so it has to be reset too.
		if (getType().hasAttribute(WorkPathAttribute.WORKPATHID, true)) {
			Object attrib = helper.getFoundationAttribute(WorkPathAttribute.WORKPATHID);
			if (attrib instanceof String) {
				String workpath = (String) attrib;
				// The work path is compared to the old name without regard to case. A work path
				// equal to the name is replaced outright. One whose last segment equals the name
				// keeps its parent, for example "src/Foo" renamed to Bar becomes "src/Bar". Any
				// other work path is left as it is.
				if (workpath.equalsIgnoreCase(oldName)) {
					//This was just a plain name mapping, so treat it as such
					helper.setFoundationAttribute(WorkPathAttribute.WORKPATHID, newName);
				}
				else if (MixedFilePath.getLeaf(workpath).equalsIgnoreCase(oldName)) {
					//This was a more complex orthogonal mapping,
					//so extract the parent path, append the new name
					String newWorkpath = MixedFilePath.addLeaf(MixedFilePath.getParent(workpath), newName);
					helper.setFoundationAttribute(WorkPathAttribute.WORKPATHID, newWorkpath);
				}
			}
		}
	}
	

	/**
	 * Retrieve the name collation key for this Entity to be
	 * used for case-insensitive name comparisons. The key is
	 * cached until the name changes.
	 */
	public CollationKey getNameCollationKey()
	{
		//
		// if memory is getting tight, try to free some up
		//
		int checkLevel = 1;
		// checkLevel is fixed at 1, so this runs a memory check on every CHECK_INTERVAL1-th call
		// across all entities. The static counter is not synchronized.
		if (checkLevel > 0 && (checkLevel >= 2 || (checkLevel >= 1 && ++c_checkCount >= MemoryMonitor.CHECK_INTERVAL1))) {
			c_checkCount = 0;
			MemoryMonitor.doCheck();
		}
		// Reads the field once into a local, so a concurrent reset between the test and the return
		// cannot make this method return null.
		CollationKey nameCollationKey = m_nameCollationKey;
		if (nameCollationKey == null) {
			nameCollationKey = getCollator().getCollationKey(getName());
			m_nameCollationKey = nameCollationKey;
		}
		return nameCollationKey;
	}

	/**
	 * Reset the name collation key for this Entity, forcing
	 * the value to be re-computed on the next call to
	 * getNameCollationKey().
	 */
	public void resetNameCollationKey()
	{
		m_nameCollationKey = null;
	}

	/**
	 * Return the container that holds this Entity.
	 */
	public PvcsContainer getParent()
	{
		PvcsContainer parent = null;
		PvcsAttributeHelper pvcsAttributeHelper = getPvcsAttributeHelper();
		// The cached PARENTREF is tried first. Only when it is missing or has no container is the
		// parent resolved by its PVCS id and cached for later calls.
		PvcsEntity parentEntity = (PvcsEntity) pvcsAttributeHelper.getAttribute(PvcsTypeManager.PARENTREF);
		if (parentEntity != null)
		{
			parent = parentEntity.getPvcsContainer();
		}
		if (parent == null)
		{
			PvcsId parentid = (PvcsId) pvcsAttributeHelper.getAttribute(PvcsTypeManager.PARENTPVCSID);
			if (parentid != null)
			{
				//
				// Resolve the parent by its id and cache the reference attribute
				//
				PvcsEntityCore entity = getId().getLocator().findActiveEntity(parentid);
				if (entity != null)
				{
					PvcsContainer container = entity.getPvcsContainer();
					m_entity.loadAttribute(PvcsTypeManager.PARENTREF, container);
					parent = container;
				}
			}
		}
		return parent;
	}

	/**
	 * Return the Entity's ancestral container that is an instance
	 * of the specified type. Search up the ancestry tree until an
	 * Entity that matches the specified type is found or the root
	 * of the project is reached, whichever comes first.
	 */
	public PvcsContainer getParent(PvcsTypeId typeid)
	{
		PvcsContainer parent = getParent();
		// This recurses through the ancestors' own getParent(typeid). It stops at the first match,
		// at a missing parent, or at the root, and the root is never tested against typeid unless
		// it is the direct parent.
		if (parent == null) return null;
		if (parent.isA(typeid)) return parent;
		if (parent.isRoot()) return null;
		return parent.getParent(typeid);
	}

	/**
	 * Get the interface for the specified type id.
	 */
	public PvcsHelper getInterface(PvcsTypeId typeid)
	{
		return m_entity.getInterface(typeid);
	}

	/**
	 * Returns true if this Entity is of the specified type.
	 */
	public boolean isA(PvcsTypeId typeid)
	{
		if (typeid == null) return false;
		PvcsType type = getType();
		// Besides its own type id, a type that carries typeid as an attribute also counts, so one
		// entity can satisfy several type ids.
		return (typeid.equals(type.getTypeId()) || type.hasAttribute(typeid, false));
	}

	/**
	 * Return true if this Entity is a root Entity
	 * and has no parent Entity.
	 */
	public boolean isRoot()
	{
		return m_entity.isRoot();
	}

	/**
	 * Return true if this Entity may contain other Entities
	 * or false if it may not.
	 */
	public boolean isContainer()
	{
		return this.getType().hasAttribute(PvcsTypeManager.CONTAINER_ATTRID, false);
	}

	/**
	 * Determine whether or not the Entity has been deleted.
	 */
	public boolean isDeleted()
	{
		return getPvcsAttributeHelper().isDeleted();
	}

	/**
	 * Determine whether or not the Entity may contain Entity
	 * references (pointers) to other Entities in the same project.
	 */
	public boolean hasRefs()
	{
		return getType().isReferential();
	}

	/**
	 * Return a Vector of all referentially linked Entity objects
	 * contained within this Entity. Not implemented; always returns null.
	 */
	public Vector getRefs()
	{
		// Always returns null, including for types where hasRefs() is true.
		return null;
	}

	/**
	 * Get the container facet of this Entity, even if it's the
	 * root of the project and has no parent Entity.
	 */
	public PvcsContainer getPvcsContainer()
	{
		return m_entity.getPvcsContainer();
	}

	/**
	 * Get an attribute helper for this Entity.
	 */
	public PvcsAttributeHelper getPvcsAttributeHelper()
	{
		if (m_entity == null) return null;
		else return m_entity.getPvcsAttributeHelper();
	}

	/**
	 * Return the transaction that this Entity is associated with.
	 */
	public PvcsTransactionIo getTransaction()
	{
		return getId().getLocator().getTransaction();
	}

	/**
	 * Return a String containing detailed information on the
	 * Entity, including all of its attributes.
	 * Default implementation returns toString() output.
	 */
	public String toDetailString()
	{
		return toString();
	}

	/**
	 * Return the core of this Entity, used internally in the
	 * implementation of entities.
	 */
	public PvcsEntityCore getCore()
	{
		return m_entity;
	}

	/**
	 * Return the Collator used for this entity's name comparisons.
	 */
	public Collator getCollator()
	{
		return getGlobalCollator();
	}

	/**
	 * Reload the attributes of this Entity and, for containers,
	 * its children.
	 */
	public void refresh()
	{
		getPvcsAttributeHelper().refreshAttributes();
		if (isContainer()) {
			getPvcsContainer().refreshChildren(true);
		}
	}
	
	/**
	 * Return a String containing the absolute path to the Entity.
	 */
	public String getEntityPath()
	{
		// short-circuit the following logic for root Entities
		if (isRoot()) { return "/"; }
		// build up the path piece by piece
		StringBuffer sb = new StringBuffer();
		// strategy: insert at front from leaf upwards to root
		// this way the leaf is already in the right place
		sb.append(( new StringBuffer()).append("/").append((getName())).toString());
		PvcsEntity entity = this;
		PvcsEntity parent = entity.getParent();
		
		// Assumes every non-root entity has a parent chain that ends at a root; a null parent
		// would throw here.
		while (!parent.isRoot())
		{
			sb.insert(0, ( new StringBuffer()).append("/").append((parent.getName())).toString());
			entity = parent;
			parent = entity.getParent();
		}
		
		// if a User or Group, prepend with '/@'
		if ((entity.isA(PvcsTypeManager.GROUP_TYPEID)) || (entity.isA(PvcsTypeManager.USER_TYPEID)))
		{
			// After the loop, entity is the topmost non-root ancestor, or this entity itself. If
			// that entity is a group or user, the path is prefixed with "/@".
			sb.insert(0, "/@");
		}

		return sb.toString();
	}
	
	//////////////////////////////////////////////////////////
	// utility methods
	
	/**
	 * Find the common parent of the specified entities. Returns null
	 * if there is no common parent (meaning the entities are
	 * distributed across different roots).
	 */
	public static PvcsEntity findCommonParent(Enumeration entities)
	{
		PvcsEntity entity = null;		
		Vector commonParent = null;
        
		// traverse up from each Entity to create tree branches for each
		while (entities.hasMoreElements())
		{
			// convert each Entity to a Vector of parenthood
			PvcsEntity theEntity = (PvcsEntity) entities.nextElement();
			// Each entity becomes its list of ancestors ordered root first, not including the
			// entity itself. The running result is narrowed to the shared prefix, and a null
			// prefix ends the search early.
			Vector newVector = convertToVector(theEntity);
			
			// if we haven't got a common parent Vector yet, make this the one
			if (commonParent == null)
			{
				commonParent = newVector;
			}
			else
			{
				// locate the common parent and truncate to that entry
				commonParent = commonParent(commonParent, newVector);
			}
			
			if (commonParent == null)
			{
				return null;
			}
		}
		
		// the common parent will be the last entity in the Vector
		entity = (PvcsEntity) commonParent.lastElement();
		
		return entity;
	}
	
	/**
	 * Convert the specified Entity into a Vector of all parents until root.
	 */
	protected static Vector convertToVector(PvcsEntity entity)
	{
		Vector vector = new Vector();
		
		PvcsEntity parent = entity.getParent();
		while (parent != null)
		{
			// Inserting at index 0 while walking upward puts the root at index 0 and the immediate
			// parent last.
			vector.insertElementAt(parent, 0);
			parent = parent.getParent();
		}
		
		return vector;
	}
	
	/**
	 * Return the truncated vector where the two Vector arguments
	 * concur. If no common parent exists, return null.
	 */
	protected static Vector commonParent(Vector vector1, Vector vector2)
	{
    	// establish the shortest Vector
    	int maxEntry = vector1.size();
    	if (vector2.size() < maxEntry) { maxEntry = vector2.size(); }
		
    	// traverse from leaf to root to find common parent
    	int commonEntry = (-1);
    	boolean hasCommon = false;
		
    	// Scans from the deepest shared depth toward the root. The first equal pair ends the scan,
    	// because vectors that start from the same root agree at every index above it.
    	for (commonEntry = maxEntry - 1; commonEntry >= 0; commonEntry--)
		{
			if (vector1.elementAt(commonEntry).equals(vector2.elementAt(commonEntry)))
			{
				hasCommon = true;
				break;
			}
		}
		
		// no common parent exists
		if (!hasCommon)
		{
			return null;
		}
		
		// the common parent is the last entry in the Vector
		// so all we need to do is truncate to that same index...
		// ..if the previous loop was complete, then it's just one of them...
		if (commonEntry == maxEntry - 1)
		{
			// If the vectors agree at the full shorter length, the shorter vector is the common
			// prefix and is returned as is, without copying.
			if (maxEntry == vector1.size()) { return vector1; }
			else { return vector2; }
		}
		// .. otherwise we need to truncate to the common parent's index 
		else
		{
			// Copies entries 0 through commonEntry. For example, commonEntry = 1 keeps the root
			// and its child.
			Vector vector = new Vector(commonEntry + 1);
		
			for (int i = 0; i <= commonEntry; i++)
			{
				vector.addElement(vector1.elementAt(i));
			}
			
			return vector;
		}
	}

	//////////////////////////////////////////////////////////
	// Object equals / toString / hashcode overrides

	/**
	 * Two entities are equal when their ids are equal. The argument
	 * may also be an entity core or an id.
	 */
	public boolean equals(Object object)
	{
		// A core, an entity, or a bare id all compare by id. This makes equals asymmetric with
		// objects whose own equals is not id-based.
		if (object instanceof PvcsEntityCore)
			return getId().equals(((PvcsEntityCore) object).getId());
		else if (object instanceof PvcsEntity)
			return getId().equals(((PvcsEntity) object).getId());
		else return getId().equals(object);
	}

	/**
	 * Returns the internal Id hashcode value for quick synchronization.
	 */
	public int hashCode()
	{
		return getId().hashCode();
	}

	/**
	 * Returns the absolute path of this Entity.
	 */
    public String toString()
    {
		return getEntityPath();
    }

    //////////////////////////////////////////////////////////
    // access control invocation

	/**
	 * Invoke access control checker with independent bitfield
         * attribute.  Throws security framework exception to halt operation.
	 */
	protected void checkAccess()  throws PvcsSecurityException {
		// Checks with the fixed bit value 65537.
		checkAccess(65537);
	}
	
	/**
	 * Invoke access control checker with independent bitfield
         * attribute.  Throws security framework exception to halt operation.
	 */
	public void checkAccess(int bits)  throws PvcsSecurityException {
        String isPriv = (String)
		m_entity.getTypeMgr().getConnection().getSys().getSession().getValue("IS_PRIV");
	// A session whose IS_PRIV value is "true", in any case, returns before any validation event is
	// fired.
	if (isPriv != null && isPriv.equalsIgnoreCase("true")) {
		return; // Privileged sessions skip the check.
        }

	PvcsEventSource source = new PvcsEventSource();
	EntityValidateEvent event =
            new EntityValidateEvent(source,
                                    m_entity.getPvcsEntity(),
                                    bits);
	((PvcsAcm)m_entity.getTypeMgr().getConnection()
		.getInterface((pvcsAcmClass != null)
		? pvcsAcmClass
		: (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm"))))
		.fireEntityValidateEvent(event);
	}

	/**
	 * Invoke access control checker with independent bitfield
     * attribute without activating access override capability.  
     * Throws security framework exception to halt operation.
	 */
	public void checkAccessUnforced(int bits)  throws PvcsSecurityException {
        String isPriv = (String)
		m_entity.getTypeMgr().getConnection().getSys().getSession().getValue("IS_PRIV");
        if (isPriv != null && isPriv.equalsIgnoreCase("true")) {
        	return; // Privileged sessions skip the check.
        }

		PvcsEventSource source = new PvcsEventSource();
		EntityValidateEvent event =
	            new EntityValidateEvent(source,
	                                    m_entity.getPvcsEntity(),
	                                    bits,
	                                    true); // suppress access override
		((PvcsAcm)m_entity.getTypeMgr().getConnection()
			.getInterface((pvcsAcmClass != null)
			? pvcsAcmClass
			: (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm"))))
			.fireEntityValidateEvent(event);
		}

	/**
	 * Invoke access control checker with independent bitfield
         * attribute.  Throws security framework exception to halt operation.
	 * The destination parameter is the container object or path string
         * that the current entity is being moved to.
	 */
	public void checkMoveAccess(Object destination)  throws PvcsSecurityException {
		checkMoveCopyAccess(65542, destination);
	}

	/**
	 * Invoke access control checker with independent bitfield
         * attribute.  Throws security framework exception to halt operation.
	 * The destination parameter is the container object or path string
         * that the current entity is being copied into.
	 */
	public void checkCopyAccess(Object destination)  throws PvcsSecurityException {
        	checkMoveCopyAccess(65541, destination);
	}
	private void checkMoveCopyAccess(int bits, Object destination) throws PvcsSecurityException {
        // Bits other than copy (65541) and move (65542) get a plain access check first.
        if (bits != 65541 && bits != 65542) {
                checkAccess(bits);
        }

	String isPriv = (String)
		m_entity.getTypeMgr().getConnection().getSys().getSession().getValue("IS_PRIV");
	if (isPriv != null && isPriv.equalsIgnoreCase("true")) {
		return; // Privileged sessions skip the check.
	}

	PvcsEventSource source = new PvcsEventSource();
	ValidateMoveCopyEvent event =
            new ValidateMoveCopyEvent(source,
                                      m_entity.getPvcsEntity(),
                                      bits,
                                      m_entity.getPvcsEntity(),
                                      destination);
	((PvcsAcm)m_entity.getTypeMgr().getConnection()
		.getInterface((pvcsAcmClass != null)
		? pvcsAcmClass
		: (pvcsAcmClass = classForName("pvcs.suite.PvcsAcm"))))
		.fireEntityValidateEvent(event);
	}

	/**
	 * Load the class with the given name.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class is rethrown as an Error, so callers do not have to declare
			// ClassNotFoundException.
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
	static Class pvcsAcmClass;
}
