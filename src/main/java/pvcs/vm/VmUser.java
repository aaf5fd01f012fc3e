package pvcs.vm;

import java.io.IOException;

import pvcs.exception.PvcsIoException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.vm.param.AccessDbInfo;

/**
 * User-level storage of access database details per container and of TrackerLink user details;
 * setAccessDbInfo keeps data in memory only, while setPersistentAccessDbInfo and
 * removeAccessDbInfo may fail with lock or I/O exceptions.
 */
public interface VmUser extends PvcsUser
{
    /**
     * Returns the AccessDbInfo for the PvcsContainer.
     */
    AccessDbInfo getAccessDbInfo(PvcsContainer container);

    /**
     * Sets the AccessDbInfo for a PvcsContainer without persisting it.
     */
    void setAccessDbInfo(PvcsContainer container, AccessDbInfo info);
    
    /**
     * Sets the AccessDbInfo for a PvcsContainer. This information is persistent.
     */
    void setPersistentAccessDbInfo(PvcsContainer container, AccessDbInfo dbInfo) throws PvcsLockedByOtherException, PvcsIoException, IOException;
    
    /**
     * Removes the AccessDbInfo for a PvcsContainer.
     */
    void removeAccessDbInfo(PvcsContainer container) throws PvcsLockedByOtherException, PvcsIoException, IOException;
    
    /**
     * Removes the temporary access db info for the given project root.
     */
    void removeTempAccessDbInfo(PvcsProjectRoot root);

    /**
     * Sets the user information for the TrackerLink configuration.
     */
    void setTrackerLinkUserInfo(TrackerLinkUserInfo info) throws PvcsLockedByOtherException;

    /**
     * Returns the user information for the TrackerLink configuration.
     */
    TrackerLinkUserInfo getTrackerLinkUserInfo();
}
