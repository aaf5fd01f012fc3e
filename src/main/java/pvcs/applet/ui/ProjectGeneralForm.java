package pvcs.applet.ui;

/**
 * This interface acts as a map for the fields in the form.
 */
public interface ProjectGeneralForm
{
    String CONTENT_VIEW = "CONTENT_VIEW";
}
