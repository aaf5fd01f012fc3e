package pvcs.suite;

import java.util.Vector;

import pvcs.deploy.DeployOptions;
import pvcs.trackerlink.TrackerLink;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.util.IllegalRegularExprException;

/**
 * A project root entity: it opens the root, resolves entities by path or pattern, and holds
 * per-root options.
 */
public interface PvcsProjectRoot extends PvcsEntity {
/**
 * Get the "root" project of this project root
 */
PvcsEntity getRootProjectPvcsEntity();
/**
 * Initialize the entities of a project root, and open the root for access
 */
void initProjectRoot(String path, String projectName, RootLocation args, int user, boolean isMultiUser);
/**
 * Initialize the entities of a project root, and open the root for access
 */
void initProjectRoot(String projectName, RootLocation locParameters, int user);

/**
 * Get the path to the root that this enitity is associated with
 */
public String getRootPath();

/**
 * Get the entity by path.
 */
public PvcsEntity getEntityByPath(String path);

/**
 * Get all entities with paths that match the regular expression
 */
public Vector getEntitiesByRexp(String regexpPattern) throws IllegalRegularExprException;

/**
 * Returns the locator for this root.
 */
PvcsLocator getLocator();
/**
 * Time interval during which the cached data is considered to be up to date
 */

long getRefreshInterval();
/**
 * Changes how long cached data is treated as current.
 */
void setRefreshInterval(long refreshInterval);
TrackerLink getTrackerLink();
void setTrackerLink(TrackerLink trackerLink);
TrackerLinkOptions getTrackerLinkOptions();
/**
 * Changing tracker link options may fail if another holder has the lock.
 */
void setTrackerLinkOptions(TrackerLinkOptions trackerLinkOptions) throws PvcsLockedByOtherException;

DeployOptions getDeployOptions();
/**
 * Changing deploy options may fail while another holder has the lock.
 */
void setDeployOptions(DeployOptions deployOptions) throws PvcsLockedByOtherException;
/**
 * Release resources associated with this root
 */
void disposeRoot();

}
