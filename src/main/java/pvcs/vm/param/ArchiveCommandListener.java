package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
 * Listener told when an archive command begins and ends.
 */
public interface ArchiveCommandListener extends PvcsEventListener
{
  public static final String BEGIN_COMMAND_METHOD = "beginCommand";
  public static final String END_COMMAND_METHOD   = "endCommand";

  /**
   * An archive command is about to run.
   *
   * @param e ArchiveCommandEvent - event object
   */
  void beginCommand(ArchiveCommandEvent e);

  /**
   * An archive command has finished.
   *
   * @param e ArchiveCommandEvent - event object
   */
  void endCommand(ArchiveCommandEvent e);
}
