/*
 * Marker interface that adds no members to FileGeneralForm.
 */
package pvcs.suite.gui;

import pvcs.gui.FileGeneralForm;

public interface RootPathGeneralForm extends FileGeneralForm
{

}
