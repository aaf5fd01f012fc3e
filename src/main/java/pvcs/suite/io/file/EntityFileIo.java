package pvcs.suite.io.file;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.io.EntityIo;
import pvcs.suite.io.PvcsTransactionHelper;
import pvcs.util.FileSequenceNumber;

/**
 * Entity IO whose attributes are tracked by a file sequence number and locked through the parent
 * container.
 */
public abstract class EntityFileIo extends EntityIo
{
    protected FileSequenceNumber m_attrSequenceNum;
    
    public ContainerFileIo getParentIo()
    {
        return(
                (ContainerFileIo)getParent().getPvcsContainer());
    }

    protected void showAttributeChanges()
    {
        super.showAttributeChanges();
    }
    
    public FileSequenceNumber getAttrSequenceNumber()
    {
        return(m_attrSequenceNum);
    }

    public void saveChanges()
        throws PvcsIoException, IOException
    {
        int opBits = m_transactionHelper.getSaveOps();
        // Bit 4 of the save ops gates saving. Without it nothing is written, and the sequence
        // number stays valid.
        if((opBits & 4) != 0){
            // Invalidated before the write so a later check rereads the attributes instead of
            // trusting the old number.
            if(m_attrSequenceNum != null)
            	m_attrSequenceNum.invalidate();
        	super.saveChanges();
        }
    }
    
    public void setAttribute(PvcsTypeId attributeId, Object value)
    	throws PvcsLockedByOtherException
    {
        super.setAttribute(attributeId, value);
    }
    
    public boolean inSyncAttributes()
    {
        return(super.inSyncAttributes());
    }
    
    public void invalidateAttributes()
    {
        if(m_attrSequenceNum != null)
            m_attrSequenceNum.invalidate();
        super.invalidateAttributes();
    }
    
    /* Nothing to do, sequence numbers don't actually load
     * anything, they simply compare timestamps and the content
     * of the file will be responsible of loading the actual
     * data.
     */
    public void loadAttributes()
    {}
    
    protected void obtainLock()
    	throws PvcsLockedByOtherException
    {
        /* With file systems, we assume that the lock for the
           container will be used as the lock for th object.
           Container-based lock only works at the time of creation
           since that is when we only have access to its parent. */
        getParentIo().lock(PvcsTransactionHelper.CHILD_CHANGED);
    }
    
}
