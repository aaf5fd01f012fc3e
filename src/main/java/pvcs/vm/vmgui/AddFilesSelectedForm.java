/*
 * Names the single list of selected files and makes it the only help identifier.
 */
package pvcs.vm.vmgui;

public interface AddFilesSelectedForm
{
    public static final String SELECTED_FILES_LIST = "SELECTED_FILES_LIST";
    public static final String HELPIDS[] = { SELECTED_FILES_LIST };
}
