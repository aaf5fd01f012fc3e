package pvcs.suite;

/**
 * An object taking part in a transaction: it is locked, saved and unlocked with it.
 */
public interface PvcsTransactionSupport {
/**
 * Save the changes.
 */
public void saveChanges() throws pvcs.exception.PvcsIoException, java.io.IOException;
/**
 * Obtain a lock on this transactional object.
 */
public void lock(int waitTime) throws pvcs.suite.PvcsLockedByOtherException;
/**
 * Release the lock
 */
public void unlock();

/**
 * Throws PvcsLockedByOtherException when another holder has the lock.
 */
public PvcsSemaphore createSemaphore() throws pvcs.suite.PvcsLockedByOtherException;

/**
 * Get the name of the transaction support object.
 */
public String getName();
}
