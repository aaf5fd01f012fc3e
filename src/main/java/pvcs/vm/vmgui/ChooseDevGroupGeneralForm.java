/*
 * Names the single development-group choice control of a form and lists it as its only help
 * identifier.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface ChooseDevGroupGeneralForm extends PvcsForm
{
    public final static String DEV_GROUP_LIST_CHOICE = "DEV_GROUP_LIST_CHOICE";

    public final static String[] HELPIDS = { DEV_GROUP_LIST_CHOICE };
}
