/*
 * Pairs a TrackerLinkUserInfo with a VmUser as command options. Both values are set once in the
 * constructor, with no null check, and are only read back through the getters.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.trackerlink.TrackerLinkUserInfo;

public class TrackerLinkUserInfoCmdOptions extends PvcsCmdOptions {

  // Member data
  private TrackerLinkUserInfo m_trackerLinkUserInfo;
  private VmUser m_vmUser;

  public TrackerLinkUserInfoCmdOptions(TrackerLinkUserInfo trackerLinkUserInfo, VmUser vmUser) {
    m_trackerLinkUserInfo = trackerLinkUserInfo;
    m_vmUser = vmUser;
  }

  public VmUser getVmUser() {
    return m_vmUser;
  }

  public TrackerLinkUserInfo getTrackerLinkUserInfo() {
    return m_trackerLinkUserInfo;
  }

}
