package pvcs.suite;

import java.util.Hashtable;

/**
 * This abstract class should be implemented
 *  by each Entity class. Helps to implement the
 *  default Attributes behavior.
 * @see #getAttribute(PvcsTypeId)
 * @see #setAttribute(PvcsTypeId, Object)
 */
public abstract class AttributeHelper extends BaseEntity 
                                      implements PvcsAttributeHelper {
    /**
     * The public constructor.
     */
    public AttributeHelper() {
        super();
    }

    /**
     * Is this entity deleted.
     * @return the entity's delete status
     */
    public boolean isDeleted() {
        return false;
    }

    /**
     * Retrieve the specified attribute value
     *  and return the result.
     * @param attrId attribute Id to get the value for
     * @return the attribute value
     * @see #setAttribute(PvcsTypeId, Object)
     */
    public Object getAttribute(PvcsTypeId attrId) {
        Object value = null;
        // The type may be null. Then no attribute is treated as workspace-sensitive and the
        // foundation value is used.
        PvcsType type = getType();

        // first make special treatment for workspace sensitive attributes
        if ((type != null) && type.isWorkspaceSensitive(attrId))
        {
        	// if there was a login failure, hide the fact that the attribute is
        	// workspace-sensitive - just return null as others will
        	if (getId().getLocator().isLoginFailed())
        		return null;
        	else
	        	{
	            // Without a root login or workspace (standalone mode), value stays null and the
	            // foundation value is read below.
	            RootLogin rl = getId().getLocator().getRootLogin();
	            if (rl!=null)
	                {
	                PvcsWorkspace ws = rl.getWorkspace();
	                if (ws!=null) {
	                    value = ws.getWorkspaceAttribute(this, attrId);
	                }
	            	}
	        	}
        }

        // A null from the workspace also falls through, so a workspace can never make an attribute
        // read as null.
        if (value==null) {
            value = getFoundationAttribute(attrId);
        }

        return value;
    }

    /**
     * Retrieve the specified foundation attribute value
     *  and return the result.
     * @param attrId attribute Id to get the value for
     * @return the attribute value
     * @see #setAttribute(PvcsTypeId, Object)
     */
    public Object getFoundationAttribute(PvcsTypeId attrId) {
        // A lazy attribute triggers loadAttributes() only while lastCachedAttributes() is
        // negative. Per its contract, that is the uncached mode's -1.
        PvcsType type = getType();

        // if the attribute is lazy and it has not been loaded up to now
        if ((type != null) && type.isLazy(attrId) && lastCachedAttributes() < 0) {
                // populate all the entity's attributes
                loadAttributes();
        }

        return m_entity.fetchAttribute(attrId).getValue();
    }


    /**
     * Checks and sets the specified attribute value.
     * If the attribute is workspace-sensitive and a workspace exists,
     *  the value is set only in the workspace.
     * @param attrId attribute Id to set the value to
     * @param value new value of the attribute
     * @see #getAttribute(PvcsTypeId)
     * @see #refreshAttributes()
     */
    public void setAttribute(PvcsTypeId attrId, Object value) throws PvcsLockedByOtherException {
        // The foundation is written only when no workspace took the value. checkAttribute() may
        // reject the value before either write.
        if (checkandSetAttribute(attrId,value)) {
            setFoundationAttribute(attrId,value);
        }
    }

    /**
     * Set the underlying foundation specified attribute value.
     * @param attrId attribute Id to set the value to
     * @param value new value of the attribute
     * @throws PvcsLockedByOtherException if another workspace sets the value
     */
    public abstract void setFoundationAttribute(PvcsTypeId attrId, Object value) throws PvcsLockedByOtherException;

    /**
     * Computes the specified attribute value
     *  and return the result.
     * @param attrId attribute Id to get the value for
     * @return the attribute value
     * @see #computeFoundationAttribute(PvcsTypeId)
     */
    public Object computeAttribute(PvcsTypeId attrId) {
        // first see if we are checking a workspace sensitive attribute
        if (getType().isWorkspaceSensitive(attrId)) {
            // then check the workspace
            RootLogin rl = getId().getLocator().getRootLogin();
            // Unlike getAttribute(), this path checks neither for a null type nor for a failed
            // login.
            if (rl!=null) {
                PvcsWorkspace ws = rl.getWorkspace();
                if (ws!=null) {
                    // A null result means the workspace has no value of its own, so the foundation
                    // value is computed instead.
                    Object wsval = ws.computeWorkspaceAttribute(this, attrId);

                    // the workspace may have no value for this attribute
                    if(wsval != null)
                        return wsval;
                }
            }
        }

        // otherwise get the regular attr
        return  m_entity.fetchAttribute(attrId).computeValue(attrId);
    }

    /**
     * Computes the specified attribute value
     *  and return the result.
     * @param attrId attribute Id to get the value for
     * @return the attribute value
     * @see #computeAttribute(PvcsTypeId)
     */
    public Object computeFoundationAttribute(PvcsTypeId attrId) {
        PvcsWorkspace ws = null;
        RootLogin rl = null;

        // The workspace is detached so that computeValue() sees only foundation data. While it is
        // detached, every other user of the same RootLogin also sees no workspace.
        if (getType().isWorkspaceSensitive(attrId)) {
                rl = getId().getLocator().getRootLogin();
                ws = (rl != null) ? rl.getWorkspace() : null;
                if(ws != null) {
                    // A workspace is detached only if one exists, so the finally block restores
                    // only what was taken.
                    rl.setWorkspace(null);
                }
        }

        try {
            return m_entity.fetchAttribute(attrId).computeValue(attrId);
        } finally{
            // take a workspace back
            if(ws != null) {
                // This runs even when computeValue() throws, so the login never stays without its
                // workspace.
                rl.setWorkspace(ws);
            }
        }
    }


    /**
     * Get the workspace where the specified
     *  workspace-sensitive attribute originates from.
     * If the attribute is not workspace-sensitive
     *  then an exception is thrown.
     * @param attributeId an attribute Id to get the workspace
     * @return the workspace of the origin of an attribute
     * @see #getAttribute(PvcsTypeId)
     */
    public PvcsWorkspace getAttributeWorkspace(PvcsTypeId attributeId) {
        PvcsWorkspace workspace = null;

        // This is checked before the login is touched, so a non-sensitive attribute fails the same
        // way in standalone mode.
        if (!getType().isWorkspaceSensitive(attributeId))
            throw new PvcsAttributeNotWorkspaceSensitiveException(
                                    attributeId.toString(), this);

        // check the workspace
        RootLogin rl = getId().getLocator().getRootLogin();
        workspace = (rl != null) ? rl.getWorkspace() : null;

        if (workspace == null) {
            // we are in the standalone mode (no workspace)
            throw new PvcsNoWorkspaceException();
        }

        // get the workspace
        return workspace.getAttributeWorkspace(m_entity.getPvcsEntity(), attributeId);
    }

    /**
     * Update the local cached attributes of this entity
     *  with the attribute values from the specified
     *  source.
     * @param srcEntity is the entity to get attributes from
     * @see #refreshAttributes()
     */
    public void mergeAttributes(PvcsEntity srcEntity) {
        // Only persistent attributes are copied. A null source value still overwrites the local
        // one.
        PvcsTypeId [] attributes =
                                m_entity.getPersistentAttrIds();


        Object attributeValue = null;
        for (int i=0; i<attributes.length; i++) {
            // get the source attribute value
            attributeValue =
                srcEntity.getCore().fetchAttribute(attributes[i]).getValue();

             // then setup the dest atrribute value
            m_entity.loadAttribute(attributes[i], attributeValue);
        }
    }

    /**
     * This method checks to see whether the attributes of this
     *  entity are timely with respect to the attributes on the server.
     *  This implementation always returns true.
     * @return (true/false) whether the attributes are in sync.
     * @see #refreshAttributes()
     * @see #inSyncAttributesUnforced()
     */
    public boolean inSyncAttributes() {
        return true;
    }

    /**
     * This method returns a list of the
     *  attributes that have been changed, but not reflected
     *  back (refreshed) to the module.
     *  This implementation always returns null.
     * @return the hashtable of the changed attributes
     * @see #refreshAttributes()
     * @see #inSyncAttributes()
     */
    public Hashtable getChangedAttributes(){
        return null;
    }


    /**
     * Test whether the specified object object is
     *  equal to the current entity core.
     * @param object the object to test for equality with
     *  the current object.
     * @return whether the object are equal
     */
    public boolean equals( Object object ) {

        // Entity cores, entities and bare ids all match, each compared by id. An entity therefore
        // equals its own PvcsId.
        if (object instanceof PvcsEntityCore) {
            return getId().equals(((PvcsEntityCore)object).getId());
        } else
        if (object instanceof PvcsEntity) {
            return getId().equals(((PvcsEntity)object).getId());
        } else {
            return getId().equals(object);
        }
    }

    /**
     * Generates a hashCode which is in turn
     *  generated by from the (entity) id.
     * @return the hash code of the entity id
     */
    public int hashCode() {
        // Derived from the id, like equals(), so objects that compare equal share a hash code.
        return getId().hashCode();
    }

    /**
     * This method checks the ability to set the given
     *  attribute value (using checkAttribute() of Type).
	 * If an attribute is workspace sensitive and a workspace 
	 * exists, then the value is NOT set to the foundation 
	 * but rather only to the workspace.
     * @param attrId attribute Id to set the value to
     * @param value new value of the attribute
     * @return whether the value should also be set to the foundation
     * @see PvcsType#checkAttribute
     * @see #setAttribute(PvcsTypeId, Object)
     */
    public boolean checkandSetAttribute(PvcsTypeId attrId, Object value) throws PvcsLockedByOtherException
    {
        PvcsType type = getType();

        // Validation comes before any write, so a rejected value reaches neither the workspace nor
        // the foundation.
        type.checkAttribute(attrId, value, this);

        // first see if we are checking a workspace sensitive attribute
        if (type.isWorkspaceSensitive(attrId))
        {
            // then check the workspace
            RootLogin rl = getId().getLocator().getRootLogin();
            PvcsWorkspace ws = (rl != null) ? rl.getWorkspace() : null;
            // With a workspace present, the value goes only there, and false tells setAttribute()
            // to skip the foundation.
            if (ws!=null) 
                {
                ws.setWorkspaceAttribute(attrId, this, value);
                return false;
            }
        }
        return true;
    }
    
	/**
     * Generates a new entity id, which is unique with respect to this
     *  filter and version.
     *  For abstract locators should return null.
     * @return the newly generated Id
     * @throws PvcsIdCreationException if exceptionally not unique uid was generated
     */
	public abstract PvcsId newId() throws PvcsIdCreationException;

    /**
     * Generates an id for the current entity.
     *  In case of newly created entities, now ids has been assigned to them yet.
     *  This method returns the unique entity id.
     *  Uncereful setting of id using this method may result to
     *   unrecoverable errors. For better control use newId() to get a new Id for an entity
     *   and the putId() method to replace an entity's old id with the generated one.
     * @return entity's original ID
     * @see #newId()
     */
	public abstract PvcsId genId();

    /**
     * Reloads all the remote/foundation attribute values
     *  for this entity from the server.
     * Any pending attribute set requests are lost.
     * @see #mergeAttributes(PvcsEntity)
     * @see #getAttribute(PvcsTypeId)
     * @see #setAttribute(PvcsTypeId, Object)
     */
    public abstract void refreshAttributes();

    /**
     * In the cahced mode all attributes are timely fetched from
     *  the server. For the uncached mode the method does nothing.
     * Useful for autoload attributes
     * @see #mergeAttributes(PvcsEntity)
     * @see #getAttribute(PvcsTypeId)
     */
    public abstract void loadAttributes();

    /**
     * Call this method whenever the delete initiated (e.g.
     *  on the current entity or any of its children).
     * Invalidates all the web entity attributes at the server
     *  and any potential attribute change request has been free,
     *  e.g. the stored in the core cache.
     */
    public abstract void invalidateAttributes();

    /**
     * This method checks to see whether the attributes of this
     *  entity are timely with respect to the attributes on the server.
     * Unforced. This means that the method utelizes knowledge about entity
     *  modification time, and calls a server only if necessary or force
     *  is enabled.
     * Note that this method does not force cache synchronization. To 
     * force the cache synchronization with the server, call inSynchAttributes()
     * which actually forces a cache synchronization if the method detects an
     * invalid situation. 
     * Important. This method is used internally for its implementation
     *  and should not be called within non-internal methods.
     * @return (true/false) whether any attributes have changed. Always
     *  true if UNFORCED cached mode is used
     * @see #inSyncAttributes()
     * @see #refreshAttributes()
     */
    public abstract boolean inSyncAttributesUnforced();

	/**
     * Get the latest cache timestamp for the current 
     * entity. This method is important for async caching, 
     * which is implemented via checking the object cache 
     * validity after it has been read from cache (but before)  
     * it's actually used. In the cached mode this time should be 
     * initialized from the cached stamp. For the uncached mode 
     * the method returns always -1.
     * @see #inSyncAttributes()
     * @return A long value, corresponding to the number of 
     * seconds from the Epoch (1970 year). Or -1 for the uncached mode
     */
    public abstract long lastCachedAttributes();

    /**
     * This method returns the last time when any of 
     * the non-controversial (i.e. remote attribute changes that 
     * can be neglected) attributes changed. This time is set up from 
     * the first most affecting entity attribute change. The only difference 
     * from the lastModifiedAttributes() method is that this method only notices about changes that 
     * do affect the entity (aka does not notice about "controversial changes")
     * that can me neglected.
     * @return A long value, corresponding to the number of 
     * seconds from the Epoch (1970 year).
     * @see #lastCachedAttributes()
     * @see #inSyncAttributesUnforced()
     */    
    public abstract long lastModifiedAttributesUnforced();
    
    /**
     * This method returns the last time when any of 
     * the significant (i.e. remote attributes changes that cannot be neglected) 
     * attributes changed. This time is set up from 
     * the first most affecting entity attribute change. The only difference 
     * from the lastModifiedAttributesUnforced() method is that this method also notices about changes that 
     * do not affect the entity but do cannot be neglected.
     * @return A long value, corresponding to the number of 
     * seconds from the Epoch (1970 year).
     * @see #lastCachedAttributes()
     * @see #inSyncAttributesUnforced()
     */    
    public abstract long lastModifiedAttributes();

}
