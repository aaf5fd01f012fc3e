package pvcs.suite;

/**
 * Handle returned by createSemaphore; release must be called to free it.
 */
public interface PvcsSemaphore {
/**
 * Release a semaphore.
 */

public void release();
}
