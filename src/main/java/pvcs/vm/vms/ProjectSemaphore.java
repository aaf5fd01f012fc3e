package pvcs.vm.vms;

import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmUnableToCreateProjectSemaphoreException;
import pvcs.vm.param.VmUnableToDeleteProjectSemaphoreException;

/**
 * Class for the PVCS Project Semaphore.
 *
 */
public class ProjectSemaphore
{
  private String m_archiveDir;
  private String m_semaphoreName;

  // flags for PvcsSetProjectSemaphore calls
  private static final int SET   = 1;
  /**
   * The operation code passed to the native call; the native method uses the archive directory and
   * semaphore name held by this object.
   */
  private static final int CLEAR = 2;

  //
  // Static initializers.
  //
  static
  {
    // Initialize interface to PVCS DLLs.
    Init.loadOrExit (true);
  }

  /**
   * Creates a Project Semaphore object.
   *
   * @param archiveDir string object specifying the archive path.
   * @param semaphoreName string object specifying the name of the semaphore.
   */
  public ProjectSemaphore (String archiveDir, String semaphoreName)
  {
    // Stored without checks; a null or invalid value is reported by the native call as
    // VmInvalidParameterException or another VmException.
    m_archiveDir = archiveDir;
    m_semaphoreName = semaphoreName;
  }


//  Accessor methods
  public String getArchiveDir()
  {
    return m_archiveDir;
  }

  public String getSemaphoreName()
  {
    return m_semaphoreName;
  }

  /**
   * Sets the semaphore.
   *
   */
  public void set() throws VmInvalidParameterException,
                            VmAccessViolationException,
                            VmUnableToCreateProjectSemaphoreException,
                            VmException
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Create failures throw VmUnableToCreateProjectSemaphoreException; both set and clear go
      // through the one native entry point.
      PvcsSetProjectSemaphore (SET);
    }
  }                            


  /**
   * Clears the semaphore.
   *
   */
  public void clear() throws VmInvalidParameterException,
                            VmAccessViolationException,
                            VmUnableToDeleteProjectSemaphoreException,
                            VmException
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Delete failures throw VmUnableToDeleteProjectSemaphoreException.
      PvcsSetProjectSemaphore (CLEAR);
    }
  }                            


  //
  // Native Method Definitions
  //
  private native void PvcsSetProjectSemaphore (int operation)
    throws VmInvalidParameterException,
           VmAccessViolationException,
           VmUnableToCreateProjectSemaphoreException,
           VmUnableToDeleteProjectSemaphoreException,
           VmException;
}
