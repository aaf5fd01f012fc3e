/*
 * Command options that wrap one TrackerLinkOptions value, which stays null until
 * setTrackerLinkOptions is called because no constructor sets it.
 */
package pvcs.vm.param;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.trackerlink.TrackerLinkOptions;

public class TrackerLinkSettingsCmdOptions extends PvcsCmdOptions
{
    private TrackerLinkOptions m_options;

    public TrackerLinkOptions getTrackerLinkOptions()
    {
        return m_options;
    }

    public void setTrackerLinkOptions(TrackerLinkOptions options)
    {
        m_options = options;
    }
}
