package pvcs.vm;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.suite.MemoryMonitor;
import pvcs.suite.PvcsCachedContainerIterator;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityUnaryPredicate;

/**
 * This class implements an iterator over the project archive items.
 * Unlike an Enumeration, this class allows elements to be accessed
 * in a random fashion and the number of elements is known in advance.
 **/
public class ProjectArchivesIterator implements PvcsCachedContainerIterator {

    public ProjectArchivesIterator(VmProject prj) {
        this(prj, null, null);
    }

    public ProjectArchivesIterator(VmProject prj, PvcsEntityBinaryPredicate pred) {
        this(prj, null, pred);
    }
    
    
    public ProjectArchivesIterator(VmProject prj, PvcsEntityUnaryPredicate filterPred, PvcsEntityBinaryPredicate pred) {
	this.m_project = prj;

        m_viList = new Vector();
        // The archive fills m_viList and returns its cache state; that state is kept so inSync()
        // can later tell whether this snapshot has gone stale.
        m_lastCached = getVmProjectArchive().getProjectArchives(m_viList);

         
        // run the filter predicate
	if (filterPred != null) {
	    // Filtering builds a new list rather than removing in place, so the enumeration over the
	    // old list is never disturbed. An empty result leaves a valid, empty iterator.
	    Vector newViList = new Vector(m_viList.size());
	    for (Enumeration e = m_viList.elements(); e.hasMoreElements(); ) {
		PvcsEntity arc = (PvcsEntity)e.nextElement();
		if (filterPred.execute(arc)) {
		    newViList.addElement(arc);
		}
	    }
            m_viList = newViList;
            filterPred = null; // remove ref asap
	}
         
        // run the sort predicate
	if (pred != null) {
	    // The adapter wraps m_viList, so the sort reorders the iterator's own list.
	    VectorArray va = new VectorArray(m_viList);
	    Sorting.sort(va, pred);
            // Collation keys built during the sort are dropped afterwards when the monitor asks
            // for it, to cut memory use.
            if(MemoryMonitor.POST_SORT_RESET) {
                MemoryMonitor.resetCollationKeys(m_viList);
            }
	}
    }

    
    public void okToFreeCache() {
        m_okToFreeCache = true;
    }
    
    
    public void dontFreeCache() {
        m_okToFreeCache = false;
    }

    
    public PvcsEntity get() { 
	if (atEnd()) return null;
	return (PvcsEntity)m_viList.elementAt(m_index);
    }
    public boolean atBegin() {
	return m_index == 0;
    }
    public boolean atEnd() {
	// Uses >= so an index pushed past the end by advance(n) still reads as at the end, and get()
	// then returns null.
	return m_index >= m_viList.size();
    } 
    public void advance() {
	m_index++;
    }
    public void advance(int n) {
	// No upper bound is applied; atEnd() and get() absorb any overshoot.
	m_index += n;
    }

    public int index()  { return m_index; }

    public void retreat() {
	if (m_index>0)  m_index--;
    }
    public void retreat(int n) {
	// Clamped at zero, so retreating by more than the index lands on the first element.
	m_index -= n;
	if (m_index<0) m_index = 0;
    }
    
    public void reset() {
	m_index = 0;
    }
    public int size() {
	return m_viList.size();
    }
    /**
     * Gets the element at the specified position and do NOT advance
     * the index.
     */
    public PvcsEntity elementAt(int index) {
	// Unlike get(), this does not check bounds, so an index outside 0..size()-1 throws.
	return (PvcsEntity)m_viList.elementAt(index);
    }
    /**
     * Returns true if the iterator cache is in sync with the 
     * archive cache, otherwise false is returned.
     **/
    public boolean inSync() {
        return !getVmProjectArchive().isVersionedItemListStale(m_lastCached);
    }

    /**
     * @see pvcs.suite.PvcsCachedContainerIterator
     **/
    public PvcsContainer getPvcsContainer() {
        return m_project.getPvcsContainer();
    }

    public void sort(PvcsEntityBinaryPredicate compare) {
	// The position always returns to the start, even when the list is empty and nothing is sorted.
	reset();
	if (m_viList.size() == 0) return;
        // A null comparator falls back to the project type's ascending order.
        if(compare == null)
            compare = m_project.getType().getAscendingPredicate();
        VectorArray va = new VectorArray(m_viList);
	Sorting.sort(va, compare);
        if(MemoryMonitor.POST_SORT_RESET) {
            MemoryMonitor.resetCollationKeys(m_viList);
        }
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    public Object nextElement() {
        // get() returns null at the end, so nextElement() gives null there and still advances the
        // index.
        PvcsEntity obj = get();
        advance();
        return obj;
    }

    
    protected void printViList() {
	for (int i=0; i<m_viList.size(); i++) {
	    PvcsEntity viObj = (PvcsEntity)m_viList.elementAt(i);
	    String viName = viObj.getName();
	    Object[] args = new Object[]{new Integer(i), viName};
	    System.out.println(I18n.getStr(this, "PRINT_VILIST", "Item#{0}={1}", args));
	}
    }

    
    protected VmProjectArchive getVmProjectArchive() {
        return (VmProjectArchive)
            m_project.getPvcsAttributeHelper().getAttribute(VmTypeManager.VM_PROJECTARCHIVES_ATTRID);
    }
    
    
    protected VmProject m_project;  // the parent of this iterator
    protected Vector m_viList;
    protected int m_lastCached = -1;    // the proj archive cache state when this
                                        // iterator was last updated.
    protected int m_index = 0;  // current position
    protected boolean m_okToFreeCache = true;
}
