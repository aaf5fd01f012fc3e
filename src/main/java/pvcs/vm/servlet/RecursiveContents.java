/*
 * Builds a flat child list for a tree model, from either a single entity walked through all its
 * subprojects or a Vector of ProjectBean entries expanded recursively or only one level. initList
 * builds the list lazily on the first call that needs children. deinitList drops it when the
 * filter or order changes or isInSync is called, so the next access rebuilds it. When
 * m_includeProjects is set, each project is listed ahead of its versioned items. m_totalChildren
 * counts only versioned items.
 */
package pvcs.vm.servlet;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.suite.CachedContainerContents;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsCustomSort;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityRange;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsTypeManager;
import pvcs.vm.VmTypeManager;

/**
  * Suitable for use as a contents container for a treemodel
  */

public class RecursiveContents implements PvcsEntityContents {
    protected PvcsEntity m_entity = null;
    /**
     * Holds ProjectBean objects, not entities; each is unwrapped with getEntity while the list is
     * built.
     */
    protected Vector m_entities = null;
    protected PvcsEntityUnaryPredicate m_where = null;
    protected PvcsEntityUnaryPredicate m_filter = null;
    protected PvcsEntityBinaryPredicate m_orderBy = null;
    protected PvcsEntityRange m_range = null;
    protected PvcsCustomSort m_sorter = null;
    protected Vector m_items = null;
    protected boolean m_recursive;
    /**
     * Working list of projects gathered during one addContents call; it is emptied when that call
     * ends.
     */
    protected Vector m_projectEntities;
    private int m_totalChildren = 0;
    private boolean m_includeProjects = true;

    public RecursiveContents(PvcsEntity entity) {
        m_entity = entity;
	m_includeProjects = true;
    }

    public RecursiveContents(PvcsEntity entity, boolean includeProjects) {
        m_entity = entity;
	m_includeProjects = includeProjects;
    }

    public RecursiveContents(Vector entities, boolean recursive) {
        m_entities = entities;
	m_includeProjects = true;
	m_recursive = recursive;
    }

    public RecursiveContents(Vector entities, boolean recursive, boolean includeProjects) {
        m_entities = entities;
	m_recursive = recursive;
	m_includeProjects = includeProjects;
    }

    public PvcsEntity getEntity() {
        return m_entity;
    }

    /**
     * Before the list is built this reports true without loading, so an unbuilt node is treated as
     * expandable.
     */
    public boolean hasChildren() {
        if (m_items == null)
            return true;
        return m_items.size() > 0;
    }

    public int getChildCount() {
        if (m_items == null)
            initList();
        return m_items.size();
    }

    public int countVersionedItems() {
        if (m_items == null)
            initList();
        return m_totalChildren;
    }

    public Object getChildAt(int index) {
        if (m_items == null)
            initList();
        return m_items.get(index);
    }

    public Enumeration getChildren() {
        if (m_items == null)
            initList();
        return m_items.elements();
    }

    /**
     * A list that has been built is discarded and false is returned, forcing a rebuild on the next
     * access; an unbuilt list counts as in sync.
     */
    public boolean isInSync() {
        if (m_items == null)
            return true;
        deinitList();
        return false;
    }

    public void setFilter(PvcsEntityUnaryPredicate filter) {
        // The comparison is by identity, so passing the same predicate object again keeps the
        // built list.
        if (m_filter == filter) {
            return;
        }

        m_filter = filter;
        deinitList();
    }

    public void setOrderBy(PvcsEntityBinaryPredicate orderBy) {
        if (m_orderBy == orderBy) {
            return;
        }
        m_orderBy = orderBy;
        deinitList();
    }

    public void setCustomSort(PvcsCustomSort sorter) {
        m_sorter = sorter;
    }

    public void setRange(PvcsEntityRange r) {
        m_range = r;
    }

    public void ensureRange(int indexFrom, int indexTo) {}

    private void initList() {
	m_totalChildren = 0;
        m_items = new Vector();
	m_projectEntities = new Vector();
	if (m_entities != null) {
	  // In recursive mode each bean's project is walked with all its subprojects; otherwise only
	  // each bean's own versioned items are added.
	  if (m_recursive) {
	    Enumeration e = m_entities.elements();
	    while (e.hasMoreElements()) {
		addContents(((ProjectBean)e.nextElement()).getEntity());
	    }
	  }
	  else {
	    addOnlyVersionedItems();
	  }
	}
	else {
	  addContents(m_entity);
	}


    }

