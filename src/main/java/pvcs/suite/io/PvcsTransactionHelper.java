package pvcs.suite.io;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsTransactionIo;
import pvcs.suite.PvcsTransactionSupport;

public interface PvcsTransactionHelper
{
    /**
     * Each bit stands for one pending operation and is combined into the save-ops mask.
     * HAS_BEEN_DELETED survives unlock and save.
     */
    public static final int PASSIVE_DELETE = 0x01;
    public static final int ACTIVE_DELETE = 0x02;
    public static final int ATTRIBUTES_CHANGED = 0x04;
    public static final int CHILD_ADDED = 0x08;
    public static final int CHILD_REMOVED= 0x10;
    public static final int CHILD_CHANGED = 0x20;
    public static final int HAS_BEEN_DELETED = 0x40;
    public static final int WORKSPACE_ATTRIBUTES_CHANGED = 0x80;  // for Workspace
    public static final int CHILD_RENAMED = 0x100;
    public static final int ADOPT_CHILD = 0x200;
    public static final int MOVE_CHILD = 0x400;
    public static final int MOVE = 0x800;
    public static final int CREATE_CHILD_FROM = 0x1000;

    // Want a fast lookup to determine changed and not deleted
    // The objective is to test if this object is interesting at all.
    public static final int CHILD_CHANGE_MASK = CHILD_ADDED | CHILD_REMOVED | CHILD_CHANGED | MOVE_CHILD;

	/**
	 * Lock the entity for the given operations.  May be combined
	 * with other operations.
	 */
	public void lock(PvcsTransactionIo transactionIo, PvcsTransactionSupport entity, int transactionOperations)
		throws pvcs.suite.PvcsLockedByOtherException;

	
	public void unlock(PvcsTransactionSupport entity);

	public boolean isLocked();
    

	public void setDeleted();
	public boolean isDeleted();
	
	public void saveChanges(PvcsTransactionSupport entity)
		throws PvcsIoException, IOException;
	
	public int getSaveOps();
}
