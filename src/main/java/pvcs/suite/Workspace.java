package pvcs.suite;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsIoException;

/**
* Implementation of PvcsWorkspace interface.
*/
public class Workspace extends BaseEntity implements PvcsWorkspace
{
  public void setWorkspaceAttribute(PvcsTypeId attributeTypeId, PvcsEntity entity, Object value)
    throws PvcsLockedByOtherException
  {
    // TBD
    System.out.println("setWorkspaceAttribute");
    Thread.dumpStack();
  }

  /**
  * Returns the parent workspace as found through the container, if any
  * @return   the parent workspace as found through the container, if any
  */
  public PvcsWorkspace getParentWorkspace()
  {
    PvcsWorkspace pworkspace=null;
    PvcsEntity parent = getParent();
    if(parent==null)
    {
      pworkspace = null;
    }
    else if(parent.isA(PvcsTypeManager.WORKSPACE_ATTRID))
    {
      pworkspace = PvcsTypeManager.getPvcsWorkspace(parent);
    }
    else
    {
      pworkspace = getPublicParent();
    }
    return pworkspace;
  }

  /**
  * Returns the attribute value of the workspace for the passed-in
  * entity (could be the workspace itself) by type id.
  * Consults the parent workspace if the value is not known.
  * Acts as a pass-through to getWorkspaceAttribute(entity,typeId, true);
  * @param attribute
  * @param typeId of the attribute
  * @return the attribute's value
  */
  public Object getWorkspaceAttribute(PvcsEntity attribute, PvcsTypeId typeId)
  {
    return getWorkspaceAttribute(attribute, typeId, true);
  }

  /**
  * Returns the value of the workspace for the passed-in
  * entity (could be the workspace itself) by type id.
  * @param attribute
  * @param typeId of the attribute
  * @param recurse on the parent workspace if true and this workspace doesn't answer
  * @return the attribute's value
  */
  public Object getWorkspaceAttribute(PvcsEntity attribute, PvcsTypeId typeId, boolean recurse)
  {
    // Every lookup refreshes the attribute cache first; in this class the sync check always
    // answers true, so the load is never reached here, but subclasses may override both.
    if(!inSyncWorkspaceAttributesUnforced())
    {
      loadWorkspaceAttributes();
    }
    // A null attribute means this workspace has no entry for the entity and type. Here
    // getPvcsAttribute always returns null, so the answer comes from the parent chain.
    PvcsAttribute a = getPvcsAttribute(attribute, typeId);
    if(a==null)
    {
      if(recurse)
      {
        // Couldn't find an answer in this workspace, try going to the parent workspace.
        PvcsWorkspace pws = getParentWorkspace();
        if(pws!=null)
        {
          // The parent is asked through the two-argument form, which recurses again, so the search
          // climbs until a workspace answers or the chain ends.
          return pws.getWorkspaceAttribute(attribute, typeId);
        }
      }
      return null;
    }
    // Helper attributes are bracketed by preOp and postOp on the entity's core around the read.
    // Keep the pair in this order around getValue.
    if(a instanceof PvcsWorkspaceHelper) ((PvcsWorkspaceHelper)a).preOp(attribute.getCore());
    Object o = a.getValue();
    if(a instanceof PvcsWorkspaceHelper) ((PvcsWorkspaceHelper)a).postOp(attribute.getCore());
    return o;
  }

  /**
  * Returns the computed PvcsAttribute of the workspace for the passed-in
  * entity (could be the workspace itself) by type id.
  * Consults the parent workspace if the value is not known.
  * @param attribute
  * @param typeId of the attribute
  * @return the computed attribute's value
  */
  public Object computeWorkspaceAttribute(PvcsEntity attribute, PvcsTypeId typeId)
  {
    // Unlike getWorkspaceAttribute, a null computed value also falls through to the parent, not
    // only a missing attribute.
    if(!inSyncWorkspaceAttributesUnforced())
    {
      loadWorkspaceAttributes();
    }
    PvcsAttribute a = getPvcsAttribute(attribute, typeId);
    Object o;
    if(a!=null)
    {
      if(a instanceof PvcsWorkspaceHelper) ((PvcsWorkspaceHelper)a).preOp(attribute.getCore());
      // The type id is passed on so one attribute object can compute values for more than one
      // type.
      o = a.computeValue(typeId);
      if(a instanceof PvcsWorkspaceHelper) ((PvcsWorkspaceHelper)a).postOp(attribute.getCore());
      if(o!=null)
      {
        return o;
      }
    }
    // Couldn't find an answer in this workspace, try going to the parent workspace.
    PvcsWorkspace pws = getParentWorkspace();
    if(pws!=null)
    {
      // This always recurses to the parent when nothing non-null was computed; there is no flag to
      // stop at this workspace.
      return pws.computeWorkspaceAttribute(attribute, typeId);
    }
    return null;
  }

