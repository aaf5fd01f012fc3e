package pvcs.applet.ui;

/**
 * This interface acts as a map between the command data structure and the
 * GUI fields used by the form, since when ever grabbing the data, it
 * MUST be grabbed based on the name of the field.
 */
public interface NewDirectoryGeneralForm
{
    /**
     * Must equal the component name set in NewDirectoryGeneral.
     */
    String NAME_EDIT = "NAME_EDIT";
}
