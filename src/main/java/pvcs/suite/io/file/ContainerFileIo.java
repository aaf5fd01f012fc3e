package pvcs.suite.io.file;

import java.io.File;
import java.io.IOException;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.suite.EntityTypeFilterPredicate;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntityArray;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsEntityRange;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.ContainerIo;
import pvcs.util.CachedThread;
import pvcs.util.Debug;
import pvcs.util.FileSequenceNumber;

/**
 * Container IO whose children live in a file under the container's directory, tracked by a file
 * sequence number.
 */
public abstract class ContainerFileIo extends ContainerIo
{
    /**
     * File object used to manage the last
     * modified sequence number of the children
     * for a given container 
     */
    protected FileSequenceNumber m_childrenSequenceNum;

    /**
     * Get the last modified time for the children.
     * @return Last modified time in milliseconds, -1 if doesn't exist
     */
    public long lastModifiedChildren()
    {
        // Lazy first fetch. If no sequence-number object exists, update is a no-op and -1 is
        // returned.
        if (m_childrenSequenceNum == null)
            updateChildrenSequenceNumber();
        
        FileSequenceNumber sequenceNumber =
            m_childrenSequenceNum;
            
        return(sequenceNumber == null ? -1 : sequenceNumber.lastModified());        
    }

    public void invalidateChildren() {
        int saveOps = getSaveOps();
        // Keep the children while they are loading or being saved
        if (m_loadingChildren || (saveOps & 0x438) != 0)
            return;
        m_children = null;
        if (m_childrenSequenceNum != null)
            m_childrenSequenceNum.invalidate();
    }
    
    /**
     * Query container for children based on predicate
     * criteria.
     * @param classFilter Predicate specifying class
     * @param filter Predicate specifying filter
     * @param range Range of children to retrieve
     */
    protected PvcsEntityArray queryChildrenFromFile(
    	PvcsEntityUnaryPredicate classFilter,
    	PvcsEntityBinaryPredicate filter,
    	PvcsEntityRange range)
    {
        /* Note that conditions for os file query are not
         * yet supported. */
        boolean getEntireList = true;
        PvcsTypeId typeId = null;
        
        // Check range
        if (range != null) {
            
            // Check class filter
            if (classFilter == null)
                getEntireList = false;
                
            else {
                
                // Check if only one type in filter
                if (classFilter instanceof EntityTypeFilterPredicate) {
                    EntityTypeFilterPredicate classTypeFilter =
                        (EntityTypeFilterPredicate)classFilter;
                    if (classTypeFilter.getNumberTypes() == 1) {
                        getEntireList = false;
                        typeId = classTypeFilter.firstType(); 
                    }
                }
            }
        }        
                
        
        // Perform query
        PvcsEntityArray resultList;
        if (getEntireList)
            // Defer to base implementation.
            resultList =
                super.queryChildren(classFilter, filter, range);  
                    
        else if (filter != null)
            // Ask base to get list to load predicate.
            resultList =
                super.queryChildren(classFilter, filter, range);  
                                    
        else {
        	
        	// Otherwise range exists.
        	
        	// Get starting point and number to get.
        	int startingPoint = range == null ? 0 : range.offset();
        	// Both defaults are unreachable: this branch runs only with a non-null range. They
        	// would mean from 0 and all children.
        	int getEach = range == null ? -1 : range.size();
        	
        	// When range is specified and isn't 
        	// partitioned by type, we don't
        	// need to worry about partial batches.
       
            CachedThread.checkThread();
            PvcsContainer container = m_entity.getPvcsContainer();
            
            // Perform query
            try {
                resultList = FileIo.streamInEntityChildren(
                                  getChildrenDir(),
                                  getChildrenFilename(),
                                  container,
                                  typeId,
                                  startingPoint,
                                  getEach);
                if (Debug.getMode() == Debug.BRIEF) {    
		            StringBuffer msg =
		                new StringBuffer("Fetching next ").
		                append(getEach).
		                append(" children from ").
		                append(container.getName()).
		                append(", size = ")
		                .append(resultList == null ? 0 : resultList.size());
		            Debug.println(msg.toString());                
                }
            } catch (ThreadDeath td) {
                // ThreadDeath is rethrown so thread stops are not turned into load errors. Every
                // other failure becomes a PvcsLoadException.
                throw td;
            } catch(Throwable e) {
                throw new PvcsLoadException(e);
            }
        }

        // Done
        return(resultList);
    }
    