  /**
  * @see PvcsWorkspace#getPublicParentPath
  */
  public String getPublicParentPath()
  {
    PvcsEntity pe = getPublicParent();
    if(pe!=null)
    {
      return pe.getEntityPath();
    }
    return null;
  }

  /**
  * @see PvcsWorkspace#getPublicParent
  */
  public PvcsWorkspace getPublicParent()
  {
    // The public parent is stored as an id under PUBLIC_PARENT_ID, set by createWorkspace when a
    // parent container was given.
    PvcsAttributeHelper pvcsah = getPvcsAttributeHelper();
    PvcsId pid = (PvcsId)pvcsah.getAttribute(PvcsTypeManager.PUBLIC_PARENT_ID);
    if(pid==null)
    {
      return null;
    }
    // The locator's active entities are tried first; the walk over every public workspace tree is
    // the slower fallback.
    PvcsEntityCore pec = getId().getLocator().findActiveEntity(pid);
    if(pec==null)
    {
      // Not active; search the public workspaces manually.

      pec = searchPublicWorkspaces(pid);
      if(pec==null)
      {
        return null;
      }
    }
    return PvcsTypeManager.getPvcsWorkspace(pec);
  }

  /**
  * @see PvcsWorkspace#getAttributeWorkspace
  */
  public PvcsWorkspace getAttributeWorkspace(
    PvcsEntity attribute, PvcsTypeId typeId)
  {
    if(!inSyncWorkspaceAttributesUnforced())
    {
      loadWorkspaceAttributes();
    }
    PvcsAttribute pa = getPvcsAttribute(attribute, typeId);
    if(pa!=null)
    {
      // The first workspace up the chain that holds the attribute owns it, even if a parent holds
      // it too.
      return this;
    }
    // Go up and search the parent workspace(s).
    PvcsWorkspace parent = getParentWorkspace();
    if(parent!=null)
    {
      return parent.getAttributeWorkspace(attribute, typeId);
    }

    // Hopeless.
    return null;
  }

  public long lastModifiedWorkspaceAttributes() { return(0); }

  /**
  * @see PvcsWorkspace#lastModifiedWorkspaceAttributesUnforced
  */
  public long lastModifiedWorkspaceAttributesUnforced()
  {
    // TBD
    return(0);
  }


  public void loadWorkspaceAttributes() { }
  public boolean inSyncWorkspaceAttributes() { return(true); }
  /**
  * @see PvcsWorkspace#inSyncWorkspaceAttributesUnforced
  */
  public boolean inSyncWorkspaceAttributesUnforced() { return(true); }
  public long lastCachedWorkspaceAttributes() { return(0); }
  public void refreshWorkspaceAttributes() { }

  public void invalidateWorkspaceAttributes() { }
  /**
  * @see PvcsWorkspace#getAssignedEntityIds
  */
  public Enumeration getAssignedEntityIds() { return(null); }


