/*
 * Component id of the license server edit field, also the form's only help id.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface GetLicenseServerGeneralForm extends PvcsForm
{
    public final static String LICENSE_EDIT = "LICENSE_EDIT";

    public final static String[] HELPIDS = new String[] {
        LICENSE_EDIT
    };
}
