package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
* This interface lists the ids of all the components on the Files Form.
*/
public interface FilesForm
    extends PvcsForm
{
    /**
     * Component ids for the Files form.
     */
    public final static String FILES_TREE = "FILES_TREE";
    public final static String PROPERTIES_BUTTON = "PROPERTIES_BUTTON";

    /**
     * Must list each id above so help is registered for it.
     */
    public final static String[] HELPIDS = new String[] {
        FILES_TREE,
        PROPERTIES_BUTTON
    };
}
