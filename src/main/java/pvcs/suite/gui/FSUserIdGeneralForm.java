/*
 * Component ids for a form holding a user id edit and a password edit.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface FSUserIdGeneralForm extends PvcsForm
{
    public final static String USERID_EDIT = "USERID_EDIT";
    public final static String PASSWORD_EDIT = "PASSWORD_EDIT";

    public final static String[] HELPIDS = new String[] {
        USERID_EDIT, PASSWORD_EDIT
    };
}
