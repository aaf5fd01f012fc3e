package pvcs.cmd;

/**
 * This interface defines a listener that is notified when a run command
 * completes or fails.
 */
public interface RunCmdListener
{

    /**
     * This method is called at the completion of a <code>RunCmd</code> command.
     *
     * @param options   The options specified when this <code>RunCmd</code> command was
     *                  called. This can be used to retrieve information about the
     *                  command to run.
     * @param result    The command's result.
     */
    public void runComplete(RunCmdOptions options, PvcsSelectionSet result);

    /**
     * This method is called when an error occurred.
     *
     * @param t The error that occurred.
     */
    public void processError(Throwable t);

}
