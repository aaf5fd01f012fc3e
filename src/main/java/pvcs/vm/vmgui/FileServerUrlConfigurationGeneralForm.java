package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the file server url configuration general form panel; HELPIDS lists those that carry help.
 */
public interface FileServerUrlConfigurationGeneralForm extends PvcsForm
{
    public final static String FILE_SERVER_TEXT_FIELD = "FILE_SERVER_TEXT_FIELD";
    public final static String[] HELPIDS = {
        FILE_SERVER_TEXT_FIELD
    };
}
