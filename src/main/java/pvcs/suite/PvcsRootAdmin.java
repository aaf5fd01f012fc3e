package pvcs.suite;

import java.io.Serializable;

/**
 * Serializable so it can be passed as a whole; reports the users logged in to a root.
 */
public interface PvcsRootAdmin extends Serializable {
/**
 * Get a Hashtable of all the currently logged in users.
 */
public java.util.Hashtable getLoggedInUsers();
}
