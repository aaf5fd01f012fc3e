package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the deploy settings general form panel; HELPIDS lists those that carry help.
 */
public interface DeploySettingsGeneralForm extends PvcsForm
{
    public final static String URL_EDIT = "URL_EDIT";
    public final static String[] HELPIDS = {
        URL_EDIT
    };
}
