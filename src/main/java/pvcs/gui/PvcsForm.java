package pvcs.gui;

/**
 * Identifying interface that the form is really a form.
 */
public interface PvcsForm
{
}
