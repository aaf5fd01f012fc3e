package pvcs.vm.vms;

import java.util.Vector;

import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;

/**
 * Class for the PVCS Journal object.  Journal information can be generated
 * for a version file, promotion group, label, or a revision name.  This
 * information can be output to a journal file or just kept in memory.
 * The user has many redirection options.
 *
 */
public class Journal
{
  //
  // Static initializers.
  //
  static
  {
    // Initialize interface to PVCS DLLs.
    Init.loadOrExit (true);
  }

  /**
   * All arguments go straight to the native call under the shared lock. There is no null or empty
   * check, so validation and the listed exceptions come from the native layer.
   */
  public static void list (String archiveDir, String journalId, Vector journalAttributes,
                           Vector paramArgs, Vector paramOptions, String outputDir,
                           JournalFlags   flags)
    throws VmInvalidParameterException, VmInvalidDateException,
           VmInvalidRedirectionSpecificationException, VmCorruptJournalException,
           VmJournalNotFoundException, VmException
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      PvcsListJournal (archiveDir, journalId, journalAttributes, paramArgs,
                       paramOptions, outputDir, flags);
    }
  }

  //
  // Native Method Definitions
  //
  private native static void PvcsListJournal (String archiveDir, String journalId,
                                         Vector journalAttributes, Vector paramArgs,
                                         Vector paramOptions, String outputDir,
                                         JournalFlags flags)
                                         throws VmInvalidParameterException,
                                         VmInvalidDateException,
                                         VmInvalidRedirectionSpecificationException,
                                         VmCorruptJournalException,
                                         VmJournalNotFoundException,
                                         VmException;
}
