package pvcs.gui;

import java.awt.Component;

/**
 * Callback supplying the editing component and saving its contents for PopupEditorManager.
 */
public interface PopupEditor {

    /**
     * Performs any initialization required to allow editing of the actual object
     * and returns the component used for editing.
     * @return returns a TextComponent that is used for editing.
     */
    public Component createEditor();

    /**
     * This method is called when the popup editor is about to be hidden and the
     * changes typed by the user need be saved permanently in the actual object's data store.
     * @return boolean value indicating if changes were saved successfully(true) or
     * unsuccessfully(false)
     */
    public boolean saveChanges(Component editor);
}