    public FileSequenceNumber getChildrenSequenceNumber()
    {
        return(m_childrenSequenceNum);
    }
    
    public void lock(int opLockId)
        throws PvcsLockedByOtherException
    {
        super.lock(opLockId);
    }

    protected void doSaveChanges()
        throws
            PvcsIoException,
            IOException
    {
        boolean saving = (getSaveOps() & 0x438) != 0;
        super.doSaveChanges();
    }
    
    /**
     * Assumes: slave just the file has just been read
     */
    protected void loadChildrenHelper()
    {
        super.loadChildrenHelper();
        updateChildrenSequenceNumber();
    }
    
    protected void showChildChanges()
    {
        super.showChildChanges();
        updateChildrenSequenceNumber();
    }

    protected void updateChildrenSequenceNumber()
    {
    	FileSequenceNumber childrenSequenceNumber =
			getChildrenSequenceNumber();
		
		if(childrenSequenceNumber != null){
	        childrenSequenceNumber.
			    setSequenceNumber(
			        m_children == null ? getSequenceNumFromFile() : m_children.lastCached());
		}
    }
    
    /**
     * Subclasses must supply the children file name. Every file query here depends on it.
     */
    protected String getChildrenFilename() 
    {
        throw new PvcsNotSupportedException();
    }
    
    /**
     * Get the the path to the directory containing the giving container.
     * @return the path to the container
     */
    protected File getChildrenDir() 
    {
        return(FileIo.getDirPathAsFile(m_entity));
    }
    
    protected PvcsEntityArray getChildListFromFile()
    	throws PvcsException, IOException, ClassNotFoundException
    {
        PvcsContainer container = m_entity.getPvcsContainer();
        return(FileIo.streamInEntityChildren(
            getChildrenDir(), getChildrenFilename(), container));         	
    }

    /**
     * Get the number of children in the given group.
     * @return The child count
     */
    public int getChildCountFromFile(PvcsTypeId groupId)
    {
        int count = 0;
        try {
            PvcsContainer container = m_entity.getPvcsContainer();
            FileIo.ChildrenHeader header;
            header =
                FileIo.readChildrenHeader(
                  getChildrenDir(), getChildrenFilename(), container);          
            // A missing header, or any read error, yields 0 children.
            if (header != null)
                count = header.getChildCount(groupId);
        } catch (Exception e) {
    		// TODO: implement exception handling
        }
        
        return(count);
    }

    /**
     * Get the sequence number of the children file.
     * @return sequence number indicating last modification of entity
     */
    protected long getSequenceNumFromFile()
    {
        long sequenceNumber = 0;
        try {
            PvcsContainer container = m_entity.getPvcsContainer();
            FileIo.ChildrenHeader header;
            header =
                FileIo.readChildrenHeader(
                  getChildrenDir(), getChildrenFilename(), container);          
            // A missing or unreadable header yields 0. That differs from any real cached number
            // and so forces a reload in checkLoadChildrenFromFile.
            if (header != null)
                sequenceNumber = header.getSequenceNum();
        } catch (Exception e) {
    		// TODO: implement exception handling
        }
        
        return(sequenceNumber);
    }
    
    /**
     * Load a list of the children of the indicated container.
     */
    protected void checkLoadChildrenFromFile()
    {
    	/* NOTE: The function can be optimized...
    	 * We really don't need to load all the children
    	 * if all we want to is ask if the cache is up-to-date...
    	 * it would be nice if we could use sequence numbers only
    	 * to determine this.
    	 */
    	if(lastCachedChildren() != getSequenceNumFromFile())
    		loadChildren();
    }
    
    protected void checkLoadChildren()
    {
        loadChildren();
    }
}
