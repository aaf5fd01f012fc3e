/*
 * Names the two controls of the target file scan form, project name and files scanned, as string
 * keys; HELPIDS lists both.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

public interface TargetFileScanForm extends PvcsForm
{
    public static final String TFSD_PROJECT_NAME_TEXTFIELD = "TFSD_PROJECT_NAME_TEXTFIELD";
    public static final String TFSD_FILES_SCANNED_TEXTFILED = "TFSD_FILES_SCANNED_TEXTFILED";
    public static final String[] HELPIDS =
    {
        TargetFileScanForm.TFSD_PROJECT_NAME_TEXTFIELD,
        TargetFileScanForm.TFSD_FILES_SCANNED_TEXTFILED
    };
    
}
