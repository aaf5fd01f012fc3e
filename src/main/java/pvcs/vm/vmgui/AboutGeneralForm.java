/*
 * Names the controls of the About dialog's general form, and HELPIDS gathers all four identifiers
 * in the order they are declared.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface AboutGeneralForm extends PvcsForm
{
    public static final String VERSION_LIST = "VERSION_LIST";
    public static final String VERSION_LABEL = "VERSION_LABEL";
    public static final String SERIAL_NUMBER_LABEL = "SERIAL_NUMBER_LABEL";
    public static final String LICENSE_SERVER_LABEL = "LICENSE_SERVER_LABEL";

    public static final String HELPIDS[] = {
        VERSION_LIST, VERSION_LABEL, SERIAL_NUMBER_LABEL, LICENSE_SERVER_LABEL
    };
}
