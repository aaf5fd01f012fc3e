/*
 * Names the folder-name field, which is also the form's only help id.
 */
package pvcs.gui;

public interface NewDirectoryGeneralForm extends PvcsForm {

    public static final String NAME_EDIT = "NAME_EDIT"; //$NON-NLS-1$
    public static final String[] HELPIDS = { NAME_EDIT };

}
