package pvcs.gui;

import java.awt.Container;

/**
 * Interface for making a GUI container an editor for selected item in a
 * PvcsLabelledList.
 */
public interface PvcsDetailEditor
{
    /** Get the container represented by this interface */
    Container getContainer();

    /** Get the display name of this Editor */
    String getContainerDisplayName();

    /** Sets/clears the editing mode for the form. */
    void setEditable(boolean editable);

    /** Returns whether the form is editable. */
    boolean isEditable();

    /**
     * Set flag to indicate whether the form has changed. This method is
     * designed to set whether controls have changed. It should only be set to
     * TRUE when this happens. Setting it to FALSE generally has no value
     * because the call would need to be in a post-processing method. The caller
     * would not know when to call it.
     */
    void setChanged(boolean isChanged);

    /** Returns whether the form has changed. */
    boolean isChanged();

    /**
     * Resets the state of the dialog.
     */
    void initState();

    /**
     * This method validates all the fields, and returns whether all the data is
     * valid.
     */
    boolean onOK();

    /**
     * This returns the PvcsSelectionSet with focus within the selected item in
     * the PvcsLabelledList. An example of this would be a table with focus. The
     * selection set it supports would be the selected line(s) in that table.
     */
    Object getSelectionWithFocus();
}
