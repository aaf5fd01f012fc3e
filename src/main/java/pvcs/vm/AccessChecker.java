package pvcs.vm;

/**
 * Implementations return false to signal failure; warnings alone do not make the check fail.
 */
public interface AccessChecker {
	/* Return true if no errors encountered.  Clients can generate warnings
	along the way if necessary */
	boolean doCheck(String message);
}
