package pvcs.cmd;

/**
 * An interface for a command to implement.
 * This is used for summary and error information completion of a command.
 */
public interface PvcsCmdInfo
{
	/**
	 * Returns a summary of what was done by an operation,
	 * collected in a loop.
	 * @return the summary information
	 */
	public String getSummaryInfo();

	/**
	 * A primitive error reporting mechanism to tell if the command or loop
	 * was successful.
	 * @return an error code. A value of 0 signifies a success.
	 */
	public int getErrorState();
}
