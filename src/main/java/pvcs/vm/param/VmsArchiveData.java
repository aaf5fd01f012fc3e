package pvcs.vm.param;

/**
 * This interface defines the methods for dealing with the data in the
 * archive files themselves.
 */
public interface VmsArchiveData {

  /**
   * Gets the statistics for the named archive
   */
  pvcs.io.file.StatInfo getArchiveStats(String archive)
    throws pvcs.exception.PvcsIoException;

}