  /**
  * Create a workspace, given the name and a container and optional public parent workspace/container.
  * @param wsName the name to give to the workspace
  * @param container
  * @param parentContainer the public parent, if any
  * @return a newly created workspace.
  */
  public static PvcsWorkspace createWorkspace(String wsName, PvcsContainer container, PvcsContainer parentContainer)
    throws PvcsWorkspaceExistsException, PvcsIdCreationException, PvcsTypeNotFoundException, PvcsLockedByOtherException,
    PvcsBadChildTypeException, PvcsNonUniqueNameException, PvcsEntityCreationException, PvcsIoException, IOException
  {
    PvcsId parentId = null;
    // The base public workspace name is reserved, compared without case, so "Public" and "PUBLIC"
    // are both refused.
    if(PvcsWorkspace.BASE_PUBLIC_WORKSPACE.equalsIgnoreCase(wsName))
    {
      throw new PvcsWorkspaceExistsException(wsName);
    }
    PvcsWorkspace pw = null;
    Hashtable ht = null;
    PvcsEntity wsEntity = null;
    if(parentContainer!=null)
    {
      parentId = parentContainer.getId();
    }
    PvcsTransactionIo tio = null;
    try
    {
      // The table carries creation arguments to the new child; it stays empty when there is no
      // public parent.
      ht = new Hashtable(1);
      if(parentId!=null)
      {
        ht.put(PvcsTypeManager.PUBLIC_PARENT_ID, parentId);
      }
      tio = container.getTransaction();
      // When the caller already has an open transaction, its changes are not saved here, so the
      // caller decides when to commit.
      boolean alreadyInTransaction = tio.inTransaction();
      tio.beginTransaction();
      // If this throws, the finally block still ends the transaction, and nothing is saved.
      wsEntity = container.createChild(PvcsTypeManager.WORKSPACE_TYPEID, wsName, ht);
      if(!alreadyInTransaction) tio.saveChanges();
    }
    finally
    {
      // endTransaction pairs with beginTransaction on every path, including exceptions, so nesting
      // stays balanced.
      if(tio!=null) tio.endTransaction();
    }
    if(wsEntity!=null)
    {
      pw = PvcsTypeManager.getPvcsWorkspace(wsEntity);
    }
    return(pw);
  }


  /**
  * Delete a workspace, removing it from the parent container.
  */
  public static void deleteWorkspace(PvcsWorkspace pw)
    throws PvcsLockedByOtherException, PvcsIoException, IOException
  {
    if(pw==null)
    {
      return;
    }
    PvcsContainer parent = pw.getParent();
    PvcsTransactionIo tio = null;
    try
    {
      tio = parent.getTransaction();
      // The same nesting rule as createWorkspace applies: save only if this call began the
      // outermost transaction.
      boolean alreadyInTransaction = tio.inTransaction();
      tio.beginTransaction();
      parent.removeChild(pw);
      if(!alreadyInTransaction) tio.saveChanges();
    }
    finally
    {
      if(tio!=null) tio.endTransaction();
    }
  }


  /**
  * Returns the name of the owning user, or of the owning group if there is no user.
  */
  public String getOwner()
  {
    // A user parent wins over a group parent when both exist.
    PvcsEntity user = getParent(PvcsTypeManager.USER_ATTRID);
    if(user==null)
    {
      user = getParent(PvcsTypeManager.GROUP_ATTRID);
    }
    return(user.getName());
  }

