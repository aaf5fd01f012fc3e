package pvcs.vm.param;

/**
 * An action that the framework performs on an archive.
 */
public interface VmsAction {

  /**
   * Runs this action against the given archive; the result type depends on the implementation.
   */
  public abstract Object performAction(VmsArchiveUtil vmsArchive)
    throws pvcs.exception.PvcsException;

}
