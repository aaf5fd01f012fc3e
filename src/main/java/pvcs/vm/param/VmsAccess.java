package pvcs.vm.param;

/**
 * Implemented by the owning object to allow VersionManagerSession (through the client) to pass on the client's access.
 * <p>
 * The two methods [beginCommand] and [endCommand] allow the owner of the access to associate a VMS command context with a specific method of the owner.
 */
public interface VmsAccess {
	/**
	 * Called by the VMS at the start of command execution.
	 * 
	 * @param vmsContext
	 *            context object provided by the VMS, through which the Access retrieves the command id and various callback parameters.
	 */
	void beginCommand(VmsContext vmsContext);

	/**
	 * Called when command execution by VMS has finished.
	 * 
	 * @param vmsContext
	 *            context object provided by the VMS, through which the Access retrieves command id and various callback parameters.
	 */
	void endCommand(VmsContext vmsContext);

	/**
	 * Called by the VMS when a command needs to throw an exception.
	 * 
	 * @param vmsContext
	 *            context provided by the VMS.
	 * @param flags
	 *            with which the VMS throws the exception.
	 * @param exception
	 *            thrown by the VMS.
	 * @throws Exception
	 *             to be passed on to the original VMS caller in place of the actual exception thrown by the VMS.
	 */
	void handleCallbackException(Long vmsContext, Long flags, Exception exception) throws Exception;
}