    private void deinitList() {
        m_items = null;
    }

    /**
     * Walks depth-first through project children only, recording each project before descending
     * into it. For example, A with subprojects B and C, where B holds D, records B, D, C.
     */
    private void addChildren(PvcsEntity entity) {

          PvcsEntityContents contents = new
            CachedContainerContents(entity, false);

          if (contents != null && contents.hasChildren()) {
            contents.setFilter(new
              EntityTypeFilterPredicate(PvcsTypeManager.PROJECT_TYPEID));
            addContainers(contents);
          }

    }

    private void addContainers(PvcsEntityContents parentContents) {
      Enumeration enumEntities = parentContents.getChildren();
      PvcsEntity tempEntity = null;
      while (enumEntities.hasMoreElements()) {
        tempEntity = (PvcsEntity)enumEntities.nextElement();
        if (tempEntity.isA(PvcsTypeManager.PROJECT_TYPEID)) {
          m_projectEntities.add(tempEntity);
          addChildren(tempEntity);
        }
      }
    }

    /**
     * The filter and order are applied before hasChildren, so a project is listed only when
     * something passes the filter. Only versioned items are added after it and counted.
     */
    private void addOnlyVersionedItems() {
      PvcsEntity parentEntity = null;
      Enumeration entitiesEnum = m_entities.elements();
      CachedContainerContents versionedItemContents = null;
      PvcsEntity tempEntity = null;

      while (entitiesEnum.hasMoreElements()) {
	parentEntity = ((ProjectBean)entitiesEnum.nextElement()).getEntity();
        versionedItemContents = new CachedContainerContents(parentEntity, false);
        versionedItemContents.setFilter(m_filter);
        versionedItemContents.setOrderBy(m_orderBy);
        if (versionedItemContents.hasChildren()) {
          if (m_includeProjects)
            m_items.add(parentEntity);
          Enumeration enumEntities = versionedItemContents.getChildren();
          while (enumEntities.hasMoreElements()) {
            tempEntity = (PvcsEntity)enumEntities.nextElement();
            if (tempEntity.isA(VmTypeManager.VERSIONEDITEM_TYPEID)) {
              m_items.add(tempEntity);
              m_totalChildren++;
            }
          }
        }
      }
    }

    /**
     * The parent is recorded only if it has any children before filtering, and its subprojects
     * follow it. Each recorded project is then listed when at least one child passes the filter,
     * followed by its versioned items.
     */
    private void addContents(PvcsEntity parentEntity) {
        // Project tree
        PvcsEntity tempEntity = null;

        CachedContainerContents containerContents = new
            CachedContainerContents(parentEntity, false);

        if (containerContents != null && containerContents.hasChildren()) {
            m_projectEntities.add(parentEntity);
        }

        addChildren(parentEntity);
        Enumeration projectEnum = m_projectEntities.elements();
        CachedContainerContents versionedItemContents = null;

        PvcsEntity tempProject = null;
        while (projectEnum.hasMoreElements()) {
            tempProject = (PvcsEntity)projectEnum.nextElement();

            versionedItemContents = new CachedContainerContents(tempProject, false);
            versionedItemContents.setFilter(m_filter);
            if (versionedItemContents.hasChildren()) {
                versionedItemContents.setOrderBy(m_orderBy);
                Enumeration children = versionedItemContents.getChildren();
                if (children.hasMoreElements() && m_includeProjects) {
                      m_items.add(tempProject);
                }

                while (children.hasMoreElements()) {
                    tempEntity = (PvcsEntity)children.nextElement();
                    if (tempEntity.isA(VmTypeManager.VERSIONEDITEM_TYPEID)) {
                        m_items.add(tempEntity);
                        m_totalChildren++;
                    }
                }
            }
        }

      // Cleared so the next bean in the recursive loop starts fresh; otherwise the projects from
      // earlier beans would be listed again.
      m_projectEntities.removeAllElements();
    }
}