  /**
  * Return the logical children for this workspace.
  * Defined as the physical children + the current user's workspaces whose public parent is this workspace.
  */
  public Vector getLogicalChildren()
  {
    Vector workspaces = new Vector();
    // Every physical child is taken to be a workspace; any other child type would fail the cast.
    PvcsEntityArray arr = getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      PvcsWorkspace ws = (PvcsWorkspace)arr.elementAt(i);
      workspaces.addElement(ws);
    }
    PvcsLocator locator = m_entity.getId().getLocator();
    // The user is the root login's user, not the owner of this workspace.
    String loginName = locator.getRootLogin().getUserId();
    PvcsUser user = locator.getAdmin().getUser(loginName);
    arr = user.getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      PvcsWorkspace ws = (PvcsWorkspace)arr.elementAt(i);
      String pwid = ws.getPublicParentPath();
      if(pwid == null) continue;
      // Private workspaces are matched to this one by comparing full entity paths as strings.
      if(!pwid.equals(getEntityPath()))
      {
        continue;
      }
      workspaces.addElement(ws);
    }
    // The sort works in place on the vector through the adapter, ordering by entity name.
    Sorting.sort(new VectorArray(workspaces), new LessEntityByName());
    // Collation keys built during the sort are dropped afterwards when memory monitoring asks for
    // it.
    if(MemoryMonitor.POST_SORT_RESET) MemoryMonitor.resetCollationKeys(workspaces);
    return(workspaces);
  }

  /**
  * Return the logical children for this workspace.
  * Defined as the physical children + the given user's workspaces whose public parent is this workspace.
  */
  public Vector getLogicalChildren(PvcsUser info)
  {
    Vector workspaces = new Vector();
    PvcsEntityArray arr = getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      PvcsWorkspace ws = (PvcsWorkspace)arr.elementAt(i);
      workspaces.addElement(ws);
    }
    // Same as the no-argument form, except the private workspaces come from the given user.
    arr = info.getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      PvcsWorkspace ws = (PvcsWorkspace)arr.elementAt(i);
      String pwid = ws.getPublicParentPath();
      if(pwid == null) continue;
      if(!pwid.equals(getEntityPath()))
      {
        continue;
      }
      workspaces.addElement(ws);
    }
    Sorting.sort(new VectorArray(workspaces), new LessEntityByName());
    if(MemoryMonitor.POST_SORT_RESET) MemoryMonitor.resetCollationKeys(workspaces);
    return(workspaces);
  }


  /**
   * Returns the logical parent - which as derived from the public parent, or as the physical parent
   * if the public parent is not known/available.
   */
  public PvcsContainer getLogicalParent()
  {
    PvcsEntity parent = getPublicParent();
    if(parent==null)
    {
      return(getParent());
    }
    return(parent.getPvcsContainer());
  }

  /**
   * Returns the path derived from the logical parent(s) of this workspace.
   */
  public String getLogicalFullName()
  {
    String path = getName();
    PvcsEntity parent = getLogicalParent();
    for(;;)
    {
      // The loop climbs through logical parents while they are workspaces; the first non-workspace
      // ancestor ends it and gives the leading path segment.
      if((parent==null) || !parent.isA(PvcsTypeManager.WORKSPACE_ATTRID))
      {
        break;
      }
      String name = parent.getName();
      // For example, workspace "b" under workspace "a" under container "root" gives "root/a/b".
      path = name + '/' + path;
      parent = PvcsTypeManager.getPvcsWorkspace(parent).getLogicalParent();
    }
    if(parent!=null) path = parent.getName() + "/" + path;
    return(path);
  }


  /**
  * Search for the given id in the list of public workspaces.
  */
  private PvcsEntityCore searchPublicWorkspaces(PvcsId pid)
  {
    PvcsEntityCore pec = null;
    PvcsId containerId = getId();
    PvcsLocator locator = containerId.getLocator();
    Enumeration allPublicWorkspaces = locator.getAdmin().getAllPublicWorkspace();
    while(allPublicWorkspaces.hasMoreElements())
    {
      // Each public workspace is checked itself, then its whole subtree, and the first match wins.
      PvcsEntity pw = (PvcsWorkspace)allPublicWorkspaces.nextElement();
      if(pw.getId().equals(pid))
      {
        pec = pw.getCore();
        break;
      }
      PvcsEntity found = searchChildren(pw.getPvcsContainer(), pid);
      if(found!=null)
      {
        pec = found.getCore();
        break;
      }
    }
    return(pec);
  }

  private PvcsEntity searchChildren(PvcsContainer cont, PvcsId pid)
  {
    // A container with no children array is treated as having no match.
    PvcsEntityArray arr = cont.getChildren();
    if(arr==null)
    {
      return(null);
    }
    PvcsEntity entity = null;
    for(int j=0; j<arr.size(); j++)
    {
      entity = arr.elementAt(j);
      if(entity.getId().equals(pid))
      {
        return(entity);
      }
      else if(entity.isContainer())
      {
        // Depth-first: a nested match is returned before later siblings are checked.
        entity = searchChildren(entity.getPvcsContainer(), pid);
        if(entity!=null)
        {
          return(entity);
        }
      }
    }
    return(null);
  }

  protected PvcsAttribute getPvcsAttribute(PvcsEntity enty, PvcsTypeId pid)
  {
    return(null);
  }

  /**
  * Returns true if a PRIVATE workspace already exists with the given name.
  */
  protected static boolean checkSameNamePrivate(PvcsLocator loc, String name)
  {
    String loginName = loc.getRootLogin().getUserId();
    PvcsUser user = loc.getAdmin().getUser(loginName);
    PvcsEntityArray arr = user.getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      // Every child of the user's container is cast to Workspace; any other entity type would fail
      // here.
      Workspace w = (Workspace)arr.elementAt(i);
      if(w.checkSameName(name))
      {
        return(true);
      }
    }
    return(false);
  }

  protected boolean checkSameName(String tstName)
  {
    // Names are compared without case, matching the rule used for the reserved public name.
    if(tstName.equalsIgnoreCase(getName()))
    {
      return(true);
    }
    Vector children = new Vector();
    PvcsEntityArray arr = getPvcsContainer().getChildren();
    for(int i=0; i<arr.size(); i++)
    {
      Workspace w = (Workspace)arr.elementAt(i);
      // The whole subtree below this workspace is searched, so a name clash at any depth counts.
      if(w.checkSameName(tstName))
      {
        return(true);
      }
    }
    return(false);
  }
}
